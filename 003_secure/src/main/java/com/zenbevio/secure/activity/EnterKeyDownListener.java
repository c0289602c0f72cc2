/*
 * Key listener that hides the keyboard and consumes an Enter key-down (action 0, ACTION_DOWN), but
 * only while the credit expiry date field is absent or not visible; otherwise Enter passes
 * through.
 */
package com.zenbevio.secure.activity;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyDownListener implements View.OnKeyListener {
    final PayMain payMain;

    EnterKeyDownListener(PayMain payMain) {
        this.payMain = payMain;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == 0) && ((this.payMain.creditEndDateEdit == null) || (this.payMain.creditEndDateEdit.getVisibility() != View.VISIBLE))) {
            this.payMain.hideKeyboard();
            return true;
        }
        return false;
    }
}
