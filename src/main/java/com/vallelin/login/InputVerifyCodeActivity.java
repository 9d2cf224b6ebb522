/*
 * Runs the network calls on plain threads and brings each result back through handler as one of
 * the MESSAGE_ codes, which then update the screen on the main thread. The next button sends the
 * typed code with the phone number and the session taken from the starting intent, and it stays
 * disabled until an answer comes; success opens InputPasswordActivity with the phone number and
 * closes this screen. The resend button asks for a new code, and TimeCount keeps it disabled with
 * a seconds countdown for 60 s after each successful send.
 */
package com.vallelin.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.InputMethodUtil;
import com.vallelin.login.core.HttpClients;
import com.vallelin.login.core.HttpUtils;
import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 输入验证码界面: the second step of resetting a forgotten password. The SMS code goes to the portal
 * with the session of the SMS request (PHPSESSID); "1" means right, and the new password is asked
 * for next. The code may be sent again once a minute has passed since the last one.
 */
public class InputVerifyCodeActivity extends Activity {
	private static final String TAG = "InputVerifyCodeActivity";

	/**
	 * Result codes the worker threads send to handler; each maps to one case there.
	 */
	private static final int MESSAGE_VERIFY_SUCCESS = 1;
	private static final int MESSAGE_VERIFY_FAILED = 2;
	private static final int MESSAGE_VERIFY_ERROR = 3;
	private static final int MESSAGE_SEND_MSG_SUCCESS = 4;
	private static final int MESSAGE_SEND_MSG_FAILED = 5;

	String mobile_no;
	/**
	 * Session of the SMS request, given by the previous screen and replaced by resendMsg when a
	 * new code is sent.
	 */
	String PHPSESSID;
	EditText verify_edit;
	private ImageButton input_verify_clear;
	Button input_verify_next;
	Button resend_btn;
	private Button back_tv;
	private TimeCount time;

	String check_verify_url = ServerAddressConstants.getSERVER_HOME() + "/reg/check_verifycode";
	String msg_http = ServerAddressConstants.getSERVER_HOME() + "/sms";

	Runnable verifyCode = new Runnable() {
		@Override
		public void run() {
			int what;
			try {
				HttpClients client = new HttpClients(InputVerifyCodeActivity.this);
				// Connect and read both give up after 8 s; a timeout ends in the catch and counts
				// as a network error.
				client.getHttpClient().getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
				client.getHttpClient().getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 8000);
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("mobile_no", mobile_no));
				params.add(new BasicNameValuePair("verifycode", verify_edit.getText().toString().trim()));
				params.add(new BasicNameValuePair("PHPSESSID", PHPSESSID));
				String resultCode = client.doPost(check_verify_url, params);
				Log.d(TAG, "resultCode:" + resultCode);
				// "1" is a right code, null is a network error (the net_error toast), and any
				// other answer is a wrong code.
				what = "1".equals(resultCode) ? MESSAGE_VERIFY_SUCCESS : resultCode == null ? MESSAGE_VERIFY_ERROR : MESSAGE_VERIFY_FAILED;
			} catch (Exception e) {
				e.printStackTrace();
				what = MESSAGE_VERIFY_ERROR;
			}
			// Sent from the worker thread so that handler does the view work on the main thread.
			handler.sendEmptyMessage(what);
		}
	};

	/** Asks for a new SMS code; its session replaces the old one. */
	Runnable resendMsg = new Runnable() {
		@Override
		public void run() {
			int what = MESSAGE_SEND_MSG_FAILED;
			try {
				// The first element is kept as the new session and the second is the result code.
				String[] msgResultPair = HttpUtils.postRequest(msg_http, "mobile_no=" + mobile_no);
				Log.i(TAG, "resultCode:" + msgResultPair[1]);
				// The result is trimmed before the comparison; a null result counts as a failed
				// send.
				if ("1".equals(msgResultPair[1] == null ? null : msgResultPair[1].trim())) {
					// Without a new session, the old one stays in use.
					if (msgResultPair[0] != null) {
						PHPSESSID = msgResultPair[0];
					}
					what = MESSAGE_SEND_MSG_SUCCESS;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(what);
		}
	};

	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and may
	 * touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_VERIFY_SUCCESS:
				ToastUtil.showToast(InputVerifyCodeActivity.this, R.string.verify_code_correct, Toast.LENGTH_SHORT);
				Intent intent = new Intent(InputVerifyCodeActivity.this, InputPasswordActivity.class);
				intent.putExtra("mobile_no", mobile_no);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so going back from the
				// password screen does not return to the code entry.
				finish();
				break;
			case MESSAGE_VERIFY_FAILED:
				ToastUtil.showToast(InputVerifyCodeActivity.this, R.string.verify_code_not_correct, Toast.LENGTH_LONG);
				// A wrong code or an error re-enables next, so the user can try again.
				input_verify_next.setEnabled(true);
				break;
			case MESSAGE_VERIFY_ERROR:
				ToastUtil.showToast(InputVerifyCodeActivity.this, R.string.net_error, Toast.LENGTH_LONG);
				input_verify_next.setEnabled(true);
				break;
			case MESSAGE_SEND_MSG_SUCCESS:
				ToastUtil.showToast(InputVerifyCodeActivity.this, R.string.msg_send_success, Toast.LENGTH_LONG);
				// Starts the 60 s countdown; the resend button has stayed disabled since the
				// click.
				time.start();
				break;
			case MESSAGE_SEND_MSG_FAILED:
				ToastUtil.showToast(InputVerifyCodeActivity.this, R.string.msg_send_failed, Toast.LENGTH_LONG);
				// A failed send re-enables resend at once, without a countdown.
				resend_btn.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};

	private OnClickListener myOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			CommonUtil.perhibitMultiClickOfView(v);
			switch (v.getId()) {
			case R.id.input_verify_next:
				// Disabled until handler answers, so one press sends one request.
				input_verify_next.setEnabled(false);
				new Thread(verifyCode).start();
				break;
			case R.id.input_verify_clear:
				verify_edit.setText("");
				break;
			case R.id.reget_captcha_button:
				resend_btn.setEnabled(false);
				// resendMsg replaces PHPSESSID, which a later verify then uses.
				new Thread(resendMsg).start();
				break;
			case R.id.back:
				onBackPressed();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_verify_code);
		SysApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		mobile_no = intent.getStringExtra("mobile_no");
		PHPSESSID = intent.getStringExtra("PHPSESSID");

		verify_edit = (EditText) findViewById(R.id.verify_edit);
		input_verify_clear = (ImageButton) findViewById(R.id.input_verify_clear);
		input_verify_next = (Button) findViewById(R.id.input_verify_next);
		resend_btn = (Button) findViewById(R.id.reget_captcha_button);
		back_tv = (Button) findViewById(R.id.back);
		((TextView) findViewById(R.id.verify_phone_number)).setText(getString(R.string.input_verify_label, mobile_no));
		input_verify_next.setOnClickListener(myOnClickListener);
		input_verify_clear.setOnClickListener(myOnClickListener);
		resend_btn.setOnClickListener(myOnClickListener);
		back_tv.setOnClickListener(myOnClickListener);
		verify_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace alone counts as empty, matching the trim done before sending.
				boolean typed = s.toString().trim().length() > 0;
				input_verify_clear.setVisibility(typed ? View.VISIBLE : View.GONE);
				input_verify_next.setEnabled(typed);
			}
		});
		// 60 s in ticks of 1 s.
		time = new TimeCount(60000, 1000);
		// "1": the code was just sent, so a new one waits for the minute to pass.
		if ("1".equals(intent.getStringExtra("resultCode"))) {
			time.start();
		}
	}

	@Override
	protected void onResume() {
		InputMethodUtil.showIME_V2(verify_edit);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so that no tick or finish reaches the button after the screen is gone.
		time.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumed hide the keyboard.
		InputMethodUtil.hideIME(this, verify_edit);
		return super.onTouchEvent(event);
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the minute is up, the plain label returns and resend works again.
			resend_btn.setText(R.string.input_verify_resend);
			resend_btn.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			resend_btn.setEnabled(false);
			// Shows whole seconds left, rounded down: 42,600 ms shows 42.
			resend_btn.setText(getString(R.string.input_verify_resend) + "(" + millisUntilFinished / 1000 + ")");
		}
	}
}
