/*
 * Collects a new password twice for the mobile number passed in the launching intent, and keeps
 * the next button enabled only while both fields pass ValidationUtil's checks. Each field's text
 * watcher recomputes the flags isPassword and isRePassword and then calls setNextType, which is
 * where this class sets the button's enabled state. Pressing next runs UpdatePasswordTask on a new
 * thread; that task reads the fields and mobile_no from this activity and reports back through
 * updatePasswordHandler. onCreate must run initValue, initView and initEvent in that order,
 * because the listeners use the views that initView finds.
 */
package com.vallelin.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.InputMethodUtil;
import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.login.core.ValidationUtil;

public class InputPasswordActivity extends Activity {

	/**
	 * These have the same values as the literal case labels in UpdatePasswordHandler.
	 */
	private static final int MESSAGE_UPDATE_SUCCESS = 1;
	private static final int MESSAGE_UPDATE_FAILED = 2;
	private static final int MESSAGE_UPDATE_ERROR = 3;
	EditText password_edit;
	ImageButton input_password_clear;
	EditText re_password_edit;
	ImageButton input_re_password_clear;
	private Button back_tv;
	private Button input_password_next;

	/**
	 * Set from the intent's "mobile_no" extra; it stays null if the extra is absent, and
	 * UpdatePasswordTask posts it as it is.
	 */
	String mobile_no;

	/**
	 * Concatenated once, when the activity is constructed, so a later change to the server home
	 * does not reach an activity that is already open.
	 */
	String update_password_http = ServerAddressConstants.getSERVER_HOME()
			+ "/reg/new_pw_post";

	/**
	 * Both flags start false, so the next button stays disabled until setNextType sees both of
	 * them true.
	 */
	boolean isPassword = false;
	boolean isRePassword = false;

	/**
	 * Created during field initialisation, which Android runs on the main thread, so the handler
	 * is bound to the main looper and its toasts run there.
	 */
	Handler updatePasswordHandler = new UpdatePasswordHandler(this);
	Runnable updatePassword = new UpdatePasswordTask(this);

	private void initEvent() {
		password_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On gaining focus, the clear button appears only when the field already has text;
				// it is hidden whenever focus leaves.
				if (hasFocus) {
					if (password_edit.getEditableText().length() > 0) {
						input_password_clear.setVisibility(View.VISIBLE);
					}
				} else {
					input_password_clear.setVisibility(View.GONE);
				}
			}
		});
		password_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					input_password_clear.setVisibility(View.VISIBLE);
					isPassword = ValidationUtil.isPassword(s.toString());
					// The confirmation is checked again against the new password, so editing the
					// first field after the second can turn the pair valid or invalid.
					isRePassword = ValidationUtil.isRePassword(s.toString(),
							re_password_edit.getEditableText().toString());
					setNextType();

				} else {
					// On empty text only isPassword is reset; isRePassword keeps its old value,
					// but the button still disables because setNextType needs both flags.
					input_password_clear.setVisibility(View.GONE);
					isPassword = false;
					setNextType();
				}
			}
		});

		input_password_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				// setText("") also fires the watcher above, which hides the clear button and
				// resets isPassword; the explicit reset here gives the same result.
				password_edit.setText("");
				isPassword = false;
				setNextType();
			}
		});

		re_password_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (re_password_edit.getEditableText().length() > 0) {
						input_re_password_clear.setVisibility(View.VISIBLE);
					}
				} else {
					input_re_password_clear.setVisibility(View.GONE);
				}

			}
		});
		re_password_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					// The first field comes first and this field second, the same argument order
					// as the call in the first field's watcher.
					isRePassword = ValidationUtil.isRePassword(
							password_edit.getEditableText().toString(), s.toString());
					input_re_password_clear.setVisibility(View.VISIBLE);
					setNextType();
				} else {
					input_re_password_clear.setVisibility(View.GONE);
					isRePassword = false;
					setNextType();
				}
			}
		});
		input_re_password_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				re_password_edit.setText("");
				isRePassword = false;
				setNextType();
			}
		});

		input_password_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				// Each press starts a fresh thread that runs the one shared Runnable; the result
				// comes back as a message to updatePasswordHandler.
				new Thread(updatePassword).start();
			}
		});

		back_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				onBackPressed();
			}
		});

	}

	private void initValue() {
		Intent intent = getIntent();
		if (intent != null) {
			mobile_no = intent.getStringExtra("mobile_no");
		}
	}

	private void initView() {
		password_edit = (EditText) findViewById(R.id.input_password1_edit);
		re_password_edit = (EditText) findViewById(R.id.input_password2_edit);

		input_password_clear = (ImageButton) findViewById(R.id.input_password_clear);
		input_re_password_clear = (ImageButton) findViewById(R.id.input_repassword_clear);

		back_tv = (Button) findViewById(R.id.phone_register_text);
		input_password_next = (Button)findViewById(R.id.input_password_next);

	}

	/**
	 * For example, a valid password with an empty confirmation leaves isRePassword false, and the
	 * button stays disabled.
	 */
	final void setNextType() {
		if (isPassword && isRePassword) {
			input_password_next.setEnabled(true);
		} else {
			input_password_next.setEnabled(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_password_view);
		initValue();
		initView();
		initEvent();
	}

	@Override
	protected void onResume() {
		// Opens the soft keyboard on the first password field each time the activity comes back to
		// the foreground.
		InputMethodUtil.showIME(password_edit);
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This runs for touches that no view consumed, so tapping empty space hides the soft
		// keyboard before the default handling.
		InputMethodUtil.hideIME(this, back_tv);
		return super.onTouchEvent(event);
	}

}
