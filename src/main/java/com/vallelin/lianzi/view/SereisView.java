package com.vallelin.lianzi.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.findMovie.MDInfo;
import com.vallelin.login.core.ToastUtil;
import com.obbetia.webSDK.webservice.resource.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * The episode picker of a movie's detail page (MDInfo): a list, as high as the room it is given,
 * of the episodes' titles; the one tapped is pushed to the connected TV and the picker closes.
 */
public class SereisView extends PopupWindow {

	public SereisView(final Context context, final List series, final TVAdaptation adaptation, int height, MDInfo info) {
		super(new ListView(context), ViewGroup.LayoutParams.MATCH_PARENT, height);
		List<String> titles = new ArrayList<String>();
		for (Object o : series) {
			titles.add(((Media) o).title);
		}
		ListView list = (ListView) getContentView();
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Media media = (Media) series.get(position);
				if (adaptation.isConnected()) {
					// The channel is the episode's place in the list, counted from 1.
					adaptation.skyPushMedia(String.valueOf(position + 1), 4, media.title, media.url,
							context.getSharedPreferences("SP", Context.MODE_PRIVATE).getString("devSN", "historyUser"));
				} else {
					ToastUtil.showToast(context, R.string.tv_connection_fail, Toast.LENGTH_SHORT);
				}
				dismiss();
			}
		});
	}
}
