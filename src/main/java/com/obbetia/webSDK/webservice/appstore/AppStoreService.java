/*
 * Calls the app-store service through the inherited callFunc with one function name and a
 * parameter map per method. Replies become a List or an AppStoreDomain through the result's toList
 * or toObject, or a ResultList by parsing its string form with SkyJSONUtil. The constructor always
 * uses the class's fixed namespace and controller name. The two nested enums supply the sort field
 * and direction that listApp and listSearchApp send as their names.
 */
package com.obbetia.webSDK.webservice.appstore;

import com.alibaba.fastjson.TypeReference;
import com.obbetia.webSDK.utils.SkyJSONUtil;
import com.obbetia.webSDK.webservice.base.BaseService;
import com.obbetia.webSDK.webservice.base.ResultList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppStoreService extends BaseService {

	public static String FUNCION_NAME_SPACE = "appstore";
	public static String CONTROLLER_NAME = "AppStore";

	public AppStoreService(String entryPoint) {
		super(entryPoint, FUNCION_NAME_SPACE, CONTROLLER_NAME);

	}

	/**
	 * String.valueOf sends the constant's name, such as "product_score", and a null argument is
	 * sent as the text "null".
	 */
	public enum orderByField {
		product_score, product_download_num, sequence, product_add_time
	}

	/**
	 * The direction is sent as "DESC" or "ASC".
	 */
	public enum sord {
		DESC, ASC
	}
	
	public List getAppUpgrade(String upgrade) {
		Map params = new HashMap();
		params.put("upgrade", upgrade);

		// The upgrade argument is passed through as one string, such as the JSON array built in
		// the test class.
		return callFunc("GetAppUpgrade", params).toList(AppStoreDomain.class);

	}

	public AppStoreDomain getAppstoreFace() {
		Map params = new HashMap();

		return (AppStoreDomain) callFunc("GetAppstoreFace", params).toObject(AppStoreDomain.class);

	}

	public ResultList getHotAppList(String key, int startpos, int len) {
		Map params = new HashMap();

		// key is typed String, so String.valueOf takes the Object overload and a null key is sent
		// as the text "null", not as null.
		params.put("key", String.valueOf(key));
		params.put("startpos", String.valueOf(startpos));
		params.put("len", String.valueOf(len));
		String ver = callFunc("HotApp", params).toString();
		ResultList rel = (ResultList) SkyJSONUtil.getInstance().parseObject(ver, new TypeReference<ResultList>() {
		});
		return rel;
	}

	public ResultList getRelatedApp(String productId, int startpos, int len) throws ClassNotFoundException {
		Map params = new HashMap();

		params.put("product_id", String.valueOf(productId));
		params.put("startpos", String.valueOf(startpos));
		params.put("len", String.valueOf(len));
		// The reply is converted with toResultList, then className is set to HotAppDomain's full
		// name before getObjects runs, and its return value replaces result.
		ResultList rel = callFunc("GetRelatedApp", params).toResultList(HotAppDomain.class);
		rel.className = HotAppDomain.class.getName();
		// getObjects is declared to throw ClassNotFoundException, and this method passes it on to
		// the caller.
		rel.result = rel.getObjects();
		return rel;
	}

	public ResultList listApp(String productTypeId, orderByField orderBy, sord sortOrder, int page, int pagesize) {
		Map params = new HashMap();

		// Numbers travel as decimal text, so page 2 with pagesize 20 sends "2" and "20".
		params.put("productTypeId", String.valueOf(productTypeId));
		params.put("orderByField", String.valueOf(orderBy));
		params.put("sord", String.valueOf(sortOrder));
		params.put("page", String.valueOf(page));
		params.put("pagesize", String.valueOf(pagesize));
		String ver = callFunc("listApp", params).toString();
		ResultList rel = (ResultList) SkyJSONUtil.getInstance().parseObject(ver, new TypeReference<ResultList>() {
		});
		return rel;
	}

	public List listCategory() {
		Map params = new HashMap();

		return callFunc("listCategory", params).toList(CategoryDomain.class);

	}

	public ResultList listSearchApp(String appname, orderByField orderBy, sord sortOrder, int page, int pagesize) {
		Map params = new HashMap();

		// appname is stored without String.valueOf, so a null name stays null in the map.
		params.put("appname", appname);
		params.put("orderByField", String.valueOf(orderBy));
		params.put("sord", String.valueOf(sortOrder));
		params.put("page", String.valueOf(page));
		params.put("pagesize", String.valueOf(pagesize));
		String ver = callFunc("listSearchApp", params).toString();
		ResultList rel = (ResultList) SkyJSONUtil.getInstance().parseObject(ver, new TypeReference<ResultList>() {
		});
		return rel;

	}

	public List setAppScore(int appid, int score) {
		Map params = new HashMap();

		params.put("appid", String.valueOf(appid));
		params.put("score", String.valueOf(score));

		return callFunc("setAppScore", params).toList(AppStoreDomain.class);

	}

	public AppStoreDomain showAppDetail(String productId) {
		Map params = new HashMap();

		// This call uses the key "Product_ID", while getRelatedApp sends the id under
		// "product_id".
		params.put("Product_ID", String.valueOf(productId));

		return (AppStoreDomain) callFunc("showDetail", params).toObject(AppStoreDomain.class);

	}

	public AppStoreDomain showAppDetailByPackageName(String packageName) {
		Map params = new HashMap();

		params.put("packageName", packageName);

		return (AppStoreDomain) callFunc("showDetailByCondition", params).toObject(AppStoreDomain.class);

	}

}
