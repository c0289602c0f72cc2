/*
 * Normalises the 18-character identity number typed into BankCardPayProxy. Once the value is
 * complete and the field has focus, focus moves to the next field that applies. Message 1 is
 * posted to uiHandler after every edit.
 */
package com.zenbevio.secure.activityproxy;

import android.text.Editable;

import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.FormattedText;
import com.zenbevio.secure.util.SimpleTextWatcher;

class IdCardWatcher extends SimpleTextWatcher
{
    final BankCardPayProxy proxy;

    IdCardWatcher(BankCardPayProxy paramBankCardPayProxy)
    {
        this.proxy = paramBankCardPayProxy;
    }

    public void afterTextChanged(Editable paramEditable)
    {
        FormattedText localcardText = new FormattedText(paramEditable.toString(), this.proxy.idNoInput.getSelectionStart());
        // Before the value reaches 18 characters, any lowercase x is removed and the cursor is
        // moved to the end, so "12x" becomes "12".
        if ((!CommonUtils.isEmpty(localcardText.text)) && (localcardText.text.contains("x")) && (localcardText.text.length() < 18))
        {
            this.proxy.idNoInput.setText(localcardText.text.replaceAll("x", ""));
            this.proxy.idNoInput.setSelection(this.proxy.idNoInput.getText().length());
        }
        // At exactly 18 characters, an uppercase X becomes lowercase x and the cursor stays where
        // it was.
        if ((!CommonUtils.isEmpty(localcardText.text)) && (localcardText.text.contains("X")) && (localcardText.text.length() == 18))
        {
            this.proxy.idNoInput.setText(localcardText.text.replace("X", "x"));
            this.proxy.idNoInput.setSelection(localcardText.selection);
        }
        // Focus advances only while idNoInput itself holds focus and the value is 18 characters
        // long.
        if ((this.proxy.idNoInput.isFocused()) && (!CommonUtils.isEmpty(localcardText.text)) && (localcardText.text.length() == 18))
        {
            // A visibility of 0 is View.VISIBLE. The visible optional field comes first, then the
            // CVV field when the credit-card layout is visible; flag 6 skips both and sends focus
            // to the phone field.
            if ((this.proxy.optionalLayout.getVisibility() == 0) && (!this.proxy.hasFlag(6)))
            {
                this.proxy.focusInput(this.proxy.optionalInput);
            }
            else if ((this.proxy.creditCardLayout.getVisibility() == 0) && (!this.proxy.hasFlag(6)))
            {
                this.proxy.focusInput(this.proxy.cvvInput);
            }
            else
            {
                this.proxy.focusInput(this.proxy.phoneInput);
            }
        }
        this.proxy.uiHandler.obtainMessage(1).sendToTarget();
    }
}
