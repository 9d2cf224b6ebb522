/*
 * Runs LogPackImpl.submit for one copied packet, so sending happens off the caller's thread.
 */
package com.vallelin.lianzi.log;

class SubmitTask implements Runnable {
	final LogPackImpl owner;
	final LogPackByte pack;

	SubmitTask(LogPackImpl logPackImpl, LogPackByte logPackByte) {
		super();
		this.owner = logPackImpl;
		this.pack = logPackByte;
	}

	public void run() {
		owner.submit(pack);
	}
}
