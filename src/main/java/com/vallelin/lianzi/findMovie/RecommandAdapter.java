/*
 * Backs a grid of media items held in a raw List of Media objects. Each cell shows the thumbnail
 * and title, and tapping the thumbnail opens MediaDetail with the item serialized to JSON under
 * the "media" extra.
 */
package com.vallelin.lianzi.findMovie;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.LocalFilePhotoLoader;
import com.vallelin.utils.Log;
import com.obbetia.webSDK.webservice.resource.Media;

import java.util.List;

/**
 * 
 * @discription 电影列表适配器
 */
public class RecommandAdapter extends BaseAdapter {
	Context mContext;
	private List medias;
	private LocalFilePhotoLoader loader;
	public RecommandAdapter(Context context,List list){
		mContext=context;
		medias=list;
		loader=new LocalFilePhotoLoader(context, R.drawable.view_item_default);
	}
	@Override
	public int getCount() {
		return medias.size();
	}

	/**
	 * 获取指定item的信息
	 * 
	 * @param pos-指定item位置
	 * @return media-指定item的信息
	 */
	@Override
	public Object getItem(int pos) {
		return medias.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	/**
	 * 列表项视图缓存
	 */
	static class MediaHolder {
		ImageView imageView;
		TextView textView;
		private MediaHolder(RecommandAdapter adapter) {
			
		}
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		MediaHolder mediaHolder = new MediaHolder(this);
		// A new cell is inflated, and its views are looked up and stored in its tag; a recycled
		// cell takes the holder back from the tag, so lookup and sizing happen once per cell view.
		if (convertView==null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.movie_grid_item, null);
			mediaHolder.imageView=(ImageView) convertView.findViewById(R.id.item_icon);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mediaHolder.imageView.getLayoutParams();
			// Height is half of the screen width minus four left margins, e.g. a 1080 px screen
			// with 20 px margins gives (1080 - 80) / 2 = 500 px; this edits the image's own layout
			// params object in place.
			params.height=(int) ((CommonUtil.getScreenWidth(mContext)-4*mContext.getResources().getDimension(R.dimen.movie_margin_left))/2.0f);
			mediaHolder.textView=(TextView) convertView.findViewById(R.id.item_title);
			convertView.setTag(mediaHolder);
		}else {
			mediaHolder=(MediaHolder) convertView.getTag();
		}
		final Media media= (Media) medias.get(pos);
		loader.loadPhoto(mediaHolder.imageView, media.thumb, true);
		// The listener is reset on every bind, so a recycled cell opens the item now at its
		// position rather than the one it first showed.
		mediaHolder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MediaDetail.class);
				intent.putExtra("media", JSON.toJSONString(media) );
				mContext.startActivity(intent);
			}
		});
		// Logs each bound title under the "hq" tag.
		Log.i("hq", "media="+media.title);
		mediaHolder.textView.setText(media.title);
		return convertView;
	}

}
