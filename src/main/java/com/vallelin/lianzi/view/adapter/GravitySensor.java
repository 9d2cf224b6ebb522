/*
 * Turns accelerometer and gyroscope readings into calls on a TVAdaptation, and in car game mode
 * rotates a game image to follow the device's tilt. getorientation derives a tilt angle in degrees
 * from the acceleration vector, and that angle picks how the axes are swapped before they are
 * forwarded. For rotation, the sensor callback posts the angle to the Rotate handler, which draws
 * a rotated copy of the cached bitmap. setGameType or initGameView must run first, since they
 * create the handler and load the bitmap.
 */
package com.vallelin.lianzi.view.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;

public class GravitySensor implements SensorEventListener {
	
	public static final int TYPE_NONE=0;
	public static final int TYPE_CAR=1;
	private int gameType=TYPE_NONE;
	private Context mContext;
	private View gameView;
	
	private TVAdaptation mTVAdaptation;
	
	public void setTvAdaptation(TVAdaptation mTVAdaptation) {
		this.mTVAdaptation = mTVAdaptation;
	}

	public GravitySensor(Context context,View view) {
		this.mContext=context;
		gameView=view;
		gameImage=(ImageView) gameView.findViewById(R.id.img_tv_cs);
	}
	
	private Rotate rotate=null;
	private final int ROTATE_CHANGE = 0;
	Matrix matrix = new Matrix();  
    Bitmap bitmap; 
    ImageView gameImage;
	 /**
	  * Returns 0 when the device lies nearly flat, that is when z squared exceeds four times the
	  * sum of x squared and y squared. Otherwise the angle is converted from radians to degrees
	  * and brought into the range 0 to 359: readings (0, 9.8, 0) give 0, and (9.8, 0, 0) give 90 -
	  * 180 = -90, which wraps to 270.
	  */
	 private int getorientation(SensorEvent event) {  
	        final int min_match = 4;  
	        float[] values = event.values;  
	        int ret = 0;  
	        float x = -values[0];  
	        float y = -values[1];  
	        float z = -values[2];  

	  
	        if ((x * x + y * y) * min_match >= z * z) {  
	            float angle = (float) Math.atan2(-y, x);  
	            int oritation = 90 - Math.round(angle * 57.29578f);  
	  
	            while (oritation >= 360) {  
	                oritation -= 360;  
	            }  
	  
	            while (oritation < 0) {  
	                oritation += 360;  
	            }  
	            ret = oritation;  
	        }  
	  
	        return ret;  
	    }  
	 
	 private void initBitmap(){
		// The bitmap is cached once, and every rotation starts from this original, so angles never
		// add up.
		if (bitmap != null) return;
		bitmap = ((BitmapDrawable) gameImage
				.getDrawable()).getBitmap();
	 }
	public void initGameView(){
		
		switch (gameType) {
			case TYPE_NONE:
				rotate = null;
				gameView.setVisibility(View.GONE);
				break;
			case TYPE_CAR:
				rotate = new Rotate();
				gameView.setVisibility(View.VISIBLE);
				initBitmap();
				break;
			default:
				rotate = new Rotate();
				break;
		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
	
			// Each 90 degree sector swaps or negates the x and y values before forwarding. Exact
			// boundaries such as 45 or 0 fall through to the last branch, which forwards the
			// values unchanged.
			int ori = getorientation(event);
			if (ori > 45 && ori < 135) {
				if (null != mTVAdaptation) {
					mTVAdaptation.skySensor(event.sensor.getType(),
							event.values[1], event.values[0],
							event.values[2]);
				}
	
			} else if (ori > 135 && ori < 225) {
				if (null != mTVAdaptation) {
					mTVAdaptation.skySensor(event.sensor.getType(),
							-1 * event.values[0], event.values[1],
							event.values[2]);
				}
			} else if (ori > 225 && ori < 315) {
				if (null != mTVAdaptation) {
					mTVAdaptation.skySensor(event.sensor.getType(),
							-1 * event.values[1], event.values[0],
							event.values[2]);
				}
			} else if ((ori > 315 && ori < 360) || (ori > 0 && ori < 45)) {
				if (null != mTVAdaptation) {
					mTVAdaptation.skySensor(event.sensor.getType(),
							event.values[0], event.values[1], event.values[2]);
				}
			} else {
				if (null != mTVAdaptation) {
					mTVAdaptation.skySensor(event.sensor.getType(),
							event.values[0], event.values[1], event.values[2]);
				}
			}
			// A reading is skipped while a rotation still waits in the handler, so at most one is
			// queued.
			if(gameType==TYPE_NONE || rotate==null || rotate.hasMessages(ROTATE_CHANGE)){
				return;
			}
			float ori1=getorientation(event);
	        // In landscape the angle is shifted by a quarter turn, with the direction chosen by
	        // the sign of the x reading.
	        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	            if (event.values[0] > 0)
	            	ori1 += 90;
	            else
	            	ori1 -= 90;
	          
	        } 
		    Message m = new Message();
	  	    m.what = ROTATE_CHANGE;
	        Bundle b = new Bundle();
	        b.putFloat("rotate", ori1);
	        m.setData(b);
	        rotate.sendMessage(m);
		}
		
		 if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
			 if (null != mTVAdaptation) {
					mTVAdaptation.skySensor(event.sensor.getType(),
							event.values[0], event.values[1], event.values[2]);
				}
		 }
	}
	
	public void setGameType(int gameType) {
		this.gameType=gameType;
		initGameView();
	}

	/**
	 * Bound to the looper of the thread that created it in initGameView; each message reuses the
	 * shared matrix and creates a new filtered bitmap.
	 */
	public class Rotate extends Handler {
	 @Override  
	    public void handleMessage(Message msg) {  
	    Bundle b = msg.getData();  
	    switch(msg.what){  
	        case ROTATE_CHANGE:  
	            matrix.setRotate(b.getFloat("rotate"));  
	            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0,  
	            bitmap.getWidth(), bitmap.getHeight(), matrix, true);  
	            gameImage.setImageBitmap(rotated);  

	        break;  
	        default:  
	        break;  
	    }    
	 }
	}
}
