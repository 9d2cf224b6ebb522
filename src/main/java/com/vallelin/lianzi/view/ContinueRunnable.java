/*
 * Sends the view's current arrow key on its own thread, first at once and then every 600 ms, until
 * iscontinueDirection is cleared; the clear takes effect after the current sleep.
 */
package com.vallelin.lianzi.view;

class ContinueRunnable implements Runnable {
	
	final TelecontrollerView telecontrollerView;
	
	ContinueRunnable(TelecontrollerView telecontrollerView){
		this.telecontrollerView = telecontrollerView;
	}

	@Override
	public void run() {

		while (telecontrollerView.iscontinueDirection) {
			telecontrollerView.sendDirection();
			
			try {
				Thread.sleep(600);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

}
