package com.vallelin.lianzi.log.upload;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.vallelin.lianzi.MainActivity;
import com.vallelin.lianzi.log.LogPackImpl;
import com.vallelin.lianzi.log.upload.bean.LogMessage;
import com.vallelin.lianzi.util.UtilClass;
import com.vallelin.utils.UserUtils;

/**
 * Sends messages to the log server as one-field records (the message as JSON) of the packet
 * "LogMessage".
 */
public class LogSubmit {

	public void submitMessage(LogMessage message) {
		new LogPackImpl("LogMessage").log(new String[] { JSON.toJSONString(message) });
	}

	/** A message of this app and user that carries one key and value, e.g. "state" "start". */
	public void submitMessage(Context context, String key, String value) {
		LogMessage message = new LogMessage();
		message.version = UtilClass.getVersionName(context);
		message.user = UserUtils.getUserName();
		message.uid = MainActivity.phoneUuid;
		message.ext.data.put(key, value);
		submitMessage(message);
	}
}
