/*
 * Describes a service point by name, descriptor text and integer version, and converts it to and
 * from JSON with the keys "spDesc", "spName" and "version". Device takes its IP from spDesc and
 * stores this toString text under its own "point" key.
 */
package com.obbetia.deservice1.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于各个SPDesc参数描述结构
 *        name:用于标识DE名称
 *     SPDesc:用于标识小平台访问地址
 *     version:小平台版本
 */
public class ServicePoint {
    public String spName;
    public String spDesc;
    public int version;
    
    
    public ServicePoint() {
    }
    
    /**
     * Never returns null: text that is not JSON gives an empty point, and each missing key leaves
     * its field null or 0, because each read has its own try.
     */
    public static ServicePoint createFromString(String data) {
        ServicePoint sp = new ServicePoint();
        
        JSONObject obj = null;
        try {
            obj = new JSONObject(data);
        } catch (JSONException e) {           
            e.printStackTrace();
        }
        
        if (obj != null) {
            try {
                sp.spDesc = obj.getString("spDesc");
            } catch (JSONException e) {                
                e.printStackTrace();
            }
            try {
                sp.spName = obj.getString("spName");
            } catch (JSONException e) {                
                e.printStackTrace();
            }
            try {
                sp.version = obj.getInt("version");
            } catch (JSONException e) {                
                e.printStackTrace();
            }
        }
        
        return sp;
    }
    
    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        
        // org.json drops a key whose value is null, so a null spDesc or spName is absent from the
        // text and reads back as null.
        try {
            obj.put("spDesc", this.spDesc);
        } catch (JSONException e) {            
            e.printStackTrace();
        }
        
        try {
            obj.put("spName", this.spName);
        } catch (JSONException e) {            
            e.printStackTrace();
        }
        
        try {
            obj.put("version", this.version);
        } catch (JSONException e) {            
            e.printStackTrace();
        }
        
        return obj.toString();
    }
}
