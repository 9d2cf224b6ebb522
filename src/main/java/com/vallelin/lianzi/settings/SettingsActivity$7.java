package com.vallelin.lianzi.settings;

import android.view.View;

import com.vallelin.lianzi.util.CommonUtil;

class SettingsActivity$7 implements View.OnClickListener {
    final SettingsActivity this$0;

    SettingsActivity$7(SettingsActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        // Only guards the view against repeated taps; no other action follows.
        CommonUtil.perhibitMultiClickOfView(v);
    }
}
