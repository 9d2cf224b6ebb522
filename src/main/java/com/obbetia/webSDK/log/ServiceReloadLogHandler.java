package com.obbetia.webSDK.log;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class ServiceReloadLogHandler extends ALogHandler {

	private static ServiceReloadLogHandler instance = null;
	
	private ServiceReloadLogHandler(String EntryPoint,ILogSdk logCollector){
		super(EntryPoint,logCollector);
		
	}
	
	public static ServiceReloadLogHandler getInstance(String EntryPoint,ILogSdk logCollector){
		if(instance == null){
			instance = new ServiceReloadLogHandler(EntryPoint,logCollector);
		}
		return instance;
	}
	
	
	@Override
	public void handleData(String dataCodeStr) {
		String[] strs = dataCodeStr.split(String.valueOf('\u0005'));
		if(strs.length<2){
			System.out.println("shenshu ServiceReload : rev data length error="+strs.length);
			return;
		}
		String ServiceReloadStr = strs[0];
		String cpu_temperature = strs[1];
		HashMap<String,Integer> serviceReloadList = JSON.parseObject(ServiceReloadStr, HashMap.class);
		//提交服务重启数
		for (String serviceName : serviceReloadList.keySet()) {
			int count = serviceReloadList.get(serviceName);
			String log = formatLogData(new String[]{serviceName,String.valueOf(count)},cpu_temperature);
			logCollector.log("ServiceReload", log);
			System.out.println("shenshu ServiceReload submit : "+log);
		}
	}

}
