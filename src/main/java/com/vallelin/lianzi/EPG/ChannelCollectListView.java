/*
 * Shows the favourite channels list and keeps it in step with broadcasts about favourites. The
 * constructor looks up the loading views and list, loads the loading animation, and registers a
 * receiver for the add and remove favourite actions on the given context. onDestroy must therefore
 * be called to unregister it. On a remove broadcast the receiver finds the channel in mAdapter's
 * EpgChannel list whose ch_id matches the channelID extra and removes it; only the remove action
 * changes the list. The receiver reads mAdapter, so it must be set before a remove broadcast
 * arrives.
 */
package com.vallelin.lianzi.EPG;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.util.StringUtils;
import com.obbetia.webSDK.webservice.resource.EpgChannel;

import java.util.List;

/**
 * 频道收藏的页面
 */
public class ChannelCollectListView {
    private List mChanelList;

    private LiveActivity.RefeshListerner refeshListerner;
    private LinearLayout loading;// 加载图片
    private ImageView loadImage;// 加载动画控件
    private AnimationDrawable animationDrawable;// 动画
    private CollectListView listView;
    private Context mContext;
    ChanelAdapter mAdapter;

    public ChannelCollectListView(Context context, View view, TVAdaptation tvAdaptation, LiveActivity.RefeshListerner refeshListerner) {
        mContext = context;
        this.mAdaptation = tvAdaptation;
        this.refeshListerner = refeshListerner;
        loading = (LinearLayout) view.findViewById(R.id.chanel_listview_loading);
        loadImage = (ImageView) view.findViewById(R.id.chanel_livingimage);
        animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.loading_anim_list);
        listView = (CollectListView) view.findViewById(R.id.chanel_listview);
        IntentFilter intentFilter = new IntentFilter(StringUtils.REMOVE_COLLECT_ITEM);
        intentFilter.addAction(StringUtils.ADD_COLLECT_ITEM);
        // Registered on the context passed in, which is the same context onDestroy unregisters
        // from.
        context.registerReceiver(receiver, intentFilter);

    }

    /**
     * 将刷新的方法暴露给外层
     */
    public void refresh() {
        refreshInfo();
    }

    private void refreshInfo() {
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(StringUtils.REMOVE_COLLECT_ITEM)) {
                int position = -1;
                String channkelID = intent.getStringExtra("channelID");
                // Scans the whole list without stopping, so with duplicate ids the last match
                // wins, e.g. ids a, b, a and channelID a give position 2.
                for (int i = 0; i < mAdapter.getEpgChannels().size(); i++) {
                    if (((EpgChannel) mAdapter.getEpgChannels().get(i)).ch_id.equals(channkelID)) {
                        position = i;
                    }
                }
                // position stays -1 when no channel matches, and then nothing is removed.
                if (position >= 0) {
                    mAdapter.remove(position);
                }
            }
        }
    };
    private TVAdaptation mAdaptation;

    public void onDestroy() {
        // Call once when the page goes away, since unregistering the same receiver twice throws
        // IllegalArgumentException.
        mContext.unregisterReceiver(receiver);
    }
}
