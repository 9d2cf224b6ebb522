/*
 * Relays adapter notifications to a HorizontalListView: a change flags the children for rebuilding
 * on the next layout, while invalidation resets its scroll state and children at once.
 */
package com.vallelin.lianzi.pictrue;

import android.database.DataSetObserver;

// 数据变化监听
class DataChangeObserver extends DataSetObserver {
    final HorizontalListView listView;

    DataChangeObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    public void onChanged() {
        synchronized (this.listView) {
            this.listView.mDataChanged = true;
        }
        this.listView.invalidate();
        this.listView.requestLayout();
    }

    public void onInvalidated() {
        this.listView.reset();
        this.listView.invalidate();
        this.listView.requestLayout();
    }
}
