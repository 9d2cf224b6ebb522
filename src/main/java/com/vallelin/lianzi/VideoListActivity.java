package com.vallelin.lianzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The recommended videos that a shake in the player found (extras videolist: their vids, nameList:
 * their names, cur_order: the row to mark). The chosen one plays in a new player, which takes the
 * place of the one that opened this list.
 */
public class VideoListActivity extends NewMobileActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_video_list);
		((TextView) getTBMiddleText()).setText(R.string.recmended_videos);

		final ArrayList<String> vids = getIntent().getStringArrayListExtra("videolist");
		ArrayList<String> names = getIntent().getStringArrayListExtra("nameList");
		int curOrder = getIntent().getIntExtra("cur_order", 0);

		ListView listView = (ListView) findViewByChildId(R.id.listview);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
				names != null ? names : new ArrayList<String>()));
		if (names != null && curOrder >= 0 && curOrder < names.size()) {
			listView.setItemChecked(curOrder, true);
			listView.setSelection(curOrder);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(VideoListActivity.this, VideoPlayerActivity.class);
				intent.putExtra("vid", vids.get(position));
				intent.putExtra("isShakeModel", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}
}
