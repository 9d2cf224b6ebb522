/*
 * Manual driver for ThridPartyService. Each static method repeats the same setup: it builds a
 * RestClient for an entry point, sets a session, and gets the service from WebComplexFactory. It
 * then calls one service method with fixed dates or values and prints the result. Any exception,
 * including an empty result list, is caught and its stack trace printed.
 */
package com.obbetia.webSDK.webservice.thridParty;

import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.utils.EntryPointEnum;
import com.obbetia.webSDK.webservice.RestClient;

import java.util.List;

public class test{

	public static void main(String args[]){
		
		// Only this one check runs; to exercise another, change the call here.
		testdelRunNumber();
		
	}

   public static void testInsertSleepStatus(){
	   
		RestClient restclient = new RestClient(EntryPointEnum.dev
				.toString(), "appstore", "");
		// The session must be set before the factory hands out the service, as in the service's
		// own main.
		RestClient.setSession("YOUR_SESSION_ID-forold");
		WebComplexFactory wcf = WebComplexFactory
				.getInstance(EntryPointEnum.dev);
		ThridPartyService classinstance = (ThridPartyService)wcf.getClassInstance(ThridPartyService.class.getName());
		try {
			// The sleep status is sent as a literal Chinese string, with the same date for start
			// and end.
			String domains = classinstance.InsertSleepStatus("2014-02-04","2014-02-04","浅睡");
      System.out.print(domains);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	   
   }
   
   public static void testdelRunNumber(){
	   
		RestClient restclient = new RestClient(EntryPointEnum.dev
				.toString(), "appstore", "");
		RestClient.setSession("YOUR_SESSION_ID-forold");
		WebComplexFactory wcf = WebComplexFactory
				.getInstance(EntryPointEnum.dev);
		ThridPartyService classinstance = (ThridPartyService)wcf.getClassInstance(ThridPartyService.class.getName());
		try {
			// Sends a single query date, and the reply string is printed without a line break.
			String domains = classinstance.delRunNumber("2014-02-04");
      System.out.print(domains);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	   
   }
	
   
   
   public static void testgetData(){
	   
	   
		RestClient restclient = new RestClient(
				EntryPointEnum.dev.toString(), "appstore", "");
		RestClient.setSession("YOUR_SESSION_ID-forold");
		WebComplexFactory wcf = WebComplexFactory
				.getInstance(EntryPointEnum.dev);
		ThridPartyService classinstance = (ThridPartyService) wcf
				.getClassInstance(ThridPartyService.class.getName());
		try {
			// Queries a range spanning several years and prints only the first record's date.
			List<ThridPartyDomain> domains = classinstance.getData("2012-02-04","2015-02-04");
		// On an empty list, get(0) throws IndexOutOfBoundsException; the catch below prints it
		// instead of failing.
		System.out.println(domains.get(0).record_date);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	   
   }
	
   public static void testgetMaxHealthInfoList(){
		RestClient restclient = new RestClient(EntryPointEnum.dev
				.toString(), "appstore", "");
		RestClient.setSession("YOUR_SESSION_ID-forold");
		WebComplexFactory wcf = WebComplexFactory
				.getInstance(EntryPointEnum.dev);
		ThridPartyService classinstance = (ThridPartyService)wcf.getClassInstance(ThridPartyService.class.getName());
		try {
			// The bounds cover one whole day, from 00:00:00 to 23:59:59, as full timestamps.
			List<ThridPartyDomain> single = classinstance.getMaxHealthInfoList("2014-02-04 00:00:00","2014-02-04 23:59:59");
			System.out.println(single.get(0).exercise_number);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
   }
	
public static void testgetMaxRunNumber(){
	   
		RestClient restclient = new RestClient(EntryPointEnum.dev
				.toString(), "appstore", "");
		RestClient.setSession("YOUR_SESSION_ID-forold");
		WebComplexFactory wcf = WebComplexFactory
				.getInstance(EntryPointEnum.dev);
		ThridPartyService classinstance = (ThridPartyService)wcf.getClassInstance(ThridPartyService.class.getName());
		try {
			// Calls the capitalised GetMaxRunNumber, which keeps that exact name on the service.
			List<ThridPartyDomain> maxrun = classinstance.GetMaxRunNumber("2014-02-04 00:00:00","2014-02-04 23:59:59");
			System.out.println(maxrun.get(0).exercise_number);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	   
}

public static void testgetRunNumber(){
	
	
	RestClient restclient = new RestClient(EntryPointEnum.dev
			.toString(), "appstore", "");
	RestClient.setSession("YOUR_SESSION_ID-forold");
	WebComplexFactory wcf = WebComplexFactory
			.getInstance(EntryPointEnum.dev);
	ThridPartyService classinstance = (ThridPartyService)wcf.getClassInstance(ThridPartyService.class.getName());
	try {
		List<ThridPartyDomain> number = classinstance.getRunNumber("2013-01-01 00:00:00","2013-01-01 23:59:59");

		for (int i = 0; i < number.size(); i++) {

			// print adds no separator, so the record times of all rows run together on one line.
			System.out.print(number.get(i).record_time);

		}		
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	
}

public static void testgetSleepStatus(){
	
	// Unlike the other checks, this one targets the skyTvos entry point, for both the client and
	// the factory.
	RestClient restclient = new RestClient(
			EntryPointEnum.skyTvos.toString(), "appstore", "");
	RestClient.setSession("YOUR_SESSION_ID-forold");
	WebComplexFactory wcf = WebComplexFactory
			.getInstance(EntryPointEnum.skyTvos);
	ThridPartyService classinstance = (ThridPartyService) wcf
			.getClassInstance(ThridPartyService.class.getName());
	try {
		List<ThridPartyDomain> sleep = classinstance.getSleepStatus("2014-03-12");
		for (int i = 0; i < sleep.size(); i++) {
			System.out.println(sleep.get(i).sleep_status);
			System.out.println(sleep.get(i).start_time);
			System.out.println(sleep.get(i).end_time);	
			
			
		}
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	
}

public static void testgetSumRunNumber(){
	
	RestClient restclient = new RestClient(EntryPointEnum.dev
			.toString(), "appstore", "");
	RestClient.setSession("YOUR_SESSION_ID-forold");
	WebComplexFactory wcf = WebComplexFactory
			.getInstance(EntryPointEnum.dev);
	ThridPartyService classinstance = (ThridPartyService)wcf.getClassInstance(ThridPartyService.class.getName());
	try {
		// Passes a date without a time part and reads the summed field from the first row.
		List<ThridPartyDomain> sumrun = classinstance.getSumRunNumber("2013-01-01");
		System.out.println(sumrun.get(0).sum_exercise_number);
		
	} catch (Exception e) {
		e.printStackTrace();
	}	
}

public static void testinsertData(){
	
	RestClient restclient = new RestClient(EntryPointEnum.dev
			.toString(), "appstore", "");
	RestClient.setSession("YOUR_SESSION_ID-forold");
	WebComplexFactory wcf = WebComplexFactory
			.getInstance(EntryPointEnum.dev);
	ThridPartyService classinstance = (ThridPartyService)wcf.getClassInstance(ThridPartyService.class.getName());
	try {
		// Uses "1" for every text field, so the call exercises the request path rather than
		// realistic data.
		String msg = classinstance.insertData("1","1", 1,"1","2013-02-12");
		System.out.println(msg);
		
	} catch (Exception e) {
		e.printStackTrace();
	}
}
	
	public static void testinsertRunNumber(){
		
		RestClient restclient = new RestClient(EntryPointEnum.dev
				.toString(), "appstore", "");
		RestClient.setSession("YOUR_SESSION_ID-forold");
		WebComplexFactory wcf = WebComplexFactory
				.getInstance(EntryPointEnum.dev);
		ThridPartyService classinstance = (ThridPartyService)wcf.getClassInstance(ThridPartyService.class.getName());
		try {
			// Goes through ReplaceRunNumber on the server, with a count of 10.
			String msg = classinstance.insertRunNumber("2014-02-04 00:00:00",10);
			System.out.println(msg);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
