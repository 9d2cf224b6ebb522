/*
 * Sends user-account requests for the "base/user" namespace and "SkyUser" controller through
 * BaseService.callFunc. Each method packs its fields into a map, serializes it with fastjson, and
 * sends that JSON string as the single parameter "jsonParam". Replies are read either as an int
 * status or as a SkyUserResultDomain. Any exception is printed and swallowed, so callers get the
 * default value set before the call. Only getUserInfo and updateUserInfo set appID and authkey and
 * use the three-argument callFunc with true.
 */
package com.obbetia.webSDK.webservice.user;

import com.alibaba.fastjson.JSON;
import com.obbetia.webSDK.webservice.base.BaseService;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

public class SkyUserService extends BaseService
{
	private static String FUNCION_NAME_SPACE = "base/user";
	private static String CONTROLLER_NAME = "SkyUser";

	public SkyUserService(String baseUrl) {
		super(baseUrl, FUNCION_NAME_SPACE, CONTROLLER_NAME);
	}

	/**
	 * 密码找回
	 * @param mobile 手机号
	 * @param password 密码
	 * @param captcha 验证码
	 * @return 服务端返回值，出错时为 0
     */
	public int findPwd(String mobile, String password, String captcha)
	{
		// Stays 0 if building the request or the call throws, so a caller cannot tell a failure
		// from a server reply of 0.
		int res = 0;
		try
		{
			Map<String, String> rebackMap = new HashMap<String, String>();
			rebackMap.put("mobile", mobile);
			// The password is sent as its lowercase hex MD5 digest. login, register and updatePwd
			// put their passwords into the map unchanged.
			rebackMap.put("password", DigestUtils.md5Hex(password));
			rebackMap.put("captcha", captcha);

			// With a HashMap the key order in the JSON is not fixed, so the server must read the
			// keys by name.
			String jsonParam = JSON.toJSONString(rebackMap);

			Map<String ,String> param = new HashMap<String, String>();
			param.put("jsonParam", jsonParam);
			res = this.callFunc("FindPwd", param).toInt();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 获取验证码
	 * @param mobile 手机号
     * @return
     */
	public SkyUserResultDomain getCaptcha(String mobile)
	{
		// Returned as-is, empty, when callFunc or toObject throws, so the result is not null after
		// a failure.
		SkyUserResultDomain res = new SkyUserResultDomain();
		try
		{
			Map<String, String> rebackMap = new HashMap<String, String>();
			rebackMap.put("mobile", mobile);
			String jsonParam = JSON.toJSONString(rebackMap);

			Map<String ,String> param = new HashMap<String, String>();
			param.put("jsonParam", jsonParam);
			res = (SkyUserResultDomain)this.callFunc("GetCaptcha", param).toObject(SkyUserResultDomain.class);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 根据账号获取用户信息
	 * @param account 待获取信息的用户账号
	 * @param props 用户属性
     * @return
     */
	public SkyUserResultDomain getUserInfo(String account, String props, String appID, String authkey)
	{
		SkyUserResultDomain res = new SkyUserResultDomain();
		try
		{
			Map<String, String> rebackMap = new HashMap<String, String>();
			rebackMap.put("account", account);
			rebackMap.put("props", props);

			String jsonParam = JSON.toJSONString(rebackMap);

			Map<String ,String> param = new HashMap<String, String>();
			param.put("jsonParam", jsonParam);
			// The app ID and auth key are set on this service before the authenticated call that
			// follows.
			setAppID(appID);
			setAuthKey(authkey);

			res = (SkyUserResultDomain)this.callFunc("GetUserInfo", param, true).toObject(SkyUserResultDomain.class);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return res;
	}

	/**
	 *用户根据账号和密码登录
	 * @param account 用户账号（手机号）
	 * @param password 用户密码
     * @return
     */
	public SkyUserResultDomain login(String account, String password)
	{
		SkyUserResultDomain res = new SkyUserResultDomain();
		try
		{
			Map<String, String> rebackMap = new HashMap<String, String>();
			rebackMap.put("account", account);
			// Unlike findPwd, the password goes into the JSON exactly as passed.
			rebackMap.put("password", password);

			String jsonParam = JSON.toJSONString(rebackMap);

			Map<String ,String> param = new HashMap<String, String>();
			param.put("jsonParam", jsonParam);

			res = (SkyUserResultDomain)this.callFunc("Login", param).toObject(SkyUserResultDomain.class);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 注册新用户
	 * @param mobile 用户手机号
	 * @param password 用户密码
	 * @param captcha 验证码
     * @return
     */
	public SkyUserResultDomain register(String mobile, String password, String captcha)
	{
		SkyUserResultDomain res = new SkyUserResultDomain();
		try
		{
			Map<String, String> rebackMap = new HashMap<String, String>();
			rebackMap.put("mobile", mobile);
			rebackMap.put("password", password);
			rebackMap.put("captcha", captcha);

			String jsonParam = JSON.toJSONString(rebackMap);

			Map<String ,String> param = new HashMap<String, String>();
			param.put("jsonParam", jsonParam);

			res = (SkyUserResultDomain)this.callFunc("Register", param).toObject(SkyUserResultDomain.class);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 修改密码
	 * @param account 用户的账号
	 * @param oldPwd 原有密码
	 * @param newPwd 新密码
     * @return
     */
	public int updatePwd(String account, String oldPwd, String newPwd)
	{
		int res = 0;
		try
		{
			Map<String, String> rebackMap = new HashMap<String, String>();
			rebackMap.put("account", account);
			// The keys are lowercase "oldpwd" and "newpwd", unlike the camel-case parameter names.
			rebackMap.put("oldpwd", oldPwd);
			rebackMap.put("newpwd", newPwd);

			String jsonParam = JSON.toJSONString(rebackMap);

			Map<String ,String> param = new HashMap<String, String>();
			param.put("jsonParam", jsonParam);
			res =  this.callFunc("UpdatePwd", param).toInt();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 更新用户信息
	 * @param account 要修改的用户
	 * @param userDomain 用户域对象
	 * @param appID
	 * @param authkey
	 * @return
     */
	public SkyUserResultDomain updateUserInfo(String account, SkyUserDomain userDomain, String appID, String authkey)
	{
		// If userDomain is null, the first field check throws a NullPointerException, which the
		// catch below prints, and this empty result is returned.
		SkyUserResultDomain res = new SkyUserResultDomain();
		try
		{
			Map<String, String> rebackMap = new HashMap<String, String>();
			rebackMap.put("account", account);
			// Only non-null, non-empty fields are sent, so an empty string cannot clear a value.
			// For example, sex "1" and birthday "" give {"account":…,"sex":"1"}.
			if (userDomain.sex != null && !userDomain.sex.isEmpty())
			{
				rebackMap.put("sex", userDomain.sex);
			}
			if (userDomain.birthday != null && !userDomain.birthday.isEmpty())
			{
				rebackMap.put("birthday", userDomain.birthday);
			}
			if (userDomain.nickname != null && !userDomain.nickname.isEmpty())
			{
				rebackMap.put("nickname", userDomain.nickname);
			}
			if (userDomain.userName != null && !userDomain.userName.isEmpty())
			{
				rebackMap.put("userName", userDomain.userName);
			}
			if (userDomain.address != null && !userDomain.address.isEmpty())
			{
				rebackMap.put("address", userDomain.address);
			}
			String jsonParam = JSON.toJSONString(rebackMap);
			Map<String ,String> param = new HashMap<String, String>();
			param.put("jsonParam", jsonParam);

			setAppID(appID);
			setAuthKey(authkey);

			res = (SkyUserResultDomain)this.callFunc("UpdateUserInfo", param, true).toObject(SkyUserResultDomain.class);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return res;
	}
}
