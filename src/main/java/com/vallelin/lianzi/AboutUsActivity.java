/*
 * About screen that shows the installed version name, an update row and a statement row. Clicks on
 * both rows go to AboutUsItemClickListener, which calls showLoading when an update check starts
 * and hideLoading when it reports back. The update badge is visible only while the
 * KEY_SOFTWARE_UPDATE preference is true; it is set here at creation and again after each check.
 */
package com.vallelin.lianzi;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.lianzi.util.PreferencesUtil;
import com.vallelin.utils.Log;

public class AboutUsActivity extends NewMobileActivity{
	
    private TextView about_text;
    private TextView about_text1;
    private TextView about_text2;
    private TextView about_text3;
    ImageView updateImage;
    private TextView updateTextView;
    private ImageView checkLoadImageView;
    private AnimationDrawable animationDrawable;
    
    /**
     * Called when an update check finishes: brings back the update text and stops the spinning
     * image. It needs onCreate to have set animationDrawable first.
     */
    final void hideLoading(){
    	updateTextView.setVisibility(View.VISIBLE);
    	checkLoadImageView.setVisibility(View.GONE);
    	animationDrawable.stop();
        
    }
    final void showLoading(){
    	updateTextView.setVisibility(View.GONE);
    	checkLoadImageView.setVisibility(View.VISIBLE);
    	animationDrawable.start();
    }
    
    /**
     * One listener serves both rows; it switches on the clicked view's id.
     */
    private View.OnClickListener itemClick = new AboutUsItemClickListener(this);
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Plays the exit slide after the default back handling finishes the activity.
    	overridePendingTransition(R.anim.nomal, R.anim.right_exit);
    }

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContent(R.layout.aboutus_layout);
		SysApplication.getInstance().addActivity(this);
		((ImageView)getTBLeftItem()).setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.back_bg));
		((TextView)getTBMiddleText()).setText(R.string.about_us);
        
		findViewById(R.id.aboutus_update).setOnClickListener(itemClick);
		findViewById(R.id.aboutus_statement).setOnClickListener(itemClick);
        
        TextView version=(TextView)findViewById(R.id.aboutus_version);
        //显示版本号
        updateTextView=(TextView)findViewById(R.id.aboutus_update_text2);
        checkLoadImageView=(ImageView)findViewById(R.id.check_load_image);
        // The check_load_image drawable must be an AnimationDrawable, or this cast throws.
        animationDrawable=(AnimationDrawable)checkLoadImageView.getDrawable();
        updateImage=(ImageView) findViewById(R.id.aboutus_check_update);
		PackageManager pm = this.getPackageManager();
		try {
		    PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
		    version.setText(info.versionName);
		    Log.i("XXF", "versionName="+info.versionName);
		    } catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
        if(PreferencesUtil.getInstance(this).getBoolean("KEY_SOFTWARE_UPDATE")){ 
        	updateImage.setVisibility(View.VISIBLE);
        }else{
        	updateImage.setVisibility(View.GONE);
        }
	}
}
