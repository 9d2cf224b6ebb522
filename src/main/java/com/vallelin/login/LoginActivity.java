/*
 * Signs the user in with a mobile number and password or with a QQ account, and also starts a
 * WeChat authorisation request. Each sign-in path fills pending and then calls post, which runs
 * the HTTP request on a worker thread. The worker sends one of three message codes to
 * loginHandler. The handler re-enables the button and, on success, loginSucceeded copies pending
 * into the current user, keeps the session cookies and closes the screen. onCreate wires the
 * views, and when the preferences still hold a number and password, or an openid and token, it
 * starts a sign-in at once.
 */
package com.vallelin.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.vallelin.lianzi.MainActivity;
import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.util.AnimationUtil;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.InputMethodUtil;
import com.vallelin.lianzi.util.IsNetWorkConnected;
import com.vallelin.login.core.HttpClients;
import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.login.core.ValidationUtil;
import com.vallelin.utils.Log;
import com.vallelin.utils.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;

/**
 * 登录界面: mobile number and password, or a QQ / WeChat account. The portal's answer "1" signs the
 * user in; its session cookies become the app's. The credentials are kept in "QQAuth" (logging out
 * clears all but the number), so the next start signs in again by itself. loginType "babyinfo"
 * returns to the hub afterwards, any other opens it.
 */
public class LoginActivity extends Activity {
	private static final String TAG = "LoginActivity";

	public static String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER";
	private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

	/**
	 * Codes sent from post's worker to loginHandler: 1 when the reply body is exactly "1", 3 when
	 * doPost returned null (a status other than 200) or the request threw, and 2 for any other
	 * body.
	 */
	private static final int MESSAGE_LOGIN_SUCCESS = 1;
	private static final int MESSAGE_LOGIN_FAILED = 2;
	private static final int MESSAGE_LOGIN_ERROR = 3;

	EditText mobile_edit;
	EditText password_edit;
	private ImageButton mobile_clear;
	private ImageButton password_clear;
	Button login_btn;
	/**
	 * Null when the intent carries no "loginType" extra, which counts as "any other" type and so
	 * opens the hub.
	 */
	String loginType;
	/**
	 * The "QQAuth" preferences, opened in onCreate before any sign-in can start; loginHandler,
	 * loginSucceeded and qqLoginListener all write to them.
	 */
	SharedPreferences mAuth;
	/**
	 * Created on the first QQ button tap and reused on later taps.
	 */
	Tencent mTencent;

	/**
	 * The user as the portal will know them once it says yes: type, name (the number or the
	 * openid), password or token.
	 */
	final UserInfo pending = new UserInfo();

	/** Posts the fields to the url off the main thread and tells loginHandler the outcome. */
	final void post(final String url, final List<NameValuePair> params) {
		// The button stays disabled while a request runs, so a second tap cannot start a parallel
		// sign-in; loginHandler re-enables it whatever message arrives.
		login_btn.setEnabled(false);
		login_btn.setText(R.string.completing_login);
		new Thread() {
			@Override
			public void run() {
				int what;
				try {
					HttpClients clients = new HttpClients(LoginActivity.this);
					// Both the connect and read time-outs are 8000 ms; a time-out throws and ends
					// up as MESSAGE_LOGIN_ERROR.
					clients.getHttpClient().getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
					clients.getHttpClient().getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 8000);
					// The portal's session cookies go into the app's session.
					((AbstractHttpClient) clients.getHttpClient()).setCookieStore(SessionUtil.getStore());
					String ret = clients.doPost(url, params);
					Log.d(TAG, "login result:" + ret);
					// The match is exact: "1" gives success, while " 1", "0" or an error page
					// gives MESSAGE_LOGIN_FAILED, and null gives MESSAGE_LOGIN_ERROR.
					what = "1".equals(ret) ? MESSAGE_LOGIN_SUCCESS : ret == null ? MESSAGE_LOGIN_ERROR : MESSAGE_LOGIN_FAILED;
				} catch (Exception e) {
					e.printStackTrace();
					what = MESSAGE_LOGIN_ERROR;
				}
				// The handler was created with the activity on the main thread, so handleMessage
				// runs there and can touch the views.
				loginHandler.sendEmptyMessage(what);
			}
		}.start();
	}

	final void login(String mobile, String password) {
		// pending is filled before the request so that loginHandler and loginSucceeded know which
		// kind of account the reply belongs to.
		pending.setType(UserInfo.SELF_TYPE);
		pending.setName(mobile);
		pending.setPwd(password);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile_no", mobile));
		params.add(new BasicNameValuePair("password", password));
		post(ServerAddressConstants.getQQLZUserLogin(), params);
	}

	/**
	 * Only the openid, token and expiry travel in pending; qqLoginListener has already put them in
	 * the preferences before this call.
	 */
	final void loginQQ(String openid, String accessToken, long expiresIn) {
		pending.setType(UserInfo.QQ_TYPE);
		pending.setName(openid);
		pending.setToken(accessToken);
		pending.setExpires_in(expiresIn);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "qq"));
		params.add(new BasicNameValuePair("openid", openid));
		params.add(new BasicNameValuePair("access_token", accessToken));
		post(ServerAddressConstants.getQQLZThirdPartyLogin(), params);
	}

	Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			login_btn.setEnabled(true);
			login_btn.setText(R.string.login);
			switch (msg.what) {
			case MESSAGE_LOGIN_SUCCESS:
				loginSucceeded();
				break;
			case MESSAGE_LOGIN_FAILED:
				// A kept password or token the portal refuses is not tried again at the next start.
				if (pending.getType() == UserInfo.QQ_TYPE) {
					// Storing null removes the key, so onCreate's check for a kept token fails on
					// the next start.
					mAuth.edit().putString("access_token", null).commit();
				} else {
					mAuth.edit().putString("password", null).commit();
				}
				ToastUtil.showToast(LoginActivity.this, R.string.login_failed, Toast.LENGTH_LONG);
				break;
			case MESSAGE_LOGIN_ERROR:
				ToastUtil.showToast(LoginActivity.this, R.string.net_error, Toast.LENGTH_LONG);
				break;
			default:
				break;
			}
		}
	};

	final void loginSucceeded() {
		SharedPreferences.Editor editor = mAuth.edit();
		// Only a number-and-password sign-in writes here; the QQ values were saved before the
		// request. commit still runs when nothing was put.
		if (pending.getType() == UserInfo.SELF_TYPE) {
			editor.putString("mobile_no", pending.getName());
			editor.putString("password", pending.getPwd());
		}
		editor.commit();
		// Runs only after a "1" reply, so the cookies that post's request placed in the shared
		// store replace the saved ones only for a session the portal accepted.
		SessionUtil.saveValidateCookies();

		UserInfo user = UserInfo.getCurUser();
		user.setType(pending.getType());
		user.setName(pending.getName());
		user.setPwd(pending.getPwd());
		user.setToken(pending.getToken());
		user.setExpires_in(pending.getExpires_in());
		// Sign-in time is kept in milliseconds since the epoch.
		user.setLogintime(System.currentTimeMillis());
		user.setLogined(true);
		UserInfo.writeInReference();

		ToastUtil.showToast(this, R.string.login_success, Toast.LENGTH_SHORT);
		// For "babyinfo" the screen just closes and the caller below it is shown again; otherwise
		// MainActivity opens and receives the same loginType. finish removes the login screen from
		// the back stack in both cases.
		if (!"babyinfo".equals(loginType)) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("loginType", loginType);
			startActivity(intent);
		}
		finish();
	}

	/** Checks what was typed, then signs in with it. */
	final void loginByMobile() {
		// The number is trimmed but the password is not, so spaces typed in a password are sent as
		// they are.
		String mobile = mobile_edit.getText().toString().trim();
		String password = password_edit.getText().toString();
		// Checks run in order and stop at the first failure: no network, then the number, then an
		// empty password. For example, a 10-digit number fails the 11-digit pattern, and only that
		// field is animated.
		if (!IsNetWorkConnected.isNetworkConnected(this)) {
			ToastUtil.showToast(this, R.string.Text_openNetworkSettings, Toast.LENGTH_SHORT);
		} else if (!ValidationUtil.isMobileNO(mobile)) {
			ToastUtil.showToast(this, R.string.login_warn_mobile_info, Toast.LENGTH_SHORT);
			AnimationUtil.startAnimation(this, mobile_edit);
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast(this, R.string.login_warn_password_info, Toast.LENGTH_SHORT);
			AnimationUtil.startAnimation(this, password_edit);
		} else {
			InputMethodUtil.hideIME(this, password_edit);
			login(mobile, password);
		}
	}

	IUiListener qqLoginListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			try {
				// The response must be a JSONObject with the keys openid, access_token and
				// expires_in. A missing key or a non-numeric expiry throws and shows
				// qq_login_error.
				JSONObject jo = (JSONObject) response;
				String openid = jo.getString("openid");
				String token = jo.getString("access_token");
				String expires = jo.getString("expires_in");
				// The values are kept before the portal is asked, so the next start can retry with
				// them even if this request fails on the network.
				mAuth.edit().putString("openid", openid).putString("access_token", token)
						.putString("expires_in", expires).commit();
				loginQQ(openid, token, Long.parseLong(expires));
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(LoginActivity.this, R.string.qq_login_error, Toast.LENGTH_LONG);
			}
		}

		@Override
		public void onError(UiError error) {
			Log.e(TAG, "qq login error:" + error.errorCode + " " + error.errorMessage);
			ToastUtil.showToast(LoginActivity.this, R.string.qq_login_error, Toast.LENGTH_LONG);
		}

		@Override
		public void onCancel() {
			// A cancelled QQ login is only logged; the user sees nothing.
			Log.i(TAG, "qq login cancelled");
		}
	};

	private OnClickListener myOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			CommonUtil.perhibitMultiClickOfView(v);
			switch (v.getId()) {
			case R.id.login_btn:
				loginByMobile();
				break;
			case R.id.close1:
				mobile_edit.setText("");
				break;
			case R.id.close2:
				password_edit.setText("");
				break;
			case R.id.forget_pwd:
				startActivity(new Intent(LoginActivity.this, InputMobileActivity.class));
				break;
			case R.id.swith_register:
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
				break;
			case R.id.qq:
				// The application context is used so the reused instance does not hold on to this
				// screen.
				if (mTencent == null) {
					mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
				}
				mTencent.login(LoginActivity.this, "all", qqLoginListener);
				break;
			case R.id.wx:
				// A new API object is made on each tap. When the chat app is missing, only a toast
				// is shown and no request is sent.
				IWXAPI api = WXAPIFactory.createWXAPI(LoginActivity.this, WX_APP_ID);
				if (!api.isWXAppInstalled()) {
					ToastUtil.showToast(LoginActivity.this, R.string.wx_not_installed, Toast.LENGTH_SHORT);
				} else {
					api.registerApp(WX_APP_ID);
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "login";
					api.sendReq(req);
				}
				break;
			default:
				break;
			}
		}
	};

	/** Shows the clear button beside a field while it holds text. */
	private TextWatcher clearWatcher(final View clear) {
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// GONE rather than INVISIBLE, so a hidden button takes no space. This also runs
				// for setText calls, such as onCreate's prefill and the clear buttons.
				clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		SysApplication.getInstance().addActivity(this);
		loginType = getIntent().getStringExtra("loginType");
		mAuth = getSharedPreferences("QQAuth", MODE_PRIVATE);

		mobile_edit = (EditText) findViewById(R.id.account_edit);
		password_edit = (EditText) findViewById(R.id.pwd_edit);
		mobile_clear = (ImageButton) findViewById(R.id.close1);
		password_clear = (ImageButton) findViewById(R.id.close2);
		login_btn = (Button) findViewById(R.id.login_btn);
		mobile_edit.addTextChangedListener(clearWatcher(mobile_clear));
		password_edit.addTextChangedListener(clearWatcher(password_clear));
		((CheckBox) findViewById(R.id.eye)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the password as plain text; unchecked masks it again.
				password_edit.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
						: PasswordTransformationMethod.getInstance());
			}
		});
		// Seven views share one listener, which dispatches on the view id.
		int[] clickable = { R.id.login_btn, R.id.close1, R.id.close2, R.id.forget_pwd, R.id.swith_register, R.id.qq, R.id.wx };
		for (int id : clickable) {
			findViewById(id).setOnClickListener(myOnClickListener);
		}

		// The last account: signed in again at once while its password or token is kept.
		String mobile = mAuth.getString("mobile_no", "");
		String password = mAuth.getString("password", null);
		String openid = mAuth.getString("openid", null);
		String token = mAuth.getString("access_token", null);
		mobile_edit.setText(mobile);
		if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password)) {
			password_edit.setText(password);
			login(mobile, password);
		} else if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(token)) {
			String expires = mAuth.getString("expires_in", "0");
			// An empty kept expiry counts as 0 instead of reaching parseLong, which would throw.
			loginQQ(openid, token, TextUtils.isEmpty(expires) ? 0 : Long.parseLong(expires));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumed reach the activity, so tapping the background hides the
		// keyboard.
		InputMethodUtil.hideIME(this, mobile_edit);
		return super.onTouchEvent(event);
	}
}
