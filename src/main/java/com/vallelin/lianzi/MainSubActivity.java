/*
 * Base for screens hosted inside MainActivity. Each instance registers with SysApplication, finds
 * its parent at creation and forwards back presses, sub-activity launches and TV adaptation
 * lookups to it. Touches go to a gesture detector whose listener handles nothing, and onTouchEvent
 * reports every touch as consumed.
 */
package com.vallelin.lianzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.receiver.ConnectionChangeReceiver;
import com.vallelin.utils.Log;

public abstract class MainSubActivity extends NewMobileActivity {
	private final static String TAG = "MainSubActivity" ;
	private final int touchSlop = 100 ;
	private GestureDetector detector ;
	
	private MainActivity mParent;
	private ConnectionChangeReceiver netReceiver ;
	@Override
	public void onBackPressed() {
		mParent.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SysApplication.getInstance().addActivity(this);
		
		Log.i(TAG, "MainSubActiviyt1");
		// getParent is cast to MainActivity, so this activity must run as a child of MainActivity;
		// every delegating method below uses mParent.
		mParent = (MainActivity) this.getParent();
		detector = new GestureDetector(this, myOnGestureListener) ;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	
	}

	public abstract void initSubBottom(int sub);

	public void startSubActivity(String tag, Intent intent) {
		mParent.startSubActivity(tag, intent);

	}

	public MainActivity getParentMain() {
		return mParent;
	}

	public TVAdaptation getTVAdaptation() {
		return mParent.getTVAdaptation();
	}
	
	private GestureDetector.OnGestureListener myOnGestureListener = new GestureDetector.OnGestureListener() {
		
		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			return false;
		}
		
		@Override
		public void onShowPress(MotionEvent arg0) {
			
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float arg2, float arg3) {
			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent arg0) {
			
		}
		
		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
			return false;
		}
		
		@Override
		public boolean onDown(MotionEvent arg0) {
			return false;
		}
	};
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event) ;
		
		detector.onTouchEvent(event) ;
		
		// Returns true whatever the detector reports, so the activity claims every touch it
		// receives.
		return true;
		
	}



}
