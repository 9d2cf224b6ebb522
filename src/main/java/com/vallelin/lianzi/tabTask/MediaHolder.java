/*
 * Holds the child views of one media row so that rebinding a recycled row reuses them instead of
 * looking each one up again.
 */
package com.vallelin.lianzi.tabTask;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallelin.lianzi.view.CircleProgress;

class MediaHolder {
	public TextView mediaTitle;
	public ImageView mediaThumb;
	public TextView mediaDuration;
	public TextView mediaSize;
	public LinearLayout push;
	public CircleProgress circle;
	public ImageView pushImageView;
}
