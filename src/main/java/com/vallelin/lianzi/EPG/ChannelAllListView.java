/*
 * Loads the live channel list in three groups, 央视, 卫视 and 地方台, and lets each group be collapsed or
 * expanded from its header row. refresh starts a chain of ChanelAsyncTask runs, each started from
 * the previous one's onPostExecute, so the groups are fetched one after another and appended in
 * that fixed order. Each non-empty group goes in as a header item followed by its channels. The
 * flat epgChannels list and the numberList counts are shared with ChannelAllListAdapter, so every
 * toggle edits the list here, copies the flag into the adapter and then redraws. scrollTo finds a
 * program's channel, expanding collapsed groups one at a time until it shows up, and the refresh
 * callback is told when the last task of the chain finishes.
 */
package com.vallelin.lianzi.EPG;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.Log;
import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.webservice.base.ResultList;
import com.obbetia.webSDK.webservice.resource.EpgChannel;
import com.obbetia.webSDK.webservice.resource.EpgProgram;
import com.obbetia.webSDK.webservice.resource.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道全部列表
 * 
 */
public class ChannelAllListView {
    Context mContext;
    View view;
    CollectListView listView;
    LinearLayout loading;
    ImageView loadImage;
    AnimationDrawable animationDrawable;
    //分组标题条目
    EpgChannel epgChannel1;
    EpgChannel epgChannel2;
    EpgChannel epgChannel3;
    
    /**
     * Shared with the adapter: keys 1, 2 and 3 hold the sizes of the 央视, 卫视 and 地方台 results, and
     * key 1 also fixes where 卫视 channels go back in.
     */
    Map numberList = new HashMap();
    /**
     * The flat list the adapter shows; this same object is handed to the adapter and is never
     * reassigned, only mutated.
     */
    List epgChannels = new ArrayList();
    /**
     * Each holds the last non-empty result of its group and stays null until that group has
     * loaded; a refresh sets the 央视 list back to null when it comes back empty.
     */
    List yChannels;
    List dChannels;
    List wChannels;
    /**
     * true means the group is collapsed: its channels are out of epgChannels, but its header row
     * stays.
     */
    boolean yFlag;
    boolean wFlag;
    boolean dFlag;
    // 央视，卫视，地方的节目类型id；分组标题条目的ch_id为类型id+HQ
    public static final String YANGSHITYPE = "70012";
    public static final String WEISHITYPE = "70011";
    public static final String DIFANGTYPE = "70013";
    ChannelAllListAdapter mAdapter;
    
    LiveActivity.RefeshListerner refeshListerner;

    public ChannelAllListView(Context context, View view,TVAdaptation adaptation, LiveActivity.RefeshListerner listerner) {
        this.mContext = context;
        this.view = view;
        loading = (LinearLayout) view.findViewById(R.id.chanel_loading);
        loadImage = (ImageView) view.findViewById(R.id.chanel_loading_image);
        listView = (CollectListView) view.findViewById(R.id.chanel_chanellist);
        initData();
        mAdapter = new ChannelAllListAdapter(context, epgChannels, numberList,adaptation);
        this.refeshListerner = listerner;
        // Show-right events from rows reach the list view through the adapter's forwarding
        // listener.
        mAdapter.setOnShowRightListerner(new CollectView.OnShowRightListerner() {
            
            @Override
            public void showRight(CollectView collectView) {
                listView.setCollectView(collectView);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Log.i("hq", "onitemclick");
                // Only header rows change the list; a click on an ordinary channel falls through
                // to the redraw at the end.
                EpgChannel epgChannel = (EpgChannel) mAdapter.getItem(position);
                if(epgChannels != null){
                    if(epgChannel.ch_id.equals(ChannelAllListView.YANGSHITYPE + "HQ")){
                        //央视标识
                        if(!yFlag && yChannels != null){
                            // Collapsing drops the group's channels and keeps the header.
                            // Expanding puts them back at index 1, because a loaded 央视 group is
                            // always added first, so its header sits at position 0.
                            yFlag = true;
                            epgChannels.removeAll(yChannels);
                            mAdapter.setYFlag(yFlag);
                        }else if(yFlag && yChannels != null){
                            yFlag = false;
                            epgChannels.addAll(1, yChannels);
                            mAdapter.setYFlag(yFlag);
                        }
                        
                    }else if(epgChannel.ch_id.equals(ChannelAllListView.WEISHITYPE + "HQ")){
                        //卫视标识
                        if(!wFlag && wChannels != null){
                            wFlag = true;
                            epgChannels.removeAll(wChannels);
                            mAdapter.setWFlag(wFlag);
                        }else if(wFlag && wChannels != null){
                            wFlag = false;
                            ImageView arrow = (ImageView) view.findViewById(R.id.arrowImageView);
                            arrow.setImageResource(R.drawable.down_arrow);
                            // The 卫视 channels go right after their header. With 央视 collapsed the
                            // header is at 1, so they start at 2. Otherwise, with 20 央视 channels,
                            // the header is at 21 and the channels start at 22. Key 1 must be
                            // present, or unboxing throws. Without 央视 the header is at 0, so they start at 1.
                            if(yChannels == null){
                                epgChannels.addAll(1, wChannels);
                            }else if(yFlag){
                                epgChannels.addAll(2, wChannels);
                            }else{
                                int size = (Integer) numberList.get(1);
                                epgChannels.addAll(size + 2, wChannels);
                            }
                            mAdapter.setWFlag(wFlag);
                        }
                    }else if(epgChannel.ch_id.equals(ChannelAllListView.DIFANGTYPE + "HQ")){
                        //地方台标识
                        if(!dFlag && dChannels != null){
                            dFlag = true;
                            ImageView arrow = (ImageView) view.findViewById(R.id.arrowImageView);
                            arrow.setImageResource(R.drawable.up_arrow);
                            epgChannels.removeAll(dChannels);
                            mAdapter.setDFlag(dFlag);
                        }else if(dFlag && dChannels != null){
                            dFlag = false;
                            ImageView arrow = (ImageView) view.findViewById(R.id.arrowImageView);
                            arrow.setImageResource(R.drawable.down_arrow);
                            // 地方台 is the last group, so expanding appends its channels at the end.
                            epgChannels.addAll(dChannels);
                            mAdapter.setDFlag(dFlag);
                        }
                    }
                }
                // Runs after every click, header or not.
                mAdapter.notifyDataSetChanged();
            }
        
        });
        loadImage.setVisibility(View.VISIBLE);
        // Prepares the loading animation for the first load; onPreExecute replaces and starts it
        // again for every task.
        animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.anim.loadanim);
        loadImage.setImageDrawable(animationDrawable);
        // Called last, so the adapter, its listeners and the refresh callback are all in place
        // before the first task posts its result.
        refresh();
        
    }
    
    private void initData(){
        // Header placeholders: only ch_id is set, and the type id plus "HQ" is what lets the
        // adapter and the click handler tell them apart from channels.
        epgChannel1 = new EpgChannel();
        epgChannel1.ch_id = ChannelAllListView.YANGSHITYPE + "HQ";
        epgChannel2 = new EpgChannel();
        epgChannel2.ch_id = ChannelAllListView.WEISHITYPE + "HQ";
        epgChannel3 = new EpgChannel();
        epgChannel3.ch_id = ChannelAllListView.DIFANGTYPE + "HQ";
    }
    
    /**
     * 刷新
     */
    public void refresh(){
        // Fetches only 央视 here; that task's onPostExecute clears the list and chains on to 卫视 and
        // then 地方台.
        new ChanelAsyncTask(YANGSHITYPE, 0, 100).execute();
    }
    /**
     * 滚动到指定位置
     * @param program: 节目条目
     */
    public void scrollTo(EpgProgram program){
        if(program.ch_id == null){
            return;
        }
        // index stays -1 when nothing matches. Every check below uses index > 0, which rules out
        // -1 and also position 0, a header row whenever the list is non-empty.
        int index = -1;
        int len = epgChannels.size();
        for (int i = 0; i < len; i++) {
            EpgChannel epgChannel = (EpgChannel) epgChannels.get(i);
            if(program.ch_id.equals(epgChannel.ch_id)){
                index = i;
                break;
            }
        }
        // Found without changing any group, so the row is marked to fade in, the list is redrawn
        // and the view jumps there.
        if(index > 0){
            mAdapter.setIndex(index);
            mAdapter.notifyDataSetChanged();
            listView.setSelection(index);
            return;
        }
        //如果央视是收起状态就进行展开并且设置详细详细信息的位置
        if(yFlag && yChannels != null){
            // Expands 央视 just as a header click does, then searches again; if the channel is still
            // missing, the group stays expanded and the search moves on to 卫视.
            yFlag = false;
            epgChannels.addAll(1, yChannels);
            mAdapter.setYFlag(yFlag);
            int len1 = epgChannels.size();
            for (int i = 0; i < len1; i++) {
                EpgChannel epgChannel = (EpgChannel) epgChannels.get(i);
                if(program.ch_id.equals(epgChannel.ch_id)){
                    index = i;
                    break;
                }
            }
            if(index > 0){
                mAdapter.setYFlag(yFlag);
                mAdapter.setIndex(index);
                mAdapter.notifyDataSetChanged();
                listView.setSelection(index);
                return;
            }
        }
        //如果央视展开了还是没有找到就判断卫视是否关闭
        if(wFlag && wChannels != null){
            // Uses the same insertion rule as the click handler; if the step above just expanded
            // 央视, yFlag is already false here, so the size + 2 case applies.
            wFlag = false;
            if(yChannels == null){
                epgChannels.addAll(1, wChannels);
            }else if(yFlag){
                epgChannels.addAll(2, wChannels);
            }else{
                int size = (Integer) numberList.get(1);
                epgChannels.addAll(size + 2, wChannels);
            }
            mAdapter.setWFlag(wFlag);
            int len2 = epgChannels.size();
            for (int i = 0; i < len2; i++) {
                EpgChannel epgChannel = (EpgChannel) epgChannels.get(i);
                if(program.ch_id.equals(epgChannel.ch_id)){
                    index = i;
                    break;
                }
            }
            if(index > 0){
                mAdapter.setWFlag(wFlag);
                mAdapter.notifyDataSetChanged();
                mAdapter.setIndex(index);
                listView.setSelection(index);
                return;
            }
        }
        //再判断地方台是否关闭
        if(dFlag && dChannels != null){
            // 地方台 is last, so its channels are appended at the end before the final search.
            dFlag = false;
            epgChannels.addAll(dChannels);
            mAdapter.setDFlag(dFlag);
            int len3 = epgChannels.size();
            for (int i = 0; i < len3; i++) {
                EpgChannel epgChannel = (EpgChannel) epgChannels.get(i);
                if(program.ch_id.equals(epgChannel.ch_id)){
                    index = i;
                    break;
                }
            }
            if(index > 0){
                mAdapter.setIndex(index);
                mAdapter.notifyDataSetChanged();
                listView.setSelection(index);
                return;
            }
        }
        // Reached when no group held the channel; any group opened above stays open, so the list
        // is redrawn before the toast.
        mAdapter.notifyDataSetChanged();
        ToastUtil.showToast(mContext, "频道信息未加载完全，请刷新！", Toast.LENGTH_SHORT);
    }
    
    /**
     * Fetches one group's channels by category id; type picks the branch of onPostExecute and so
     * which task is chained next.
     */
    class ChanelAsyncTask extends AsyncTask<Void, Void, List>{
        
        private  String type;
        private  int pageIndex;
        private  int pageSize;
        
        public ChanelAsyncTask(String type, int pageIndex, int pageSize){
            this.type = type;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        @Override
        protected List doInBackground(Void... params) {
            ResultList result;
            try {
                // Queries with an EpgChannel whose category_id is the group type. Any exception,
                // or a null ResultList, returns null, which onPostExecute treats the same as an
                // empty group.
                Resource resouce = (Resource) WebComplexFactory.getInstance("tvos.example").getClassInstance(Resource.class, EpgChannel.class);
                
                EpgChannel epgChannel = new EpgChannel();
                epgChannel.category_id = type;//通过节目类型id
                
                result = resouce.listSources(epgChannel.toCondition(),
                        pageIndex, pageSize, "", "");
                if (result != null) {
                    List list = result.result;
                    return list;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List result) {
            if(type.equals(ChannelAllListView.YANGSHITYPE)){
                // Every 央视 result starts the list over: the list is cleared and every group
                // is marked expanded. A non-empty result then puts its header first.
                epgChannels.clear();
                yFlag = false;
                wFlag = false;
                dFlag = false;
                if(result != null && result.size() > 0){
                    loading.setVisibility(View.GONE);
                    epgChannels.add(epgChannel1);
                    yChannels = result;
                    epgChannels.addAll(yChannels);
                    listView.setAdapter(mAdapter);
                    // Key 1 is read again when 卫视 is re-expanded below an expanded 央视.
                    numberList.put(1, result.size());
                }else{
                    // Key 1 is dropped so no old size remains; the 卫视 insertion rule checks
                    // yChannels first and does not read key 1 in this case.
                    yChannels = null;
                    numberList.remove(1);
                    mAdapter.notifyDataSetChanged();
                }
                // Chained from here rather than started in parallel, so the 卫视 group is appended
                // only after 央视 has been placed.
                new ChanelAsyncTask(WEISHITYPE, 0, 100).execute();
            }else if(type.equals(ChannelAllListView.WEISHITYPE)){
                if(result != null && result.size() > 0){
                    loading.setVisibility(View.GONE);
                    wChannels = result;
                    epgChannels.add(epgChannel2);
                    epgChannels.addAll(wChannels);
                    // Attaches the adapter if no earlier step has done so; otherwise a redraw is
                    // enough.
                    if(listView.getAdapter() != null){
                        mAdapter.notifyDataSetChanged();
                    }else{
                        listView.setAdapter(mAdapter);
                    }
                    numberList.put(2,result.size());
                }
                new ChanelAsyncTask(DIFANGTYPE, 0, 100).execute();
            }else if(type.equals(ChannelAllListView.DIFANGTYPE)){
                // Called on every 地方台 result, empty or not, since this is the last task in the
                // chain.
                refeshListerner.onRefreshFinished();
                if(result != null && result.size() > 0){
                    loading.setVisibility(View.GONE);
                    epgChannels.add(epgChannel3);
                    dChannels = result;
                    epgChannels.addAll(dChannels);
                    if(listView.getAdapter() != null){
                        mAdapter.notifyDataSetChanged();
                    }else{
                        listView.setAdapter(mAdapter);
                    }
                    numberList.put(3, result.size());
                }else if(wChannels == null && yChannels == null){
                    // When 地方台 is empty and neither yChannels nor wChannels is set, the loading
                    // image becomes a refresh prompt, the list is hidden, and a click on the root
                    // view restarts the chain.
                    loadImage.setImageResource(R.drawable.refresh_chanellist_bg);
                    listView.setVisibility(View.GONE);
                    view.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // 防止多次点击
                            CommonUtil.perhibitMultiClickOfView(v);
                            // The new task's onPreExecute removes this click listener and shows
                            // the list again.
                            new ChanelAsyncTask(YANGSHITYPE, 0, 100).execute();
                        }
                    });
                }
                
            }
        }
        
        @Override
        protected void onPreExecute() {
            //启动加载动画
            animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.anim.loadanim);
            loadImage.setImageDrawable(animationDrawable);
            animationDrawable.start();
            // Undoes the hiding done when every group came back empty.
            listView.setVisibility(View.VISIBLE);
            // Clears the retry click listener, so clicks on the root view do nothing while a load
            // runs.
            view.setOnClickListener(null);
            super.onPreExecute();
        }
    }
}
