/*
 * Feeds an episode list from a MediaRes, one TextView row per episode labelled with its friendly
 * name, with the row at mSelectedPosition highlighted. The selection starts at the resource's
 * current index. Tapping a row moves both the resource's index and the highlight, then broadcasts
 * the tapped position.
 */
package com.vallelin.lianzi.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.video.player.model.MediaRes;
import com.vallelin.utils.Log;

public class EpisodeAdapter extends BaseAdapter {

    private int mSelectedPosition = -1;
    Context mContext = null;
    /**
     * Captured once at construction, so episodes added to the resource later are not listed.
     */
    private int mCount = 0;
    MediaRes mRes = null;

    public EpisodeAdapter(Context context, MediaRes res) {
        mContext = context;
        mCount = res.count();
        mRes = res;

        mSelectedPosition = res.getCurrentIndex();

        Log.i("devlog", "EpisodeAdapter    " + (mRes == null ? "mRes == null" : "mRes != null"));

    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int rowID) {
        return rowID + 1;
    }

    @Override
    public long getItemId(int rowID) {
        return rowID;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder = null;
        View v = null;
        if (view == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.episode_item, null);

            holder = new ViewHolder();
            // The root view of episode_item is used as the label itself, so that layout's root
            // must be a TextView or this cast fails.
            holder.title = (TextView) v;

            v.setTag(holder);
        } else {
            v = view;
            holder = (ViewHolder) v.getTag();
        }

        // For a resource whose current index is 1, row 1 gets episode_select and every other row
        // gets episode_unselect.
        int color =
                (position == mSelectedPosition) ? mContext.getResources().getColor(R.color.episode_select) : mContext
                        .getResources().getColor(R.color.episode_unselect);

        holder.title.setTextColor(color);

        holder.title.setText(mRes.getFriendlyName(position));

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.perhibitMultiClickOfView(v);
                Log.i("devlog", "EpisodeAdapter : " + position);
                Intent intent = new Intent("com.vallelin.skyvideo.playnewitem");
                intent.putExtra("item", position);
                mRes.setCurrentIndex(position);
                setCurrentPosition(position);
                mContext.sendBroadcast(intent);
            }
        });
        return v;
    }

    static final class ViewHolder {
        TextView title = null;

    }

    /**
     * notifyDataSetChanged rebinds every row, which moves the highlight because getView compares
     * each position against this field.
     */
    public void setCurrentPosition(int pos) {
        mSelectedPosition = pos;
        notifyDataSetChanged();
    }

}
