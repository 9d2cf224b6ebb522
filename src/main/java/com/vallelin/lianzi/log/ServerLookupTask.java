/*
 * Runs one address lookup; a reply such as "h:7000" sets host h and port 7000 in LogPackImpl and
 * sets hasGet. An empty host or a port that is not positive, including a reply without a colon,
 * changes nothing.
 */
package com.vallelin.lianzi.log;

import com.vallelin.lianzi.MainActivity;

class ServerLookupTask implements Runnable {
	final LogPackImpl owner;

	ServerLookupTask(LogPackImpl logPackImpl) {
		super();
		this.owner = logPackImpl;
	}

	public void run() {
		String serverIp = LogServer.getInstace().getServer(
				new LogServerParams(LogPackImpl.SVC_TYPE, MainActivity.phoneUuid));
		if (null != serverIp) {
			String[] sIp = serverIp.split(":");
			int port = 0;

			if (sIp != null && sIp.length >= 2) {
				port = LogPackImpl.pasreInt(sIp[1]);
			}

			if (sIp[0] != null && !sIp[0].equals("") && port > 0) {
				LogPackImpl.SERVER_IP = sIp[0];
				LogPackImpl.SERVER_PORT = port;
				LogPackImpl.hasGet = true;
			}
		}
	}
}
