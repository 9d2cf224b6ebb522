/*
 * Exchanges named attribute values between peers. notifyInfo broadcasts an attribute's value and
 * queryInfo broadcasts a request for one. onProcessData answers requests through the SRTDEListener
 * and passes notifications on to it. Answers go back as "notify" messages to the asking peer only,
 * so the result of a query reaches the asker through onReceiveInfo.
 */
package com.obbetia.deservice1;

/**
 * 信息服务
 */
public class SRTDEInfoService extends SRTDEService implements SRTDENotifyListener{

	public SRTDEInfoService() {
		super("InfoService");
		// The connector gets this size only when setConnector runs, so it must be set before that
		// call.
		setTransferBufferSize(1024 * 5);
	}

	public SRTDENotifyListener getNotifyListener(){
		return this;
	}

	public void notifyInfo(String attr, String value){
		SRTDEData data = new SRTDEData();
		
		data.addValue("action", "notify");
		data.addValue("attr", attr);
		data.addValue("value", value);
	
		sendData(data.toString().getBytes());
	}

	@Override
	public void onNotifyInfo(final String attr, final String value) {
		// Each notification is sent on a new thread, off the caller's thread, and a null value is
		// never sent.
		if (value != null){
			new Thread(new Runnable() {			
				@Override
				public void run() {
					notifyInfo(attr, value);
				}
			}).start();
		}
	}
	
	@Override
	public void onProcessData(String target, byte[] pkg, int _size) {
		SRTDEListener listener = this.listener;
		
		if (listener != null){
			SRTDEData data = new SRTDEData(pkg, _size);
			// Dispatch reads the "action" key. "notify" is passed to the listener. "query" (what
			// queryInfo sends) or "response" asks the listener for a value and replies only to the
			// sender.
			String action = data.getStringValue("action");
			
			if ("notify".equals(action)){ // 通知
				listener.onReceiveInfo(action, data.getStringValue("attr"), data.getStringValue("value"));
			}
			else if ("query".equals(action) || "response".equals(action)){ // 需要响应
				
				// 获取相应属性值
				String value = listener.onQueryInfo(data.getStringValue("attr"));
				// If the listener returns null, no reply is sent.
				if (value != null){
					SRTDEData data2 = new SRTDEData();
					
					data2.addValue("action", "notify");
					data2.addValue("attr", data.getStringValue("attr"));
					data2.addValue("value", value);
					
					sendData(target, data2.toString().getBytes());
				}
			}
		
		}
	}

	public void queryInfo(String attr){
		SRTDEData data = new SRTDEData();
		
		data.addValue("action", "query");
		data.addValue("attr", attr);
	
		sendData(data.toString().getBytes());
	}

}
