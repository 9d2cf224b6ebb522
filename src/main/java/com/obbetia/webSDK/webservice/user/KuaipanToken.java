package com.obbetia.webSDK.webservice.user;

import com.obbetia.webSDK.factory.WebSimpleFactory;
import com.obbetia.webSDK.utils.EntryPointEnum;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.BaseService;

import java.util.HashMap;
import java.util.Map;

/**
 * Kuaipan cloud token service.
 */
public class KuaipanToken extends BaseService
{
	/**
	 * Together with CONTROLLER_NAME, this is passed to BaseService in the constructor. Both are
	 * public and non-final, so a reassignment only affects services created afterwards.
	 */
	public static String FUNCION_NAME_SPACE = "kuaipan";
	public static String CONTROLLER_NAME = "Kuaipan";
	
	/**
	 * Manual run: sets a session, then fetches one user's token. The refresh reuses the token from
	 * that first call, so the two calls must run in this order.
	 */
	public static void main(String[] args) 
	{
		RestClient.setSession("SESSION_PLACEHOLDER:"+ "MAC_PLACEHOLDER");
		System.out.println("================== start ======================");
		KuaipanToken ddd = WebSimpleFactory.getInstance(EntryPointEnum.skyTvos).createKuaipanService();
		TokenDomain dm = ddd.getToken("92600178");
		dm = ddd.refreshToken(dm.token);
		System.out.println("================== end ======================");
	}
	
	public KuaipanToken(String baseUrl) 
	{
		super(baseUrl, FUNCION_NAME_SPACE, CONTROLLER_NAME);
	}
	
	/**
	 * Get the Kuaipan token of a user
	 * @Title: getToken 
	 * @param u_id
	 * @return the token, or null on failure
	 */
	public TokenDomain getToken(String u_id)
	{
		Map<String, String> param = new HashMap<String, String>();
		param.put("u_id", u_id);
		TokenDomain result = null;
		try 
		{
			// If the reply maps to null, the toString below throws and is caught, so the method
			// still returns null.
			result = (TokenDomain)super.callFunc("get_kuaipan_token", param).toObject(TokenDomain.class);
			System.out.println("getToken, " + result.toString());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Exchange an old token for a new one
	 * @Title: refreshToken
	 * @param token the old token
	 * @return the new token, or null on failure
	 */
	public TokenDomain refreshToken(String token)
	{
		Map<String, String> param = new HashMap<String, String>();
		param.put("old_token", token);
		TokenDomain result = null;
		try 
		{
			// Same as in getToken: a failed call or a null mapping both end with null being
			// returned.
			result = (TokenDomain)super.callFunc("refresh_kuaipan_token", param).toObject(TokenDomain.class);
			System.out.println("refresh, " + result.toString());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}
}
