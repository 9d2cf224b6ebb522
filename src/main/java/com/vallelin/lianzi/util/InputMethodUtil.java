/*
 * Shows, hides and checks the soft keyboard for a view through InputMethodManager. showIME_V2
 * requests the keyboard 998 ms later from a Timer task. hideIME and isIMEShow do nothing for null
 * arguments, and isIMEShow then returns false.
 */
package com.vallelin.lianzi.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.vallelin.utils.Log;

import java.util.Timer;
import java.util.TimerTask;

public class InputMethodUtil {

	private static final String TAG = "InputMethodUtil";

	public static void showIME(EditText et) {
	}
	public static void showIME_V2(final EditText et) {
	  if (et != null) {
			try {
	            // Each call creates a new Timer, whose background thread runs the task rather than
	            // the caller's thread. Failures inside the task are only logged.
	            Timer timer = new Timer();
	            timer.schedule(new TimerTask() {
	                @Override
	                public void run() {
	                	try {
	                		et.setFocusableInTouchMode(true);
	                		((InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
								.showSoftInput(et, 0);
                        }catch (Exception e) {
                        	Log.e(TAG, "Exception, InputMethodManager ex:"+e.getMessage());
                        }
                    }
                }, 998);
            } catch (Exception e) {
            	Log.e(TAG, "Exception, InputMethodManager ex:"+e.getMessage());
            }
        }
	}
	
	/**
	 * Hides the keyboard for the window the view is attached to, using its window token.
	 */
	public static void hideIME(Context context, View editText) {
		if (context != null && editText != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	public static boolean isIMEShow(Context context, View editText) {
		boolean isActive = false;
		if (context != null && editText != null) {
			InputMethodManager imms = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// isActive reports whether this view is the input method's current target, which is
			// not the same as the keyboard being visible.
			isActive = imms.isActive(editText);
		}
		return isActive;
	}
}
