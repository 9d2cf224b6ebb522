/*
 * Shows a single-choice list and returns the chosen string. The options arrive as one
 * semicolon-separated "items" extra, and the "current" extra marks which row shows the selected
 * icon. If "current" is missing or there are fewer than two options, the screen closes at once
 * without a list. Tapping a row sends that row's string back as the "text" extra with RESULT_OK
 * and closes the screen. PickerAdapter reads the shared items array and currentString, and reuses
 * rows through Holder.
 */
package com.vallelin.lianzi.settings.tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallelin.lianzi.NewMobileActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.utils.Log;

public class StringPicker extends NewMobileActivity {

	/**
	 * Overwritten in onCreate by the "current" extra, which may be null. The adapter is only
	 * created when it is non-null.
	 */
	String currentString = "";
	String[] items;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_in_from_top, R.anim.activity_out_to_top);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.tv_string_picker);
		ListView listView = (ListView)findViewById(R.id.list_view);
		
		Intent intent = getIntent();
		String t = intent.getStringExtra("tittle");
		
		ImageView left = (ImageView)getTBLeftItem();
		left.setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.back));
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageView right = (ImageView)getTBRightItem();
		right.setVisibility(View.GONE);
		
		TextView center = (TextView) getTBMiddleText();
		center.setText(t);
	
		currentString = intent.getStringExtra("current");
		
		// Splitting "red;green;blue" gives three items. Trailing empty entries are dropped, so
		// "red;" gives one.
		items = intent.getStringExtra("items").split(";");

		// With a single option such as "red", the length is 1, so the activity finishes without
		// setting an adapter or a result.
		if(currentString == null || items == null || items.length < 2){
			onBackPressed();
			Log.i("StringPicker", "选项少于2,没必要选");
		}else{
			PickerAdapter adapter = new PickerAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClick);
		}
	}
	
	private OnItemClickListener itemClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent();
			// getItemAtPosition goes through PickerAdapter.getItem, so the result is
			// items[position].
			intent.putExtra("text", (String)parent.getItemAtPosition(position));
			setResult(Activity.RESULT_OK, intent);
			onBackPressed();
		}
	};

	class PickerAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return items == null ? 0 : items.length;
		}

		@Override
		public Object getItem(int index) {
			return items[index];
		}

		@Override
		public long getItemId(int index) {
			// The array index is used as the row id.
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			Holder holder;
			// A new row is inflated only when there is no recycled view. Its child views are
			// cached in a Holder in the tag, so reused rows skip findViewById.
			if(convertView == null){
				convertView = View.inflate(StringPicker.this, R.layout.tv_str_item, null);
				holder = new Holder();
				holder.selected = (ImageView) convertView.findViewById(R.id.selected);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			
			holder.text.setText(items[index]);
			// Matching is exact and case-sensitive. With current "green" and items red, green,
			// blue, only the second row shows the icon. The else branch resets recycled rows that
			// were last used for the selected item.
			if(currentString.equals(items[index])){
				holder.selected.setVisibility(View.VISIBLE);
			}else{
				holder.selected.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
	}
	
	/**
	 * Caches a row's selection icon and text view between getView calls.
	 */
	class Holder{
		public ImageView selected;
		public TextView text;
	}
	
	
}
