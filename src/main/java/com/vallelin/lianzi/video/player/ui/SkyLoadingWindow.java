/*
 * Shows a popup over the given layout with one text line for the loading phase, either connecting
 * to the server or loading the resource. setLoadingState switches that text.
 */
package com.vallelin.lianzi.video.player.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallelin.lianzi.R;

/**
 * 该类负责显示视频的加载情况
 * 
 * 联网前：连接服务器
 * 
 * 联网  ：资源加载
 */
public class SkyLoadingWindow extends PopupWindow {
	private TextView mTextView = null;

	public SkyLoadingWindow(View v, int w, int h) {
		super(v, w, h);
		// The layout passed in must contain a view with id fy_sv_loading_text for setLoadingState
		// to work.
		mTextView = (TextView) v.findViewById(R.id.fy_sv_loading_text);

		setTouchable(true);
		// Not focusable, so key input stays with the window underneath.
		setFocusable(false);
		setOutsideTouchable(false);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// -1 is MATCH_PARENT, so the popup fills the window in both directions.
		setWindowLayoutMode(-1, -1);
		setOnDismissListener(mOnDismissListener);
	}

	public static enum LoadingState {
		CONNECT_TO_SERVER, RESOURCE_LOADING;
	}

	private OnDismissListener mOnDismissListener = new OnDismissListener() {

		@Override
		public void onDismiss() {

		}
	};

	public void setLoadingState(LoadingState ls) {
		int resId = -1;
		if (ls == LoadingState.CONNECT_TO_SERVER) {
			resId = R.string.connect_to_server;
		} else if (ls == LoadingState.RESOURCE_LOADING) {
			resId = R.string.loading;
		}
		mTextView.setText(resId);
	}
}
