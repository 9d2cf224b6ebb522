/*
 * Runs on a thread started by each mouse-mode press. After 600 ms, if the finger has not moved and
 * the check still applies, it sets air-mouse mode and posts ACCESS_AIR_MOUSE (2) to the view's
 * handler.
 */
package com.vallelin.lianzi.view;

class CheckAirMouseRunnable implements Runnable {
	final TelecontrollerView telecontrollerView;
	
	CheckAirMouseRunnable(TelecontrollerView telecontrollerView){
		this.telecontrollerView = telecontrollerView;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(600);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (!telecontrollerView.isMouseMoved && telecontrollerView.isNeedCheckAir) {
			telecontrollerView.isAirMouse = true;
			telecontrollerView.post.sendEmptyMessage(2);
		}
	}

}
