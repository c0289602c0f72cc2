package com.zenbevio.secure.dialog;

import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;

/** SetPatternFlow's button: the ID check comes first (request 1), then the pattern is set. */
class SetPatternConfirmListener implements View.OnClickListener {
    final SetPatternFlow flow;

    SetPatternConfirmListener(SetPatternFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(flow.activity, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayAuthIdCard");
        flow.activity.startActivityForResult(intent, 1);
    }
}
