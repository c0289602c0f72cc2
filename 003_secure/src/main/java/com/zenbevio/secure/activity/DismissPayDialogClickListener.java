/*
 * Dismisses PayMain's payPwdAuthDialog on click; the field is read at click time, so it must be
 * non-null then.
 */
package com.zenbevio.secure.activity;

import android.view.View;

class DismissPayDialogClickListener implements View.OnClickListener {
    final PayMain payMain;

    DismissPayDialogClickListener(PayMain payMain) {
        this.payMain = payMain;
    }

    public void onClick(View view) {
        this.payMain.payPwdAuthDialog.dismiss();
    }
}
