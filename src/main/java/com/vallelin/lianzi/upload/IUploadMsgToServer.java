package com.vallelin.lianzi.upload;

import android.content.Context;

/**
 * Both implementations shown always return true, even when sending fails.
 */
public interface IUploadMsgToServer {
	/*
	 * do upload msg to sever
	 * @param caller
	 *        msg caller like:videoplayer
	 * @param msgType
	 *        like:err,warning,
	 * @param msg
	 *        error msg          
	 */
	public boolean doPushMsg(Context context,String caller,String msgType,String msg);
}
