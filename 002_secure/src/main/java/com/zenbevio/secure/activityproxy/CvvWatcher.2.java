/*
 * Watches the CVV field. Once the field holds three characters, the proxy refreshes its input
 * state under flag 6; otherwise focus moves to the phone field.
 */
package com.zenbevio.secure.activityproxy;

import android.text.Editable;

import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.SimpleTextWatcher;

class CvvWatcher extends SimpleTextWatcher
{
    final BankCardPayProxy proxy;

    CvvWatcher(BankCardPayProxy paramBankCardPayProxy)
    {
        this.proxy = paramBankCardPayProxy;
    }

    public void afterTextChanged(Editable paramEditable)
    {
        String str = paramEditable.toString();
        if ((!CommonUtils.isEmpty(str)) && (str.length() == 3))
        {
            if (this.proxy.hasFlag(6))
                this.proxy.refreshInputState();
            else
                this.proxy.focusInput(this.proxy.phoneInput);
        }
        // Message 1 is posted after every edit, at any length, including when the field is empty.
        this.proxy.uiHandler.obtainMessage(1).sendToTarget();
    }
}
