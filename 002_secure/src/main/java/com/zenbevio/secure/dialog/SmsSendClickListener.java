package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * SmsInputDialog's card row (the view it is set on): opens the bound-card chooser, closing an
 * earlier one first, as 001 PaySelectSmsDialog's card row does.
 */
class SmsSendClickListener implements View.OnClickListener {
    final SmsInputDialog owner;

    SmsSendClickListener(SmsInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.paymentInfo != null) {
            try {
                owner.paymentInfo.dismiss();
            } catch (Exception e) {
            }
        }
        owner.paymentInfo = new PayResultHandler(owner.context, owner.payContext, owner.cardSelectListener);
        owner.paymentInfo.show();
    }
}
