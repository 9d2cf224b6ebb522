/*
 * Client for the Personalized controller in the personalized namespace. Each call packs its string
 * arguments into a map, sends it through the inherited callFunc under a remote method name, and
 * returns the reply as a string. getDesktopObj then parses a GetModules reply.
 */
package com.obbetia.webSDK.webservice.personalized;

import com.alibaba.fastjson.TypeReference;
import com.obbetia.webSDK.utils.SkyJSONUtil;
import com.obbetia.webSDK.webservice.base.BaseService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Desktop extends BaseService {
	// 方法名字空间
	public static String FUNCION_NAME_SPACE = "personalized";
	// 控制器名称
	public static String CONTROLLER_NAME = "Personalized";
	
	public enum ModType
	{
		TwoK,FourK
	}

	public Desktop(String webServiceUrl) {
		super(webServiceUrl, FUNCION_NAME_SPACE, CONTROLLER_NAME);
	}
	
	public static void main(String[] args)
	{
		System.out.println("================== start ======================");
		
		System.out.println("================== end ======================");

	}
	
	public String GetModules(String userId,String type){
		Map dic = new HashMap();
		dic.put("p_type",userId);
		dic.put("p_mid",type);
		return callFunc("GetModules", dic).toString();
	}
	
	public String GetModules(String userId, String type, ModType _2kOr4K){
		Map dic = new HashMap();
		dic.put("p_type", userId);
		dic.put("p_mid", type);
		// The enum constant's declared name, TwoK or FourK, is sent as the value, since an enum's
		// toString returns that name.
		dic.put("type", _2kOr4K.toString());
		return callFunc("GetModules", dic).toString();
	}
	
	public List<MoudleObj> getDesktopObj(String json){
		// The anonymous TypeReference keeps the generic List<MoudleObj> type, so the parser builds
		// MoudleObj elements rather than plain maps.
		return SkyJSONUtil.getInstance().parseObject(json, new TypeReference<List<MoudleObj>>() {});
	}
	
	public String getPanel(String type){
		Map dic = new HashMap();
		dic.put("panel",type);
		return callFunc("getPanel",dic).toString();
	}
}
