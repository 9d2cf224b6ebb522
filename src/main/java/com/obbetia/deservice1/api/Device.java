/*
 * Represents one discovered device, built from a ServicePoint, a name, a version, a
 * comma-separated service list and a type. Instances come from two places: a search reply through
 * createDevice(message, point), or the JSON text that toString writes, through
 * createDevice(String). The constructor always takes the IP from the point's spDesc. init can
 * later overwrite the name, type and IP, and initService appends to the service list.
 */
package com.obbetia.deservice1.api;

import com.obbetia.deservice1.SRTDEData;
import com.obbetia.deservice1.data.ServicePoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Device {

	private ServicePoint mPoint;
	private String mName ;
	private String mVersion ;
	private String mType ;
	private String mIp ;
	/**
	 * Holds the service names as strings; initService appends without clearing, so each call adds
	 * to what is already there.
	 */
	private List mService = new ArrayList<>();
	
	private Device() {
	}
	
	/**
	 * point must be non-null, because the IP is read from its spDesc right away.
	 */
	public Device(String name, String version, String service, String type, ServicePoint point) {
	    mPoint = point;
	    mName = name;
	    mVersion = version;
	    initService(service);
	    mIp = mPoint.spDesc;
	    mType = type;
	}
	
	
	public String getIp() {
        return mIp;
    }

    public String getName() {
        return mName;
    }

    public ServicePoint getPoint() {
        return mPoint;
    }

    public List getService() {
        return mService;
    }

    public String getType() {
        return mType;
    }

    public String getVersion() {
        return mVersion;
    }

    /**
     * Returns null unless the outer message has type "search" and cmd "FINDSP". The "param" value
     * is parsed as a second SRTDEData that holds the device fields.
     */
    public static Device createDevice(String message, ServicePoint point){	    
        Device de = null;
        SRTDEData srtdeData = new SRTDEData(message);
        if(!"search".equals(srtdeData.getStringValue("type")) ||
                !"FINDSP".equals(srtdeData.getStringValue("cmd"))){
            return de;
        }
        String params = srtdeData.getStringValue("param");
        SRTDEData data = new SRTDEData(params);
        String name = data.getStringValue("name");        
        String version = data.getStringValue("version");
        String service = data.getStringValue("servicesName");        
        String type = data.getStringValue("deviceType");   
        de = new Device(name, version, service, type, point);
        return de;
    }
	
    /**
     * Each key is read in its own try, so a missing key only leaves that field null. The result is
     * null when the text is not JSON or has no "point" key. The "ip" key that toString writes is
     * not read back, because the constructor takes the IP from the point.
     */
    public static Device createDevice(String device) {
        Device result = null;
        JSONObject obj = null;
        String point = null;
        String name = null;
        String version = null;
        String servicesName = null;
        String type = null;        
        try {
            obj = new JSONObject(device);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(obj == null)
            return result;        
        
        try {
            point = obj.getString("point");
        } catch (JSONException e) {            
            e.printStackTrace();
        }
        
        try {
            name = obj.getString("name");
        } catch (JSONException e) {            
            e.printStackTrace();
        }
        
        try {
            version = obj.getString("version");
        } catch (JSONException e) {            
            e.printStackTrace();
        }
        
        try {
            servicesName = obj.getString("servicesName");
            // toString writes the service list as its text, "[a, b]"; the constructor takes "a,b".
            if (servicesName.startsWith("[") && servicesName.endsWith("]")) {
                // Example: "[1, 2]" becomes "1, 2" and then "1,2", which initService splits into
                // "1" and "2".
                servicesName = servicesName.substring(1, servicesName.length() - 1).replace(", ", ",");
            }
        } catch (JSONException e) {            
            e.printStackTrace();
        }
        
        try {
            type = obj.getString("type");
        } catch (JSONException e) {
            
            e.printStackTrace();
        }
        
        if (point != null) {
            result = new Device(name, version, servicesName, type, ServicePoint.createFromString(point));
        } 
        return result;
    }
	
	// Format: "ip" or "name|type|ip"; empty fields keep the current value
	public void init(String deviceName){
		System.out.println("tv name: "+deviceName);
		// split takes a regex, so the pipe is escaped. Trailing empty fields are dropped, so
		// "TV|box|" gives two parts and changes nothing, as does any part count other than one or
		// three.
		String[] menbers=deviceName.split("\\|");
		if(menbers.length==1){
			mIp=menbers[0];
		}
		if(menbers.length==3){
			if(!menbers[0].equals("")){
				mName=menbers[0];
			}
			if(!menbers[1].equals("")){
				mType=menbers[1];
			}
			if(!menbers[2].equals("")){
				mIp=menbers[2];
			}
		}
	}
	// Comma-separated service list, e.g. 1,2,3
	public void initService(String deviceService){
		if(deviceService==null){
			return;
		}
		// Example: "1,2,3" adds "1", "2" and "3"; a trailing comma adds no empty entry, but a
		// leading one does.
		String[] services=deviceService.split(",");
		for(int i=0;i<services.length;i++){
			mService.add(services[i]);
		}
	}

	@Override
	public String toString() {
	    JSONObject result = new JSONObject();	    
	    try {
            result.put("point", mPoint.toString());
        } catch (JSONException e) {
            
            e.printStackTrace();
        }
	    try {
            result.put("name", mName);
        } catch (JSONException e) {
            
            e.printStackTrace();
        }
	    try {
            result.put("version", mVersion);
        } catch (JSONException e) {
            
            e.printStackTrace();
        }
	    try {
            result.put("servicesName", mService);
        } catch (JSONException e) {
            
            e.printStackTrace();
        }
	    try {
            result.put("ip", mIp);
        } catch (JSONException e) {            
            e.printStackTrace();
        }
	    try {
            result.put("type", mType);
        } catch (JSONException e) {
            
            e.printStackTrace();
        }
		return result.toString();
	}
}
