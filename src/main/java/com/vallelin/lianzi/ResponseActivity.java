/*
 * Shows a feedback form: a title bar with back and submit items, a text field, and a loading
 * dialog that cannot be cancelled. Submit stays dimmed and inactive while the text is blank, and
 * becomes active once it holds non-whitespace text. A click then starts a SendMessage task with
 * the current text. That task reads the dialog fields below directly, so initTipDialog must have
 * run before any submit.
 */
package com.vallelin.lianzi;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.lianzi.util.CommonUtil;

public class ResponseActivity extends Activity{
	/**
	 * These fields are package-visible because SendMessage shows, animates and dismisses them.
	 */
	Dialog mTips;
	AnimationDrawable loadingDrawable;
	ImageView loading;
	ImageView statusImage;
	TextView statusText;
	private void initTipDialog(){

		mTips = new Dialog(this, R.style.Dialog_Tips);
		View dialogView = View.inflate(this, R.layout.loading_tip, null);
		mTips.setContentView(dialogView);
		mTips.setCancelable(false);
		loading = (ImageView) dialogView.findViewById(R.id.tips_loading);
		// The spinner stays hidden and stopped until SendMessage.onPreExecute makes it visible and
		// starts it.
		loading.setVisibility(View.GONE);
		statusImage = (ImageView) dialogView.findViewById(R.id.tips_status_image);
		statusText = (TextView) dialogView.findViewById(R.id.tips_status_text);
		// The cast requires the spinner image's drawable to be an AnimationDrawable, or it throws
		// ClassCastException.
		loadingDrawable = (AnimationDrawable) loading.getDrawable();
		loadingDrawable.stop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the reverse slide when leaving, matching the slide used to open help screens.
		overridePendingTransition(R.anim.slide_left_in , R.anim.slide_right_out_facebook);
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_response);
		SysApplication.getInstance().addActivity(this);
		ImageView mLeft = ((ImageView)findViewById(R.id.tb_left_item));
		mLeft.setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.edit_shadow_bg));
		((TextView)findViewById(R.id.tb_middle_text)).setText(R.string.question_respond);
		mLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				onBackPressed();
			}
		});
		final TextView btn = (TextView)this.findViewById(R.id.tb_right_item);
		btn.setText(R.string.feedback_submit);
		// An ARGB colour of white with partial alpha marks the disabled submit state.
		btn.setTextColor(Color.parseColor("#67ffffff"));
		final EditText text = (EditText) findViewById(R.id.response_content);
		text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A fresh listener is set on each qualifying change, replacing the previous one;
				// for example "  " trims to "" and disables submit, while "a" enables it.
				if(s.toString() != null && !s.toString().trim().equals("")){
					btn.setTextColor(Color.WHITE);
					btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CommonUtil.perhibitMultiClickOfView(v);
							// The text is read at click time, so the latest edit is what gets
							// sent.
							new SendMessage(ResponseActivity.this,text.getText().toString()).execute();
						}
					});
				}else{
					btn.setTextColor(Color.parseColor("#67ffffff"));
					// Removing the listener makes taps on the dimmed submit do nothing.
					btn.setOnClickListener(null);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		// Runs at the end of onCreate; the submit listener cannot fire before onCreate returns, so
		// the dialog exists by the first submit.
		initTipDialog();

	}
}
