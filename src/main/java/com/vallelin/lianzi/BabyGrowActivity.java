/*
 * Static baby-growth page: fills the shared title bar with its title and back icon over the
 * baby_grow_layout content, and does nothing more.
 */
package com.vallelin.lianzi;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelin.lianzi.util.BitmapGray;

public class BabyGrowActivity extends NewMobileActivity{

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContent(R.layout.baby_grow_layout);
		
		((TextView)getTBMiddleText()).setText(R.string.baby_grow);
		((ImageView)getTBLeftItem()).setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.back_bg));
	}

}
