package com.obbetia.webSDK.webservice.base;

import com.obbetia.webSDK.webservice.RestClient;

/**
 * A web SDK service: calls go to the gateway at entryPoint as "namespace/controller/action".
 */
public class BaseService extends RestClient {

	public BaseService(String entryPoint, String namespace, String controller) {
		super(entryPoint, namespace, controller);
	}
}
