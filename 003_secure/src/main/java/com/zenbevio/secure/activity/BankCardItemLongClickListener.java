/*
 * Long-press handler on the card list that shows the unbind dialog for the pressed row; returning
 * true consumes the event so no regular item click follows.
 */
package com.zenbevio.secure.activity;

import android.view.View;
import android.widget.AdapterView;

class BankCardItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PayMain payMain;

    BankCardItemLongClickListener(PayMain payMain) {
        this.payMain = payMain;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.payMain.createUnbindDialog(view, position).show();
        return true;
    }
}
