/*
 * Holds one advertisement: the image address, the link address and an optional in-memory Bitmap of
 * the image.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class AdEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String imageAdd;   //广告图片地址
	private String linkAdd;    //广告连接网址
	/**
	 * Transient because Bitmap is not Serializable; after deserialization this is null and must be
	 * rebuilt from imageAdd if the picture is needed.
	 */
	private transient Bitmap bitmap;     //广告图片位图形式
	
	
	public AdEntity() {}

	public AdEntity(String imageAdd, String linkAdd, Bitmap bitmap) {
		super();
		this.imageAdd = imageAdd;
		this.linkAdd = linkAdd;
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getImageAdd() {
		return imageAdd;
	}

	public String getLinkAdd() {
		return linkAdd;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setImageAdd(String imageAdd) {
		this.imageAdd = imageAdd;
	}

	public void setLinkAdd(String linkAdd) {
		this.linkAdd = linkAdd;
	}
	
	
	
	
}
