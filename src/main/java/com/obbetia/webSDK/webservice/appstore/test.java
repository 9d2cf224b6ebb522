/*
 * Runs manual checks of AppStoreService against the dev entry point and prints selected fields.
 * Each test builds a RestClient, sets a session on it, gets the service from the factory by class
 * name, then calls one method. Any exception is caught and printed, so no test ever throws. main
 * runs only the upgrade check.
 */
package com.obbetia.webSDK.webservice.appstore;

import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.utils.EntryPointEnum;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.ResultList;

import java.util.List;

public class test {

	public static void main(String[] args) {
		// The other three tests run only when called here.
		testgetAppUpgrade();

	}

	public static void testgetAppUpgrade() {
		RestClient rs = new RestClient(EntryPointEnum.dev.toString(), "appstore", "");
		// setSession is static, as AdvertiseService's call through the class shows, so calling it
		// through rs sets the shared session.
		rs.setSession("SESSION_ID_PLACEHOLDER");
		AppStoreService obj = (AppStoreService) WebComplexFactory.getInstance(EntryPointEnum.dev)
				.getClassInstance(AppStoreService.class.getName());
		try {
			// The argument is a JSON array holding one object with bag_name, version_id and
			// product_id.
			String ss = "[{\"bag_name\":\"com.orgcent.imagescanner2\",\"version_id\":\"0\",\"product_id\":\"5271\"}]";
			List lis = obj.getAppUpgrade(ss);
			for (int i = 0; i < lis.size(); i++) {
				System.out.println(((AppStoreDomain) lis.get(i)).product_name);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void testgetAppstoreFace() {
		RestClient rs = new RestClient(EntryPointEnum.dev.toString(), "appstore", "");
		rs.setSession("SESSION_ID_PLACEHOLDER");
		AppStoreService obj = (AppStoreService) WebComplexFactory.getInstance(EntryPointEnum.dev)
				.getClassInstance(AppStoreService.class.getName());
		try {

			AppStoreDomain app = obj.getAppstoreFace();

			System.out.println(app.pic_url);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void testgetRelatedApp() {
		RestClient rs = new RestClient(EntryPointEnum.dev.toString(), "appstore", "");
		rs.setSession("SESSION_ID_PLACEHOLDER");
		AppStoreService obj = (AppStoreService) WebComplexFactory.getInstance(EntryPointEnum.dev)
				.getClassInstance(AppStoreService.class.getName());
		try {

			ResultList rel = obj.getRelatedApp("5271", 0, 10);
			System.out.println(rel.total);
			// getObjects is called again for each field, and the first element must be a
			// HotAppDomain for the cast to work.
			System.out.println(((HotAppDomain)rel.getObjects().get(0)).contentType);
			System.out.println(((HotAppDomain)rel.getObjects().get(0)).product_id);
			System.out.println(((HotAppDomain)rel.getObjects().get(0)).product_name);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void testlistCategory(){
		RestClient rs = new RestClient(EntryPointEnum.dev.toString(), "appstore", "");
		rs.setSession("SESSION_ID_PLACEHOLDER");
		AppStoreService obj = (AppStoreService) WebComplexFactory.getInstance(EntryPointEnum.dev)
				.getClassInstance(AppStoreService.class.getName());
		try {
			List lis=obj.listCategory();
			for(int i=0;i<lis.size();i++){
				System.out.println(((CategoryDomain)lis.get(i)).product_type_name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
