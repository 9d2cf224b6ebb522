/*
 * Handles clicks on the about screen. The update row starts an UpdateCheck with the loading
 * animation showing and the row disabled until the check reports back; the statement row opens
 * DeclareDutyActivity.
 */
package com.vallelin.lianzi;

import android.content.Intent;
import android.view.View;

import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.PreferencesUtil;
import com.vallelin.lianzi.util.UpdateCheck;
import com.vallelin.utils.Log;

class AboutUsItemClickListener implements View.OnClickListener {

	final AboutUsActivity activity;
	
	AboutUsItemClickListener(AboutUsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		//禁止多次点击
		CommonUtil.perhibitMultiClickOfView(view);
		
		switch (view.getId()) {
			case R.id.aboutus_update:{
				Log.i("XXF", "online_update");
				// A second fast tap is ignored; otherwise KEY_LEFT_SET and KEY_SET are cleared and
				// CLICK_UPDATE_ITEM is broadcast before the check starts.
				if (!CommonUtil.isFastDoubleClickAbout()){
					PreferencesUtil.getInstance(activity).put("KEY_LEFT_SET", false);
					PreferencesUtil.getInstance(activity).put("KEY_SET", false);
					activity.sendBroadcast(new Intent("CLICK_UPDATE_ITEM"));
					// The row stays disabled until onUpdate or onCancelButtonClick enables it
					// again.
					view.setEnabled(false);
					UpdateCheck uc= new UpdateCheck(activity);
					uc.setUpdateListerner(new UpdateCheck.updateListerner(){
						@Override
						public void onUpdate() {
							activity.hideLoading();
							// Reads the flag again after the check, so the badge matches the
							// latest result.
							if(PreferencesUtil.getInstance(activity).getBoolean("KEY_SOFTWARE_UPDATE")){ 
				        		activity.updateImage.setVisibility(View.VISIBLE);
				        	}else{
				        		activity.updateImage.setVisibility(View.GONE);
				        	}
							view.setEnabled(true);
						}

						@Override
						public void onCancelButtonClick() {
							view.setEnabled(true);
						}
					});
					uc.execute();
					activity.showLoading();
				}
				break;
			}
			case R.id.aboutus_statement:{
				activity.startActivity(new Intent(activity, DeclareDutyActivity.class));
				activity.overridePendingTransition(R.anim.left_enter, R.anim.left_out);
				break;				
			}           
		}
	}
}
