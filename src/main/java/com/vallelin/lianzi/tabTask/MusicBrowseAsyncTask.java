/*
 * Loads the device's external audio tracks from the MediaStore on a background thread, newest
 * first, and shows them in a list once the query finishes. The constructor looks up the loading
 * views and the list inside the supplied layout, onPreExecute starts the loading animation, and
 * onPostExecute installs LocalAdapter along with scroll and click listeners. A row click plays or
 * pauses the track through one shared MediaPlayer. The click handler stores the row in index and
 * isSame, and LocalAdapter.getView reads them to decide which row shows its playing layout. Each
 * row's push area either sends the track to a connected TV or opens ConnectActivity, and onDestroy
 * releases the player.
 */
package com.vallelin.lianzi.tabTask;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.AsyncTask;
import android.provider.MediaStore.Audio;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallelin.lianzi.ConnectActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.dlna.AudioData;
import com.vallelin.lianzi.local.LocalResource;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.VibratorUtil;
import com.vallelin.lianzi.view.CircleProgress;
import com.vallelin.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class MusicBrowseAsyncTask extends AsyncTask<Void, Void, List> {
	LocalAdapter mLocalAdapter;
	private Context mContext;
	MediaPlayer mediaPlayer;
	TVAdaptation mTvAdaptation;
	/**
	 * index holds the ListView position of the last clicked track, which counts the header, and is
	 * -1 when nothing is playing; isSame is true while that track is paused, so no row shows the
	 * playing layout.
	 */
	int index = -1;
	boolean isSame = false;

	private int height;
	private LinearLayout mView;
	private boolean hasmusic = false;

	private AnimationDrawable animationDrawable;
	private LinearLayout loading;
	private ImageView loadImage;
	private ListView listView;

	public MusicBrowseAsyncTask(Context pContext, LinearLayout pView,
			TVAdaptation tvAdaptation, int pHeight) {
		mContext = pContext;
		mView = pView;
		height = pHeight;
		mTvAdaptation = tvAdaptation;
		mediaPlayer = new MediaPlayer();
		// When a track ends, index is cleared so the playing layout disappears; setIndex also
		// refreshes the list.
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				mLocalAdapter.setIndex(-1);
			}
		});
		// On error the player is reset to the idle state so the next click can set a new data
		// source; returning false makes MediaPlayer also call the completion listener.
		mediaPlayer.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mLocalAdapter.setIndex(-1);
				mediaPlayer.reset();
				return false;
			}
		});
		loading = (LinearLayout) mView.findViewById(R.id.loading);
		loadImage = (ImageView) mView.findViewById(R.id.loadingImage);

		animationDrawable = (AnimationDrawable) mContext.getResources()
				.getDrawable(R.anim.loading);
		loadImage.setImageDrawable(animationDrawable);
		listView = (ListView) mView.findViewById(R.id.local_list);
		// 初始化 head
		initListHeader();
	}

	// 初始化 bottom
	private AbsListView.OnScrollListener listScroll = new AbsListView.OnScrollListener() {

		// Position of the last visible row, for example first row 5 with 8 rows visible gives 12.
		private int lastVisbleItemIndex = 0;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			this.lastVisbleItemIndex = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Because the header occupies position 0, the last track sits at position getCount().
			// With 20 tracks, a last visible index of 20 is not below 20, so the footer is
			// (re)built when scrolling stops at the bottom.
			if (this.lastVisbleItemIndex < mLocalAdapter.getCount()) {
				return;
			}
			initListBottom();
		}
	};

	private TextView bottom = null;
	/**
	 * Any previous footer is removed first, so repeated calls leave a single blank footer of the
	 * given height.
	 */
	final void initListBottom() {
		final ListView listView = (ListView) mView
				.findViewById(R.id.local_list);
		if (bottom != null) {
			listView.removeFooterView(bottom);
		}
		bottom = new TextView(mContext);
		bottom.setHeight(height);
		listView.addFooterView(bottom);
	}
	private TextView header = null;

	/**
	 * Adds a blank spacer header sized by photo_info_layout_height, only when the list has no
	 * header yet.
	 */
	private void initListHeader() {
		if (header != null) {
			listView.removeHeaderView(header);
		}
		header = new TextView(mContext);
		header.setHeight((int) mContext.getResources().getDimension(
				R.dimen.photo_info_layout_height));
		if (listView.getHeaderViewsCount() == 0) {
			listView.addHeaderView(header);
		}
	}

	@Override
	protected List doInBackground(Void... params) {
		// Runs off the UI thread; the result is handed to onPostExecute.
		return searchAudio(mContext, null);
	}

	public boolean hasMusic() {
		return hasmusic;
	}

	public void onDestroy() {
		mediaPlayer.release();
	}

	@Override
	protected void onPostExecute(List result) {
		// A null result (no cursor) or an empty list leaves hasmusic false and no adapter
		// installed.
		if (null != result && result.size() > 0) {
			hasmusic = true;
			loading.setVisibility(View.GONE);
			mLocalAdapter = new LocalAdapter(mContext, result);
			listView.setAdapter(mLocalAdapter);
			listView.setOnScrollListener(listScroll);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Log.i("hq", "onItemClick position=" + arg2);
					// With a header present the list wraps the adapter, so arg2 counts the header
					// and the wrapper's getItem maps it back to the right track.
					AudioData mData = (AudioData) arg0.getAdapter().getItem(
							arg2);
					// Clicking the current row toggles pause and resume; isSame records the paused
					// state for getView.
					if (arg2 == index) {
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.pause();
							isSame = true;
						} else {
							mediaPlayer.start();
							isSame = false;
						}
					} else {
						isSame = false;
						// A different track resets the player, then prepares synchronously before
						// starting. On failure the player is reset and index cleared, and the
						// method returns before setIndex.
						try {
							mediaPlayer.reset();
							mediaPlayer.setDataSource(mData.url);
							mediaPlayer.prepare();
							mediaPlayer.start();
						} catch (Exception e) {
							e.printStackTrace();
							mediaPlayer.reset();
							mLocalAdapter.setIndex(-1);
							return;
						}
					}
					// Stores the clicked position and redraws the rows so the playing layout
					// moves.
					mLocalAdapter.setIndex(arg2);

				}
			});
		} else {
			hasmusic = false;
		}
	}

	@Override
	protected void onPreExecute() {
		// Started before the background query so it animates while tracks load.
		animationDrawable.start();
		super.onPreExecute();
	}

	class LocalAdapter extends BaseAdapter {
		Context mContext;
		private List list;

		public LocalAdapter(Context mContext, List list) {
			super();
			this.mContext = mContext;
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list shows as an empty adapter.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every view inside is rewritten below.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.audio_list_item, null);
			}

			final AudioData data = (AudioData) list.get(position);
			TextView item_user = (TextView) convertView
					.findViewById(R.id.item_user);
			item_user.setText(data.singer);

			TextView item_time = (TextView) convertView
					.findViewById(R.id.item_time);
			item_time.setText(data.tittle);

			TextView item_local = (TextView) convertView
					.findViewById(R.id.item_local);
			item_local.setText(CommonUtil.millisTimeToDotFormat(data.duration,
					false, false));

			final ImageView pushImageView = (ImageView) convertView
					.findViewById(R.id.btn_push_to_TV);
			final CircleProgress circle = (CircleProgress) convertView
					.findViewById(R.id.progress_bar);
			LinearLayout push_container = (LinearLayout) convertView
					.findViewById(R.id.push);
			LinearLayout linearLayout = (LinearLayout) convertView
					.findViewById(R.id.playing);
			
			// index is a list position and counts the header view
			if (isSame) {
				linearLayout.setVisibility(View.GONE);
			} else {
				// index counts the header, so index 3 lights up adapter position 2.
				if (((index - 1) != position)) {
					linearLayout.setVisibility(View.GONE);
				} else {
					linearLayout.setVisibility(View.VISIBLE);
				}
			}
			// The listener is attached on each bind so it captures this row's data.
			push_container.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					CommonUtil.perhibitMultiClickOfView(arg0);
					// When a TV is connected, the track's title and a URI built from the local
					// address and the adaptation's service port are pushed, with devSN from the
					// "SP" preferences ("historyUser" if absent). The push icon is swapped for the
					// progress circle until its animation ends, then hasPushed is called on the
					// context, which must be a LocalResource.
					if (mTvAdaptation != null && mTvAdaptation.isConnected()) {
						VibratorUtil.getInstance(mContext).vibrate();
						mTvAdaptation
								.skyPushMedia(
										String.valueOf(1),
										1,
										data.tittle,
										data.getURI(CommonUtil.getLocaleAddress(
												mContext).getHostAddress(),
												mTvAdaptation.getServicePort()),
										mContext.getSharedPreferences("SP",
												Context.MODE_PRIVATE)
												.getString("devSN",
														"historyUser"));
						pushImageView.setVisibility(View.GONE);
						circle.setVisibility(View.VISIBLE);
						circle.startCartoom(2);
						circle.setCartoonListerner(
								new CircleProgress.CartoonListerner() {
										public void onStopCaroon() {
											pushImageView.setVisibility(View.VISIBLE);
											circle.setVisibility(View.GONE);
											((LocalResource) mContext)
													.hasPushed();
										}
										});
					} else {
						// Without a connection, the user is sent to ConnectActivity instead.
						Intent i = new Intent(mContext,
								ConnectActivity.class);
						mContext.startActivity(i);
					}
				}
			});
			return convertView;
		}

		public void setIndex(int position) {
			index = position;
			notifyDataSetChanged();
		}
	}

	/**
	 * The cursor indices 0 to 5 follow the order of columns; MIME_TYPE is queried but not read,
	 * and root is not used. Rows come newest added first, and a null cursor gives a null result.
	 */
	public List searchAudio(Context mContext, String root) {
		String[] columns = { Audio.Media._ID, Audio.Media.DATA,
				Audio.Media.TITLE, Audio.Media.DURATION, Audio.Media.SIZE,
				Audio.Media.ARTIST, Audio.Media.MIME_TYPE };
		Cursor cursor = mContext.getContentResolver().query(
				Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				Audio.Media.DATE_ADDED + " desc");
		AudioData mData;
		if (cursor != null) {
			List list = new ArrayList();
			while (cursor.moveToNext()) {
				mData = new AudioData();
				mData.id = cursor.getLong(0);
				mData.url = cursor.getString(1);
				mData.tittle = cursor.getString(2);
				mData.duration = cursor.getLong(3);
				mData.size = cursor.getLong(4);
				mData.singer = cursor.getString(5);
				list.add(mData);
			}
			if (cursor != null) {
				cursor.close();
			}
			return list;
		}
		return null;
	}
}
