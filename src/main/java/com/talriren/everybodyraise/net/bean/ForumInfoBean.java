/*
 * One forum post as listed: id, title, content, creation time, the author's nickname and header
 * image, the counts of views, replies and likes, the stick flag, the current user's like status
 * and the attached images.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForumInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	int id;
	String title;
	String content;
	String createTime;
	String userNickname;
	String userHeaderImg;
	/**
	 * views is a string while replyNum and likes are ints, so arithmetic on views needs parsing
	 * first.
	 */
	String views;
	int replyNum;
	int likes;
	// 1 = pinned to the top
	int stick;
	int userLikeStatus;
	/**
	 * Starts as an empty list, so getImageList returns a non-null list unless setImageList is
	 * given null, and a post without images yields zero entries.
	 */
	List<ImageList> imageList = new ArrayList<ImageList>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public String getUserHeaderImg() {
		return userHeaderImg;
	}

	public void setUserHeaderImg(String userHeaderImg) {
		this.userHeaderImg = userHeaderImg;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public int getStick() {
		return stick;
	}

	public void setStick(int stick) {
		this.stick = stick;
	}

	public int getUserLikeStatus() {
		return userLikeStatus;
	}

	public void setUserLikeStatus(int userLikeStatus) {
		this.userLikeStatus = userLikeStatus;
	}

	public List<ImageList> getImageList() {
		return imageList;
	}

	/**
	 * Replaces the list object outright instead of copying into the existing one.
	 */
	public void setImageList(List<ImageList> imageList) {
		this.imageList = imageList;
	}
}
