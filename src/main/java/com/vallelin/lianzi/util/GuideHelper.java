/*
 * Shows one-time onboarding images in a single reusable transparent dialog, one image per
 * preference key. The constructor builds the dialog and, for an Activity context, records the real
 * screen size that two of the guides use as their window size. guideDialog shows a guide only
 * while the stored flag for its key is false, sets the image, scale and window placement, shows
 * the dialog and then stores the flag as true. For the first second after construction, tapping
 * the image or touching outside does nothing. After that, both dismiss the dialog and the dismiss
 * listener, if set, is told.
 */
package com.vallelin.lianzi.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallelin.Util.DensityUtil.DensityUtil;
import com.vallelin.lianzi.R;

public class GuideHelper {


    ImageView imageView;

    /**
     * Screen size from DensityUtil.getRealScreen, read as width at index 0 and height at index 1;
     * it stays null for a non-Activity context, and then the full-screen sizing is skipped.
     */
    private int[] w_h;

    Dialog dialog;

    /**
     * The image's own params, cast to LinearLayout params so the device guide can set a top
     * margin; the cast needs the image's parent in the layout to be a LinearLayout.
     */
    private LinearLayout.LayoutParams layoutParams;

    /**
     * May be null; it is only called for dismissals after the one-second delay.
     */
    GuideDailogDismissListener dismissListener;

    private Context mContext;

    public GuideHelper(Context mContext) {
        this.mContext = mContext;
        initGuideDialog();

        if (mContext instanceof Activity) {
            w_h = DensityUtil.getRealScreen((Activity) mContext);
        }
    }

    private void initGuideDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.guide_dialog, null);
        dialog = new Dialog(mContext, R.style.transparentDialog);
        dialog.setContentView(view);
        // Outside touches stay ignored until the delayed task below enables them.
        dialog.setCanceledOnTouchOutside(false);
        imageView = (ImageView) view.findViewById(R.id.guide_imageview);
        layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();

        // The Handler binds to the constructing thread's looper, so the helper must be built on a
        // looper thread. Any dismissal in the first 1000 ms fires no callback, because the
        // listener is not attached yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        Log.e("GuideDialog", "dialog.dismiss");
                        if (dismissListener != null) {
                            dismissListener.dismissed();
                        }
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Guards against repeated taps while the dialog is closing.
                        CommonUtil.perhibitMultiClickOfView(view);
                        dialog.dismiss();
                    }
                });
            }
        }, 1000);
    }

    /**
     * 显示对应页面的新手引导界面
     * @param key 从PreferencesUtil.java中获取对应的KEY值.
     */
    public void guideDialog(String key) {

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.8f;
        // The guide shows only while the stored flag for key is false.
        boolean showGuide = !PreferencesUtil.getInstance(mContext).getBoolean(key);

        if (showGuide) {

            // The dialog and its window attributes are reused across calls. Any setting a branch
            // does not touch keeps its value from an earlier call: the baby and shake guides keep
            // an earlier 0.9 scale, and an unknown key shows the last image used.
            if (key.equals("KEY_PUSH_VIDEO")) {
                imageView.setImageResource(R.drawable.guide_push);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setScaleX(1.0f);
                imageView.setScaleY(1.0f);
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                if (w_h != null) {
                    // The window is sized to the full real screen and anchored top-right.
                    lp.height = w_h[1];
                    lp.width = w_h[0];
                }
            } else if (key.equals("KEY_DEVICE")) {
                imageView.setImageResource(R.drawable.guide_add_device);
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                imageView.setScaleX(0.9f);
                imageView.setScaleY(0.9f);
                // This margin is never reset, so it also applies to later guides shown by the same
                // helper.
                layoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.regist_user_edit_marginleft);
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            } else if (key.equals("KEY_STOP_PUSH")) {
                imageView.setImageResource(R.drawable.guide_end);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setScaleX(1.0f);
                imageView.setScaleY(1.0f);
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                if (w_h != null) {
                    lp.height = w_h[1];
                    lp.width = w_h[0];
                }
            } else if (key.equals("KEY_BABY_INFO")) {
                imageView.setImageResource(R.drawable.guide_baby);
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            } else if (key.equals("KEY_SHAKE")) {
                imageView.setImageResource(R.drawable.guide_hand);
                lp.gravity = Gravity.CENTER;
            }

            // Window attributes are applied before show so the first frame already uses them.
            window.setAttributes(lp);
            window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

            // Prevents a second show while a guide is still on screen.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }

            // The flag is written right after showing, so later calls for this key, even from a
            // new helper, skip the guide.
            PreferencesUtil.getInstance(mContext).put(key, true);
        }
    }

    public void setDismissListener(GuideDailogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface GuideDailogDismissListener {
        public void dismissed();
    }
}
