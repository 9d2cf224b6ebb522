/*
 * A ListView that works with rows able to show a right-hand panel. While the row set by
 * setCollectView has its right view visible, the list takes any touch outside that panel, hides
 * the panel and forgets the row; touches inside the panel pass through normally. Otherwise the
 * list sums horizontal and vertical movement since the last down. It stops intercepting once
 * horizontal movement exceeds vertical, which leaves horizontal swipes to the row.
 */
package com.vallelin.lianzi.EPG;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 实现listView条目向左滑动
 */
public class CollectListView extends ListView {

    public CollectListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public CollectListView(Context context) {
        super(context);
    }
    public CollectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private CollectView mView;

    /**
     * 判断触摸点是否落在子View的范围内
     */
    public boolean isTouchInChildView(ViewGroup root, View child, float x, float y) {
        int[] location = new int[2];
        child.getLocationInWindow(location);
        int[] location1 = new int[2];
        root.getLocationInWindow(location1);
        // Converts the root-local touch to window coordinates before a strict bounds test, so edge
        // points count as outside; e.g. root at (0,100) and touch (50,20) give (50,120), inside a
        // child at (40,110) sized 100 by 50.
        x = location1[0] + x;
        y = location1[1] + y;
        boolean isIn = (x > location[0] && x < (location[0] + child.getWidth())) && (y > location[1])
                && (y < (location[1] + child.getHeight()));
        return isIn;
    }
    
    /**
     * Movement summed since the last ACTION_DOWN, and the previous pointer position.
     */
    private float xDistance, yDistance, xLast, yLast;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean ret = false;
        if ((mView != null) && (mView.getRightView().getVisibility() == View.VISIBLE)) {
            if (isTouchInChildView(this, mView.getRightView(), event.getX(), event.getY())) {
                ret = super.onInterceptTouchEvent(event);
            } else {
                // Taking the event keeps the outside touch from reaching a row, so it only closes
                // the open panel.
                ret = true;
                mView.hideRightView();
                mView = null;
            }
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    xDistance = yDistance = 0f;
                    xLast = event.getX();
                    yLast = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float curX = event.getX();
                    final float curY = event.getY();
                    xDistance += Math.abs(curX - xLast);
                    yDistance += Math.abs(curY - yLast);
                    xLast = curX;
                    yLast = curY;
                    // Totals build up over all moves, e.g. moves of (10,3) then (2,8) give 12
                    // against 11, still horizontal, so the row keeps the gesture and super is
                    // skipped.
                    if(xDistance > yDistance){
                        //当是水平方向的时候
                        return false;
                    }
            }

            // Also reached for moves where vertical movement dominates, letting ListView decide
            // whether to start scrolling.
            ret = super.onInterceptTouchEvent(event);
        }
        return ret;
    }
    


    public void setCollectView(CollectView view) {
        // Set by the adapter listener wired in ChanelAsyncTask when a row opens its panel.
        mView = view;
    }






}
