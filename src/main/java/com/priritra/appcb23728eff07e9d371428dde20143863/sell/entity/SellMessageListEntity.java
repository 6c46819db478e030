/*
 * Serializable holder for one sell-message list row: an id, an integer type, a title and an add
 * time kept as text, filled either all at once by the four-argument constructor or field by field
 * through the setters after the no-argument one.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.sell.entity;

import java.io.Serializable;

public class SellMessageListEntity implements Serializable{
	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private int sMessageId;
    private int sMessageType;
    private String sMessageTitle;
    /**
     * Kept as a String with no parsing or format check, so whatever text the caller passes is
     * returned unchanged.
     */
    private String sMessageAddTime;

	public SellMessageListEntity(int sMessageId, int sMessageType,
			String sMessageTitle, String sMessageAddTime) {
		super();
		this.sMessageId = sMessageId;
		this.sMessageType = sMessageType;
		this.sMessageTitle = sMessageTitle;
		this.sMessageAddTime = sMessageAddTime;
	}
	
	public SellMessageListEntity() {
		super();
	}
	/**
	 * @return the sMessageAddTime
	 */
	public String getsMessageAddTime() {
		return sMessageAddTime;
	}
	/**
	 * @return the sMessageId
	 */
	public int getsMessageId() {
		return sMessageId;
	}
	/**
	 * @return the sMessageTitle
	 */
	public String getsMessageTitle() {
		return sMessageTitle;
	}
	/**
	 * @return the sMessageType
	 */
	public int getsMessageType() {
		return sMessageType;
	}
	/**
	 * @param sMessageAddTime the sMessageAddTime to set
	 */
	public void setsMessageAddTime(String sMessageAddTime) {
		this.sMessageAddTime = sMessageAddTime;
	}
	/**
	 * @param sMessageId the sMessageId to set
	 */
	public void setsMessageId(int sMessageId) {
		this.sMessageId = sMessageId;
	}
	/**
	 * @param sMessageTitle the sMessageTitle to set
	 */
	public void setsMessageTitle(String sMessageTitle) {
		this.sMessageTitle = sMessageTitle;
	}
	/**
	 * @param sMessageType the sMessageType to set
	 */
	public void setsMessageType(int sMessageType) {
		this.sMessageType = sMessageType;
	}
	
	
}
