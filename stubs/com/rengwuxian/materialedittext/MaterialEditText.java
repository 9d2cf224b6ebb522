/*
 * Stand-in for the material text field library (com.rengwuxian.materialedittext): Maven Central
 * serves it only as an AAR built on appcompat-v7, which Central does not serve. Here it is the
 * platform's EditText, without the floating label.
 */
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaterialEditText extends EditText {

	public MaterialEditText(Context context) {
		super(context);
	}

	public MaterialEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
