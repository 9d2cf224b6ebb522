/*
 * Client for the ProgramRecord controller in the res namespace, covering one user's program
 * records: insert, delete, count and paged listing. Every method turns its int arguments into
 * strings with +"" before building the parameter map. It then converts the callFunc reply with
 * toInt or toList.
 */
package com.obbetia.webSDK.webservice.record;

import com.obbetia.webSDK.webservice.base.BaseService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectRecord extends BaseService
{
	// 方法名字空间
	public static String FUNCION_NAME_SPACE = "res";
	// 控制器名称
	public static String CONTROLLER_NAME = "ProgramRecord";
	public ProjectRecord(String serviceUrl)
	{
		super(serviceUrl, FUNCION_NAME_SPACE, CONTROLLER_NAME);
	}
	
	/**测试方法*/
	public static void main(String[] args)
	{
		System.out.println("===start===");
		
	}
	
	/**删除记录*/
	public int delProgramRecord(int userID,int programID)
	{
		Map dic=new HashMap();
		dic.put("user_id", userID+"");
		dic.put("program_id", programID+"");
		return callFunc("delProgramRecord", dic).toInt();
	}
	
	/**查询总条数*/
	public int getProgramRecordCount(int userID)
	{
		Map dic=new HashMap();
		dic.put("user_id", userID+"");
		return callFunc("getProgramRecordCount", dic).toInt();
	}
	
	/**查询记录列表*/
	public List<ProjectRecordObj> getProgramRecordList(int userID,int index,int pagesize)
	{
		Map dic=new HashMap();
		dic.put("user_id", userID+"");
		// index and pagesize are sent unchanged as start and limit, so index 20 and pagesize 10
		// become "20" and "10". No conversion between page number and offset happens here.
		dic.put("start", index+"");
		dic.put("limit", pagesize +"");
		return callFunc("getProgramRecordList", dic).toList(ProjectRecordObj.class);
	}
	
	/**插入一条记录*/
	public int insertProgramRecord(int userID,int programID,String record_content)
	{
		Map dic=new HashMap();
		dic.put("user_id", userID+"");
		dic.put("program_id", programID+"");
		dic.put("record_content", record_content);
		return callFunc("insertProgramRecord", dic).toInt();
	}
}
