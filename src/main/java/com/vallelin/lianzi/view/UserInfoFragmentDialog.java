/*
 * Extends h, showing a layout inflated ahead of time and answering the overridden getBlurRadius,
 * getDownScaleFactor, isDimmingEnable and isDebugEnable from stored settings. newInstance inflates
 * the layout and puts the settings in the arguments bundle, and onAttach copies them into fields.
 * onCreateView passes the inflated view to mBlurEngine.a and returns it as the fragment's view.
 */
package com.vallelin.lianzi.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.a.a.a.h;

import com.vallelin.utils.Log;

public class UserInfoFragmentDialog extends h {
    private static final String BUNDLE_KEY_BLUR_RADIUS = "bundle_key_blur_radius";
    private static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
    private static final String BUNDLE_KEY_DIMMING = "bundle_key_dimming_effect";
    private static final String BUNDLE_KEY_DEBUG = "bundle_key_debug_effect";
    private static final String TAG = "UserInfoFragmentDialog";

    private float mDownScaleFactor;
    private int mRadius;
    private boolean mDimming;
    private boolean mDebug;
    private View customView;
    private int resId;

    /**
     * Only the four settings travel in the arguments bundle; the inflated view lives in the
     * customView field. A null activity leaves customView null, so onCreateView would return null.
     */
    public static UserInfoFragmentDialog newInstance(Activity activity, int radius, float downScaleFactor,
            boolean dimming, boolean debug, int resId) {

        UserInfoFragmentDialog fragment = new UserInfoFragmentDialog();
        fragment.inflate(activity, resId);
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_BLUR_RADIUS, radius);
        args.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, downScaleFactor);
        args.putBoolean(BUNDLE_KEY_DIMMING, dimming);
        args.putBoolean(BUNDLE_KEY_DEBUG, debug);
        fragment.setArguments(args);
        return fragment;
    }

    private void setCustomView(View customView) {
        this.customView = customView;
    }

    @Override
    protected int getBlurRadius() {
        return mRadius;
    }

    public View getCustomView() {
        return customView;
    }

    @Override
    protected float getDownScaleFactor() {
        return mDownScaleFactor;
    }

    /**
     * With a null activity neither resId nor the view changes. The view is inflated with no parent
     * so it can be returned as the fragment's root.
     */
    public void inflate(Activity activity, int resId) {
    	if (activity != null) {
    		this.resId = resId;
            customView = activity.getLayoutInflater().inflate(resId, null);
		}
        
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

    @Override
    protected boolean isDebugEnable() {
        return mDebug;
    }

    @Override
    protected boolean isDimmingEnable() {
        return mDimming;
    }

    /**
     * Needs the arguments set by newInstance; without them getArguments returns null and these
     * reads throw.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle args = getArguments();
        mRadius = args.getInt(BUNDLE_KEY_BLUR_RADIUS);
        mDownScaleFactor = args.getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR);
        mDimming = args.getBoolean(BUNDLE_KEY_DIMMING);
        mDebug = args.getBoolean(BUNDLE_KEY_DEBUG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Returns the same instance inflated in newInstance on every call and ignores the given
     * inflater.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	Log.e(TAG, "onCreateView: " + getCustomView());
        mBlurEngine.a(getCustomView());
        return getCustomView();
    }
}
