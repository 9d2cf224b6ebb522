package com.vallelin.lianzi.settings;

import android.content.Intent;
import android.view.View;

import com.vallelin.lianzi.CopyDongleConfigActivity;
import com.vallelin.lianzi.data.UIDEServiceDefs;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.settings.dongle.DongleSetting;
import com.vallelin.lianzi.util.CommonUtil;

class SettingsActivity$5 implements View.OnClickListener {
    final SettingsActivity this$0;

    SettingsActivity$5(SettingsActivity activity) {
        this.this$0 = activity;
    }

    @Override
     public void onClick(View v) {
        CommonUtil.perhibitMultiClickOfView(v);
        // A connected state asks for upgrade data first; a device then selects DongleSetting.
        if (this.this$0.mTVAdaptation.isConnected()) {
            this.this$0.mTVAdaptation.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_GET_UPGRADEDATA);
            if (this.this$0.mTVAdaptation.getConnectDevice() != null) {
                this.this$0.startActivity(new Intent(this.this$0, DongleSetting.class));
                this.this$0.overridePendingTransition(2130968583, 2130968582);
                return;
            }
            // Connected without a device falls through to the same stop-search and copy-config
            // path as the disconnected case below.
            Intent intent = new Intent(this.this$0, MainService.class);
            // Key and value are passed exactly as written; changing either changes the extra the
            // service receives.
            intent.putExtra("service_oprate", "stop_always_search");
            this.this$0.startService(intent);
            this.this$0.startActivity(new Intent(this.this$0, CopyDongleConfigActivity.class));
            this.this$0.overridePendingTransition(2130968583, 2130968582);
            return;
        }
        // Not connected: search is stopped before the copy-config screen opens.
        Intent i = new Intent(this.this$0, MainService.class);
        i.putExtra("service_oprate", "stop_always_search");
        this.this$0.startService(i);
        this.this$0.startActivity(new Intent(this.this$0, CopyDongleConfigActivity.class));
        this.this$0.overridePendingTransition(2130968583, 2130968582);
    }
}
