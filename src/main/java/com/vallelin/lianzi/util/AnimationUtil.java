/*
 * Plays the shake animation resource on a view and does nothing for a null view; the cycle
 * interpolator repeats the motion three times over the animation's duration.
 */
package com.vallelin.lianzi.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;

import com.vallelin.lianzi.R;

public class AnimationUtil {

	public static void startAnimation(Context ctx, View headerView) {
		if (headerView != null) {
			Animation shake = AnimationUtils.loadAnimation(ctx, R.anim.shake);
			shake.setInterpolator(new CycleInterpolator(3.0f));
			shake.cancel();
			headerView.startAnimation(shake);
		}

	}

}
