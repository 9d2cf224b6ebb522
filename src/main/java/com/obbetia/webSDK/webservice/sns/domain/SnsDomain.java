/*
 * Holds one SNS item as read from and sent to the sns service: identifiers, text, logo and URL, a
 * creation date, and counters for collects, shares, praise, steps and plays. Setters of String
 * fields turn null into an empty string, so a string field reads back null only if its setter was
 * never called; int fields then read 0, and createDate may stay null. SnsService fills lists of it
 * via toList and serializes it when a user shares.
 */
package com.obbetia.webSDK.webservice.sns.domain;

import com.obbetia.webSDK.webservice.base.BaseDomain;

import java.util.Date;

public class SnsDomain extends BaseDomain{
 
 

	 
     /**
      * Numeric fields keep their default of 0 until a setter runs.
      */
     private int id;
     private int sourceId;
     private String sourceType;
     private int type;
     private String url;
     private String title;
     private String content;
     private String logo;
     private int flag;
     private Date createDate;
     private String firstComment;
     private String userName;
     private int collectCount;
     private int shareCount;
     private int praiseCount;
     private int stepCount;
     private int playNowCount;
     private int playReadCount;
     private String action;
     private int actionType;
	 
     /**
      * Returns whatever setAction stored, or null if it was never called; for example,
      * setAction(null) followed by getAction() gives "".
      */
     public String getAction() {
  		return action;
  	 }
  	 public int getActionType() {
  		return actionType;
  	 }
  	 public int getCollectCount() {
  		return collectCount;
  	 }	 
  	 public String getContent() {
  		return content;
  	 }
  	 public Date getCreateDate() {
  		return createDate;
  	 }
  	 public String getFirstComment() {
  		return firstComment;
  	 }
  	 public int getFlag() {
  		return flag;
  	 }
  	 public int getId() {
  		return id;
  	 }
  	 public String getLogo() {
  		return logo;
  	 }
  	 public int getPlayNowCount() {
  		return playNowCount;
  	 }
 	 public int getPlayReadCount() {
 		return playReadCount;
 	 }
	 public int getPraiseCount() {
		return praiseCount;
	 }
	 public int getShareCount() {
		return shareCount;
	 }
	 public int getSourceId() {
		return sourceId;
	 }
	 public String getSourceType() {
		return sourceType;
	 }
	 public int getStepCount() {
		return stepCount;
	 }	 
	 public String getTitle() {
		return title;
	 }
	 public int getType() {
		return type;
	 }
	 public String getUrl() {
		return url;
	 }
 	 public String getUserName() {
		return userName;
	}
 	 
 	 
	 /**
	  * Null becomes "", so later string use of the field never meets null; every String setter in
	  * this class follows the same rule.
	  */
	 public void setAction(String action) {
		this.action = action == null ? "" : action;
	 }
	 public void setActionType(int actionType) {
		this.actionType = actionType;
	 }
	 public void setCollectCount(int collectcount) {
		this.collectCount = collectcount;
	 }
	 public void setContent(String content) {
		this.content = content == null ? "" : content;
	 }
	 /**
	  * Unlike the string setters, this one stores a null date as is.
	  */
	 public void setCreateDate(Date createdate) {
		this.createDate = createdate;
	 }
	 public void setFirstComment(String firstcomment) {
		this.firstComment = firstcomment == null ? "" : firstcomment;
	 }
	 public void setFlag(int flag) {
		this.flag = flag;
	 }
	 public void setId(int id) {
		this.id = id;
	 }
	 public void setLogo(String logo) {
		this.logo = logo == null ? "" : logo;
	 }
	 public void setPlayNowCount(int playnowcount) {
		this.playNowCount = playnowcount;
	 }
	 public void setPlayReadCount(int playreadcount) {
		this.playReadCount = playreadcount;
	 }
	 public void setPraiseCount(int praisecount) {
		this.praiseCount = praisecount;
	 }
	 public void setShareCount(int sharecount) {
		this.shareCount = sharecount;
	 }
	 public void setSourceId(int sourceid) {
		this.sourceId = sourceid;
	 }
	 public void setSourceType(String sourcetype) {
		this.sourceType = sourcetype == null ? "" : sourcetype;
	 }	 
	 public void setStepCount(int stepcount) {
		this.stepCount = stepcount;
	 }
	 public void setTitle(String title) {
		this.title = title == null ? "" : title;
	 }
	 public void setType(int type) {
		this.type = type;
	 }
	 public void setUrl(String url) {
		this.url = url == null ? "" : url;
	 }
	 public void setUserName(String username) {
		this.userName = username == null ? "" : username;
	 }
	/**
	 * The text lists every field except action and actionType, so two objects that differ only in
	 * those two fields print the same.
	 */
	@Override
	public String toString() {
		return "SnsDomain [id=" + id + ", sourceId=" + sourceId + ", sourceType=" + sourceType + ", type=" + type + ", url="
			   + url + ", title=" + title + ", content=" + content + ", logo=" + logo + ", flag=" + flag + ", createDate="
			   + createDate + ", firstComment=" + firstComment + ", userName=" + userName + ", collectCount=" + collectCount
			   + ", shareCount=" + shareCount + ", praiseCount=" + praiseCount + ", stepCount=" + stepCount + ", playNowCount="
			   + playNowCount + ", playReadCount=" + playReadCount + "]";
	}
 
}
