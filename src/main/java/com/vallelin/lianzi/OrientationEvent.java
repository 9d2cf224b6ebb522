/*
 * Forwards each orientation reading from Android's OrientationEventListener to one optional
 * OrientataionListener and drops readings while none is set. As with any OrientationEventListener,
 * readings arrive only after enable() is called.
 */
package com.vallelin.lianzi;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationEvent extends OrientationEventListener {
	private static final String TAG = "OrientationEvent";
	private OrientataionListener listner = null; 
	public OrientationEvent(Context context, int rate) {
		super(context, rate);

	}

	public OrientationEvent(Context context) {
		super(context);

	}

	public interface OrientataionListener{
		public void onOrientationChanged(int orientation) ;
	}
	
	public void setOrientataionListener(OrientataionListener listner){
		this.listner = listner ;
	}
	@Override
	public void onOrientationChanged(int orientation) {

		if (listner != null){
			listner.onOrientationChanged(orientation);
		}
	}

}
