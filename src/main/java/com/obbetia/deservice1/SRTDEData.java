/*
 * Wraps one JSON object as a message of key/value pairs and converts it to and from text and
 * bytes; it also converts lists of such messages to and from a JSON array. Parse and put errors
 * are caught and printed rather than thrown. A parsing constructor then leaves an empty object, a
 * putter leaves the key as it was, and a getter returns a sentinel value.
 */
package com.obbetia.deservice1;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SRTDEData {
	
	 private JSONObject spString;

	 public SRTDEData(){
		 spString = new JSONObject();
	 }

	 /**
	  * Starts from an empty object, so unparsable text yields an empty message rather than none.
	  */
	 public SRTDEData(String jsonStr){
		 spString = new JSONObject();
		 try {
			spString=new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	 }
	 
	 /**
	  * Keeps the given object itself, so addValue also changes the caller's JSONObject, and
	  * getObject returns that same object.
	  */
	 public SRTDEData(JSONObject Json){
		 spString=Json;
	 }
	 
	 /**
	  * Decodes the first _size bytes with the platform default charset, the same one toByteArray
	  * uses, so a message round-trips between the two; bad JSON gives an empty message.
	  */
	 public SRTDEData(byte[] pkg, int _size){
		String dataStr = new String(pkg, 0, _size);
		spString = new JSONObject();
		try {
			spString=new JSONObject(dataStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	 }
	 
	 /**
	  * Returns null when the text is not a JSON array. Elements that are not objects are skipped,
	  * so for [{"a":1},2] the list holds one entry.
	  */
	 public static List createList(String ListString ){
		JSONArray JsonArray = null;
		try {
			JsonArray = new JSONArray(ListString);
		} catch (JSONException e1) {
			JsonArray=null;
			e1.printStackTrace();
		}
		
		if (JsonArray!=null) {
	
		    List list = new ArrayList();
		    for (int i=0;i<JsonArray.length();i++){    
		        JSONObject JsonStr = null;
				try {
					JsonStr = JsonArray.getJSONObject(i);
				} catch (JSONException e) {
					JsonStr=null;
					e.printStackTrace();
				}
		         
			    if (JsonStr!=null) {
			    	SRTDEData data=new SRTDEData(JsonStr);
			        list.add(data);  
			    }
		    }
	
		    return list;
		}
		else{
			return null;
		}
	 }
	 

	 /**
	  * Every element must be an SRTDEData, or the cast throws; each element contributes its own
	  * JSONObject.
	  */
	 public static String createListString(List listSRTDEData){
           JSONArray JsonArray = new JSONArray();
           
           for (int i=0;i<listSRTDEData.size();i++){
        	   SRTDEData NewData=(SRTDEData) (listSRTDEData.get(i));
        	   JSONObject NewObject=NewData.getObject();
        	   JsonArray.put(NewObject);
           }
           
           return JsonArray.toString();
	 }
	 
	 public static void main(String[] args) {
		    SRTDEData data = new SRTDEData();
		    data.addValue("key1", 1);
		    data.addValue("key2", false);
		    data.addValue("key3", .01);
		    Log.i("hq", "data.toString()" + data.toString());

		 
		    SRTDEData data2=new SRTDEData(data.toString());
	 		System.out.println(data2.getStringValue("key1"));	
	}

	 /**
	  * org.json refuses NaN and infinite doubles, so such a value is dropped and the key stays as
	  * it was.
	  */
	 public void addValue(String key, double value){
		if(spString != null){
			try {
				spString.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	 }
	 
	 public void addValue(String key, float value){
		if(spString != null){
			try {
				spString.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	 }
	 
	 public void addValue(String key, int value){
		if(spString != null){
			try {
				spString.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		 
	 }
	 
	 public void addValue(String key, String value){
		if(spString != null){
			try {
				spString.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	 }
	 
	 /**
	  * A null list stores an empty string under the key instead of an array; otherwise the
	  * elements go into a new JSONArray in list order.
	  */
	 public void addValue(String key, List Data){
		 if (Data!=null) {
			 JSONArray JsonArray = new JSONArray();
			    for (int i=0;i<Data.size();i++){ 
			     try {
						JsonArray.put(i,Data.get(i));
					} catch (JSONException e) {
						e.printStackTrace();
						
					}
			    }
			 
			 addValue(key, JsonArray);
		 }
		 else{
			 addValue(key,"");
		 }
	 }
	 
	 public void addValue(String key, JSONArray Data){
	    if(spString != null){
		   try {
			   spString.put(key,Data);				
		   } 
	       catch (JSONException e) {
	       e.printStackTrace();
	       }
        }
     }
	 
	 public void addValue(String key,JSONObject Data){
	    if(spString != null){
		  try {
			spString.put(key,Data);
		  } 
	      catch (JSONException e) {
		   e.printStackTrace();
		  }
	    }
	 }
	 
	 public void addValue(String key, boolean value){
		if(spString != null){
			try {
				spString.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	 }

	 /**
	  * A missing or non-boolean key also returns false, so use hasValue to tell that case apart
	  * from a stored false.
	  */
	 public boolean getBooleanValue(String key) {
			boolean valueBoo = false;
			if(spString != null){
				try {
					valueBoo = spString.getBoolean(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return valueBoo;
		}

	 /**
	  * NaN marks a missing or unreadable number; test for it with Double.isNaN, not ==.
	  */
	 public double getDoubleValue(String key){
		double valueDou = Double.NaN;
		if(spString != null){
			try {
				valueDou = spString.getDouble(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return valueDou;
	 }
	 
	 /**
	  * Integer.MIN_VALUE marks a missing or unreadable key, so a stored value of Integer.MIN_VALUE
	  * cannot be told apart from a missing one.
	  */
	 public int getIntValue(String key){
		 int valueInt = Integer.MIN_VALUE;
		 if(spString != null){
			 try {
				valueInt = spString.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 }
		 return valueInt;
	 }

	 public JSONObject getObject(){
	    return 	spString;
	 }

	 /**
	  * Returns null for a missing key, and the services rely on this to ignore messages that lack
	  * the expected field.
	  */
	 public String getStringValue(String key){
		 String valueString = null;
		 if(spString != null){
			 try {
				valueString = spString.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 }
		 return valueString;
	 }

	 public boolean hasValue(String key){
		 return spString.has(key);
	 }

	 public void removeValue(String key){
		 spString.remove(key);
	 }
	 
	 public byte[] toByteArray(){
		 return toString().getBytes();
	 }
	 
	 @Override
	 public String toString(){
		 String str = "";

		 if(spString != null){
			 str = null;
			try {
				str = spString.toString();
			} catch (Exception e) {
			}
		 }
		    return str;
	}
}
