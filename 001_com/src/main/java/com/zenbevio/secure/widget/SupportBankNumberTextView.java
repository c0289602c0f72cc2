/*
 * Text view that opens the bank-support screen when clicked. It sets the timeout flag on its
 * card-payment page, then starts the shared host activity with the proxy name "BankSupport".
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.bankcard.BankCardPayFragment;

public class SupportBankNumberTextView extends BaseTextView implements View.OnClickListener {

    public SupportBankNumberTextView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cast works only when mProxy is a BankCardPayFragment; any other page type throws
        // ClassCastException on the first click.
        BankCardPayFragment page = (BankCardPayFragment) mProxy;
        page.setTimeoutFlag(true);

        Intent intent = new Intent(mProxy.activity, BaseActivity.class);
        intent.putExtra("activity_proxy", "BankSupport");
        mProxy.startActivity(intent);
    }
}
