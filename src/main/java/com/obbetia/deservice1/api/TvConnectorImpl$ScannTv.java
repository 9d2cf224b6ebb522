/*
 * Runnable that starts the connector's service client on the thread TvConnectorImpl.start creates
 * for each search.
 */
package com.obbetia.deservice1.api;

class TvConnectorImpl$ScannTv implements Runnable {
	final TvConnectorImpl outer;
	TvConnectorImpl$ScannTv(TvConnectorImpl tvconnectorimpl){
		super();
		outer=tvconnectorimpl;
	}
	@Override
	public void run() {
		outer.serviceClient.start();
	}
}
