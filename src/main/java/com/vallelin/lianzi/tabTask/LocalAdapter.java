/*
 * Binds each video entry to a recycled row view that shows its title, size, duration and
 * thumbnail, and wires the row's push button. When the task's TV adaptation is connected, the push
 * button sends the video's local URI to it and plays a progress animation; otherwise it opens
 * ConnectActivity. Thumbnails come from the task's shared cache of soft references keyed "movie_"
 * plus the video id. On a miss or a cleared reference, the row shows the default bitmap and starts
 * a getThumbnails load, but only while the list is not scrolling and no load for that id is
 * already recorded in loadingItem.
 */
package com.vallelin.lianzi.tabTask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallelin.lianzi.ConnectActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.dlna.VideoData;
import com.vallelin.lianzi.local.LocalResource;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.VibratorUtil;
import com.vallelin.lianzi.view.CircleProgress;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

class LocalAdapter extends BaseAdapter {

	Context mContext;
	private List list;
	final MovieBrowseAsyncTask task;
	
	public LocalAdapter(MovieBrowseAsyncTask movieBrowse,Context context, List list) {
		task = movieBrowse;
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, which matters because the task builds this adapter even
		// when the media query returned null.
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

		final MediaHolder holder;
		// A fresh row is inflated only when no recycled view is offered, and its child views are
		// looked up once and kept in a MediaHolder set as the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_media_list, null);

			holder = new MediaHolder();

			holder.mediaTitle = (TextView) convertView
					.findViewById(R.id.media_title);

			holder.mediaSize = (TextView) convertView
					.findViewById(R.id.media_size);

			holder.mediaDuration = (TextView) convertView
					.findViewById(R.id.media_duration);

			holder.mediaThumb = (ImageView) convertView
					.findViewById(R.id.media_thumb);
			holder.push = (LinearLayout) convertView
					.findViewById(R.id.push_layout);
			holder.circle = (CircleProgress) convertView
					.findViewById(R.id.push_circle);
			holder.pushImageView = (ImageView) convertView
					.findViewById(R.id.push_icon);

			convertView.setTag(holder);
		} else {

			holder = (MediaHolder) convertView.getTag();
		}

		final VideoData data = (VideoData) list.get(position);

		holder.mediaTitle.setText(data.tittle);
		holder.mediaSize.setText(CommonUtil.computeLength(data.size));
		holder.mediaDuration.setText(CommonUtil.millisTimeToDotFormat(
				data.duration, false, false));

		// The listener is set again on every bind so that a recycled row pushes the entry it now
		// shows, not the one it showed before.
		holder.push.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				if (task.mTvAdaptation != null
						&& task.mTvAdaptation.isConnected()) {
					VibratorUtil.getInstance(mContext).vibrate();
					// The URI is built from this device's local address and the adaptation's
					// service port, and the serial is read from the "SP" preferences with
					// "historyUser" used when none is stored.
					task.mTvAdaptation.skyPushMedia(String.valueOf(1),  2,
							data.tittle,
							data.getURI(CommonUtil.getLocaleAddress(mContext)
									.getHostAddress(), task.mTvAdaptation
									.getServicePort()),
									mContext.getSharedPreferences("SP", Context.MODE_PRIVATE).getString("devSN", "historyUser"));
					
					// The icon is hidden while the circle animates, and the stop listener swaps
					// them back and calls hasPushed, so mContext must be a LocalResource.
					holder.pushImageView.setVisibility(View.GONE);
					holder.circle.setVisibility(View.VISIBLE);
					holder.circle.startCartoom(2);
					holder.circle
							.setCartoonListerner(new CircleProgress.CartoonListerner() {

								@Override
								public void onStopCaroon() {
									holder.pushImageView
											.setVisibility(View.VISIBLE);
									holder.circle.setVisibility(View.GONE);
									((LocalResource) mContext).hasPushed();
								}
							});
				}else{
						Intent intent = new Intent(mContext,
								ConnectActivity.class);
						mContext.startActivity(intent);
				}

			}
		});
		// The key must match the one getThumbnails writes, so both use the "movie_" prefix with
		// the same id.
		SoftReference<Bitmap> reference = (SoftReference<Bitmap>) task.mThumbnails
				.get("movie_" + data.id);

		if (reference != null) {
			Bitmap decode = reference.get();
			if (decode != null) {
				holder.mediaThumb.setImageBitmap(decode);
			} else {
				holder.mediaThumb.setImageBitmap(task.defaultBitmap);
				// The id is recorded before execute so that a rebind of the same row during the
				// load does not start a second task, and getThumbnails removes it when it
				// finishes.
				if (!task.isScroll && !task.loadingItem.contains(data.id)) {
					task.loadingItem.add(data.id);
					try{						
						new getThumbnails(task).execute(data.id);
					}catch(RejectedExecutionException e){
						task.loadingItem.remove(data.id);
					}
				}
			}
		} else {
			// No cache entry yet: the same load path as a cleared reference applies.
			holder.mediaThumb.setImageBitmap(task.defaultBitmap);
			if (!task.isScroll && !task.loadingItem.contains(data.id)) {
				task.loadingItem.add(data.id);
				try{
					new getThumbnails(task).execute(data.id);
				}catch(RejectedExecutionException e){
					task.loadingItem.remove(data.id);
				}
				
			}
		}
		return convertView;
	}
}
