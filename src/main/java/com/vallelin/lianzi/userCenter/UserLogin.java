/*
 * Signs the user in. Tapping the login area with both fields filled starts a LoginTask, which
 * shows a progress dialog and calls the user service in the background. It then either closes the
 * screen or shows the failure in the same dialog. The dialog and its views are built in onCreate,
 * so the task relies on onCreate having run first. The back button, login area and register link
 * share one click listener that switches on the view id.
 */
package com.vallelin.lianzi.userCenter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelin.lianzi.NewMobileActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.lianzi.util.CommonUtil;
import com.obbetia.framework.skysdk.util.MD5Util;
import com.obbetia.webSDK.factory.WebSimpleFactory;
import com.obbetia.webSDK.webservice.user.SkyUserResultDomain;

/**
 * The user centre's sign-in: account and password go to the web SDK's user service (the password
 * as its MD5, as RegisterActivity registers it); a new user registers from here.
 */
public class UserLogin extends NewMobileActivity {

	EditText account;
	EditText password;
	Dialog mTips;
	ImageView loading;
	ImageView statusImage;
	TextView statusText;
	AnimationDrawable loadingDrawable;

	private View.OnClickListener myOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each click first guards the view against a quick second tap.
			CommonUtil.perhibitMultiClickOfView(v);
			switch (v.getId()) {
			case R.id.top_back_btn:
				UserLogin.this.onBackPressed();
				break;
			case R.id.login_pan:
				// Both fields are trimmed, so spaces at either end of a password are not sent. An
				// empty field makes the tap do nothing.
				String a = account.getText().toString().trim();
				String p = password.getText().toString().trim();
				if (!TextUtils.isEmpty(a) && !TextUtils.isEmpty(p)) {
					new LoginTask(a, p).execute();
				}
				break;
			case R.id.register:
				startActivity(new Intent(UserLogin.this, RegisterActivity.class));
				break;
			default:
				break;
			}
		}
	};

	class LoginTask extends AsyncTask<Void, Void, Boolean> {
		private final String mAccount;
		private final String mPassword;

		public LoginTask(String account, String password) {
			mAccount = account;
			mPassword = password;
		}

		@Override
		public void onPreExecute() {
			// The dialog was made not cancelable in onCreate, so it stays up while the request
			// runs.
			mTips.show();
			loadingDrawable.start();
			loading.setVisibility(View.VISIBLE);
			statusImage.setVisibility(View.GONE);
			statusText.setText(R.string.completing_login);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs on the background thread because the login is a network call.
			WebSimpleFactory factory = WebSimpleFactory.getInstance("dev.service.example");
			SkyUserResultDomain domain = factory.createSkyUserService().login(mAccount, MD5Util.getMD5String(mPassword));
			// A null reply and a reply without success both count as failure.
			return domain != null && domain.success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			loadingDrawable.stop();
			loading.setVisibility(View.GONE);
			statusImage.setVisibility(View.VISIBLE);
			if (result) {
				mTips.dismiss();
				// Success dismisses the dialog and closes the sign-in screen.
				finish();
			} else {
				statusImage.setImageResource(R.drawable.action_fail);
				statusText.setText(R.string.login_failed);
				// On failure the dialog stays up with the failure icon and text, and becoming
				// cancelable lets the user dismiss it and try again.
				mTips.setCancelable(true);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.user_login);
		ImageView tbLeftItem = (ImageView) getTBLeftItem();
		tbLeftItem.setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.title_back));
		tbLeftItem.setOnClickListener(myOnclick);
		getTBRightItem().setVisibility(View.GONE);
		((TextView) getTBMiddleText()).setText(R.string.login_label);

		account = (EditText) findViewById(R.id.account_edit);
		password = (EditText) findViewById(R.id.account_pwd);
		findViewById(R.id.login_pan).setOnClickListener(myOnclick);
		findViewById(R.id.register).setOnClickListener(myOnclick);

		mTips = new Dialog(this, R.style.tipDialog);
		View tipView = View.inflate(this, R.layout.dia_tips, null);
		mTips.setContentView(tipView);
		// Stays not cancelable until a login fails.
		mTips.setCancelable(false);
		loading = (ImageView) tipView.findViewById(R.id.tips_loading);
		statusImage = (ImageView) tipView.findViewById(R.id.login_status_img);
		statusText = (TextView) tipView.findViewById(R.id.tips_content);
		// The loading image's drawable must be an AnimationDrawable, or this cast throws.
		loadingDrawable = (AnimationDrawable) loading.getDrawable();
	}
}
