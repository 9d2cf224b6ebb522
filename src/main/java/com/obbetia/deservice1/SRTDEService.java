/*
 * Base class for a named service bound to one connector. It receives the connector's connect,
 * disconnect and data events, keeps the active flag and the current peer address, and sends data
 * through the connector. Incoming data goes first to the subclass hook onProcessData and then,
 * keyed by "type", to the SRTDEListener. While the service is active, an inner thread sends
 * liveness probes and reports a lost link when no response resets its counter.
 */
package com.obbetia.deservice1;

public class SRTDEService implements SRTDEConnector.SRTDEConnectorListener {

	public SRTDEConnector connector = null;
	protected SRTDEListener listener;
	private int bufferSize = 1024 * 5;
	boolean serviceIsActive = false;
	private boolean singleMode = false;
	private String serviceName;

	public SRTDEService(String serviceName) {
		super();
		this.serviceName = serviceName;
	}
	
	public SRTDEService(String serviceName,SRTDEServiceClient tDEServiceClient){
		super();
		this.serviceName = serviceName;
	}

	/**
	 * 服务数据监听接口
	 */
	public interface SRTDEServiceListener {
		void onServiceActived(SRTDEService service, String target);
		/**
		 * 服务通道关闭
		 * @param deservice
		 * @param address
		 */
		void onServiceDeactived(SRTDEService deservice, String address);//通道释放

		/**
		 * 接收到数据
		 * 
		 * @param address
		 * @param pkg
		 * @param _len
		 */
		void onReceiveData(String address, byte[] pkg, int _len);

	}

	//存活数据包发送类
	private class AliveCheckThread extends Thread {
		private boolean isStop = false;
		private int mMaxCheckNum = 3;//最大存活包发送次数
		private int mAliveCheckNum;

		public void resetCheck(){
			mAliveCheckNum = 0;
		}

		public void stopCheck() {
			isStop = true;
		}

		private final SRTDEService service;

		AliveCheckThread(SRTDEService service) {
			super();
			this.service = service;
		}

		@Override
		public void run() {
			while (!isStop&&service.serviceIsActive) {
				//非发包状态不发送存活包
				if(mAliveCheckNum>0){
					service.sendCheck();
				}
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// With no responses, the counter goes 0, 1, 2, 3, 4 over five two-second passes
				// and four probes are sent. The fifth pass reports onInterrupted, about ten
				// seconds after the start or the last reset, and notifyAlive resets the counter to
				// 0.
				if(mAliveCheckNum<=mMaxCheckNum){
					mAliveCheckNum++;
				}else{
					if (listener != null) {
						//掉线通知
						listener.onInterrupted(SRTDEService.this,target);
					}
					break;
				}
			}
			// Only the current checker clears the field, so an older thread that ends after
			// startCheckAlive replaced it does not drop the new one.
			if (mAliveCheck == this) {
				mAliveCheck = null;
			}
		}

	}

	AliveCheckThread mAliveCheck;

	private void notifyAlive(){
		if(mAliveCheck!=null){
			mAliveCheck.resetCheck();
		}
	}

	final void sendCheck(){
		SRTDEData data = new SRTDEData();
		data.addValue("type", "alive");
		data.addValue("cmd", "aliveCheck");
		data.addValue("param", "");
		sendData(data.toByteArray());
	}

	public void exit() {
		if (connector != null){
			connector.disconnect();
			connector = null;
		}
	}

	public SRTDEConnector getConnector() {
		return singleMode ? null : connector;
	}

	public String getServiceName() {
		return serviceName;
	}

	public boolean isActive() {
		return serviceIsActive;
	}

	public boolean isFree() {
		// True when a connector is attached.
		return connector != null;
	}

	@Override
	public void onConnect(String address) {
		// Set before the subclass hook and the check thread start, since both check loops run only
		// while the service is active.
		serviceIsActive = true;
		onServiceActived(this, address);
		startCheckAlive();
		target = address;

	}

	public void onDisconnect() {
		onDisconnect(target);
	}
	
	@Override
	public void onDisconnect(String address) {
		// Clearing the flag first ends both check loops. The deactivation hook runs while
		// connector and target are still set, so subclasses can still send and the listener gets
		// the old address.
		serviceIsActive = false;
		onServiceDeactived(this, address);
		
		stopCheckAlive();
		connector = null;
		target = "";
	}

	public void onProcessData(String target, byte[] pkg, int _size) {
	}

	@Override
	public void onReceiveBye(String address) {
		
	}

	String target;
	@Override
	public void onReceiveData(String address, byte[] pkg, int _len) {
		// Subclasses read their own messages (keyed by "action" or "value") there; the "type"
		// messages are routed below.
		onProcessData(address, pkg, _len);
		// Parsed again after onProcessData, and a message without a "type" key matches no branch
		// below.
		String dataStr = new String(pkg, 0, _len);
		SRTDEData data = new SRTDEData(dataStr);
		String type = data.getStringValue("type");

		if ("response".equals(type)) {
			String cmd = data.getStringValue("cmd");
			if (cmd == null) {
				return;
			}
			if ("aliveCheck".equals(cmd)) {
				notifyAlive();
			}
			if (listener != null) {
				listener.onReceiveInfo(type, cmd,
						data.getStringValue("param"));
			}
		} else if ("notify".equals(type)) {
			String cmd = data.getStringValue("cmd");
			if (cmd == null) {
				return;
			}
			if (listener != null) {
				listener.onReceiveInfo(type, cmd,
						data.getStringValue("param"));
			}
		} else if ("query".equals(type)) {
			String cmd = data.getStringValue("cmd");
			if (listener != null) {
				// The answer is not sent back from here.
				listener.onQueryInfo(cmd);
			}
		}

	}
	
	public void onServiceActived(SRTDEService service, String address) {
	}
	
	public void onServiceDeactived(SRTDEService service, String target) {
		if (listener != null) {
			//掉线通知
			listener.onDisConnected(this,this.target);
		}
	}

	protected void sendData(String target, byte[] pkg) {
		this.sendData(target, pkg, 0, pkg.length);
	}
	
	protected void sendData(String target, byte[] pkg, int _offset, int _size) {
		if (connector != null){
			connector.send(target, pkg, _offset, _size);
		}
	}

	public void sendData(byte[] pkg) {
		this.sendData(pkg, 0, pkg.length);
	}
	
	/**
	 * Every send does nothing while no connector is attached.
	 */
	protected void sendData(byte[] pkg, int _offset, int _size) {
		if (connector != null){
			connector.send(pkg, _offset, _size);
		}
	}


	public void setConnector(SRTDEConnector conn) {
		if (connector != null){
			connector.disconnect();
			connector = null;
		}
		
		connector = conn;
		// A non-positive size leaves the connector's own setting, and conn must not be null.
		if (bufferSize > 0){
			connector.setBufferSize(bufferSize);
		}
		connector.setListener(this);
	}
	
	public void setListener(SRTDEListener listener){
		this.listener = listener;
	}

	public void setSingleMode(boolean mode){
		singleMode = mode;
	}
	
	public void setTransferBufferSize(int size){
		bufferSize = size;
	}
	//启动存活检测
	public void startCheckAlive(){
		// The old thread stops only after its current sleep, not at once.
		if(mAliveCheck!=null){
			mAliveCheck.stopCheck();
		}
		mAliveCheck = new AliveCheckThread(this);
		mAliveCheck.start();
	
	}
	//停止存活检测
	public void stopCheckAlive(){
		if(mAliveCheck!=null){
			mAliveCheck.stopCheck();
		}
	}
	
}
