/*
 * Dismisses PayMain's dialog and opens PayAuthIdCard for a result with request code 4, passing the
 * card under PAY_CARD_REQ and a gesture-password title.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.R;
import com.zenbevio.secure.domain.BankCard;

class SetGesturePwdClickListener implements View.OnClickListener {
    final PayMain payMain;
    private final BankCard card;

    SetGesturePwdClickListener(PayMain payMain, BankCard card) {
        this.payMain = payMain;
        this.card = card;
    }

    public void onClick(View view) {
        this.payMain.dialog.dismiss();
        Intent intent = new Intent(this.payMain, PayAuthIdCard.class);
        intent.putExtra("auth_idcard_title", "设置手势密码");
        intent.putExtra("PAY_CARD_REQ", this.card);
        this.payMain.startActivityForResult(intent, 4);
        // Uses the same slide-up transition as the other PayAuthIdCard launches.
        this.payMain.overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
    }
}
