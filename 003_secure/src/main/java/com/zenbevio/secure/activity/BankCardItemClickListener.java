/*
 * Item-click handler for the bound card list: it reads the trader's mod_passwd value as an int,
 * records the tapped card as pendingCard, and then either blocks a card the adapter reports as
 * under maintenance with a toast or hands the card to handleCardAction.
 */
package com.zenbevio.secure.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenbevio.secure.domain.BankCard;
import com.zenbevio.secure.util.JsonUtils;

class BankCardItemClickListener implements AdapterView.OnItemClickListener {
    final PayMain payMain;

    BankCardItemClickListener(PayMain payMain) {
        this.payMain = payMain;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // parseInt throws NumberFormatException if mod_passwd is not a decimal integer, before any
        // card is picked.
        int interval = Integer.parseInt(JsonUtils.getString(this.payMain.getTraderInfo(), "mod_passwd"));
        this.payMain.pendingCard = ((BankCard)this.payMain.getBindCardInfo().get(position));
        // pendingCard is already set even when the maintenance check then rejects the card.
        if ((this.payMain.cardAdapter != null) && (this.payMain.cardAdapter.isUnderMaintenance(this.payMain.pendingCard))) {
            Toast.makeText(this.payMain, "该银行系统维护暂停受理，请使用其它银行卡或稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        this.payMain.handleCardAction(interval, (BankCard)this.payMain.getBindCardInfo().get(position));
    }
}
