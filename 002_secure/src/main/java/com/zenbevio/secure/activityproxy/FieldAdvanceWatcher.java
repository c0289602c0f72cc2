package com.zenbevio.secure.activityproxy;

import android.text.Editable;
import android.view.inputmethod.InputMethodManager;

import com.zenbevio.secure.util.SimpleTextWatcher;

class FieldAdvanceWatcher extends SimpleTextWatcher
{
    final BankCardPayProxy proxy;

    FieldAdvanceWatcher(BankCardPayProxy paramBankCardPayProxy)
    {
        this.proxy = paramBankCardPayProxy;
    }

    /**
     * Any edit moves focus on: with the credit-card fields shown, to the SMS code under flag 6,
     * otherwise to CVV; without them, to the phone. toggleSoftInput(0, 2) passes no show flags and
     * HIDE_NOT_ALWAYS.
     */
    public void afterTextChanged(Editable paramEditable)
    {
        if ((this.proxy.creditCardLayout.getVisibility() == 0) && (this.proxy.hasFlag(6)))
            this.proxy.focusInput(this.proxy.smsCodeInput);
        else if (this.proxy.creditCardLayout.getVisibility() == 0)
            this.proxy.focusInput(this.proxy.cvvInput);
        else
            this.proxy.focusInput(this.proxy.phoneInput);
        ((InputMethodManager)this.proxy.activity.getSystemService("input_method")).toggleSoftInput(0, 2);
    }
}
