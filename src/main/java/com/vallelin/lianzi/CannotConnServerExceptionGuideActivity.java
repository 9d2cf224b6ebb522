/*
 * Guide page for a failed server connection that registers itself with SysApplication. Its single
 * button behaves like the back key.
 */
package com.vallelin.lianzi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.util.CommonUtil;

public class CannotConnServerExceptionGuideActivity extends Activity {

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.nomal, R.anim.right_exit);
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.connserverexceptionguide);
		SysApplication.getInstance().addActivity(this);
		((Button) findViewById(R.id.go_back_bt))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						//禁止多次点击
						CommonUtil.perhibitMultiClickOfView(view);
						
						// Goes through onBackPressed rather than finish so the right-exit slide
						// plays.
						onBackPressed();
					}

				});
	}

}
