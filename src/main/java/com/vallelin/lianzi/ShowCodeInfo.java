/*
 * Displays the string passed in the launching intent under CONTENT_INFO, turning it into one
 * tappable link when it parses as a URL. Tapping the link opens it with ACTION_VIEW and finishes
 * this screen. The back button finishes the screen, and the action area copies the shown text
 * through copyText. copyText reads contentView, which onCreate assigns before it wires either
 * click handler.
 */
package com.vallelin.lianzi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.login.core.ToastUtil;

import java.net.URL;

public class ShowCodeInfo extends Activity {

	private TextView contentView;
	public final static String CONTENT_INFO = "CONTENT_INFO";

	@SuppressLint("NewApi")
	final void copyText() {
		// Devices on SDK 11 and above use android.content.ClipboardManager with a ClipData; older
		// devices only have the text ClipboardManager and its setText.
		if (Build.VERSION.SDK_INT >= 11) {
			android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence s = contentView.getText();
			ClipData clip = ClipData.newPlainText("label", s);
			clipboardManager.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence s = contentView.getText();
			clipboardManager.setText(s);
		}
		// Both branches end here, so the same confirmation toast appears whichever clipboard API
		// was used.
		ToastUtil.showToast(ShowCodeInfo.this, R.string.info_copyed, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showcode_info);
		SysApplication.getInstance().addActivity(ShowCodeInfo.this);
		String content = getIntent().getStringExtra(CONTENT_INFO);
		contentView = ((TextView) findViewById(R.id.scan_show_information));
		((ImageView) findViewById(R.id.showinfo_btn_back))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonUtil.perhibitMultiClickOfView(v);
						finish();
					}
				});

		((LinearLayout) findViewById(R.id.show_info_action))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonUtil.perhibitMultiClickOfView(v);
						copyText();
					}
				});
		URL url = null;
		try {
			url = new URL(content);
		} catch (Exception e) {
		}
		if (url != null) {
			final Uri uri = Uri.parse(content);
			SpannableString ss = new SpannableString(content);
			// The span runs from 0 to content.length(), so the whole text is a single link.
			ss.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					CommonUtil.perhibitMultiClickOfView(widget);
					Intent it = new Intent(Intent.ACTION_VIEW);
					it.setData(uri);
					startActivity(it);
					ShowCodeInfo.this.finish();
				}
			}, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentView.setText(ss);
			// Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and
			// the link would not respond.
			contentView.setMovementMethod(LinkMovementMethod.getInstance());
		} else
			contentView.setText(content);
	}
}
