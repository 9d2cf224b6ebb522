/*
 * Builds a slide toggle switch from three stacked children: a red track, a slider image aligned to
 * the track's right edge, and a shadow on top. Touches on the track go through a GestureDetector,
 * where a single tap flips the state, a rightward fling turns it on and a leftward fling turns it
 * off. on and off slide the track and slider with fill-after translations and call the listener
 * only for user gestures. A state set before the first layout is only stored, and the first global
 * layout applies it without notifying, since the child widths the animations use are only known
 * then.
 */
package com.vallelin.lianzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vallelin.lianzi.R;

public class MySwitchButton extends RelativeLayout {
	
	/**
	 * Current state; the switch starts checked.
	 */
	boolean isChecked=true;
	/**
	 * Becomes true at the first global layout; setChecked checks it to choose between animating
	 * and just storing.
	 */
	boolean isLayout=false;
	
	private ImageView toggle;
	
	private LinearLayout mSwitchButtonRed;
	
	private OnCheckedChangeListener checkedChangeImpl;
	public MySwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public MySwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public MySwitchButton(Context context) {
		super(context);
		initView();
	}
	
	
	

	private void initView(){
		//设置手势
		gestureDetector=new GestureDetector(getContext(), switchGesture);
		
		//设置背景
		setBackgroundResource(R.drawable.switch_background);
		
		
		mSwitchButtonRed=new LinearLayout(getContext());
		mSwitchButtonRed.setBackgroundResource(R.drawable.switch_button_red);
		// The fixed id 100 lets the slider's ALIGN_RIGHT rule refer to this track.
		mSwitchButtonRed.setId(100);
		// Only the track listens for touches, so taps or flings elsewhere on the switch do
		// nothing.
		mSwitchButtonRed.setOnTouchListener(switchTouch);
		
		addView(mSwitchButtonRed);
		
		//设置toggle
		toggle=new ImageView(getContext());
		toggle.setImageResource(R.drawable.switch_slip);
		
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		//设置目标对齐方式
		params.addRule(RelativeLayout.ALIGN_RIGHT, 100);
		//设置偏移量
		toggle.setPadding(2, 0, 2, 0);
		// Aligned to the track's right edge, so the slider rests at the right when on and is
		// shifted left when off.
		addView(toggle,params);
		
		ImageView shadow=new ImageView(getContext());
		shadow.setImageResource(R.drawable.switch_shadow);
		// Added last, so the shadow is drawn above the track and slider.
		addView(shadow);
		
		//在布局完成后，更新开关状态，仅在第一次布局时调用
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// The listener stays registered, so this flag makes it act only on the first
				// layout pass.
				if(!isLayout){
					isLayout=true;
					if(!isChecked){
						off(true);
					}else{
						on(true);
					}
				}
				
			}
		});
		
		
	}
	
	private OnTouchListener switchTouch=new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			gestureDetector.onTouchEvent(event);
			// Returning true claims the whole touch sequence, so the detector also receives the
			// move and up events it needs for taps and flings.
			return true;
		}
	};
	
	GestureDetector gestureDetector;
	
	private GestureDetector.OnGestureListener switchGesture=new GestureDetector.OnGestureListener() {
		
		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			// A tap always flips the state and notifies the listener.
			if(isChecked)
				off(false);
			else
				on(false);

			return false;
		}
		
		@Override
		public void onShowPress(MotionEvent arg0) {
			
		}
		
		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent arg0) {
			
		}
		
		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
			// Direction comes from the x difference between the down and up events; a zero
			// difference, or a fling toward the current state, changes nothing.
			if(arg1.getX()-arg0.getX()>0){
				if(!isChecked){
					on(false);
				}			
			}else if(arg1.getX()-arg0.getX()<0){
				if(isChecked){
					off(false);
				}			
			}	
			return false;
		}
		
		@Override
		public boolean onDown(MotionEvent arg0) {
			return false;
		}
	};
	
	
	final void off(boolean isFirst){
		// The track moves 60 px further than the slider; with a 120 px track and a 50 px slider
		// the track ends at -130 and the slider at -70, and fill-after keeps both there.
		TranslateAnimation animRed=new TranslateAnimation(0, -(mSwitchButtonRed.getWidth()-toggle.getWidth()+60), 0, 0);
		TranslateAnimation animBtm=new TranslateAnimation(0, -(mSwitchButtonRed.getWidth()-toggle.getWidth()), 0, 0);
		animBtm.setDuration(300);
		animBtm.setFillAfter(true);
		animRed.setDuration(300);
		animRed.setFillAfter(true);
		mSwitchButtonRed.startAnimation(animRed);
		toggle.startAnimation(animBtm);				
		// Passing isFirst as true, as the layout listener and setChecked do, animates without
		// notifying the listener.
		isChecked=false;
		if(!isFirst){
			if(checkedChangeImpl!=null){
				checkedChangeImpl.checkedChange(this,isChecked);
			}
		}

	}
	
	final void on(boolean isFirst){
		// Mirrors off: the +60 animation goes to the track and the other to the slider, each
		// starting at its off offset and ending at 0, e.g. the track from -130 and the slider from
		// -70.
		TranslateAnimation animRed=new TranslateAnimation((mSwitchButtonRed.getWidth()-toggle.getWidth())*-1, 0, 0, 0);
		TranslateAnimation animBtm=new TranslateAnimation((mSwitchButtonRed.getWidth()-toggle.getWidth()+60)*-1, 0, 0, 0);
		animRed.setDuration(300);
		animRed.setFillAfter(true);	
		animBtm.setDuration(300);
		animBtm.setFillAfter(true);	
		mSwitchButtonRed.startAnimation(animBtm);
		toggle.startAnimation(animRed);
		isChecked=true;	
		if(!isFirst){
			if(checkedChangeImpl!=null){
				checkedChangeImpl.checkedChange(this,isChecked);
			}
		}
		
	}
	
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {

		if(isLayout){			
			// An unchanged value does nothing; a change animates with isFirst true, so the
			// listener is not told.
			if(this.isChecked!=isChecked){
				if(this.isChecked){
					off(true);					
				}else{
					on(true);
				}	
				this.isChecked=isChecked;
			}
		}else{
			// Before layout the widths are unknown, so the value is only stored for the first
			// layout pass to apply.
			this.isChecked = isChecked;
		}		
	}
	
	/**
	 * Holds a single listener, replacing any earlier one; with none set, changes go unreported.
	 */
	public void  setOnCheckedChangeListener(OnCheckedChangeListener listener){
		this.checkedChangeImpl=listener;
	}

	public interface OnCheckedChangeListener {
		
		public void checkedChange(View v, boolean isChecked);
		
	}

}
