/*
 * Handles clicks from the help screen's buttons by view id. The instruction and frequent-question
 * buttons open their activities with a slide-in transition, the online-contact button starts a WPA
 * conversation through the activity's mWPA, and the call button places a phone call; other ids do
 * nothing.
 */
package com.vallelin.lianzi;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.vallelin.lianzi.util.CommonUtil;

class QuestionHelpClickListener implements View.OnClickListener {
	final QuestionHelpActivity activity ;
	QuestionHelpClickListener(QuestionHelpActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		CommonUtil.perhibitMultiClickOfView(v);
		switch (v.getId()) {
		case R.id.instructionuse_btn:
			activity.startActivity(new Intent(activity,
					UseInstructionActivity.class));
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.frequentquestion_btn:
			activity.startActivity(new Intent(activity,
					NormalQuestionActivity.class));
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.onlinecontact_btn:
			// mWPA is read from the activity at click time; QuestionHelpActivity.onCreate assigns
			// it.
			activity.mWPA.startWPAConversation(activity, "10000000", "");
			break;
		case R.id.callornot_btn:
			// ACTION_CALL places the call directly instead of only opening the dialer, which
			// requires the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:4000000000"));
			activity.startActivity(intent);
			break;
		}

	}

}
