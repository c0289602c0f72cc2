/*
 * Click handler that dismisses the dialog given at construction; the PayMain reference is stored
 * but not read here.
 */
package com.zenbevio.secure.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final PayMain payMain;
    private final Dialog dialog;

    DismissDialogClickListener(PayMain payMain, Dialog dialog) {
        this.payMain = payMain;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
