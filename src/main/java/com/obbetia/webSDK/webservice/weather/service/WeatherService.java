package com.obbetia.webSDK.webservice.weather.service;

import com.obbetia.webSDK.webservice.base.BaseService;

/**
 * Weather calls on the "weather" namespace, Weather controller.
 */
public class WeatherService extends BaseService {
	private static String FUNCION_NAME_SPACE = "weather";
	private static String CONTROLLER_NAME = "Weather";

	public WeatherService(String baseUrl) {
		super(baseUrl, FUNCION_NAME_SPACE, CONTROLLER_NAME);
	}
}
