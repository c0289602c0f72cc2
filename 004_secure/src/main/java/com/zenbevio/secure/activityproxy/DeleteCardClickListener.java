package com.zenbevio.secure.activityproxy;

import android.view.View;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.util.ResourceHelper;

/** The delete button of BankListPage's confirmation: closes it and unbinds the card. */
class DeleteCardClickListener implements View.OnClickListener {
    final BankListPage page;
    final BankCard card;

    DeleteCardClickListener(BankListPage page, BankCard card) {
        this.page = page;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        page.deleteBank(card);
        ResourceHelper.dismissDialog(page.loadingDialog);
    }
}
