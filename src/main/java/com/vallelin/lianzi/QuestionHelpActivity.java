/*
 * Sets up the help screen under the shared title bar and routes clicks on its four help buttons to
 * one shared listener. It also creates the Tencent client and the WPA helper, which that listener
 * reads for the online-contact button.
 */
package com.vallelin.lianzi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.login.LoginActivity;
import com.tencent.open.wpa.WPA;
import com.tencent.tauth.Tencent;

public class QuestionHelpActivity extends NewMobileActivity {

	Tencent mTencent;
	WPA mWPA = null;
	/**
	 * The listener keeps a reference to this activity and only reads mWPA when a click arrives, so
	 * it can be built before onCreate runs.
	 */
	View.OnClickListener clickLis = new QuestionHelpClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContent(R.layout.act_account);
		((TextView) this.getTBMiddleText()).setText(R.string.question_help);
		((ImageView) (this.getTBLeftItem())).setImageDrawable(BitmapGray
				.getPhotoDrawable(QuestionHelpActivity.this,
						R.drawable.edit_shadow_bg));

		findViewById(R.id.instructionuse_btn).setOnClickListener(clickLis);
		findViewById(R.id.frequentquestion_btn).setOnClickListener(clickLis);
		findViewById(R.id.onlinecontact_btn).setOnClickListener(clickLis);
		findViewById(R.id.callornot_btn).setOnClickListener(clickLis);

		mTencent = Tencent.createInstance(LoginActivity.QQ_APP_ID, this);
		// The WPA helper is built from the Tencent client's token and must be assigned before the
		// online-contact button is pressed.
		mWPA = new WPA(this, mTencent.getQQToken());
	}

}
