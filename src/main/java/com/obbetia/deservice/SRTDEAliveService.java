/*
 * Watches whether the peer is still reachable and reports this to an SRTAliveListener. On connect,
 * the base onConnect calls onServiceActived, which reports onAlive and starts one check thread.
 * While the service is active, run sends an "alivecheck" every second. onProcessData answers a
 * peer's check with "yes" and, on receiving a "yes", sets replied, a flag both threads share. A
 * run of unanswered checks raises onInterrupted once, and the next answer raises onRecovered.
 */
package com.obbetia.deservice;

public class SRTDEAliveService extends SRTDEService implements SRTDEService.SRTDEServiceListener, Runnable {

	private static final String TAG = "Vicki_Chen";
	
	private boolean interrupted;
	private Thread checkThread = null;
	boolean replied = true;
	
	SRTAliveListener deadListener = null;
	private String target = null;
	private boolean needCheck = true;
	private int checkNum = 10;
	
	public SRTDEAliveService(SRTAliveListener 联离线检测){
		super ("AliveService");
		deadListener = 联离线检测;
	}
	
	private void sendByeBye(){
		SRTDEData data = new SRTDEData();
		data.addValue("value", "@bye");
		sendData(data.toByteArray());
	}
	
	public void alivecheck(){
		SRTDEData data = new SRTDEData();
		data.addValue("value", "alivecheck");
		
		sendData(data.toByteArray());
	}
	
	public void disableCheck(){
		needCheck = false;
	}

	@Override
	public void onProcessData(String target, byte[] pkg, int _size) {
		SRTDEData data = new SRTDEData(pkg, _size);
		
		String value = data.getStringValue("value");
		if (value != null){
			// A peer's check is answered only to its sender, not broadcast.
			if (value.equals("alivecheck")){ // 存活检测
				data = new SRTDEData();
				data.addValue("value", "yes");
				sendData(target, data.toByteArray());
			}
			else if (value.equals("yes")){ // 收到存活发包回应
				replied = true;
			}
		}
	}
	
	@Override
	public void onReceiveBye(String target) {
		// 接收到了离线通知
		if (deadListener != null){
			deadListener.onDisConnected(target);
		}
	}

	@Override
	public void onServiceActived(SRTDEService service, String target) {
		// 连接激活时，激活存活检测的线程
		System.out.println ("Alive Service actived");
		if (deadListener != null){
			deadListener.onAlive(target);
		}
		
		this.target = target;
		
		// Only one check thread runs at a time. run clears checkThread when the service goes
		// inactive, so a later activation starts a new one. Calling disableCheck before activation
		// stops the thread from starting.
		if (checkThread == null && needCheck){
			checkThread = new Thread(this);
			checkThread.start();
		}
	}
	
	@Override
	public void onServiceDeactived(SRTDEService service, String target) {
		// The base onDisconnect calls this before it drops the connector, so the "@bye" still goes
		// out. Because this method overrides the base one, the base listener is not told.
		sendByeBye();
	}
	
	@Override
	public void run() {
		// 存活检测
		replied = true;
		interrupted = false;
		int lackReplyCount = 0;
		while (super.isActive()){
			// 没有回应
			if (!replied){
				lackReplyCount++;
			}
			else{
				if (interrupted){
					if (deadListener != null){
						// 从断线中恢复过来
						deadListener.onRecovered(target);
					}
					
					interrupted = false;
				}
				lackReplyCount = 0;
			}
			
			// With checkNum 10, the first pass sees replied set to true above and resets the
			// count. Ten unanswered passes later the count reaches 10 and onInterrupted fires,
			// after about ten seconds of silence.
			if (!interrupted && lackReplyCount >= checkNum){
				// 断线了
				if (deadListener != null){
					deadListener.onInterrupted();
				}
				
				interrupted = true;
			}
			
			replied = false;
			alivecheck();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
		
		checkThread = null;
	}

	public static interface SRTAliveListener{
		// 设备连接
		void onAlive (String ipAddr);
		// 设备断开
		void onDisConnected (String ipAddr);
		// 设备断线
		void onInterrupted ();
		// 从断线中恢复了
		void onRecovered (String ipAddr);
		// 设备完全下线
		void onDead ();
	}
	
	// 设置离线检测次数
	public void setCheckNum(int v){
		checkNum = v; 
	}
	
}
