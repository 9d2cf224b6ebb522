/*
 * Wraps remote calls to the "appstore" namespace and "HealthApp" controller. Each method puts its
 * arguments into a map of string values under fixed keys, then passes the map and a remote
 * function name to the inherited callFunc. The reply is turned into either a list of
 * ThridPartyDomain or a string. main shows the setup the calls expect: set the session on
 * RestClient, then get the service instance from WebComplexFactory, and only then call its
 * methods.
 */
package com.obbetia.webSDK.webservice.thridParty;

import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.utils.EntryPointEnum;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.BaseService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThridPartyService extends BaseService {
	/** 接口函数所在的命名空间 */
	public static String FUNCION_NAME_SPACE = "appstore";
	/** 接口函数调用的类名 **/
	public static String CONTROLLER_NAME = "HealthApp";


	/**
	 * @param entryPoint
	 *            接口入口地址 <br/>
	 *             入口地址定义在EntryPointEnum枚举中，可直接调用
	 */
	public ThridPartyService(String entryPoint) {
		// Namespace and controller are the same for every instance; only the entry point varies.
		super(entryPoint, FUNCION_NAME_SPACE, CONTROLLER_NAME);
	}
	
	public static void main(String args[]) {
		RestClient restclient = new RestClient(EntryPointEnum.dev
				.toString(), "appstore", "");
		// The session is set statically before the factory is asked for the instance and before
		// any remote call is made.
		RestClient.setSession("YOUR_SESSION_ID-forold");
		WebComplexFactory wcf = WebComplexFactory
				.getInstance(EntryPointEnum.dev);
		ThridPartyService classinstance = (ThridPartyService)wcf.getClassInstance(ThridPartyService.class.getName());
		try {
			System.out.print(3424);
			List<ThridPartyDomain> sleepList = classinstance.getSleepStatus("2014-02-04");
			for(ThridPartyDomain domain:sleepList){
				System.out.println(domain.start_time+"=="+domain.end_time+"=="+domain.sleep_status+"=="+domain.exercise_type);
			}
			classinstance.insertRunNumber("2014-02-05 00:00:00", 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both bounds are sent as text; String.valueOf turns a null argument into the string "null"
	 * instead of leaving the key out.
	 */
	public List GetMaxRunNumber(String startTime,String endTime)
	{
		Map map = new HashMap();
		map.put("start_time", ((String)String.valueOf(startTime)));
		map.put("end_time", ((String)String.valueOf(endTime)));
		return callFunc("GetMaxRunNumber", map).toList(ThridPartyDomain.class);
		
	}
	
	public String InsertSleepStatus(String startTime,String endTime,String sleepStatus)
	{
		Map map =new HashMap();
		map.put("start_time", startTime);
		map.put("end_time", endTime);
		map.put("sleep_status", sleepStatus);
		return callFunc("InsertSleepStatus", map).toString();
		
	}
	
	
	public String delRunNumber(String queryDate)
	{
		Map map =new HashMap();
		map.put("query_date", queryDate);
		// The remote function is DelRunNumber; its reply is returned through toString rather than
		// converted to domain objects.
		return callFunc("DelRunNumber", map).toString();
		
	}
	
	public List getData(String startTime,String endTime)
	{
		Map map=new HashMap();
		map.put("start_time", startTime);
		map.put("end_time", endTime);
		return callFunc("getData", map).toList(ThridPartyDomain.class);	
		
	}
	
	public List getMaxHealthInfoList(String startTime,String endTime)
	{
		Map map = new HashMap();
		map.put("start_time", ((String)String.valueOf(startTime)));
		map.put("end_time", ((String)String.valueOf(endTime)));
		return callFunc("GetMaxHealthInfoList", map).toList(ThridPartyDomain.class);
		
	}
	
	/**
	 * This call uses start_date and end_date as keys, where the other range queries use start_time
	 * and end_time.
	 */
	public List getRunNumber(String startDate,String endDate)
	{
		Map map=new HashMap();
		map.put("start_date", startDate);
		map.put("end_date", endDate);
		return callFunc("GetRunNumber", map ).toList(ThridPartyDomain.class);
	}
	

	public List getSleepStatus(String queryDate)
	{
		Map map=new HashMap();
		map.put("query_date", queryDate);
		return callFunc("GetSleepStatus", map).toList(ThridPartyDomain.class);
	}
	
	public List getSumRunNumber(String queryDate)
	{
		Map map = new HashMap();
		map.put("query_date", ((String)String.valueOf(queryDate)));
		return callFunc("GetSumRunNumber", map).toList(ThridPartyDomain.class);
	}
	
	public String insertData(String heartRate,String calorie,int runNumber,String sleepQuality,String recordDate)
	{
		Map map=new HashMap();
		map.put("heart_rate", heartRate);
		map.put("calorie", calorie);
		// Every value in the map is a string, so the int count is converted first, e.g. 1 becomes
		// "1".
		map.put("run_number", String.valueOf(runNumber));
		map.put("sleep_quality", sleepQuality);
		map.put("record_date", recordDate);
		return callFunc("insertData", map).toString();
		

	}
	
	public String insertRunNumber(String startTime,int exerciseNumber)
	{
		Map map =new HashMap();
		map.put("start_time", startTime);
		// Builds the decimal text of the count, e.g. 10 becomes "10". The server function is
		// ReplaceRunNumber, which differs from this method's name.
		map.put("exercise_number", ((new StringBuilder()).append(exerciseNumber)).toString());

		return callFunc("ReplaceRunNumber", map).toString();
		

	}
	

	

}
