/*
 * Shows a dimmed guide dialog in which the user swipes through a list of image resources, with a
 * row of dots below marking the current page. The constructor builds and shows the dialog at once:
 * initGuideDialog wraps the view from initView in the dialog, and initView makes one dot per list
 * entry, sizes the pager and wires the page listener and close button. The page listener and the
 * close handler share the dot list bottomImages and the index witchPage. isShowing and hide let
 * callers check or dismiss the dialog later.
 */
package com.vallelin.lianzi.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallelin.lianzi.R;

import java.util.ArrayList;
import java.util.List;

public class MonitorGuide {
	Context mContext;
	Dialog dialog;
	/**
	 * Index of the dot now drawn as selected; starts at 0 to match the first dot highlighted in
	 * initView.
	 */
	int witchPage = 0;
	/**
	 * Entries are cast to Integer drawable ids by the adapter, and the list size sets both the
	 * page count and the number of dots.
	 */
	List list;
	/**
	 * One dot ImageView per page, in page order, so a page position indexes its dot directly.
	 */
	List bottomImages = new ArrayList();
	private LinearLayout.LayoutParams layoutParams;

	public MonitorGuide(Context context, List list) {
		this.mContext = context;
		this.list = list;
		initGuideDialog();
	}

	public class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// construct views
			ImageView child = new ImageView(mContext);
			try {
				// A non-Integer entry makes the cast throw; the catch swallows it, so that
				// position returns a blank view that was never added to the pager.
				child.setImageResource((Integer) list.get(position));
				child.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				((ViewPager) container).addView(child);
			} catch (Exception e) {
			}
			return child;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their own views, since instantiateItem returns the view it
			// created.
			return view == object;
		}
	}
	
	
	public boolean isShowing() {
		if (dialog != null && dialog.isShowing()) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * 隐藏引导对话框
	 */
	public void hide() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	private void initGuideDialog() {
		dialog = new Dialog(mContext, R.style.transparentDialog);
		dialog.setContentView(initView());
		// Touches outside the dialog do not dismiss it, leaving the close button or hide() to
		// close it.
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The dim ranges from 0 (none) to 1 (black); 0.85 darkens the screen behind the guide
		// heavily.
		params.dimAmount = 0.85f;
		window.setAttributes(params);
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	private View initView() {
		View guide = LayoutInflater.from(mContext).inflate(
				R.layout.monitoring_guide, null);
		LinearLayout bottom = (LinearLayout) guide
				.findViewById(R.id.ll_monitoring_guide_bottom);
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setImageResource(R.drawable.point);
			bottomImages.add(imageView);
			LinearLayout parent = new LinearLayout(mContext);
			// Each dot sits in its own LinearLayout so the padding dimens space the dots apart and
			// lift them off the bottom edge.
			parent.setPadding(mContext.getResources().getDimensionPixelSize(
					R.dimen.activity_screen_padding_lr), 0, mContext.getResources()
					.getDimensionPixelSize(R.dimen.activity_screen_padding_lr), mContext
					.getResources().getDimensionPixelSize(R.dimen.activity_screen_padding_bottom));
			parent.addView(imageView);
			bottom.addView(parent);
		}

		// Highlights the first dot to match page 0; an empty list makes no dots and skips this.
		if (bottomImages.size() > 0) {
			((ImageView) bottomImages.get(0))
					.setImageResource(R.drawable.point_sel);
		}
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide_page);
		// The cast relies on the pager's parent in monitoring_guide being a LinearLayout.
		layoutParams = (LinearLayout.LayoutParams) pager.getLayoutParams();
		// Three quarters of the screen height and the full width, e.g. a 1920 px tall screen gives
		// a 1440 px pager.
		layoutParams.height = CommonUtil.getScreenHeight(mContext) * 3 / 4;
		layoutParams.width = CommonUtil.getScreenWidth(mContext);

		// Moves the highlight: the dot at witchPage goes back to point, then the new position's
		// dot gets point_sel, e.g. swiping from page 0 to 1 clears dot 0 and fills dot 1.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((ImageView) bottomImages.get(witchPage))
						.setImageResource(R.drawable.point);

				witchPage = position;
				((ImageView) bottomImages.get(witchPage))
						.setImageResource(R.drawable.point_sel);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		pager.setAdapter(new MyPagerAdapter());

		ImageView close = (ImageView) guide
				.findViewById(R.id.iv_monitor_guide_close);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				if (dialog.isShowing()) {
					dialog.dismiss();
					// Drops the dot list once the dialog is closed; System.gc only asks the
					// runtime to collect and does not force it.
					bottomImages = null;
					System.gc();
				}
			}
		});
		return guide;
	}
	
}
