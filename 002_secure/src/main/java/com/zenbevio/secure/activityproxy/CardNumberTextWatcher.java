/*
 * Cleans the value typed into BankCardInfoProxy and keeps its confirm button enabled only while
 * exactly four non-space characters are present.
 */
package com.zenbevio.secure.activityproxy;

import android.text.Editable;

import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.SimpleTextWatcher;

class CardNumberTextWatcher extends SimpleTextWatcher
{
    final BankCardInfoProxy proxy;

    CardNumberTextWatcher(BankCardInfoProxy proxy)
    {
        this.proxy = proxy;
    }

    public void afterTextChanged(Editable editable)
    {
        super.afterTextChanged(editable);
        String idNo = editable.toString();
        // While the value is shorter than four characters, any x or X is dropped, so "1x" becomes
        // "1". At exactly four characters, an uppercase X becomes lowercase instead.
        if ((!CommonUtils.isEmpty(idNo)) && (idNo.contains("x")) && (idNo.length() < 4))
            this.proxy.cardNumberInput.setText(idNo.replaceAll("x", ""));
        if ((!CommonUtils.isEmpty(idNo)) && (idNo.contains("X")) && (idNo.length() < 4))
            this.proxy.cardNumberInput.setText(idNo.replaceAll("X", ""));
        if ((!CommonUtils.isEmpty(idNo)) && (idNo.contains("X")) && (idNo.length() == 4))
            this.proxy.cardNumberInput.setText(idNo.replace("X", "x"));
        // The button state is computed from the text seen on entry, with spaces removed. "12 34"
        // enables it and "123" disables it.
        if ((!CommonUtils.isEmpty(idNo)) && (idNo.replaceAll(" ", "").length() == 4))
            this.proxy.confirmButton.setEnabled(true);
        else
            this.proxy.confirmButton.setEnabled(false);
    }
}
