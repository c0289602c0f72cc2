package com.zenbevio.secure.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;

/**
 * The help button in a dialog's title: opens the PayIntro page, as the 001 dialogs do.
 */
class PayIntroClickListener implements View.OnClickListener {
    final Context context;

    PayIntroClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayIntro");
        context.startActivity(intent);
    }
}
