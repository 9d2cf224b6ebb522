/*
 * Screen for changing the dongle's password: the user types the old and new passwords, both capped
 * at 8 characters by one shared watcher, and taps the right-hand title text to submit. The click
 * handler checks that both are non-empty and 8 long, then setPwd URL-encodes them into a
 * set_pswd.cgi query and runs it on a new Operate task. onPreExecute shows a spinner and detaches
 * the submit listener so a second request cannot start. doInBackground fetches through DongleHttp
 * and reads a status code from the reply. onPostExecute shows the outcome, closes the screen on
 * success, and reattaches the listener 3.5 seconds later.
 */
package com.vallelin.lianzi.settings.dongle;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.settings.dongle.DongleHttp.GetHttpResult;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.login.core.ToastUtil;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DonglePwd extends Activity{

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			// passwords are limited to 8 characters
			if(s.length() > 8) {
				ToastUtil.showToast(DonglePwd.this, getResources().getString(R.string.dongle_pwd_toast), Toast.LENGTH_SHORT);
				// Drops whatever sits at index 8, which is the newly typed character only when
				// typing at the end; e.g. 'abcdefgh' plus a typed 'i' becomes 'abcdefgh' again.
				s.delete(8, 9);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed, so the closing uses the dongle screens' slide animation.
		overridePendingTransition(R.anim.dongle_wifi_in, R.anim.dongle_wifi_out);
	}
	
	/**
	 * Views looked up once in onCreate and shared with the click handler and the Operate
	 * callbacks.
	 */
	EditText oldPwd, newPwd;
	ImageView loading;
	AnimationDrawable loadingDrawable;
	ImageView statusImage;
	TextView statusText;
	View tipsView;
	View revise;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dongle_pwd);
		
		ImageView back = (ImageView) findViewById(R.id.btn_back);
		back.setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.back));
		TextView title = (TextView) findViewById(R.id.dongle_main_title);
		title.setText(R.string.set_pwd_title);


		back.setOnClickListener(myClick);

		TextView reviseText = (TextView) findViewById(R.id.dongle_main_right);
		reviseText.setText(R.string.revise);
		reviseText.setTextColor(Color.parseColor("#ffffffff"));
		reviseText.setOnClickListener(myClick);
		// Kept so Operate can detach and reattach myClick while a request runs.
		revise = reviseText;

		oldPwd = (EditText) findViewById(R.id.dongle_pwd_old_content);
		newPwd = (EditText) findViewById(R.id.dongle_pwd_new_content);
		loading = (ImageView) findViewById(R.id.dongle_extend_loading);
		loading.setVisibility(View.GONE);
		
		statusImage = (ImageView) findViewById(R.id.dongle_status_image);
		statusText = (TextView) findViewById(R.id.dongle_status_text);
		tipsView = findViewById(R.id.dongle_extend_tips);
		tipsView.setVisibility(View.GONE);

		loadingDrawable = (AnimationDrawable) loading.getDrawable();
		// The animation starts only in onPreExecute, so it is stopped here while hidden.
		loadingDrawable.stop();
		
		oldPwd.addTextChangedListener(textWatcher);
		newPwd.addTextChangedListener(textWatcher);
		
		
	}

	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CommonUtil.perhibitMultiClickOfView(v);
			switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.dongle_main_right:
				String oldPwdString = oldPwd.getText().toString();
				String newPwdString = newPwd.getText().toString();
				// Checks run in order and stop at the first failure, so one toast appears; e.g.
				// old '1234' with an empty new password shows only the old-length toast.
				if(oldPwdString == null || oldPwdString.length() == 0) {
					ToastUtil.showToast(DonglePwd.this, R.string.old_pwd_toast, 0);
					break;
				}
				if(oldPwdString == null || oldPwdString.length() < 8) {
					ToastUtil.showToast(DonglePwd.this, R.string.old_pwd_toast_length, 0);
					break;
				}
				if(newPwdString == null || newPwdString.length() == 0) {
					ToastUtil.showToast(DonglePwd.this, R.string.new_pwd_toast, 0);
					break;
				}
				if(newPwdString == null || newPwdString.length() < 8) {
					ToastUtil.showToast(DonglePwd.this, R.string.new_pwd_toast_length, 0);
					break;
				}
				
				// Because of the watcher's cap, both values are usually exactly 8 characters here.
				setPwd();
				
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds e.g. set_pswd.cgi?old_pswd=abc%26defg&new_pswd=12345678; encoding keeps characters
	 * such as & or space from splitting the query, and DongleHttp adds the CGI root.
	 */
	final void setPwd() {
		StringBuilder sb = new StringBuilder();
		sb.append(DongleHttp.SET_PWD);
		sb.append("?");
		sb.append("old_pswd");
		sb.append("=");
		try {
			sb.append(URLEncoder.encode(oldPwd.getText().toString(), "UTF-8"));
			sb.append("&");
			sb.append("new_pswd");
			sb.append("=");
			sb.append(URLEncoder.encode(newPwd.getText().toString(), "UTF-8"));
		} catch (UnsupportedEncodingException ex) {
			// UTF-8 is a charset every Java platform must support, so this return does not happen
			// in practice.
			return;
		}
		String command = sb.toString();
		Operate operate = new Operate();
		// A fresh task is needed for each submit because an AsyncTask instance runs only once.
		operate.execute(command);
	}

	final void showToast() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.passwd_change_toast,
				null);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
	/**
	 * The Boolean result means a reply arrived, while isSetOk records whether the dongle reported
	 * status 0.
	 */
	class Operate extends AsyncTask<String, Void, Boolean> {

		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask runs these in that order, so
		 * the main thread sees the value.
		 */
		private boolean isSetOk = false;
		@Override
		protected Boolean doInBackground(String... params) {
			GetHttpResult result = DongleHttp.getHttp(params[0]);
			// A failed request ends here and leaves isSetOk false.
			if(result == null || result.isOK == false) return false;
			if (result.doc != null) {
				// the first <p> of the reply body holds the status code, 0 meaning success
				Document doc = result.doc;
				Elements body = doc.getElementsByTag("body");
				if(body != null && body.size() >0) {
					Elements p = body.get(0).select("p");
					if(p != null && p.size() >0) {
						Element item = p.get(0);
						// e.g. <body><p>0</p></body> gives status 0 and sets isSetOk; any other
						// number leaves it false.
						int status = Integer.valueOf(item.text());
						if(status == 0) {
							isSetOk = true;
						} 


					}
				}
			}

			// Always true at this point, even when the dongle returned a non-zero status.
			return result.isOK;
		}


		@Override
		public void onPostExecute(Boolean b) {
			// The spinner is stopped before the isFinishing check, so it is hidden even when the
			// activity is closing.
			loadingDrawable.stop();
			loading.setVisibility(View.GONE);
			if(isFinishing()) return;
			if(b) {
				statusImage.setVisibility(View.VISIBLE);
				// Status 0 closes the screen after the toast; a non-zero status keeps it open and
				// shows the status image and text.
				if(isSetOk) {
					if(tipsView.getVisibility() == View.VISIBLE) tipsView.setVisibility(View.GONE);
					showToast();
					finish();
				} else {
					statusImage.setImageResource(R.drawable.dongle_extend_success);
					statusText.setText(R.string.set_pwd_toast);
				}
			} else {
				// Request failure: statusImage stays hidden from onPreExecute and only the text
				// changes.
				statusText.setText(R.string.dongle_extend_fail_tips);
			}	

			// Runs even after finish(); the isFinishing check skips only the tips change, so the
			// listener is always reattached.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if(tipsView.getVisibility() == View.VISIBLE && !isFinishing()) tipsView.setVisibility(View.GONE);
					revise.setOnClickListener(myClick);
				}
			}, 3500);
		}	

		@Override
		public void onPreExecute() {
			loadingDrawable.start();
			// Blocks further submits until the delayed runnable in onPostExecute restores the
			// listener.
			revise.setOnClickListener(null);
			loading.setVisibility(View.VISIBLE);
			tipsView.setVisibility(View.VISIBLE);
			statusImage.setVisibility(View.GONE);
			statusText.setText(R.string.dongle_extend_tips);
		}

	}

}
