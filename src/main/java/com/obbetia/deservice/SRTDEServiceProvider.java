/*
 * Offers a named set of services, and always includes an alive service with its check disabled.
 * init() starts a named thread that runs the abstract listen(), and cleanup() calls the abstract
 * stop(), pauses and drops the thread reference. The alive service's callbacks are forwarded to
 * the optional listener.
 */
package com.obbetia.deservice;

import java.util.HashMap;
import java.util.Iterator;

public abstract class SRTDEServiceProvider implements SRTDEAliveService.SRTAliveListener{
	String spName;
	String curIp;
	Thread listenThread;
	int versionCode = 0;
	Runnable rb = null;
	private  SRTDEAliveService aliveService = null;

	SRTServiceProviderListener  listener = null;
	
	/**
	 * 
	 * @param spName '|'-separated name; the third field, if present, is the current IP
	 * @param versionCode
	 */
	public SRTDEServiceProvider(String spName,int versionCode)
	{
		this.spName = spName;
		initCurIp();
		// services has no initializer, so it must be assigned here before addService(aliveService)
		// below.
		services = new HashMap();
		this.versionCode = versionCode;
		aliveService =  new SRTDEAliveService(this);
		aliveService.disableCheck();
		addService(aliveService);
		rb = new Runnable() {
			public void run() {
				listen();
			}
		};

	}
	
	private void initCurIp() {
		if(spName != null)
		{
			String[] tmp = spName.split("\\|");
			if(tmp != null && tmp.length >= 3)
				curIp = tmp[2];
		}
	}

	HashMap services;
	public void addService(SRTDEService s)
	{
		services.put(s.getServiceName(), s);
	}
	protected abstract void broadcast();

	public void cleanup()
	{
		stop();

		try {
			// The pause gives the listen thread a short window to react to stop() before its
			// reference is cleared. An interrupt only cuts the wait short.
			Thread.sleep(100);
		} catch (InterruptedException e) {

		}

		listenThread = null;
	}

	public boolean disconnect()
	{
		Iterator iter = services.values().iterator();
		while(iter.hasNext())
		{
			SRTDEService s = (SRTDEService) iter.next();
			s.exit();
		}
		return true;
	}


	public void init()
	{
		listenThread = new Thread(rb);
		listenThread.setName("Provider-Listen-"+ spName);
		listenThread.start();

	}

	protected abstract void listen();
	
	@Override
	public void onAlive(String name) {
		if(this.listener != null)
			listener.onConnected(name);
	}

	@Override
	public void onDead() {
		if(this.listener != null)
			listener.onDisconnected();
	}

	@Override
	public void onDisConnected(String name) {
		if(this.listener != null)
			listener.onDisconnected();
	}

	@Override
	public void onInterrupted() {
		if(this.listener != null)
			listener.onInterrunpted();
	}

	@Override
	public void onRecovered(String name) {
		if(this.listener != null)
			listener.onRecovered(name);
	}
	public void setListener(SRTServiceProviderListener listener) {
		this.listener = listener;
	}
	
	protected abstract void stop();

	public interface SRTServiceProviderListener {
		
		public abstract void onRecovered(String netApName);

		public abstract void onDisconnected();

		public abstract void onConnected(String netApName);

		public abstract void onInterrunpted();
	}
}
