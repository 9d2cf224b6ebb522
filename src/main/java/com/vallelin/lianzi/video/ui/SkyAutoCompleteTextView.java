/*
 * Auto-complete text field that opens its suggestion drop-down as soon as an adapter is attached,
 * instead of waiting for typed text.
 */
package com.vallelin.lianzi.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;

public class SkyAutoCompleteTextView extends AutoCompleteTextView {

	public SkyAutoCompleteTextView(Context context) {
		super(context);
	}

	public SkyAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SkyAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
		super.setAdapter(adapter);
		// Called after super.setAdapter so the drop-down lists the new adapter's entries.
		showDropDown();
	}

}
