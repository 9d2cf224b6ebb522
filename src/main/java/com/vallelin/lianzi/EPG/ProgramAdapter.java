/*
 * Backs a grid of EPG programs from a plain list, inflating the grid item layout only for new rows
 * and reusing recycled rows through a ViewHolder stored as the view's tag.
 */
package com.vallelin.lianzi.EPG;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelin.lianzi.R;
import com.obbetia.webSDK.webservice.resource.EpgProgram;

import java.util.List;

public class ProgramAdapter extends BaseAdapter {
	private List mChanelList;
	private Context mContext;

	public ProgramAdapter(Context context, List list) {
		mChanelList = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mChanelList.size();
	}

	@Override
	public Object getItem(int position) {
		return mChanelList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Row ids are plain positions, so an item's id changes when items before it shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on each call but replaced by the tagged one when a row is
		// recycled; only new rows do the inflate and lookup.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.grid_item_layout, null);
			holder.view = (CollectView) convertView.findViewById(R.id.channel_collect_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		EpgProgram program = (EpgProgram) mChanelList.get(position);
		return convertView;
	}

	/**
	 * View lookups are cached per row with setTag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		CollectView view;
		ImageView channelImage;
		TextView channelTitle;
		TextView channelName;
		TextView channelOnline;
	}

}
