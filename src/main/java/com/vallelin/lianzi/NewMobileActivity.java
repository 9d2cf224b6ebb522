/*
 * Base activity that puts each subclass screen inside a TitleBarContainer with left, right and
 * middle title-bar items. onCreate registers the activity with SysApplication, builds the
 * container, finds the bar items and makes the left item call onBackPressed. Subclasses then call
 * setContent with a layout id or a view, and that content becomes the scope of findViewByChildId.
 * Subclasses must call super.onCreate before setContent or any title-bar accessor, because all of
 * them rely on what is built there.
 */
package com.vallelin.lianzi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.view.TitleBarContainer;
import com.vallelin.utils.ApiUtils;
import com.vallelin.utils.Log;

public abstract class NewMobileActivity extends Activity
{

	private static final String TAG = "NewMobileActivity";
	public static final boolean DEBUG = true;
	
	protected TitleBarContainer baseLayout = null;
	protected ViewGroup contentView = null;
	/**
	 * Passed to TitleBarContainer only once, by initUI during onCreate, so a subclass must set it
	 * before super.onCreate runs; later changes do not rebuild the bar.
	 */
	protected int titlebar_type = 0;
	private LinearLayout titlebarLinearLayout = null;
	private View leftView;
	private View rightView;
	private View tmpview;

	private void initUI() {
		baseLayout = new TitleBarContainer(this, titlebar_type);
		baseLayout.setBackgroundColor(getResources().getColor(
				R.color.color_ff152654));
		// The container must already be the window content here, because the findViewById lookups
		// below search the window's view tree.
		setContentView(baseLayout);
		leftView = findViewById(R.id.top_back_btn);
		rightView = findViewById(R.id.top_right_btn);
		tmpview = findViewById(R.id.fuck);

		setTBLeftListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				onBackPressed();

			}
		});

	}
	
		@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DEBUG)
			Log.i(TAG, "NewMobileActiviyt1");
		SysApplication.getInstance().addActivity(this);
		initUI();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Searches only the subtree set by setContent, not the title bar, and returns null until
	 * content has been set.
	 */
	public View findViewByChildId(int id) {
		if (contentView == null) {
			return null;
		}
		return contentView.findViewById(id);
	}

	public void setContent(int layoutResID) {
		if (baseLayout != null) {
			contentView = (ViewGroup) View.inflate(this, layoutResID, null);
		}
		baseLayout.setContent(contentView);
	}

	public void setTitleBarVisible(boolean visible) {
		if (visible) {
			baseLayout.getTitleBar().setVisibility(View.VISIBLE);
		} else {
			baseLayout.getTitleBar().setVisibility(View.GONE);
		}
	}

	public View getTitleBar() {
		if (titlebarLinearLayout == null) {
			titlebarLinearLayout = (LinearLayout)findViewById(R.id.containertop);
		}
		return titlebarLinearLayout;
	}

	public void setContent(View view) {
		if (baseLayout != null) {
			contentView = (ViewGroup) view;
		}
		baseLayout.setContent(contentView);
	}

	public View getTBLeftItem() {
		return leftView;
	}
	
	public View getRightView() {
		return tmpview;
	}

	/**
	 * A null listener is ignored, so these setters cannot clear a listener that is already set.
	 */
	public void setTBLeftListener(View.OnClickListener listener) {
		if (listener != null) {
			this.getTBLeftItem().setOnClickListener(listener);
		}
	}

	public void setTBRightListener(View.OnClickListener listener) {
		if (listener != null) {
			this.getTBRightItem().setOnClickListener(listener);
		}
	}

	public View getTBMiddleText() {
		return findViewById(R.id.top_title);
	}

	public View getTBRightItem() {
		return rightView;
	}

	/**
	 * Adds the top of the visible display frame to the title bar's current height; a top of 50 and
	 * a bar 96 pixels high give 146, and the bar height reads 0 until layout has run.
	 */
	public int getTittleHeight() {
		Rect frame = new Rect();

		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int contentHeight = getTitleBar().getHeight();

		return frame.top + contentHeight;

	}

	/**
	 * 
	 * 此函数用于跳转到首页面
	 **/
	public void gotoMainPage() {
		Intent i = new Intent();
		i.setClass(NewMobileActivity.this, MainActivity.class);

		startActivity(i);
		
		overridePendingTransition(R.anim.slide_out_right,
				R.anim.slide_in_right);

		finish();
		
		ApiUtils.logCookie();
	}
}
