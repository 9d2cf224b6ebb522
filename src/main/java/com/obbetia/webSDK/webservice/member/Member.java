/*
 * Calls the Member controller for a user's collection records and for history deletion: each
 * method fills a string map, sends it through callFunc and converts the reply. Most methods parse
 * the reply text as a boolean and fall back to false on empty or unreadable text.
 * deleteMemberCollectAll instead reads an integer and succeeds only when it is above zero. main
 * shows the order: set the RestClient session, list, clear, then list again.
 */
package com.obbetia.webSDK.webservice.member;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obbetia.webSDK.factory.WebSimpleFactory;
import com.obbetia.webSDK.utils.EntryPointEnum;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.BaseService;
import com.obbetia.webSDK.webservice.base.ResultList;

import java.util.HashMap;
import java.util.Map;

public class Member extends BaseService{
	public static String FUNCION_NAME_SPACE = "res";
	public static String CONTROLLER_NAME = "Member";
	
	public Member() {
		super("media.api.example", FUNCION_NAME_SPACE, CONTROLLER_NAME);
	}	
	
	public Member(String host) {
		super(host, FUNCION_NAME_SPACE, CONTROLLER_NAME);
	}

	  public String type;
	  public String content;
	  public String creat_time;
	  public String url;
		
		public static void main(final String[] args) {
			System.out.println("===start===");
			// The session string is the device id and the MAC address joined by a colon.
			RestClient.setSession("YOUR_DEVICE_ID:"+"YOUR_MAC_ADDRESS");
		
			// The service comes from the factory for the skyTvos entry point.
			Member m = WebSimpleFactory.getInstance(EntryPointEnum.skyTvos).createMemberService();
			
			ResultList result = m.getMemberCollect("12345678", "", 20, 0);			
			if(result != null && result.result != null){
				System.out.println("size = " + result.result.size());	
				
				for(int i=0;i<result.result.size();i++){
				}
			}
			
			// The second listing shows whether the clear took effect.
			boolean bool = m.deleteMemberCollectAll("12345678", "");
			System.out.println(bool);
			
			result = m.getMemberCollect("12345678", "", 20, 0);			
			if(result != null && result.result != null){
				System.out.println("size = " + result.result.size());				
			}

			System.out.println("===end===");
		}


		
//	收藏添加
//
//	请求地址：addMemberCollect
//
//	参数说明：
//	u_id<必要>：用户id
//	jsonConStr<必要>: json（MemberCollect字段）
	public boolean addMemberCollect(String u_id, String jsonConStr){		
		boolean rtnBool = false;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("u_id", u_id);
		params.put("jsonConStr", jsonConStr);
		
		// Empty or non-boolean reply text leaves the result false, since the parse exception is
		// swallowed.
		String str = this.callFunc("addMemberCollect", params).toString();			
		if(str !=null && !str.equals("")){
			try{
				rtnBool=JSON.parseObject(str, boolean.class);
			}catch(Exception eee){}			
		}
		return rtnBool;
	}	
	
//	收藏删除——按记录删除
//
//	请求地址：deleteMemberCollect
//
//	参数说明：
//	u_id<必要>：用户id
//	url<必要>: 收藏记录url
	public boolean deleteMemberCollect(String u_id, String url){
		boolean rtnBool = false;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("u_id", u_id);
		params.put("url", url);
		
		// Same reply handling as addMemberCollect.
		String str = this.callFunc("deleteMemberCollect", params).toString();	
		if(str !=null && !str.equals("")){
			try{
				rtnBool=JSON.parseObject(str, boolean.class);
			}catch(Exception eee){}			
		}
		return rtnBool;
	}


		
//	收藏删除——清空收藏夹
//
//	请求地址：deleteMemberCollectAll
//
//	参数说明：
//	u_id<必要>：用户id
//	type<必要>：收藏类型，为空或null时，清空所有类型收藏夹
	public boolean deleteMemberCollectAll(String u_id, String type){		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("u_id", u_id);
		params.put("type", type);
		
		// The reply is read as an int; e.g. 3 gives true, while 0 or a negative value gives false.
		int rtn = this.callFunc("deleteMemberCollectAll", params).toInt();
		if(rtn <= 0){
			return false;
		}else{
			return true;
		}		
	}	
	
//	历史记录删除
//
//	请求地址：deleteMemberHistroy
//
//	参数说明：
//	u_id<必要>：用户id
//	url<必要>: 历史记录url
	public boolean deleteMemberHistroy(String u_id, String url){
		boolean rtnBool = false;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("u_id", u_id);
		params.put("url", url);
		
		// Same boolean parsing as addMemberCollect; the operation name is passed exactly as
		// spelled.
		String str = this.callFunc("deleteMemberHistroy", params).toString();	
		if(str !=null && !str.equals("")){
			try{
				rtnBool=JSON.parseObject(str, boolean.class);
			}catch(Exception eee){}			
		}
		return rtnBool;
	}

	
//	获取收藏——服务器端分页
//
//	请求地址：getMemberCollect
//
//	参数说明：
//	u_id<必要>：用户id
//	type<非必要>：收藏类型，为空或null时，取所有类型收藏
//	page_size<必要>: 每页记录的总数
//	page_index<必要>：起始页
//	跟结果相关字段说明：
//	total：共有多少条结果
//	result：切片结果记录
	public ResultList getMemberCollect(String u_id, String type, int page_size, int page_index){
		// Argument order is page_size then page_index, the reverse of HistoryService's methods;
		// main passes 20 and 0.
		ResultList result = null;
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("u_id", u_id);
		params.put("type", type);
		// String.valueOf turns both ints into text, e.g. 20 becomes "20".
		params.put("page_size", String.valueOf(page_size));
		params.put("page_index", String.valueOf(page_index));
		
		String str = this.callFunc("getMemberCollect", params).toString();			
		if(str !=null && !str.equals("")){
			try{
				// Parse errors are printed and leave null, as does an empty reply.
				result=JSON.parseObject(str, new TypeReference<ResultList>(){});
			}catch(Exception eee){
				System.out.println("Exception = " + eee.getMessage());
			}
			
		}
		return result;
	}
	
}
