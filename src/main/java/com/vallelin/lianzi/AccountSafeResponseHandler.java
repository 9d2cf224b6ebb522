/*
 * Handles the baby-info reply for the account screen. On success it copies nickname, birth date,
 * sex and parent from the JSON into the activity's BabyInfo. It also points the avatar at the
 * local file and downloads the poster there when one is given, then saves the user info, redraws
 * the name row and saves the session cookies. Both outcomes queue a progress hide 50 ms later, and
 * failure also shows a connection-failed toast.
 */
package com.vallelin.lianzi;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vallelin.login.UserInfo;
import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.Log;
import com.vallelin.utils.SessionUtil;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

class AccountSafeResponseHandler extends AsyncHttpResponseHandler {

	final AccountSafeActivity activity;
	
	AccountSafeResponseHandler(AccountSafeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bytes,
			Throwable error) {
		Log.e("onFailure", "resfreshandler localBabyInfo:" + activity.bi);
		ToastUtil.showToast(activity, activity.getString(R.string.connect_failed), Toast.LENGTH_SHORT);
		activity.progressHanlder.sendEmptyMessageDelayed(
				AccountSafeActivity.MSG_PROGRESS_HIDE, 50);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		activity.progressHanlder.sendEmptyMessageDelayed(
				AccountSafeActivity.MSG_PROGRESS_HIDE, 50);
		// Decodes the body with the platform default charset.
		String result = new String(response);
		Log.e("ahrh_getinfo", "ahrh_getinfo onSuccess:" + result
				+ " ,localBabyInfo:" + activity.bi);
		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject jobj = JSONObject.parseObject(result);
				activity.bi.nickname = jobj.getString("b_nkname");
				activity.bi.born = jobj.getString("b_birthdate");
				activity.bi.gender = jobj.getString("b_sex");
				String poster = jobj.getString("b_poster");
				// The avatar path is set even when no poster is given, and the download below is
				// asynchronous, so the file may not exist yet.
				activity.bi.avatar = activity.avatarPath;
				if (poster != null) {
					FinalHttp fh = new FinalHttp();
					// Only the download's success is logged; a failed download leaves no trace
					// here.
					fh.download(
							ServerAddressConstants.getPicAddress(jobj
									.getString("b_poster")), activity.avatarPath,
							new AjaxCallBack<File>() {
								@Override
								public void onSuccess(File t) {
									Log.e("onSuccess", "File:" + t);
								}

								@Override
								public void onLoading(long count, long current) {

								}
							});
				}

				String parent = jobj.getString("b_parent");
				activity.bi.parent = parent;

				// Persists the updated user and baby fields before the name row is rebuilt.
				UserInfo.writeInReference();
				// Same naming rule as onCreate, falling back to the parent string when the
				// nickname is empty.
				String name = TextUtils.isEmpty(activity.bi.nickname) ? activity.getString(R.string.parent)
						: activity.bi.nickname
						+ (("m".equals(activity.bi.parent)) ? "的妈妈" : ("f"
								.equals(activity.bi.parent)) ? "的爸爸" : "");
				activity.account_name_text.setText(name);

				SessionUtil.saveValidateCookies();
			}
		} catch (Exception ex) {
			Log.e("ahrh_getinfo", "ahrh_getinfo parse error:" + ex);
		}
	}
}
