/*
 * Supplies a two-page ViewPager. Page 0 is the detail view driven by MDInfo and page 1 is the
 * series view driven by MDSeries, with both sharing one MDSeries and the same Media.
 */
package com.vallelin.lianzi.findMovie;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.obbetia.webSDK.webservice.resource.Media;

public class MovieDetailAdapter extends PagerAdapter{
	
	private static final int COUNT=2;
	private Context mContext;
	private MDInfo mdInfo;
	private View detailView,seriesView;
	private MDSeries mdSeries;
	
	public MovieDetailAdapter(Context context,Media media,TVAdaptation adaptation) {
		mContext=context;
		mdSeries=new MDSeries(context, media, adaptation);
		// MDSeries is built first because MDInfo takes it and reads its segment list when a play
		// button is pressed.
		mdInfo=new MDInfo(context, media, mdSeries, adaptation);
	}

	@Override
	public int getCount() {
		return COUNT;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view=null;
		
		switch (position) {
		case 0:
			// Each page view is inflated and initialised once, then cached, so a page removed by
			// destroyItem and instantiated again returns the same view without re-running init.
			if (detailView==null) {
				detailView=LayoutInflater.from(mContext).inflate(R.layout.activity_media_detail, null);
				mdInfo.init(detailView);
			}
			view=detailView;
			break;
		case 1:
			if (seriesView==null) {
				seriesView=LayoutInflater.from(mContext).inflate(R.layout.activity_media_detail_s, null);
				mdSeries.init(seriesView);
			}
			view=seriesView;
			break;

		default:
			break;
		}
		((ViewPager)container).addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity is enough.
		return view==object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
	}

	public void onDestroy(){
		mdInfo.ondestroy();
	}
}
