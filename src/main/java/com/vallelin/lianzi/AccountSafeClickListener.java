/*
 * Opens UpdatePwdActivity with a left slide when the change-password row is tapped; every click
 * first goes through the multi-click guard, and other ids do nothing.
 */
package com.vallelin.lianzi;

import android.content.Intent;
import android.view.View;

import com.vallelin.lianzi.util.CommonUtil;

class AccountSafeClickListener implements View.OnClickListener {

	final AccountSafeActivity activity;
	
	AccountSafeClickListener(AccountSafeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//禁止多次点击
		CommonUtil.perhibitMultiClickOfView(v);
		
		switch (v.getId()) {

		case R.id.account_modify_password: {
			activity.startActivity(new Intent(activity, UpdatePwdActivity.class));
			activity.overridePendingTransition(R.anim.left_enter, R.anim.left_out);
			break;
		}

		}
	}
}
