/*
 * Checks that usage records sent through LogSubmitUtil reach WebStandIn's log server. Setup points
 * the app's settings at the server and clears the cached lookup. The test sends a hit record, then
 * an app-start record, and waits for each one. It then checks the lookup's query fields and the
 * hit record's decoded fields.
 */
package com.vallelin.lianzi.log;

import com.vallelin.lianzi.MainActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;

/** Usage statistics reach the log server: the address lookup over HTTP, the records over TCP. */
@RunWith(RobolectricTestRunner.class)
public class UsageStatisticsTest {
	private WebStandIn web;

	@Before
	public void start() throws Exception {
		web = WebStandIn.start();
		web.pointSettingsHere();
		LogPackImpl.hasGet = false; // a lookup of an earlier test would point at its stand-in
		MainActivity.phoneUuid = "phone-1";
	}

	@After
	public void stop() {
		web.stop();
	}

	@Test
	public void recordsAreDecodedByTheLogServer() throws Exception {
		LogSubmitUtil.DPHitLog("phone-1", "aa:bb", 2, "mouse", 1);
		waitFor(1);
		LogSubmitUtil.DPAppStartLog("phone-1", "1.2");
		waitFor(2);

		assertEquals("phone-1", web.logLookups.get(0).get("deviceid"));
		assertEquals("100", web.logLookups.get(0).get("svctype"));
		// The two records may arrive in either order, so the hit record is picked by its name
		// rather than by its place in the list.
		WebStandIn.LogRecord hit = web.logRecords.get(0).name.equals("DPHit") ? web.logRecords.get(0) : web.logRecords.get(1);
		assertEquals(Arrays.asList("phone-1", "aa:bb", "2", "mouse", "1", "tvos"), hit.fields);
	}

	private void waitFor(int records) throws InterruptedException {
		// Polls at most 200 times, 50 ms apart (about ten seconds), and also waits for the first
		// lookup so that logLookups.get(0) has something to read.
		for (int i = 0; i < 200 && (web.logRecords.size() < records || web.logLookups.isEmpty()); i++) {
			Thread.sleep(50);
		}
		assertEquals(records, web.logRecords.size());
	}
}
