/*
 * Holds one SNS user's id, name, picture URL, and collect and share counts, as returned in the
 * user lists of SnsService.
 */
package com.obbetia.webSDK.webservice.sns.domain;

import com.obbetia.webSDK.webservice.base.BaseDomain;

public class SnsUserDomain extends BaseDomain{

	
	  private int userCollectCount;
	  private int userId;
	  private String userName;
	  private String userPicUrl;
	  private int userShareCount;
	  
	  /**
	   * The int counts read 0 until their setters run.
	   */
	  public int getUserCollectCount(){
		  return this.userCollectCount;
	  }
	  
	  public int getUserId(){
		  return this.userId;
	  }
	  
	  public String getUserName(){
		  return this.userName;
	  }
	  
	  public String getUserPicUrl(){
		  return this.userPicUrl;
	  }
	  
	  public int getUserShareCount(){
		  return this.userShareCount;
	  }
	  
	  public void setUserCollectCount(int userCollectCount){
		  this.userCollectCount = userCollectCount;
	  }
	  
	  public void setUserId(int userId){
		  this.userId = userId;
	  }
	  
	  /**
	   * Unlike SnsDomain, this class stores null as given, so getUserName and getUserPicUrl may
	   * return null.
	   */
	  public void setUserName(String userName){
		  this.userName = userName;
	  }
	  
	  public void setUserPicUrl(String userPicUrl){
		  this.userPicUrl = userPicUrl;
	  }
	  
	  public void setUserShareCount(int userShareCount){
		  this.userShareCount = userShareCount;
	  }
}
