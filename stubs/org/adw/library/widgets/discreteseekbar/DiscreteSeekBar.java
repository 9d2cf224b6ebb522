/*
 * Stand-in for the discrete seek bar library (org.adw.library.widgets.discreteseekbar, not served on
 * Maven Central): the platform's SeekBar does its work (progress, touch).
 */
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {

	public DiscreteSeekBar(Context context) {
		super(context);
	}

	public DiscreteSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
