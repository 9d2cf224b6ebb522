/*
 * Queries the device's external video store on a background thread, newest first, and on the UI
 * thread installs a LocalAdapter on the media list together with scroll and item-click handling.
 * The task also holds state shared with LocalAdapter and getThumbnails: the thumbnail cache, the
 * ids being loaded, the default bitmap, the scrolling flag and the adapter. While the list
 * scrolls, isScroll blocks new thumbnail loads. When it stops, a rebind lets the visible rows
 * request theirs. The constructor needs a view containing local_progress, loading_image and
 * media_list, and it adds a header spacer before any adapter is set.
 */
package com.vallelin.lianzi.tabTask;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore.Video.Media;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.dlna.VideoData;
import com.vallelin.lianzi.util.GuideHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MovieBrowseAsyncTask extends AsyncTask<Void, Void, List> {

	Context mContext;
	TVAdaptation mTvAdaptation;
	/**
	 * Maps "movie_" plus a video id to a SoftReference of its thumbnail; it is passed in by the
	 * caller, so cached bitmaps can outlive this task.
	 */
	HashMap mThumbnails;
	private LinearLayout mView;
	private ListView listView;
	private int height;
	private TextView header;
	private LinearLayout loading;
	private ImageView loadImage;
	private AnimationDrawable animationDrawable;
	private final String idPrefix = "movie_";
	/**
	 * Ids whose thumbnail load is in flight; LocalAdapter adds them and getThumbnails removes
	 * them.
	 */
	List<Long> loadingItem = new ArrayList<Long>();
	Bitmap defaultBitmap = null;
	boolean isScroll = false;
	LocalAdapter mLocalAdapter;


	private OnScrollListener listScroll = new OnScrollListener() {
		private int lastVisbleItemIndex = 0;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// List-view position of the last visible row, header included; for example, first 3
			// with 6 visible gives 8.
			lastVisbleItemIndex = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// mLocalAdapter is already set here, because onPostExecute creates it before
			// registering this listener.
			int lastResultIndex = mLocalAdapter.getCount() - 1;

			if (scrollState == SCROLL_STATE_IDLE) {
				// idle again: refresh so visible rows load their thumbnails
				isScroll = false;
				mLocalAdapter.notifyDataSetChanged();
			} else {
				isScroll = true;
			}

			// With 10 videos and positions 0 to 5 visible, 9 >= 5, so the footer is rebuilt; this
			// happens on most state changes.
			if (lastResultIndex >= lastVisbleItemIndex)
				initListBottom();
		}
	};

	private TextView bottom = null;

	/**
	 * Drops the footer this method added last, then adds a fresh blank TextView of the bar height,
	 * so at most one such footer is present.
	 */
	final void initListBottom() {

		if (bottom != null)
			listView.removeFooterView(bottom);

		bottom = new TextView(mContext);
		bottom.setHeight(height);
		listView.addFooterView(bottom);
	}
	/**
	 * Adds a blank header of push_controller_height, but only when the list has no header yet;
	 * this shifts list positions by one.
	 */
	private void initListHeader() {

		if (header != null)
			listView.removeHeaderView(header);

		header = new TextView(mContext);
		header.setHeight((int) mContext.getResources().getDimension(
				R.dimen.push_controller_height));

		if (listView.getHeaderViewsCount() == 0)
			listView.addHeaderView(header);

	}

	public MovieBrowseAsyncTask(Context context, LinearLayout view,
			HashMap thumbnails, TVAdaptation tvAdaptation, int barHeight) {
		this.mContext = context;
		this.mTvAdaptation = tvAdaptation;
		this.mView = view;
		this.height = barHeight;
		this.mThumbnails = thumbnails;
		defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.view_item_default);
		loading = (LinearLayout) this.mView.findViewById(R.id.local_progress);

		loadImage = (ImageView) this.mView.findViewById(R.id.loading_image);
		animationDrawable = (AnimationDrawable) mContext.getResources()
				.getDrawable(R.anim.loading_anim_list);
		loadImage.setImageDrawable(animationDrawable);
		listView = (ListView) this.mView.findViewById(R.id.media_list);
		initListHeader();

	}

	@Override
	protected List doInBackground(Void... arg0) {

		return searchVideo(mContext, null);
	}

	public void onDestroy() {

	}

	@Override
	protected void onPostExecute(List list) {
		// The loading view is hidden and the "KEY_LOCAL" guide dialog is shown 500 ms later only
		// when at least one video was found; the adapter is installed in every case.
		if (list != null && list.size() > 0) {
			loading.setVisibility(View.GONE);

			Handler handler = new Handler();
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					new GuideHelper(mContext).guideDialog("KEY_LOCAL");
				}
			};
			handler.postDelayed(runnable, 500);
		}

		mLocalAdapter = new LocalAdapter(this,mContext, list);
		listView.setAdapter(mLocalAdapter);
		listView.setOnScrollListener(listScroll);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				VideoData media = (VideoData) parent
						.getItemAtPosition(position);
				// A tap on the header or the footer yields no VideoData here and is ignored.
				if (media == null)
					return;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The content URI is built from the MediaStore id, and the type is always given as
				// video/mp4 whatever the file's real type.
				intent.setDataAndType(ContentUris.withAppendedId(
						Media.EXTERNAL_CONTENT_URI, media.id), "video/mp4");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				mContext.startActivity(intent);
			}
		});

	}

	@Override
	protected void onPreExecute() {
		// The animation is created in the constructor, so the task must be constructed before it
		// is executed.
		animationDrawable.start();
		super.onPreExecute();
	}

	/**
	 * Returns null when the resolver gives no cursor, and an empty list when the store has no
	 * videos; each row becomes a VideoData carrying id, path, title, duration, size and
	 * resolution.
	 */
	public List searchVideo(Context con, String filter) {
		List videoList = null;
		String[] proj = { Media._ID, Media.DATA, Media.TITLE, Media.DURATION,
				Media.SIZE, Media.MIME_TYPE, Media.RESOLUTION };

		Cursor cursor = con.getContentResolver().query(
				Media.EXTERNAL_CONTENT_URI, proj, null, null,
				Media.DATE_ADDED + " desc");

		if (cursor != null) {
			videoList = new ArrayList();
			while (cursor.moveToNext()) {

				VideoData video = new VideoData(true);
				video.id = cursor.getLong(cursor
						.getColumnIndex(Media._ID));

				video.url = cursor.getString(cursor
						.getColumnIndex(Media.DATA));

				video.tittle = cursor.getString(cursor
						.getColumnIndex(Media.TITLE));

				video.duration = cursor.getLong(cursor
						.getColumnIndex(Media.DURATION));

				video.size = cursor.getLong(cursor
						.getColumnIndex(Media.SIZE));
				video.resolution = cursor.getString(cursor
						.getColumnIndex(Media.RESOLUTION));

				videoList.add(video);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return videoList;
	}
}
