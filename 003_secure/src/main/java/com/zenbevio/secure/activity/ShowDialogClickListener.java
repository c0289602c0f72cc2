/*
 * Replaces PayMain's dialog with a fresh gesture dialog for the last bound card, created with type
 * "2"; a dialog already showing is dismissed first so the old one does not stay on screen.
 */
package com.zenbevio.secure.activity;

import android.view.View;

import com.zenbevio.secure.domain.BankCard;

class ShowDialogClickListener implements View.OnClickListener {
    final PayMain payMain;

    ShowDialogClickListener(PayMain payMain) {
        this.payMain = payMain;
    }

    public void onClick(View view) {
        if ((this.payMain.dialog != null) && (this.payMain.dialog.isShowing()))
            this.payMain.dialog.dismiss();

        BankCard lastBindCard = this.payMain.getLastBankCard();
        this.payMain.dialog = this.payMain.createGestureDialog(lastBindCard, "2");
        this.payMain.dialog.show();
    }
}
