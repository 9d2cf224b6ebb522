/*
 * Backs a list view of EpgChannel rows, each drawn by a CollectView found in the inflated row
 * layout and bound to the channel at its position. One forwarding listener, created once, goes to
 * every row and passes show-right events on to whatever listener was registered through
 * setOnShowRightListerner. Rows are removed by position, and an emptying removal also fires the
 * remove-all callback.
 */
package com.vallelin.lianzi.EPG;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.obbetia.webSDK.webservice.resource.EpgChannel;

import java.util.List;

public class ChanelAdapter extends BaseAdapter{
    /**
     * Raw list of EpgChannel objects, held by reference, so removals made here also change the
     * caller's list.
     */
    private List mChanelList;
    
    private Context mContext;
    
    private TVAdaptation mAdaptation;
    
    private OnRemoveAllListener removeListener;
    
    public ChanelAdapter(Context context, List chanelList,TVAdaptation adaptation){
        this.mChanelList = chanelList;
        this.mContext = context;
        this.mAdaptation = adaptation;
    }
    
    
    @Override
    public int getCount() {
        return mChanelList != null ? mChanelList.size():0;
    }
    
    /**
     * Returns the adapter's own list object, not a copy, so edits made through it show up after
     * the next notifyDataSetChanged.
     */
    public List getEpgChannels(){
        return mChanelList;
    }


    @Override
    public Object getItem(int position) {
        return mChanelList.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id shifts when a row before it is removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Only a freshly inflated row needs its CollectView looked up; a recycled row brings its
        // holder back through the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.collect_listview_item, null);
            holder.view = (CollectView) convertView.findViewById(R.id.my_chanel_item);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.view.setOnShowRightListerner(listerner);
        holder.view.setTvAdaption(mAdaptation);
        // Called on every bind, recycled or not, before the new channel and position are set on
        // the view.
        holder.view.hideRightView();
        EpgChannel chanel = (EpgChannel) mChanelList.get(position);
        holder.view.setCollectChanelValue(chanel,position);
        
        return convertView;
    }
    
    static class ViewHolder{
        CollectView view;
    }
    
    
    /**
     * When the last channel is removed, the list is redrawn and onRemoveAll is called as well,
     * so a listener must be set before then.
     */
    public void remove(int position){
        // List.remove(int) throws IndexOutOfBoundsException for a position outside the list; every
        // later row shifts down by one, so its position and id change.
        mChanelList.remove(position);
        if(mChanelList.size() > 0){
            notifyDataSetChanged();
        }else{
            notifyDataSetChanged();
            removeListener.onRemoveAll();
        }
    }
    
    public void setOnRemoveAllListerner(OnRemoveAllListener listerner){
        this.removeListener = listerner;
    }
    
    
    /**
     * Outer listener; while it is null, show-right events from the rows are dropped.
     */
    CollectView.OnShowRightListerner myListerner;
    
    public void setOnShowRightListerner(CollectView.OnShowRightListerner listerner){
        this.myListerner = listerner;
    }
    
    /**
     * The one forwarding instance reads myListerner at call time, so a listener set after rows
     * were bound still receives their events.
     */
    private CollectView.OnShowRightListerner listerner = new CollectView.OnShowRightListerner() {
        
        @Override
        public void showRight(CollectView collectView) {
            if(myListerner != null){
                myListerner.showRight(collectView);
            }
            
        }
    };
    
    public interface OnRemoveAllListener{
        public void onRemoveAll();
    }


}
