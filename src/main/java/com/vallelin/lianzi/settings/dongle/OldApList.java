/*
 * Shows the dongle's networks in a list and acts on taps. getApList fills mAps and mAdapter in
 * step, so one row position indexes both, and the tap listeners read the network from mAps. A tap
 * either rejoins a known network, joins an open one with an empty password or asks for a password;
 * a long tap on the joined row offers to forget it. Every action goes through operate, which runs
 * the CGI call off the main thread. On success it broadcasts the new network and reads the list
 * again.
 */
package com.vallelin.lianzi.settings.dongle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelin.lianzi.NewMobileActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.data.DongleWifiAp;
import com.vallelin.lianzi.settings.dongle.DongleHttp.GetHttpResult;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.lianzi.util.GetAPList;
import com.vallelin.lianzi.util.GetAPList.iGetAPList;
import com.vallelin.lianzi.util.StringUtils;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The older list of the networks the dongle sees, over the dongle's own CGI (the newer ApList goes
 * through the device link): wifi_state.cgi lists them (GetAPList), a tap joins one (connect.cgi, with
 * the password of a secured one; connectSavedAp.cgi for one the dongle knows), a long tap on the
 * joined one forgets it (forget.cgi). Each change is told with the "dongle_connected_wifi" broadcast
 * (extra ssid, empty when none), which OldDongleSetting shows. Extra ssid: the phone's network, the
 * dongle's hotspot through which its CGI answers.
 */
public class OldApList extends NewMobileActivity {
	private static final String TAG = "OldApList";

	/**
	 * May be null. After a successful read it becomes the tip text, with its quotes removed.
	 */
	String mSsid;
	TextView mTips;
	ListView mListView;
	List<DongleWifiAp> mAps = new ArrayList<DongleWifiAp>();
	ArrayAdapter<String> mAdapter;

	/** Reads the dongle's networks anew and shows them, the joined one ticked. */
	final void getApList() {
		GetAPList getAPList = new GetAPList(this);
		getAPList.setAPList(new iGetAPList() {
			@Override
			public void preGetList() {
				mTips.setText(R.string.dongle_getting_wifi);
			}

			@Override
			public void PostGetList(boolean isSuccess, List apList, DongleWifiAp connectedAp, int reproduction) {
				// Both lists are cleared before the result is checked, so a failed read leaves an
				// empty list under the failure tip.
				mAps.clear();
				mAdapter.clear();
				if (!isSuccess) {
					mTips.setText(R.string.dongle_getting_wifi_failed);
					return;
				}
				// For a phone network given as "Home" the tip reads Home; a missing or empty extra
				// leaves the tip blank.
				mTips.setText(TextUtils.isEmpty(mSsid) ? "" : mSsid.replace("\"", ""));
				for (Object item : apList) {
					DongleWifiAp ap = (DongleWifiAp) item;
					mAps.add(ap);
					// Rows keep the order of mAps, so a row's position picks its network. The
					// joined network gets a trailing tick.
					mAdapter.add(ap.getStatus() == DongleWifiAp.CONNECT ? ap.getSsid() + "  \u2713" : ap.getSsid());
				}
			}
		});
		getAPList.execute();
	}

	/**
	 * Sends the command to the dongle's CGI; the first paragraph of its answer holds the status, 0
	 * meaning done. Done, the dongle's network (ssid, or none) is told and the list read anew.
	 */
	final void operate(final String command, final String ssid) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				GetHttpResult result = DongleHttp.getHttp(command);
				// A failed call, or an answer with no document, counts as not done.
				if (!result.isOK || result.doc == null) {
					return false;
				}
				Elements body = result.doc.getElementsByTag("body");
				if (body != null && body.size() > 0) {
					Elements p = body.get(0).select("p");
					if (p != null && p.size() > 0) {
						Element item = p.get(0);
						// Only a first paragraph whose trimmed text is exactly 0 counts as done.
						// An answer with no body or no paragraph is a failure.
						return "0".equals(item.text().trim());
					}
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean done) {
				Log.i(TAG, command + " done:" + done);
				// The answer may arrive while the screen is closing; then nothing is shown or
				// sent.
				if (isFinishing()) {
					return;
				}
				if (done) {
					// Forgetting passes an empty ssid, so no success toast appears, but the
					// broadcast still goes out with an empty ssid.
					if (!TextUtils.isEmpty(ssid)) {
						ToastUtil.showToast(OldApList.this, getString(R.string.dongle_wifi_setting_succe, ssid), Toast.LENGTH_SHORT);
					}
					sendBroadcast(new Intent(StringUtils.DONGLE_CONNECTED_WIFI).putExtra("ssid", ssid));
					getApList();
				} else {
					ToastUtil.showToast(OldApList.this, R.string.dongle_wifi_setting_fail, Toast.LENGTH_SHORT);
				}
			}
		}.execute();
	}

	final void connect(DongleWifiAp ap, String password) {
		try {
			// Both the ssid and the password are URL-encoded, so spaces or ampersands in them do
			// not break the query.
			String ssid = URLEncoder.encode(ap.getSsid(), "UTF-8");
			// A null password marks a network the dongle already knows, and the reconnect command
			// sends the ssid alone. An empty string still sends an empty pswd.
			if (password == null) {
				operate(DongleHttp.RECONNECT_STRING + "?ssid=" + ssid, ap.getSsid());
			} else {
				operate(DongleHttp.CONNECT_STRING + "?ssid=" + ssid + "&pswd=" + URLEncoder.encode(password, "UTF-8"), ap.getSsid());
			}
		} catch (java.io.UnsupportedEncodingException ex) {
			Log.e(TAG, "connect " + ex);
		}
	}

	final void showPasswordDialog(final DongleWifiAp ap) {
		final EditText input = new EditText(this);
		// The text variation is password, so typed characters are masked.
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		new AlertDialog.Builder(this).setTitle(getString(R.string.please_set_password, ap.getSsid())).setView(input)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text goes to connect as typed, untrimmed, and may be empty.
						connect(ap, input.getText().toString());
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	private AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			DongleWifiAp ap = mAps.get(position);
			String flags = ap.getFlgs() == null ? "" : ap.getFlgs();
			// Status is checked first: a joined row does nothing and a known one rejoins. Only the
			// remaining rows look at flags, where neither WPA nor WEP means an open network joined
			// with an empty password. Missing flags count as open.
			if (ap.getStatus() == DongleWifiAp.CONNECT) {
				Log.i(TAG, "already joined " + ap.getSsid());
			} else if (ap.getStatus() == DongleWifiAp.DISCONNECT) {
				connect(ap, null);
			} else if (!flags.contains("WPA") && !flags.contains("WEP")) {
				connect(ap, "");
			} else {
				showPasswordDialog(ap);
			}
		}
	};

	private AdapterView.OnItemLongClickListener myOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			DongleWifiAp ap = mAps.get(position);
			// Returning false leaves the long tap unconsumed for any row that is not the joined
			// one.
			if (ap.getStatus() != DongleWifiAp.CONNECT) {
				return false;
			}
			new AlertDialog.Builder(OldApList.this).setTitle(getString(R.string.dongle_forget_wifi, ap.getSsid()))
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The forget command carries no ssid parameter.
							operate(DongleHttp.FORGET_STRING, "");
						}
					}).setNegativeButton(R.string.cancel, null).show();
			return true;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.old_ap_list);
		ImageView left = (ImageView) getTBLeftItem();
		left.setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.title_back));
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		getTBRightItem().setVisibility(View.GONE);
		((TextView) getTBMiddleText()).setText(R.string.dongle_wifi_set);

		// Read before the list is requested, so the tip can show it once the answer arrives.
		mSsid = getIntent().getStringExtra("ssid");
		mTips = (TextView) findViewById(R.id.tips_tv);
		mListView = (ListView) findViewById(R.id.applist);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(myOnItemClickListener);
		mListView.setOnItemLongClickListener(myOnItemLongClickListener);
		// The adapter and both listeners must be set before this call, because the callback fills
		// the adapter and taps read mAps.
		getApList();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Sets the reverse roll animation for leaving, used by both the title's back image and the
		// system back key.
		overridePendingTransition(R.anim.roll_in_reverse, R.anim.roll_out_reverse);
	}
}
