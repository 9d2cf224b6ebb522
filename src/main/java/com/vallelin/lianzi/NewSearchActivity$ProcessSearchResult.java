package com.vallelin.lianzi;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallelin.lianzi.data.SearchAdapter;
import com.vallelin.lianzi.data.SearchData;
import com.vallelin.lianzi.log.LogSubmitUtil;
import com.obbetia.webSDK.utils.SkyJSONUtil;
import com.obbetia.webSDK.webservice.resource.EpgChannel;
import com.obbetia.webSDK.webservice.resource.Media;
import com.obbetia.webSDK.webservice.search.SearchObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Every batch is appended to mSearchData, which backs the adapter. Only startSearch clears it.
 */
class NewSearchActivity$ProcessSearchResult
{
	final NewSearchActivity activity;
    private View footView;
    int lastItem;
    /**
     * preMediaSize is the size of the last media batch and page the zero-based page last
     * requested. The scroll listener reads both.
     */
    int preMediaSize;
    int page;
    ImageView addLoadImage;
    private AnimationDrawable addLoadingAnim;
    private TextView addTips;
    List<SearchData> mSearchData;
    private SearchAdapter resultAdapter;

    public NewSearchActivity$ProcessSearchResult(NewSearchActivity activity)
    {
        this.activity = activity;
        this.page = 0;
        this.preMediaSize = 0;

        mSearchData = new ArrayList();
        resultAdapter = new SearchAdapter(activity, this.mSearchData);
        footView = View.inflate(activity, R.layout.search_result_foot_view, null);

        addLoadImage = ((ImageView)this.footView.findViewById(R.id.loadingImg_add));
        addLoadingAnim = ((AnimationDrawable)this.addLoadImage.getDrawable());
        addTips = ((TextView)this.footView.findViewById(R.id.tips_add));
	}

	/**
	 * No more pages. The hidden image with a batch under 10 keeps the scroll listener from loading
	 * again.
	 */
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

	/**
	 * The batch is done but more may follow. The hidden image lets the next scroll to the footer
	 * request another page.
	 */
	private void stopAddLoading()
    {
		this.addLoadImage.setVisibility(View.GONE);
		this.addTips.setText(R.string.end_add);
		this.addLoadingAnim.stop();
	}
	
	@SuppressWarnings("unchecked")
	public void newChannelComing(String keyword, List data)
    {
		// Channels are listed first. The media search at page 0 runs whether or not any channel
		// was found.
		if (data != null && data.size() != 0)
        {
			for (int i = 0; i < data.size(); i++)
	        {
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

		// The no-result marker row sits above the hot media so they read as suggestions.
		mSearchData.add(new SearchData(SearchData.NONE_TYPE.NO_SEARCH_RESULT));

		for(int i=0; i<data.size(); i++)
        {
			Media mMedia = (Media) data.get(i);
			mSearchData.add(new SearchData(mMedia));
		}

		resultAdapter.notifyDataSetChanged();
		preMediaSize = data.size();
		activity.showSearchResultState();
		addEnd();
	}

	@SuppressWarnings("unchecked")
	public void newMediaComing(String keyword, List data)
    {
		// With no media, hot media is fetched instead. "No result" is logged only if channels were
		// empty too.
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

		// A batch under 10 is the last page. A batch of 10 or more leaves paging open.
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
        // Added before setAdapter, which older Android versions require for footers.
        lv.addFooterView(this.footView);
        lv.setOnItemClickListener(new NewSearchActivity$ProcessSearchResult$ResultOnClickListener(this));
        lv.setOnScrollListener(new NewSearchActivity$ProcessSearchResult$OnResultListScroll(this));
        lv.setAdapter(resultAdapter);
    }

	public void startSearch()
    {
		mSearchData.clear();
		resultAdapter.notifyDataSetChanged();
	}
	
}
