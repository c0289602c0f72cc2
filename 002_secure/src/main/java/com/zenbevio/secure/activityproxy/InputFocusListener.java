/*
 * Refreshes BankCardPayProxy's input state whenever an attached view gains or loses focus. The
 * view and the focus direction are ignored.
 */
package com.zenbevio.secure.activityproxy;

import android.view.View;
import android.view.View.OnFocusChangeListener;

class InputFocusListener
        implements OnFocusChangeListener
{
    final BankCardPayProxy proxy;

    InputFocusListener(BankCardPayProxy proxy)
    {
        this.proxy = proxy;
    }

    public void onFocusChange(View view, boolean hasFocus)
    {
        this.proxy.refreshInputState();
    }
}
