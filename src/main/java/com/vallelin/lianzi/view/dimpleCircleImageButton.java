/*
 * An ImageButton subclass with no behaviour of its own: every constructor and onDraw pass straight
 * to ImageButton.
 */
package com.vallelin.lianzi.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class dimpleCircleImageButton extends ImageButton {
	public dimpleCircleImageButton(Context context) {
		super(context);
	}
	
	public dimpleCircleImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public dimpleCircleImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The four-argument superclass constructor exists only from Lollipop on, so the annotation
	 * marks this constructor for that API level.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public dimpleCircleImageButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
