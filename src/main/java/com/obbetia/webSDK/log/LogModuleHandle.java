/*
 * Routes each log line to a handler by kind. The line is decoded into a name and a payload, the
 * name is matched to a log kind, and the payload goes to that kind's singleton handler. Names with
 * no special handling go straight to the collector.
 */
package com.obbetia.webSDK.log;

public class LogModuleHandle extends ALogHandler{

	private static Object lock = new Object();
	private static LogModuleHandle instance = null;
	
	private LogModuleHandle(String EntryPoint,ILogSdk logCollector){
		super(EntryPoint,logCollector);
	}
	
	/**
	 * Only the first call's EntryPoint and logCollector are used; later calls return that instance
	 * and ignore their arguments.
	 */
	public static LogModuleHandle getInstance(String EntryPoint,ILogSdk logCollector){
		synchronized (lock) {
			if(instance == null){
				instance = new LogModuleHandle(EntryPoint,logCollector);
			}
		}
		return instance;
	}

	public static void main(String[] args) {
	}

	@Override
	public void handleData(String dataStr) {

		String[] datas = LogDataCode.decodeLogData(dataStr, EntryPoint,logCollector);
		// A null decode result drops the line without output.
		if(datas != null){
			String moduntimelongStr = datas[0] ;
			String dataCodeStr = datas[1] ;
			System.out.println("shenshu  get log : "+moduntimelongStr+","+dataCodeStr);
			// Other is the fallback: valueOf throws for a name that matches no constant, the
			// exception is swallowed, and the default branch submits the line unchanged.
			LogConstants.ComplexLogName module = LogConstants.ComplexLogName.Other;
			try
	        {
				//对于特定的日志,进一步解析处理
				module = LogConstants.ComplexLogName.valueOf(moduntimelongStr);
	        }
			catch(Exception e){
				
			}
			
			switch(module){
				case VideoSeek://视频快进快退
					VideoLogHandler.getInstance(EntryPoint, logCollector).handleData(dataCodeStr);
					break;
				case VideoPlayAction://视频控制
					VideoLogHandler.getInstance(EntryPoint, logCollector).handleData(dataCodeStr);
					break;
				case VideoStuck://视频卡顿
					VideoErrorLogHandler.getInstance(EntryPoint, logCollector).handleData(dataCodeStr);
					break;
				case ModuleAction://模块操作
					ModuleLogHandler.getInstance(EntryPoint, logCollector).handleData(dataCodeStr);
					break;
				case ExternAccess://外链访问
					ExternAccessLogHandler.getInstance(EntryPoint, logCollector).handleData(dataCodeStr);
					break;
				// One event feeds two handlers: it records a module Start and also ends the
				// running channel timing.
				case SignalSourceChoose://信源选择
					ModuleLogHandler.getInstance(EntryPoint, logCollector).handleSignalSourceData(dataCodeStr);
					TVChannelLogHandler.getInstance(EntryPoint, logCollector).handleSignalSourceData(dataCodeStr);
					break;
				case NetworkConnect://网络连接
					// This handler gets the name joined back onto the payload with its separator,
					// not the payload alone.
					CacheLogHandler.getInstance(EntryPoint, logCollector).handleData(moduntimelongStr+CacheLogHandler.separator+dataCodeStr);
					break;
				case TVTimelong://电视频道观看时长
					TVChannelLogHandler.getInstance(EntryPoint, logCollector).handleData(dataCodeStr);
					break;
				case ServiceReload://服务重启
					ServiceReloadLogHandler.getInstance(EntryPoint, logCollector).handleData(dataCodeStr);
					break;
				default:
					//非特殊处理的日志,直接提交
					logCollector.log(moduntimelongStr, dataCodeStr);
					System.out.println("shenshu "+moduntimelongStr+" submit : "+dataCodeStr);
					break;
			}
		}
	}

}
