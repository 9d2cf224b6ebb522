/*
 * A full-screen cover layout that the user drags upward to dismiss, with a background image picked
 * from stored preferences. initView must run after the children with the referenced ids exist; it
 * loads the image and wires the fade-in button. onTouchEvent scrolls the content with the finger,
 * and on release it starts either the hide scroller or the bouncing show scroller. computeScroll
 * follows whichever scroller the isShowing/isHiding flags select, and once a close has finished it
 * notifies the listener and sets the view GONE. A press that barely moves opens the stored link.
 */
package com.vallelin.lianzi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.util.PreferencesUtil;
import com.vallelin.utils.Log;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class PullDoorView extends RelativeLayout {
	private Context mContext;
	/**
	 * Read once in setupView; the height gives the hide distance and the quarter-screen dismiss
	 * threshold.
	 */
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	/**
	 * Zero means "no press recorded", so ACTION_MOVE then takes its own Y as the start point.
	 */
	private int mLastDownY = 0;
	private int mCurryY;
	private int mDelY;
	/**
	 * Milliseconds for the hide scroll, also used as the delay before the button click forces
	 * GONE.
	 */
	public static final int DEAULT_HIDE_SCROLL_ALL_TIME = 1200;
	public boolean mCloseFlag;
	public Scroller mShowScroller;
	public Scroller mHideScroller;

	/**
	 * These two flags pick the scroller computeScroll follows; while isHiding is true, touches are
	 * swallowed.
	 */
	private boolean isShowing;
	private boolean isHiding;

	/**
	 * Cleared once a move strays more than 5 px, so a drag never counts as a tap on release.
	 */
	private boolean isClick = true;
	/**
	 * Guards initView so image loading and listener wiring happen only once.
	 */
	private boolean isLayout;
	
	public ImageView bg_img_view;
	
	public PullDoorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setupView();
	}

	public PullDoorView(Context context) {
		super(context);
		mContext = context;
		setupView();
	}

	@SuppressLint("NewApi")
	private void setupView() {
		
		BounceInterpolator bi;
		// Only the show scroller bounces; the hide scroller uses the default interpolator.
		mShowScroller = new Scroller(mContext, bi = new BounceInterpolator());
		mHideScroller = new Scroller(mContext);
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		mScreenHeight = metrics.heightPixels;
		mScreenWidth = metrics.widthPixels;
		
		this.setBackgroundColor(Color.argb(0, 0, 0, 0));
	}
	
	@Override
	public void computeScroll() {
		// Runs on each draw; postInvalidate below schedules the next frame until the scroller
		// stops.
		Log.d("PullDoorView.computeScroll","isShowing:" + isShowing + ",isHiding:" + isHiding);
		if (isShowing) {
			// 计算新滚动条位移他会计算产生动画的距离currX,currY
			if (mShowScroller.computeScrollOffset()) {
				scrollTo(mShowScroller.getCurrX(), mShowScroller.getCurrY());
				postInvalidate();

			} else {
				if (mCloseFlag) {
					if(mListener != null){
						mListener.onHide();
					}
					setVisibility(GONE);
				}
			}

		} else if (isHiding) {
			// 计算新滚动条位移他会计算产生动画的距离currX,currY
			if (mHideScroller.computeScrollOffset()) {
				scrollTo(mHideScroller.getCurrX(), mHideScroller.getCurrY());
				postInvalidate();

				// computeScrollOffset marks the scroller finished on its last step and still
				// returns true, so completion is caught here in that same frame.
				if (mHideScroller.isFinished()) {
					if (mCloseFlag) {
						if(mListener != null){
							mListener.onHide();
						}
						setVisibility(GONE);
						isHiding = false;
						Log.d("PullDoorView.computeScroll","PullDoorView.hide");
					}
				}

			}

		}
	}
	
	public void initView() {
		if (!isLayout) {
			isLayout = true;
			
			bg_img_view = (ImageView) findViewById(R.id.bg_img_view);
			
			String currentImgUrl = PreferencesUtil.getInstance(mContext).getString("KEY_CURRENT_IMG_URL");
			
			long localImgVersion = PreferencesUtil.getInstance(mContext).getLong("KEY_CURRENT_IMG_LOCAL_VERSION");
			long serverImgVersion = PreferencesUtil.getInstance(mContext).getLong("KEY_CURRENT_IMG_SERVER_VERSION");
			
			Log.e("initView", "localImgVersion:" + localImgVersion + ",serverImgVersion:" + serverImgVersion + ",currentImgUrl:" + currentImgUrl + ",mContext:" + mContext);
			
			// With no stored URL, the image view keeps whatever its layout gave it.
			if(!TextUtils.isEmpty(currentImgUrl)){
				// The versions differ, so load the image from the URL and record the server
				// version as local. Otherwise reuse the disk-cached bitmap, loading it from the URL
				// when it is not in the cache.
				if(localImgVersion != serverImgVersion){
					BitmapDisplayConfig config = new BitmapDisplayConfig();
					config.setAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, (float) 0.0f));
					FinalBitmap.create(mContext).configLoadfailImage(R.drawable.delt_bg_launch);
					FinalBitmap.create(mContext).display(bg_img_view, currentImgUrl, config);
					// Recording the server version makes the next initView take the cached branch.
					PreferencesUtil.getInstance(mContext).put("KEY_CURRENT_IMG_LOCAL_VERSION", serverImgVersion);
				}else{
					FinalBitmap.create(mContext).display(bg_img_view, null);
					Bitmap bitmap = FinalBitmap.create(mContext).getBitmapFromDiskCache(currentImgUrl);
					if(bitmap != null){
						setBgImage(bitmap);
					}else{
						FinalBitmap.create(mContext).display(bg_img_view, currentImgUrl);
					}
				}
			}
			
			// Clicking starts the hide scroll, then forces GONE after DEAULT_HIDE_SCROLL_ALL_TIME
			// whatever the scroller's state.
			View bg_view = findViewById(R.id.show_page_btn);
			bg_view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.tip_fade_in_anim));
			bg_view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startHideAnim();
					
					new Handler(){
						public void handleMessage(android.os.Message msg) {
							setVisibility(GONE);
						};
					}.sendEmptyMessageDelayed(0, DEAULT_HIDE_SCROLL_ALL_TIME);
				}
			});
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean b = true;

		if (!isHiding) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:// 当手指按下时做的事情写在这里面
				mLastDownY = (int) event.getY();
				isClick = true;
				return b;
			case MotionEvent.ACTION_MOVE:// 当手指移动时做的事情写在这里面
				mCurryY = (int) event.getY();
				// Covers a gesture whose ACTION_DOWN was not seen here.
				if (mLastDownY == 0) {
					mLastDownY = mCurryY;
				}

				isHiding = false;
				isShowing = false;

				// Negative when the finger moves up. A press at Y 800 moved to Y 600 gives -200,
				// so the content scrolls up 200 px; downward drags do not scroll.
				mDelY = (mCurryY - mLastDownY);

				if (mDelY < 0) {
					scrollTo(0, -mDelY);
				}

				if (Math.abs(mDelY) > 5) {
					if (isClick) {
						isClick = false;
					}
				}

				break;
			case MotionEvent.ACTION_UP:// 当手指离开时做的事情写在这里面
				mCurryY = (int) event.getY();
				mDelY = (mCurryY - mLastDownY);
				Log.e("onTouchEvent", "mDelY:" + mDelY +",this.getScrollY():" + this.getScrollY());
				if (mDelY < 0) {
					// On a 1920 px tall screen the threshold is 480. An upward drag of 500 starts
					// the close; a drag of 300 springs back.
					if (Math.abs(mDelY) > mScreenHeight / 4) {
						startHideAnim();
						mCloseFlag = true;
					} else {
						// Passing -getScrollY as the distance brings the scroll back to 0 over one
						// second.
						startShowAnim(getScrollY(), -getScrollY(), 1000);
					}
				} else {

					startShowAnim(getScrollY(), -getScrollY(), 1000);

				}
				
				// Runs after the scroll decision, so a tap still settles the scroll position.
				if (isClick) {
					openPage();
				}
				
				mLastDownY = 0;
				break;
			case MotionEvent.ACTION_CANCEL:// 当事件被取消时做的事情写在这里面
				mLastDownY = 0;
				break;
			}
			// ACTION_DOWN returned true early so the view keeps receiving the gesture; other
			// actions report the superclass result.
			b = super.onTouchEvent(event);

		}

		return b;
	}
	
	public void openPage(){
		String currentImgOpenUrl = PreferencesUtil.getInstance(mContext).getString("KEY_CURRENT_IMG_OPEN_URL");
		// Nothing happens when no link is stored; otherwise the link is opened as an ACTION_VIEW
		// intent.
		if(!TextUtils.isEmpty(currentImgOpenUrl)){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(currentImgOpenUrl));
			mContext.startActivity(intent);
		}
	}
	
	private PullDoorViewVisibleListener mListener;
	
	public void setListener(PullDoorViewVisibleListener listener){
		this.mListener = listener;
	}
	
	public void setBgImage(Bitmap bmp){
		bg_img_view.setImageBitmap(bmp);
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		
		// Clearing isHiding stops computeScroll from following the hide scroller once the view is
		// gone.
		if(GONE == visibility){
			isHiding = false;
			Log.d("PullDoorView.setVisibility","PullDoorView.hide");
		}
	}
	
	public void startHideAnim(){
		isShowing = false;
		isHiding = true;
		Log.e("PullDoorView.startHideAnim", "startHideAnim-->getScrollY:" + PullDoorView.this.getScrollY());
		// Scrolls one full screen height up from the current offset, moving the content off
		// screen.
		mHideScroller.startScroll(0, getScrollY(), 0, mScreenHeight,
				DEAULT_HIDE_SCROLL_ALL_TIME);
		invalidate();
	}
	public void startShowAnim(int srcY,int dis,int time){
		isHiding = false;
		isShowing = true;
		// dis is relative to srcY, so callers pass the negated offset to return to zero.
		mShowScroller.startScroll(0, srcY, 0, dis, time);
		invalidate();
	}

	public interface PullDoorViewVisibleListener {
		public void onHide();
	}
}
