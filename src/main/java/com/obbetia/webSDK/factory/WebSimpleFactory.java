/*
 * Holds one process-wide factory whose base address is an entry point plus "/Framework/tvos/", and
 * creates service clients by passing that base string to each client's constructor. Whichever
 * getInstance overload runs first fixes the address; the no-argument form uses
 * EntryPointEnum.beta. Later calls with a different entry point still return that first instance.
 * Each create method returns a new client on every call.
 */
package com.obbetia.webSDK.factory;

import com.obbetia.webSDK.utils.EntryPointEnum;
import com.obbetia.webSDK.webservice.appstore.AppStoreService;
import com.obbetia.webSDK.webservice.member.HistoryService;
import com.obbetia.webSDK.webservice.member.Member;
import com.obbetia.webSDK.webservice.sns.service.SnsService;
import com.obbetia.webSDK.webservice.thridParty.ThridPartyService;
import com.obbetia.webSDK.webservice.upgrade.UpgradeService;
import com.obbetia.webSDK.webservice.user.KuaipanToken;
import com.obbetia.webSDK.webservice.user.SkyUserService;
import com.obbetia.webSDK.webservice.user.UserService;
import com.obbetia.webSDK.webservice.user.UserThirdPartyService;
import com.obbetia.webSDK.webservice.weather.service.WeatherService;

public class WebSimpleFactory {
	private static WebSimpleFactory instance = null;
	/**
	 * Both constructors overwrite this initial value, so it never serves as the base address.
	 */
	private String entryPointStr = "dev.tvos.skysrt.com";
	private String folder = "/Framework/tvos/";

	private WebSimpleFactory(EntryPointEnum epe) {
		entryPointStr = epe.entryPoint() + folder;
	}

	private WebSimpleFactory(String entryPoint) {
		entryPointStr = entryPoint + folder;
	}

	public static WebSimpleFactory getInstance() {
		if (instance == null) {
			instance = new WebSimpleFactory(EntryPointEnum.beta);
		}
		return instance;
	}

	public static WebSimpleFactory getInstance(EntryPointEnum epe) {
		if (instance == null) {
			instance = new WebSimpleFactory(epe);
		}
		return instance;
	}

	/**
	 * For example, a first call getInstance("a") sets the base to "a/Framework/tvos/", and a later
	 * getInstance(EntryPointEnum.beta) returns that same factory.
	 */
	public static WebSimpleFactory getInstance(String entryPoint) {
		if (instance == null) {
			instance = new WebSimpleFactory(entryPoint);
		}
		return instance;
	}

	public AppStoreService createAppStoreService() {
		return new AppStoreService(this.entryPointStr);
	}

	public HistoryService createHistoryService() {
		return new HistoryService(this.entryPointStr);
	}

	public KuaipanToken createKuaipanService() {
		return new KuaipanToken(this.entryPointStr);
	}

	public Member createMemberService() {
		return new Member(this.entryPointStr);
	}

	public SkyUserService createSkyUserService() {
		return new SkyUserService(this.entryPointStr);
	}

	public SnsService createSnsService() {
		return new SnsService(this.entryPointStr);
	}
	
	/**
	 * setSession is invoked on the SnsService class, not on the new object, after the client is
	 * built.
	 */
	public SnsService createSnsService(String session) {
		SnsService sns = new SnsService(this.entryPointStr);
		SnsService.setSession(session);
		return sns;
	}

	public ThridPartyService createThridPartyService() {
		return new ThridPartyService(this.entryPointStr);
	}

	public UpgradeService createUpgradeService() {
		return new UpgradeService(this.entryPointStr);
	}

	public UserService createUserService() {
		return new UserService(this.entryPointStr);
	}

	public UserThirdPartyService createUserThirdPartyService() {
		return new UserThirdPartyService(this.entryPointStr);
	}

	public WeatherService createWeatherService() {
		return new WeatherService(this.entryPointStr);
	}
}
