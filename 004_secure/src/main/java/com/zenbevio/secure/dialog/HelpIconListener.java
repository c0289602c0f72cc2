package com.zenbevio.secure.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;

/** SmsVerifyDialog's help icon: opens the intro page (as 001 PaySmsDialog's); BindSmsDialog's and PaymentDialogController's are this one. */
class HelpIconListener implements View.OnClickListener {
    final Context context;

    HelpIconListener(SmsVerifyDialog dialog) {
        this(dialog.context);
    }

    HelpIconListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayIntro");
        context.startActivity(intent);
    }
}
