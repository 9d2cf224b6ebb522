package com.obbetia.webSDK.webservice.user;

import com.obbetia.webSDK.webservice.base.BaseService;

/**
 * Third-party account calls on the "base/user" namespace, UserThirdParty controller.
 */
public class UserThirdPartyService extends BaseService {
	private static String FUNCION_NAME_SPACE = "base/user";
	private static String CONTROLLER_NAME = "UserThirdParty";

	public UserThirdPartyService(String baseUrl) {
		super(baseUrl, FUNCION_NAME_SPACE, CONTROLLER_NAME);
	}
}
