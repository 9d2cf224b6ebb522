/*
 * Runs the search screen. A keyword is saved in the history, the result list is cleared and a
 * background channel search starts. Its results always lead to page 0 of the media search, and an
 * empty or failed media page brings up the hot-media list instead. ProcessSearchEdit owns the edit
 * field, delete icon and search button. ProcessSearchResult owns the result rows, the paging
 * footer and the clicks. Both call back into the activity and share its flags. The bound
 * MainService supplies tvAdaptation, which pushes a clicked channel to the connected TV.
 */
package com.vallelin.lianzi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.utils.EntryPointEnum;
import com.obbetia.webSDK.utils.SkyJSONUtil;
import com.obbetia.webSDK.webservice.base.ResultList;
import com.obbetia.webSDK.webservice.resource.EpgChannel;
import com.obbetia.webSDK.webservice.resource.Media;
import com.obbetia.webSDK.webservice.resource.Resource;
import com.obbetia.webSDK.webservice.search.Search;
import com.obbetia.webSDK.webservice.search.SearchObject;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.SearchAdapter;
import com.vallelin.lianzi.data.SearchData;
import com.vallelin.lianzi.log.LogSubmitUtil;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.view.RightButtonView;
import com.vallelin.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
	/**
	 * saveHistory keeps at most this many keywords: when an eleventh distinct keyword is saved,
	 * the oldest one is dropped.
	 */
	private static final int HISTORY_SIZE = 10;
	/**
	 * Only page 0 of channels is ever requested, so at most this many channel rows head the
	 * results.
	 */
	private static final int CHANNEL_PAGE_SIZE = 10;
	/**
	 * Number of entries asked of listTops("hotSearch") when a search finds no media.
	 */
	private static final int HOT_MEDIA_SIZE = 10;

	/**
	 * Assigned by ProcessSearchEdit.initLeftSearchPan, so it is null until searchProcess has been
	 * built in onCreate.
	 */
	EditText searchEdit;
	ProcessSearchEdit searchProcess;
	private ProcessSearchResult searchResult;
	/**
	 * Stays null when the web SDK factory throws in onCreate. The background calls that use it
	 * catch Exception and hand back null, which the UI treats as no result.
	 */
	Resource resource;
	private Search search;
	/**
	 * Set only when MainService connects. Until then, a click on a channel opens ConnectActivity
	 * instead of pushing.
	 */
	TVAdaptation tvAdaptation;
	/** Set once a result page is opened, until the user comes back. */
	boolean isExit = false;
	/**
	 * Set by newChannelComing when channels were found. newMediaComing then skips its own
	 * search-outcome log, because the channel branch already logged a hit.
	 */
	boolean isChanelHasResult = false;
	/** From a new search until its first media (or hot media) arrive; the search button is hidden. */
	private boolean searching = false;

	private View historyLayout;
	private ArrayAdapter<String> historyAdapter;
	private View loadingView;
	private ListView resultList;
	private TextView failView;

	/**
	 * Bound in onCreate and unbound in onDestroy. A disconnect leaves the last tvAdaptation in
	 * place.
	 */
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

		// The factory supplies the Resource and Search implementations for the tvos entry point.
		// The second class argument names the concrete type they are built for.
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
				// Filling the edit field fires SearchTextChangeListener, which shows the delete
				// icon before the search starts.
				String keyword = historyAdapter.getItem(position);
				searchProcess.setSearchKeyword(keyword);
				search(keyword);
			}
		});
		findViewById(R.id.clear_search_history).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After the key is removed, showHistory finds an empty list and hides all four
				// state views.
				getSharedPreferences("SP", MODE_PRIVATE).edit().remove(KEY_SEARCH_HISTORY).commit();
				showHistory();
			}
		});
		loadingView = findViewById(R.id.search_loading);
		resultList = (ListView) findViewById(R.id.search_result_list);
		failView = (TextView) findViewById(R.id.search_fail);

		// Built only after the four state views and historyAdapter exist. Their constructors and
		// the text watcher reach showState and showHistory through this activity.
		searchResult = new ProcessSearchResult(this);
		searchResult.setListView(resultList);
		searchProcess = new ProcessSearchEdit(this);
		// The first screen is the history, or nothing at all when none is stored.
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
		// Saved before searching, so the keyword is at the top of the history the next time the
		// field is emptied.
		saveHistory(keyword);
		isChanelHasResult = false;
		// Clears the old rows and hides the search button. `searching` then lets endSearch bring
		// the button back exactly once for this search.
		searchResult.startSearch();
		searchProcess.startSearch();
		searching = true;
		showState(loadingView);

		new AsyncTask<Void, Void, List>() {

			@Override
			protected List doInBackground(Void... params) {
				// The background thread only returns the raw hits. Building rows happens in
				// onPostExecute, on the UI thread.
				return searchObjects(keyword, 0, CHANNEL_PAGE_SIZE, EpgChannel.getTypeID());
			}

			@Override
			protected void onPostExecute(List result) {
				// newChannelComing always goes on to searchMedia, whether or not channels were
				// found.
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
				// Only the first answer after search() finds `searching` true. Later pages reach
				// endSearch with it false, and nothing happens.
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
					// The entries of result.result are Media objects themselves; newHotMediaComing
					// casts them directly without parsing JSON.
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

	/**
	 * Restores the search button that search() hid, once per search.
	 */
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
			// Tells the ResultList to build SearchObject entries. The callers then parse each
			// entry's result JSON into an EpgChannel or a Media.
			result.className = SearchObject.class.getName();
			return result.getObjects();
		} catch (Exception e) {
			Log.e(TAG, "search " + keyword + ": " + e);
			// A failure is logged and reported as null. The callers handle null exactly like an
			// empty page.
			return null;
		}
	}

	/** The search history, shown while no keyword is entered. */
	final void showHistory() {
		List<String> history = loadHistory();
		historyAdapter.clear();
		historyAdapter.addAll(history);
		// An empty history passes null to showState, which hides every state view.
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
		// Each view is set to GONE unless it is the one shown, so passing null leaves all four
		// hidden.
		View[] states = { historyLayout, loadingView, resultList, failView };
		for (View state : states) {
			state.setVisibility(state == shown ? View.VISIBLE : View.GONE);
		}
	}

	/** 0: looking the media up, 1: the lookup failed, 2: pushed to the TV. */
	final void showToast(int type) {
		// The type indexes this array, so only 0, 1 and 2 are valid. Any other value throws
		// ArrayIndexOutOfBoundsException.
		int[] texts = { R.string.loading_online_media, R.string.loading_online_media_fail, R.string.has_push };
		Toast toast = Toast.makeText(getApplicationContext(), texts[type], Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private List<String> loadHistory() {
		List<String> history = new ArrayList<String>();
		// A missing key gives "[]" and so an empty list. Text that is not a JSON array is logged,
		// and the list stays empty.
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
		// The keyword is moved rather than repeated. For example, [b, a, c] plus "a" becomes [a,
		// b, c].
		history.remove(keyword);
		history.add(0, keyword);
		JSONArray array = new JSONArray();
		// The new keyword can make the list HISTORY_SIZE + 1 long, and this bound drops the last
		// (oldest) entry.
		for (int i = 0; i < history.size() && i < HISTORY_SIZE; i++) {
			array.put(history.get(i));
		}
		SharedPreferences.Editor editor = getSharedPreferences("SP", MODE_PRIVATE).edit();
		editor.putString(KEY_SEARCH_HISTORY, array.toString()).commit();
	}

	/**
	 * Wires the search panel. The RightButtonView holds the edit field as its left view and the
	 * search button as its right view. startSearch and finishSearch hide and show the button
	 * around each search.
	 */
	static class ProcessSearchEdit
	{
		final NewSearchActivity activity;
		RightButtonView searchPan;
		private ImageView searchDelete;
		/**
		 * ProcessSearchResult compares each batch with a literal 10 when it decides whether to
		 * page on, so this value and that literal have to agree.
		 */
		public int mediaPageSize;
		/**
		 * Guards FirstLayoutListener so that the first-layout reveal happens once.
		 */
		boolean isFirstInit;

		public ProcessSearchEdit(NewSearchActivity activity)
		{
			this.activity = activity;
			this.mediaPageSize = 10;
			this.isFirstInit = true;

			searchPan = (RightButtonView) activity.findViewById(R.id.search_pan);

			initRightSearchPan();
			initLeftSearchPan();

			FirstLayoutListener firstLayoutListener = new FirstLayoutListener();
			// The listener stays registered and is called on every layout. The isFirstInit check
			// makes it act only once.
			searchPan.getViewTreeObserver().addOnGlobalLayoutListener(firstLayoutListener);
		}

		private void initRightSearchPan()
		{
			//初始化右面搜索面板
			View rightPan = View.inflate(activity, R.layout.search_pan_right_view, null);
			searchPan.setRightView(rightPan);

			rightPan.setOnClickListener(new SearchOnClickListener());
		}

		private void initLeftSearchPan()
		{
			//初始化左面搜索面板
			View leftView = View.inflate(activity, R.layout.search_pan_left_view, null);
			activity.searchEdit = (EditText) leftView.findViewById(R.id.search_edit);
			activity.searchEdit.addTextChangedListener(new SearchTextChangeListener());
			activity.searchEdit.requestFocus();
			searchPan.setLeftView(leftView);

			searchDelete = (ImageView) leftView.findViewById(R.id.delete);
			searchDelete.setVisibility(View.GONE);
			searchDelete.setOnClickListener(new DeleteButtonOnClickListener());
		}

		final void showDeleteButton()
		{
			searchDelete.setVisibility(View.VISIBLE);
		}

		final void hideDeleteButton()
		{
			this.searchDelete.setVisibility(View.GONE);
			// Emptying the field always returns the screen to the history view, replacing any
			// results shown.
			activity.showHistory();
		}

		final void clearEditText()
		{
			this.activity.searchEdit.setText("");
			hideDeleteButton();
		}

		public void finishSearch()
		{
			// Brings back the search button that startSearch hid.
			searchPan.showRight(true);
		}

		public String getSearchKeyword()
		{
			return activity.searchEdit.getText().toString();
		}

		public void setSearchKeyword(String keyword)
		{
			activity.searchEdit.setText(keyword);
			// Puts the cursor after the inserted keyword.
			activity.searchEdit.setSelection(keyword.length());
		}

		public void startSearch()
		{
			searchPan.hideRight(true);
		}

		/**
		 * Shows the search button once the panel has been laid out: before its first measure the
		 * panel knows no width for it, so showing it earlier would reveal nothing.
		 */
		class FirstLayoutListener
			implements ViewTreeObserver.OnGlobalLayoutListener
		{
			public void onGlobalLayout()
			{
				if (isFirstInit)
				{
					isFirstInit = false;
					// The first reveal of the search button, once the panel has a measured width.
					searchPan.showRight(false);
				}
			}
		}

		/**
		 * The delete icon: empties the edit field.
		 */
		class DeleteButtonOnClickListener
			implements View.OnClickListener
		{
			public void onClick(View view)
			{
				clearEditText();
			}
		}

		/**
		 * The search button: searches for the keyword in the edit field, if there is one.
		 */
		class SearchOnClickListener
			implements View.OnClickListener
		{
			public void onClick(View view)
			{
				// The text is trimmed first, so whitespace alone starts no search.
				String keyword = getSearchKeyword().trim();
				if (!TextUtils.isEmpty(keyword))
					activity.search(keyword);
			}
		}

		/**
		 * Shows the delete icon while the edit field holds text; an emptied field hides it and goes
		 * back to the search history.
		 */
		class SearchTextChangeListener
			implements TextWatcher
		{
			public void afterTextChanged(Editable text)
			{
				if (text.length() > 0)
					showDeleteButton();
				else
					hideDeleteButton();
			}

			public void beforeTextChanged(CharSequence text, int start, int count, int after)
			{
			}

			public void onTextChanged(CharSequence text, int start, int before, int count)
			{
			}
		}
	}

	/**
	 * Owns the result rows. mSearchData is the list given to SearchAdapter, so each change to it
	 * is followed by notifyDataSetChanged. The footer tells the paging state: on_add while a page
	 * loads, end_add when more may follow, and no_add at the end.
	 */
	static class ProcessSearchResult
	{
		final NewSearchActivity activity;
		private View footView;
		/**
		 * Index of the last visible row. The footer sits right after the data rows, so this equals
		 * mSearchData.size() when the footer is visible: with 10 rows, the footer is index 10.
		 */
		int lastItem;
		/**
		 * Size of the last media batch. A full 10 means another page may exist.
		 */
		int preMediaSize;
		/**
		 * Last media page requested. Scrolling adds one to it before each further request.
		 */
		int page;
		ImageView addLoadImage;
		private AnimationDrawable addLoadingAnim;
		private TextView addTips;
		List<SearchData> mSearchData;
		private SearchAdapter resultAdapter;

		public ProcessSearchResult(NewSearchActivity activity)
		{
			this.activity = activity;
			this.page = 0;
			this.preMediaSize = 0;

			mSearchData = new ArrayList();
			resultAdapter = new SearchAdapter(activity, this.mSearchData);
			footView = View.inflate(activity, R.layout.search_result_foot_view, null);

			addLoadImage = ((ImageView)this.footView.findViewById(R.id.loadingImg_add));
			// The footer image's drawable must be an AnimationDrawable, or this cast fails.
			addLoadingAnim = ((AnimationDrawable)this.addLoadImage.getDrawable());
			addTips = ((TextView)this.footView.findViewById(R.id.tips_add));
		}

		final void addEnd()
		{
			this.addLoadImage.setVisibility(View.GONE);
			this.addTips.setText(R.string.no_add);
			this.addLoadingAnim.stop();
		}

		final void showAddLoading()
		{
			addLoadImage.setVisibility(View.VISIBLE);
			addTips.setText(R.string.on_add);
			addLoadingAnim.start();
		}

		private void stopAddLoading()
		{
			this.addLoadImage.setVisibility(View.GONE);
			this.addTips.setText(R.string.end_add);
			this.addLoadingAnim.stop();
		}

		@SuppressWarnings("unchecked")
		public void newChannelComing(String keyword, List data)
		{
			if (data != null && data.size() != 0)
			{
				for (int i = 0; i < data.size(); i++)
				{
					// Each hit carries its channel as JSON in `result`, which is turned into an
					// EpgChannel row.
					EpgChannel mEpgChannel = (EpgChannel) SkyJSONUtil.getInstance().parseObject(((SearchObject) data.get(i)).result, EpgChannel.class);
					mSearchData.add(new SearchData(mEpgChannel));
				}

				this.resultAdapter.notifyDataSetChanged();
				activity.showSearchResultState();
				//更改是否有数据返回
				activity.isChanelHasResult = true;
				//记录台标在线搜索数据监测
				LogSubmitUtil.DPOnlineSearchLog(MainActivity.phoneUuid, MainActivity.dongleMac, keyword, 1 , null);
			}

			//搜索点播内容
			this.activity.searchMedia(activity.searchProcess.getSearchKeyword(), 0, activity.searchProcess.mediaPageSize);
		}

		public void newHotMediaComing(List data)
		{
			if(data==null || data.size()==0)
			{
				activity.showGetHotSearchFailState();
				return;
			}

			// A NO_SEARCH_RESULT marker row goes first, so the hot media appear under it rather
			// than as search hits.
			mSearchData.add(new SearchData(SearchData.NONE_TYPE.NO_SEARCH_RESULT));

			for(int i=0; i<data.size(); i++)
			{
				Media mMedia = (Media) data.get(i);
				mSearchData.add(new SearchData(mMedia));
			}

			resultAdapter.notifyDataSetChanged();
			preMediaSize = data.size();
			activity.showSearchResultState();
			// The hot list has no further pages, so the footer shows its end state.
			addEnd();
		}

		@SuppressWarnings("unchecked")
		public void newMediaComing(String keyword, List data)
		{
			// Reached both when the first page is empty and when a later page comes back empty or
			// failed. In either case the hot list is requested.
			if (data == null || data.size() == 0)
			{
				//记录搜索点播无数据时监测
				if(!activity.isChanelHasResult)
				{
					LogSubmitUtil.DPOnlineSearchLog(MainActivity.phoneUuid, MainActivity.dongleMac, keyword, 0, null);
				}
				activity.searchHotMedia();
				return;
			}

			for (int i = 0; i < data.size(); i++)
			{
				Media mMedia = (Media) SkyJSONUtil.getInstance().parseObject(((SearchObject) data.get(i)).result, Media.class);
				mSearchData.add(new SearchData(mMedia));
			}

			this.resultAdapter.notifyDataSetChanged();
			this.preMediaSize = data.size();
			activity.showSearchResultState();

			// A short batch is the last one. For example, 7 rows set no_add. Exactly 10 rows set
			// end_add, and the next idle scroll to the footer asks for page + 1.
			if((this.preMediaSize) < 10)
			{
				addEnd();
			}
			else
			{
				stopAddLoading();
			}
			//记录搜索点播有返回数据时监测
			if(!activity.isChanelHasResult)
			{
				LogSubmitUtil.DPOnlineSearchLog(MainActivity.phoneUuid, MainActivity.dongleMac, keyword, 1, null);
			}
		}

		public void setListView(ListView lv)
		{
			// The footer is added before setAdapter, which older ListView versions require for a
			// footer to be shown.
			lv.addFooterView(this.footView);
			lv.setOnItemClickListener(new ResultOnClickListener());
			lv.setOnScrollListener(new OnResultListScroll());
			lv.setAdapter(resultAdapter);
		}

		public void startSearch()
		{
			mSearchData.clear();
			resultAdapter.notifyDataSetChanged();
		}

		class OnResultListScroll
			implements AbsListView.OnScrollListener
		{
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// With rows 5 to 14 visible, firstVisibleItem 5 and visibleItemCount 10 give
				// lastItem 14.
				lastItem = (firstVisibleItem + visibleItemCount - 1);
			}

			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Acts only when the list is idle with the footer showing.
				if ((lastItem != mSearchData.size()) || (scrollState != SCROLL_STATE_IDLE))
					return;
				// Requests the next page only if no load is running (the image is hidden) and the last
				// batch was a full 10. Otherwise it marks the end.
				if ((addLoadImage.getVisibility() == View.GONE) && (preMediaSize == 10))
				{
					// The page is counted before the request, so each idle scroll asks for the
					// next page after the last one requested.
					page = (1 + page);
					activity.searchMedia(activity.searchProcess.getSearchKeyword(), page, activity.searchProcess.mediaPageSize);
					showAddLoading();
					return;
				}
				addEnd();
			}
		}

		class ResultOnClickListener
			implements AdapterView.OnItemClickListener
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Clicks on the footer give null here, so neither branch below runs.
				final SearchData data = (SearchData)parent.getItemAtPosition(position);
				if ((data != null) && (data.getType() == SearchData.MEDIA_TYPE))
				{
					AsyncTask task = new AsyncTask<Void, Void, Media>()
					{
						protected Media doInBackground(Void[] params)
						{
							try
							{
								// The search hit holds only an id and a title. showSource fetches
								// the full Media with its playable url.
								return (Media)activity.resource.showSource(data.getMedia().id);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							return null;
						}

						protected void onPostExecute(Media media)
						{
							if (media != null)
							{
								// Set when WebActivity is opened and cleared in onResume, so
								// several quick clicks open only one page. The result log below is
								// written for every click.
								if (!activity.isExit)
								{
									activity.isExit = true;
									Intent intent = new Intent(activity, WebActivity.class);
									intent.putExtra("url", media.url);
									intent.putExtra("rsName", "搜索-" + data.getMedia().title);
									activity.startActivity(intent);
									activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
								}
								LogSubmitUtil.DPSearchResultLog(MainActivity.phoneUuid, MainActivity.dongleMac, activity.searchProcess.getSearchKeyword(), data.getMedia().title, media.source, media.url);
								return;
							}
							// showSource failed or found nothing.
							activity.showToast(1);
						}

						protected void onPreExecute()
						{
							// The "looking up" toast appears before the background fetch starts.
							activity.showToast(0);
							super.onPreExecute();
						}
					};
					task.execute(new Void[0]);
					return;
				}
				if ((data != null) && (data.getType() == SearchData.CHANNEL_TYPE))
				{
					// Without a bound service or a connected device, the user is sent to
					// ConnectActivity to connect one.
					if ((activity.tvAdaptation != null) && (activity.tvAdaptation.isConnected()))
					{
						// The device type chooses the push. Type 1 gets skyPushMedia with the
						// stored devSN, or "historyUser" when none is stored. Type 2 gets
						// skyPushLive together with any alternative urls. Any other type gets no
						// push, but the pushed toast is still shown.
						switch (activity.tvAdaptation.getConnectDevice().getType())
						{

						case 1:
							activity.tvAdaptation.skyPushMedia(String.valueOf(1) , 3, data.getChannel().ch_name, data.getChannel().ch_url, activity.getSharedPreferences("SP", MODE_PRIVATE).getString("devSN", "historyUser"));
							break;

						case 2:
							if (data.getChannel().ch_urls != null)
							{
								List urls = new ArrayList();
								try {
									// ch_urls is a JSON array of objects, each with a "ch_url". A
									// parse error keeps the urls read before it.
									JSONArray jsonArray = new JSONArray(data.getChannel().ch_urls);
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsObj = jsonArray.getJSONObject(i);
										urls.add(jsObj.getString("ch_url"));
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
								activity.tvAdaptation.skyPushLive(String.valueOf(1) , 3, data.getChannel().ch_name, data.getChannel().ch_url, urls);
							}
							else {
								activity.tvAdaptation.skyPushLive(String.valueOf(1) , 3, data.getChannel().ch_name, data.getChannel().ch_url, null);
							}
							break;
						default:
							break;
					}
						// Shown after every connected-device case, including types for which
						// nothing was pushed.
						activity.showToast(2);
						return;
					}
					Intent intent = new Intent(activity, ConnectActivity.class);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				}
			}
		}
	}
}
