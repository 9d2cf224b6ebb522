/*
 * An ImageView hint that stays visible until its first click, after which it is hidden for good.
 * The dismissal is stored under the hint's name in one SharedPreferences file. setOnClickListener
 * wraps the caller's listener so that each click first hides the view and stores false under that
 * name. show makes the view visible only while no false is stored. The name is the preference key,
 * so set it before show or hide.
 */
package com.vallelin.lianzi.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class HintImageView extends ImageView {

	/**
	 * One file holds the flags for all hints; only the hint name tells them apart.
	 */
	static String MODULE_PREFERENCE_FILE_NAME = "com.vallelin.hintimageview";
	
	private String name;
	
	public HintImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HintImageView(Context context) {
		super(context);
	}
	
	public HintImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public HintImageView(Context context, AttributeSet attrs, int i0, int i1) {
		super(context, attrs, i0, i1);
	}
	
	public String getHintOperationName() {
		return name;
	}
	
	public void hide() {
		this.setVisibility(View.GONE);
		// Once this is saved, show on any HintImageView with the same name does nothing.
		ReferenceUtil.hidenForEver(this, getContext());
	}
	
	public void setHintOperationName(String name) {
		// A null or empty name is ignored and the previous name is kept.
		if (!TextUtils.isEmpty(name)) {
			this.name = name;
		}
	}
	
	@Override
	public void setOnClickListener(final View.OnClickListener listener) {
		// Passing null clears the listener without wrapping it, so clicks no longer hide the hint.
		super.setOnClickListener(listener == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				// hide runs before the caller's listener, so the dismissal is saved even if that
				// listener throws.
				listener.onClick(v);
			}
		});
	}
	
	public void show() {
		// show never sets GONE; if the hint was already dismissed, the current visibility is left
		// as it is.
		if (!ReferenceUtil.hasShowed(this, getContext())) {
			this.setVisibility(View.VISIBLE);
		}
	}

	public static class ReferenceUtil {
		
		// The stored flag stays true until the hint has been hidden for good.
		public static boolean hasShowed(HintImageView view, Context context) {
			
			if (view == null || context == null) {
				// With no view or context this returns false, so show makes the view visible.
				return false;
			}
			
			SharedPreferences sp = context.getSharedPreferences(
					HintImageView.MODULE_PREFERENCE_FILE_NAME,
					Context.MODE_PRIVATE);
			// A name that was never stored reads as true, so this returns false and the hint is
			// shown.
			return !sp.getBoolean(view.getHintOperationName(), true);
		}
		
		public static void hidenForEver(HintImageView view, Context context) {
			if (view == null || context == null) {
				return;
			}
			
			SharedPreferences sp = context.getSharedPreferences(
					HintImageView.MODULE_PREFERENCE_FILE_NAME, 
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(view.getHintOperationName(), false);
			// commit writes synchronously; its success result is ignored.
			editor.commit();
		}
	}
}
