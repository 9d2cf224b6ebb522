package com.vallelin.lianzi.tabTask;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.dlna.ImageData;
import com.vallelin.lianzi.local.LocalResource;
import com.vallelin.lianzi.util.LocalPhotoLoader;
import com.vallelin.lianzi.view.CircleProgress.CartoonListerner;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Loads device images off the UI thread, groups them by taken month and then by folder, and binds
 * them to the list as one month title row followed by rows of up to three pictures.
 */
public class PictureBrowseAsyncTask extends AsyncTask<Void, Void, HashMap> {
    Context mContext;
    TVAdaptation mTvAdaptation;
    LocalPhotoLoader localPhotoLoader;
    /**
     * Maps a row position to the sub-list of up to three images shown in that row. The adapter's
     * getCount fills it, and title rows have no entry.
     */
    HashMap positionPictureMap = new HashMap();
    PictureBrowseAsyncTask$PictureAdapter pictureAdapter;
    private ListView listView;
    private LinearLayout loading;

    private TextView header = null;
    private TextView bottom;
    private int height;

    private ImageView loadImage;
    private AnimationDrawable animationDrawable;

    private AbsListView.OnScrollListener listScroll = new AbsListView.OnScrollListener() {
        private int lastVisbleItemIndex = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The footer is rebuilt each time the scroll state changes while the last visible row
            // is within the adapter's rows.
            if ((pictureAdapter.getCount() - 1) >= lastVisbleItemIndex) {
                initListBottom();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Index of the last row on screen, with header and footer rows counted in it.
            lastVisbleItemIndex = firstVisibleItem + visibleItemCount - 1;
        }
    };

    public PictureBrowseAsyncTask(Context context, View rootView,
                                  TVAdaptation mTvAdaptation, int height) {
        mContext = context;
        this.mTvAdaptation = mTvAdaptation;
        this.height = height;
        localPhotoLoader = new LocalPhotoLoader(context, R.drawable.view_item_default);
        listView = (ListView) rootView
                .findViewById(R.id.local_picture_list_below);
        loading = (LinearLayout) rootView
                .findViewById(R.id.local_picture_loading);
        loadImage = (ImageView) rootView.findViewById(R.id.local_load);
        animationDrawable = (AnimationDrawable) context.getResources()
                .getDrawable(R.anim.loading);
        loadImage.setImageDrawable(animationDrawable);
        initListHeader();
    }

    /**
     * Returns the name of the directory holding the file, e.g. "/sdcard/DCIM/Camera/a.jpg" gives
     * "Camera". Paths with fewer than three "/"-separated parts, such as "/a.jpg", give "".
     */
    private String getFileFolder(String data) {
        String[] fileFolderStrings = data.split("/");
        int length = fileFolderStrings.length;
        String fileFolder = length > 2 ? fileFolderStrings[length - 2] : "";
        return fileFolder;
    }

    /**
     * Replaces any earlier footer with a fresh blank view of the constructor's height, so at most
     * one footer from this method is attached.
     */
    final void initListBottom() {
        if (bottom != null) {
            listView.removeFooterView(bottom);
        }
        bottom = new TextView(mContext);
        bottom.setHeight(height);
        listView.addFooterView(bottom);
    }

    /**
     * Top spacer sized by header_height. It is only added when the list has no header yet.
     */
    private void initListHeader() {
        if (header != null) {
            listView.removeHeaderView(header);
        }
        header = new TextView(mContext);
        float height = mContext.getResources().getDimension(
                R.dimen.header_height);
        header.setHeight((int) height);
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(header);
        }
    }

    /**
     * True if any path segment starts with ".", e.g. "/sdcard/.thumbs/x.jpg". Such images are left
     * out of the grouping.
     */
    private boolean isHidenFile(String filePath) {
        boolean result = false;
        String[] pathSplit = filePath.split("/");
        if (pathSplit != null) {
            for (int i = 0; i < pathSplit.length; i++) {
                if (pathSplit[i].startsWith(".")) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns a map from a four-character year-month key to that month's images, or null when the
     * query gives no cursor.
     */
    private HashMap searchPicture(Context context) {
        Cursor cursor = null;
        final String[] requestedColumns = new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Images.Media.DATE_TAKEN};
        // Sorting newest first keeps each month list, and each folder group built from it, in
        // taken-date order.
        cursor = context
                .getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        requestedColumns, null, null,
                        MediaStore.Images.Media.DATE_TAKEN + " desc");

        HashMap picHashMap = null;
        if (cursor != null) {
            picHashMap = new HashMap();
            while (cursor.moveToNext()) {
                ImageData imageData = new ImageData();
                imageData.data = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                imageData.id = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns._ID));
                imageData.tittle = cursor
                        .getString(cursor
                                .getColumnIndex(MediaStore.Images.ImageColumns.TITLE));
                imageData.size = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Files.FileColumns.SIZE));

                long takeTime = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                imageData.takeTime = new Date(takeTime);

                // 是否是隐藏文件
                if (!isHidenFile(imageData.data)) {
                    // Date.getMonth is zero-based.
                    int month = imageData.takeTime.getMonth() + 1;
                    String yearAndMonth = "";
                    // 月份小于10的补0
                    if (month < 10) {
                        // getYear counts from 1900. 1970 gives 70 and is used whole, while 2023
                        // gives 123 and its first digit is dropped. So March 2023 becomes "2303",
                        // and a zero taken time becomes "7001".
                        if (String.valueOf(imageData.takeTime.getYear()).length() == 2) {
                            yearAndMonth = String.valueOf(imageData.takeTime
                                    .getYear()) + "0" + month;
                        } else {
                            yearAndMonth = String.valueOf(imageData.takeTime
                                    .getYear()).substring(1) + "0" + month;
                        }
                    } else {
                        if (String.valueOf(imageData.takeTime.getYear())
                                .length() == 2) {
                            yearAndMonth = String.valueOf(imageData.takeTime
                                    .getYear()) + month;
                        } else {
                            yearAndMonth = String.valueOf(
                                    imageData.takeTime.getYear()).substring(1)
                                    + month;
                        }
                    }
                    if (picHashMap.get(yearAndMonth) == null) {
                        List<ImageData> picList = new ArrayList<ImageData>();
                        picList.add(imageData);
                        picHashMap.put(yearAndMonth, picList);
                    } else {
                        List<ImageData> picList = (List) picHashMap
                                .get(yearAndMonth);
                        picList.add(imageData);
                        picHashMap.put(yearAndMonth, picList);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }

        }
        return picHashMap;
    }

    @Override
    protected HashMap doInBackground(Void... arg0) {
        return searchPicture(mContext);
    }

    public void onDestroy() {
        localPhotoLoader.stop();
    }

    @Override
    protected void onPostExecute(HashMap result) {
        // With a null or empty result the loading view stays shown and no adapter is set.
        if (result != null && result.size() > 0) {
            loading.setVisibility(View.GONE);
            List<String> mapList = new ArrayList<String>();
            List<String> monthList = new ArrayList<String>();
            List<ImageData> picList = new ArrayList<ImageData>();
            HashMap picHashMap = new HashMap();
            Iterator it = result.keySet().iterator();
            while (it.hasNext()) {
                mapList.add((String) it.next());
            }
            // Keys are fixed four-character strings, so string order is month order, and walking
            // from the end gives latest first. "70xx" keys sort after "23xx" keys and so come
            // first.
            Collections.sort(mapList);
            for (int i = mapList.size() - 1; i > -1; i--) {
                List<ImageData> list = (List) result.get(String.valueOf(mapList
                        .get(i)));
                HashMap folderMap = new HashMap();
                List<ImageData> tempList = new ArrayList<ImageData>();
                if (list != null) {
                    for (int j = 0; j < list.size(); j++) {
                        String fileFolder = getFileFolder((list.get(j)).data); // 遍历每张图片，获取它的文件夹名称
                        if (folderMap.get(fileFolder) == null) {
                            List<ImageData> picList1 = new ArrayList<ImageData>();
                            picList1.add(list.get(j));
                            folderMap.put(fileFolder, picList1);
                        } else {
                            List<ImageData> picList2 = (List) folderMap
                                    .get(fileFolder);
                            picList2.add(list.get(j));
                        }
                    }

                    // 相机文件夹的图片排在最前面
                    Iterator iterator = folderMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String folder = (String) iterator.next();
                        if (folder.equals("Camera")) {
                            // Inserting at 0 puts the one "Camera" group ahead of every other
                            // folder. The other folders follow in HashMap iteration order.
                            tempList.addAll(0, (List) folderMap.get(folder));
                        } else {
                            tempList.addAll((List) folderMap.get(folder));
                        }
                    }
                    monthList.add(mapList.get(i));
                    picHashMap.put(mapList.get(i), tempList);
                    // picList is the flat display order. The click listener's position counts into
                    // it, so it must follow the same row layout the adapter builds.
                    picList.addAll(tempList);
                }
            }
            mTvAdaptation.setPictureListData(picList);
            pictureAdapter = new PictureBrowseAsyncTask$PictureAdapter(this, monthList, picHashMap);
            listView.setOnScrollListener(listScroll);
            listView.setAdapter(pictureAdapter);
        }
    }

    /**
     * When a cell's progress animation stops, the highlight is cleared and hasPushed is called on
     * the context, which must be a LocalResource.
     */
    CartoonListerner stopListerner = new CartoonListerner() {
        @Override
        public void onStopCaroon() {
            if (pictureAdapter != null) {
                pictureAdapter.setIndex(-1);
            }
            ((LocalResource) mContext).hasPushed();
        }
    };

    @Override
    protected void onPreExecute() {
        // Starts the loading animation before the background query runs.
        animationDrawable.start();
        super.onPreExecute();
    }
}
