/*
 * Shows the phone's local movies, pictures and music as three swipeable pages under a matching
 * radio tab strip. onCreate sets up the title bar and binds to MainService, and
 * LocalResourceConnection then supplies the TV adaptation and calls initTabs, initViewPager and
 * initPopupWindow, so the pager, tab and popup fields stay null until the bind completes. Page
 * swipes and tab checks each update mCurrentPage and drive the other, so both stay in step.
 * hasPushed and pushFailUrlNull show a result banner that autoHidePopup fades out after two
 * seconds.
 */
package com.vallelin.lianzi.local;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.vallelin.lianzi.MainActivity;
import com.vallelin.lianzi.NewMobileActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.log.LogSubmitUtil;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.util.BitmapGray;

public class LocalResource extends NewMobileActivity {
	ViewPager mViewPager;
	LocalResourceAdapter mAdapter;
	RadioGroup mTabs;
	/**
	 * Index of the shown page, written by both the page listener and TabCheckedListener; the tab
	 * listener compares against it to decide whether to move the pager.
	 */
	int mCurrentPage = 0;
	/**
	 * Assigned by LocalResourceConnection when the service binds, then handed to the adapter; null
	 * before that.
	 */
	TVAdaptation mAdaptation;
	View popResultView;
	private ImageView popuResultImageView;
	private TextView popuResultTextView;
	/**
	 * Read from the "bottom" intent extra (0 if absent) and passed through the adapter to each
	 * browse task.
	 */
	private int mbottomHeight;
	/**
	 * Selected tab as 0 movie, 1 picture, 2 music; sent as a string in the hit log, so the log in
	 * onCreate always reports 0.
	 */
	int part = 0;

	/**
	 * The same connection object must be passed to unbindService in onDestroy.
	 */
	private ServiceConnection conn = new LocalResourceConnection(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.local_resource);
		ImageView leftItem = (ImageView) getTBLeftItem();
		leftItem.setImageDrawable(BitmapGray.getPhotoDrawable(this,
				R.drawable.ic_mobile_back_btn));
		leftItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		getTBRightItem().setVisibility(View.GONE);

		TextView textView = (TextView) getTBMiddleText();
		textView.setText(R.string.local_resource_title);
		ImageView imageViews = (ImageView) findViewById(R.id.mobile_bottom_iv_logo);
		imageViews.setImageDrawable(BitmapGray.getPhotoDrawable(this,
				R.drawable.bottom_logo));
		// Read before binding because initViewPager, run from the connection callback, passes it
		// to the adapter.
		mbottomHeight = getIntent().getIntExtra("bottom", 0);
		Intent intent = new Intent(this, MainService.class);
		// BIND_AUTO_CREATE starts MainService if needed; the rest of the screen setup waits for
		// the connection callback.
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
		
		LogSubmitUtil.DPHitLog(MainActivity.phoneUuid, MainActivity.dongleMac, 0, String.valueOf(part), 1);
	}

	@Override
	public void onDestroy() {
		unbindService(conn);
		super.onDestroy();
	}

	/**
	 * Must run after mAdaptation is set, since the adapter is built with it.
	 */
	final void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.local_viewpager);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
		mAdapter = new LocalResourceAdapter(this, mAdaptation, mbottomHeight);
		mViewPager.setAdapter(mAdapter);
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {
		final LocalResource localResource;

		public MyOnPageChangeListener(LocalResource localResource) {
			this.localResource = localResource;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// mCurrentPage is set before checking the tab, so the resulting TabCheckedListener
			// call sees no page change and does not call setCurrentItem back.
			localResource.mCurrentPage = position;
			localResource.setCheckedItem(position);
		}
	}

	private OnCheckedChangeListener mOnCheckedChangedListener = new TabCheckedListener(this);

	final void initTabs() {
		mTabs = (RadioGroup) findViewById(R.id.local_tab);
		RadioButton movie = (RadioButton) mTabs
				.findViewById(R.id.rb_local_movie);
		movie.setText(R.string.local_tab_movie);
		RadioButton image = (RadioButton) mTabs
				.findViewById(R.id.rb_local_image);
		image.setText(R.string.local_tab_image);
		RadioButton music = (RadioButton) mTabs
				.findViewById(R.id.rb_local_music);
		music.setText(R.string.local_tab_music);

		mTabs.setOnCheckedChangeListener(mOnCheckedChangedListener);
	}

	final void initPopupWindow() {
		popResultView = findViewById(R.id.phone_ll_res);
		popuResultTextView = (TextView) findViewById(R.id.phone_tv_res);
		popuResultImageView = (ImageView) findViewById(R.id.phone_iv_res);
	}

	/**
	 * Maps a page index to the radio child at the same index, so the group's children must be in
	 * page order.
	 */
	final void setCheckedItem(final int position) {
		RadioButton rb = (RadioButton) mTabs.getChildAt(position);
		rb.setChecked(true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed so the down animations replace the default exit
		// transition.
		overridePendingTransition(R.anim.down_in, R.anim.down_out);
	}

	public void hasPushed() {
		popResultView.setVisibility(View.VISIBLE);
		Animation mExtrasVisibleAnimation = AnimationUtils.loadAnimation(this,
				R.anim.thumbtagin);
		popResultView.startAnimation(mExtrasVisibleAnimation);
		popResultView.setBackgroundResource(R.drawable.sent_to_tv_frame);
		popuResultTextView.setTextColor(Color.parseColor("#173900"));
		popuResultImageView.setImageResource(R.drawable.success_icon);
		popuResultTextView.setText(getResources().getString(
				R.string.button_push_success));
		autoHidePopup();
	}

	/**
	 * Same banner as hasPushed but with the warning frame, icon and colour and the caller's
	 * message s.
	 */
	public void pushFailUrlNull(String s) {
		popResultView.setVisibility(View.VISIBLE);
		Animation mExtrasVisibleAnimation = AnimationUtils.loadAnimation(this,
				R.anim.thumbtagin);
		popResultView.startAnimation(mExtrasVisibleAnimation);
		popResultView.setBackgroundResource(R.drawable.received_from_tv_frame);
		popuResultTextView.setText(s);
		popuResultTextView.setTextColor(Color.parseColor("#473000"));
		popuResultImageView.setImageResource(R.drawable.warnning_icon);
		autoHidePopup();
	}

	private void autoHidePopup() {
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// If the banner is already hidden, nothing is animated.
				if (popResultView.getVisibility() == View.VISIBLE) {
					Animation mExtrasVisibleAnimation = AnimationUtils
							.loadAnimation(LocalResource.this,
									R.anim.thumbtagout);
					mExtrasVisibleAnimation
							.setAnimationListener(new AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// Hidden only when the out animation ends, so the banner stays
									// visible while it plays.
									popResultView.setVisibility(View.GONE);
								}
							});
					popResultView.startAnimation(mExtrasVisibleAnimation);
				}
			}
		}, 2000);
	}
}
