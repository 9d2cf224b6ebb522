package com.obbetia.framework.skysdk.ipc;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stand-in for the TV framework's command address "scheme://package/service?cmd=NAME": it parses
 * the address and refuses one without a command.
 */
public class SkyCmdURI {
	private final URI uri;

	public static class SkyCmdPathErrorException extends Exception {
		public SkyCmdPathErrorException(String message) {
			super(message);
		}
	}

	public SkyCmdURI(String address) throws URISyntaxException, SkyCmdPathErrorException {
		uri = new URI(address);
		if (uri.getRawQuery() == null || !uri.getRawQuery().startsWith("cmd=")) {
			throw new SkyCmdPathErrorException("no cmd in " + address);
		}
	}

	@Override
	public String toString() {
		return uri.toString();
	}
}
