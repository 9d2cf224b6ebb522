/*
 * Grid view whose measured height covers all of its rows, for placement inside a scrolling parent.
 */
package com.vallelin.lianzi.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SkyGridView extends GridView {

	public SkyGridView(Context context) {
		super(context);
	}

	public SkyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SkyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	// Measure with an effectively unbounded height so every row is laid out
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
		// fit in the remaining bits.
		heightMeasureSpec = MeasureSpec
				.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
