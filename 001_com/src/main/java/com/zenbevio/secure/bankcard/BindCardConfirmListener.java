/*
 * Submits the SMS code for card binding when the confirm button is clicked. It reads the card, the
 * agreement number and the code from the owning BindCardPage and starts a BindCardVerifyTask with
 * them.
 */
package com.zenbevio.secure.bankcard;

import android.text.TextUtils;
import android.view.View;

class BindCardConfirmListener implements View.OnClickListener {

    final BindCardPage bindCardPage;

    BindCardConfirmListener(BindCardPage bindCardPage) {
        this.bindCardPage = bindCardPage;
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent until the page has loaded a card from its intent.
        if (null == bindCardPage.bankCard) {
            return;
        }

        String agreementno = bindCardPage.bankCard.agreementno;
        // An agreement number returned by the SMS request overrides the one on the card.
        if (!TextUtils.isEmpty(bindCardPage.agreementNo)) {
            agreementno = bindCardPage.agreementNo;
        }

        String sms = bindCardPage.smsInput.getText().toString();
        // Spaces are stripped, so a formatted code is sent as bare digits.
        sms = sms.replace(" ", "");

        String[] params = new String[] { agreementno, sms };
        new BindCardVerifyTask(this, bindCardPage.activity, bindCardPage.payInfo).execute(params);
    }
}
