/*
 * Dismisses the given dialog, then opens PayFindPayPasswd for a result with request code 20, which
 * identifies this launch in PayMain's result callback.
 */
package com.zenbevio.secure.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class FindPayPasswdClickListener implements View.OnClickListener {
    final PayMain payMain;
    private final Dialog dialog;

    FindPayPasswdClickListener(PayMain payMain, Dialog dialog) {
        this.payMain = payMain;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
        Intent intent = new Intent(this.payMain, PayFindPayPasswd.class);
        this.payMain.startActivityForResult(intent, 20);
    }
}
