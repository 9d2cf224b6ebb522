/*
 * Flattens the date groups into one list, with each date as a header row followed by that date's
 * records. getCount rebuilds two position maps, intString for headers and intdata for records,
 * while walking dateList and historyMap. getItem, getItemViewType and getView read only those
 * maps, so they rely on getCount having run on the current data. Every row inflates one layout and
 * shows either its date text or its CollectView, depending on the row type.
 */
package com.vallelin.lianzi.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallelin.lianzi.EPG.CollectView;
import com.vallelin.lianzi.EPG.CollectView.OnShowRightListerner;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.util.CommonUtil;

import java.util.HashMap;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	/**
	 * Row type codes returned by getItemViewType, within the range 0..1 implied by
	 * getViewTypeCount returning 2.
	 */
	private static int HISTORYDATE = 0;
	private static int HISTORYCONTENT = 1;
	private Context mContext;
	private List dateList;
	private HashMap historyMap;
	/**
	 * intString maps list positions to header dates, and intdata maps positions to HistoryData
	 * records.
	 */
	private HashMap intString = new HashMap();
	private HashMap intdata = new HashMap();

	private TVAdaptation mAdaptation;
	OnShowRightListerner myListerner;

	/**
	 * One shared forwarder is given to every CollectView, so a listener set later through
	 * setOnShowRightListerner also reaches rows that are already bound.
	 */
	private OnShowRightListerner listerner = new OnShowRightListerner() {

		@Override
		public void showRight(CollectView view) {
			if (myListerner != null) {
				myListerner.showRight(view);
			}
		}
	};

	public HistoryAdapter(Context context, List history, HashMap map,
			TVAdaptation mAdaptation) {
		mContext = context;
		dateList = history;
		historyMap = map;
		this.mAdaptation = mAdaptation;
	}

	@Override
	public int getCount() {
		int size = 0;
		size = dateList.size();
		int count = 0;
		intString.clear();
		intdata.clear();
		// 每个日期占一行，其后是该日期下的记录
		for (int i = 0; i < size; i++) {
			String date = (String) dateList.get(i);
			intString.put(count, date);
			// Every date in dateList must have a List in historyMap.
			for (int index = 0; index < ((List) historyMap.get(date)).size(); index++) {
				intdata.put(count + index + 1, ((List) historyMap.get(date))
						.get(index));
			}
			count = count + ((List) historyMap.get(date)).size() + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return intString.get(arg0) != null ? intString.get(arg0) : intdata
				.get(arg0);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Any position without a header entry is treated as a record row.
		return intString.get(position) != null ? HISTORYDATE : HISTORYCONTENT;
	}

	public void setOnShowRightListerner(OnShowRightListerner lr) {
		myListerner = lr;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.history_adapter, null);
			holder.view = (CollectView) convertView
					.findViewById(R.id.history_item_content);
			holder.textView = (TextView) convertView
					.findViewById(R.id.history_item_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reused rows can carry either type, so both views are shown or hidden explicitly on every
		// bind.
		if (getItemViewType(position) == HISTORYCONTENT) {
			holder.textView.setVisibility(View.GONE);
			holder.view.setVisibility(View.VISIBLE);
			holder.view.setOnShowRightListerner(listerner);
			holder.view.setTvAdaption(mAdaptation);
			holder.view.setHistoryData((HistoryData)intdata.get(position),position);
		} else {
			holder.textView.setVisibility(View.VISIBLE);
			holder.view.setVisibility(View.GONE);
			// A header equal to the date part of CommonUtil.currentDate() is shown as "今天" rather
			// than as the raw date.
			if (((String) intString.get(position)).equals(CommonUtil
					.currentDate().split(" ")[0])) {
				holder.textView.setText("今天");
			} else {
				holder.textView.setText((String) intString.get(position));
			}
		}

		return convertView;
	}

	static class ViewHolder {
		TextView textView;
		CollectView view;
	}
}
