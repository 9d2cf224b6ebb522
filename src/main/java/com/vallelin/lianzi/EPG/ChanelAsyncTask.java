/*
 * Loads one page of programs of a given type off the UI thread and fills the owning
 * ChannelTypeListView with them. onPreExecute shows and starts a loading animation in the list
 * view's image. doInBackground asks the web SDK's Resource for EpgProgram sources, using a JSON
 * filter that holds only the type. onPostExecute then either installs a new ChanelTypeAdapter or
 * shows a load-failure image. The task reads and writes the list view's package-private fields
 * directly, so those views must be looked up before execute is called.
 */
package com.vallelin.lianzi.EPG;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.vallelin.lianzi.R;
import com.vallelin.login.core.ToastUtil;
import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.utils.EntryPointEnum;
import com.obbetia.webSDK.webservice.base.ResultList;
import com.obbetia.webSDK.webservice.resource.EpgProgram;
import com.obbetia.webSDK.webservice.resource.Resource;

import java.util.List;

class ChanelAsyncTask extends AsyncTask<Void, Void, List> {
    
    /**
     * Either LiveActivity.FIRSTGET or LiveActivity.REFRESH as passed by ChannelTypeListView; only
     * REFRESH changes what onPostExecute does.
     */
    private int state;
    private String type;
    private int pageIndex;
    private int pageSize;
    
    final ChannelTypeListView channelListView;

    public ChanelAsyncTask(ChannelTypeListView channelTypeListView, String type, int pi, int pageSize, int state) {
        this.channelListView=channelTypeListView;
        this.type = type;
        this.state = state;
        this.pageIndex = pi;
        this.pageSize = pageSize;
    }

    @Override
    protected List doInBackground(Void... params) {
        ResultList channels = null;
        try {
            WebComplexFactory factory = WebComplexFactory.getInstance(EntryPointEnum.tvos);
            Resource resource=(Resource) factory.getClassInstance(Resource.class, EpgProgram.class);
            // The type is inserted as is with empty begin and end times, e.g. type news gives
            // {"type":"news","begintime":"","endtime":""}.
            String parem="{\"type\":\""+type+"\",\"begintime\":\"\",\"endtime\":\"\"}";
            
            // Page index and size come straight from the constructor; ChannelTypeListView passes 0
            // and 20, so the first 20 entries are requested.
            channels = resource.listSources(parem, pageIndex,pageSize, "", "");
            if (channels != null) {
                return channels.result;
            }
        } catch (Exception e) {
            // A failure in the SDK call is only logged, and the method falls through to return
            // null, which onPostExecute handles like an empty result.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List result) {
        // The refresh listener is told before the result is examined, so the refresh indicator
        // ends whether the load worked or not.
        if (state == LiveActivity.REFRESH) {
            channelListView.refeshListerner.onRefreshFinished();
        }
        // Both null and an empty list take the failure branch.
        if ((result != null) && result.size() > 0) {
            // 移除动画
            channelListView.loading.setVisibility(View.GONE);
            // A new adapter is built on each successful load, replacing the whole list instead of
            // updating the old adapter.
            channelListView.mAapter = new ChanelTypeAdapter(channelListView,channelListView.mContext, result);
            // Tells the list which row opened its right panel, so the list can close it on the
            // next touch outside that panel.
            channelListView.mAapter.setOnShowRightListerner(new CollectView.OnShowRightListerner() {
                @Override
                public void showRight(CollectView view) {
                    channelListView.listView.setCollectView(view);
                }
            });
            channelListView.listView.setAdapter(channelListView.mAapter );
        } else {
            // Swaps the running animation for the failure image while the image stays visible.
            channelListView.loadImage.setImageResource(R.drawable.loadfail_3x);
            if (state == LiveActivity.REFRESH) {
                // Only a refresh shows the toast; a failed first load shows just the image.
                ToastUtil.showToast(channelListView.mContext, "刷新失败", 1);
            }
        }

    }

    @Override
    protected void onPreExecute() {
        channelListView.loadImage.setVisibility(View.VISIBLE);
        // A fresh AnimationDrawable is loaded for each run and stored on the list view.
        channelListView.animationDrawable = (AnimationDrawable) channelListView.mContext.getResources().getDrawable(
                R.anim.loading_anim_list);
        channelListView.loadImage.setImageDrawable(channelListView.animationDrawable);
        channelListView.animationDrawable.start();
        super.onPreExecute();
    }

}
