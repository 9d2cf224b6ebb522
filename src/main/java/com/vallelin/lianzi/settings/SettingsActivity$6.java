package com.vallelin.lianzi.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.utils.Log;

class SettingsActivity$6 implements View.OnClickListener {
    final SettingsActivity this$0;

    SettingsActivity$6(SettingsActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtil.perhibitMultiClickOfView(v);
        Log.d(SettingsActivity.TAG, "buy stick");
        Intent intent = new Intent();
        // An implicit VIEW intent, so whichever installed app handles the URI opens it.
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://store.example/item.html?itemID=000000000&wfr=c"));
        this.this$0.startActivity(intent);
    }
}
