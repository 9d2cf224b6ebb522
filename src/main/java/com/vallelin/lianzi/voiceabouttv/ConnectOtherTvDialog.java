/*
 * Dialog that keeps the context and SRTDEUDPServiceClient passed to its constructor, removes its
 * title bar and sets window flags when created, and passes each clicked view to
 * CommonUtil.perhibitMultiClickOfView.
 */
package com.vallelin.lianzi.voiceabouttv;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.vallelin.lianzi.util.CommonUtil;
import com.obbetia.deservice.SRTDEUDPServiceClient;

public class ConnectOtherTvDialog extends Dialog implements View.OnClickListener {
	private EditText mRtspText;
	private Context context;
	private SRTDEUDPServiceClient client;
	public ConnectOtherTvDialog(Context context, int theme,SRTDEUDPServiceClient client) {
		super(context, theme);
		this.context = context;
		this.client = client;

	}
	@Override
	public void onClick(View v) {
		CommonUtil.perhibitMultiClickOfView(v);
		v.getId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set on the dialog, which is why it
		// comes right after the superclass onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.getWindow().setFlags(4, 4 | 4096);
		

	}
}
