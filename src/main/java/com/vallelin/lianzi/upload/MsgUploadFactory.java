/*
 * Hands out message uploaders by type, keeping one cached instance per type in a concurrent map.
 */
package com.vallelin.lianzi.upload;

import java.util.concurrent.ConcurrentHashMap;

/**
 *    信息Upload的工厂
 *
 */
public class MsgUploadFactory {

	public enum UPLOADTEPY {
		TYPE_ALARM
	}

	private static ConcurrentHashMap uploaderCache = new ConcurrentHashMap();
	
	public static IUploadMsgToServer getUploader(UPLOADTEPY uploadType){
		IUploadMsgToServer uploader = null;
	    switch(uploadType){
	    case TYPE_ALARM:
	    	  // The first call for TYPE_ALARM creates an AlarmUploadMsgToServer; later calls get
	    	  // the cached one back, and the put just stores it again.
	    	  uploader = (IUploadMsgToServer) uploaderCache.get(uploadType);
	    	  if(uploader == null){
	    		  uploader = new AlarmUploadMsgToServer();
	    	  }
	    	  uploaderCache.put(uploadType, uploader);
	    	  break;
	    }
        return uploader;
	}

}
