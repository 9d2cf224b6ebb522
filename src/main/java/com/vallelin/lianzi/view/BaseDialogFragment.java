/*
 * Wraps a layout inflated from the host activity in an AlertDialog fragment, and passes blur
 * radius, down-scale factor, dimming and debug flags through the arguments bundle. newInstance
 * inflates the view into an instance field and stores the four settings as arguments. onAttach
 * copies them back into fields, which the protected getters return to the superclass d. The view
 * lives only in a field, never in the bundle, so a fragment rebuilt by the fragment manager has
 * none and onCreate stops it from showing.
 */
package com.vallelin.lianzi.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import b.a.a.a.d;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BaseDialogFragment extends d {
    private static final String BUNDLE_KEY_BLUR_RADIUS = "bundle_key_blur_radius";
    private static final String BUNDLE_KEY_DEBUG = "bundle_key_debug_effect";
    private static final String BUNDLE_KEY_DIMMING = "bundle_key_dimming_effect";
    private static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";

    private View customView;
    private boolean mDebug;
    private boolean mDimming;
    private float mDownScaleFactor;
    private int mRadius;

    /**
     * If activity is null, inflate does nothing and customView stays null, so onCreate turns off
     * showing the dialog.
     */
    public static BaseDialogFragment newInstance(Activity activity, int blurRadius, float downScaleFactor,boolean dimming,boolean debug,int layoutId) {
        BaseDialogFragment baseDialogFragment = new BaseDialogFragment();
        baseDialogFragment.inflate(activity, layoutId);

        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_BLUR_RADIUS, blurRadius);
        bundle.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, downScaleFactor);
        bundle.putBoolean(BUNDLE_KEY_DIMMING,dimming);
        bundle.putBoolean(BUNDLE_KEY_DEBUG,debug);
        // Arguments are set before the fragment is attached, because onAttach reads every key back
        // from them.
        baseDialogFragment.setArguments(bundle);

        return baseDialogFragment;
    }

    private void setCustomView(View view) {
        this.customView = view;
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

    public void inflate(Activity activity, int customViewId) {
        if (activity != null) {
            // With a null parent, the root's XML layout params are not applied; the AlertDialog
            // supplies the container.
            View view = activity.getLayoutInflater().inflate(customViewId, null);
            setCustomView(view);
        }
    }

    @Override
    protected boolean isActionBarBlurred() {
        // Always true, whatever values newInstance was given.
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

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Expects the bundle built by newInstance; a key that is absent reads as 0, 0f or false.
        Bundle bundle = getArguments();
        mRadius = bundle.getInt(BUNDLE_KEY_BLUR_RADIUS);
        mDownScaleFactor = bundle.getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR);
        mDimming = bundle.getBoolean(BUNDLE_KEY_DIMMING);
        mDebug = bundle.getBoolean(BUNDLE_KEY_DEBUG);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Recreated by the fragment manager, the dialog has neither its view nor the activity's
        // listeners on it: it shows nothing, and the activity builds a new one on the next tap.
        if (customView == null) {
            setShowsDialog(false);
        }
    }

    /**
     * customView is null unless newInstance or inflate ran on this instance; such a dialog is
     * not shown (onCreate).
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(customView);
        return builder.create();
    }
}
