/*
 * Handles the submit button of SmsBindProxy. It reads the binding key and the SMS code from the
 * page and sends them to a VerifySmsTask, which handles the reply.
 */
package com.zenbevio.secure.activityproxy;

import android.text.TextUtils;
import android.view.View;

/**
 * 下一步
 */
class NextClickListener implements View.OnClickListener {

    final SmsBindProxy proxy;

    NextClickListener(SmsBindProxy activity) {
        this.proxy = activity;
    }

    @Override
    public void onClick(View view) {
        // Nothing is sent when the page has no card from its intent.
        if (null == proxy.bankCard) {
            return;
        }

        String bindCardKey = proxy.bankCard.agreementno;
        // The agreement number returned by SendSmsTask takes precedence over the card's own
        // agreementno whenever it is non-empty.
        if (!TextUtils.isEmpty(proxy.agreementNo)) {
            bindCardKey = proxy.agreementNo;
        }

        String smsno = proxy.smsEdit.getText().toString().replace(" ", "");

        VerifySmsTask httpRequest = new VerifySmsTask(this, proxy.activity, proxy.payOrder);

        httpRequest.request(new String[]{bindCardKey, smsno});
    }
}
