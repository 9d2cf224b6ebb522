/*
 * Fetches the dongle's Wi-Fi status page in the background and turns it into a deduplicated
 * access-point list. doInBackground fetches with up to regetNum one-second retries, reads scanned
 * networks from the second table, marks each by its row in the first table, and reads a scale
 * value from the first strong element. onPostExecute hands the list, the last status-0 network and
 * the scale to the listener unless abandonGet was called; set the listener and retry count before
 * execute.
 */
package com.vallelin.lianzi.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vallelin.lianzi.data.DongleWifiAp;
import com.vallelin.lianzi.settings.dongle.DongleHttp;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GetAPList extends AsyncTask<Void, Void, Boolean> {

	private iGetAPList getDongleHttp = null;
	private Context mContext = null;
	private List apList;
	private DongleWifiAp cDongleWifiAp;
	private boolean mIsNotify = true;
	private boolean isAbandon = false; // The state of subtask

	private int regetNum = 0;
	/**
	 * Stays -1 unless a scale value is parsed from the page.
	 */
	private int reproduction = -1;

	/**
	 * Only suppresses the final callback; the background fetch still runs to completion.
	 */
	public void abandonGet() {
		isAbandon = true;
	}

	private static final String DUANDLIST = "wifi_state.cgi";

	public GetAPList(Context context) {
		super();
		this.mContext = context;
	}

	public void setAPList(iGetAPList getDongleHttp) {
		this.getDongleHttp = getDongleHttp;
	}

	@Override
	protected void onPreExecute() {
		if (this.getDongleHttp != null)
			this.getDongleHttp.preGetList();
		super.onPreExecute();

	}

	@Override
	protected Boolean doInBackground(Void... params) {

		getHttpResult iGetApList = getHttp(DUANDLIST);
		// regetNum starts at 0, so without setRegetNum there is a single attempt; each retry
		// sleeps one second and uses up one count.
		while (!iGetApList.isOK && regetNum > 0) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			regetNum--;
			iGetApList = getHttp(DUANDLIST);
		}

		if (iGetApList.isOK) {
			Document doc = iGetApList.doc;
			apList = new ArrayList();
			this.cDongleWifiAp = null;

			// The document can be null on an OK result, since getHttp marks some socket errors as
			// OK; the listener then gets an empty list.
			if (doc == null) {
				return true;
			}

			Elements tables = doc.getElementsByTag("table");
			if (tables != null && tables.size() >= 2) {

				Elements trsList = tables.get(1).select("tr");
				Elements trsListOne = tables.get(0).select("tr");

				for (Element e : trsList) {

					DongleWifiAp apItem = new DongleWifiAp();

					apItem.setSsid(e.children().get(1).text());
					apItem.setFlgs(e.children().get(2).text());
					// The level is the character count of the first cell, so a four-character cell
					// gives level 4.
					apItem.setLevel(e.children().get(0).text().length());
					// -1:未连接，0:未连接但之前连接过
					apItem.setStatus(-1);

					for (Element etem : trsListOne) {

						String ssid = etem.children().get(0).text();
						if (ssid != null && ssid.equals(apItem.getSsid())) {

							// A matching row with three cells marks the network connected (1),
							// four cells remembered (0); any other count leaves -1.
							if (etem.children().size() == 3) {
								apItem.setStatus(1);// 已连接
							} else if (etem.children().size() == 4) {
								apItem.setStatus(0);// 已记忆
							}

							break;
						}
					}

					if (apItem.getStatus() == 0) {
						this.cDongleWifiAp = apItem;
					}

					// keep only the strongest entry per SSID
					DongleWifiAp existing = null;
					// existing stays set only when the loop breaks on a match. Every miss resets
					// it to null.
					for (int i = 0; i < apList.size(); i++) {
						existing = (DongleWifiAp) apList.get(i);
						if (((DongleWifiAp) apList.get(i)).getSsid().equals(
								apItem.getSsid())) {
							break;
						} else {
							existing = null;
						}
					}

					// A stronger duplicate replaces the stored one and moves to the end of the
					// list; an equal or weaker one is dropped.
					if (existing == null) {
						apList.add(apItem);
					} else if (existing.getLevel() < apItem.getLevel()) {
						apList.remove(existing);
						apList.add(apItem);
					}
				}
			}

			Elements strong = doc.getElementsByTag("strong");
			if (strong != null && strong.size() >= 1) {
				// For the text "FB SCALE: 2" the part after the prefix parses to 2; a value that
				// does not parse leaves reproduction at -1.
				String _reproduction = strong.get(0).children().get(0).text();
				if (!TextUtils.isEmpty(_reproduction)
						&& _reproduction.startsWith("FB SCALE: ")) {
					try {
						reproduction = Integer.valueOf(_reproduction.substring(
								"FB SCALE: ".length(), _reproduction.length()));
					} catch (Exception e) {
					}
				}

			}
		}
		return iGetApList.isOK;
	}

	@Override
	public void onPostExecute(Boolean isScusess) {
		if (!isAbandon) {
			if (this.getDongleHttp != null)
				this.getDongleHttp.PostGetList(isScusess, apList,
						cDongleWifiAp, reproduction);
		}

		if (this.mIsNotify && isScusess) {
		}
		if (isScusess) {
		}

	}

	/**
	 * 
	 * Desc:获取http返回结果
	 * 
	 * @param path
	 * @return
	 */
	private getHttpResult getHttp(String path) {
		// Builds the URL from DongleHttp.rootString() plus the path and waits up to 30 seconds for
		// the page.
		String u = DongleHttp.rootString() + path;
		boolean isStr;
		Document iHttp = null;
		try {
			iHttp = Jsoup.parse(new URL(u), 30000);// timeout
			isStr = true;
		} catch (SocketException se) {
			isStr = true;
			// A socket error counts as OK unless its text starts with one of the two
			// connection-failure prefixes; malformed URLs and other I/O errors count as failed.
			if (se.toString().startsWith(
					"java.net.SocketException: failed to connect to")) {
				isStr = false;
			}
			if (se.toString().startsWith(
					"java.net.ConnectException: failed to connect")) {

				isStr = false;
			}
			iHttp = null;
			se.printStackTrace();
		} catch (MalformedURLException e) {
			isStr = false;
			iHttp = null;
			e.printStackTrace();

		} catch (IOException e) {
			iHttp = null;
			e.printStackTrace();
			isStr = false;
		}
		getHttpResult r = new getHttpResult(iHttp, isStr);
		return r;
	}

	public void setNotifyWifiChange(boolean isNotify) {
		this.mIsNotify = isNotify;
	}

	public void setRegetNum(int num) {
		regetNum = num;
	}

	/**
	 * 
	 * Desc:help class to get status and result for http get
	 */
	class getHttpResult {
		public boolean isOK;
		public Document doc;

		public getHttpResult(Document doc, boolean isOK) {
			super();
			this.isOK = isOK;
			this.doc = doc;
		}

	}

	/**
	 * Desc : Displays the dongle AP list interface API
	 */
	public interface iGetAPList {
		/**
		 * Called on the UI thread before the fetch starts; PostGetList follows on the UI thread
		 * with the results unless the task was abandoned.
		 */
		public void preGetList();

		/**
		 * 
		 * Desc: called with the result after the task finishes
		 * 
		 * @param isScusess
		 * @param apList
		 */

		public void PostGetList(boolean isScusess, List apList,
				DongleWifiAp connectDongle, int reproduction);
	}

}
