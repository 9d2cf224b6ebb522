/*
 * Shows an electronic TV guide as eight pages in a swipeable pager, picked by eight tab layouts,
 * plus a popup that reports push results. Page setup waits for the bound MainService: once its
 * binder hands over the TV adaptation, the tabs, pager adapter and popup views are wired, so those
 * fields stay null until then. A refresh tap in the title bar spins an animation and asks the
 * adapter to reload the current page. The shared RefeshListerner, passed down to every page,
 * restores the button and starts a background fetch of the hot program. PushHandler turns queued
 * messages into the success or failure popup, and each popup fades out after two seconds.
 */
package com.vallelin.lianzi.EPG;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallelin.lianzi.NewMobileActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.lianzi.view.LiveViewpager;
import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.webservice.base.ResultList;
import com.obbetia.webSDK.webservice.resource.EpgProgram;
import com.obbetia.webSDK.webservice.resource.Resource;

import java.util.List;

public class LiveActivity extends NewMobileActivity implements OnClickListener {
	/**
	 * Tab layouts in pager order: layoutN selects page N-1, so layout1 is page 0 and layout8 is
	 * page 7.
	 */
	private LinearLayout layout1, layout2, layout3, layout4, layout5, layout6,
			layout7, layout8;
	/**
	 * One listener, created in onCreate and handed through the adapter to each page's list view;
	 * it ends the refresh animation and reloads the hot program.
	 */
	private RefeshListerner refeshListerner;

	private LiveViewPagerAdapter mAdapter;
	private LiveViewpager mViewPager;
	TVAdaptation tvAdaptation;

	public static int REFRESH = 1;
	public static int FIRSTGET = 2;
	ImageView rightView;
	AnimationDrawable animationDrawable;
	TextView hot_program;

	LinearLayout left;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.electronic_activity);

		// Frame animation swapped onto the refresh button while a reload runs, and stopped again
		// in onRefreshFinished.
		animationDrawable = (AnimationDrawable) this.getResources()
				.getDrawable(R.anim.animation);

		ImageView leftView = (ImageView) getTBLeftItem();
		leftView.setImageDrawable(BitmapGray.getPhotoDrawable(this,
				R.drawable.back_correct));
		leftView.setOnClickListener(this);

		rightView = (ImageView) getTBRightItem();
		rightView.setImageDrawable(BitmapGray.getPhotoDrawable(this,
				R.drawable.refresh_correct));
		rightView.setOnClickListener(this);

		TextView textView = (TextView) getTBMiddleText();
		textView.setText(R.string.electronictvguide);

		ImageView rightView1 = (ImageView) this
				.findViewById(R.id.electronic_tip);
		rightView1.setImageDrawable(BitmapGray.getPhotoDrawable(this,
				R.drawable.tv_program_arrow_down));

		left = (LinearLayout) this.findViewById(R.id.left);
		left.setOnClickListener(this);

		hot_program = (TextView) this.findViewById(R.id.hot_program);

		refeshListerner = new RefeshListerner() {

			@Override
			public void onRefreshFinished() {
				// Undoes the refresh click: it stops the spinner, puts back the static icon and
				// accepts taps again, then shows the hot-program panel and queries the hot program
				// anew.
				animationDrawable.stop();
				rightView.setImageDrawable(BitmapGray.getPhotoDrawable(
						LiveActivity.this, R.drawable.refresh_correct));
				rightView.setClickable(true);
				left.setVisibility(View.VISIBLE);
				new GetHotLiveAsyncTask(LiveActivity.this).execute();

			}
		};

		// Created on the main thread, so push messages are handled there and may touch views
		// directly.
		pushHandler = new PushHandler(this);

		// Nothing below the title bar is wired yet; the pager and tabs are built in
		// onServiceConnected once the bind completes.
		bindService(new Intent(this, MainService.class), conn, BIND_AUTO_CREATE);

	}

	/**
	 * Assigned by a field initializer, which runs when the activity is constructed, so it is
	 * already set when onCreate binds with it and when onDestroy unbinds.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The adaptation must be set before initViewPager, because the adapter is built with
			// it.
			tvAdaptation = ((MainServiceBinder) service).getTVOperation();
			initTabs();
			initViewPager();
			initPopupWindow();
			// The search listener is attached only here, after tvAdaptation exists, so a search
			// tap cannot reach startRemote with a null adaptation.
			View searchView = findViewById(R.id.search_btn);
			searchView.setOnClickListener(LiveActivity.this);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
	};

	private PushHandler pushHandler;

	private TextView popuResultTextView;
	private ImageView popuResultImageView;
	View popResultView;

	// Created with the activity on the main thread, so the fade runs there too.
	private final Handler hidePopupHandler = new Handler();

	// Fades the result popup out two seconds after it was shown
	private void autoHidePopup() {
		// Only the latest popup's hide stays pending, so each message gets its full two seconds.
		hidePopupHandler.removeCallbacksAndMessages(null);
		hidePopupHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Skips the fade when the popup is already gone; the view is hidden when the
				// fade-out ends, not when it starts.
				if (popResultView.getVisibility() == View.VISIBLE) {
					Animation animation = AnimationUtils.loadAnimation(
							LiveActivity.this, R.anim.anim_disappear);
					animation.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							popResultView.setVisibility(View.GONE);
						}
					});
					popResultView.startAnimation(animation);
				}
			}
		}, 2000);
	}

	/**
	 * Finds the popup views that the push result methods write to, so those methods must only run
	 * after this.
	 */
	final void initPopupWindow() {
		popResultView = findViewById(R.id.popup_result_view);
		popuResultTextView = (TextView) findViewById(R.id.popup_result_text);
		popuResultImageView = (ImageView) findViewById(R.id.result_image);
	}

	/**
	 * Clears every tab's selected state so the caller can then mark exactly one.
	 */
	private void initSelect() {
		layout1.setSelected(false);
		layout2.setSelected(false);
		layout3.setSelected(false);
		layout4.setSelected(false);
		layout5.setSelected(false);
		layout6.setSelected(false);
		layout7.setSelected(false);
		layout8.setSelected(false);
	}

	/**
	 * Marks the first tab selected to match the pager's starting page 0.
	 */
	final void initTabs() {
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout2.setOnClickListener(this);
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		layout3.setOnClickListener(this);
		layout4 = (LinearLayout) findViewById(R.id.layout4);
		layout4.setOnClickListener(this);
		layout5 = (LinearLayout) findViewById(R.id.layout5);
		layout5.setOnClickListener(this);
		layout6 = (LinearLayout) findViewById(R.id.layout6);
		layout6.setOnClickListener(this);
		layout7 = (LinearLayout) findViewById(R.id.layout7);
		layout7.setOnClickListener(this);
		layout8 = (LinearLayout) findViewById(R.id.layout8);
		layout8.setOnClickListener(this);
		layout1.setSelected(true);
	}

	final void initViewPager() {
		mViewPager = (LiveViewpager) findViewById(R.id.live_view_viewpager);
		// The adapter gets the refresh listener so each page it builds can report a finished
		// reload back here.
		mAdapter = new LiveViewPagerAdapter(this, tvAdaptation, refeshListerner);
		mViewPager.setAdapter(mAdapter);
	}

	/**
	 * Shows the popup with failure styling and the stock failure message; PushHandler calls it for
	 * PUSH_FAILED_CHECK.
	 */
	final void pushFail() {
		popResultView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.anim_appear);
		popResultView.startAnimation(animation);
		popResultView.setBackgroundResource(R.drawable.popup_fail_bg);
		popuResultTextView.setText(getResources().getString(R.string.push_fail));
		popuResultTextView.setTextColor(Color.parseColor("#473000"));
		popuResultImageView.setImageResource(R.drawable.popup_fail_icon);
		autoHidePopup();
	}

	final void pushSucceed() {
		// Drops a queued failure check so a delayed PUSH_FAILED_CHECK cannot replace this success
		// popup afterwards.
		if (pushHandler.hasMessages(PushHandler.PUSH_FAILED_CHECK)) {
			pushHandler.removeMessages(PushHandler.PUSH_FAILED_CHECK);
		}

		popResultView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.anim_appear);
		popResultView.startAnimation(animation);
		popResultView.setBackgroundResource(R.drawable.popup_success_bg);
		popuResultTextView.setTextColor(Color.parseColor("#173900"));
		popuResultImageView.setImageResource(R.drawable.popup_success_icon);
		popuResultTextView
				.setText(getResources().getString(R.string.push_succeed));
		autoHidePopup();
	}

	/**
	 * Uses the success styling with the repeat-push message and, unlike pushSucceed, leaves any
	 * queued failure check in place.
	 */
	public void hasPushed() {
		popResultView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.anim_appear);
		popResultView.startAnimation(animation);
		popResultView.setBackgroundResource(R.drawable.popup_success_bg);
		popuResultTextView.setTextColor(Color.parseColor("#173900"));
		popuResultImageView.setImageResource(R.drawable.popup_success_icon);
		popuResultTextView.setText(getResources().getString(
				R.string.push_repeat));
		autoHidePopup();
	}

	@Override
	public void onDestroy() {
		// mAdapter is null if the service never connected; the adapter is shut down before the
		// binding is released.
		if (mAdapter != null) {
			mAdapter.onDestroy();
		}
		unbindService(conn);
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the default exit animation with a left-in, right-out transition.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * Hot program set by GetHotLiveAsyncTask; it stays null until a fetch returns at least one
	 * item, and a click on the left panel scrolls the full list to it.
	 */
	EpgProgram program;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			this.onBackPressed();
			break;
		case R.id.top_right_btn:
			// Refreshes only the page now showing. The button stays unclickable until
			// onRefreshFinished runs, so repeated taps cannot start another reload. Before the
			// service connects there is no adapter, and the tap does nothing.
			if (mAdapter != null) {
				mAdapter.setRefresh(mViewPager.getCurrentItem());
				rightView.setImageDrawable(animationDrawable);
				animationDrawable.start();
				rightView.setClickable(false);

			}
			break;
		// Each tab clears all selections, moves the pager, then marks itself; for example, layout3
		// shows page 2.
		case R.id.layout1:
			initSelect();
			mViewPager.setCurrentItem(0);
			layout1.setSelected(true);
			break;
		case R.id.layout2:
			initSelect();
			mViewPager.setCurrentItem(1);
			layout2.setSelected(true);
			break;
		case R.id.layout3:
			initSelect();
			mViewPager.setCurrentItem(2);
			layout3.setSelected(true);
			break;
		case R.id.layout4:
			initSelect();
			mViewPager.setCurrentItem(3);
			layout4.setSelected(true);
			break;
		case R.id.layout5:
			initSelect();
			mViewPager.setCurrentItem(4);
			layout5.setSelected(true);
			break;
		case R.id.layout6:
			initSelect();
			mViewPager.setCurrentItem(5);
			layout6.setSelected(true);
			break;
		case R.id.layout7:
			initSelect();
			mViewPager.setCurrentItem(6);
			layout7.setSelected(true);
			break;
		case R.id.layout8:
			initSelect();
			mViewPager.setCurrentItem(7);
			layout8.setSelected(true);
			break;
		case R.id.left:
			// Jump to the hot program in the full channel list
			if (mAdapter != null) {
				// Switches to page 0 and its tab first, because the adapter's scrollTo acts only
				// on the full channel list there.
				initSelect();
				mViewPager.setCurrentItem(0);
				layout1.setSelected(true);
				mAdapter.scrollTo(program);
			}
			break;
		case R.id.search_btn:
			tvAdaptation.startRemote(this, getWindow().getDecorView());
			break;
		default:
			break;
		}
	}

	/**
	 * Failure styling as in pushFail, but the caller's string becomes the message text instead of
	 * the stock failure text.
	 */
	public void pushFailUrlNull(String url) {
		popResultView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.anim_appear);
		popResultView.startAnimation(animation);
		popResultView.setBackgroundResource(R.drawable.popup_fail_bg);
		popuResultTextView.setText(url);
		popuResultTextView.setTextColor(Color.parseColor("#473000"));
		popuResultImageView.setImageResource(R.drawable.popup_fail_icon);
		autoHidePopup();
	}

	/**
	 * Callback from a page's list view when its reload completes; the implementation is in
	 * onCreate.
	 */
	public interface RefeshListerner {

		void onRefreshFinished();
	}

	/**
	 * A static nested class, so it holds only the activity reference passed in explicitly.
	 */
	static class GetHotLiveAsyncTask extends AsyncTask<Void, Void, List> {
		final LiveActivity activity;

		GetHotLiveAsyncTask(LiveActivity activity) {
			this.activity = activity;
		}

		@Override
		protected List doInBackground(Void... params) {

			try {
				// Gets an EpgProgram resource client from the web SDK and lists the first page of
				// hot programs: offset 0, at most 10 items.
				Resource<EpgProgram> programResource = WebComplexFactory
						.getInstance("tvos.skysrt.com").getClassInstance(
								Resource.class, EpgProgram.class);
				ResultList<EpgProgram> result = programResource.listSources(
						"{\"hot_program\":\"temp\"}", 0, 10, "", "");
				// Returns null both for a null response and for any exception, and onPostExecute
				// treats both as nothing to show.
				if (result != null) {
					return result.result;
				}

			} catch (Exception e) {
				e.printStackTrace();

			}

			return null;
		}

		@Override
		protected void onPostExecute(List result) {
			super.onPostExecute(result);
			// Runs on the main thread and keeps only the first program; an empty or null list
			// leaves the previous program and panel text unchanged.
			if (result != null && !result.isEmpty()) {
				activity.program = (EpgProgram) result.get(0);
				if (activity.program != null && activity.program.pg_name != null) {
					activity.hot_program.setText(activity.program.pg_name);
				}
			}
		}

	}

	/**
	 * Maps message codes to popups: PUSH_FAILED_CHECK shows the failure popup, PUSH_SUCCEED_CHECK
	 * shows the success popup, and other codes are ignored.
	 */
	static class PushHandler extends Handler {
		public static final int PUSH_FAILED_CHECK = 100;
		public static final int PUSH_SUCCEED_CHECK = 101;

		final LiveActivity activity;

		PushHandler(LiveActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PUSH_FAILED_CHECK:
				activity.pushFail();
				break;
			case PUSH_SUCCEED_CHECK:
				activity.pushSucceed();
				break;
			default:
				break;
			}
		}
	}
}
