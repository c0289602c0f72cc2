package com.zenbevio.secure.activityproxy;

import android.text.Editable;

import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.SimpleTextWatcher;

class CardNumberTextWatcher extends SimpleTextWatcher
{
    final BankCardInfoProxy proxy;

    CardNumberTextWatcher(BankCardInfoProxy paramBankCardInfoProxy)
    {
        this.proxy = paramBankCardInfoProxy;
    }

    /**
     * Under 4 characters any x or X is stripped; at exactly 4 an X is lowered to x. Each setText
     * re-enters this watcher, and the second pass finds nothing to change. Confirm is enabled only
     * at exactly 4 non-space characters.
     */
    public void afterTextChanged(Editable paramEditable)
    {
        super.afterTextChanged(paramEditable);
        String str = paramEditable.toString();
        if ((!CommonUtils.isEmpty(str)) && (str.contains("x")) && (str.length() < 4))
            this.proxy.cardNumberInput.setText(str.replaceAll("x", ""));
        if ((!CommonUtils.isEmpty(str)) && (str.contains("X")) && (str.length() < 4))
            this.proxy.cardNumberInput.setText(str.replaceAll("X", ""));
        if ((!CommonUtils.isEmpty(str)) && (str.contains("X")) && (str.length() == 4))
            this.proxy.cardNumberInput.setText(str.replace("X", "x"));
        if ((!CommonUtils.isEmpty(str)) && (str.replaceAll(" ", "").length() == 4))
            this.proxy.confirmButton.setEnabled(true);
        else
            this.proxy.confirmButton.setEnabled(false);
    }
}
