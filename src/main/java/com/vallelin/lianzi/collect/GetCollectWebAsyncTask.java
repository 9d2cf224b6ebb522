/*
 * Loads the saved web video list off the main thread and then shows it or an empty state.
 * onPreExecute shows the loading animation; doInBackground reads local records only for a
 * logged-out user and otherwise returns the webList that CollectActivity's server handler filled.
 * onPostExecute builds a new WebColletAdapter when there are items, links its row and remove-all
 * callbacks to the activity and turns on the delete button. With no items it shows a static image
 * and disables that button. Because an AsyncTask instance runs only once, each reload creates a
 * new task.
 */
package com.vallelin.lianzi.collect;

import android.os.AsyncTask;
import android.view.View;

import com.vallelin.lianzi.EPG.CollectView;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.provider.WebCollectUtil;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.login.UserInfo;
import com.vallelin.utils.Log;

import java.util.List;

class GetCollectWebAsyncTask extends AsyncTask<Void, Void, List> {

    private final CollectActivity activity;

    GetCollectWebAsyncTask(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List doInBackground(Void... params) {
        if (!UserInfo.getCurUser().isLogined()) {
            // The "nologin" key reads the records kept for logged-out users; the result is stored
            // back on the activity, so later reloads and the delete handler see it too.
            activity.webList = WebCollectUtil.getCollectWeb(activity, "nologin");
        }
        return activity.webList;
    }

    @Override
    protected void onPostExecute(final List list) {
        // A null or empty list leaves the loading area visible, with its animation replaced by the
        // collect_loading image.
        if (list != null && list.size() > 0) {
            activity.loading.setVisibility(View.GONE);
            // A new adapter is built on every run, replacing the one the activity's device
            // callback redraws.
            activity.wAdapter = new WebColletAdapter(activity, list, activity.tvAdaptation);
            activity.wAdapter.setOnShowRightListerner(new CollectView.OnShowRightListerner() {

                @Override
                public void showRight(final CollectView view) {
                    activity.listView.setCollectView(view);
                }
            });
            activity.wAdapter.setOnRemoveAllListerner(new WebColletAdapter.OnWebRemoveAllListener() {
                @Override
                public void onRemoveAll() {
                    // Reloads 3000 ms after everything is removed, on the main thread.
                    activity.listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new GetCollectWebAsyncTask(activity).execute();
                        }
                    }, 3000);
                }
            });
            activity.listView.setAdapter(activity.wAdapter);
            activity.rightView.setImageDrawable(BitmapGray
                    .getPhotoDrawable(activity, R.drawable.faq));
            activity.rightView.setOnClickListener(activity.MyOnclickListerner);
            Log.e("TSS", "rightView 1");
        } else {
            activity.loadImage.setImageResource(R.drawable.collect_loading);
            activity.rightView.setImageBitmap(BitmapGray
                    .toAlpha(activity.icon));
            // With no listener, tapping the faded button does nothing, so the delete dialog cannot
            // open for an empty list.
            activity.rightView.setOnClickListener(null);
            Log.e("TSS", "rightView 2");
        }
        super.onPostExecute(list);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground, so the loading animation shows for the
        // whole load.
        activity.loading.setVisibility(View.VISIBLE);
        activity.loadImage.setImageDrawable(activity.animationDrawable);
        activity.animationDrawable.start();

        super.onPreExecute();
    }
}
