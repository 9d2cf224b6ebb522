/*
 * On the first global layout, copies the view's width and height into both the surface and show
 * sizes, then unregisters itself so later layouts leave them alone; mouse mode maps touches with
 * these sizes.
 */
package com.vallelin.lianzi.view;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final TelecontrollerView telecontrollerView;
	
	LayoutListener(TelecontrollerView telecontrollerView){
		this.telecontrollerView = telecontrollerView;
		
	}

	@Override
	public void onGlobalLayout() {
		
		telecontrollerView.surfaceWidth = telecontrollerView.getWidth();
		telecontrollerView.showWidth = telecontrollerView.surfaceWidth;
		telecontrollerView.surfaceHeight = telecontrollerView.getHeight();
		telecontrollerView.showHeight = telecontrollerView.surfaceHeight;
		
		telecontrollerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
