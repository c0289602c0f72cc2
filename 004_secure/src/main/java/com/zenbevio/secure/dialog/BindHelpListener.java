package com.zenbevio.secure.dialog;

import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;

/** BindSmsDialog's help icon: opens the intro page (as 001 PaySmsDialog's). */
class BindHelpListener implements View.OnClickListener {
    final BindSmsDialog dialog;

    BindHelpListener(BindSmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(dialog.context, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayIntro");
        dialog.context.startActivity(intent);
    }
}
