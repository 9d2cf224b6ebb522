/*
 * Runs on a thread from startCompute and polls, without sleeping, coordinates written by the touch
 * handler. The loop ends when stopCompute clears isNeedCompute, either from the touch side or here
 * once the center is found. The center is posted as message 1 so the handler's thread draws it.
 */
package com.vallelin.lianzi.view;

// Waits for the finger to leave the 100px circle around the press point and
// come back; then the center of the tracked points becomes the shuttle center.
class ComputeRunnable implements Runnable {
	
	final TelecontrollerView telecontrollerView;

	ComputeRunnable(TelecontrollerView telecontrollerView){
		this.telecontrollerView = telecontrollerView;
	}
	
	@Override
	public void run() {
		double currentDistance;
		int numPoint;

		while (telecontrollerView.isNeedCompute) {
			if (!telecontrollerView.isMoveOut) {
				currentDistance = Math.pow(telecontrollerView.moveX- telecontrollerView.downX, 2)+ Math.pow(telecontrollerView.moveY- telecontrollerView.downY, 2);

				// Squared distances avoid a square root: a finger at (60, 80) from the press gives
				// 10000, not above 10000, so it is still inside.
				if (currentDistance > Math.pow(100, 2)) {
					telecontrollerView.isMoveOut = true;
				}
			} else {
				currentDistance = Math.pow(telecontrollerView.moveX- telecontrollerView.downX, 2)+ Math.pow(telecontrollerView.moveY- telecontrollerView.downY, 2);

				if (currentDistance < Math.pow(100, 2)) {
					numPoint = telecontrollerView.pointList.size();

					telecontrollerView.centerX = 0;
					telecontrollerView.centerY = 0;

					for (int i = 0; i < numPoint; i++) {
						telecontrollerView.centerX += ((TelecontrollerView.TouchPoint) telecontrollerView.pointList.get(i)).x;
						telecontrollerView.centerY += ((TelecontrollerView.TouchPoint) telecontrollerView.pointList.get(i)).y;
					}

					telecontrollerView.centerX = telecontrollerView.centerX/ numPoint;
					telecontrollerView.centerY = telecontrollerView.centerY/ numPoint;

					telecontrollerView.post.sendEmptyMessage(1);

					// From here the touch handler routes moves to shuttle instead of starting the
					// repeating arrow.
					telecontrollerView.isShuttleMode = true;

					telecontrollerView.stopCompute();
					break;
				}
			}
		}
	}

}
