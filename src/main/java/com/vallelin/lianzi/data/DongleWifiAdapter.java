/*
 * Adapts a list of DongleWifiAp into RightSlip rows, each showing SSID, a signal icon picked from
 * the level, a lock icon when the flags name WPA or WEP, and a loading or connected mark. The
 * caller tells the adapter which AP is connecting and which is connected; rows compare those by
 * SSID each time they are drawn. Touches on a row's right-side button go through one shared
 * GestureDetector, whose onDown hides that row's right view and passes the row's AP, stored as the
 * button's tag, to the OnWifiClear callback. RightSlip show and tap events are forwarded to
 * whatever OnRightShow the caller set.
 */
package com.vallelin.lianzi.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.view.RightSlip;

import java.util.List;

public class DongleWifiAdapter extends BaseAdapter
{
    private List mDongleWifiAps;
    private Context mContext;
    
    /**
     * When the same SSID is both connecting and connected, getView shows the connecting animation.
     */
    private DongleWifiAp mConnectDevice;//连接上的
    private DongleWifiAp mConnectingDevice;//正在连接的

    
    /**
     * One listener and detector serve every row; onTouch sets the listener's view before passing
     * on each event, so the callbacks act on the button just touched.
     */
    MyOnGestureListener myOnGestureListener;
    GestureDetector detector;
    
    OnWifiClear mOnWifiClear;
    
    /**
     * Reads myOnRightShow at event time, so rows inflated before setOnRightShow still reach the
     * caller's handler.
     */
    private RightSlip.OnRightShow defineOnRightShow = new RightSlip.OnRightShow()
    {
        public void rightShow(RightSlip rightView)
        {
            if (myOnRightShow != null)
            {
                myOnRightShow.rightShow(rightView);
            }
        }

        public void onSingleTapUp(RightSlip rightView)
        {
           if (myOnRightShow != null)
           {
               myOnRightShow.onSingleTapUp(rightView);
           }
            
        }
    };

    private View.OnTouchListener myOnTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            myOnGestureListener.setView(view);
            detector.onTouchEvent(event);
            // Returning true consumes every touch on the button, so the button's own touch
            // handling never runs.
            return true;
        }
    };

    public DongleWifiAdapter(Context mContext, List mDongleWifiAps)
    {
        this.mContext = mContext;
        this.mDongleWifiAps = mDongleWifiAps;

        myOnGestureListener = new MyOnGestureListener(DongleWifiAdapter.this);
        detector = new GestureDetector(this.mContext, myOnGestureListener);
    }
    
    /**
     * The resource must be an animation list, or the cast fails.
     */
    private AnimationDrawable getLoading() {
        return (AnimationDrawable) mContext.getResources()
                .getDrawable(R.drawable.loadings);
    }
    
    public DongleWifiAp getConnecttingDevice() {
        return mConnectingDevice;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows.
        return mDongleWifiAps == null ? 0 : mDongleWifiAps.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mDongleWifiAps.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    

    

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        DongleWifiAp wifi = (DongleWifiAp) mDongleWifiAps.get(position);

        View view = convertView;

        // Only a new row gets the RightSlip forwarder; a recycled row keeps it. Everything below
        // is set again on each call so a recycled row drops the previous AP's state.
        if (convertView == null)
        {

            // The layout's root must be a RightSlip, since it is cast to one.
            view = View.inflate(mContext, R.layout.dongle_wifi_list_view_item, null);
            ((RightSlip) view).setOnRightShow(defineOnRightShow);
        }

        TextView tvName = (TextView) view.findViewById(R.id.dongle_wifi_name);
        tvName.setText(wifi.getSsid());

        ImageView signalImage = (ImageView) view.findViewById(R.id.dongle_wifi_signal);

        int level = wifi.getLevel();

        // Levels 0 and 1 get one and two bars, 2 and 3 both get three, and 4, 5 and any other
        // value, negatives included, get four. For example, level 3 shows wifi_level_three.
        switch (level)
        {
            case 0:
                signalImage.setImageResource(R.drawable.wifi_level_one);
                break;

            case 1:
                signalImage.setImageResource(R.drawable.wifi_level_two);
                break;

            case 2:
                signalImage.setImageResource(R.drawable.wifi_level_three);
                break;
                
            case 3:
                signalImage.setImageResource(R.drawable.wifi_level_three);
                break;
                
            case 4:
            case 5:
                signalImage.setImageResource(R.drawable.wifi_level_four);
                break;

            default:
                signalImage.setImageResource(R.drawable.wifi_level_four);
                break;
        }

        ImageView lockImage = (ImageView) view.findViewById(R.id.dongle_wifi_locked);//加密标识

        String flags = wifi.getFlgs();

        // A plain substring test, so "[WPA2-PSK-CCMP][ESS]" shows the lock; flags must not be
        // null.
        if (flags.contains("WPA") || flags.contains("WEP"))
        {

            lockImage.setVisibility(View.VISIBLE);
        }
        else
        {

            lockImage.setVisibility(View.GONE);
        }
        
        
        
        ((RightSlip) view).getRightView().setTag(wifi);
        ((RightSlip) view).setData(wifi);
      
        
        ImageView connectedImageView = (ImageView) view.findViewById(R.id.dongle_wifi_connected);
        // Matching by SSID rather than by object lets a freshly parsed AP from a new scan still
        // match.
        if(mConnectingDevice != null && mConnectingDevice.getSsid().equals(wifi.getSsid())) {
            connectedImageView.setVisibility(View.VISIBLE);
            AnimationDrawable mLoadingDrawable = getLoading();
            connectedImageView.setImageDrawable(mLoadingDrawable);
            mLoadingDrawable.start();
        } else if(mConnectDevice != null && mConnectDevice.getSsid().equals(wifi.getSsid())){
            connectedImageView.setVisibility(View.VISIBLE);
            connectedImageView.setImageResource(R.drawable.connected);
        } else {
            connectedImageView.setVisibility(View.GONE);
        }
        
        Button button = (Button) ((RightSlip) view).getRightView();
        button.setOnTouchListener(myOnTouchListener);
        // APs with a state entry (CONNECT or DISCONNECT) get the active button look; NONE gets
        // fixed plain colour values.
        if (wifi.getStatus() == DongleWifiAp.DISCONNECT || wifi.getStatus() == DongleWifiAp.CONNECT)
        {
            button.setBackgroundResource(R.drawable.connect_click);
            button.setTextColor(Color.WHITE);
            
        } else
        {
            button.setBackgroundColor(-2763307);
            button.setTextColor(-4408132);
            

        }
        
        return view;
    }

    RightSlip.OnRightShow myOnRightShow;
    /**
     * Blocks repeated clicks, then reads the AP from the tag, hides the row's right view through
     * the direct parent and passes the AP to the clear callback.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            CommonUtil.perhibitMultiClickOfView(v);
            switch (v.getId())
            {
                case R.id.dongle_wifi_login:
                    DongleWifiAp wifi = (DongleWifiAp) v.getTag();
                    RightSlip slipView = (RightSlip) v.getParent();
                    slipView.hideRightView();
                    if (mOnWifiClear != null)
                    {
                        mOnWifiClear.clear(wifi);
                    }
                    break;

            }
        }
    };

    public void setOnRightShow(RightSlip.OnRightShow onRightShow)
    {
        myOnRightShow = onRightShow;

    }
    
    /**
     * Takes effect the next time the rows are drawn.
     */
    public void setConnectingDevice(DongleWifiAp dev) {
        mConnectingDevice = dev;
    }
    
    public void setConnectDeVice(DongleWifiAp dev) {
        mConnectDevice = dev;
    }
    
    /**
     * Returns the connected AP set through setConnectDeVice, not the connecting one.
     */
    public DongleWifiAp getWifiAp() {
        return mConnectDevice;
    }
    
    
    public void setOnWifiClear(OnWifiClear owc){
        this.mOnWifiClear = owc;
    }

    /**
     * Called with the AP of the row whose right-side button was pressed.
     */
    public interface OnWifiClear {
        void clear(DongleWifiAp dongleWifiAp);
    }

    /**
     * Static, so it reaches the adapter only through the reference passed in.
     */
    static class MyOnGestureListener implements GestureDetector.OnGestureListener
    {

        private View mView;
        final DongleWifiAdapter adapter;

        MyOnGestureListener(DongleWifiAdapter adapter)
        {
            this.adapter = adapter;
        }

        public void setView(View view)
        {
            mView = view;
        }

        @Override
        public boolean onDown(MotionEvent e)
        {

            // mView must already be set by onTouch; the RightSlip is two levels above the button.
            DongleWifiAp wifi = (DongleWifiAp) mView.getTag();
            RightSlip slipView = (RightSlip) this.mView.getParent().getParent();
            slipView.hideRightView();
            // Fires on touch-down, before any tap, scroll or fling is recognised.
            if (adapter.mOnWifiClear != null)
            {
                adapter.mOnWifiClear.clear(wifi);
            }
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e)
        {

        }

        /**
         * The other gesture callbacks do nothing.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e)
        {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {

            return false;
        }

    }


}
