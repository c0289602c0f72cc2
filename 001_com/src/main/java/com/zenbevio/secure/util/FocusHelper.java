package com.zenbevio.secure.util;

import android.view.View;

/**
 * 输入项焦点切换
 */
public class FocusHelper {

    /**
     * Makes the view focusable, also in touch mode, and moves the focus to it, so the next input
     * field takes the keyboard.
     */
    public static void requestFocus(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }
}
