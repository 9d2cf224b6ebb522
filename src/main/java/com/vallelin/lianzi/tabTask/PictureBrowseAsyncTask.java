/*
 * Loads the device's images from the media store on a worker thread and groups them by the year
 * and month they were taken. Within each month it groups them again by parent folder, then shows
 * month header rows and rows of up to three thumbnails. doInBackground builds the month map, and
 * onPostExecute orders it, flattens it into one list for TVAdaptation and gives the grouped form
 * to PictureAdapter. PictureAdapter.getCount fills the shared positionPictureMap with
 * row-to-pictures slices, which getView and MyClickListener read back. Tapping a thumbnail while
 * connected pushes that picture through TVAdaptation and highlights its cell until the progress
 * circle's stop callback or a PushHandler message clears it.
 */
package com.vallelin.lianzi.tabTask;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallelin.lianzi.ConnectActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.dlna.ImageData;
import com.vallelin.lianzi.local.LocalResource;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.LocalPhotoLoader;
import com.vallelin.lianzi.util.VibratorUtil;
import com.vallelin.lianzi.view.CircleProgress;
import com.vallelin.lianzi.view.CircleProgress.CartoonListerner;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The result type is the raw month-key map built by searchPicture. The constructor needs a
 * rootView holding the list, the loading layout and the loading image. mContext must be a
 * LocalResource for the cast in stopListerner.
 */
public class PictureBrowseAsyncTask extends AsyncTask<Void, Void, HashMap> {
    Context mContext;
    TVAdaptation mTvAdaptation;
    LocalPhotoLoader localPhotoLoader;
    /**
     * Maps an adapter row position to the sublist of up to three ImageData shown in that row.
     * PictureAdapter.getCount fills it, and getView and the click listener read it to turn a row
     * and column into a flat index. Month header rows have no entry here.
     */
    HashMap positionPictureMap = new HashMap();
    PictureAdapter pictureAdapter;
    private ListView listView;
    private LinearLayout loading;

    private TextView header = null;
    private TextView bottom;
    private int height;

    private ImageView loadImage;
    private AnimationDrawable animationDrawable;

    /**
     * Re-adds the blank footer whenever the scroll state changes, as long as the last visible
     * index does not pass the adapter's last row.
     */
    private AbsListView.OnScrollListener listScroll = new AbsListView.OnScrollListener() {
        private int lastVisbleItemIndex = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // pictureAdapter is assigned in onPostExecute right before this listener is attached,
            // so it is set here. Calling getCount also rebuilds both position maps.
            if ((pictureAdapter.getCount() - 1) >= lastVisbleItemIndex) {
                initListBottom();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Index of the last visible ListView row, counting the header view. For example, first
            // 4 with 6 visible gives 9.
            lastVisbleItemIndex = firstVisibleItem + visibleItemCount - 1;
        }
    };

    /**
     * Looks up the views, prepares the frame animation that onPreExecute starts, and adds the list
     * header. height is the pixel height of the footer built in initListBottom.
     */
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
     * Returns the second-to-last path segment, the folder holding the file. For example,
     * "/storage/DCIM/Camera/a.jpg" splits into five parts and gives "Camera". Paths of two parts
     * or fewer, such as "/a.jpg", give "".
     */
    private String getFileFolder(String data) {
        String[] fileFolderStrings = data.split("/");
        int length = fileFolderStrings.length;
        String fileFolder = length > 2 ? fileFolderStrings[length - 2] : "";
        return fileFolder;
    }

    /**
     * Removes any earlier footer first, so repeated calls from the scroll listener keep a single
     * blank footer of the given height at the end of the list.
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
     * Replaces the blank top spacer, whose height comes from R.dimen.header_height. The spacer is
     * added only when the list has no header views, so a header added elsewhere blocks it.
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
     * Treats a path as hidden when any of its segments starts with ".", as in
     * "/sdcard/.thumbs/x.jpg" or "/sdcard/DCIM/.x.jpg". Such images are left out of every group.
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
     * Runs on the worker thread. Returns null when the query gives no cursor. Otherwise it returns
     * a map from a four-character year-and-month key to the ImageData taken in that month, in the
     * query's newest-first order. The map is empty when every row is hidden.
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
        // Sorting by date taken, descending, keeps each month's list newest first, because rows
        // are appended in cursor order.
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
                // A taken time of 0 becomes the epoch, which forms the zero-time group that
                // getView labels specially.
                imageData.takeTime = new Date(takeTime);

                // 是否是隐藏文件
                if (!isHidenFile(imageData.data)) {
                    // getMonth is zero-based and getYear counts from 1900, so 2023 gives 123. A
                    // three-digit year drops its first digit and keeps "23", while 1999 gives 99
                    // as is. So March 2023 becomes "2303" and November 1999 becomes "9911".
                    int month = imageData.takeTime.getMonth() + 1;
                    String yearAndMonth = "";
                    // 月份小于10的补0
                    if (month < 10) {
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
                    // Creates a new list on the first picture of a month and appends to the
                    // existing list after that.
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
    protected HashMap doInBackground(Void... params) {
        return searchPicture(mContext);
    }

    /**
     * The owner must call this when the screen goes away so the thumbnail loader stops; nothing in
     * this class calls it.
     */
    public void onDestroy() {
        localPhotoLoader.stop();
    }

    @Override
    protected void onPostExecute(HashMap result) {
        // Runs on the UI thread. A null or empty result leaves the loading view visible and sets
        // no adapter.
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
            // Keys sort as strings and are then walked from the last one, so groups come out in
            // descending key order, e.g. "2305" before "2212".
            Collections.sort(mapList);
            for (int i = mapList.size() - 1; i > -1; i--) {
                List<ImageData> list = (List) result.get(String.valueOf(mapList
                        .get(i)));
                // Splits each month's pictures by folder name so each folder's pictures stay next
                // to each other in row order.
                HashMap folderMap = new HashMap();
                List<ImageData> tempList = new ArrayList<ImageData>();
                if (list != null) {
                    for (int j = 0; j < list.size(); j++) {
                        String fileFolder = getFileFolder((list.get(j)).data); // 遍历每张图片，获取它的文件夹名称
                        if (folderMap.get(fileFolder) == null) {
                            List<ImageData> folderList = new ArrayList<ImageData>();
                            folderList.add(list.get(j));
                            folderMap.put(fileFolder, folderList);
                        } else {
                            List<ImageData> folderList = (List) folderMap
                                    .get(fileFolder);
                            folderList.add(list.get(j));
                        }
                    }

                    // 相机文件夹的图片排在最前面
                    Iterator iterator = folderMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String folder = (String) iterator.next();
                        if (folder.equals("Camera")) {
                            tempList.addAll(0, (List) folderMap.get(folder));
                        } else {
                            // Other folders are appended in HashMap iteration order, which the
                            // code does not fix.
                            tempList.addAll((List) folderMap.get(folder));
                        }
                    }
                    // monthList, picHashMap and picList are filled in the same descending key
                    // order. So a picture's index in the flat picList equals the number of
                    // pictures in all earlier adapter rows plus its column, which MyClickListener
                    // relies on.
                    monthList.add(mapList.get(i));
                    picHashMap.put(mapList.get(i), tempList);
                    picList.addAll(tempList);
                }
            }
            // TVAdaptation receives the flat list; the index passed later to setImageDataPosition
            // points into it.
            mTvAdaptation.setPictureListData(picList);
            pictureAdapter = new PictureAdapter(monthList, picHashMap);
            // The scroll listener is attached only now because it reads pictureAdapter.
            listView.setOnScrollListener(listScroll);
            listView.setAdapter(pictureAdapter);
        }
    }

    /**
     * Fires when a cell's progress circle stops. It clears the highlighted cell, then casts
     * mContext to LocalResource to report the push.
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

    /**
     * Starts the loading animation before the worker thread runs. The loading layout is hidden in
     * onPostExecute once pictures exist.
     */
    @Override
    protected void onPreExecute() {
        animationDrawable.start();
        super.onPreExecute();
    }

    /**
     * Shows two row types: month headers, and picture rows of up to columnNum (3) cells. picList
     * here holds the month keys in display order, not the pictures.
     */
    class PictureAdapter extends BaseAdapter {
        private HashMap positionMonthMap;
        private int columnNum;
        private List picList;
        private HashMap picHashMap;
        /**
         * PICTURE and PIC_MON are the view type values 0 and 1, matching the 2 returned by
         * getViewTypeCount.
         */
        private int PICTURE;
        private int PIC_MON;
        /**
         * The highlighted cell, encoded as row position times 3 plus column; for example, row 5
         * column 1 is 16. -1 matches no cell because positions are never negative.
         */
        private int index;
        /**
         * A single holder field is shared by all getView calls and is reassigned from the row's
         * tag on each call before use.
         */
        PictureHolder holder;

        public PictureAdapter(List monthList, HashMap picHashMap) {
            positionMonthMap = new HashMap();
            columnNum = 3;
            PICTURE = 0;
            PIC_MON = 1;
            index = -1;
            holder = null;
            this.picList = monthList;
            this.picHashMap = picHashMap;
        }

        /**
         * Rebuilds both position maps on every call and returns the row count. Trace with months
         * of 7 and 6 pictures: row 0 is a header, and rows 1-3 hold [0,3), [3,6) and [6,7). Row 4
         * is a header, and rows 5-6 hold [0,3) and [3,6), so the count is 7. Slices are subList
         * views over the month lists.
         */
        @Override
        public int getCount() {
            // 每个月份占一行标题，其后图片按每行columnNum张分组
            int i = 0;
            int row = 0;
            while (i < picList.size()) {
                positionMonthMap.put(row, picList.get(i));
                int num = ((List) (picHashMap.get(picList.get(i)))).size()
                        / columnNum;
                int remainder = ((List) (picHashMap.get(picList.get(i)))).size()
                        % columnNum;
                List pictureList = (List) (picHashMap.get(picList
                        .get(i)));
                // With a remainder, one extra short row takes the last 1 or 2 pictures of the
                // month.
                if (remainder > 0) {
                    for (int j = 0; j < num; j++) {
                        positionPictureMap.put((j + row + 1),
                                pictureList.subList(columnNum * j, columnNum
                                        * (j + 1)));
                    }
                    positionPictureMap.put((num + row + 1), pictureList
                            .subList(columnNum * num,
                                    ((List) picHashMap.get(String
                                            .valueOf(picList.get(i)))).size()));
                    // Moves row past the full rows and the short row; the increment after the
                    // branch accounts for the header row.
                    row += num + 1;
                } else {
                    for (int j = 0; j < num; j++) {
                        positionPictureMap.put((j + row + 1),
                                pictureList.subList(columnNum * j, columnNum
                                        * (j + 1)));
                    }
                    row += num;
                }
                row += 1;
                i++;
            }
            return row;
        }

        @Override
        public Object getItem(int position) {
            // Header rows return the month key string and picture rows return their slice.
            // Positions not mapped by getCount return null.
            return positionMonthMap.get(position) != null ? positionMonthMap
                    .get(position) : positionPictureMap.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Relies on getCount having filled positionMonthMap for this position.
            return positionMonthMap.get(position) != null ? PIC_MON : PICTURE;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every row inflates the same layout, which holds both a picture area and a month
            // area. getView toggles which one is visible, and the view type keeps recycled rows of
            // the same kind.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.picture_list_item, null);
                holder = new PictureHolder();
                holder.imageView1 = (ImageView) convertView
                        .findViewById(R.id.local_picture_item_image1);
                holder.imageView2 = (ImageView) convertView
                        .findViewById(R.id.local_picture_item_image2);
                holder.imageView3 = (ImageView) convertView
                        .findViewById(R.id.local_picture_item_image3);
                holder.loadLayout1 = (LinearLayout) convertView
                        .findViewById(R.id.local1_loading);
                holder.loadLayout2 = (LinearLayout) convertView
                        .findViewById(R.id.local2_loading);
                holder.loadLayout3 = (LinearLayout) convertView
                        .findViewById(R.id.local3_loading);
                holder.circle1 = (CircleProgress) convertView
                        .findViewById(R.id.local_circle_progress1);
                holder.circle2 = (CircleProgress) convertView
                        .findViewById(R.id.local_circle_progress2);
                holder.circle3 = (CircleProgress) convertView
                        .findViewById(R.id.local_circle_progress3);
                holder.pictureLayout = (LinearLayout) convertView
                        .findViewById(R.id.picture_layout);
                ViewGroup.LayoutParams params = holder.pictureLayout.getLayoutParams();
                // Cell size is the screen width minus twice R.dimen.picture_pospend_x, divided by
                // 3 and truncated. For example, 1080 and 15 give 350. It is applied as the picture
                // row's height, and the cast needs the row's parent to be a FrameLayout.
                int screenWidth = (int) (CommonUtil.getScreenWidth(mContext) - 2
                        * mContext.getResources().getDimension(
                                R.dimen.picture_pospend_x)) / 3;
                ((FrameLayout.LayoutParams) params).height = screenWidth;
                holder.monthLayout = (LinearLayout) convertView
                        .findViewById(R.id.picture_month_lay);
                holder.monthTextView = (TextView) convertView
                        .findViewById(R.id.local_picture_month);
                holder.yearTextView = (TextView) convertView
                        .findViewById(R.id.local_picture_year);
                convertView.setTag(holder);
            } else {
                holder = (PictureHolder) convertView.getTag();
            }
            if (getItemViewType(position) == PICTURE) {
                holder.pictureLayout.setVisibility(View.VISIBLE);
                holder.monthLayout.setVisibility(View.GONE);
                List pictureList = (List) positionPictureMap
                        .get(Integer.valueOf(position));
                // The first cell exists in every picture row, so its listener is set before the
                // switch. The other cells get listeners only in the cases where they are shown.
                holder.imageView1.setOnClickListener(new MyClickListener(
                        (ImageData) pictureList.get(0), position, 0));
                switch (pictureList.size()) {
                case 1:
                    holder.imageView1.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.GONE);
                    holder.imageView3.setVisibility(View.GONE);
                    localPhotoLoader.loadPhoto(holder.imageView1,
                            ((ImageData) pictureList.get(0)).id);
                    break;
                case 2:
                    holder.imageView1.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.VISIBLE);
                    holder.imageView3.setVisibility(View.GONE);
                    localPhotoLoader.loadPhoto(holder.imageView1,
                            ((ImageData) pictureList.get(0)).id);
                    localPhotoLoader.loadPhoto(holder.imageView2,
                            ((ImageData) pictureList.get(1)).id);
                    holder.imageView2.setOnClickListener(new MyClickListener(
                            ((ImageData) pictureList.get(1)), position, 1));
                    break;
                case 3:
                    holder.imageView1.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.VISIBLE);
                    holder.imageView3.setVisibility(View.VISIBLE);
                    localPhotoLoader.loadPhoto(holder.imageView1,
                            ((ImageData) pictureList.get(0)).id);
                    localPhotoLoader.loadPhoto(holder.imageView2,
                            ((ImageData) pictureList.get(1)).id);
                    localPhotoLoader.loadPhoto(holder.imageView3,
                            ((ImageData) pictureList.get(2)).id);
                    holder.imageView2.setOnClickListener(new MyClickListener(
                            (ImageData) pictureList.get(1), position, 1));
                    holder.imageView3.setOnClickListener(new MyClickListener(
                            (ImageData) pictureList.get(2), position, 2));
                    break;
                }
                // Decodes index back into a column of this row: position*3, +1 and +2 select the
                // first, second or third cell's progress overlay. Any other value hides all three,
                // which also resets recycled rows.
                if (index == position * columnNum) {
                    holder.loadLayout1.setVisibility(View.VISIBLE);
                    // Attaching stopListerner means that when this circle reports its stop, index
                    // is reset through setIndex(-1).
                    holder.circle1.startCartoom(2);
                    holder.circle1.setCartoonListerner(stopListerner);
                    holder.loadLayout2.setVisibility(View.GONE);
                    holder.loadLayout3.setVisibility(View.GONE);
                } else if (index == position * columnNum + 1) {
                    holder.loadLayout2.setVisibility(View.VISIBLE);
                    holder.circle2.startCartoom(2);
                    holder.circle2.setCartoonListerner(stopListerner);
                    holder.loadLayout1.setVisibility(View.GONE);
                    holder.loadLayout3.setVisibility(View.GONE);
                } else if (index == position * columnNum + 2) {
                    holder.loadLayout3.setVisibility(View.VISIBLE);
                    holder.circle3.startCartoom(2);
                    holder.circle3.setCartoonListerner(stopListerner);
                    holder.loadLayout1.setVisibility(View.GONE);
                    holder.loadLayout2.setVisibility(View.GONE);
                } else {
                    holder.loadLayout1.setVisibility(View.GONE);
                    holder.loadLayout2.setVisibility(View.GONE);
                    holder.loadLayout3.setVisibility(View.GONE);
                }
            } else {
                holder.pictureLayout.setVisibility(View.GONE);
                holder.monthLayout.setVisibility(View.VISIBLE);
                // Keys are four characters, the year's two digits then the month's two, so "2305"
                // shows year "23" and month "05".
                String monthString = (String) positionMonthMap.get(position);
                // A group at position 0 with year "70", or key "6912" west of UTC, is the zero
                // taken-time group, which sorts first and gets a placeholder label.
                if (position == 0 && (monthString.substring(0, 2).equals("70") || monthString.equals("6912"))) {
                    holder.monthTextView.setText("某");
                    holder.yearTextView.setText("某");
                } else {
                    holder.monthTextView.setText(monthString.substring(2));
                    holder.yearTextView.setText(monthString.substring(0, 2));
                }
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * notifyDataSetChanged redraws the rows so getView moves or clears the progress overlay.
         */
        public void setIndex(int index) {
            this.index = index;
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the highlighted cell when a PUSH_FAILED_CHECK message arrives and ignores other
     * codes. It binds to the Looper of the thread that constructs it.
     */
    class PushHandler extends Handler {
        public final static int PUSH_FAILED_CHECK = 100;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case PUSH_FAILED_CHECK:
                if (pictureAdapter != null) {
                    pictureAdapter.setIndex(-1);
                }
                break;
            }
        }
    }

    /**
     * Holds the view references for one recycled row, stored as the row's tag so getView finds
     * them without repeating findViewById.
     */
    static class PictureHolder {
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        LinearLayout loadLayout1;
        LinearLayout loadLayout2;
        LinearLayout loadLayout3;
        CircleProgress circle1;
        CircleProgress circle2;
        CircleProgress circle3;
        LinearLayout pictureLayout;
        LinearLayout monthLayout;
        TextView monthTextView;
        TextView yearTextView;
    }

    /**
     * Bound to one picture cell: index is the adapter row position and num is the column, 0 to 2,
     * within that row.
     */
    class MyClickListener implements View.OnClickListener {
        private ImageData imageData;
        private int index;
        private int num;

        public MyClickListener(ImageData imageData, int index, int num) {
            this.imageData = imageData;
            this.index = index;
            this.num = num;
        }

        @Override
        public void onClick(View v) {
            if (mTvAdaptation != null && mTvAdaptation.isConnected()) {
                VibratorUtil.getInstance(mContext).vibrate();
                int i = 0;
                // Adds up the sizes of all picture rows before this one to get the flat index;
                // header rows have no entry and add nothing. With months of 7 and 6 pictures, row
                // 5 column 1 gives 3+3+1 = 7, plus 1 is 8, which is the second picture of the
                // second month.
                for (int j = 0; j < index; j++) {
                    if (positionPictureMap.get(j) != null) {
                        i += ((List<ImageData>)positionPictureMap.get(j)).size();
                    }
                }
                mTvAdaptation.setImageDataPosition(i + num);
                // Uses the same row-times-3-plus-column encoding that getView decodes to show the
                // progress circle.
                pictureAdapter.setIndex((index * 3) + num);
                // Pushes with arguments "1" and 0, the picture title, and a URI built from the
                // device's local IP address and the adaptation's service port. It also passes the
                // "devSN" preference from file "SP", falling back to "historyUser".
                mTvAdaptation
                        .skyPushMedia(
                                String.valueOf(1),
                                0,
                                imageData.tittle,
                                imageData.getURI(CommonUtil
                                        .getLocaleAddress(mContext)
                                        .getHostAddress(), mTvAdaptation
                                        .getServicePort()), mContext
                                        .getSharedPreferences("SP", 0)
                                        .getString("devSN", "historyUser"));
            } else {
                // When TVAdaptation is null or not connected, the tap opens ConnectActivity
                // instead and no cell is highlighted.
                Intent intent = new Intent(mContext, ConnectActivity.class);
                mContext.startActivity(intent);
            }
        }

    }
}
