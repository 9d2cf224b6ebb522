/*
 * Shows one photo in two stacked image views and lets the user drag the upper copy up and off the
 * view to push it. The touch listener decides on the first move whether a gesture is horizontal or
 * vertical and, for vertical drags, scrolls pushPicture by offset; on release a Scroller finishes
 * the motion toward 0 or the view height, and computeScroll calls autoPush when it reaches the
 * height. rotate turns the bitmap by 90 degrees, saves it as a JPEG to the rotate file and pushes
 * it at once, while reset reloads the original through the attached HorizontalPhotoLoader.
 */
package com.vallelin.lianzi.pictrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.dlna.ImageData;
import com.vallelin.lianzi.util.UtilClass;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictrueLayout extends RelativeLayout {
	private ImageView basePicture;
	private int rotate = 0;

	/**
	 * Receives the pushed photo: pushed for the unrotated data, pushedRotate with the title and
	 * the path of the saved rotated file.
	 */
	public interface iPushPictureListener {
		public void pushed(ImageData path);
		public void pushedRotate(String key,String path);
	}

	public PictrueLayout(Context context) {
		super(context);
		initView();
	}

	public PictrueLayout(Context context, AttributeSet set) {
		super(context, set);
		initView();
	}

	public PictrueLayout(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		initView();
	}

	VelocityTracker mVelocityTracker;
	private iPushPictureListener pushPictureListener;

	private void initView() {
		setOnTouchListener(myOnTouchListener);
		mScroller = new Scroller(getContext());
	}

	ImageView pushPicture;
	private Bitmap mBitmap;
	private ImageData mData;
	private HorizontalPhotoLoader mRoundPhotoLoader;

	private OnTouchListener myOnTouchListener = new OnTouchListener() {
		private int mLastY = 0;
		private int mLastX = 0;

		@Override
		public boolean onTouch(View v, MotionEvent curevent) {
			// Until the child views have been looked up, touches are consumed and ignored.
			if (pushPicture == null) {
				return true;
			}
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(curevent);
			int cy = (int) curevent.getY();
			int cx = (int) curevent.getX();

			switch (curevent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = cy;
				mLastX = cx;
				// Touching during an animation stops it where it is, so the drag continues from
				// the current offset instead of jumping back.
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				} else {
					pushPicture.scrollTo(0, 0);
					offset = 0;
				}
				mode = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// mLastX is only set on ACTION_DOWN, so deltaX is measured from the touch-down
				// point while deltaY is measured per move.
				int deltaY = cy - mLastY;
				int deltaX = cx - mLastX;
				if (mode == -1) {
					if (deltaX != 0 || deltaY != 0) {
						// The first non-zero move fixes the mode for the whole gesture; a
						// horizontal gesture leaves the push copy untouched.
						if (Math.abs(deltaX) > Math.abs(deltaY)) {
							mode = 0;
						} else {
							pushPicture.setVisibility(View.VISIBLE);
							mode = 1;
							onVertcal(deltaY);
						}
					}
				} else if (mode == 1) {
					onVertcal(deltaY);
				}
				mLastY = cy;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				VelocityTracker velocityTracker = mVelocityTracker;
				// Units of 1000 give pixels per second; a negative value means the finger moved
				// up.
				velocityTracker.computeCurrentVelocity(1000);
				int yVelocity = (int) velocityTracker.getYVelocity();
				pushPicture.scrollTo(0, offset);
				if (offset != 0) {
					autoScroll(offset, yVelocity);
				} else {
					// 恢复原样，仅仅显示第一层
					pushPicture.setVisibility(View.INVISIBLE);
				}
				try {
					if (mVelocityTracker != null) {
						mVelocityTracker.recycle();
						mVelocityTracker = null;
					}
				} catch (Exception e) {
				}
				mode = -1;
				break;
			}
			return true;
		}

		private void autoScroll(int yOffset, int velocity) {
			// Example: with a height of 800, offset 500 and a slow release, 500 > 400 so the copy
			// animates the remaining 300 pixels off in 600 ms (2 ms per pixel); a downward fling
			// above 100 px/s always returns it to 0.
			if (velocity > 100) {
				mScroller.startScroll(0, yOffset, 0, -yOffset,
						Math.abs(yOffset) * 2);
			} else if (velocity < -100) {
				mScroller.startScroll(0, yOffset, 0, getHeight() - yOffset,
						Math.abs(getHeight() - yOffset) * 2);
			} else {
				if (yOffset > getHeight() / 2) {
					mScroller.startScroll(0, yOffset, 0, getHeight() - yOffset,
							Math.abs(getHeight() - yOffset) * 2);
				} else {
					mScroller.startScroll(0, yOffset, 0, -yOffset,
							Math.abs(yOffset) * 2);
				}
			}
			invalidate();
		}

		// -1: undecided, 0: horizontal drag, 1: vertical drag
		private int mode = -1;

		public void onVertcal(int deltaY) {
			// Moving the finger up gives a negative deltaY and increases offset; it is clamped at
			// 0 so the copy cannot scroll below its resting place.
			offset -= deltaY;
			if (offset < 0) {
				offset = 0;
			}
			if (pushPicture != null) {
				pushPicture.scrollTo(0, offset);
			}
		}
	};
	protected Scroller mScroller;

	public void autoPush() {
		if (pushPictureListener != null) {
			if (rotate != 0) {
				pushPictureListener.pushedRotate(mData.tittle,UtilClass.getRotateFile(getContext()).getAbsolutePath());
			} else {
				pushPictureListener.pushed(mData);
			}
		}

	};
	/**
	 * Scroll position of pushPicture, shared by the drag code and computeScroll; 0 is the resting
	 * place and getHeight() means fully pushed off.
	 */
	int offset = 0;

	@Override
	public void computeScroll() {
		// postInvalidate keeps this running once per frame until the scroller ends.
		if (mScroller.computeScrollOffset()) {
			offset = mScroller.getCurrY();
			if (pushPicture != null) {
				pushPicture.scrollTo(0, offset);
				if (pushPicture.getVisibility() == View.VISIBLE) {
					// Only the exact end values count, which the scroller reaches on its last
					// step; hiding the copy there means the visibility check lets autoPush fire
					// once per push.
					if (offset == 0) {
						pushPicture.setVisibility(View.INVISIBLE);
					} else if (offset == getHeight()) {

						pushPicture.setVisibility(View.INVISIBLE);
						if (mData != null) {
							autoPush();
						}
						// 开始推送图片

					}
				}
			}
			postInvalidate();
		}

	};
	private ImageView loadingPicture;

	public ImageView getLoading() {
		return loadingPicture;
	}

	public void reset() {
		// loadPhoto calls back into setImageBitmap, which replaces the rotated bitmap with the
		// original; mData must be set before this.
		if (rotate != 0) {
			rotate = 0;
			if(mRoundPhotoLoader!=null)
			mRoundPhotoLoader.loadPhoto(this, mData.data);
		}
	}

	public void rotate() {
		if (mBitmap == null) {
			return;
		}
		// Child views are looked up on first use, as in setImageBitmap, which needs srcPhotoBase,
		// srcPhotoPush and loading_icon in the layout.
		if(basePicture==null){
			basePicture = (ImageView) findViewById(R.id.srcPhotoBase);
			pushPicture = (ImageView) findViewById(R.id.srcPhotoPush);
			loadingPicture = (ImageView)findViewById(R.id.loading_icon);
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
				pushPicture.setScaleX(0.9f);
				pushPicture.setScaleY(0.9f);
			}
		}
		Matrix matrix = new Matrix();
		// Rotates about the centre with filtering; createBitmap returns a new bitmap with width
		// and height swapped.
		matrix.setRotate(90, mBitmap.getWidth() / 2, mBitmap.getHeight() / 2);
		Bitmap temp = null;
		try {
			temp = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
					mBitmap.getHeight(), matrix, true);
		} catch (Exception e) {
			Log.w("PictrueLayout", e.toString());
		}
		if (temp != null) {
			mBitmap = temp;
			basePicture.setImageBitmap(mBitmap);
			pushPicture.setImageBitmap(mBitmap);
			FileOutputStream fos = null;
			File rotateFile = UtilClass.getRotateFile(getContext());
			if(!rotateFile.exists()){
				try {
					rotateFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				fos = new FileOutputStream(rotateFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (fos != null) {
				// Counts quarter turns: four calls bring rotate back to 0, after which autoPush
				// sends the plain data again.
				rotate =( rotate+90)%360;
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				autoPush();
			}
		} else {
			Log.w("PictrueLayout", "旋转图片失败！");
		}
	}

	public void setData(ImageData path) {
		this.mData = path;
	}

	public void setImageBitmap(Bitmap bitmap) {
		if(basePicture==null){
			basePicture = (ImageView) findViewById(R.id.srcPhotoBase);
			pushPicture = (ImageView) findViewById(R.id.srcPhotoPush);
			loadingPicture = (ImageView)findViewById(R.id.loading_icon);
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
				pushPicture.setScaleX(0.9f);
				pushPicture.setScaleY(0.9f);
			}
		}
		basePicture.setImageBitmap(bitmap);
		pushPicture.setImageBitmap(bitmap);
		// A newly set bitmap always counts as unrotated.
		mBitmap = bitmap;
		rotate = 0;
		
	}

	public void setOnPushPictureListener(iPushPictureListener listener) {
		pushPictureListener = listener;
	}

	public void setPhotoLoader(HorizontalPhotoLoader mRoundPhotoLoader) {
		this.mRoundPhotoLoader = mRoundPhotoLoader;
	}
}
