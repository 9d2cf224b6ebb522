package com.obbetia.webSDK.log;

import java.util.HashMap;
import java.util.List;

public class TVChannelLogHandler extends ALogHandler {

	private static TVChannelLogHandler instance = null;
	private String tableName = "channel_timelong";
	
	private TVChannelLogHandler(String EntryPoint,ILogSdk logCollector){
		super(EntryPoint,logCollector);
		
		//建表频道时长表
		logCollector.createTable(tableName, "current BIGINT PRIMARY KEY, module TEXT, channel TEXT, action TEXT");
		List<HashMap<String, Object>> resultList = logCollector.query("select * from "+tableName+" order by current desc");
		if(resultList.size() > 0){
			//容错,主程序异常退出,修复数据
			//获取最后心跳时间,并加上5分钟
			long lastTime = -1;
			List<HashMap<String, Object>> resultList1 = logCollector.query("select * from keepalive order by current desc limit 1");
			if(resultList1.size()> 0){
				lastTime = Long.parseLong(resultList1.get(0).get("current").toString()) + 300000L;
			}else{
				logCollector.exec("delete from "+tableName);
			}
			for (HashMap<String, Object> hashMap : resultList) {
				if(hashMap.get("module") != null){
					handleStop(lastTime);
				}
			}
		}
	}
	
	public static TVChannelLogHandler getInstance(String EntryPoint,ILogSdk logCollector){
		if(instance == null){
			instance = new TVChannelLogHandler(EntryPoint,logCollector);
		}
		return instance;
	}
	
	private void handleStop(long current){
		//查询最新的开始时间
		List<HashMap<String, Object>> resultList = logCollector.query("select * from "+tableName+" order by current desc");
		if(resultList.size() >= 1){
			long useTimelong = current;
			String startTimeStr = "";
			String module = "";
			String channel= "";
			for (HashMap<String, Object> hashMap : resultList) {
				String action = hashMap.get("action").toString();
				if(action.toLowerCase().equals("start")){
					startTimeStr = hashMap.get("current").toString();
					channel =  hashMap.get("channel").toString();
					module = hashMap.get("module").toString();
					useTimelong -= Long.parseLong(startTimeStr);
					break;
				}
			}
			String log = formatLogData(new String[]{module, channel, startTimeStr, String.valueOf(current), String.valueOf(useTimelong)});
			logCollector.log("TVTimelong", log);
			System.out.println("shenshu TVTimelong submit : "+log);
			//删除全部记录	
			logCollector.exec("delete from "+tableName);
		}
	}


	/**
	 * 频道行为
	 */
	public void TvChannelActionLog(String module,String channel,String action,String time) {
		long current = Long.parseLong(time);
		LogConstants.VideoModuleAction module_action = LogConstants.VideoModuleAction.Other;
		try
        {
			module_action = LogConstants.VideoModuleAction.valueOf(action);
        }
		catch(Exception e){
			
		}
		switch(module_action){
			case Start://开始 处理 上一个频道结束时差
				handleStop(current);
				//保存此频道
				logCollector.insert(tableName, new Object[]{String.valueOf(current),module,channel,action});
				break;
			case Stop://处理上一个频道时差
				handleStop(current);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void handleData(String result) {
		String[] strs = result.split(String.valueOf('\u0005'));
		if(strs.length < 4){
			System.out.println("shenshu TVTimelong : rev data length error="+strs.length);
			return;
		}
		TvChannelActionLog(strs[0], strs[1], strs[2],strs[3]);
	}

	/**
	 * 处理控制台上报,信号源选择
	 * @param dataDode
	 */
	public void handleSignalSourceData(String dataDode){
		String[] strs = dataDode.split(String.valueOf('\u0005'));
		if(strs.length<3){
			return;
		}
		handleStop(Long.parseLong(strs[1]));
	}

}
