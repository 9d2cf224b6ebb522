/*
 * Base type for uploaders that restates the interface's push method as abstract and adds a module
 * name constant.
 */
package com.vallelin.lianzi.upload;

import android.content.Context;

public abstract class AbsUploadMsgToServer implements IUploadMsgToServer{
	public static final String MODULE_EXCEPTION = "CRASHHANDLER";
	public abstract boolean doPushMsg(Context context,String caller,String msgtype,String msg);
}
