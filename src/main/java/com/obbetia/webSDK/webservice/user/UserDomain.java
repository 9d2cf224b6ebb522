/*
 * Holds one user's profile as public fields that also have getters and setters, so field access
 * and bean access see the same values. UserService.getUserInfo fills it from the server reply with
 * toObject. UserService.updateUser reads it through the getters, turning userId, autoLogin and sex
 * into strings.
 */
package com.obbetia.webSDK.webservice.user;

/**
 * User domain object
 */
public class UserDomain 
{
	/**
	 * updateUser never sends session, isAdmin, operatorCode or userCreateDate, so these only carry
	 * values read back from the server.
	 */
	public String session;
	public String telephoneNo; // Telephone
	public String userRealName;// Real name
	public String personalTab; // Users tab
	public String isAdmin; // Whether the user is an administrator
	public String userId; //The user's ID
	/**
	 * updateUser sends this under the key "password", with no hashing.
	 */
	public String passWord; //The user's password
	public String email; //The user's mailbox
	/**
	 * The int fields default to 0 when a reply omits them, and updateUser then sends "0".
	 */
	public int autoLogin;//Whether automatically logged in
	public int sex;//gender
	public int operatorCode;//OperatorCode
	public String birthday; //The user's birthday
	/**
	 * updateUser sends this as "icon", and userNickName as "nickName".
	 */
	public String userIcon; //The user picture address, URL address
	public String userNickName; // User nicknames
	public String address; // The user's address
	public String userCreateDate; // The user creates a time.
	public String signature;// Individuality signature
	public String height;// height
	public String weight;// weight
	
	
	/**
	 * UserService.getUserInfo builds one with this constructor and returns it empty when the call
	 * fails.
	 */
	public UserDomain() {
	}

	public String getAddress() {
		return address;
	}

	public int getAutoLogin() {
		return autoLogin;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getEmail() {
		return email;
	}

	public String getHeight() {
		return height;
	}

	public String getIsAdmin() {
		return isAdmin;
	}

	public int getOperatorCode() {
		return operatorCode;
	}

	public String getPassWord() {
		return passWord;
	}

	public String getPersonalTab() {
		return personalTab;
	}
	public String getSession() {
		return session;
	}
	/**
	 * updateUser appends this to an empty string, so an unset sex becomes "0".
	 */
	public int getSex() {
		return sex;
	}

	public String getSignature() {
		return signature;
	}
	public String getTelephoneNo() {
		return telephoneNo;
	}

	public String getUserCreateDate() {
		return userCreateDate;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public String getUserRealName() {
		return userRealName;
	}

	public String getWeight() {
		return weight;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAutoLogin(int autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setIsAdmin(String isAdmin) {
		this.isAdmin = isAdmin;
	}

	public void setOperatorCode(int operatorCode) {
		this.operatorCode = operatorCode;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public void setPersonalTab(String personalTab) {
		this.personalTab = personalTab;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setTelephoneNo(String telephoneNo) {
		this.telephoneNo = telephoneNo;
	}

	public void setUserCreateDate(String userCreateDate) {
		this.userCreateDate = userCreateDate;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}
	/**
	 * Height and weight are kept as strings and are passed through to updateUser unchanged.
	 */
	public void setWeight(String weight) {
		this.weight = weight;
	}

	
	
}
