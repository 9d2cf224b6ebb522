/*
 * Runs a three-step registration screen: phone number, then captcha, then password, each shown as
 * its own panel with one visible at a time. Text watchers check each input and switch the matching
 * button between an active look with the shared click listener and a greyed look with no listener.
 * Clicks start AsyncTasks that show a modal loading dialog, call the user web service off the main
 * thread and, on success, advance mState and the visible panel. Back presses step one panel
 * backwards. A countdown thread blocks captcha re-requests for 60 seconds after each successful
 * request.
 */
package com.vallelin.lianzi.userCenter;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class RegisterActivity extends NewMobileActivity {

	/**
	 * The three panel states. mState holds one of them, and both onBackPressed and getCaptchaTask
	 * branch on it.
	 */
	private final int phoneNumberState = 0;
	private final int verifyState = 1;
	private final int passwordState = 2;
	
	int mState = phoneNumberState;
	
	private View phoneNumberPan;
	private View getCaptchaButton = null;
	private TextView getCaptchaText = null;
	EditText phoneNumber =	null;
	
	private View verifyPan;
	ImageView loading;
	TextView verifyPhoneNumber;
	EditText inputCaptcha;
	private View inputCaptchaNext;
	private TextView inputCaptchaNextText;
	private View regetCaptchaButton;
	private TextView regetCaptchaText;
	AnimationDrawable loadingDrawable;
	TextView statusText;
	ImageView statusImage;
	TextView regetCaptchaTime;
	
	private View passwordPan;
	EditText password1;
	private EditText password2;
	private View doneButton;
	private TextView doneText;
	View passwordDifTip;
	Dialog mTips;
	
	String number = "[0-9]{6,13}";
	/**
	 * Accepts exactly 11 digits starting with 13. For example, "13812345678" matches, while
	 * "15812345678" or the 10-digit "1381234567" does not.
	 */
	String phone = "13[0-9]{9}";
	/**
	 * Six to ten characters, each a letter, digit, underscore or plus: "abc12" (5 characters)
	 * fails and "abc123" passes.
	 */
	String userPassword = "^[\\w+]{6,10}$";
	/**
	 * The last trimmed phone number typed. getCaptcha, verify and register all send this value, so
	 * it is whatever the field held when the button was pressed.
	 */
	String inputPhoneNuber = "";
	String inputCaptchaString = "";
	String passwordString = "";
	
	private TextWatcher phoneWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
			// Reads the field rather than arg0 so the stored value is trimmed. An empty or
			// non-matching number disables the button, so getCaptcha cannot run on it.
			inputPhoneNuber = phoneNumber.getText().toString().trim();
			if (TextUtils.isEmpty(inputPhoneNuber)) {
				cannotGetCaptcha();
			}else if(inputPhoneNuber.matches(phone)) {
				canGetCaptcha();
			}else {
				cannotGetCaptcha();
			}
		}
	};

	/**
	 * The current countdown, kept so that a new request or onDestroy can stop the previous one.
	 */
	private CheckRegetCaptcha myCheckRegetCaptcha = null;
	
	private TextWatcher captchaWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
			inputCaptchaString = inputCaptcha.getText().toString().trim();
			// Any non-blank captcha enables Next; its format is not checked here.
			if (TextUtils.isEmpty(inputCaptchaString)) {
				cannotCaptchaNext();
			}else {
				canCaptchaNext();
			}
		}
	};
	
	private TextWatcher passwordWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
			// Only the first password field is watched, so the Done button reflects its format
			// alone. Whether the second field matches is checked later in register.
			String p = password1.getText().toString().trim();
			
			if (TextUtils.isEmpty(p)) {
				cannotDone();
			}else if (p.matches(userPassword)) {
				canDone();
			}else {
				cannotDone();
			}
			
			// Editing the first password hides the mismatch tip that register shows.
			if (passwordDifTip.getVisibility() == View.VISIBLE) {
				passwordDifTip.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Shared by every active button. Disabled buttons have their listener removed, so this only
	 * fires for panels whose input passed its check.
	 */
	private View.OnClickListener myOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CommonUtil.perhibitMultiClickOfView(v);
			switch (v.getId()) {
			case R.id.top_news_back:
				RegisterActivity.this.onBackPressed();
				break;
			case R.id.login_demo_register_check:
				// Copies the number to the verify panel before requesting, so the panel shows the
				// number that was sent.
				verifyPhoneNumber.setText(inputPhoneNuber);
				getCaptcha();
				break;
			case R.id.login_demo_register_submit1:
				verify();
				break;
			// This id is the Done button on the password panel, so clicking it submits the
			// registration.
			case R.id.reg_getcaptcha_btn:
				register();
				break;
			case R.id.reget_captcha:
				getCaptcha();
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * The panel transitions keep mState in step with which panel is visible, and onBackPressed
	 * relies on that to pick the previous panel.
	 */
	private void backToPhoneNumberPan() {
		mState = phoneNumberState;
		
		verifyPan.setVisibility(View.GONE);
		phoneNumberPan.setVisibility(View.VISIBLE);
	}

	private void backToVerifyPan() {
		mState = verifyState;
		
		verifyPan.setVisibility(View.VISIBLE);
		passwordPan.setVisibility(View.GONE);
	}
	
	/**
	 * The can* methods attach myOnclick and apply the active colours. The cannot* methods remove
	 * the listener and apply the greyed colours, so a disabled button ignores clicks rather than
	 * only looking inactive.
	 */
	final void canCaptchaNext() {
		inputCaptchaNext.setOnClickListener(myOnclick);
		inputCaptchaNext.setBackgroundColor(-12669094);
		inputCaptchaNextText.setTextColor(-12303292);
	}

	final void canDone() {
		doneButton.setOnClickListener(myOnclick);
		doneButton.setBackgroundColor(-12669094);
		doneText.setTextColor(-12303292);
	}

	final void canGetCaptcha() {
		getCaptchaButton.setOnClickListener(myOnclick);
		getCaptchaButton.setBackgroundColor(-12669094);
		getCaptchaText.setTextColor(-12303292);
	}

	final void canRegetCaptcha() {
		regetCaptchaButton.setOnClickListener(myOnclick);
		regetCaptchaButton.setBackgroundColor(-12669094);
		regetCaptchaText.setTextColor(-12303292);
	}

	final void cannotCaptchaNext() {
		inputCaptchaNext.setOnClickListener(null);
		inputCaptchaNext.setBackgroundColor(-2763307);
		inputCaptchaNextText.setTextColor(-4408132);
	}

	final void cannotDone() {
		doneButton.setOnClickListener(null);
		doneButton.setBackgroundColor(-2763307);
		doneText.setTextColor(-4408132);
	}

	final void cannotGetCaptcha() {
		getCaptchaButton.setOnClickListener(null);
		getCaptchaButton.setBackgroundColor(-2763307);
		getCaptchaText.setTextColor(-4408132);
	}

	private void cannotRegetCaptcha() {
		regetCaptchaButton.setOnClickListener(null);
		regetCaptchaButton.setBackgroundColor(-2763307);
		regetCaptchaText.setTextColor(-4408132);
	}

	final void changeToPasswordPan() {
		mState = passwordState;
		
		passwordPan.setVisibility(View.VISIBLE);
		verifyPan.setVisibility(View.GONE);
	}

	final void changeToVerifyPan() {
		mState = verifyState;
		
		verifyPan.setVisibility(View.VISIBLE);
		phoneNumberPan.setVisibility(View.GONE);
	}

	/**
	 * Disables re-requesting and shows the timer, stopping any earlier countdown first so that
	 * only the new one keeps updating the label. The Handler is created here on the main thread,
	 * since callers run from onPostExecute, so the thread's posts touch views there.
	 */
	final void checkRegetCaptcha() {
		cannotRegetCaptcha();
		regetCaptchaTime.setVisibility(View.VISIBLE);
		if (myCheckRegetCaptcha != null) {
			myCheckRegetCaptcha.stopThread();
		}
		myCheckRegetCaptcha = new CheckRegetCaptcha(new Handler());
		myCheckRegetCaptcha.start();
	}

	final void getCaptcha() {
		new getCaptchaTask(inputPhoneNuber).execute();
	}

	private void initPasswordPan() {
		passwordPan = findViewById(R.id.login_demo_register_7);
		password1 = (EditText) findViewById(R.id.login_demo_register_original_password);
		password2 = (EditText) findViewById(R.id.login_demo_register_password);
		doneButton = findViewById(R.id.reg_getcaptcha_btn);
		doneText = (TextView) findViewById(R.id.textView1);
		
		password1.addTextChangedListener(passwordWatcher);
		
		passwordDifTip = findViewById(R.id.tip_show);
	}
	
	private void initPhoneNumberPan() {
		phoneNumberPan = findViewById(R.id.login_demo_register_3);
		getCaptchaButton = findViewById(R.id.login_demo_register_check);
		getCaptchaText = (TextView) findViewById(R.id.button1);
		phoneNumber = (EditText) findViewById(R.id.login_demo_register_input);
	
		phoneNumber.addTextChangedListener(phoneWatcher);
	}

	private void initTipDialog() {
		mTips = new Dialog(this, R.style.tipDialog);
		View tipView = View.inflate(this, R.layout.dia_tips, null);
		mTips.setContentView(tipView);
		// The dialog is not cancelable, so the user cannot close it while a request runs. Each
		// task's onPostExecute dismisses it instead.
		mTips.setCancelable(false);
		
		loading = (ImageView) tipView.findViewById(R.id.tips_loading);
		loading.setVisibility(View.GONE);
		statusImage = (ImageView) tipView.findViewById(R.id.login_status_img);
		statusText = (TextView) tipView.findViewById(R.id.tips_content);
		
		// The loading image must hold an AnimationDrawable, because the tasks start and stop it
		// around each request.
		loadingDrawable = (AnimationDrawable) loading.getDrawable();
		loadingDrawable.stop();
	}

	private void initTittle() {
		ImageView tbLeftItem = (ImageView) getTBLeftItem();
		tbLeftItem.setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.title_back));
		tbLeftItem.setOnClickListener(myOnclick);
		getTBRightItem().setVisibility(View.GONE);
		((TextView)getTBMiddleText()).setText(R.string.title_register);
	}

	private void initVerifyPan() {
		verifyPan = findViewById(R.id.login_demo_register_4);
		verifyPhoneNumber = (TextView) findViewById(R.id.login_demo_register_textfont);
		inputCaptcha = (EditText) findViewById(R.id.login_demo_register_accountNumber);
		inputCaptchaNext = findViewById(R.id.login_demo_register_submit1);
		inputCaptchaNextText = (TextView) findViewById(R.id.button_captcha_done);
		regetCaptchaButton = findViewById(R.id.reget_captcha);
		regetCaptchaText = (TextView) findViewById(R.id.textView3);
		regetCaptchaTime = (TextView) findViewById(R.id.time);
		
		inputCaptcha.addTextChangedListener(captchaWatcher);
	}
	
	/**
	 * The dialog is built first because every task's onPreExecute and onPostExecute use mTips and
	 * loadingDrawable.
	 */
	private void initView() {
		initTipDialog();
		
		initPhoneNumberPan();
		
		initVerifyPan();
		
		initPasswordPan();
		
	}

	/**
	 * Mismatched passwords only show the tip and send nothing. Matching ones are sent with the
	 * number and captcha as they stand at this moment.
	 */
	final void register() {
		String s1 = password1.getText().toString().trim();
		String s2 = password2.getText().toString().trim();
		if (s1.equals(s2)) {
			passwordString = s1;
			
			new RegisterTask(inputPhoneNuber, passwordString, inputCaptchaString).execute();
			
		}else {
			passwordDifTip.setVisibility(View.VISIBLE);
		}
	}

	final void verify() {
		new VerifyTask(inputPhoneNuber, inputCaptchaString).execute();
	}

	/** Counts down once per second before the captcha may be requested again. */
	class CheckRegetCaptcha extends Thread {
		private final int maxTime = 60;
		int time = maxTime;
		private final Handler mHandler;
		private volatile boolean isStop = false;

		public CheckRegetCaptcha(Handler mHandler) {
			super();
			this.mHandler = mHandler;
		}

		@Override
		public void run() {
			// time is decremented before each tick, so starting from 60 the label shows 59 down to
			// 0, about one per second. stopThread ends the loop at the next check, after the
			// current sleep. An interrupt is only printed, and the loop keeps going.
			while ((time-- > 0) && !isStop) {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// Reads time when the runnable executes on the main thread, not when it is
						// posted.
						regetCaptchaTime.setText("(" + time + ")");
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Re-enables the button only when the countdown ran out. A stopped thread leaves the
			// button state to whatever stopped it.
			if (!isStop) {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						canRegetCaptcha();
						regetCaptchaTime.setVisibility(View.GONE);
					}
				});
			}
		}

		public void stopThread() {
			isStop = true;
		}

	}

	class getCaptchaTask extends AsyncTask<Void, Void, Boolean> {
		private final String mInputNumber;

		public getCaptchaTask(String number) {
			mInputNumber = number;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean isSuc = false;

			// The network call runs off the main thread, and a null result counts as failure.
			WebSimpleFactory factory = WebSimpleFactory.getInstance("dev.service.example");
			SkyUserResultDomain domain = factory.createSkyUserService().getCaptcha(mInputNumber);

			if (domain != null) {
				isSuc = domain.success;
			}
			
			return isSuc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			loadingDrawable.stop();
			mTips.dismiss();
			// On failure the dialog just closes and the user stays on the current panel. On
			// success from the phone panel the screen moves to verification, while a re-request
			// from the verify panel stays put. In both success cases the countdown restarts.
			if (result) {
				switch (mState) {
				case phoneNumberState:
					changeToVerifyPan();
					break;
					
				default:
					break;
				}
				checkRegetCaptcha();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mTips.show();
			loadingDrawable.start();
			loading.setVisibility(View.VISIBLE);
			statusImage.setVisibility(View.GONE);
			statusText.setText(R.string.getting_verify);
		}

	}

	class RegisterTask extends AsyncTask<Void, Void, Boolean> {
		private final String mInputNumber;
		private final String mPasswordString;
		private final String mInputCaptchaString;

		public RegisterTask(String f1, String f2, String f3) {
			mInputNumber = f1;
			mPasswordString = f2;
			mInputCaptchaString = f3;
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			WebSimpleFactory factory = WebSimpleFactory.getInstance("dev.service.example");
			// The password is sent as its MD5 hash, not as typed.
			SkyUserResultDomain domain = factory.createSkyUserService().register(mInputNumber, MD5Util.getMD5String(mPasswordString), mInputCaptchaString);

			// As for the captcha: only the server's success closes the page.
			return domain != null && domain.success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			loadingDrawable.stop();
			mTips.dismiss();
			// Success closes the activity. Failure only dismisses the dialog, leaving the password
			// panel open for another try.
			if(result){
				RegisterActivity.this.finish();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mTips.show();
			loadingDrawable.start();
			loading.setVisibility(View.VISIBLE);
			statusImage.setVisibility(View.GONE);
			statusText.setText(R.string.getting_verify);
		}
	}

	/**
	 * Runs between the captcha and password panels; a true result moves the screen to the password
	 * panel.
	 */
	class VerifyTask extends AsyncTask<Void, Void, Boolean> {
		private final String mInputNumber;
		private final String mInputCaptchaString;

		public VerifyTask(String number, String str) {
			mInputNumber = number;
			mInputCaptchaString = str;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			WebSimpleFactory factory = WebSimpleFactory.getInstance("dev.service.example");
			factory.createSkyUserService();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			loadingDrawable.stop();
			mTips.dismiss();
			if (result) {
				changeToPasswordPan();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mTips.show();
			loadingDrawable.start();
			loading.setVisibility(View.VISIBLE);
			statusImage.setVisibility(View.GONE);
			statusText.setText(R.string.getting_verify);
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps one panel backwards. Only on the phone panel does it leave the activity.
		switch (mState) {
		case phoneNumberState:
			super.onBackPressed();
			break;
		case verifyState:
			backToPhoneNumberPan();
			break;
		case passwordState:
			backToVerifyPan();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTittle and initView look up their views.
		setContent(R.layout.activity_login_demo_register);
		initTittle();
		initView();
	}

	@Override
	public void onDestroy() {
		// Stops the countdown so it posts nothing to these views once the activity is gone.
		if (myCheckRegetCaptcha != null) {
			myCheckRegetCaptcha.stopThread();
		}
		super.onDestroy();
	}
}
