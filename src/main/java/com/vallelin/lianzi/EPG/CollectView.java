/*
 * Renders one list row for a live channel, a favourite channel, a favourite web video or a
 * watch-history entry, and lets the user play, push, favourite or delete that item. Which of the
 * four it shows depends on the last setter called (setChanelValue, setCollectChanelValue, setWeb
 * or setHistoryData): each stores the item and its list position and sets `type`. The gesture and
 * click handlers branch on `type`. Horizontal flings slide the right-hand action panel in and out.
 * Taps on web or history rows open the player through mUiHandler. The push button sends the item
 * to the device held by TVAdaptation. Database and network work runs in AsyncTasks or HTTP
 * callbacks, and results reach other screens as broadcasts. Call setTvAdaption before setWeb or
 * setHistoryData, because those read canPush() when deciding whether to show the push button.
 */
package com.vallelin.lianzi.EPG;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vallelin.lianzi.ConnectActivity;
import com.vallelin.lianzi.MainActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.VideoPlayerActivity;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.collect.CollectActivity;
import com.vallelin.lianzi.history.HistoryActivity;
import com.vallelin.lianzi.history.HistoryData;
import com.vallelin.lianzi.log.LogSubmitUtil;
import com.vallelin.lianzi.provider.HistoryUtil;
import com.vallelin.lianzi.provider.Web;
import com.vallelin.lianzi.provider.WebCollectUtil;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.LocalFilePhotoLoader;
import com.vallelin.lianzi.util.StringUtils;
import com.vallelin.lianzi.util.VibratorUtil;
import com.vallelin.lianzi.video.cache.ImageLoadCacheUtil;
import com.vallelin.lianzi.video.db.SkyDatabase;
import com.vallelin.lianzi.view.CircleProgress;
import com.vallelin.lianzi.view.CircleProgress.CartoonListerner;
import com.vallelin.login.UserInfo;
import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.network.NetworkUtilImpl;
import com.vallelin.utils.ApiParams;
import com.vallelin.utils.ApiUtils;
import com.vallelin.utils.Log;
import com.vallelin.web.video.parse.VideoDetailInfo;
import com.vallelin.web.video.parse.VideoDetailInfoRetriever;
import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.utils.EntryPointEnum;
import com.obbetia.webSDK.webservice.resource.EpgChannel;
import com.obbetia.webSDK.webservice.resource.Resource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements both listener interfaces so the row feeds its own touch events into its own
 * GestureDetector. initView registers `this` as the touch listener and as the detector's gesture
 * listener.
 */
@SuppressLint("NewApi") public class CollectView extends LinearLayout implements GestureDetector.OnGestureListener,View.OnTouchListener{
    private static final String TAG = "CollectView" ;
    /**
     * Root of the inflated collect_view layout; every other view field is looked up inside it.
     */
    private View view;
    private ImageView channelImage;
    private TextView textView1,textView2,textView3;
    private RelativeLayout left,right;
    Context context;
    private LinearLayout push;
    private OnShowRightListerner listerner;
    ImageView pushImageView;
    ImageView collectImage;
    private TextView deleteTextView;
    private ImageView logoImage;
    private LocalFilePhotoLoader loader;
   private Bitmap logoBitmapLoading;
    /**
     * The four values `type` can take. `type` starts at 0, so a row that no setter has bound yet
     * behaves as a live channel row. HISTORYTYPE is also the message code that onSingleTapUp sends
     * to mUiHandler for history rows.
     */
    static int CHANELTYPE=0;
    private static final int HISTORYTYPE=1;
    static int COLLECT_CHANEL=2;
    static int COLLECT_WEB=3;
    /**
     * List index passed in by the setter. It is echoed back in REMOVE_COLLECT_WEB and
     * REMOVE_HISTORY_ITEM broadcasts so the owning list can drop that row.
     */
    int position;
    int type;

    /**
     * Progress animation that replaces pushImageView while a push is running; its stop callback
     * restores the icon.
     */
    CircleProgress circle;
    /**
     * Item behind a COLLECT_WEB row; it must be set before a tap or push on such a row, because
     * both dereference it.
     */
    Web web;
    /**
     * Item behind CHANELTYPE and COLLECT_CHANEL rows; its ch_id keys the favourite lookups and the
     * push lookup.
     */
    EpgChannel channel;
    /**
     * Created without an explicit Looper, so it handles messages on the thread that built the
     * view, which is the UI thread for an inflated row. Both cases start VideoPlayerActivity with
     * an empty url plus vid and episode, then log a hit with code 3.
     */
    private Handler mUiHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

            // Web-row playback; this code is sent only by onSingleTapUp for COLLECT_WEB rows.
            case 100024588://播放收藏的网页视频

                Intent intent = new Intent(context, VideoPlayerActivity.class);
                intent.putExtra("url", "");
                intent.putExtra("vid", web.getVid());
                try {
                    // The web episode is a string. A value such as "12" becomes 12, while null, ""
                    // or any non-numeric text throws during parsing and falls back to episode 0.
                    intent.putExtra("episode", Integer.valueOf(web.getEpisode()));
                } catch (Exception e) {
                    intent.putExtra("episode", 0);
                }
                context.startActivity(intent);
                Log.e(TAG, "HomePageActivity----->VideoPlayerActivity"+web.getUrl());
                LogSubmitUtil.DPHitLog(MainActivity.phoneUuid, MainActivity.dongleMac, 3, web.getName(), 1);
                break;
                
            // History-row playback; unlike the web case it also passes the title as rsName and
            // uses the stored episode without parsing.
            case HISTORYTYPE:
                Log.e(TAG, "HomePageActivity----->HISTORYTYPE");
                Intent intent1 = new Intent(context, VideoPlayerActivity.class);
                intent1.putExtra("url", "");
                intent1.putExtra("rsName", historyData.getTitle());
                intent1.putExtra("vid", historyData.getVid());
                intent1.putExtra("episode", historyData.getEpisode());
                context.startActivity(intent1);
                LogSubmitUtil.DPHitLog(MainActivity.phoneUuid, MainActivity.dongleMac, 3, historyData.getTitle(), 1);
                break;
            default:
                break;
            }

        }
    };
    HistoryData historyData;
    private GestureDetector detector;
    private RelativeLayout webLayout;

    /**
     * True only when an adaptation was set and it reports a connected device. This is a different
     * check from the isConnected() test the push click uses.
     */
    public boolean canPush(){
        if (mAdaptation!=null&&mAdaptation.getConnectDevice()!=null) {
            return true;
        }else {
            return false;
        }
    }
    
    public CollectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    public CollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollectView(Context context) {
        super(context);
        initView(context);
    }
    TVAdaptation mAdaptation;
    
    
    /**
     * Shared by all three constructors. The layout is inflated without a parent and then added as
     * a child. Only `right` and `push` get click listeners; taps elsewhere on the row reach
     * onSingleTapUp through the touch listener and detector. The image cache is initialised here
     * because setWeb and setHistoryData load logos through it.
     */
    private void initView(Context context){
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.collect_view, null);
        channelImage = (ImageView) view.findViewById(R.id.label);
        textView1 = (TextView) view.findViewById(R.id.textView1);
        textView2 = (TextView) view.findViewById(R.id.textView2);
        textView3=(TextView) view.findViewById(R.id.textView3);
        push=(LinearLayout) view.findViewById(R.id.push);
        pushImageView=(ImageView) view.findViewById(R.id.push_ImageView);
        circle=(CircleProgress) view.findViewById(R.id.collect_cp_push);
        left=(RelativeLayout) view.findViewById(R.id.left);
        right=(RelativeLayout) view.findViewById(R.id.right);
        
        collectImage=(ImageView) view.findViewById(R.id.collect_imageview);
        deleteTextView=(TextView) view.findViewById(R.id.collect_tv_delete);
        right.setOnClickListener(myOnClickListener);
        push.setOnClickListener(myOnClickListener);
        addView(view);
        setOnTouchListener(this);
        detector = new GestureDetector(this);
        logoImage = (ImageView) view.findViewById(R.id.channel_logo);
        ImageLoadCacheUtil.getInstance().init(context);
        loader = new LocalFilePhotoLoader(context, R.drawable.view_item_default);
    }
    
    /**
     * True while the right panel is shown; showRightView and hideRightView check it so each acts
     * only once per state change.
     */
    private boolean hasMove=false;
    
    @Override  
    public boolean onDown(MotionEvent e) {  
        return true;  
    }  
  
    @Override  
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  
            float velocityY) {  
        // Only horizontal distance counts, with a 20-pixel threshold. Down at x=100 and up at
        // x=130 (+30) is a rightward fling and hides an open panel. Down at 100 and up at 75 (25
        // leftward) opens it. A 15-pixel move does nothing, and vertical distance is ignored.
        if(e2.getX()-e1.getX()>20){//往右滑动，恢复到原始位置  
            if (hasMove) {
                hideRightView();
            }    
        }else if(e1.getX()-e2.getX()>20){//向左滑动  
            if (!hasMove) {
                showRightView();
            }     
        }
        return false;  
    }  
  
    @Override  
    public void onLongPress(MotionEvent e) {  
          
    }  
  
    @Override  
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,  
            float distanceY) {  
        return false;  
    }  
  
    @Override  
    public void onShowPress(MotionEvent e) {  
          
    }  
  
    @Override  
    public boolean onSingleTapUp(MotionEvent e) {
        if (type==COLLECT_WEB) {
            Log.e("COLLECT_WEB", "COLLECT_WEB:"+historyData);
            if (CommonUtil.isbCanMultiTap()) {
                CommonUtil.perhibitMultiTapOfView();
                try {
                    new NetworkUtilImpl(context);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                mUiHandler.sendEmptyMessage(100024588);
            }
        }else if (type==HISTORYTYPE) {
            Log.e("history", "data:" + historyData);
            if (CommonUtil.isbCanMultiTap()) {
                CommonUtil.perhibitMultiTapOfView();
                try {
                    new NetworkUtilImpl(context);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                mUiHandler.sendEmptyMessage(HISTORYTYPE);
            }
        }
        return true;
    }  
  
    @Override  
    public boolean onTouch(View v, MotionEvent event) {//触摸事件的处理  
            return detector.onTouchEvent(event);  
     }

    /**
     * Exposes the action panel so the owner can act on it directly.
     */
    public View getRightView(){
        return right;
    }
    public void setOnShowRightListerner(OnShowRightListerner listerner){
        this.listerner=listerner;
    }
    
    /**
     * Lets the owner learn which row is opening its panel. showRightView calls it before the
     * slide-in starts, and only when the panel is not already open.
     */
    public interface OnShowRightListerner{
        public void showRight(CollectView collectView);
    }
    
    /**
     * Handles clicks on the push button and on the right panel only. perhibitMultiClickOfView(v)
     * runs on every click before the switch.
     */
    private OnClickListener myOnClickListener=new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            CommonUtil.perhibitMultiClickOfView(v);
            switch (v.getId()) {
            
                case R.id.push:
                    // Requires isConnected(); without a connection the else branch opens
                    // ConnectActivity instead of pushing.
                    if (mAdaptation!=null&&mAdaptation.isConnected()) {//如果已连接投屏设备
                        VibratorUtil.getInstance(context).vibrate();
                        // History push: posts vid and episode to the video-detail endpoint and
                        // pushes only if the parsed detail has a non-empty web URL at
                        // currentUrlIdx. For example, with three URLs and currentUrlIdx 1, element
                        // 1 is pushed; with one URL and index 1, nothing is pushed. The device
                        // serial comes from the "SP" preferences key devSN, defaulting to
                        // "historyUser".
                        if(type==HISTORYTYPE&&historyData!=null){
                            ApiParams params = new ApiParams();
                            params.with("vid", historyData.getVid());
                            params.with("episode", String.valueOf(historyData.getEpisode()));
                            ApiUtils.post(ServerAddressConstants.getQQLZVideoDetail(), params,new AsyncHttpResponseHandler() {
                                
                                @Override
                                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                                    // The response bytes are decoded with the platform default
                                    // charset before parsing.
                                    String content = new String(arg2);
                                    Log.d("TSS", "Content:" + content);
                                    VideoDetailInfo videoDetailInfo = VideoDetailInfoRetriever.getVideoDetailInfo(content);
                                    if (videoDetailInfo != null &&(videoDetailInfo.videoUrls.size() > videoDetailInfo.currentUrlIdx && !TextUtils.isEmpty(videoDetailInfo.videoUrls.get(videoDetailInfo.currentUrlIdx).videoWebUrl))) {
                                        mAdaptation.skyPushMedia(String.valueOf(1), 4, historyData.getTitle(),
                                                videoDetailInfo.videoUrls.get(videoDetailInfo.currentUrlIdx).videoWebUrl, context.getSharedPreferences("SP", Context.MODE_PRIVATE).getString("devSN", "historyUser"));
                                        // Only the history branch re-saves the entry and logs a
                                        // push hit (code 4) after a successful push.
                                        HistoryUtil.saveHistory(context, historyData);
                                        LogSubmitUtil.DPHitLog(MainActivity.phoneUuid, MainActivity.dongleMac, 4, historyData.getTitle(), 1);
                                    }
                                }
                                
                                @Override
                                public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
                                    // A failed request is only logged; the progress animation
                                    // below still runs and ends normally.
                                    Log.d("TSS", "onFailure :"+arg3.getMessage());
                                }
                            });
                        }else if (type==COLLECT_WEB) {
                            // Web push: same request and URL check as the history branch, but with
                            // the web item's vid and its string episode, and no history save or
                            // hit log.
                            ApiParams params = new ApiParams();
                            params.with("vid", web.getVid());
                            params.with("episode", web.getEpisode());
                            ApiUtils.post(ServerAddressConstants.getQQLZVideoDetail(), params,new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                                    String content = new String(arg2);
                                    Log.d("TSS", "Content:" + content);
                                    VideoDetailInfo videoDetailInfo = VideoDetailInfoRetriever.getVideoDetailInfo(content);
                                    if (videoDetailInfo != null &&(videoDetailInfo.videoUrls.size() > videoDetailInfo.currentUrlIdx && !TextUtils.isEmpty(videoDetailInfo.videoUrls.get(videoDetailInfo.currentUrlIdx).videoWebUrl))) {
                                        mAdaptation.skyPushMedia(String.valueOf(1), 4, web.getName(),
                                                videoDetailInfo.videoUrls.get(videoDetailInfo.currentUrlIdx).videoWebUrl, context.getSharedPreferences("SP", Context.MODE_PRIVATE).getString("devSN", "historyUser"));
                                    }
                                }
                                
                                @Override
                                public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
                                    Log.d("TSS", "onFailure :"+arg3.getMessage());
                                }
                            });
                        }else if (type==CHANELTYPE||type==COLLECT_CHANEL) {
                            // Channel rows resolve the channel by id in the background;
                            // GetUrlsAsyncTask performs the push itself when the lookup returns.
                            new GetUrlsAsyncTask(channel.ch_id).execute();
                        }
                        // The animation starts as soon as the request is issued, whatever its
                        // outcome. The icon returns only when CircleProgress calls onStopCaroon.
                        pushImageView.setVisibility(GONE);
                        circle.setVisibility(VISIBLE);
                        circle.startCartoom(2);
                        circle.setCartoonListerner(new CartoonListerner() {

                            @Override
                            public void onStopCaroon() {
                                pushImageView.setVisibility(VISIBLE);
                                circle.setVisibility(GONE);
                                // Casts the context to the hosting screen for the row type.
                                // History rows must live in HistoryActivity, channel rows in
                                // LiveActivity, and both favourite kinds in CollectActivity, or
                                // the cast throws.
                                if (type==HISTORYTYPE) {
                                    ((HistoryActivity)context).hasPushed();
                                }else if(type==CHANELTYPE){
                                    ((LiveActivity)context).hasPushed();
                                }else if(type==COLLECT_CHANEL){
                                    ((CollectActivity)context).hasPushed();
                                }else if(type==COLLECT_WEB){
                                    ((CollectActivity)context).hasPushed();
                                }
                            }
                        });
                    }else {
                        // Without a connection the user is sent to ConnectActivity. The transition
                        // override needs the context to be an Activity. A hit with code 5 and a
                        // screen label is logged for channel, history and favourite-channel rows;
                        // web rows log nothing.
                        Intent intent=new Intent(context,ConnectActivity.class);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.in, R.anim.out);
                        if (type==CHANELTYPE) {
                            LogSubmitUtil.DPHitLog(MainActivity.phoneUuid, MainActivity.dongleMac, 5, "直播界面", 1);
                        }else if(type==HISTORYTYPE){
                            LogSubmitUtil.DPHitLog(MainActivity.phoneUuid, MainActivity.dongleMac, 5, "历史界面", 1);
                        }else if(type==COLLECT_CHANEL){
                            LogSubmitUtil.DPHitLog(MainActivity.phoneUuid, MainActivity.dongleMac, 5, "收藏界面", 1);
                        }
                    }
                    
                    break;
                case R.id.right:
                    // The icon changes at once, before the database write finishes.
                    // decideIsCollected then re-reads the stored state; because AsyncTask.execute
                    // runs tasks one at a time by default, that read follows the add or remove
                    // queued just before it.
                    if (type==CHANELTYPE) {
                        if (!isCollected) {
                            collectChannel();
                           collectImage.setImageResource(R.drawable.collect_collected_img);
                           collectImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.collct_imageview_anim));
                        }else {
                            collectImage.setImageResource(R.drawable.collect_img);
                            deleteChannel();
                        }
                        decideIsCollected();
                    }else if (type==HISTORYTYPE) {
                        deleteHistory();
                    }else if (type==COLLECT_WEB) {
                        // Copied into finals because the HTTP callback runs later, when a setter
                        // may already have rebound this row to another item and changed `position`
                        // and `web`.
                        final int removedPosition = position;
                        final Web removedWeb = web;
                        // Logged out, the list is the phone's table, which removeWeb changes at once;
                        // logged in, it is the server's.
                        final boolean local = !UserInfo.getCurUser().isLogined();
                        WebCollectUtil.removeWeb(context, web.getUrl(), web.getUid(),
                                web.getVid(), web.getEpisode(),
                                new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode,
                                            Header[] headers, byte[] respBody) {
                                        if (!local) {
                                            webRemoved(removedPosition, removedWeb);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode,
                                            Header[] headers, byte[] respBody,
                                            Throwable error) {
                                        
                                    }
                                });
                        // The server's row goes from the list only once removeWeb reports success.
                        if (local) {
                            // This runs synchronously in the click, before any rebind, so the live
                            // fields still describe the clicked item.
                            webRemoved(position, web);
                        }
                    }
                    break;
            default:
                break;
            }
            
           
        } 
    };
    
    /**
     * Tells the favourites list to drop the row at `position`, then logs a collection event with
     * action code 0 and the item's name, source and URL.
     */
    private void webRemoved(int position, Web web) {
        Intent intent=new Intent(StringUtils.REMOVE_COLLECT_WEB);
        intent.putExtra("position", position);
        context.sendBroadcast(intent);
        LogSubmitUtil.DPCollectionLog(MainActivity.phoneUuid,0,
                web.getName(), web.getSource(), web.getUrl(), 1);
    }
    
    /**
     * Must be set before setWeb or setHistoryData for push visibility to reflect the device, and
     * before any push click on a channel row, because GetUrlsAsyncTask dereferences it.
     */
    public void setTvAdaption(TVAdaptation adaptation){
        mAdaptation=adaptation;
    }
    
    /**
     * Binds a live channel. It leaves `left` and `push` visibility as an earlier binding set them.
     * A null channel updates only the panel styling and keeps the old texts.
     */
    public void setChanelValue(EpgChannel cnl,int position) {
        this.channel=cnl;
        this.position=position;
        type=CHANELTYPE;
        deleteTextView.setVisibility(GONE);
        collectImage.setVisibility(VISIBLE);
        channelImage.setVisibility(VISIBLE);
        right.setBackgroundColor(context.getResources().getColor(R.color.shallow_red));
        if (cnl != null) {
            textView1.setText(cnl.ch_name);
            if (cnl.ch_img!=null) {
                loader.loadPhoto(channelImage, cnl.ch_img,false);
            }
            // With a program name and a start time, the second line shows the time and the third
            // the program. Without a start time, the program moves to the second line. A blank or
            // missing program name shows the fallback label instead.
            if (cnl.pg_name!=null&&!cnl.pg_name.trim().equals("")) {
                if (cnl.start_time!=null) {
                    textView2.setText(getHourAndMin(cnl.start_time));
                    textView3.setText(cnl.pg_name);
                }else {
                    textView2.setText(cnl.pg_name);
                    textView3.setText("");
                }
            }else {
                textView3.setText("");
                textView2.setText("暂无节目信息");
            }
        }
    }
    
    /**
     * Same binding as setChanelValue, with `left` made visible and the type set to COLLECT_CHANEL
     * so clicks and the panel icon treat the row as a favourite.
     */
    public void setCollectChanelValue(EpgChannel cnl,int position) {
        this.channel=cnl;
        this.position=position;
        type=COLLECT_CHANEL;
        left.setVisibility(View.VISIBLE);
        deleteTextView.setVisibility(GONE);
        collectImage.setVisibility(VISIBLE);
        channelImage.setVisibility(VISIBLE);
        right.setBackgroundColor(context.getResources().getColor(R.color.shallow_red));
        if (cnl != null) {
            textView1.setText(cnl.ch_name);
            if (cnl.ch_img!=null) {
                loader.loadPhoto(channelImage, cnl.ch_img,false);
            }
            if (cnl.pg_name!=null&&!cnl.pg_name.trim().equals("")) {
                if (cnl.start_time!=null) {
                    textView2.setText(getHourAndMin(cnl.start_time));
                    textView3.setText(cnl.pg_name);
                }else {
                    textView2.setText(cnl.pg_name);
                    textView3.setText("");
                }
            }else {
                textView3.setText("");
                textView2.setText("暂无节目信息");
            }
        }
    }
    
    /**
     * Binds a favourite web video. The channel logo is hidden and the cached remote image goes
     * into logoImage. `web` must not be null, since its fields are read at once.
     */
    public void setWeb(Web web,int position) {
        this.web=web;
        this.position=position;
        type=COLLECT_WEB;
        left.setVisibility(View.VISIBLE);
        if (canPush()) {
            push.setVisibility(View.VISIBLE);
        }else {
            push.setVisibility(View.GONE);
        }
        channelImage.setVisibility(View.GONE);
        deleteTextView.setVisibility(GONE);
        collectImage.setVisibility(VISIBLE);
        right.setBackgroundColor(context.getResources().getColor(R.color.shallow_red));
        textView1.setText(web.getName());
        textView2.setText("来源 ："+web.getSource());
        ImageLoadCacheUtil.getInstance().loadImage(logoImage, web.getImageUrl());
    }
    
    /**
     * Binds a history entry. The right panel shows a delete label on the history_delete_selector
     * background instead of the favourite icon and red colour.
     */
    public void setHistoryData(HistoryData data,int position){
        historyData=data;
        this.position=position;
        type=HISTORYTYPE;
        if (canPush()) {
            push.setVisibility(View.VISIBLE);
        }else {
            push.setVisibility(View.GONE);
        }
        left.setVisibility(View.VISIBLE);
        channelImage.setVisibility(GONE);
        deleteTextView.setVisibility(VISIBLE);
        collectImage.setVisibility(GONE);
        right.setBackgroundResource(R.drawable.history_delete_selector);
        textView1.setText(data.getTitle());
        textView2.setText("来源："+data.getSource());
        ImageLoadCacheUtil.getInstance().loadImage(logoImage, data.getLogoUrl());
    }
    
    /**
     * Returns the part after the single space when the string splits into exactly two parts,
     * otherwise "". "day 20:30" gives "20:30"; "20:30" (one part) and "a b c" (three parts) give
     * "". Two consecutive spaces also yield three parts and so "".
     */
    private String getHourAndMin(String str){
        String str1[]=str.split(" ");
        if (str1.length==2) {
            return str1[1];
        }else {
            return "";
        }
    }

    /**
     * The owner is notified first, then the panel slides in. Channel rows refresh their icon from
     * the database. Favourite rows always show the collected icon, since being listed means they
     * are favourites. An exception before hasMove is set leaves the row in the hidden state.
     */
    public void showRightView() {
        if (!hasMove) {
            if (listerner!=null) {
                listerner.showRight(this);
            }
            try {
                right.setVisibility(VISIBLE);
                Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.collect_item_show_right);
                right.startAnimation(loadAnimation);
                hasMove=true;
                if (type == CHANELTYPE) {
                    decideIsCollected();
                } else if (type == COLLECT_CHANEL || type == COLLECT_WEB) {
                    collectImage.setImageResource(R.drawable.collect_collected_img);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * hasMove clears at once, but the panel is set GONE only when the slide-out animation ends, so
     * it stays drawn while it moves.
     */
    public void hideRightView() {
        if (hasMove) {
            try {
                Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.collect_item_hide_right);
                loadAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        right.setVisibility(GONE);
                    }
                });
                right.startAnimation(loadAnimation);
                hasMove = false;
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Last stored favourite state for `channel`. It is false until a check completes and is
     * written on the background thread by decideIsCollected.
     */
    boolean isCollected=false;
    /**
     * 根据当前收藏状态刷新收藏图标
     */
    final void decideIsCollected() {
                // The query runs off the main thread and the icon updates on it. onPostExecute
                // reads the field rather than `result`; the two hold the same value because the
                // assignment in doInBackground is what gets returned.
                new AsyncTask<Void, Void, Boolean>(){
                    @Override
                    protected void onPreExecute() {
                    	
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        
                        return isCollected = new SkyDatabase(context).checkTvFavoriteExists(channel.ch_id);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {//运行在主线程，更新UI
                    	if (isCollected) {
                    		collectImage.setImageResource(R.drawable.collect_collected_img);
						}else {
							collectImage.setImageResource(R.drawable.collect_img);
						}
                    }
                    
                }.execute();
    }
    
    /**
     * Keeps the channel among the channel favourites; ADD_COLLECT_ITEM is broadcast on the main
     * thread once it is kept.
     */
    final void collectChannel() {
            new AsyncTask<Void, Void, Boolean>(){
                @Override
                protected void onPreExecute() {
                    
                }
    
                @Override
                protected Boolean doInBackground(Void... params) {
                    // Stores the whole channel object. The add broadcast is sent only when the
                    // database reports success.
                    return new SkyDatabase(context).addTvFavorite(channel);
                }
    
                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        context.sendBroadcast(new Intent(StringUtils.ADD_COLLECT_ITEM));
                    }
                }
            }.execute();
        
    }
    
    /**
     * Removes the favourite by ch_id, and on success broadcasts REMOVE_COLLECT_ITEM carrying that
     * id. Receivers find the entry by channel id, not list position.
     */
    final void deleteChannel() {
            new AsyncTask<Void, Void, Boolean>(){

                @Override
                protected void onPreExecute() {
                    
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    return new SkyDatabase(context).removeTvFavorite(channel.ch_id);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        Intent intent=new Intent(StringUtils.REMOVE_COLLECT_ITEM);
                        intent.putExtra("channelID", channel.ch_id);
                        context.sendBroadcast(intent);
                    }
                }
                
            }.execute();
        
    }
    
  /**
   * Deletes the entry keyed by vid and episode (as a string) in the background. On success it
   * shows a toast and broadcasts REMOVE_HISTORY_ITEM with this row's position; a failed delete
   * shows and sends nothing.
   */
  final void deleteHistory() {
      new AsyncTask<Void, Void, Boolean>(){

	@Override
	protected void onPreExecute() {
            
	}

	@Override
	protected Boolean doInBackground(Void... params) {//耗时操作，放在子线程中进行
            Log.e("TSS", "deleteHistory historyData.getVid():"+historyData.getVid()+" historyData.getEpisode():"+historyData.getEpisode());
            return HistoryUtil.deleteHistory(context, historyData.getVid(),String.valueOf(historyData.getEpisode()));
	}

	@Override
	protected void onPostExecute(Boolean result) {//运行在主线程，更新UI
            if (result) {
                ToastUtil.showToast(context, "删除成功", 0);
                Intent intent=new Intent(StringUtils.REMOVE_HISTORY_ITEM);
                intent.putExtra("position", position);
                context.sendBroadcast(intent);
            }
	}
          
      }.execute();
      
  }
  
  /**
   * Looks up one channel by ch_id through the tvos entry point and pushes it to the connected
   * device. Any exception is caught and yields a null result, which pushes nothing.
   */
  class GetUrlsAsyncTask extends AsyncTask<Void, Void, EpgChannel> {

      /**
       * Id captured at click time, so a later rebind of `channel` does not change which channel is
       * pushed.
       */
      private String ch_id;

      public GetUrlsAsyncTask(String ch_id) {
          this.ch_id = ch_id;
      }

      @Override
      protected EpgChannel doInBackground(Void... params) {
          EpgChannel epgChannel = null;

          // The factory is obtained outside the try, so only the lookup and cast below fall back
          // to a null result.
          WebComplexFactory factory = WebComplexFactory.getInstance(EntryPointEnum.tvos);

          try {
              Resource resource = factory.getClassInstance(Resource.class, EpgChannel.class);
              // A returned object that is not an EpgChannel throws on the cast; that is caught
              // below and also yields null.
              EpgChannel epgChannels = (EpgChannel) resource.showSource(ch_id, "");
              epgChannel = epgChannels;
          } catch (Exception e) {
              e.printStackTrace();
          }

          return epgChannel;
      }
      @Override
      protected void onPostExecute(EpgChannel result) {
          // A null result pushes nothing, though the progress animation started by the click still
          // runs to its end.
          if (result!=null) {
              List<String> urls=new ArrayList<String>();
              // ch_urls holds a JSON array of objects, each with a ch_url field. For example,
              // [{"ch_url":"a"},{"ch_url":"b"}] gives ["a","b"]. Null or "[]" skips parsing; a
              // parse error keeps the addresses read before it.
              if (result.ch_urls!=null&&!result.ch_urls.equals("[]")) {
                  try {
                      JSONArray jsonArray=new JSONArray(result.ch_urls);
                      for (int i = 0; i < jsonArray.length(); i++) {
                          urls.add(jsonArray.getJSONObject(i).getString("ch_url"));
                      }
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
                  
              }
              // As the search pushes a channel: a live push with its addresses to a new-protocol
              // device (type 2), a media push of its address otherwise.
              if (mAdaptation.getConnectDevice()!=null&&mAdaptation.getConnectDevice().getType()==2) {
                  mAdaptation.skyPushLive(String.valueOf(1), 3, result.ch_name, result.ch_url, urls);
              }else {
                  // The media push sends only the single ch_url, with the same devSN preference
                  // and default as the history and web pushes.
                  mAdaptation.skyPushMedia(String.valueOf(1), 3, result.ch_name, result.ch_url, context.getSharedPreferences("SP", Context.MODE_PRIVATE).getString("devSN", "historyUser"));
              }
          }
          super.onPostExecute(result);
      }
  }

}
