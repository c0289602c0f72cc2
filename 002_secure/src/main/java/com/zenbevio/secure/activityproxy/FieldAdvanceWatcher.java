package com.zenbevio.secure.activityproxy;

import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenbevio.secure.util.SimpleTextWatcher;

class FieldAdvanceWatcher extends SimpleTextWatcher
{
    final BankCardPayProxy proxy;

    FieldAdvanceWatcher(BankCardPayProxy proxy)
    {
        this.proxy = proxy;
    }

    /**
     * Any edit moves focus on: with the credit-card fields shown, to the SMS code under flag 6,
     * otherwise to CVV; without them, to the phone.
     */
    public void afterTextChanged(Editable editable)
    {
        if ((this.proxy.creditCardLayout.getVisibility() == View.VISIBLE) && (this.proxy.hasFlag(6)))
            this.proxy.focusInput(this.proxy.smsCodeInput);
        else if (this.proxy.creditCardLayout.getVisibility() == View.VISIBLE)
            this.proxy.focusInput(this.proxy.cvvInput);
        else
            this.proxy.focusInput(this.proxy.phoneInput);
        ((InputMethodManager)this.proxy.activity.getSystemService("input_method")).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
