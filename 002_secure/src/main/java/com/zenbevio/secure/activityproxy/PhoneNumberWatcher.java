/*
 * Formats the phone field of BankCardPayProxy after each edit, moves focus on once the number is
 * complete and posts message 1 to uiHandler.
 */
package com.zenbevio.secure.activityproxy;

import android.text.Editable;

import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.FormattedText;
import com.zenbevio.secure.util.InputFormatter;
import com.zenbevio.secure.util.SimpleTextWatcher;

class PhoneNumberWatcher extends SimpleTextWatcher
{
    final BankCardPayProxy proxy;

    PhoneNumberWatcher(BankCardPayProxy proxy)
    {
        this.proxy = proxy;
    }

    public void afterTextChanged(Editable editable)
    {
        // The watcher detaches itself while rewriting the text and restoring the cursor, so
        // setText does not call it again.
        this.proxy.phoneInput.removeTextChangedListener(this);
        FormattedText phoneText = new FormattedText(editable.toString(), this.proxy.phoneInput.getSelectionStart());
        InputFormatter.formatPhone(phoneText);
        this.proxy.phoneInput.setText(phoneText.text);
        this.proxy.phoneInput.setSelection(phoneText.selection);
        this.proxy.phoneInput.addTextChangedListener(this);
        String phone = editable.toString();
        // 11 digits plus two separating spaces
        if ((!CommonUtils.isEmpty(phone)) && (phone.length() == 13))
        {
            // Flag 5 sends focus to CVV; otherwise flag 1 sends it to the name field; otherwise it
            // goes to the SMS code field. Flag 5 wins when both flags are set.
            if (this.proxy.hasFlag(5))
                this.proxy.focusInput(this.proxy.cvvInput);
            else if (this.proxy.hasFlag(1))
                this.proxy.focusInput(this.proxy.nameInput);
            else
                this.proxy.focusInput(this.proxy.smsCodeInput);
        }
        this.proxy.uiHandler.obtainMessage(1).sendToTarget();
    }
}
