package com.obbetia.webSDK.webservice.user;

import com.alibaba.fastjson.JSON;
import com.obbetia.webSDK.webservice.base.BaseService;
import com.obbetia.webSDK.webservice.device.DeviceDomain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User management service
 */
public class UserService extends BaseService
{
	/**
	 * This is the same namespace as SkyUserService but a different controller, so the two classes
	 * reach different endpoints.
	 */
	private static String FUNCION_NAME_SPACE = "base/user";
	private static String CONTROLLER_NAME = "publicPlatformUser";
	
	public UserService(String baseUrl) 
	{
		super(baseUrl, FUNCION_NAME_SPACE, CONTROLLER_NAME);
	}
	
	/**
	 * Check the email address
	 * @Title: checkUserEmail 
	 * @param email
	 * @return
	 */
	public int checkUserEmail(String email)
	{
		Map<String,String> param = new HashMap<String,String>();
		param.put("email", email);
		// There is no try block here, so any exception from callFunc reaches the caller instead of
		// becoming a default value.
		int result = super.callFunc("checkUserEmail", param).toInt();
		
		return result;
	}
	
	
	/**
	 * 
	 * @Title: createUser 
	 * @Description: User management - create users in the admin, authentication required
	 * @param userName
	 * @param passWord
	 * @param adminUserId
	 * @param appID
	 * @param authkey
	 * @return
	 */
	public String createUser(String userName, String passWord, String adminUserId, String appID, String authkey)
	{
		// Credentials are set on this instance before the authenticated callFunc (third argument
		// true). Methods that omit this pass whatever was set last.
		setAppID(appID);
		setAuthKey(authkey);
		
		String json = null;
		Map<String,String> param = new HashMap<String,String>();
		param.put("userName", userName);
		param.put("passWord", passWord);
		// adminUserId+"" sends a null id as the text "null", not as an absent value.
		param.put("adminUserId", adminUserId+"");
		
		try 
		{
			json = super.callFunc("createUser", param, true).toString();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return json;
	}

	
	/**
	 * 
	 * @Title: delUser 
	 * @Description: User management - remove users under the current admin, need authentication
	 * @param adminUserId
	 * @param loginId
	 * @param passWord
	 * @param appID
	 * @param authkey
	 * @return
	 */
	public int delUser(String adminUserId, String loginId, String passWord, String appID, String authkey)
	{
		setAppID(appID);
		setAuthKey(authkey);
		
		int result = 0;
		Map<String,String> param = new HashMap<String,String>();
		param.put("adminUserId", adminUserId+"");
		param.put("loginId", loginId+"");
		param.put("passWord", passWord);
		
		try 
		{
			result = super.callFunc("delUser", param, true).toInt();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}

	
	/**
	 * 
	 * @Title: deluserDevMap 
	 * @param userId
	 * @param mac
	 * @param appID
	 * @param authkey
	 * @return
	 */
	public int deluserDevMap(String userId, String mac, String appID, String authkey)
	{
		setAppID(appID);
		setAuthKey(authkey);
		int result = 0;
		Map<String,String> param = new HashMap<String,String>();
		param.put("userId", userId+"");
		param.put("mac", mac);
		
		// Not wrapped in try: exceptions propagate to the caller, unlike delUser, which returns 0.
		result = super.callFunc("delUserDevMap", param, true).toInt();
		return result;
	}
	
	/**
	 * 
	 * @Title: findPasswordBack 
	 * @Description: Look for a password
	 * @param userId
	 * @param appID
	 * @param authkey
	 * @return
	 */
	public String findPasswordBack(String userId, String appID, String authkey)
	{
		setAppID(appID);
		setAuthKey(authkey);
		String result = null;
		Map<String,String> param = new HashMap<String,String>();
		param.put("userId", userId);
		
		// Not wrapped in try, so a failed call throws rather than returning null.
		result = super.callFunc("findPasswordBack", param, true).toString();
		
		return result;
	}
	
	/**
	 * 
	 * @Title: getAdminUserId 
	 * @Description: Game platform device binding - get the Mac administrator users
	 * @param mac
	 * @param appID
	 * @param authkey
	 * @return
	 */
	public String getAdminUserId(String mac, String appID, String authkey)
	{
		setAppID(appID);
		setAuthKey(authkey);
		
		String result = null;
		Map<String,String> param = new HashMap<String,String>();
		param.put("mac", mac);
		
		try 
		{
			result = super.callFunc("getAdminUserId", param, true).toString();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * @Title: getUserAdminUserId 
	 * @Description: get the user's adminUserId
	 * @param userId
	 * @return
	 */
	public String getUserAdminUserId(String userId)
	{
		String result = null;
		Map<String,String> param = new HashMap<String,String>();
		param.put("userId", userId+"");
		
		try 
		{
			// The remote function is "getUserAdminId". It is called without authentication, so no
			// appID or authkey is needed.
			result = super.callFunc("getUserAdminId", param).toString();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * @param userId
	 */
	public UserDomain getUserInfo(String userId)
	{
		UserDomain ud = new UserDomain();
		
		try 
		{
			Map<String,String> param = new HashMap<String,String>();
			param.put("userId", userId);
			// On an exception the empty UserDomain created above is returned, not null.
			ud = (UserDomain) super.callFunc("getUserInfo", param).toObject(UserDomain.class);
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return ud;
	}
	
	
	/**
	 * 
	 * @Title: getUserList 
	 * @param adminUserId
	 * @return the admin user id followed by the ids of its users
	 */
	public List getUserList(String adminUserId)
	{
		// Empty when the call throws. Otherwise adminUserId comes first, followed by each listed
		// userId.
		List lret = new ArrayList();
		
		try 
		{
			Map<String,String> param = new HashMap<String,String>();
			// String.valueOf on a null id yields the text "null".
			param.put("adminUserId", String.valueOf(adminUserId));
			List ssds = super.callFunc("getUserList", param).toList(String.class);
			
			lret.add(adminUserId+"");
			if (ssds!=null)
			{
				for (String string : (List<String>)ssds) 
				{
					// Each element is a JSON object string. One without "userId" is skipped, and
					// the ids of the remaining elements are still added.
					Object userId = JSON.parseObject(string).get("userId");
					if (userId != null)
					{
						lret.add(userId.toString());
					}
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	    return lret;
	}
	
	
	/**
	 * 
	 * @Title: login 
	 * @Description: user login
	 * @param loginId
	 * @param password
	 * @param appID
	 * @param authkey
	 * @return
	 */
	public String login(String loginId, String password, String appID, String authkey)
	{
		setAppID(appID);
		setAuthKey(authkey);
		
		String json = null;
		Map<String,String> param = new HashMap<String,String>();
		param.put("loginId", loginId);
		param.put("password", password);
		// This uses the same remote function as userLogin but without deviceId. It has no try, so
		// failures propagate.
		json = super.callFunc("userLogin", param, true).toString();
		
		return json;
	}
	

	/**
	 * 
	 * @Title: login 
	 * @Description: Game platform device binding user account
	 * @param loginId
	 * @param password
	 * @param mac
	 * @param appID
	 * @param authkey
	 * @return
	 */
	public String login(String loginId, String password, String mac, String appID, String authkey)
	{
		setAppID(appID);
		setAuthKey(authkey);
		
		String json = null;
		Map<String,String> param = new HashMap<String,String>();
		param.put("loginId", loginId);
		param.put("password", password);
		param.put("mac", mac);
		
		try 
		{
			// This overload goes to "adminLogin", not "userLogin". Exceptions are caught and give
			// null.
			json = super.callFunc("adminLogin", param, true).toString();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return json;
	}
	
	
	/**
	 * 
	 * @Title: register 
	 * @Description: Customer registration - admin user registration needs permission verification
	 * @param userName
	 * @param passWord
	 * @param appID
	 * @param authkey
	 * @return
	 */
	public String register(String userName, String passWord, String appID, String authkey)
	{
		setAppID(appID);
		setAuthKey(authkey);
		
		Map<String,String> param = new HashMap<String,String>();
		param.put("userName", userName);
		param.put("passWord", passWord);
		// No try: a failed registration throws to the caller.
		String json =  super.callFunc("register", param, true).toString();
		return json;
	}
	
	
	/**
	 * 
	 * @Title: submitTVInfo 
	 * @Description: Submit the TV's device information for a user.
	 * @param domain
	 * @param userId
	 * @param appID
	 * @param authkey
	 * @return
	 */
	public int submitTVInfo(DeviceDomain domain, String userId, String appID, String authkey)
	{
		Map<String, String> reback = new HashMap<String, String>();
		setAppID(appID);
		setAuthKey(authkey);
		
		reback.put("user_id",userId+"");
		// These reads sit outside the try, so a null domain throws to the caller instead of
		// returning 0.
		reback.put("dev_mac",domain.getDevMac());
        reback.put("chip",domain.getChip());
        reback.put("model",domain.getModel());
        // +"" turns the value into text. A null becomes "null".
        reback.put("system_version",domain.getSystemVersion()+"");
        reback.put("platform",domain.getPlatform());
        reback.put("barcode",domain.getBarcode());
        reback.put("screen_size",domain.getScreenSize());
        reback.put("resolution",domain.getResolution());
        reback.put("tc_version", domain.getElraroVersion()+"");
        
        int json = 0;
        try 
        {
        	json = super.callFunc("submitTVInfo", reback, true).toInt();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return json;
	}

	
	/**
	 * 
	 * @Title: updateUser 
	 * @param domain
	 * @param appID
	 * @param authkey
	 * @return
	 */
	public int updateUser(UserDomain domain, String appID, String authkey)
	{
		setAppID(appID);
		setAuthKey(authkey);
		
		int json = 0;
		Map<String, String> reback = new HashMap<String, String>();
		// domain must not be null. These reads run before the try, so a null domain throws to the
		// caller.
		reback.put("userId",domain.getUserId()+"");
		reback.put("email",domain.getEmail());
        reback.put("password",domain.getPassWord());
        reback.put("autoLogin",domain.getAutoLogin()+"");
        reback.put("icon",domain.getUserIcon());
        reback.put("birthday",domain.getBirthday());
        reback.put("sex",domain.getSex()+"");
        reback.put("realName",domain.getUserRealName());
        reback.put("nickName",domain.getUserNickName());
        reback.put("address",domain.getAddress());
        reback.put("telephoneNo",domain.getTelephoneNo());
        reback.put("personalTab",domain.getPersonalTab());
        reback.put("signature",domain.getSignature());
        reback.put("height",domain.getHeight());
        reback.put("weight",domain.getWeight());
        try 
        {
        	json = super.callFunc("updateUser", reback, true).toInt();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return json;
		
	}
	
	
	/**
	 * 
	 * @Title: updateUserPassword 
	 * @param userId
	 * @param newPassword
	 * @param appID
	 * @param authkey
	 * @return
	 */
	public int updateUserPassword(String userId, String newPassword, String appID, String authkey)
	{
		setAppID(appID);
		setAuthKey(authkey);
		
		int json = 0;
		Map<String, String> reback = new HashMap<String, String>();
		reback.put("userId",userId);
		reback.put("newPassword",newPassword);
        // No try: exceptions propagate instead of returning 0.
        json = super.callFunc("updateUserPassword", reback, true).toInt();
		return json;
	}
	
	
	/**
	 * 
	 * @Title: userLogin 
	 * @Description: log of users and devices
	 * @param loginId
	 * @param password
	 * @param deviceId
	 * @param appID
	 * @param authkey
	 * @return
	 */
	public String userLogin(String loginId, String password, String deviceId, String appID, String authkey)
	{
		setAppID(appID);
		setAuthKey(authkey);
		
		String json = null;
		Map<String,String> param = new HashMap<String,String>();
		param.put("loginId", loginId);
		param.put("password", password);
		param.put("deviceId", deviceId);
		// Same remote function as the four-argument login, with deviceId added. Exceptions
		// propagate.
		json = super.callFunc("userLogin", param, true).toString();
		
		return json;
	}
}
