/*
 * Calls the History controller of the remote service: each public method packs its arguments into
 * a string-valued map, passes it to callFunc with an operation name, and reads the reply text with
 * fastjson. The three write calls report true only when the reply parses to an integer above zero;
 * the three reads return null on an empty reply or a parse failure. Paged replies arrive untyped,
 * so callers set className and call getObjects, first on the HistoryResultList and then on each
 * HistoryOfDay, as testPage shows.
 */
package com.obbetia.webSDK.webservice.member;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obbetia.webSDK.factory.WebSimpleFactory;
import com.obbetia.webSDK.utils.EntryPointEnum;
import com.obbetia.webSDK.utils.SkyJSONUtil;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.BaseService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryService extends BaseService {
	
	public static String FUNCION_NAME_SPACE = "res";
	public static String CONTROLLER_NAME = "History";

	/**
	 * The no-argument form uses a built-in default host; both constructors pass the fixed
	 * namespace and controller names to BaseService.
	 */
	public HistoryService() {
		super("media.api.example", FUNCION_NAME_SPACE, CONTROLLER_NAME);
	}	
	
	public HistoryService(String host) {
		super(host, FUNCION_NAME_SPACE, CONTROLLER_NAME);
	}
	
	/**
	 * Sets a session on RestClient before any call, then runs the paged walk against the dev entry
	 * point.
	 */
	public static void main(String[] args) throws ClassNotFoundException {
		System.out.println("===========start===========");
		
		RestClient.setSession("YOUR_SESSION_ID");
		
		testPage(WebSimpleFactory.getInstance(EntryPointEnum.dev).createHistoryService());
		
		System.out.println("=========== end ===========");
	}
	
	private static void testAll(HistoryService historyService){
		List result = historyService.getAllHistory("", 0, 100);
		System.out.println("<<< list = " + result.size());
		for(int i=0;i<result.size();i++){
		}
	}
	
	private void testLine(HistoryService historyService){
		HistoryOfDay day = historyService.getHistoryByLine("", 0, 10, "2014-03-28");
	}
	
	/**
	 * Requests page_index 0 with page_size 7 and per_day_size 7.
	 */
	private static void testPage(HistoryService historyService) throws ClassNotFoundException{
		HistoryResultList result = historyService.getHistoryByPage("", 0, 7, 7);
		if(result != null && result.total != 0){
			System.out.println("total = " + result.total);
			// className must be assigned before getObjects, or the elements stay generic JSON
			// objects and the HistoryOfDay cast below would fail.
			result.className = HistoryOfDay.class.getName();
			List resultList = result.getObjects();
			if(resultList == null) System.out.println("get days is empty");
			else{
				System.out.println(" >>>> get days = " + resultList.size());
				System.out.println(">> days = " + SkyJSONUtil.getInstance().compile(resultList));
				for(int i=0;i<resultList.size();i++){	
					HistoryOfDay day = (HistoryOfDay)resultList.get(i);
					System.out.println("day = " + SkyJSONUtil.getInstance().compile(day));
					// Each day's entries need the same step, this time with the entry class.
					day.className = HistoryContent.class.getName();
					List members = day.getObjects();
					if(members != null){
						System.out.println("<<< " + day.dateTap + ": " + members.size());
						for(int j=0;j<members.size();j++){
							HistoryContent content = (HistoryContent) members.get(j);
							System.out.println("" + content.history_type + ", " + content.create_time + ", " + content.history_content);
						}
					}else System.out.println("members is null");
					
				}
			}
			
		}else System.out.println("get result is empty");
	}
		
	
//添加历史记录
//jsonConStr<必要>: json（HistoryContent字段）

	public boolean addHistory(String jsonConStr){
		boolean result = false;
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("jsonConStr", jsonConStr);
		
		// The reply is turned into text before checking; e.g. "1" parses to 1 and gives true,
		// while "0" or non-numeric text gives false.
		String str = this.callFunc("AddHistory", params).toString();
		System.out.println("AddHistory, result = " + str);
		if(str !=null && !str.equals("")){
			try{
				int rtnInt=JSON.parseObject(str, Integer.class);
				if(rtnInt>0){
					result = true;
				}
			}catch(Exception eee){}			
		}
		return result;
	}
	
//清除一类历史记录
//type<必要>: 历史记录类型

	public boolean clearHistory(String type){
		boolean result = false;
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		
		// Same rule as addHistory: only a positive integer reply yields true, and parse errors are
		// swallowed.
		String str = this.callFunc("DeleteHistoryType", params).toString();
		System.out.println("clearHistory, result = " + str);
		if(str !=null && !str.equals("")){
			try{
				int rtnInt=JSON.parseObject(str, Integer.class);
				if(rtnInt>0){
					result = true;
				}
			}catch(Exception eee){}			
		}
		return result;
	}
	
//删除一条历史记录
//url<必要>: 历史记录url

	public boolean deleteHistory(String url){
		boolean result = false;
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("url", url);
		
		// Reply handling matches addHistory.
		String str = this.callFunc("DeleteHistory", params).toString();
		System.out.println("deleteHistory, result = " + str);
		if(str !=null && !str.equals("")){
			try{
				int rtnInt=JSON.parseObject(str, Integer.class);
				if(rtnInt>0){
					result = true;
				}
			}catch(Exception eee){}			
		}
		return result;
	}
	
//根据历史记录类型来获取所有记录
//type<必要>：历史记录类型
//page_size<必要>: 每页记录的总数

	public List getAllHistory(String type, int page_index, int page_size){
		List result = null;
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		// Integers are sent as text, e.g. page_index 0 becomes "0".
		params.put("page_index", ""+page_index);
		params.put("page_size", ""+page_size);
		
		String str = this.callFunc("getHistoryRes", params).toString();
		System.out.println(str);
		if(str !=null && !str.equals("")){
			try{
				// A raw List TypeReference leaves the elements as generic JSON values, not typed
				// history records.
				result=JSON.parseObject(str, new TypeReference<List>(){});
			}catch(Exception eee){
				System.out.println("Exception = " + eee.getMessage());
			}
			
		}
		return result;
	}

//历史记录——按日获取,查询哪日历史
	
//type<必要>：历史记录类型
//page_index<必要>: 起始页
//page_size<必要>: 每页记录的总数

	public HistoryOfDay getHistoryByLine(String type, int page_index, int page_size, String querydate){
		HistoryOfDay result = null;
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("page_index", ""+page_index);
		params.put("page_size", ""+page_size);
		// The date goes out under the key query_date.
		params.put("query_date", querydate);
		
		String str = this.callFunc("GetOneDayHistory", params).toString();
		System.out.println(str);
		if(str !=null && !str.equals("")){
			try{
				// Parse failures are only printed, so null means either no reply or an unreadable
				// one.
				result=JSON.parseObject(str, new TypeReference<HistoryOfDay>(){});
			}catch(Exception eee){
				System.out.println("Exception = " + eee.getMessage());
			}
			
		}
		return result;
	}

//历史记录——按页获取
	
//type<必要>：历史记录类型
//page_index<必要>: 起始页
//page_size<必要>: 每页记录的总数
	public HistoryResultList getHistoryByPage(String type, int page_index, int page_size, int per_day_size){
		HistoryResultList result = null;
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("page_index", ""+page_index);
		params.put("page_size", ""+page_size);
		// per_day_size is sent alongside the paging pair; the parsed result list stays untyped
		// until getObjects is called.
		params.put("per_day_size", ""+per_day_size);
		
		String str = this.callFunc("GetHistoryList", params).toString();
		System.out.println(str);
		if(str !=null && !str.equals("")){
			try{
				result=JSON.parseObject(str, new TypeReference<HistoryResultList>(){});
			}catch(Exception eee){
				System.out.println("Exception = " + eee.getMessage());
			}
			
		}
		return result;
	}
	
	
}
