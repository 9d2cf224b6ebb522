package com.vallelin.lianzi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.utils.EntryPointEnum;
import com.obbetia.webSDK.webservice.base.ResultList;
import com.obbetia.webSDK.webservice.resource.EpgChannel;
import com.obbetia.webSDK.webservice.resource.Media;
import com.obbetia.webSDK.webservice.resource.Resource;
import com.obbetia.webSDK.webservice.search.Search;
import com.obbetia.webSDK.webservice.search.SearchObject;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Search for live channels and online media. Channels are searched first, then media page by
 * page; when no media is found the hot list is shown instead. Past keywords are kept in the
 * shared preferences and shown while the edit field is empty.
 */
public class NewSearchActivity extends NewMobileActivity {

	private static final String TAG = "NewSearchActivity";
	/** Shared preferences key of the search history, a JSON array of keywords, newest first. */
	private static final String KEY_SEARCH_HISTORY = "search_history";
	private static final int HISTORY_SIZE = 10;
	private static final int CHANNEL_PAGE_SIZE = 10;
	private static final int HOT_MEDIA_SIZE = 10;

	EditText searchEdit;
	NewSearchActivity$ProcessSearchEdit searchProcess;
	private NewSearchActivity$ProcessSearchResult searchResult;
	Resource resource;
	private Search search;
	TVAdaptation tvAdaptation;
	/** Set once a result page is opened, until the user comes back. */
	boolean isExit = false;
	boolean isChanelHasResult = false;
	/** From a new search until its first media (or hot media) arrive; the search button is hidden. */
	private boolean searching = false;

	private View historyLayout;
	private ArrayAdapter<String> historyAdapter;
	private View loadingView;
	private ListView resultList;
	private TextView failView;

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			tvAdaptation = ((MainServiceBinder) service).getTVOperation();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_new_search);
		((TextView) getTBMiddleText()).setText(R.string.search);

		WebComplexFactory factory = WebComplexFactory.getInstance(EntryPointEnum.tvos);
		try {
			resource = (Resource) factory.getClassInstance(Resource.class, Media.class);
			search = (Search) factory.getClassInstance(Search.class, SearchObject.class);
		} catch (Exception e) {
			Log.e(TAG, "web SDK: " + e);
		}

		historyLayout = findViewById(R.id.historyLayout);
		historyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView historyList = (ListView) findViewById(R.id.search_history_list);
		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String keyword = historyAdapter.getItem(position);
				searchProcess.setSearchKeyword(keyword);
				search(keyword);
			}
		});
		findViewById(R.id.clear_search_history).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getSharedPreferences("SP", MODE_PRIVATE).edit().remove(KEY_SEARCH_HISTORY).commit();
				showHistory();
			}
		});
		loadingView = findViewById(R.id.search_loading);
		resultList = (ListView) findViewById(R.id.search_result_list);
		failView = (TextView) findViewById(R.id.search_fail);

		searchResult = new NewSearchActivity$ProcessSearchResult(this);
		searchResult.setListView(resultList);
		searchProcess = new NewSearchActivity$ProcessSearchEdit(this);
		showHistory();

		bindService(new Intent(this, MainService.class), conn, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Back from a result page: another result may be opened
		isExit = false;
	}

	@Override
	public void onDestroy() {
		unbindService(conn);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	/**
	 * Starts a new search: keeps the keyword in the history, clears the results and looks for
	 * channels first (their results go on to the media search).
	 */
	final void search(final String keyword) {
		saveHistory(keyword);
		isChanelHasResult = false;
		searchResult.startSearch();
		searchProcess.startSearch();
		searching = true;
		showState(loadingView);

		new AsyncTask<Void, Void, List>() {

			@Override
			protected List doInBackground(Void... params) {
				return searchObjects(keyword, 0, CHANNEL_PAGE_SIZE, EpgChannel.getTypeID());
			}

			@Override
			protected void onPostExecute(List result) {
				searchResult.newChannelComing(keyword, result);
			}
		}.execute();
	}

	/** One page of online media; page 0 follows the channel search, later pages the scrolling. */
	final void searchMedia(final String keyword, final int page, final int size) {
		new AsyncTask<Void, Void, List>() {

			@Override
			protected List doInBackground(Void... params) {
				return searchObjects(keyword, page, size, Media.getTypeID());
			}

			@Override
			protected void onPostExecute(List result) {
				endSearch();
				searchResult.newMediaComing(keyword, result);
			}
		}.execute();
	}

	/** The hot media, shown when a search found no media. */
	final void searchHotMedia() {
		new AsyncTask<Void, Void, List>() {

			@Override
			protected List doInBackground(Void... params) {
				try {
					ResultList result = resource.listTops("hotSearch", 0, HOT_MEDIA_SIZE);
					return result == null ? null : result.result;
				} catch (Exception e) {
					Log.e(TAG, "hot media: " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(List result) {
				endSearch();
				searchResult.newHotMediaComing(result);
			}
		}.execute();
	}

	private void endSearch() {
		if (searching) {
			searching = false;
			searchProcess.finishSearch();
		}
	}

	/** The search hits (SearchObject) of one page of a type, or null when the search failed. */
	private List searchObjects(String keyword, int page, int size, String typeId) {
		try {
			ResultList result = search.search(keyword, page, size, typeId);
			if (result == null) {
				return null;
			}
			result.className = SearchObject.class.getName();
			return result.getObjects();
		} catch (Exception e) {
			Log.e(TAG, "search " + keyword + ": " + e);
			return null;
		}
	}

	/** The search history, shown while no keyword is entered. */
	final void showHistory() {
		List<String> history = loadHistory();
		historyAdapter.clear();
		historyAdapter.addAll(history);
		showState(history.isEmpty() ? null : historyLayout);
	}

	final void showSearchResultState() {
		showState(resultList);
	}

	final void showGetHotSearchFailState() {
		showState(failView);
	}

	/** Shows one of the history, loading, result and failure views (or none) and hides the rest. */
	private void showState(View shown) {
		View[] states = { historyLayout, loadingView, resultList, failView };
		for (View state : states) {
			state.setVisibility(state == shown ? View.VISIBLE : View.GONE);
		}
	}

	/** 0: looking the media up, 1: the lookup failed, 2: pushed to the TV. */
	final void showToast(int type) {
		int[] texts = { R.string.loading_online_media, R.string.loading_online_media_fail, R.string.has_push };
		Toast toast = Toast.makeText(getApplicationContext(), texts[type], Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private List<String> loadHistory() {
		List<String> history = new ArrayList<String>();
		String saved = getSharedPreferences("SP", MODE_PRIVATE).getString(KEY_SEARCH_HISTORY, "[]");
		try {
			JSONArray array = new JSONArray(saved);
			for (int i = 0; i < array.length(); i++) {
				history.add(array.getString(i));
			}
		} catch (JSONException e) {
			Log.e(TAG, "search history: " + e);
		}
		return history;
	}

	/** Puts the keyword first in the history, once, keeping the newest HISTORY_SIZE. */
	private void saveHistory(String keyword) {
		List<String> history = loadHistory();
		history.remove(keyword);
		history.add(0, keyword);
		JSONArray array = new JSONArray();
		for (int i = 0; i < history.size() && i < HISTORY_SIZE; i++) {
			array.put(history.get(i));
		}
		SharedPreferences.Editor editor = getSharedPreferences("SP", MODE_PRIVATE).edit();
		editor.putString(KEY_SEARCH_HISTORY, array.toString()).commit();
	}
}
