/*
 * Calls the advertise service through the inherited callFunc and parses each reply with
 * SkyJSONUtil into a VerResultList. Each public method puts its single argument into a parameter
 * map, names the remote function and converts the returned value to a string before parsing. The
 * constructor always passes the class's namespace and controller name to BaseService, so instances
 * differ only by entry point. main sets the RestClient session before getting the service from the
 * factory and making any call.
 */
package com.obbetia.webSDK.webservice.advertise;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.utils.EntryPointEnum;
import com.obbetia.webSDK.utils.SkyJSONUtil;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.BaseService;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告业务管理 
 * */

public class AdvertiseService extends BaseService {

	/**
	 * These are static and not final, so changing them alters what every later-built instance
	 * passes to BaseService.
	 */
	public static String FUNCION_NAME_SPACE = "advertise";
	public static String CONTROLLER_NAME = "Advertise";

	public AdvertiseService(String entryPoint) {
		super(entryPoint, FUNCION_NAME_SPACE, CONTROLLER_NAME);

	}

	public static void main(String args[]) {
		System.out.println("===start===");
		// setSession is static, so this one call sets the session for everything that follows.
		RestClient.setSession("SESSION_ID_PLACEHOLDER");
		AdvertiseService obj = (AdvertiseService) WebComplexFactory.getInstance(EntryPointEnum.dev).getClassInstance(AdvertiseService.class);
		VerResultList vesul = obj.getFixAd("mobile_boot_screen");
		System.out.println("ss version=" + vesul.version);

		// vesul is reused here, so the first getFixAd result is dropped after its version is
		// printed.
		vesul = obj.getAdEventList("1,2");
		System.out.println("version=" + vesul.version);

		System.out.println("********************");
		for (int i = 0; i < vesul.result.size(); i++) {
			// Each raw entry is written back to JSON and parsed as AdEventObj, so it works
			// whatever JSON type the parser put in the list.
			AdEventObj ev = JSON.parseObject(JSON.toJSONString(vesul.result.get(i)), AdEventObj.class);
			System.out.println("version:" + ev.last_update_date);
			System.out.println("ad_id:" + ev.ad_id);
			System.out.println("event_flag:" + ev.event_flag);
			System.out.println("==================");
		}
		System.out.println("------------------------分割线---------------------");
		VerResultList vesul_b = obj.getAdInfoList("1,2");
		System.out.println("version=" + vesul_b.version);

		System.out.println("********************");

		for (int i = 0; i < vesul_b.result.size(); i++) {

			// These casts need each entry to already be an AdObj; any other element type throws
			// ClassCastException.
			System.out.println("version:" + ((AdObj) vesul_b.result.get(i)).last_update_date);
			System.out.println("ad_id" + ((AdObj) vesul_b.result.get(i)).ad_id);
			System.out.println("content:" + ((AdObj) vesul_b.result.get(i)).content);
			System.out.println("==================");

		}

		System.out.println("---------------------分割线------------------------");
		VerResultList vesul_c = obj.getFixAd("dongle_backdrop");
		// Only this getFixAd result is null-checked before its fields are read.
		if (vesul_c != null) {
			System.out.println("version=" + vesul_c.version);

			System.out.println("********************");
			for (int i = 0; i < vesul_c.result.size(); i++) {

				System.out.println("ad_id:" + ((AdObj) vesul_c.result.get(i)).ad_id);
				System.out.println("download_url:" + ((AdObj) vesul_c.result.get(i)).download_url);

				System.out.println("content:" + ((AdObj) vesul_c.result.get(i)).content);
				System.out.println("==================");

			}
		}
		System.out.println("===end===");

	}

	/**
	 * type is sent unchanged as one comma-joined string, such as "1,2", under the key "type".
	 */
	public VerResultList getAdEventList(String type) {
		Map params = new HashMap();
		params.put("type", type);
		String ver = callFunc("getAdEventList", params).toString();
		// The anonymous TypeReference subclass keeps the generic type for the parser, and the cast
		// only narrows its return type.
		VerResultList bb = (VerResultList) SkyJSONUtil.getInstance().parseObject(ver, new TypeReference<VerResultList>() {
		});
		return bb;
	}

	public VerResultList getAdInfoList(String type) {
		Map params = new HashMap();
		params.put("type", type);
		String ver = callFunc("getAdInfoList", params).toString();
		VerResultList bb = (VerResultList) SkyJSONUtil.getInstance().parseObject(ver, new TypeReference<VerResultList>() {
		});
		return bb;
	}

	/**
	 * Unlike the two list methods, the argument goes under the key "flag", for example
	 * "mobile_boot_screen".
	 */
	public VerResultList getFixAd(String flag) {
		Map params = new HashMap();
		params.put("flag", flag);
		String ver = callFunc("getFixAd", params).toString();
		VerResultList bb = (VerResultList) SkyJSONUtil.getInstance().parseObject(ver, new TypeReference<VerResultList>() {
		});
		return bb;

	}

}
