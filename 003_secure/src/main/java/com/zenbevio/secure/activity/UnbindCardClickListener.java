/*
 * Confirm handler for the unbind dialog: dismisses it, reads the agreement number from the row's
 * ll_stand_agreement_no text, records the row index in removeIndex, shakes the card background,
 * then calls unbindCard or shows a toast when the number is empty.
 */
package com.zenbevio.secure.activity;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.R;
import com.zenbevio.secure.util.PayUtils;

class UnbindCardClickListener implements View.OnClickListener {
    final PayMain payMain;
    private final Dialog dialog;
    private final View view;
    private final int index;

    UnbindCardClickListener(PayMain payMain, Dialog dialog, View view, int index) {
        this.payMain = payMain;
        this.dialog = dialog;
        this.view = view;
        this.index = index;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        String unbindAgreementNo = ((TextView)this.view.findViewById(R.id.ll_stand_agreement_no) ).getText().toString();
        // removeIndex is set and the shake plays even when the agreement number turns out empty.
        this.payMain.removeIndex = this.index;
        Animation animation = AnimationUtils.loadAnimation(this.payMain, R.anim.ll_stand_shake);
        this.view.findViewById(R.id.ll_stand_bank_card_bg).startAnimation(animation);
        // Guarded by isNullOrEmpty, so unbindCard only receives a non-empty agreement number.
        if (!PayUtils.isNullOrEmpty(unbindAgreementNo)) {
            this.payMain.unbindCard(unbindAgreementNo);
            return;
        }
        Toast.makeText(payMain, "解绑银行卡签约号为空", Toast.LENGTH_LONG).show();
    }
}
