package com.obbetia.webSDK.webservice;

/**
 * An HTTP reply whose status is not a success: its status code, reason phrase and body.
 */
public class HttpException extends Exception {
	public int statusCode;
	public String reasonPhrase;
	public String message;

	public HttpException(int statusCode, String reasonPhrase, String message) {
		super(statusCode + " " + reasonPhrase);
		this.statusCode = statusCode;
		this.reasonPhrase = reasonPhrase;
		this.message = message;
	}
}
