/*
 * Supplies the three local-media pages: 0 movies, 1 pictures, 2 music. Each page view is inflated
 * once on first request, cached in view0 to view2, and filled by a browse task started at that
 * moment. A ContentObserver on the matching MediaStore external URI then starts a fresh task on
 * the same view whenever that media changes. destroyItem only detaches views, and onDestroy
 * unregisters the observers, stops the current tasks and clears the shared thumbnail map.
 */
package com.vallelin.lianzi.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.tabTask.MovieBrowseAsyncTask;
import com.vallelin.lianzi.tabTask.MusicBrowseAsyncTask;
import com.vallelin.lianzi.tabTask.PictureBrowseAsyncTask;

import java.util.HashMap;

public class LocalResourceAdapter extends PagerAdapter {

	Context mContext;
	/**
	 * Matches the three cases in instantiateItem.
	 */
	private final int COUNT = 3;
	/**
	 * Cached page views; a non-null view means its task and observer were already set up.
	 */
	View view0, view1, view2;
	/**
	 * Thumbnail map given to both the first and refreshed movie tasks, initial capacity 30;
	 * cleared in onDestroy.
	 */
	HashMap mThumbnails = new HashMap(30);
	TVAdaptation mTvAdaptation;
	MovieBrowseAsyncTask movieTask;
	PictureBrowseAsyncTask picTask;
	MusicBrowseAsyncTask musicTask;
	private ContentObserver observerVideo;
	private ContentObserver observerAudio;
	private ContentObserver observerImages;
	int mbottomHeight;

	public LocalResourceAdapter(Context context, TVAdaptation tvAdaptation, int bottomHeight) {
		mContext = context;
		mTvAdaptation = tvAdaptation;
		mbottomHeight = bottomHeight;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is returned as its own key object, so identity is the match.
		return view == object;
	}

	/**
	 * On a video change, builds a new movie task on view0 with the same thumbnail map and stores
	 * it in movieTask, so onDestroy reaches the latest one.
	 */
	@SuppressLint("HandlerLeak")
	class ObserverVideo extends ContentObserver {
		final LocalResourceAdapter adapter;
		
		public ObserverVideo(LocalResourceAdapter self, Handler handler) {
			super(handler);
			adapter = self;
		}
		
		public void onChange(boolean selfChange) {
			adapter.movieTask = new MovieBrowseAsyncTask(adapter.mContext,
					(LinearLayout)adapter.view0, adapter.mThumbnails, adapter.mTvAdaptation, adapter.mbottomHeight);
			// Any exception from execute is caught here and not passed out of the observer
			// callback.
			try {
				adapter.movieTask.execute();
			} catch (Exception e) {
			}
		};
	}

	/**
	 * Same refresh scheme as ObserverVideo for the music page view2, without a thumbnail map.
	 */
	@SuppressLint("HandlerLeak")
	class ObserverAudio extends ContentObserver {
		final LocalResourceAdapter adapter;
		
		public ObserverAudio(LocalResourceAdapter self,
				Handler handler) {
			super(handler);
			this.adapter = self;
		}

		public void onChange(boolean selfChange) {

			adapter.musicTask = new MusicBrowseAsyncTask(adapter.mContext,
					(LinearLayout)adapter.view2, adapter.mTvAdaptation, adapter.mbottomHeight);
			try {
				adapter.musicTask.execute();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same refresh scheme for the picture page view1, passed as a plain View.
	 */
	@SuppressLint("HandlerLeak")
	class ObserverImages extends ContentObserver {
		final LocalResourceAdapter adapter;
		
		public ObserverImages(LocalResourceAdapter self, Handler handler) {
			super(handler);
			this.adapter = self;
		}

		public void onChange(boolean selfChange) {

			adapter.picTask = new PictureBrowseAsyncTask(adapter.mContext, adapter.view1,
					adapter.mTvAdaptation, adapter.mbottomHeight);
			try {
				adapter.picTask.execute();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Only the first request for a page inflates it, starts its task and registers its observer;
	 * later requests re-add the cached view. A position outside 0 to 2 leaves view null.
	 */
	@Override
	public Object instantiateItem(View collection, int position) {
		View view = null;
		switch (position) {
		case 0:
			if (view0 == null) {
				view0 = LayoutInflater.from(mContext).inflate(
						R.layout.local_movie, null);

				movieTask = new MovieBrowseAsyncTask(mContext,
						(LinearLayout)view0, mThumbnails, mTvAdaptation, mbottomHeight);

				movieTask.execute();
				// The Handler binds to the thread running instantiateItem, so onChange is
				// delivered on that thread.
				observerVideo = new ObserverVideo(this, new Handler());
				// false means changes under descendant URIs do not notify this observer.
				mContext.getContentResolver().registerContentObserver(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, observerVideo);
			}
			view = view0;
			break;
		case 1:
			if (view1 == null) {
				view1 = LayoutInflater.from(mContext).inflate(
						R.layout.local_photo, null);

				picTask = new PictureBrowseAsyncTask(mContext, view1,
						mTvAdaptation, mbottomHeight);

				picTask.execute();
				observerImages = new ObserverImages(this, new Handler());
				mContext.getContentResolver().registerContentObserver(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false,
						observerImages);
			}
			view = view1;
			break;
		case 2:
			if (view2 == null) {
				view2 = LayoutInflater.from(mContext).inflate(
						R.layout.local_movie, null);

				musicTask = new MusicBrowseAsyncTask(mContext,
						(LinearLayout)view2, mTvAdaptation, mbottomHeight);

				musicTask.execute();
				observerAudio = new ObserverAudio(this, new Handler());
				mContext.getContentResolver().registerContentObserver(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, false,
						observerAudio);
			}
			view = view2;
			break;

		}

		((ViewPager) collection).addView(view);

		return view;
	}

	/**
	 * The cached view is kept, so re-instantiating the page re-adds it without rerunning its task.
	 */
	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public int getCount() {
		return COUNT;
	}

	/**
	 * The null checks cover pages never instantiated, which have no observer or task.
	 */
	public void onDestroy(){
		if (observerVideo != null) {
			mContext.getContentResolver().unregisterContentObserver(
					observerVideo);
		}
		if (observerAudio != null) {
			mContext.getContentResolver().unregisterContentObserver(
					observerAudio);
		}
		if (observerImages != null) {
			mContext.getContentResolver().unregisterContentObserver(
					observerImages);
		}

		if (movieTask != null)
			movieTask.onDestroy();
		if (picTask != null)
			picTask.onDestroy();
		if (musicTask != null)
			musicTask.onDestroy();
		mThumbnails.clear();
	}

	/**
	 * Delegates to the music task, which exists once page 2 has been instantiated.
	 */
	public boolean hasMusic(){
		return musicTask.hasMusic();
	}
}
