/*
 * Adapts a list of EpgProgram objects to rows built from CollectView widgets. Each bind copies the
 * program's channel fields into a new EpgChannel and passes it, with its position, to the row's
 * CollectView. Every CollectView reports its right panel opening through one shared
 * ChanelTypeAdapterListener. That listener forwards to whatever was set with
 * setOnShowRightListerner, so the outer listener may be set after rows exist.
 */
package com.vallelin.lianzi.EPG;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallelin.lianzi.R;
import com.obbetia.webSDK.webservice.resource.EpgChannel;
import com.obbetia.webSDK.webservice.resource.EpgProgram;

import java.util.List;

class ChanelTypeAdapter extends BaseAdapter {

    final ChannelTypeListView channelListView;
    /**
     * Items must be EpgProgram instances, since getView casts them; the reference is kept as
     * given.
     */
    private List mChanelList;
    private Context mContext;


    CollectView.OnShowRightListerner myListerner;
    /**
     * Shared by every row and reads myListerner only when called.
     */
    private CollectView.OnShowRightListerner listerner = new ChanelTypeAdapterListener(this);


    public ChanelTypeAdapter(ChannelTypeListView channelTypeListView,Context context, List chanelList) {
        channelListView=channelTypeListView;
        this.mChanelList = chanelList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mChanelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mChanelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever items shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChanelTypeViewHolder holder = new ChanelTypeViewHolder(this);

        // Only newly inflated rows get their CollectView, listener and TV adaptation set up;
        // recycled rows reuse the holder stored as their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chanel_activity_listview_item, null);
            holder.view = (CollectView) convertView.findViewById(R.id.collectView111);
            holder.view.setOnShowRightListerner(listerner);
            holder.view.setTvAdaption(channelListView.mAdaptation);
            
            convertView.setTag(holder);

        } else {
            holder = (ChanelTypeViewHolder) convertView.getTag();
        }
        EpgProgram item = (EpgProgram) mChanelList.get(position);
        // Copies the six fields the CollectView shows from the program into a channel object.
        EpgChannel channel = new EpgChannel();
        channel.ch_id = item.ch_id;
        channel.ch_img = item.ch_img;
        channel.ch_name = item.ch_name;
        channel.pg_name = item.pg_name;
        channel.start_time=item.start_time;
        channel.ch_url=item.ch_url;
        holder.view.setChanelValue(channel, position);

        return convertView;
    }
    
    public void setOnShowRightListerner(CollectView.OnShowRightListerner onShowRightListerner){
        myListerner=onShowRightListerner;
    }

}
