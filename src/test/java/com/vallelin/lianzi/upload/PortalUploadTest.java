/*
 * Checks two uploads against a local WebStandIn that the app's settings are pointed at. One is an
 * alarm-type error report, whose JSON detail travels as a nested string. The other is a
 * watch-history record sent by HistoryUploadMsgToServer. Each test starts a fresh server and stops
 * it afterwards.
 */
package com.vallelin.lianzi.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;

/** An error report and a watch-history record reach the portal server with their fields. */
@RunWith(RobolectricTestRunner.class)
public class PortalUploadTest {
	private WebStandIn web;

	@Before
	public void start() throws Exception {
		web = WebStandIn.start();
		// Must run before any upload in the test, so the uploads address this server.
		web.pointSettingsHere();
	}

	@After
	public void stop() {
		web.stop();
	}

	@Test
	public void errorReportCarriesModuleTypeAndDetail() {
		MsgUploadFactory.getUploader(MsgUploadFactory.UPLOADTEPY.TYPE_ALARM).doPushMsg(RuntimeEnvironment.getApplication(),
				MsgContansts.MODULE_TYPE_VIDEOPLAYER, MsgContansts.MSG_TYPE_CANNOT_PLAY, "http://v/1");

		// The alarm is read without waiting, so the alarm upload has to be finished when doPushMsg
		// returns; the history test below polls instead.
		JSONObject report = web.alarms.get(0);
		assertEquals(MsgContansts.PLATFORM, report.getString("platform"));
		// errmsg holds a JSON document as a string, so it is parsed a second time to reach module,
		// msgtype and detail.
		JSONObject error = JSON.parseObject(report.getString("errmsg"));
		assertEquals("videoplayer", error.getString("module"));
		assertEquals("cannotplay", error.getString("msgtype"));
		assertEquals("http://v/1", error.getString("detail"));
	}

	@Test
	public void errorReportFollowsTheServersRedirects() {
		final AtomicInteger hops = new AtomicInteger();
		// Replaces the alarm route. The first two posts get a 302 pointing at the relative
		// "sysalarm", and only the third post's data parameter is stored. Exactly one stored alarm
		// therefore shows that the uploader followed both hops and posted again.
		web.route("POST", "/*/sysalarm", request -> {
			if (hops.getAndIncrement() < 2) {
				WebStandIn.Reply moved = WebStandIn.Reply.status(302, "moved");
				moved.headers.put("Location", "sysalarm");
				return moved;
			}
			web.alarms.add(JSON.parseObject(request.param("data")));
			return WebStandIn.Reply.text("ok");
		});
		MsgUploadFactory.getUploader(MsgUploadFactory.UPLOADTEPY.TYPE_ALARM).doPushMsg(RuntimeEnvironment.getApplication(),
				MsgContansts.MODULE_TYPE_VIDEOPLAYER, MsgContansts.MSG_TYPE_CANNOT_PLAY, "http://v/2");

		assertEquals(1, web.alarms.size());
	}

	@Test
	public void watchHistoryRecordIsKeptForItsUser() throws Exception {
		HistoryUploadMsgToServer upload = new HistoryUploadMsgToServer();
		upload.setUid("u1");
		upload.setVid("v9");
		upload.setEpisode("3");
		upload.setWatch_date("2024-05-01");
		upload.setWatch_last("600");
		upload.setWatch_type("1");
		upload.setWatch_pos("120");
		// The context-free arguments are null; this uploader sends the fields given through the
		// setters above.
		upload.doPushMsg(RuntimeEnvironment.getApplication(), null, null, null);

		// Polls up to 200 times at 50 ms, about ten seconds, because the record reaches the server
		// after doPushMsg returns.
		for (int i = 0; i < 200 && !web.histories.containsKey("u1"); i++) {
			Thread.sleep(50);
		}
		Map<String, String> record = web.histories.get("u1").get(0);
		assertEquals("v9", record.get("vid"));
		assertEquals("3", record.get("episode"));
		assertEquals("120", record.get("watch_pos"));
	}
}
