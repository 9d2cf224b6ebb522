/*
 * Supplies the guide's eight pager pages, each a list view object built around one inflated
 * layout. Page 0 holds the full channel list. Pages 1 to 7 each hold a type list that differs only
 * in the category string it is given, and all of them share the activity's TV adaptation and
 * refresh listener. Each page is created the first time the pager asks for it and is then cached,
 * so later refresh and scroll calls reach the object that owns the visible list.
 */
package com.vallelin.lianzi.EPG;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.obbetia.webSDK.webservice.resource.EpgProgram;

public class LiveViewPagerAdapter extends PagerAdapter {
	private Context mContext;
	private TVAdaptation mAdaptation;
	/**
	 * Must match the cases in instantiateItem and setRefresh and the eight tabs in LiveActivity.
	 */
	private final int COUNT = 8;
	/**
	 * These list objects stay null until their page is first instantiated; setRefresh and scrollTo
	 * skip null ones.
	 */
	ChannelAllListView alllistView;
	ChannelTypeListView dramalistView, filmListView, varitylListView,
			physicalListView, newslListView, travelListView, youngListView;

	ChannelCollectListView collectlistView;

	private LiveActivity.RefeshListerner refeshListerner;

	public LiveViewPagerAdapter(Context context, TVAdaptation tvAdaptation,
			LiveActivity.RefeshListerner refeshListerner) {
		mContext = context;
		mAdaptation = tvAdaptation;
		this.refeshListerner = refeshListerner;
	}

	/**
	 * Cached page roots, one per position, kept after the pager removes them so a page keeps its
	 * state when it comes back.
	 */
	private View view0, view1, view2, view3, view4, view5, view6, view7;

	/**
	 * Only detaches the view from the pager; the cached view and its list object are kept for
	 * reuse.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return COUNT;
	}

	/**
	 * Inflates and wraps a page only on its first request; later requests re-add the same cached
	 * view. For example, swiping back to page 1 reuses view1 and dramalistView.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		View view = null;
		switch (position) {
		case 0:

			if (view0 == null) {
				view0 = LayoutInflater.from(mContext).inflate(
						R.layout.listview_item_layout, null);
				alllistView = new ChannelAllListView(mContext, view0,
						mAdaptation, refeshListerner);
			}
			view = view0;

			break;
		case 1:

			if (view1 == null) {
				view1 = LayoutInflater.from(mContext).inflate(
						R.layout.listview_item_layout, null);
				// The type pages differ only in the category string passed at this point.
				dramalistView = new ChannelTypeListView(mContext, view1, "电视剧",
						mAdaptation, refeshListerner);
			}
			view = view1;

			break;
		case 2:

			if (view2 == null) {
				view2 = LayoutInflater.from(mContext).inflate(
						R.layout.listview_item_layout, null);
				filmListView = new ChannelTypeListView(mContext, view2, "电影",
						mAdaptation, refeshListerner);
			}

			view = view2;
			break;
		case 3:
			if (view3 == null) {
				view3 = LayoutInflater.from(mContext).inflate(
						R.layout.listview_item_layout, null);
				varitylListView = new ChannelTypeListView(mContext, view3, "综艺",
						mAdaptation, refeshListerner);
			}
			view = view3;

			break;
		case 4:
			if (view4 == null) {
				view4 = LayoutInflater.from(mContext).inflate(
						R.layout.listview_item_layout, null);
				physicalListView = new ChannelTypeListView(mContext, view4, "体育",
						mAdaptation, refeshListerner);
			}

			view = view4;

			break;
		case 5:
			if (view5 == null) {
				view5 = LayoutInflater.from(mContext).inflate(
						R.layout.listview_item_layout, null);
				newslListView = new ChannelTypeListView(mContext, view5, "新闻",
						mAdaptation, refeshListerner);
			}

			view = view5;

			break;
		case 6:

			if (view6 == null) {
				view6 = LayoutInflater.from(mContext).inflate(
						R.layout.listview_item_layout, null);
				travelListView = new ChannelTypeListView(mContext, view6, "旅游",
						mAdaptation, refeshListerner);
			}
			view = view6;

			break;
		case 7:
			if (view7 == null) {
				view7 = LayoutInflater.from(mContext).inflate(
						R.layout.listview_item_layout, null);
				youngListView = new ChannelTypeListView(mContext, view7, "少儿",
						mAdaptation, refeshListerner);
			}
			view = view7;

			break;
		}
		((ViewPager) container).addView(view);
		return view;
	}

	/**
	 * Identity comparison works because instantiateItem returns the page view itself as the key
	 * object.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Position is the pager's current item; for a page that was never built, the call does
	 * nothing.
	 */
	public void setRefresh(int position) {
		switch (position) {
		case 0:
			if (null != alllistView) {
				alllistView.refresh();
			}
			break;
		case 1:

			if (null != dramalistView) {
				dramalistView.refresh();
			}
			break;
		case 2:
			if (null != filmListView) {
				filmListView.refresh();
			}
			break;
		case 3:
			if (null != varitylListView) {
				varitylListView.refresh();
			}
			break;
		case 4:

			if (null != physicalListView) {
				physicalListView.refresh();
			}

			break;
		case 5:
			if (null != newslListView) {
				newslListView.refresh();
			}

			break;
		case 6:
			if (null != travelListView) {
				travelListView.refresh();
			}
			break;
		case 7:
			if (null != youngListView) {
				youngListView.refresh();
			}

			break;
		}
	}

	/**
	 * Only the full channel list on page 0 can scroll to a program.
	 */
	public void scrollTo(EpgProgram program) {

		if (alllistView != null) {
			alllistView.scrollTo(program);
		}
	}

	/**
	 * Forwards shutdown to the collect list only when one has been set.
	 */
	public void onDestroy() {
		if (collectlistView != null) {
			collectlistView.onDestroy();
		}
	}
}
