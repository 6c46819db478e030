/*
 * Holds one sell message: numeric ID and type, title, add time, content, and the posting
 * back-office account's ID and user name. Accessors keep the fields' leading lowercase s, as in
 * getsMessageId. A static getSerialversionuid exposes the serialization constant.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.entity;

import java.io.Serializable;

public class SellMessageOneEntity implements Serializable {
	
	
	private static final long serialVersionUID = 1L;
	private int sMessageId;              //信息ID
	private int sMessageType;            //信息类型
	private String sMessageTitle;        //信息标题
	private String sMessageAddTime;     //添加信息时间
	private String sMessageContent;      //信息内容
	private String accountId;           //后台用户ID
	private String accountUserName;     //后台用户名字
	
	public SellMessageOneEntity() {}

	/**
	 * Two ints come first, then five Strings in the order title, time, content, account ID, user
	 * name; swapping any two of those Strings compiles.
	 */
	public SellMessageOneEntity(int sMessageId, int sMessageType,
			String sMessageTitle, String sMessageAddTime,
			String sMessageContent, String accountId, String accountUserName) {
		super();
		this.sMessageId = sMessageId;
		this.sMessageType = sMessageType;
		this.sMessageTitle = sMessageTitle;
		this.sMessageAddTime = sMessageAddTime;
		this.sMessageContent = sMessageContent;
		this.accountId = accountId;
		this.accountUserName = accountUserName;
	}

	/**
	 * Returns the fixed 1L version constant; it is static, so it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getAccountUserName() {
		return accountUserName;
	}

	/**
	 * The lowercase s after get matters. JavaBeans decapitalization turns getsMessageAddTime into
	 * the property sMessageAddTime, matching the field, whereas getSMessageAddTime would yield
	 * SMessageAddTime.
	 */
	public String getsMessageAddTime() {
		return sMessageAddTime;
	}

	public String getsMessageContent() {
		return sMessageContent;
	}

	public int getsMessageId() {
		return sMessageId;
	}

	public String getsMessageTitle() {
		return sMessageTitle;
	}

	public int getsMessageType() {
		return sMessageType;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAccountUserName(String accountUserName) {
		this.accountUserName = accountUserName;
	}

	public void setsMessageAddTime(String sMessageAddTime) {
		this.sMessageAddTime = sMessageAddTime;
	}

	public void setsMessageContent(String sMessageContent) {
		this.sMessageContent = sMessageContent;
	}

	public void setsMessageId(int sMessageId) {
		this.sMessageId = sMessageId;
	}

	public void setsMessageTitle(String sMessageTitle) {
		this.sMessageTitle = sMessageTitle;
	}

	public void setsMessageType(int sMessageType) {
		this.sMessageType = sMessageType;
	}

	
	
	
	

}
