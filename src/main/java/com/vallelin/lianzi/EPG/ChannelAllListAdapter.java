/*
 * Supplies the grouped channel list, where each item of the shared list is either a group header
 * or an ordinary EpgChannel. A header is recognized by a ch_id equal to one of the three type ids
 * from ChannelAllListView plus "HQ". It shows a fixed group name, a count read from the shared map
 * under key 1, 2 or 3, and an up or down arrow chosen by the matching flag, while ordinary items
 * are bound into a CollectView. The list, the map and the flags are changed by the caller, which
 * must then call notifyDataSetChanged, and setIndex marks one row to fade in on its next bind.
 */
package com.vallelin.lianzi.EPG;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.obbetia.webSDK.webservice.resource.EpgChannel;

import java.util.List;
import java.util.Map;

public class ChannelAllListAdapter extends BaseAdapter{
    private List mChanelList;
    /**
     * Group sizes keyed by Integer 1, 2 and 3 for 央视, 卫视 and 地方台; a missing key reaches
     * String.valueOf(Object) as null, so the header shows the text "null".
     */
    private Map numberList;
    
    /**
     * View type ids; because getViewTypeCount returns 2, these must stay 0 and 1.
     */
    private int CHANEL_TYPE = 0;
    private int CHANEL_ITEM = 1;
    
    private Context mContext;
    
    private TVAdaptation mAdaptation;
    
    /**
     * Position to animate on its next bind, or -1 for none; getView sets it back to -1 after one
     * use, so the fade plays once.
     */
    private int index = -1;
    
    /**
     * Set by the caller; true selects the up arrow for that group's header, false the down arrow.
     */
    private boolean yFlag;
    private boolean wFlag;
    private boolean dFlag;
    
    public ChannelAllListAdapter(Context context, List chanelList,Map numberList ,TVAdaptation mAdaptation){
        this.mChanelList = chanelList;
        this.numberList = numberList;
        this.mContext = context;
        this.mAdaptation = mAdaptation;
    }
    
    
    @Override
    public int getCount() {
        return mChanelList != null ? mChanelList.size():0;
    }


    @Override
    public Object getItem(int position) {
        return mChanelList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }
    
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    
    
    @Override
    public int getItemViewType(int position) {
        EpgChannel epgChannel = (EpgChannel) mChanelList.get(position);
        // Only the three header ids count as CHANEL_TYPE; every other ch_id, in any group, is an
        // ordinary row.
        if(epgChannel.ch_id.equals(ChannelAllListView.YANGSHITYPE + "HQ") || epgChannel.ch_id.equals(ChannelAllListView.WEISHITYPE + "HQ") ||epgChannel.ch_id.equals(ChannelAllListView.DIFANGTYPE + "HQ")){
            return CHANEL_TYPE;
        }
        return CHANEL_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EpgChannel epgChannel = (EpgChannel) mChanelList.get(position);
        // Both view types inflate the same layout, so any row carries every holder field; which
        // part is shown is decided below on each bind.
        ViewHolder holder = new ViewHolder();
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.collect_listview_item, null);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_item);
            holder.typeLayout = (RelativeLayout) convertView.findViewById(R.id.itemType);
            holder.view = (CollectView) convertView.findViewById(R.id.my_chanel_item);
            holder.typeTextView = (TextView) convertView.findViewById(R.id.typeTextview);
            holder.countView = (TextView) convertView.findViewById(R.id.CountTextview);
            holder.arrow = (ImageView) convertView.findViewById(R.id.arrowImageView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on every bind in both branches, because the one layout holds both the
        // header part and the item part.
        if(getItemViewType(position) == CHANEL_ITEM){//普通的频道
            holder.typeLayout.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.view.setOnShowRightListerner(listerner);
            holder.view.setTvAdaption(mAdaptation);
            holder.view.setChanelValue(epgChannel,position);
        }else{//组合类型的频道
            
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            // The final else covers the 地方台 header, since getItemViewType returns CHANEL_TYPE only
            // for the three header ids.
            if(epgChannel.ch_id.equals(ChannelAllListView.YANGSHITYPE + "HQ")){//央视频道
                holder.typeTextView.setText("央视");
                // Example: with 20 央视 channels stored under key 1, the header's count reads 20.
                holder.countView.setText(String.valueOf(numberList.get(1)));
                if(yFlag){
                    holder.arrow.setImageResource(R.drawable.up_arrow);
                }else{
                    holder.arrow.setImageResource(R.drawable.down_arrow);
                }
                
            }else if(epgChannel.ch_id.equals(ChannelAllListView.WEISHITYPE + "HQ")){//卫视频道
                holder.typeTextView.setText("卫视");
                holder.countView.setText(String.valueOf(numberList.get(2)));
                if(wFlag){
                    holder.arrow.setImageResource(R.drawable.up_arrow);
                }else{
                    holder.arrow.setImageResource(R.drawable.down_arrow);
                }
            }else{
                holder.typeTextView.setText("地方台");
                holder.countView.setText(String.valueOf(numberList.get(3)));
                if(dFlag){
                    holder.arrow.setImageResource(R.drawable.up_arrow);
                }else{
                    holder.arrow.setImageResource(R.drawable.down_arrow);
                }
            }
        }
        // Example: after setIndex(5), binding position 5 sets the fade and index returns to -1, so
        // a later redraw of position 5 does not fade again.
        if(position == index ){
            holder.view.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.alpha_in));
            index = -1;
        }
        return convertView;
    }

    static class ViewHolder{
        CollectView view;
        RelativeLayout typeLayout;
        TextView typeTextView;
        TextView countView;
        LinearLayout itemLayout;
        ImageView arrow;
    }
    
    CollectView.OnShowRightListerner myListerner;
    
    
    public void setOnShowRightListerner(CollectView.OnShowRightListerner listerner){
        this.myListerner = listerner;
    }
    
    /**
     * Handed to every ordinary row; it reads myListerner at call time and forwards only when one
     * is set.
     */
    private CollectView.OnShowRightListerner listerner = new CollectView.OnShowRightListerner() {
        
        @Override
        public void showRight(CollectView collectView) {
            if(myListerner != null){
                myListerner.showRight(collectView);
            }
            
        }
    };
    
    public void setYFlag(boolean yFlag) {
        this.yFlag = yFlag;
    }
    
    public void setWFlag(boolean wFlag) {
        this.wFlag = wFlag;
    }
    
    public void setDFlag(boolean dFlag) {
        this.dFlag = dFlag;
    }
    
    /**
     * Takes effect only on the next getView for that position, so a redraw or scroll must follow.
     */
    public void setIndex(int index){
        this.index = index;
    }


}
