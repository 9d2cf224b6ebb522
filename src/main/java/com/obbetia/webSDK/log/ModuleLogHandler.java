package com.obbetia.webSDK.log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModuleLogHandler extends ALogHandler {

	private static ModuleLogHandler instance = null;
	private static String SignalSource = "'ATV','DTV','DTVAPK','DTVDTMB','DTVDTMBAPK','IPLIVE','AV','AV0','AV1','AV2','YUV','VGA','HDMI1','HDMI2','HDMI3','PC','DVBC','DTMB','IPTV'";
	
	private ModuleLogHandler(String EntryPoint,ILogSdk logCollector){
		super(EntryPoint,logCollector);
		
		//建表模块行为表
		logCollector.createTable("module_action", "current BIGINT PRIMARY KEY, module TEXT, action TEXT,cut_time NUMERIC");
		List<HashMap<String, Object>> resultList = logCollector.query("select * from module_action order by current desc");
		if(resultList.size() > 0){
			//容错,主程序异常退出,修复数据
			System.out.println("shenshu ModuleLog : shut down the tv, repair...");
			Set<String> modules = new HashSet<String>();
			for (HashMap<String, Object> hashMap : resultList) {
				if(hashMap.get("module") != null){
					modules.add(hashMap.get("module").toString());
				}
			}
			//获取最后心跳时间,并加上5分钟
			long lastTime = Long.parseLong(resultList.get(0).get("current").toString());
			List<HashMap<String, Object>> resultList1 = logCollector.query("select * from keepalive order by current desc limit 1");
			if(resultList1.size()> 0){
				lastTime = Long.parseLong(resultList1.get(0).get("current").toString()) + 300000L;
			}
			for (String module : modules) {
				handleStop(module, lastTime);
			}
		}
	}
	
	public static ModuleLogHandler getInstance(String EntryPoint,ILogSdk logCollector){
		if(instance == null){
			instance = new ModuleLogHandler(EntryPoint,logCollector);
		}
		return instance;
	}
	
	/**
	 * 模块结束,计算使用时长(扣除暂停时长)并上报
	 * @param module
	 * @param current
	 */
	private void handleStop(String module,long current){
		//查询此模块最新的开始时间
		List<HashMap<String, Object>> resultList = logCollector.query("select * from module_action where module='"+module.replace("'", "''")+"' order by current desc");
		if(resultList.size() >= 1){
			long useTimelong = current;
			String startTimeStr = "";
			for (HashMap<String, Object> hashMap : resultList) {
				String action = hashMap.get("action").toString();
				if(action.toLowerCase().equals("start")){
					startTimeStr = hashMap.get("current").toString();
					useTimelong -= Long.parseLong(startTimeStr);
					break;
				}else if(action.toLowerCase().equals("pause")){
					useTimelong -= Long.parseLong(hashMap.get("cut_time").toString());
				}
			}
			String log = formatLogData(new String[]{module,startTimeStr,String.valueOf(current),String.valueOf(useTimelong)});
			logCollector.log("ModuleUseTimelong", log);
			System.out.println("shenshu ModuleUseTimelong submit : "+log);
			//删除	
			logCollector.exec("delete from module_action  where module='"+module.replace("'", "''")+"'");
		}
	}
	
	/**
	 * 信源结束,计算上一个信源的使用时长并上报
	 * @param current
	 */
	private void handleTVSourceStop(long current){
		//查询信源最新的开始时间
		List<HashMap<String, Object>> resultList = logCollector.query("select * from module_action where module in("+SignalSource+") order by current desc");
		if(resultList.size() >= 1){
			long useTimelong = current;
			String startTimeStr = "";
			String module = "";
			for (HashMap<String, Object> hashMap : resultList) {
				String action = hashMap.get("action").toString();
				if(action.toLowerCase().equals("start")){
					startTimeStr = hashMap.get("current").toString();
					module = hashMap.get("module").toString();
					useTimelong -= Long.parseLong(startTimeStr);
					break;
				}
			}
			String log = formatLogData(new String[]{module,startTimeStr,String.valueOf(current),String.valueOf(useTimelong)});
			logCollector.log("ModuleUseTimelong", log);
			System.out.println("shenshu ModuleUseTimelong submit : "+log);

			//删除信源记录	
			logCollector.exec("delete from module_action  where module in ("+SignalSource+")");
		}
	}


	/**
	 * 模块行为
	 */
	public void ModuleActionLog(String module,String action,String time) {
		long current = Long.parseLong(time);
		LogConstants.VideoModuleAction module_action = LogConstants.VideoModuleAction.Other;
		try
        {
			module_action = LogConstants.VideoModuleAction.valueOf(action);
        }
		catch(Exception e){
			
		}

		switch(module_action){
			case Start://开始 处理 上一个信源结束时差
				handleTVSourceStop(current);
				//保存此模块
				logCollector.insert("module_action", new Object[]{String.valueOf(current),module,action,0});
				break;
			case Pause://暂停记录暂停时间点
				logCollector.insert("module_action", new Object[]{String.valueOf(current),module,action,0});
				break;
			case Resume://恢复处理暂停时间段,cut_time为暂停时长
				List<HashMap<String, Object>> resultList = logCollector.query("select * from module_action where module='"+module.replace("'", "''")+"' and action='Pause' and cut_time=0 order by current desc limit 1");
				if(resultList.size() >= 1){
					String startTimeStr = resultList.get(0).get("current").toString();
					//更新此暂停时长
					long cut_time = current - Long.parseLong(startTimeStr);				
					logCollector.exec("update module_action set cut_time="+cut_time+" where current="+startTimeStr);
				}
				break;
			case Stop://处理此模块时差
				handleStop(module, current);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void handleData(String result) {
		String[] strs = result.split(String.valueOf('\u0005'));
		if(strs.length < 4){
			System.out.println("shenshu ModuleUseTimelong : rev data length error="+strs.length);
			return;
		}
		ModuleActionLog(strs[0], strs[1], strs[2]);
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
		ModuleActionLog(strs[0], "Start", strs[1]);
	}

}
