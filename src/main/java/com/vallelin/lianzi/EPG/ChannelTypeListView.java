/*
 * Shows the channels of one type and starts loading them as soon as it is built. Its
 * package-private views and adapter are filled in by ChanelAsyncTask. The task runs with page 0
 * and size 20, with FIRSTGET on construction and REFRESH on refresh; the REFRESH run also ends the
 * refresh listener's indicator.
 */
package com.vallelin.lianzi.EPG;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;

import java.util.ArrayList;
import java.util.List;

public class ChannelTypeListView {

    CollectListView listView;
    private List epgPrograms = new ArrayList();

    LiveActivity.RefeshListerner refeshListerner;
    LinearLayout loading;// 加载图片
    ImageView loadImage;// 加载动画控件
    AnimationDrawable animationDrawable;// 动画
    Context mContext;
    ChanelTypeAdapter mAapter;
    private String type;

    TVAdaptation mAdaptation;

    public ChannelTypeListView(Context context, View view, String type, TVAdaptation tvAdaptation,
            LiveActivity.RefeshListerner refeshListerner) {
        mContext = context;
        mAdaptation = tvAdaptation;
        this.refeshListerner = refeshListerner;
        this.type = type;
        loading = (LinearLayout) view.findViewById(R.id.chanel_listview_loading);
        loadImage = (ImageView) view.findViewById(R.id.chanel_livingimage);
        listView = (CollectListView) view.findViewById(R.id.chanel_listview);
        // The load starts in the constructor, so every field the task reads must be assigned above
        // this line.
        new ChanelAsyncTask(this,this.type, 0, 20, LiveActivity.FIRSTGET).execute();
    }

    /**
     * 将刷新的方法暴露给外层
     */
    public void refresh() {
        // Reloads the first page from scratch; a good result replaces the current adapter.
        new ChanelAsyncTask(this,type, 0, 20, LiveActivity.REFRESH).execute();
    }
}
