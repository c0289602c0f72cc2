/*
 * Replaces PayMain's payPwdDialog with a new payment password dialog for the last bound card,
 * created with an empty type string; one already showing is dismissed first so the old one does
 * not stay on screen.
 */
package com.zenbevio.secure.activity;

import android.view.View;

import com.zenbevio.secure.domain.BankCard;

class ShowPasswordDialogClickListener implements View.OnClickListener {
    final PayMain payMain;

    ShowPasswordDialogClickListener(PayMain payMain) {
        this.payMain = payMain;
    }

    public void onClick(View view) {
        if ((this.payMain.payPwdDialog != null) && (this.payMain.payPwdDialog.isShowing()))
            this.payMain.payPwdDialog.dismiss();

        BankCard lastBindCard = this.payMain.getLastBankCard();
        this.payMain.payPwdDialog = this.payMain.createPayPwdDialog(lastBindCard, "");
        this.payMain.payPwdDialog.show();
    }
}
