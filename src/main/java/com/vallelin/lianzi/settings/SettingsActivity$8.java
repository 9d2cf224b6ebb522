package com.vallelin.lianzi.settings;

import android.content.Intent;
import android.view.View;

import com.vallelin.lianzi.AboutUsActivity;
import com.vallelin.lianzi.util.CommonUtil;

class SettingsActivity$8 implements View.OnClickListener {
    final SettingsActivity this$0;

    SettingsActivity$8(SettingsActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtil.perhibitMultiClickOfView(v);
        this.this$0.startActivity(new Intent(this.this$0, AboutUsActivity.class));
        // Uses the same transition pair as the other settings screens.
        this.this$0.overridePendingTransition(2130968583, 2130968582);
    }
}
