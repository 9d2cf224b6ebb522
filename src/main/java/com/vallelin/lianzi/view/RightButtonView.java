/*
 * Lays out a left and a right child side by side and slides the right child in from the right edge
 * by narrowing the left child. onMeasure gives the left child the container width minus
 * rightShowWidth and gives the right child its own natural width. onLayout then places the left
 * child at x 0 and the right child straight after it, both centred vertically. showRight and
 * hideRight either set rightShowWidth at once or start the Scroller. computeScroll copies the
 * Scroller position into rightShowWidth on each draw, re-running measure and layout until the
 * scroll ends.
 */
package com.vallelin.lianzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class RightButtonView extends ViewGroup {
	
	private Context mContext;
	//用于计算Scroll的类
	private Scroller mScroller;
	private View mLeft;
	private View mRight;
	/**
	 * Natural width of the right child from the last measure pass; it is both the full slide
	 * distance and, in milliseconds, the animation duration, so an 80 px child slides in 80 ms.
	 */
	private int rightWidth;
	//右侧滑动显示的距离
	private int rightShowWidth = 0;
	public RightButtonView(Context context) {
		super(context);
		init(context);
	}
	public RightButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RightButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init (Context context){
		mContext = context;
		mScroller = new Scroller(mContext);
	}

	/**
	 * The framework calls this while drawing; requestLayout leads to another measure, layout and
	 * draw, so each frame steps the scroll until computeScrollOffset returns false.
	 */
	@Override
	public void computeScroll() {
		//如果计算结果为true，那么的确进行了滚动操作，否则滚动完成
		if(mScroller.computeScrollOffset()){
			rightShowWidth = mScroller.getCurrX();
			requestLayout();
		}
	}
	
	/**
	 * 隐藏右侧部分
	 * @param IsAnimation
	 */
	public void hideRight (boolean IsAnimation){
		if(IsAnimation){
			// Runs from rightWidth down to 0; postInvalidate triggers the first draw, which calls
			// computeScroll. Before any measure pass rightWidth is 0 and nothing moves.
			mScroller.startScroll(rightWidth, 0, - rightWidth, 0, rightWidth);
			postInvalidate();
		}else{
			rightShowWidth = 0;
			requestLayout();
		}
	}

	/**
	 * Positions come from the LayoutParams sizes that onMeasure wrote. Example: width 300 and a
	 * right child 80 wide, fully shown: left spans 0..220 and right 220..300; hidden, the left
	 * spans 0..300 and the right sits at 300..380, beyond the container.
	 */
	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		final int height = getMeasuredHeight();
		int left_width = 0;

		if (mLeft != null) {
			LayoutParams leftLP = mLeft.getLayoutParams();
			left_width = leftLP.width;
			mLeft.layout(0, (height - leftLP.height) / 2, leftLP.width, height / 2 + leftLP.height / 2);
		}
		if (mRight != null) {
			LayoutParams rightLP = mRight.getLayoutParams();
			mRight.layout(left_width, (height - rightLP.height) / 2, left_width + rightLP.width, height / 2 + rightLP.height / 2);
		}
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// When the parent gave no height, 10000 serves as the AT_MOST cap so the children below
		// can still pick their own heights.
		if (height == 0) {
			height = 10000;
		}
		int max_height = 0;

		if (mRight != null) {
			mRight.measure(
					MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			// The measured size is written back into the right child's LayoutParams, which
			// onLayout reads instead of the measured values.
			rightWidth = mRight.getMeasuredWidth();
			LayoutParams rightLP = mRight.getLayoutParams();
			if (rightLP == null) {
				rightLP = new LayoutParams(rightWidth, mRight.getMeasuredHeight());
			} else {
				rightLP.width = rightWidth;
				rightLP.height = mRight.getMeasuredHeight();
			}
			mRight.setLayoutParams(rightLP);

			if (max_height < rightLP.height) {
				max_height = rightLP.height;
			}
		}

		if (mLeft != null) {
			// The left width shrinks as rightShowWidth grows, and its LayoutParams width is forced
			// to this value even if the child measured narrower.
			int left_width = width - rightShowWidth;
			mLeft.measure(
					MeasureSpec.makeMeasureSpec(left_width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			LayoutParams leftLP = mLeft.getLayoutParams();
			if (leftLP == null) {
				leftLP = new LayoutParams(left_width, mLeft.getMeasuredHeight());
			} else {
				leftLP.width = left_width;
				leftLP.height = mLeft.getMeasuredHeight();
			}
			mLeft.setLayoutParams(leftLP);

			if (max_height < leftLP.height) {
				max_height = leftLP.height;
			}
		}
		// Keeps the parent-given width but takes the taller child's height; with no children the
		// height is 0.
		setMeasuredDimension(width, max_height);
		
	}
	
	/**
	 * The old child is removed first so the container holds at most one view through this setter.
	 */
	public void setLeftView (View view){
		if(mLeft != null){
			removeView(mLeft);
		}
		mLeft = view;
		addView(mLeft);
		requestLayout();
	}
	
	public void setRightView (View view){
		if(mRight != null){
			removeView(mRight);
		}
		mRight = view;
		addView(mRight);
		requestLayout();
	}
	
	/**
	 * 显示右侧部分
	 * @param IsAnimation
	 */
	public void showRight(boolean IsAnimation){
		if(IsAnimation){
			// Scrolls from 0 to rightWidth using the same timing as hideRight.
			mScroller.startScroll(0, 0, rightWidth, 0, rightWidth);
			postInvalidate();
		}else{
			rightShowWidth = rightWidth;
			requestLayout();
		}
		
	}
}
