/*
 * Key listener that hides the keyboard on an Enter key-down (action 0, ACTION_DOWN) and returns
 * true to consume it; every other key event returns false.
 */
package com.zenbevio.secure.activity;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyPressListener implements View.OnKeyListener {
    final PayMain payMain;

    EnterKeyPressListener(PayMain payMain) {
        this.payMain = payMain;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == 0)) {
            this.payMain.hideKeyboard();
            return true;
        }
        return false;
    }
}
