/*
 * Feeds a list of search rows to an Android list view, choosing a layout per row from that row's
 * SearchData kind. getItemViewType maps the data kind to one of the adapter's view type numbers,
 * and getView switches on that number to inflate or reuse a row view and fill it from the channel
 * or media object. Channel logos and media thumbnails go through two separate photo loaders that
 * share one default drawable.
 */
package com.vallelin.lianzi.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.util.LocalFilePhotoLoader;
import com.obbetia.webSDK.webservice.resource.EpgChannel;
import com.obbetia.webSDK.webservice.resource.Media;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
	/**
	 * Elements are cast to SearchData on each read; getCount treats a null list as empty.
	 */
	private List mSearchData;

	private LocalFilePhotoLoader chanelLoader;

	private Context mContext;

	public final int NONE = -1;

	public final int CHANNEL = 0;

	public final int MEDIA = 1;

	public final int SMALL_MEDIA = 2;

	private LocalFilePhotoLoader loader;

	public SearchAdapter(Context context, List<SearchData> list) {
		this.mContext = context;
		this.mSearchData = list;
		chanelLoader = new LocalFilePhotoLoader(context, R.drawable.view_item_default);
		loader = new LocalFilePhotoLoader(context, R.drawable.view_item_default);
	}

	/**
	 * Returns the part after the single space, so "A 20:30" gives "20:30"; text with no space or
	 * with more than one space gives an empty string.
	 */
	private String getHourAndMin(String time) {
		String[] temps = time.split(" ");
		if (temps.length == 2) {
			return temps[1];
		} else {
			return "";
		}
	}

	@Override
	public int getCount() {
		return mSearchData == null ? 0 : mSearchData.size();
	}

	@Override
	public Object getItem(int position) {
		return mSearchData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Starts at -1, so a data kind matching no case maps to NONE.
		int pos = -1;
		int type = ((SearchData) mSearchData.get(position)).getType();
		switch (type) {
		case SearchData.CHANNEL_TYPE:
			pos = CHANNEL;
			break;
		case SearchData.MEDIA_TYPE:
			pos = MEDIA;
			break;
		case SearchData.NONE_TYPE_INT:
			pos = NONE;
			break;
		}

		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final int type = getItemViewType(position);
		final SearchData data = (SearchData) mSearchData.get(position);
		switch (type) {
		case CHANNEL:
			EpgChannel channel = data.getChannel();
			// A recycled view is reused only when one is passed in; Android hands back a view of
			// the same type number, so its children match this layout.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.tv_list_item,
						null);
			}
			ImageView chanel_logo = (ImageView) convertView
					.findViewById(R.id.channel_logo);
			chanelLoader.loadPhoto(chanel_logo, channel.ch_img,false);
			TextView chanel_name = (TextView) convertView
					.findViewById(R.id.channel_name);
			chanel_name.setText(channel.ch_name);
			TextView chanel_program = (TextView) convertView
					.findViewById(R.id.channel_program);
			chanel_program.setText(getHourAndMin(channel.start_time) + "  "
					+ channel.pg_name);
			break;
		case MEDIA:
			Media media = data.getMedia();

			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.movie_list_item,
						null);
			}
			ImageView movie_log = (ImageView) convertView
					.findViewById(R.id.channel_logo);
			TextView movie_name = (TextView) convertView
					.findViewById(R.id.movie_name);
			TextView movie_info_one = (TextView) convertView
					.findViewById(R.id.movie_info_one);
			TextView movie_info_two = (TextView) convertView
					.findViewById(R.id.movie_info_two);
			TextView movie_rank = (TextView) convertView
					.findViewById(R.id.movie_rank);
			loader.loadPhoto(movie_log, media.thumb, false);
			movie_name.setText(media.title);
			movie_info_one.setText(media.area);
			movie_info_two.setText(media.actor);
			// A null or empty score shows a fixed no-rating text instead.
			if (media.score != null && !media.score.equals(""))
				movie_rank.setText(media.score);
			else
				movie_rank.setText("暂无评分");

			break;
		case SMALL_MEDIA:
			Media movieSmall = data.getMedia();
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.category_list_item, null);
			}
			ImageView category_logo = (ImageView) convertView
					.findViewById(R.id.category_logo);
			TextView category_name = (TextView) convertView
					.findViewById(R.id.movie_name);

			break;
		case NONE:
			SearchData.NONE_TYPE noneType = data.getNoneType();
			switch (noneType) {
			case NO_SEARCH_RESULT:
				// The marker row above the hot media
				TextView none = new TextView(mContext);
				none.setText(R.string.search_no_result);
				convertView = none;
				break;
			default:
				break;
			}
			break;
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}
}
