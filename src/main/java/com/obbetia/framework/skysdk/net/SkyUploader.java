/*
 * Binds a listener to an upload plugin chosen by the subclass, then forwards call and upload to
 * that plugin and passes the stored listener with each upload.
 */
package com.obbetia.framework.skysdk.net;

import com.vallelin.lianzi.util.LogUtil;

public abstract class SkyUploader {

	SkyUploadPlugIn uploader;
	SkyUploadListener uploadListener;
	
	
	
	public SkyUploader(SkyUploadListener aUploadListener, final String aType, final String aPluginName) {
		super();
		this.uploadListener = aUploadListener;
		// getUploaderPlugIn runs from this constructor, before the subclass's own field
		// initializers. If it returns null, call and upload throw NullPointerException.
		this.uploader = getUploaderPlugIn(aType,aPluginName);
		if (uploader == null) {
			LogUtil.e("TaskPlugIn for type " + aType + " not found");
		}
	}
	
	public abstract SkyUploadPlugIn getUploaderPlugIn(final String aType,final String aPluginName);
	
	public void call(SkyTaskManagerCmd aCmd, String aUrl, int aRequestType) {
		uploader.call(aCmd, aUrl, aRequestType);
	}

	public void upload(String aFrom, int aType) {
		uploader.upload(aFrom, aType, uploadListener);
	}
	
}
