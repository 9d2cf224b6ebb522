/*
 * Shows a fixed four-page pager with a row of dot indicators beneath it, laid over a tiled bitmap
 * background. initView inflates the frame layout, builds one dot per page into the bottom strip
 * and marks the first dot selected. It then attaches a page-change listener that moves the
 * selected dot, adds the inflated view, inserts the background beneath it and sets the adapter
 * last. The adapter inflates each page from a layout resource it finds by name from the page
 * position.
 */
package com.vallelin.lianzi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallelin.lianzi.R;

import java.util.ArrayList;

public class InfoView extends FrameLayout{
	
	Context mContext=null;
	
	
	/**
	 * Page layouts are looked up by this prefix plus position+1, so positions 0..3 load
	 * info_page_1..info_page_4.
	 */
	private final String LAYOUT_PREFFIX="info_page_";
	private final int PAGE_COUNT=4;
	/**
	 * Index of the dot currently drawn as selected; onPageSelected reads it to reset that dot
	 * before overwriting it.
	 */
	int witchPage=0;
	
	/**
	 * Raw list with one ImageView per page in page order, so a list index equals a pager position;
	 * entries are cast back to ImageView when used.
	 */
	ArrayList bottomImages=new ArrayList(PAGE_COUNT);

	
	public InfoView(Context context) {
		super(context);
		
		this.mContext=context;
		initView();

	}

	private void initView(){
		
		View v=((LayoutInflater)LayoutInflater.from(mContext)).inflate(R.layout.info_view, null);
		LinearLayout mbottom=(LinearLayout) v.findViewById(R.id.info_view_bottom);
		
		// Each dot is wrapped in its own LinearLayout, whose left, right and bottom padding spaces
		// the dots apart and lifts them off the bottom edge.
		for(int i=0;i<PAGE_COUNT;i++){			
			ImageView img=new ImageView(mContext);
			img.setImageResource(R.drawable.point);
			bottomImages.add(img);
			LinearLayout ll=new LinearLayout(mContext);

			ll.setPadding(getResources().getDimensionPixelSize(R.dimen.activity_screen_padding_lr), 0, getResources().getDimensionPixelSize(R.dimen.activity_screen_padding_lr), getResources().getDimensionPixelSize(R.dimen.activity_screen_padding_bottom));
			
			ll.addView(img);
			
			mbottom.addView(ll);
		}
		//默认是第一页
		if(bottomImages.size()>0)
			((ImageView)bottomImages.get(0)).setImageResource(R.drawable.point_sel);
		
		ViewPager mViewPager=(ViewPager) v.findViewById(R.id.info_view_viewpager);
		
		mViewPager.setBackgroundColor(Color.TRANSPARENT);
		
		// Moving from page 0 to page 2 resets dot 0 to the plain point, stores 2 in witchPage and
		// highlights dot 2.
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				((ImageView)bottomImages.get(witchPage)).setImageResource(R.drawable.point);
				witchPage=arg0;
				((ImageView)bottomImages.get(witchPage)).setImageResource(R.drawable.point_sel);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// The inflated layout is added first so that backView, added at index 0 afterwards, ends
		// up below it.
		addView(v);
		

		// backView is inserted before the inflated layout, so it is drawn behind it. Its bitmap is
		// tiled in both directions.
		View backView=new View(mContext);
		// The cast requires info_bg to resolve to a BitmapDrawable; the tile modes must be set on
		// it before it becomes the background.
		BitmapDrawable bd=(BitmapDrawable) getResources().getDrawable(R.drawable.info_bg);
		bd.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
		bd.setDither(true);
		backView.setBackgroundDrawable(bd);
		addView(backView, 0);
		
		// Set after the listener and dots exist, so page changes can always find their dots.
		mViewPager.setAdapter(new MyPagerAdapter());

	}
	
	public class MyPagerAdapter extends PagerAdapter {
        
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        
        @Override
        public int getCount() {
            // Fixed at PAGE_COUNT, which must match the number of dots built in initView.
            return PAGE_COUNT;
        }

        @Override
        public void destroyItem(View container, int position,
                Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            LayoutInflater mLayoutInflater=LayoutInflater.from(mContext);
            
            // A layout named with the prefix and position+1 must exist for every position from 0
            // to PAGE_COUNT-1.
            View mView=mLayoutInflater.inflate(mContext.getResources().getIdentifier(LAYOUT_PREFFIX+String.valueOf(position+1), "layout", mContext.getPackageName()), null);
            
            ((ViewPager) container).addView(mView);
            // The inflated view itself is the key object, which isViewFromObject matches against
            // the page view by identity.
            return mView;
        }
	}
	
}
