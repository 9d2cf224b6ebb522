/*
 * Shows a static network-problem guide screen and registers it with SysApplication. The top back
 * button calls CommonUtil.perhibitMultiClickOfView on itself and then onBackPressed, so the button
 * and the system back key leave with the same slide animation.
 */
package com.vallelin.lianzi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.util.CommonUtil;

public class NetWorkExceptionGuideActivity extends Activity {
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_no_network_exception_guide);
		SysApplication.getInstance().addActivity(this);
		
		Button top_back_btn = (Button) findViewById(R.id.top_back_btn);
		top_back_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				onBackPressed();
			}
		});
	}
}
