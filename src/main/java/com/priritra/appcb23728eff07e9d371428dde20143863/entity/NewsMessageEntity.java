/*
 * Holds one news item for a detail view: a numeric ID and type ID, plus the title, content and add
 * time as Strings. Unlike NewsTypeListEntity, it has no pinned flag and no image.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.entity;

import java.io.Serializable;

public class NewsMessageEntity implements Serializable {
	
	
	private static final long serialVersionUID = 1L;
	private int newsId;              //新闻ID
	private String newsTitle;        //新闻标题
	private int newsTypeId;         //新闻所属类型
	private String newsContent;      //新闻内容
	private String newsAddTime;     //添加新闻时间
	/**
	 * Leaves newsId and newsTypeId at 0, which cannot be told apart from a real ID of 0.
	 */
	public NewsMessageEntity() {}
	/**
	 * Ints and Strings are interleaved here, so swapping newsId and newsTypeId compiles silently,
	 * and so does swapping any two of the three Strings.
	 */
	public NewsMessageEntity(int newsId, String newsTitle, int newsTypeId,
			String newsContent, String newsAddTime) {
		super();
		this.newsId = newsId;
		this.newsTitle = newsTitle;
		this.newsTypeId = newsTypeId;
		this.newsContent = newsContent;
		this.newsAddTime = newsAddTime;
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
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	public void setNewsTypeId(int newsTypeId) {
		this.newsTypeId = newsTypeId;
	}
	
	
	
}
