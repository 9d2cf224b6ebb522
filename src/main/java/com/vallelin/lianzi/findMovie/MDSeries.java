package com.vallelin.lianzi.findMovie;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.video.player.SkyPlayer;
import com.vallelin.lianzi.video.player.model.SkyDSPMediaType;
import com.vallelin.utils.Log;
import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.utils.EntryPointEnum;
import com.obbetia.webSDK.webservice.base.ResultList;
import com.obbetia.webSDK.webservice.resource.Media;
import com.obbetia.webSDK.webservice.resource.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * A movie's episodes: loaded from the resource service's segment list as soon as it is made, and
 * listed on the detail page's series page, where a tapped episode plays in the phone's player.
 */
public class MDSeries {

	private static final int PAGE_SIZE = 100;

	private final Context mContext;
	private final Media media;
	private List segments;
	private ListView listView;

	public MDSeries(Context context, Media media, TVAdaptation adaptation) {
		mContext = context;
		this.media = media;
		new AsyncTask<Void, Void, List>() {
			@Override
			protected List doInBackground(Void... params) {
				try {
					Resource resource = (Resource) WebComplexFactory.getInstance(EntryPointEnum.tvos)
							.getClassInstance(Resource.class, Media.class);
					ResultList result = resource.listSegments(MDSeries.this.media.id, 0, PAGE_SIZE, MDSeries.this.media.source);
					return result == null ? null : result.result;
				} catch (Exception e) {
					Log.e("MDSeries", "listSegments: " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(List result) {
				segments = result;
				showSegments();
			}
		}.execute();
	}

	/** The episodes, or null while they are loading or when they could not be had. */
	public List getSegement() {
		return segments;
	}

	/** Takes the series page, and lists the episodes on it once they are there. */
	public void init(View seriesView) {
		listView = new ListView(mContext);
		((ViewGroup) seriesView).addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, SkyPlayer.class);
				intent.putExtra("media_location", SkyDSPMediaType.INTERNET);
				intent.putExtra("current_index", position);
				intent.putExtra("parent", JSON.toJSONString(media));
				intent.putExtra("data", JSON.toJSONString(segments));
				mContext.startActivity(intent);
			}
		});
		showSegments();
	}

	private void showSegments() {
		if (listView == null || segments == null) {
			return;
		}
		List<String> titles = new ArrayList<String>();
		for (Object o : segments) {
			titles.add(((Media) o).title);
		}
		listView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, titles));
	}
}
