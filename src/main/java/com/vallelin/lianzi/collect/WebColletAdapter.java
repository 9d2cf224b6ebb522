/*
 * Adapts a list of Web entries into rows that each hold one CollectView inflated from
 * item_collect_view. Every bind hands the row the shared TVAdaptation and an internal show-right
 * listener that forwards to whichever listener was last set, so the outer listener can change
 * without rebinding rows. remove deletes an entry, refreshes the list and, when the list becomes
 * empty, also notifies the remove-all listener.
 */
package com.vallelin.lianzi.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.EPG.CollectView;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.provider.Web;

import java.util.List;

public class WebColletAdapter extends BaseAdapter {
	private List list;
	private Context mContext;
	CollectView.OnShowRightListerner myListerner;
	private OnWebRemoveAllListener removeListener;
	/**
	 * Reads myListerner at call time rather than when installed, so rows bound before
	 * setOnShowRightListerner still reach the later listener; with none set, the event is dropped.
	 */
	private CollectView.OnShowRightListerner listerner = new CollectView.OnShowRightListerner() {

		@Override
		public void showRight(CollectView view) {
			if (myListerner != null) {
				myListerner.showRight(view);
			}

		}
	};

	private TVAdaptation mAdaptation;

	public WebColletAdapter(Context context, List list,
			TVAdaptation adaptation) {
		this.mContext = context;
		this.list = list;
		this.mAdaptation = adaptation;
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This fresh holder is kept only for a newly inflated row; a recycled row gets its holder
		// back from the view's tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.item_collect_view, null);
			holder.view = (CollectView) convertView
					.findViewById(R.id.myCollectView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.view.setTvAdaption(mAdaptation);
		holder.view.setOnShowRightListerner(listerner);
		// Closes any right view left open by the item this recycled row showed before.
		holder.view.hideRightView();
		// The list must hold Web objects, or this cast throws.
		Web web = (Web) list.get(position);
		holder.view.setWeb(web, position);

		return convertView;
	}

	static class ViewHolder {
		CollectView view;
	}

	public List getWebs() {
		return list;
	}

	/**
	 * When the last item is removed, the list is refreshed and removeListener is called as well.
	 * It must be set before that point.
	 */
	public void remove(int index) {
		list.remove(index);
		if (list.size() > 0) {
			WebColletAdapter.this.notifyDataSetChanged();
		} else {
			WebColletAdapter.this.notifyDataSetChanged();
			removeListener.onRemoveAll();
		}
	}

	public interface OnWebRemoveAllListener {
		public void onRemoveAll();
	}

	public void setOnRemoveAllListerner(OnWebRemoveAllListener l) {
		this.removeListener = l;
	}

	public void setOnShowRightListerner(CollectView.OnShowRightListerner l) {
		this.myListerner = l;
	}

}
