/*
 * Drives the phone-number registration screen. Creating it starts a background download of a
 * captcha image from the server, and the session id from that response's cookie goes into the
 * static PHPSESSID. Fields are checked when the code field gains focus and again when the register
 * button is pressed. A worker thread then posts the form to /reg/post and reports back through
 * handler, which reads the shared ret and either opens MainActivity or restores the form. The SMS
 * button runs getMsg, which reports through mHandler and starts the 60-second TimeCount. A
 * connectivity receiver is registered in onStart and unregistered in onStop.
 */
package com.vallelin.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.vallelin.lianzi.MainActivity;
import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.receiver.ConnectionChangeReceiver;
import com.vallelin.lianzi.util.AnimationUtil;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.InputMethodUtil;
import com.vallelin.lianzi.util.IsNetWorkConnected;
import com.vallelin.login.core.HttpClients;
import com.vallelin.login.core.HttpUtils;
import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.login.core.ValidationUtil;
import com.vallelin.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class RegisterActivity extends Activity {
	public static final String TAG = "RegisterActivity";
	private Button back_tv;
	/**
	 * These codes are the what values handled by mHandler; codes 101 to 120 equal the numeric
	 * replies from the SMS endpoint, so getMsg can forward such a reply directly as a message
	 * code.
	 */
	private static final int MESSAGE_SEND_MSG_SUCCESS = 4;
	private static final int MESSAGE_SEND_MSG_FAILED = 5;
	private static final int MESSAGE_SEND_MSG_ERROR = 6;
	private static final int MESSAGE_SEND_SMS_SEND_VERIFY_FAILED = 101;// 验证失败
	private static final int MESSAGE_SEND_SMS_SEND_CELLPHONE_FORMAT_ERROR = 102;// 手机号码格式错误
	private static final int MESSAGE_SEND_SMS_SEND_VIPLEVEL_LOW = 103;// 会员等级太低
	private static final int MESSAGE_SEND_SMS_SEND_CONTENT_NOT_CHECK = 104;// 短信内容未经审核
	private static final int MESSAGE_SEND_SMS_SEND_CONTENT_OVER = 105;// 同样内容短信发送过多
	private static final int MESSAGE_SEND_SMS_SEND_ACCOUNT_NO_MORE_MONEY = 106;// 帐户余额不足
	private static final int MESSAGE_SEND_SMS_SEND_IP_LIMITED = 107;// IP发送次数超限
	private static final int MESSAGE_SEND_MSG_CELLPHONE_OVERTIME = 108;
	private static final int MESSAGE_SEND_SMS_SEND_ACCOUNT_LOCKED = 109;// 账户被锁定
	private static final int MESSAGE_SEND_SMS_SEND_CELLPHONE_BACKLIST = 110;// 此号码在黑名单内
	private static final int MESSAGE_SEND_SMS_SEND_SYSTEM_UPDATING = 120;// 系统正在升级
	
	/**
	 * Stays null until onStart, which creates and registers a fresh receiver each time; onStop
	 * checks it before unregistering.
	 */
	private ConnectionChangeReceiver netReceiver = null;
	
	/**
	 * Shared by all code paths: the captcha download sets it from the Set-Cookie header, getMsg
	 * overwrites it with the SMS endpoint's first result, and regRunnable sends it as a form
	 * field.
	 */
	public static String PHPSESSID=null;//验证码所用
	Button register_bg_rl;
	EditText mobile_edit,password_edit,password_re_edit,verifycode_et;
	/**
	 * Written by downVerCodeRunnable before it sends message 1, so the handler shows the decoded
	 * image only after it has been assigned.
	 */
	Bitmap bitmap = null;
	/**
	 * Raw server reply shared by regRunnable, getMsg and handler case 2; each writer assigns it
	 * before posting the message that reads it.
	 */
	String ret;
	/**
	 * The server URLs are built once per instance from ServerAddressConstants.getSERVER_HOME().
	 */
	String server_http=ServerAddressConstants.getSERVER_HOME()+"/reg/post";
	String verify_http = ServerAddressConstants.getSERVER_HOME()+"/captcha";
	ImageView verifycode_img;
	TimeCount time;
	Button btn_get_sms;
	String msg_http = ServerAddressConstants.getSERVER_HOME()+"/sms";
	/**
	 * Prefix text for the SMS countdown label; getMsg sets it on success, and mHandler resets it
	 * to the default prompt on MSG_SMS_BTN_ENABLE.
	 */
	String btn_text ;

	/**
	 * Opens a connection to imageUri and decodes its body with BitmapFactory; any IOException is
	 * printed and null is returned, and a body that cannot be decoded also gives null.
	 */
	public static Bitmap getbitmap(String imageUri) {
		// 显示网络上的图片
		Bitmap bitmap = null;
		try {
			URL myFileUrl = new URL(imageUri);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}
	@Override
	public void onBackPressed() {
		ToastUtil.cancleToast();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		SysApplication.getInstance().addActivity(this);
		// 60000 ms total with a 1000 ms tick, so the SMS button counts down from 59 to 0 before
		// onFinish restores it.
		time = new TimeCount(60000, 1000);
		verifycode_img = (ImageView)findViewById(R.id.verifycode_img);
		mobile_edit = (EditText)findViewById(R.id.mobile_edit);
		password_edit = (EditText)findViewById(R.id.password_edit);
		btn_get_sms = (Button)findViewById(R.id.btn_get_sms);
		// The SMS button stays hidden until the focus check on the code field decides it should
		// appear.
		btn_get_sms.setVisibility(View.GONE);
		btn_get_sms.setOnClickListener(new ButtonGetSmsListener());
		verifycode_et = (EditText)findViewById(R.id.verifycode_edit);
		password_re_edit = (EditText)findViewById(R.id.password_re_edit);
		register_bg_rl = (Button)findViewById(R.id.register_bg_rl);
		back_tv = (Button) this.findViewById(R.id.back_tv);
		// The captcha fetch runs off the main thread; its result reaches the UI through handler
		// message 1.
		new Thread(downVerCodeRunnable).start();
		// Each time the code field gains focus, the other fields are checked in this order: mobile
		// empty, mobile format, password empty, confirmation empty, mismatch, then length 4 to 12
		// after trimming. Only the first failure is shown; for example, "abc" against "abc" fails
		// the length test.
		verifycode_et.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String password = password_edit.getText().toString().trim();
				String password_re = password_re_edit.getText().toString().trim();
				String mobile = mobile_edit.getText().toString().trim();
				if (hasFocus) {
					if ("".equals(mobile)) {
						ToastUtil.showToast(getApplicationContext(), "请输入手机号", 5000);
						AnimationUtil.startAnimation(RegisterActivity.this,mobile_edit);
					}else if(!(ValidationUtil.isMobileNO(mobile))){
						ToastUtil.showToast(RegisterActivity.this, "手机格式错误，请核对后再输入", 50000);
						AnimationUtil.startAnimation(RegisterActivity.this,mobile_edit);
					}else if ("".equals(password)) {
						ToastUtil.showToast(getApplicationContext(), "请输入密码", 5000);
						AnimationUtil.startAnimation(RegisterActivity.this,password_edit);
					}else if ("".equals(password_re)) {
						ToastUtil.showToast(getApplicationContext(), "请再次输入密码", 5000);
						AnimationUtil.startAnimation(RegisterActivity.this,password_re_edit);
					}else if(!(password.equals(password_re))){
						ToastUtil.showToast(getApplicationContext(), "两次输入的密码不匹配", 5000);
						AnimationUtil.startAnimation(RegisterActivity.this,password_re_edit);
					}else if (password.trim().length() < 4
							|| password.trim().length() > 12) {
						ToastUtil.showToast(RegisterActivity.this, "请输入4-12位密码",
								5000);
						AnimationUtil.startAnimation(RegisterActivity.this,password_edit);
					}else if(ValidationUtil.isMobileNO(mobile_edit.getText().toString())){
						verifycode_img.setVisibility(View.GONE);
						btn_get_sms.setVisibility(View.VISIBLE);
					}else{
						verifycode_img.setVisibility(View.VISIBLE);
						btn_get_sms.setVisibility(View.GONE);
					}
				}
			}
		});
		register_bg_rl.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Multi-click suppression is applied first, and connectivity is checked before any
				// field is read, so an offline tap only shows the network hint.
				CommonUtil.perhibitMultiClickOfView(v);
				if (!IsNetWorkConnected.isNetworkConnected(RegisterActivity.this)) {
					ToastUtil.showToast(getApplicationContext(), getResources()
							.getString(R.string.Text_openNetworkSettings), 0);
					return;
				}
				String mobile_text = mobile_edit.getText().toString();
				String password_text = password_edit.getText().toString();
				String password_re_text = password_re_edit.getText().toString();
				String verifycode_et_text = verifycode_et.getText().toString();
				// The click handler uses a different order from the focus handler: length is
				// tested before the confirmation, and both passwords are compared after trimming.
				if(ValidationUtil.isMobileNO(mobile_text)){
					if ("".equals(mobile_text.trim())) {
						ToastUtil.showToast(RegisterActivity.this, getResources().getString(R.string.Text_username_cannot_be_empty), 50000);
						AnimationUtil.startAnimation(RegisterActivity.this,mobile_edit);
					}else if ("".equals(password_text.trim())) {
						ToastUtil.showToast(RegisterActivity.this, getResources().getString(R.string.Text_password_cannot_be_empty), 50000);
						AnimationUtil.startAnimation(RegisterActivity.this,password_edit);
					} else if (password_text.trim().length() < 4
							|| password_text.trim().length() > 12) {
						ToastUtil.showToast(RegisterActivity.this, "请输入4-12位密码",
								50000);
						AnimationUtil.startAnimation(RegisterActivity.this,password_edit);
					} else if ("".equals(password_re_text.trim())) {
						ToastUtil.showToast(RegisterActivity.this, getResources().getString(R.string.Text_firstandsecond_password_cannot_be_empty), 50000);
						AnimationUtil.startAnimation(RegisterActivity.this,password_re_edit);
					} else if (!password_text.trim().equals(password_re_text.trim())) {
						ToastUtil.showToast(RegisterActivity.this, getResources().getString(R.string.Text_firstandsecond_password_cannot_be_empty), 50000);
						AnimationUtil.startAnimation(RegisterActivity.this,password_re_edit);
					} else if ("".equals(verifycode_et_text.trim())) {
						ToastUtil.showToast(RegisterActivity.this, getResources().getString(R.string.Text_verification_code_can_not_be_empty), 50000);
						AnimationUtil.startAnimation(RegisterActivity.this,verifycode_et);
					}else if (!CommonUtil.isFastDoubleClick()) {
						// The button is greyed, relabelled and made unclickable before the worker
						// starts; handler messages 2 and 5 restore the label and the clickability.
						register_bg_rl.setBackgroundResource(R.drawable.bg_getfrag_button_normal);
						register_bg_rl.setText("正在注册...");
						register_bg_rl.setClickable(false);
						new Thread(regRunnable).start();
						// Disabling the mobile field locks the number being submitted until the
						// reply arrives.
						v.setEnabled(false);
						mobile_edit.setEnabled(false);
					}
				}else{
					ToastUtil.showToast(RegisterActivity.this, "手机格式错误，请核对后再输入", 50000);
					AnimationUtil.startAnimation(RegisterActivity.this,mobile_edit);
				}
			}
		});
		back_tv.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				RegisterActivity.this.onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen re-enables the register button, which a submission may have
		// left disabled.
		register_bg_rl.setEnabled(true);
	}

	@Override
	protected void onResume() {
		// Forces portrait on every resume and then opens the soft keyboard on the mobile field.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		InputMethodUtil.showIME(mobile_edit);//软键盘自动弹出
		super.onResume();
	}

	Runnable regRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Runs on a worker thread and ends with exactly one message to handler: 5 on a failure
			// or an unusable reply, 2 otherwise.
			try {
				String mobile = mobile_edit.getText().toString();
				String password = password_edit.getText().toString();
				String password_re = password_re_edit.getText().toString();
				String verifycode = verifycode_et.getText().toString();
				// Both the connect timeout and the socket read timeout are set to 8000 ms, so a
				// silent server ends in the exception path and message 5.
				HttpClients httpClients = new HttpClients(RegisterActivity.this);
				// 设置超时
				httpClients.getHttpClient().getParams()
						.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
				httpClients.getHttpClient().getParams()
						.setParameter(CoreConnectionPNames.SO_TIMEOUT, 8000);
				// 设置POST请求实体
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mobile_no", mobile));
				params.add(new BasicNameValuePair("password", password));
				params.add(new BasicNameValuePair("rpassword", password_re));
				params.add(new BasicNameValuePair("verifycode", verifycode));
				// Sends the session id captured from the captcha or SMS response; it is null if
				// neither has set it yet.
				params.add(new BasicNameValuePair("PHPSESSID", PHPSESSID));

				ret = httpClients.doPost(server_http, params);
				
				// Only a reply of exactly one character goes to message 2. An empty reply, a null
				// reply or a longer reply such as an error page is treated like a timeout and
				// sends message 5.
				if ("".equals(ret) || ret == null || ret.length() > 1) {
					Message msg = new Message();
					msg.what = 5;
					handler.sendMessage(msg);
				}else {
					// Only on reply "1" are the mobile and password stored in the "QQAuth"
					// preferences, before the UI is told.
					if ("1".equals(ret)) {
						SharedPreferences sps = RegisterActivity.this.getSharedPreferences("QQAuth",MODE_PRIVATE);
						Editor spe = sps.edit();
						spe.putString("mobile_no", mobile);
						spe.putString("password", password);
						spe.commit();
					}
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
			}catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 5;
				handler.sendMessage(msg);
			}
		}
	};

	protected static final int MSG_SMS_BTN_ENABLE = 0;
	protected static final int MSG_SMS_BTN_DISABLE = 1;
	protected static final int MSG_SMS_RESULT_HINT = 2;

	/**
	 * Message 1 shows the downloaded captcha, message 2 interprets the one-character registration
	 * reply in ret, and message 5 reports a failed attempt; every one of these restores the
	 * register button's label and background.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG,"handler what:"+msg.what);
			switch (msg.what) {
			case 1:
				register_bg_rl.setClickable(true);
				register_bg_rl.setText("注册");
				register_bg_rl.setBackgroundResource(R.drawable.register_button);
				verifycode_img = (ImageView)findViewById(R.id.verifycode_img);
				verifycode_img.setImageBitmap(bitmap);
				break;

			// Reply "1" means registered, "0" already registered, "2" wrong captcha, and "3"
			// another error. Any other single character only restores the button, leaving the
			// mobile field disabled.
			case 2:
				register_bg_rl.setClickable(true);
				register_bg_rl.setText("注册");
				register_bg_rl.setBackgroundResource(R.drawable.register_button);
				if("1".equals(ret)){
					ToastUtil.showToast(RegisterActivity.this, getResources().getString(R.string.Text_registered_user_login_soon), 2000);
					// Waits 2000 ms on a separate thread so the success toast is visible, then
					// starts MainActivity with CLEAR_TOP and the loginType extra, and finishes
					// this screen.
					new Thread(new Runnable(){
						@Override
						public void run() {
							try {
								Thread.sleep(2000);
								Intent regintent = new Intent();
								regintent.setClass(RegisterActivity.this, MainActivity.class);
								regintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								regintent.putExtra("loginType", "注册");
								RegisterActivity.this.startActivity(regintent);
								RegisterActivity.this.finish();
								overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}}).start();
				}else if("0".equals(ret)){
					// Each failure reply re-enables both the register button and the mobile field,
					// so the user can correct the input and resubmit.
					ToastUtil.showToast(RegisterActivity.this, "该用户名已注册", 50000);
					register_bg_rl.setEnabled(true);
					mobile_edit.setEnabled(true);
				}else if("2".equals(ret)){
					ToastUtil.showToast(RegisterActivity.this, "验证码错误", 50000);
					register_bg_rl.setEnabled(true);
					mobile_edit.setEnabled(true);
				}else if("3".equals(ret)){
					ToastUtil.showToast(RegisterActivity.this, "其他错误", 50000);
					register_bg_rl.setEnabled(true);
					mobile_edit.setEnabled(true);
				}
				
				break;
			// Covers timeouts, exceptions and replies that are not one character long, all from
			// regRunnable.
			case 5:
				register_bg_rl.setClickable(true);
				register_bg_rl.setText("注册");
				register_bg_rl.setBackgroundResource(R.drawable.register_button);
				ToastUtil.showToast(RegisterActivity.this, "注册超时，请稍候再试", 50000);
				register_bg_rl.setEnabled(true);
				mobile_edit.setEnabled(true);
				break;

			default:
				break;
			}

		}
	};
	/**
	 * Any connectivity failure, whether detected up front or raised as an IOException, leads to
	 * the network-settings toast posted on the main thread.
	 */
	Runnable downVerCodeRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (!IsNetWorkConnected.isNetworkConnected(RegisterActivity.this)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showToast(getApplicationContext(), getResources()
									.getString(R.string.Text_openNetworkSettings), 0);
						}
					});
					return;
				}
				URL myurl = new URL(verify_http);
				HttpURLConnection httpConn = (HttpURLConnection) myurl
						.openConnection();
				httpConn.setDoInput(true);
				// The request is sent without following redirects, so the body must be the image
				// itself and the cookie is read from this response.
				httpConn.setDoOutput(true);
				// 设置是否使用缓存
				httpConn.setUseCaches(false);

				// 设置自动重定向
				httpConn.setInstanceFollowRedirects(false);
				httpConn
						.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded");
				InputStream ins = httpConn.getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(ins);
				} finally {
					ins.close();
				}
				// The image message is sent before the cookie is parsed, so PHPSESSID may still
				// hold its old value when the image first appears.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);

				String sdate = httpConn.getHeaderField("Set-Cookie");
				httpConn.disconnect();
				if (sdate != null) {
					// Only the first cookie before ";" is used. For example, "PHPSESSID=abc123;
					// path=/" gives "PHPSESSID=abc123", and the substring after the "PHPSESSID="
					// marker gives "abc123".
					String[] sessionId = sdate.split(";");
					String sess_id = sessionId[0];
					String sess_id_2 = sess_id.substring(sess_id.indexOf("PHPSESSID=")
							+ ("PHPSESSID=").length(), sessionId[0].length());
					PHPSESSID = sess_id_2;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				handler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast(getApplicationContext(), getResources()
								.getString(R.string.Text_openNetworkSettings), 0);
					}
				});
			}
		}
	};

	/**
	 * Reads the mobile and Wi-Fi NetworkInfo, and when its condition holds it shows a toast and
	 * sets ConnectionChangeReceiver.showConnected.
	 */
	class ConnectionReceiver extends BroadcastReceiver {// 广播接收
		String packnameString = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (!mobNetInfo.isConnected() || !wifiNetInfo.isConnected()) {
				ToastUtil.showToast(context, "网络成功连接", 0);
				ConnectionChangeReceiver.showConnected = true;
				Log.i(TAG, "NonetwrokActivity1");
			}
		}
	}


	@Override
	protected void onStart() {
		// A new receiver for CONNECTIVITY_CHANGE is registered on every start, paired with the
		// unregister in onStop.
		netReceiver = new ConnectionChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(netReceiver, filter);
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.i(TAG, "Register--------onStop");
		if(netReceiver != null)
		unregisterReceiver(netReceiver);
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no child view consumed, so tapping
		// empty space hides the keyboard.
		InputMethodUtil.hideIME(RegisterActivity.this, back_tv);
		return super.onTouchEvent(event);
	}
	@SuppressLint("ShowToast")
	Runnable getMsg = new Runnable() {
		@Override
		public void run() {
			String params = "mobile_no="
					+ mobile_edit.getText().toString();
			try {
				String[] phpsessid_ret = HttpUtils.postRequest(
						msg_http, params);
				PHPSESSID = phpsessid_ret[0];
				ret = phpsessid_ret[1];

				Log.i(TAG, "resultCode:" + ret);

				// code starts at -1, so a reply that does not parse as an integer falls to the
				// default branch and is reported as a send failure.
				int code = -1;

				int scode = -1;
				try {
					// An empty reply is mapped to 210, which no case names, so it also ends in the
					// default failure branch.
					if (TextUtils.isEmpty(ret)) {
						code = 210;
					} else {
						code = Integer.valueOf(ret.trim());
					}
				} catch (Exception e) {
					Log.e("REGISTER", "CODE:" + scode);
				}

				switch (code) {
				// On success, btn_text is set before the countdown starts, so the first tick shows
				// for example "发送成功(59)".
				case 1:
					mHandler.sendEmptyMessage(MESSAGE_SEND_MSG_SUCCESS);// 短信发送成功
					btn_text = "发送成功";
					time.start();
					break;
				case 2:
					mHandler.sendEmptyMessage(MESSAGE_SEND_MSG_ERROR);// 短信发送非法
					mHandler.sendEmptyMessage(MSG_SMS_BTN_ENABLE);// 发送按钮激活
					break;
				case 101:
				case 102:
				case 103:
				case 104:
				case 105:
				case 106:
				case 107:
				case 108:
				case 109:
				case 110:
				case 120:
					// For these codes the reply itself is the message code, so mHandler shows the
					// matching text, and the follow-up MSG_SMS_BTN_ENABLE resets btn_text.
					mHandler.sendEmptyMessage(code);// 短信发送非法
					mHandler.sendEmptyMessage(MSG_SMS_BTN_ENABLE);// 发送按钮激活
					break;
				default:
					mHandler.sendEmptyMessage(MESSAGE_SEND_MSG_FAILED);// 短信发送失败
					mHandler.sendEmptyMessage(MSG_SMS_BTN_ENABLE);// 发送按钮激活
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Network errors and exceptions from parsing the result are shown through handler
				// rather than mHandler, so the button state is left unchanged.
				handler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast(RegisterActivity.this, getResources()
								.getString(R.string.Text_openNetworkSettings), 5000);
					}
				});
			}
		}
	};
	@SuppressLint("ShowToast")
	Handler mHandler = new Handler() {
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			btn_get_sms.setEnabled(true);// 发送按钮激活
			btn_get_sms.setBackgroundResource(R.drawable.bg_key_button_normal);
			Log.d(TAG, "get verify code : msg.what : " + msg.what);
			switch (msg.what) {
			// Resets btn_text to the default prompt, which a later countdown would use as its
			// label prefix.
			case MSG_SMS_BTN_ENABLE:// 按钮激活
				btn_text = "获取验证码";
				Log.i("XXF", "MSG_SMS_BTN_ENABLE");
				btn_get_sms.setEnabled(true);
				btn_get_sms.setBackgroundResource(R.drawable.bg_key_button_normal);
				break;
			case MSG_SMS_BTN_DISABLE:
				btn_get_sms.setEnabled(true);
				btn_get_sms.setBackgroundResource(R.drawable.bg_key_button_normal);
				break;
			// Shows whatever btn_text currently holds.
			case MSG_SMS_RESULT_HINT:
				Log.i("XXF","btn_text="+btn_text);
				ToastUtil.showToast(RegisterActivity.this, btn_text, 1);
				break;
			case MESSAGE_SEND_MSG_SUCCESS:// 短信发送成功
				ToastUtil.showToast(RegisterActivity.this, getResources()
						.getString(R.string.Text_sms_send_ok), 1);
				break;
			case MESSAGE_SEND_MSG_FAILED:// 短信发送未成功
				ToastUtil.showToast(RegisterActivity.this, getResources()
						.getString(R.string.Text_sms_send_error), 1);
				break;
			case MESSAGE_SEND_MSG_ERROR:// 短信发送非法
				ToastUtil.showToast(RegisterActivity.this, getResources()
						.getString(R.string.Text_sms_cellphone_illegal), 1);
				break;
			case MESSAGE_SEND_SMS_SEND_VERIFY_FAILED:// 验证失败
				ToastUtil.showToast(RegisterActivity.this, getResources()
						.getString(R.string.Text_sms_send_verify_failed), 1);
				break;
			case MESSAGE_SEND_SMS_SEND_CELLPHONE_FORMAT_ERROR:// 手机号码格式错误
				ToastUtil.showToast(RegisterActivity.this, getResources()
						.getString(R.string.Text_sms_send_cellphone_format_error),
						1);
				break;
			case MESSAGE_SEND_SMS_SEND_VIPLEVEL_LOW:// 会员等级太低
				ToastUtil.showToast(RegisterActivity.this, getResources()
						.getString(R.string.Text_sms_send_viplevel_low), 1);
				break;
			case MESSAGE_SEND_SMS_SEND_CONTENT_NOT_CHECK:// 短信内容未经审核
				ToastUtil.showToast(RegisterActivity.this, getResources()
						.getString(R.string.Text_sms_send_content_not_check), 1);
				break;
			case MESSAGE_SEND_SMS_SEND_CONTENT_OVER:// 同样内容短信发送过多
				ToastUtil.showToast(RegisterActivity.this, getResources()
						.getString(R.string.Text_sms_send_content_over), 1);
				break;
			case MESSAGE_SEND_SMS_SEND_ACCOUNT_NO_MORE_MONEY:// 帐户余额不足
				ToastUtil.showToast(RegisterActivity.this, getResources()
						.getString(R.string.Text_sms_send_account_no_more_money),
						1);
				break;
			case MESSAGE_SEND_SMS_SEND_IP_LIMITED:// IP发送次数超限
				ToastUtil.showToast(RegisterActivity.this, getResources()
						.getString(R.string.Text_sms_send_ip_limited), 1);
				break;
			case MESSAGE_SEND_MSG_CELLPHONE_OVERTIME: {// 手机号码达到超限制
				Log.i("XXF", "MESSAGE_SEND_MSG_CELLPHONE_OVERTIME");
				ToastUtil.showToast(RegisterActivity.this, getResources()
						.getString(R.string.Text_sms_send_cellphone_overtime), 1);
				break;
			}
			case MESSAGE_SEND_SMS_SEND_ACCOUNT_LOCKED:// 账户被锁定
				ToastUtil.showToast(RegisterActivity.this, getResources()
						.getString(R.string.Text_sms_send_account_locked), 1);
				break;
			case MESSAGE_SEND_SMS_SEND_CELLPHONE_BACKLIST:// 手机号码在黑名单内
				ToastUtil.showToast(RegisterActivity.this, getResources()
						.getString(R.string.Text_sms_send_cellphone_backlist), 1);
				break;
			case MESSAGE_SEND_SMS_SEND_SYSTEM_UPDATING:// 系统正在升级
				ToastUtil.showToast(RegisterActivity.this, getResources()
						.getString(R.string.Text_sms_send_sys_updating), 1);
				break;
			// Any code not named here, such as an unknown server reply, shows the generic
			// system-error text.
			default:
				ToastUtil.showToast(RegisterActivity.this, R.string.Text_sms_send_sys_error,
						1);
				break;
			}
		}
	};

	/**
	 * Checks connectivity before starting getMsg on a new thread, so an offline tap only shows the
	 * network hint.
	 */
	class ButtonGetSmsListener implements View.OnClickListener {
		@Override
		public void onClick(View v)  {
			CommonUtil.perhibitMultiClickOfView(v);
			if (!IsNetWorkConnected.isNetworkConnected(RegisterActivity.this)) {
				ToastUtil.showToast(getApplicationContext(), getResources()
						.getString(R.string.Text_openNetworkSettings), 0);
				return;
			}
			new Thread(getMsg).start();
		}	
	}

	/**
	 * Called on the thread that ran start(): onTick disables the button and shows the remaining
	 * seconds, and onFinish restores the original label and background.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_get_sms.setText(R.string.register_getcode_btn);
			btn_get_sms.setEnabled(true);
			btn_get_sms.setBackgroundResource(R.drawable.bg_key_button_normal);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_get_sms.setEnabled(false);
			btn_get_sms.setBackgroundResource(R.drawable.bg_time_button_normal);
			// Shows the whole seconds left; for example, 42500 ms gives btn_text followed by
			// "(42)".
			btn_get_sms.setText(btn_text+"("
					+ millisUntilFinished / 1000 + ")");
		}
	}
}
