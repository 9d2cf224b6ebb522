package com.obbetia.webSDK.log;

import java.util.HashMap;
import java.util.List;

public class VideoErrorLogHandler extends ALogHandler {

	private static VideoErrorLogHandler instance = null;
	
	private VideoErrorLogHandler(String EntryPoint,ILogSdk logCollector){
		super(EntryPoint,logCollector);
		
		//建表视频卡顿表
		logCollector.createTable("video_stuck", "current BIGINT PRIMARY KEY, rsname TEXT, rsid INT, action TEXT");
		logCollector.exec("delete from video_stuck ");
	}
	
	public static VideoErrorLogHandler getInstance(String EntryPoint,ILogSdk logCollector){
		if(instance == null){
			instance = new VideoErrorLogHandler(EntryPoint,logCollector);
		}
		return instance;
	}
	
	/**
	 * 卡顿结束,计算卡顿时长并上报
	 * @param rsname
	 * @param current
	 */
	private void handleStop(String rsname,long current){
		//查询此资源最新的开始时间
		List<HashMap<String, Object>> resultList = logCollector.query("select * from video_stuck where rsname='"+rsname.replace("'", "''")+"' order by current desc");
		if(resultList.size() >= 1){
			long useTimelong = current;
			String startTimeStr = "";
			String rsid = "0";
			for (HashMap<String, Object> hashMap : resultList) {
				String action = hashMap.get("action").toString();
				rsid = hashMap.get("rsid").toString();
				if(action.toLowerCase().equals("start")){
					startTimeStr = hashMap.get("current").toString();
					useTimelong -= Long.parseLong(startTimeStr);
					break;
				}
			}
			//添加卡顿时长超过500ms才上报
			if(useTimelong > 500){
				String log = formatLogData(new String[]{"Stuck","0",rsname,rsid,String.valueOf(useTimelong),startTimeStr,String.valueOf(current)});
				logCollector.log("VideoErrorRecord", log);
				System.out.println("shenshu VideoErrorRecord submit : "+log);
			}
			//删除此资源记录	
			logCollector.exec("delete from video_stuck  where rsname='"+rsname.replace("'", "''")+"'");
		}
	}

	/**
	 * 卡顿行为
	 */
	public void ModuleActionLog(String rsname,String rsid,String action,String time) {
		long current = Long.parseLong(time);
		LogConstants.VideoModuleAction module_action = LogConstants.VideoModuleAction.Other;
		try
        {
			module_action = LogConstants.VideoModuleAction.valueOf(action);
        }
		catch(Exception e){
			
		}
		switch(module_action){
			case Start://开始 
				//保存此记录
				logCollector.insert("video_stuck", new Object[]{String.valueOf(current),rsname,rsid,action});
				break;
			case Stop://处理卡顿时差
				handleStop(rsname, current);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void handleData(String result) {
		String[] strs = result.split(String.valueOf('\u0005'));
		if(strs.length < 4){
			System.out.println("shenshu VideoStuck : rev data length error="+strs.length);
			return;
		}
		ModuleActionLog(strs[0], strs[1], strs[2], strs[3]);
	}

}
