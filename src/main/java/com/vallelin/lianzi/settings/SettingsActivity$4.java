package com.vallelin.lianzi.settings;

import android.view.View;

import com.vallelin.lianzi.util.CommonUtil;

class SettingsActivity$4 implements View.OnClickListener {
    final SettingsActivity this$0;

    SettingsActivity$4(SettingsActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        // Guards against repeated taps before going back.
        CommonUtil.perhibitMultiClickOfView(v);
        this.this$0.onBackPressed();
    }
}
