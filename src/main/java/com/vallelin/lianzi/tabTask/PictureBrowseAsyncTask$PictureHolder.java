package com.vallelin.lianzi.tabTask;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallelin.lianzi.view.CircleProgress;

/**
 * Views of one inflated row, holding both the three picture cells and the month title, which are
 * shown or hidden per view type.
 */
class PictureBrowseAsyncTask$PictureHolder {
	ImageView imageView1;
	ImageView imageView2;
	ImageView imageView3;
	LinearLayout loadLayout1;
	LinearLayout loadLayout2;
	LinearLayout loadLayout3;
	CircleProgress circle1;
	CircleProgress circle2;
	CircleProgress circle3;
	LinearLayout pictureLayout;
	LinearLayout monthLayout;
	TextView monthTextView;
	TextView yearTextView;
}
