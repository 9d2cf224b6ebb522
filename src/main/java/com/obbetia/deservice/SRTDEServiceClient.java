/*
 * Keeps a registry of named services and of discovered service points, with the point names
 * mirrored in a list, and connects the services to a device's point through the abstract
 * connectService. connectSP tries every registered service in turn and then the alive service. The
 * alive service's callbacks come back to this object and are forwarded to the optional listener.
 * Searching runs on its own thread: setSearchPramas stores the timeout, search listener and local
 * address, and start() launches run(), which searches with those stored values and then calls
 * waitForSPs.
 */
package com.obbetia.deservice;

import com.obbetia.deservice.api.ConnectResponce;
import com.obbetia.deservice.api.Device;
import com.obbetia.deservice.api.OnSearchListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class SRTDEServiceClient implements SRTDEAliveService.SRTAliveListener, Runnable {
	private static final String TAG = "Vicki_Chen";

	public static final int ACCEPTED = 0;
	public static final int FAILED = 1;
	public static final int REFUSED = 2;

	private  OnSearchListener mOnSearchListener = null; 
	private  InetAddress mLocalAddress = null;
	private  long mSearchTime = 0;
	private Thread searchAPThread = null;
	protected SRTServiceClientListener listener = null;
	private boolean connectFirst = false;
	private SRTDEAliveService aliveService = null;
	/**
	 * Keyed by service-point name and kept in step with spNames by clearSP and removeSP, so
	 * getSPCount and the indexes of getSPName describe the same set.
	 */
	protected HashMap servicePoints = new HashMap();
	protected List spNames = new ArrayList();

	protected HashMap services = new HashMap();

	public SRTDEServiceClient(){
		listener = null;
		connectFirst = false;
		// Passing this makes the alive service report back through this object's SRTAliveListener
		// methods, which forward to listener.
		aliveService =  new SRTDEAliveService(this);
	}
	public void addService(SRTDEService s)
	{
		services.put(s.getServiceName(), s);
	}

	protected void clearSP()
	{
		servicePoints.clear();
		spNames.clear();
	}

	/**
	 * The services are tried in HashMap iteration order, and the first result other than CONNECTED
	 * is returned at once, so later services and the alive service are then never connected. A
	 * device whose point is null yields FAILED without any attempt.
	 */
	public ConnectResponce connectSP(Device fromDevice, long timeout,String password)
	{
		ServicePoint sp = fromDevice.getPoint();
		if(sp != null){
			ConnectResponce r = null;
			Iterator iter = services.values().iterator();
			while(iter.hasNext())
			{
				SRTDEService s = (SRTDEService) iter.next();
				r = connectService(sp, s, timeout, password);
				if(r != ConnectResponce.CONNECTED)
					return r;	
			}

			//alive
			r = connectService(sp, aliveService, timeout, password);
			if(r == ConnectResponce.CONNECTED) 
				r = ConnectResponce.CONNECTED;

			return r;
		}else{
			return ConnectResponce.FAILED;
		}
	}

	protected abstract ConnectResponce connectService(ServicePoint sp,SRTDEService s, long timeout,String password);

	public boolean disconnect() {
		Iterator iter = services.values().iterator();
		while(iter.hasNext())
		{
			SRTDEService s = (SRTDEService) iter.next();
			s.exit();
		}
		
		aliveService.exit();

		return true;
	}
	
	public Device findDongle(long time,int type) {
		Device device = null;
		return device;
	}

	protected abstract void findSPs(long timeout ,OnSearchListener l);
	protected abstract void waitForSPs();
	
	public void findSPs( long time ,OnSearchListener l ,InetAddress addr){
		
	}

	public int getSPCount() {
		return servicePoints.size();
	}

	public String getSPName(int i) {
		// Throws IndexOutOfBoundsException for an index outside 0 to getSPCount() - 1.
		return (String)spNames.get(i);
	}

	public List getSPNames()
	{
		return spNames;
	}


	public ServicePoint getServicePoint(String name)
	{
		// An unknown name gives null rather than an exception.
		if(!servicePoints.containsKey(name))
			return null;
		
		return (ServicePoint) servicePoints.get(name);
	}
	@Override
	public void onAlive(String name) {
		if(this.listener != null)
			listener.onConnected(name);
	}

	@Override
	public void onDead() {
		//真正断了
		disconnect();
		// disconnect() has already exited every service, but aliveService.onDisconnect is reached
		// only when a listener is set.
		if(this.listener != null)
		{
			listener.onDisconnected();
			aliveService.onDisconnect();
		}
	}
	@Override
	public void onDisConnected(String name) {
		if(this.listener != null)
			listener.onDisconnected();
	}

	public void onInterrupted() {
		if(this.listener != null)
			listener.onInterrunpted();
	}

	@Override
	public void onRecovered(String name) {
		if(this.listener != null)
			listener.onRecovered(name);
	}

	protected void removeSP(String name)
	{
		servicePoints.remove(name);
		spNames.remove(name);
	}

	public void run() {

		// The three-argument findSPs receives the values stored by setSearchPramas, so those must
		// be set before start(); unset values arrive as null and 0.
		findSPs(mSearchTime , mOnSearchListener, mLocalAddress);
		waitForSPs();
	}
	
	public void setCheckNum(int val)
	{
		if(aliveService != null)
			aliveService.setCheckNum(val);
	}

	public void setConnectFirst(boolean connectFirst) {
		this.connectFirst = connectFirst;
	}
	public void setListener(SRTServiceClientListener listener) {
		this.listener = listener;
	}

	public void setSearchPramas(OnSearchListener l ,long tiem ,InetAddress local){
		mOnSearchListener = l;
		mLocalAddress = local;
		// A negative time is clamped, so -5 is stored as 0.
		if(tiem<0){
			mSearchTime = 0;
		}else{
			mSearchTime = tiem;
		}
	}

	public void start() {
		// Each call creates and starts a fresh thread, and only the latest one stays referenced.
		searchAPThread = new Thread(this);
		searchAPThread.start();
	}


	public void stop() {

		Iterator iter = services.values().iterator();
		while(iter.hasNext())
		{
			SRTDEService s = (SRTDEService) iter.next();
			s.exit();
		}
	}

	public interface SRTServiceClientListener {
		
		public abstract void onRecovered(String netApName);

		public abstract void onDisconnected();

		public abstract void onConnected(String netApName);

		public abstract void onInterrunpted();
	}

	public static class ServicePoint {
		public String spDesc;
		public String spName;
		public int version;

		/**
		 * Never returns null: invalid JSON leaves every field at its default (null, null, 0), and
		 * each missing key leaves only that field unset. For example, {"spName":"a"} gives spName
		 * "a", spDesc null and version 0.
		 */
		public static ServicePoint createFromString(String jsonStr)
		{
			ServicePoint point = new ServicePoint();
			
			JSONObject jsobj = null;
			try{
				jsobj = new JSONObject(jsonStr);
			}catch(JSONException jsonExcp){
				jsonExcp.printStackTrace();
			}
			
			if(jsobj != null)
			{
				try {
					point.spDesc = jsobj.getString("spDesc");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					point.spName = jsobj.getString("spName");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					point.version = jsobj.getInt("version");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			return point;
		}
		
		public String toString()
		{
			// Writes the same three keys that createFromString reads, so the result parses back
			// into an equal point.
			JSONObject jsobj = new JSONObject();
			try {
				jsobj.put("spDesc", spDesc);	
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				jsobj.put("spName", spName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				jsobj.put("version", version);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return jsobj.toString();
		}
		
	}

}
