/*
 * Abstract client that searches for service points, connects a device's services and passes
 * service and liveness events on to optional listeners. start() runs a thread that calls findSPs
 * with the values stored by setSearchPramas and then waitForSPs. Subclasses fill servicePoints and
 * spNames, which the getters read by name or index. connectSP first calls disconnect, which exits
 * every registered service and calls startListen. It then builds, registers and connects one
 * SRTDEService per service name of the device through the subclass's connectService, and calls
 * stopListen only if all of them connect.
 */
package com.obbetia.deservice1;

import com.obbetia.deservice1.api.ConnectResponce;
import com.obbetia.deservice1.api.Device;
import com.obbetia.deservice1.api.OnSearchListener;
import com.obbetia.deservice1.data.ServicePoint;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class SRTDEServiceClient implements SRTDEAliveService.SRTAliveListener,Runnable
{
	private static final String TAG="Jane_Doe";
	public static final int ACCEPTED = 0;
	public static final int FAILED = 1;
	public static final int REFUSED = 2;
	/**
	 * Receives the events forwarded by mSRTDEListener; set by setInfoListener, and while it is
	 * null those events are dropped.
	 */
	SRTDEListener mListener;
	private OnSearchListener mOnSearchListener=null;
	private InetAddress mLocalAddress=null;
	/**
	 * Never negative, because setSearchPramas turns a negative wait into 0.
	 */
	private long mSearchTime=0;
	private Thread searchAPThread=null;

	public interface SRTServiceClientListener
	{
		public void onConnected(String from);
		public void onRecovered(String from);
		public void onDisconnected();
		public void onInterrunpted();
	}
	/**
	 * Receives the liveness callbacks below; while null they are ignored.
	 */
	protected SRTServiceClientListener listener =null;
	
	private String mClientVersion="";
	
	/**
	* Forwards service events to the info listener, if one is set.
	*/
	private SRTDEListener mSRTDEListener =new SRTDEListener()
	{
		public void onDisConnected(SRTDEService s,String reason)
		{

			if(mListener !=null)
				mListener.onDisConnected(s,reason);

		}
		public void onInterrupted(SRTDEService s, String reason)
		{
			if(mListener !=null)
			{
				mListener.onInterrupted(s, reason);
			}
		}


		// With no info listener set, queries are answered with null.
		public String onQueryInfo(String type)
		{
			if(mListener !=null)
				return mListener.onQueryInfo(type);
			else
				return null;
		}


		public void onReceiveInfo(String type, String data, String from)
		{
			if(mListener !=null)
				mListener.onReceiveInfo(type, data, from);

		}
	};
	
	private boolean connectFirst=false;

	/**
	 * Maps a service point name to its ServicePoint, while spNames holds the same names in list
	 * order for index access; clearSP and removeSP change both together.
	 */
	protected HashMap servicePoints =new HashMap();
	protected List spNames =new ArrayList();
	/**
	 * Services keyed by service name, so adding a service with a name already present replaces the
	 * earlier one; disconnect and stop call exit on every entry.
	 */
	protected HashMap mServices =new HashMap();

	public SRTDEServiceClient()
	{
		listener=null;
		connectFirst=false;
	}
  
	public abstract void findSPs(long searchTime,OnSearchListener listener);
	
	public abstract void findSPs(long searchTime,OnSearchListener listener,InetAddress localAddress);
	
	public void addService(SRTDEService s)
	{
		mServices.put(s.getServiceName(), s);
	}

	protected void clearSP()
	{
		servicePoints.clear();
		spNames.clear();
	}
	
	//check num.
	public void setCheckNum(int checkNum)
	{

	}

	public Device findDongle(long searchTime, int checkNum)
	{
		return null;
	}
	
	public ConnectResponce connectSP(Device dongle, long timeout,String nickname)
   {
		disconnect();
		
		ServicePoint sp= dongle.getPoint();
		// A device without a point returns FAILED and connects nothing, though the disconnect
		// above has already run.
		if(sp !=null)
		{
			List serviceList= dongle.getService();
        	// Stops at the first service that does not connect: for names "a" and "b" where "b"
        	// fails, the result for "b" is returned, "a" stays registered and connected, and
        	// stopListen is not called.
        	for (int i=0;i<serviceList.size();i++)
        	{
        		SRTDEService service=new SRTDEService((String)serviceList.get(i));
		        addService(service);
		        // The forwarding listener is attached before connectService runs for this service.
		        service.setListener(mSRTDEListener);
		        
		        // The nickname is passed as the params argument, together with the version set by
		        // setClientVersion.
		        ConnectResponce ret = connectService(sp,service, timeout,nickname,mClientVersion);
		        if(ret != ConnectResponce.CONNECTED)
		        	return ret;
        	 }
        
		   stopListen();
			return ConnectResponce.CONNECTED;
	   }
		return ConnectResponce.FAILED;
   }

	protected void stopListen() {
	}
	protected void startListen() {
	}
	protected abstract ConnectResponce connectService(ServicePoint sp, SRTDEService service, long timeout,String params,String version);
	
	/**
	 * Exits every registered service, then calls startListen; the result is true in every case.
	 */
	public boolean disconnect()
    {
        SRTDEService service;
        Collection values= mServices.values();
        Iterator iterator= values.iterator();

        while(iterator.hasNext())
        {
            service=(SRTDEService)iterator.next();
            service.exit();
        }

        startListen();
		return true;
    }
	
	/**
	 * Same exits as disconnect, but without startListen.
	 */
	public void stop()
	{
		SRTDEService service;
		Collection values= mServices.values();
		Iterator iterator= values.iterator();

		while(iterator.hasNext())
		{
			service=(SRTDEService)iterator.next();
			service.exit();
		}
	}
	
	/**
	 * get the number of the SP which is found by calling findSPs()
	 */
	public int getSPCount()
	{
		return servicePoints.size();
	}

	/**
	 * get the name of the SP which is found by calling findSPs()
	 * @param index -- the index of the sp.
	 */
	public String getSPName(int index)
	{
		// An index outside spNames throws IndexOutOfBoundsException.
		return (String)spNames.get(index);
	}

	/**
	 * get all names of the SP which is found by calling findSPs()
	 */
	public List getSPNames()
	{
		// Returns the live list, so a later clearSP or removeSP changes what the caller holds.
		return spNames;
	}

	/**
	 * get SRT Service by name
	 * @Return null if name is null or the service not exist
	 */
	public SRTDEService getSRTDEService(String name)
	{
		return (SRTDEService)mServices.get(name);
	}

	/**
	 * get SRT ServicePoint by name
	 * @Param SP's name
	 * @Return if not exist return null
	 */
	public ServicePoint getServicePoint(String spName)
	{
		if(!servicePoints.containsKey(spName))
			return null;
		else
			return (ServicePoint)servicePoints.get(spName);
	}

	protected void removeSP(String spName)
	{
		servicePoints.remove(spName);
		// List.remove(Object) removes only the first equal name.
		spNames.remove(spName);
	}

	public void onAlive(String from) {
		if(listener != null)
			listener.onConnected(from);
	}

	public void onRecovered(String from) {
		if(listener != null)
			listener.onRecovered(from);
	}
	
	/**
	 * The from argument is dropped, because onDisconnected takes none.
	 */
	public void onDisConnected(String from) {
		if(listener != null)
			listener.onDisconnected();
	}

	/**
	 * Unlike onDisConnected, a dead link first exits all services and restarts listening, and only
	 * then tells the listener.
	 */
	public void onDead(){
        disconnect();
        if(listener != null){
        	listener.onDisconnected();
        }
    }
	protected abstract void waitForSPs();

	public void setConnectFirst(boolean connectFirst)
	{
		this.connectFirst = connectFirst;
	}

	public void setInfoListener(SRTDEListener listener)
	{
	    mListener =listener;
	}

	public void setListener(SRTServiceClientListener olisten)
	{
		listener = olisten;
	}
	
	public void setClientVersion(String version)
	{
		mClientVersion=version;
	}
	
	/**
	 * Stores the values that run reads, so it has to be called before start.
	 */
	public void setSearchPramas(OnSearchListener listener,long waitTime,InetAddress localAddress)
	{
		mOnSearchListener=listener;
		mLocalAddress=localAddress;
		
		if(waitTime < 0){
			 mSearchTime=0;
		}else{
			 mSearchTime=waitTime;
		}
	}
	
	public void start()
	{
		// Each call creates and starts a new search thread; a thread started earlier is not
		// checked or stopped.
		searchAPThread=new Thread(this);
		searchAPThread.start();
	}

	public void onInterrupted() {
		if(listener != null)
			listener.onInterrunpted();
	}

	@Override
	public void run() {
		findSPs(mSearchTime,mOnSearchListener,mLocalAddress);
		waitForSPs();
	}

}
