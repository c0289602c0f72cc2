package com.zenbevio.secure.util;

import android.view.View;

/**
 * 输入项焦点切换
 */
public class FocusHelper {

    /**
     * Makes the view focusable, also in touch mode, and moves the focus to it, so the next input
     * field takes the keyboard. A view not yet looked up (null: BankCardFragment's date field
     * calls back while the page is still finding its views) is passed over.
     */
    public static void requestFocus(View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }
}
