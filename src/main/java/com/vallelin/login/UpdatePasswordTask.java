/*
 * Posts the new password for the activity's mobile number to the server, off the main thread, and
 * reports the outcome as one message to the activity's handler. The code is 1 when the response
 * body is exactly "1" and 2 for any other body. It is 3 when an exception is thrown, and then the
 * exception also travels in msg.obj.
 */
package com.vallelin.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.vallelin.login.core.HttpClients;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class UpdatePasswordTask implements Runnable {
	final InputPasswordActivity activity;
	UpdatePasswordTask(InputPasswordActivity ac) {
		activity = ac;
	}
	@Override
	public void run() {
		Message msg = new Message();
		try {
			String password = activity.password_edit.getText()
					.toString();
			HttpClients clients = new HttpClients(activity);
			// The connection and socket timeouts are both 8000 ms, so a stalled request throws and
			// ends in code 3 instead of waiting indefinitely.
			clients.getHttpClient().getParams()
					.setParameter("http.connection.timeout", 8000);
			clients.getHttpClient().getParams()
					.setParameter("http.socket.timeout", 8000);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile_no",
					activity.mobile_no));
			params.add(new BasicNameValuePair("password", password));
			String result = clients.doPost(activity.update_password_http, params);
			io.vov.vitamio.utils.Log.i(result);
			if ("1".equals(result)) {
				msg.what = 1;
				// On success, the number and the new password are saved in the "QQAuth"
				// preferences; commit writes synchronously, and this code runs off the main
				// thread.
				SharedPreferences.Editor mEditor = activity.getSharedPreferences("QQAuth", Context.MODE_PRIVATE).edit();
				mEditor.putString("mobile_no", activity.mobile_no);
				mEditor.putString("password", password);
				mEditor.commit();
			} else {
				msg.what = 2;
			}
		} catch (Exception e) {
			msg.what = 3;
			msg.obj = e;
			e.printStackTrace();
		}
		// This is reached on every path, and each path assigns msg.what first, so the activity
		// always gets exactly one result message.
		activity.updatePasswordHandler.sendMessage(msg);
	}
}
