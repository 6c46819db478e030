/*
 * Holds one comment: its numeric ID, its text, the time it was added (kept as a String), and the
 * commenter's name and avatar. It is filled by the constructor or the setters, and the getters
 * return the fields unchanged.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.entity;

import java.io.Serializable;

public class CommEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private int commentId;              //评论ID
	private String commentText;          //评论内容
	/**
	 * Kept as a String, so no format is checked here, and comparing two of these values compares
	 * text, not dates.
	 */
	private String commentAddTime;      //评论添加日期
	private String commentUserName;     //评论用户姓名
	private String commentUserImage;    //评论用户头像
	
	
	/**
	 * Leaves commentId at 0 and every String null until the setters run.
	 */
	public CommEntity() {}

	public CommEntity(int commentId, String commentText,
			String commentAddTime, String commentUserName, String commentUserImage) {
		super();
		this.commentId = commentId;
		this.commentText = commentText;
		this.commentAddTime = commentAddTime;
		this.commentUserName = commentUserName;
		this.commentUserImage = commentUserImage;
	}

	public String getCommentAddTime() {
		return commentAddTime;
	}

	public int getCommentId() {
		return commentId;
	}

	public String getCommentText() {
		return commentText;
	}

	public String getCommentUserImage() {
		return commentUserImage;
	}

	public String getCommentUserName() {
		return commentUserName;
	}

	public void setCommentAddTime(String commentAddTime) {
		this.commentAddTime = commentAddTime;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}

	public void setCommentUserImage(String commentUserImage) {
		this.commentUserImage = commentUserImage;
	}

	public void setCommentUserName(String commentUserName) {
		this.commentUserName = commentUserName;
	}

	
	
}
