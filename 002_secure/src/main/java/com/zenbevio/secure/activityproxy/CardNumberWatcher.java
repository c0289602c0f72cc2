/*
 * Reformats the card-number field of BankCardPayProxy after every edit, restores the cursor and
 * then tells the proxy the number changed.
 */
package com.zenbevio.secure.activityproxy;

import android.text.Editable;

import com.zenbevio.secure.util.FormattedText;
import com.zenbevio.secure.util.InputFormatter;
import com.zenbevio.secure.util.SimpleTextWatcher;

class CardNumberWatcher extends SimpleTextWatcher
{
    final BankCardPayProxy proxy;

    CardNumberWatcher(BankCardPayProxy proxy)
    {
        this.proxy = proxy;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // The watcher detaches itself before setText so the rewrite does not call afterTextChanged
        // again. It reattaches once the cursor is placed.
        this.proxy.cardNoInput.removeTextChangedListener(this);
        FormattedText cardText = new FormattedText(editable.toString(), this.proxy.cardNoInput.getSelectionStart());
        // format updates the FormattedText in place, and the next two lines read its text and
        // selection.
        InputFormatter.format(cardText);
        this.proxy.cardNoInput.setText(cardText.text);
        this.proxy.cardNoInput.setSelection(cardText.selection);
        this.proxy.cardNoInput.addTextChangedListener(this);

        this.proxy.onCardNoChanged();
    }
}
