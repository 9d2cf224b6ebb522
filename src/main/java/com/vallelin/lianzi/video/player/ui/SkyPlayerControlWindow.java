/*
 * A popup overlay on the SkyPlayer activity that shows the title, playback controls, a seek bar
 * and an episode list. Which parts appear is set by mComponet, a bit set of VIDEO_* flags;
 * showViews reads it, picks an auto-dismiss policy and toggles each part in turn. A Handler runs a
 * delayed self-dismiss and a once-a-second refresh that asks the Callback to fill in position,
 * duration and progress. When bPlayMode is set, previous, next and new-item broadcasts re-resolve
 * the episode URL through a loader; otherwise they go to the Callback. showAtLocation registers
 * the broadcast receiver and dismiss unregisters it, so the two calls must be paired.
 */
package com.vallelin.lianzi.video.player.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.video.adapter.EpisodeAdapter;
import com.vallelin.lianzi.video.async.MediaUrlLoader;
import com.vallelin.lianzi.video.player.SkyPlayer;
import com.vallelin.lianzi.video.player.model.LocalMediaRes;
import com.vallelin.lianzi.video.player.model.MediaRes;
import com.vallelin.lianzi.video.plugin.VideoURLResult;
import com.vallelin.lianzi.video.utils.CommonUtils;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.Log;

public class SkyPlayerControlWindow extends PopupWindow {

	/**
	 * Handler message that hides the window; POPUP_DURATION is its delay in milliseconds, so 10000
	 * is ten seconds.
	 */
	public static final int ACTION_DISMISS_WINDOW = 81;
	public static final int POPUP_DURATION = 10000;
	public static final int ACTION_UPDATE_WINDOW = 82;
	/**
	 * Handler message that refreshes the playback labels; UPDATE_INTERVAL is the refresh period in
	 * milliseconds.
	 */
	public static final int UPDATE_INTERVAL = 1000;
	protected Handler mHandler = null;
	/**
	 * Implemented by the host to receive user actions; onUpdatePlayMessage is handed the label and
	 * seek bar views to fill in itself.
	 */
	public static interface Callback{
		public void onBack();
		public void onPlay(View view);
		public void onPrevious();
		public void onNext();
		public void onEpisodeNewItem(int index);
		public void onUpdatePlayMessage(TextView position, TextView duration, SeekBar progressBar);
		public void onPlayProgressChanged(int progress);
		public void onScreenSizeChanged(View view);
	}
	Callback mCallback = null;
	/**
	 * Dismiss runs only while showing and not in sticky mode (mShowDuration of -1); an update
	 * message re-queues itself through updateWindow.
	 */
	private Handler.Callback mHandlerCallback = new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) 
		{
			switch (msg.what) {
			case ACTION_DISMISS_WINDOW:
				if (isShowing()&&mShowDuration!=-1) {
					dismiss();
				}
				break;
			case ACTION_UPDATE_WINDOW:
				updateWindow();
				break;
			default:
				break;
			}
			// Returning true marks every message as consumed, so the Handler's own handleMessage
			// is never reached.
			return true;
		}

	};

	/**
	 * Starts with the info, control and gesture parts and a ten-second auto-dismiss; being
	 * non-focusable, the popup leaves key focus with the activity window beneath it.
	 */
	public SkyPlayerControlWindow(SkyPlayer context,MediaRes res,Callback callback,View.OnTouchListener touch) {
		super(context);
		mHandler = new Handler(mHandlerCallback);
		mRes = res;
		mCallback = callback;
		mShowDuration = POPUP_DURATION;
		mContext = context;
		mOnTouchListener = touch;
		// 0x1 + 0x2 + 0x4 = 7.
		mComponet = VIDEO_INFO + VIDEO_CONTROL + VIDEO_EPISODE_GESTUREVIEW;
		
		setTouchable(true);
		setFocusable(false);
		setOutsideTouchable(false);
		setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		
		int[] screen_size = CommonUtils.getScreenSize(context);
		setWidth(screen_size[0]);
		// Covers the full width and the screen height less 25dp.
		setHeight(screen_size[1]-CommonUtil.dip2px(context, 25));
		mRoot = LayoutInflater.from(context).inflate(R.layout.sky_player_control, null);
		
		// The episode button is enabled only when the media resource asks for an episode window.
		boolean isNeedEpisodeWindow = res.isNeedEpisodeWindow();
		init(mRoot,isNeedEpisodeWindow);
		setContentView(mRoot);
	}
	
	EpisodeAdapter mEpisodeAdapter;

	/**
	 * Builds the episode layout with a fresh adapter over mRes; it is called again whenever the
	 * view was dropped by hideEpisode.
	 */
	private View generateEpisodeView()
	{
		View root = LayoutInflater.from(mContext).inflate(R.layout.sky_episode, null);
		mEpisodeAdapter = new EpisodeAdapter(mContext,mRes);
		mList = (ListView) root.findViewById(R.id.list);
		mList.setAdapter(mEpisodeAdapter);
		return root;
	}

	/**
	 * Drops the references so the next showEpisodeList rebuilds the view from scratch.
	 */
	private void hideEpisode()
	{
		mCenter.removeView(mEpisodeView);
		mEpisodeView = null;
		mList = null;
	}
	
	private ViewGroup mCenter = null;
	private View mGestureView = null;
	private View mVideoControl = null;
	private TextView mRenderTextView = null;
	private TextView mTitleTextView = null;
	private TextView mPositionTextView = null;
	private TextView mDurationTextView = null;
	private View previous = null;
	private View dlna = null;
	private View changeScreen = null;
	private View next = null;
	private View play = null;
	MediaRes mRes = null;
	
	/**
	 * Looks up the child views of the inflated layout and routes every button to the shared click
	 * listener.
	 */
	private void init(View root, boolean isNeedEpisodeWindow)
	{
		mCenter = (ViewGroup) root.findViewById(R.id.center);
		mVideoControl = root.findViewById(R.id.video_control);
		mRenderTextView = (TextView) root.findViewById(R.id.render_textview);
		
		View back = root.findViewById(R.id.back);
		View episode = root.findViewById(R.id.episode);
		back.setOnClickListener(mListener);
		episode.setOnClickListener(mListener);
		episode.setEnabled(isNeedEpisodeWindow);

		mTitleTextView = (TextView) root.findViewById(R.id.title);
		
		mPositionTextView = (TextView) root.findViewById(R.id.tv_position);
		mDurationTextView = (TextView) root.findViewById(R.id.tv_duration);
		
		changeScreen = root.findViewById(R.id.sreen_change);
		previous = root.findViewById(R.id.previous);
		next = root.findViewById(R.id.next);
		play = root.findViewById(R.id.play);
		
		mProgressBar = (SeekBar) root.findViewById(R.id.progressbar);
		// Progress runs from 0 to 100, and that value is what onPlayProgressChanged receives.
		mProgressBar.setMax(100);
		mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			private boolean bStartTracking = false;
			private int mProgress = 0;

			// A seek is reported only when a touch drag ends, using the last value the user chose;
			// in play mode the drag is dropped without a seek.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (bStartTracking) {
					if ((bPlayMode ==false)&&(mCallback!=null)) {
						mCallback.onPlayProgressChanged(mProgress);
						bStartTracking = false;
					}else if (bPlayMode) {
						bStartTracking = false;
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				bStartTracking = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user-driven changes are recorded, so the periodic refresh moving the bar
				// does not overwrite the drag target.
				if (fromUser) {

					mProgress = progress;
				}
			}
		});
		
		changeScreen.setOnClickListener(mListener);
		previous.setOnClickListener(mListener);
		next.setOnClickListener(mListener);
		play.setOnClickListener(mListener);
	}
	
	/**
	 * restartLoader with an id derived from the callback cancels any earlier load with that id and
	 * starts a new MediaUrlLoader for the given URL.
	 */
	final void parseUrl(String url) {
		Bundle bd = new Bundle();
		bd.putString("url", url);
		mContext.getSupportLoaderManager().restartLoader(mUrlCallback.hashCode(),
				bd, mUrlCallback);
	}

	/**
	 * Picks the URL to send: the real movie URL for a LocalMediaRes, otherwise the resource's
	 * movie URL.
	 */
	final void pushItemToDmr() {
		String url = null;
		if (mRes instanceof LocalMediaRes) {
			url = ((LocalMediaRes) mRes).getRealMovieUrl();
		} else {
			url = mRes.getMovieUrl();
		}

	}


	/**
	 * Resolves a parseable page URL into a playable video URL; onCreateLoader reads it from the
	 * "url" bundle key set by parseUrl.
	 */
	private LoaderCallbacks<VideoURLResult> mUrlCallback = new LoaderCallbacks<VideoURLResult>() {

		@Override
		public Loader onCreateLoader(int arg0, Bundle arg1) {
			String url = arg1.getString("url");
			Log.i("cody", "要解析的Url ：" + url);
			return new MediaUrlLoader(mContext, url);
		}

		@Override
		public void onLoadFinished(Loader arg0, VideoURLResult arg1) {
			// A null result means resolution failed, so a toast is shown and nothing changes.
			if (arg1 == null) {
				ToastUtil.showToast(mContext, "视频地址解析失败",
						Toast.LENGTH_SHORT);
				return;
			}
			String url = null;
			// Preference order is SD, then LD, then HD; for example, a result that has only LD and
			// HD yields the LD URL.
			if (arg1.hasURLSD()) {
				url = arg1.getVideoURLSD();
			} else if (arg1.hasURLLD()) {
				url = arg1.getVideoURLLD();
			} else if (arg1.hasURLHD()) {
				url = arg1.getVideoURLHD();
			}
			Log.i("", "m3u8 : " + url);
			if (TextUtils.isEmpty(url)) {
				ToastUtil.showToast(mContext, "视频地址解析失败",
						Toast.LENGTH_SHORT);
				return;
			}
			// The resolved URL is stored in mRes first, because pushItemToDmr reads it back from
			// there.
			if (mRes != null) {
				mRes.setMovieUrl(url);
				pushItemToDmr();
			}
		}

		@Override
		public void onLoaderReset(Loader arg0) {
			Log.i("", "parse url reset");
		}
	};
 	/**
 	 * With no Callback set, every button does nothing, including the play-mode navigation.
 	 */
 	private View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (mCallback == null) {
				return;
			}
			switch (view.getId()) {
			
			case R.id.back:
				mCallback.onBack();
				break;
			case R.id.sreen_change:
				mCallback.onScreenSizeChanged(view);
				break;
			case R.id.episode:
				// If the list bit is off, this opens the list: 0x19 (DMR control, list, info) in
				// play mode, else 0xD (list, gesture, info), which hides the control bar. Closing
				// restores 0x13 or the initial 7.
				if ((mComponet&VIDEO_EPISODE_List) == 0) {
					if (bPlayMode) {
						mComponet = VIDEO_DMR_CONTROL + VIDEO_EPISODE_List + VIDEO_INFO;
					}else {
						mComponet = VIDEO_EPISODE + VIDEO_INFO;
					}
				}else {
					if (bPlayMode) {
						mComponet = VIDEO_DMR_CONTROL + VIDEO_CONTROL + VIDEO_INFO;
					}else {
						mComponet = VIDEO_EPISODE_GESTUREVIEW + VIDEO_INFO + VIDEO_CONTROL;
					}
				}
				showViews();
				break;
			case R.id.previous:
				// In play mode the episode index moves inside mRes, with hasPrevious guarding the
				// first episode, and the new episode's URL is resolved again.
				if (bPlayMode) {
					if (mRes != null && mRes.hasPrevious()) {
						mRes.previous();
						parseUrl(mRes.getParseableUrl());
					}
				} else {
					mCallback.onPrevious();
				}
				break;
			case R.id.next:
				// Mirrors the previous branch; hasNext guards the last episode.
				if (bPlayMode) {
					if (mRes != null && mRes.hasNext()) {
						mRes.next();
						parseUrl(mRes.getParseableUrl());
					}
				} else {
					mCallback.onNext();
				}
				break;
			case R.id.play:
				if (bPlayMode) {
					// play/pause is not handled in play mode
				} else {
					mCallback.onPlay(view);
				}
				break;
			default:
				break;
			}
		}

	};
	
	// bit set of the VIDEO_* parts currently shown
	int mComponet = -1;
	
	private View.OnTouchListener mOnTouchListener = null;
	
	private View mRoot = null;
	
	/**
	 * Chooses between the loader path and the Callback for navigation, new-item broadcasts, seeks
	 * and refreshes.
	 */
	boolean bPlayMode = false;
	
	/**
	 * A broadcast carrying an "item" index selects an episode; the index defaults to 0 when the
	 * extra is absent.
	 */
	private BroadcastReceiver mPlayNewItemReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.vallelin.skyvideo.playnewitem".equals(action)) {
				int index = intent.getIntExtra("item", 0);
				if (bPlayMode) {
					mRes.setCurrentIndex(index);
					parseUrl(mRes.getParseableUrl());
				}else 
				{
					if (mCallback != null) {
						mCallback.onEpisodeNewItem(index);
					}
				}
			}
		}
	};

	private ListView mList = null;
	
	private View mEpisodeView = null;
	private SeekBar mProgressBar = null;
	private View mDmrControlView = null;
	private SeekBar mVolumnSeekBar = null;
	private ImageView mMuteImageView = null;
	private View mDmrContainer = null;
	private ListView mDmrList = null;
	/**
	 * -1 keeps the window up until it is dismissed explicitly; any other value means auto-dismiss.
	 */
	int mShowDuration = -1;
	/**
	 * Drives the play icon only in play mode; otherwise the player is asked directly.
	 */
	boolean isPlaying = false;
	SkyPlayer mContext = null;
	
	/**
	 * Skips null views and changes that would not alter the current visibility.
	 */
	private void setViewVisibility(View view, int visibile)
	{
		Log.i("cody", "visibilisy : " + (visibile==View.VISIBLE));
		if (view == null) {
			Log.e("cody", "view is null");
			return;
		}
		if (view.getVisibility() == visibile) {
			return;
		}
		view.setVisibility(visibile);
	}
	
	/**
	 * On first use this builds the episode view and replaces everything in the center area with
	 * it; later calls just show it again. It then focuses the list and scrolls to the current
	 * episode.
	 */
	private void showEpisodeList()
	{
		if (mEpisodeView == null) {
			mEpisodeView = generateEpisodeView();
			mList = (ListView) mEpisodeView.findViewById(R.id.list);
			mGestureView = mEpisodeView.findViewById(R.id.gesture_view);
			// Touches on the gesture area go to the host's listener.
			mGestureView.setOnTouchListener(mOnTouchListener);
			
			mCenter.removeAllViews();
			mCenter.addView(mEpisodeView);
			
		}
		else {
			mEpisodeView.setVisibility(View.VISIBLE);
		}
		mList.setFocusable(true);
		mList.setFocusableInTouchMode(true);
		mList.requestFocus();
		// The list is GONE when its bit is off, while the gesture view is only INVISIBLE, so it
		// keeps its space; with 0xD both are visible.
		setViewVisibility(mList, ((mComponet & VIDEO_EPISODE_List) != 0?View.VISIBLE:View.GONE));
		setViewVisibility(mGestureView, ((mComponet & VIDEO_EPISODE_GESTUREVIEW) != 0?View.VISIBLE:View.INVISIBLE));
		mList.setSelection(mRes.getCurrentIndex());
	}
	
	private void toggleControlView()
	{
		if ((mComponet & VIDEO_CONTROL) == 0) {
			dismissControlView();
		}else {
			showControlView();
		}
	}
	
	/**
	 * When the DMR control bit is set, its view goes into the center area, the screen-size button
	 * is hidden and the render label is shown; otherwise these steps are reversed and the view is
	 * released.
	 */
	private void toggleDMRControl()
	{
		if ((mComponet & VIDEO_DMR_CONTROL) != 0) {
			mCenter.addView(mDmrControlView);
			dlna.setVisibility(View.GONE);
			changeScreen.setVisibility(View.GONE);
			mRenderTextView.setVisibility(View.VISIBLE);
			mMuteImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			// The volume bar only tracks drag state and the last user value.
			mVolumnSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				private boolean bStartTracking = false;
				private int mProgress = 0;

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					if (bStartTracking) {
						bStartTracking = false;
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					bStartTracking = true;
				}

				@Override
				public void onProgressChanged(SeekBar seekBar,
						int progress, boolean fromUser) {
					if (fromUser) {
						mProgress = progress;
					}
				}
			});
		} else {
			if (mDmrControlView != null) {
				mDmrControlView.setVisibility(View.GONE);
				mCenter.removeView(mDmrControlView);
				mDmrControlView = null;
			}
			changeScreen.setVisibility(View.VISIBLE);
			mRenderTextView.setVisibility(View.GONE);
 
		}
	}
	
	/**
	 * Only removes the DMR list container when its bit is cleared; nothing here adds it.
	 */
	private void toggleDMRList()
	{
		if ((mComponet & VIDEO_DMR_LIST) == 0) {
			mCenter.removeView(mDmrContainer);
			mDmrContainer = null;
			mDmrList = null;
		}
	}
	
	/**
	 * VIDEO_EPISODE is 0xC, so either bit builds the episode view; the initial value 7 carries the
	 * gesture bit, so the view exists even while the list is hidden.
	 */
	private void toggleEpisode()
	{
		if ((mComponet & VIDEO_EPISODE) == 0) {
			hideEpisode();
		}else {
			showEpisodeList();
		}
	}

	/**
	 * Masks the bit set; for example, andComponent(~VIDEO_CONTROL) clears the control bit. The
	 * change shows only after the next showViews.
	 */
	public void andComponent(int value)
	{
		mComponet = mComponet&value;
	}
	
	/**
	 * Runs cleanup after every dismiss, including the auto-dismiss from the handler.
	 */
	public void dismiss()
	{
		super.dismiss();
		onDismiss();
	}
	
	public void dismissControlView()
	{
		Log.i("cody", "dismissControlView");
		if (mVideoControl != null) {
			if (mVideoControl.getVisibility() != View.GONE) {
				mVideoControl.setVisibility(View.GONE);
			}
		}
	}
	
	private boolean hasNext = false;
	private boolean hasPrevious = false;

	public boolean hasNext() {
		return hasNext;
	}

	public boolean hasPrevious() {
		return hasPrevious;
	}

	/**
	 * Stops both pending messages, which ends the refresh loop, and unregisters the receiver added
	 * in showAtLocation.
	 */
	public void onDismiss()
	{
		if (mHandler != null) {
			mHandler.removeMessages(ACTION_DISMISS_WINDOW);
			mHandler.removeMessages(ACTION_UPDATE_WINDOW);
		}
		mContext.unregisterReceiver(mPlayNewItemReceiver);
	}
	
	/**
	 * Sets bits; the change takes effect on the next showViews.
	 */
	public void orComponent(int value)
	{
		mComponet = mComponet | value;
	}

	public void setCurrentPosition(int position) {
		mPositionTextView.setText(CommonUtils.timeFormat(position));
	}
	
	public void setDuration(int duration) {
		// The " / " prefix lets the duration read after the position label.
		mDurationTextView.setText(" / " + CommonUtils.timeFormat(duration));
	}
	
	public void setHasNext(boolean next) {
		hasNext = next;
		if (this.next != null) {
			this.next.setEnabled(hasNext);
		}
	}
	
	public void setHasPrevious(boolean previous) {
		hasPrevious = previous;
		if (this.previous != null) {
			this.previous.setEnabled(hasPrevious);
		}
	}
	
	public void setIsPlaying(boolean s) {

		// True maps to the sky_player_play drawable and false to sky_player_pause.
		int id = s ? R.drawable.sky_player_play : R.drawable.sky_player_pause;
		((ImageView) play).setImageResource(id);
	}
	
	/**
	 * Any value other than -1 is replaced by POPUP_DURATION, so 3000 still schedules a dismiss
	 * after 10000 ms.
	 */
	public void setShowDuration(int duration)
	{
		mShowDuration = duration;
		if (mShowDuration == -1) {
			mHandler.removeMessages(ACTION_DISMISS_WINDOW);
		}else {
			mShowDuration = POPUP_DURATION;
			mHandler.sendEmptyMessageDelayed(ACTION_DISMISS_WINDOW, mShowDuration);
		}
	}
	
	public void setTitleText(String title)
	{
		mTitleTextView.setText(title);
	}
	
	/**
	 * Schedules the dismiss with the current duration, starts the refresh loop at once and begins
	 * listening for new-item broadcasts before laying out the parts.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y)
	{
		super.showAtLocation(parent, gravity, x, y);
		mHandler.sendEmptyMessageDelayed(ACTION_DISMISS_WINDOW, mShowDuration);
		mHandler.sendEmptyMessage(ACTION_UPDATE_WINDOW);
		mContext.registerReceiver(mPlayNewItemReceiver, new IntentFilter("com.vallelin.skyvideo.playnewitem"));
		
		setTitleText(mRes.getCurrentFriendlyName());
		showViews();
	}
	
	public void showControlView()
	{
		if (mVideoControl != null) {
			if (mVideoControl.getVisibility() != View.VISIBLE) {
				mVideoControl.setVisibility(View.VISIBLE);
			}
		}
		
		// Enables next and previous to match the resource's current position.
		setHasNext(mRes.hasNext());
		setHasPrevious(mRes.hasPrevious());
		Log.i("cody", "isPlaying = "  + (bPlayMode?isPlaying:mContext.isPlaying()));
		setIsPlaying(bPlayMode?isPlaying:mContext.isPlaying());
	}
	
	public void showViews()
	{
		// Auto-dismiss applies only when no DMR list, DMR control or episode list is shown: 7 gets
		// the ten-second timer, while 0xD stays up.
		if (((mComponet&VIDEO_DMR_LIST) == 0)&&((mComponet&VIDEO_DMR_CONTROL) == 0)&&((mComponet&VIDEO_EPISODE_List) == 0)) {
			setShowDuration(POPUP_DURATION);
		}else {
			setShowDuration(-1);
		}
		// The parts are applied in this order: control bar, DMR list, DMR control, episode.
		toggleControlView();
		toggleDMRList();
		toggleDMRControl();
		toggleEpisode();
	}

	/**
	 * Bit flags combined into mComponet; the values are distinct powers of two, so adding them
	 * works like OR.
	 */
	public static final int VIDEO_INFO = 0x1;
	public static final int VIDEO_CONTROL = 0x2;

	public static final int VIDEO_EPISODE_GESTUREVIEW = 0x4;
	public static final int VIDEO_EPISODE_List = 0x8;
	public static final int VIDEO_EPISODE = (VIDEO_EPISODE_GESTUREVIEW+VIDEO_EPISODE_List);
	public static final int VIDEO_DMR_CONTROL = 0x10;
	public static final int VIDEO_DMR_LIST = 0x20;
	
	/**
	 * Runs only while showing and re-queues itself every interval, so the loop ends once the
	 * window is dismissed; in play mode it keeps ticking without calling the Callback.
	 */
	public void updateWindow()
	{
		if (isShowing()) {
			Log.i("dlna", "updateWindow");
			if (bPlayMode == false) {
				if (mCallback != null) {
					mCallback.onUpdatePlayMessage(mPositionTextView, mDurationTextView, mProgressBar);
				}
			}
			mHandler.sendEmptyMessageDelayed(ACTION_UPDATE_WINDOW, UPDATE_INTERVAL);
		}
	}
}
