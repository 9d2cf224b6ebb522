/*
 * Changes the current user's password from three fields: the old password, the new one and a
 * repeat. enter runs checkValidate first and only then posts the user name, old password and new
 * password to the user-update endpoint. The server's response body, read as a boolean, decides
 * whether it shows success and closes the screen or reports a wrong old password. onCreate assigns
 * the three fields, and enter reads them.
 */
package com.vallelin.lianzi;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.login.UserInfo;
import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.login.core.ValidationUtil;
import com.vallelin.utils.ApiParams;
import com.vallelin.utils.ApiUtils;
import com.vallelin.utils.Log;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.apache.http.Header;

public class UpdatePwdActivity extends NewMobileActivity {
	MaterialEditText update_old_pwd;
	MaterialEditText update_new_pwd;
	MaterialEditText update_re_new_pwd;

	/**
	 * Checks run in a fixed order, and the first failure shows its own toast and skips the rest,
	 * so at most one message appears. The method returns true only when all three fields pass
	 * isPassword and the new password equals the repeat. Example: if the new password is "abc123"
	 * and the repeat is "abc124", both valid, the result is the renewpwd_error toast and false.
	 */
	public boolean checkValidate(Editable old, Editable nnew, Editable renew) {
		boolean checked = false;
		if (old == null || !ValidationUtil.isPassword(old.toString()))
			ToastUtil.showToast(UpdatePwdActivity.this, getString(R.string.old_pwd_error), 0);
		else if (nnew == null || !ValidationUtil.isPassword(nnew.toString()))
			ToastUtil
					.showToast(UpdatePwdActivity.this, getString(R.string.new_pwd_error), 0);
		else if (renew == null || !ValidationUtil.isPassword(renew.toString()))
			ToastUtil.showToast(UpdatePwdActivity.this,
					getString(R.string.re_newpwd_error), 0);
		else if (!nnew.toString().equals(renew.toString()))
			ToastUtil.showToast(UpdatePwdActivity.this, getString(R.string.renewpwd_error), 0);
		else
			checked = true;
		return checked;
	}

	public void enter(View v) {
		final Editable old = update_old_pwd.getEditableText();
		final Editable nnew = update_new_pwd.getEditableText();
		Editable renew = update_re_new_pwd.getEditableText();
		// The repeated password is used only for this check and is never sent to the server.
		if (checkValidate(old, nnew, renew))
			ApiUtils.post(ServerAddressConstants.getQQLZUserupdate(),
					new ApiParams()
							.with(getString(R.string.json_name_username),
									UserInfo.getCurUser().getName())
							.with(getString(R.string.json_name_oldpwd),
									old.toString())
							.with(getString(R.string.json_name_newpwd),
									nnew.toString()),
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							Log.e("UpdatePwdActivity",
									"onSuccess.result:"
											+ new String(responseBody));
							// parseBoolean returns true only for the text "true", ignoring case.
							// Any other body, including an empty one, is treated as a rejected old
							// password.
							if (Boolean.parseBoolean(new String(responseBody))) {
								ToastUtil.showToast(UpdatePwdActivity.this,
										getString(R.string.change_success), 0);
								// The screen closes only on success, so after a rejection the user
								// can correct the fields and retry.
								finish();
							} else
								ToastUtil.showToast(UpdatePwdActivity.this,
										getString(R.string.old_pwd_wrong), 0);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							Log.e("UpdatePwdActivity", "onFailure.throwable:"
									+ error);
							// This handler covers network errors and HTTP error responses, which
							// differ from a server-side rejection and get a separate message.
							ToastUtil.showToast(UpdatePwdActivity.this,
									getString(R.string.change_failure), 0);
						}
					});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_update_pwd);
		// 标题
		((TextView) getTBMiddleText()).setText(R.string.title_update_pwd);
		((ImageView) getTBLeftItem()).setImageDrawable(BitmapGray
				.getPhotoDrawable(this, R.drawable.btn_bar_back_white));
		// findViewById finds these views only after setContent has inflated the layout above.
		update_old_pwd = (MaterialEditText) findViewById(R.id.update_old_pwd);
		update_new_pwd = (MaterialEditText) findViewById(R.id.update_new_pwd);
		update_re_new_pwd = (MaterialEditText) findViewById(R.id.update_re_new_pwd);
	}
}
