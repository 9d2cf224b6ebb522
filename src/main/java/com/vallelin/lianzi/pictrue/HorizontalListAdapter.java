package com.vallelin.lianzi.pictrue;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

/**
 * The adapter of a pictrue.HorizontalListView: makes the view of each position, reusing a
 * recycled one when given, and tells its observers when the data change.
 */
public abstract class HorizontalListAdapter {

	private final DataSetObservable mObservable = new DataSetObservable();

	public abstract int getCount();

	public abstract View getView(View convertView, int position, HorizontalListView parent);

	public void registerDataSetObserver(DataSetObserver observer) {
		mObservable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		mObservable.unregisterObserver(observer);
	}

	public void notifyDataSetChanged() {
		mObservable.notifyChanged();
	}
}
