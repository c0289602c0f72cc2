/*
 * Handler for the dialog option that leads to setting a payment password: it optionally stamps
 * pay_pwd, marks pwdAuthed, dismisses the payment password dialog and opens PayAuthIdCard with
 * request code 5.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;

import com.zenbevio.secure.R;
import com.zenbevio.secure.domain.BankCard;

class SetPayPwdClickListener implements View.OnClickListener {
    final PayMain payMain;
    private final String lockType;
    private final BankCard card;

    SetPayPwdClickListener(PayMain payMain, String lockType, BankCard card) {
        this.payMain = payMain;
        this.lockType = lockType;
        this.card = card;
    }

    public void onClick(View view) {
        // Only lockType "4" records SystemClock.elapsedRealtime() under pay_pwd, as
        // PayPwdDismissListener does.
        if ("4".equals(this.lockType)) {
            SharedPreferences prefs = PayMain.getPrefs(this.payMain);
            prefs.edit().putLong("pay_pwd", SystemClock.elapsedRealtime()).commit();
        }
        // pwdAuthed is set before the identity screen opens, whatever its outcome later turns out
        // to be.
        this.payMain.pwdAuthed = true;
        this.payMain.payPwdDialog.dismiss();
        Intent intent = new Intent(this.payMain, PayAuthIdCard.class);
        intent.putExtra("auth_idcard_title", "设置支付密码");
        intent.putExtra("PAY_CARD_REQ", this.card);
        this.payMain.startActivityForResult(intent, 5);
        this.payMain.overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
    }
}
