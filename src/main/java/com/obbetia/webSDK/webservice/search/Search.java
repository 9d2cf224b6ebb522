/*
 * Wraps the remote search calls of the "aggregation" namespace and "search" controller: each
 * public method packs its arguments into a map as strings, sends them through the inherited
 * callFunc under a remote function name, and parses the text of the reply as JSON with
 * SkyJSONUtil. Paged calls yield a ResultList, and the hot-word call yields a list of
 * SearchHotWords.
 */
package com.obbetia.webSDK.webservice.search;

import com.alibaba.fastjson.TypeReference;
import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.utils.SkyJSONUtil;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.BaseService;
import com.obbetia.webSDK.webservice.base.ResultList;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Search extends BaseService{

	public Search(String webHost,Class entityClass){
		// The static names are read at construction, so reassigning these non-final fields affects
		// only instances built afterwards.
		super(webHost,Search.FUNCION_NAME_SPACE,Search.CONTROLLER_NAME);
		this.entityClass=entityClass;
	}
	
	
	private Class entityClass;
	
	/**
	 * Builds an instance through the factory with SearchObject as the entity class and sets a
	 * session on RestClient. It then searches key "21" from page 0, asking for 10 results with an
	 * empty top category, and prints the total.
	 */
	public static void main(String[] args) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		WebComplexFactory factory = WebComplexFactory.getInstance("dev.api.example");
		RestClient.setSession("YOUR_SESSION_ID");
		Search search = (Search) factory.getClassInstance(Search.class, SearchObject.class);
		ResultList result = search.search("21", 0, 10, "");
		if(result!=null){
			System.out.println(result.total);
		}
	}
	

	public static String FUNCION_NAME_SPACE=  "aggregation";
	
	public static String CONTROLLER_NAME="search";
	/**
	 * 联想搜索
	 * 
	 * @param firstchars
	 *            拼音首字母或者文字
	 * @param page
	 *            起始位置
	 * @param pagesize
	 *            返回数量
	 */
	public ResultList getFirstchars(String firstchars, int page, int pagesize) {
		Map map = new HashMap();
		map.put("firstchars", firstchars);
		// The remote side names the paging parameters start and len; page 0 and pagesize 10 are
		// sent as "0" and "10".
		map.put("start", String.valueOf(page));
		map.put("len", String.valueOf(pagesize));

		Object obj = this.callFunc("getFirstchars", map);
		// callFunc must return a non-null object here, since calling toString on null throws
		// NullPointerException.
		String jsonStr = obj.toString();
		return (ResultList) SkyJSONUtil.getInstance().parseObject(jsonStr, new TypeReference<ResultList>() {
		});
	}

	/**
	 * 获取热门搜索词汇或者榜单关键字
	 * 
	 * @param type
	 *            类型
	 * @param pageSize
	 *            热门数量
	 */
	public List getHotWords(int type, int pageSize) {
		Map map = new HashMap();
		map.put("type", String.valueOf(type));
		map.put("size", String.valueOf(pageSize));
		// The remote function is spelled getHotwords, and its reply is parsed as a JSON array with
		// one SearchHotWords per element.
		Object obj = this.callFunc("getHotwords", map);
		String jsonStr = obj.toString();
		return SkyJSONUtil.getInstance().parseArray(jsonStr, SearchHotWords.class);
	}

	/**
	 * 根据拼音或者文字搜索影片
	 * 
	 * @param topCat
	 *            一级分类
	 */
	public ResultList search(String key, int page, int pagesize, String topCat) {
		Map map = new HashMap();
		map.put("key", key);
		map.put("topCat", topCat);
		map.put("page", String.valueOf(page));
		map.put("pagesize", String.valueOf(pagesize));
		Object obj = this.callFunc("search", map);
		String jsonStr = obj.toString();
		return (ResultList) SkyJSONUtil.getInstance().parseObject(jsonStr, new TypeReference<ResultList>() {
		});
	}

}
