/*
 * Account security screen. It fills the email and parent-name rows from the current user's first
 * baby, then posts the user name to the baby-info address; AccountSafeResponseHandler refreshes
 * that baby, saves it and redraws the name. The activity's fields are state shared with three
 * helpers: the click listener opens the password screen, the handler shows and hides the progress
 * dialog, and the response handler writes into bi, avatarPath's file and account_name_text.
 */
package com.vallelin.lianzi;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.lianzi.view.ProgressDialogBar;
import com.vallelin.login.BabyInfo;
import com.vallelin.login.UserInfo;
import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.utils.ApiParams;
import com.vallelin.utils.ApiUtils;
import com.vallelin.utils.FileUtils;

public class AccountSafeActivity extends NewMobileActivity {
	View.OnClickListener clickLis = new AccountSafeClickListener(this);

	TextView account_email_text;
	TextView account_name_text;

	String avatarPath = "";

	/**
	 * Message codes read by AccountSafeHandler.
	 */
	static final protected int MSG_PROGRESS_SHOW = 0;
	static final protected int MSG_PROGRESS_HIDE = 1;
	ProgressDialogBar progressBar = null;
	public Handler progressHanlder = new AccountSafeHandler(this);

	BabyInfo bi = null;

	AsyncHttpResponseHandler ahrh_getinfo = new AccountSafeResponseHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_security);

		((TextView) getTBMiddleText()).setText(R.string.account_safe);

		// Requires the current user to have at least one baby; get(0) on an empty list throws.
		bi = UserInfo.getCurUser().getBabies().get(0);
		// Where the server's poster is kept, as the home page and the baby settings keep it.
		avatarPath = FileUtils.getQQLZExtraDir() + UserInfo.getCurUser().getName() + ".jpg";

		View email_view = findViewById(R.id.account_email);
		View password_view = findViewById(R.id.account_modify_password);
		account_email_text = (TextView) findViewById(R.id.account_email_text);
		account_name_text = (TextView) findViewById(R.id.account_name_text);

		password_view.setOnClickListener(clickLis);
		((ImageView) getTBLeftItem()).setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.back_bg));

		// Only type 0 accounts show the email and password rows; other types hide both but still
		// get the server refresh below.
		if (UserInfo.getCurUser().getType() != 0) {
			email_view.setVisibility(View.GONE);
			password_view.setVisibility(View.GONE);
		} else {
			account_email_text.setText(UserInfo.getCurUser().getName());
			BabyInfo b = UserInfo.getCurUser().getBabies().get(0);
			if (!TextUtils.isEmpty(b.nickname)) {
				// Appends a mother suffix for parent "m", a father suffix for "f" and nothing
				// otherwise; for example nickname "Lele" with parent "f" shows as Lele plus the
				// father suffix.
				String name = b.nickname
						+ (("m".equals(b.parent)) ? "的妈妈" : ("f".equals(b.parent)) ? "的爸爸" : "");
				account_name_text.setText(name);
			} else {
				account_name_text.setText(getString(R.string.parent));
			}
		}

		// The request is sent on every creation, and its reply lands in ahrh_getinfo.
		ApiParams ap = new ApiParams().with(getString(R.string.queryName), UserInfo.getCurUser().getName());
		ApiUtils.post(ServerAddressConstants.getQQLZBabyInfo(), ap, ahrh_getinfo);
	}

}
