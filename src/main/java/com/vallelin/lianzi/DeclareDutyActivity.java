/*
 * Static statement page: puts the statement title and back icon in the shared title bar over the
 * activity_statement content, and does nothing more.
 */
package com.vallelin.lianzi;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelin.lianzi.util.BitmapGray;

public class DeclareDutyActivity extends NewMobileActivity{

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContent(R.layout.activity_statement);
		
		((TextView)getTBMiddleText()).setText(R.string.statement);
		((ImageView)getTBLeftItem()).setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.back_bg));
	}

}
