/*
 * Binder handed to bound clients so they can reach the TVAdaptation given at construction,
 * returned unchanged by its getter.
 */
package com.vallelin.lianzi.service.Binder;

import android.os.Binder;

import com.vallelin.lianzi.adaptation.TVAdaptation;

public class MainServiceBinder extends Binder{

	
	private TVAdaptation mTVAdaptation;
	
	public MainServiceBinder(TVAdaptation adaptation){
		this.mTVAdaptation = adaptation;
	}
	
	public TVAdaptation getTVOperation(){
		return mTVAdaptation;
	}
}
