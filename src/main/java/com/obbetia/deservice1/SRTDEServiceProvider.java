/*
 * Abstract provider that keeps its services by name, always starting with an SRTDEAliveService
 * whose checking is disabled, and passes liveness callbacks to an optional listener. init() runs
 * the subclass's listen() on a new thread. cleanup() calls the subclass's stop(), waits briefly
 * and drops the thread reference.
 */
package com.obbetia.deservice1;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public abstract class SRTDEServiceProvider implements SRTDEAliveService.SRTAliveListener 
{	
	public interface SRTServiceProviderListener
	{
		public void onConnected(String from);
		public void onRecovered(String from);
		public void onDisconnected();
		public void onInterrunpted();
	}
	
	
	Thread listenThread;
	//server version code
	int versionCode=0;	
	Runnable rb=null;
	HashMap services;
	private SRTDEAliveService aliveService=null;
	SRTServiceProviderListener listener =null;
		
	String spName;
	
	public SRTDEServiceProvider(String name, int version){
		spName=name;
		services=new HashMap();
		versionCode=version;
		// The alive service reports back to this provider, which is how onAlive, onDead and the
		// other callbacks get here.
		aliveService=new SRTDEAliveService(this);
		aliveService.disableCheck();
		addService(aliveService);
		rb=new Runnable(){
			public void run()
			{
				listen();
			}
		};
	}
	public void addService(SRTDEService s)
	{
		services.put(s.getServiceName(), s);
	}
	
	abstract protected void broadcast();
	abstract protected void listen();
	public void cleanup(){
		stop();
		
		try
		{
			// Waits 100 ms after stop() before the thread reference is cleared; an interrupt only
			// ends the wait early.
			Thread.sleep(100);
		} catch(InterruptedException e)
		{
		}
		
		this.listenThread=null;
	}
	
	public boolean disconnect()
	{
		SRTDEService a;
		Collection values= services.values();
		Iterator iterator= values.iterator();

		while(iterator.hasNext())
		{
			a=(SRTDEService)iterator.next();
			a.exit();
		}
		return true;
	}
	
	public void init(){
		listenThread=new Thread(this.rb);
		listenThread.start();
	}
	
	protected abstract void stop();
	
	public void onAlive(String from) {
		if(listener != null)
			listener.onConnected(from);
	}
	public void onRecovered(String from) {
		if(listener != null)
			listener.onRecovered(from);
	}
	public void onDisConnected(String from) {
		if(listener != null)
			listener.onDisconnected();
	}
	/**
	 * Unlike the client, a dead link here does not exit the services.
	 */
	public void onDead() {
		if(listener != null)
			listener.onDisconnected();		
	}
	public void onInterrupted() {
		if(listener != null)
			listener.onInterrunpted();	
	}
	public void setListener(SRTServiceProviderListener listener)
	{
		this.listener = listener;
	}

}
