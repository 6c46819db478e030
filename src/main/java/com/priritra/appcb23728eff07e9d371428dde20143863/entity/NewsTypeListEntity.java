/*
 * Holds one entry of a news list: the five fields of a news item plus a pinned flag and an image
 * reference, both as Strings. It is filled by the seven-argument constructor or the setters, and
 * read through getters with no checks or derived values.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.entity;

import java.io.Serializable;

public class NewsTypeListEntity implements Serializable {
	
	
	private static final long serialVersionUID = 1L;
	private int newsId;              //新闻ID
	private String newsTitle;        //新闻标题
	private int newsTypeId;         //新闻所属类型
	private String newsContent;      //新闻内容
	private String newsAddTime;     //添加新闻时间
	/**
	 * A String, not a boolean; this class never interprets its value.
	 */
	private String newsIsDisTop;    //是否置顶
	private String newsImage;       //新闻图片
	
	
	public NewsTypeListEntity() {}


	/**
	 * The order is newsId, title, typeId, content, time, pinned flag, image. The last four are all
	 * Strings, so swapping newsIsDisTop and newsImage compiles but stores the image in the flag.
	 */
	public NewsTypeListEntity(int newsId, String newsTitle, int newsTypeId,
			String newsContent, String newsAddTime, String newsIsDisTop,
			String newsImage) {
		super();
		this.newsId = newsId;
		this.newsTitle = newsTitle;
		this.newsTypeId = newsTypeId;
		this.newsContent = newsContent;
		this.newsAddTime = newsAddTime;
		this.newsIsDisTop = newsIsDisTop;
		this.newsImage = newsImage;
	}


	public String getNewsAddTime() {
		return newsAddTime;
	}


	public String getNewsContent() {
		return newsContent;
	}


	public int getNewsId() {
		return newsId;
	}


	public String getNewsImage() {
		return newsImage;
	}


	public String getNewsIsDisTop() {
		return newsIsDisTop;
	}


	public String getNewsTitle() {
		return newsTitle;
	}


	public int getNewsTypeId() {
		return newsTypeId;
	}


	public void setNewsAddTime(String newsAddTime) {
		this.newsAddTime = newsAddTime;
	}


	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}


	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}


	public void setNewsImage(String newsImage) {
		this.newsImage = newsImage;
	}


	public void setNewsIsDisTop(String newsIsDisTop) {
		this.newsIsDisTop = newsIsDisTop;
	}


	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}


	public void setNewsTypeId(int newsTypeId) {
		this.newsTypeId = newsTypeId;
	}
	
	
	
}
