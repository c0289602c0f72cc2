package com.zenbevio.secure.activityproxy;

import android.content.Context;
import android.view.View;

import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.task.CardBinTask;

import java.util.List;

/**
 * BankCardPayFragment's bank lookup: an answer for the prefix still typed shows its first bank
 * (type 1); a failed lookup shows the row where the bank is picked by hand.
 */
class CardBinQueryTask extends CardBinTask {
    final BankCardPayFragment page;

    CardBinQueryTask(BankCardPayFragment page, Context context, PayInfo payInfo, int message) {
        super(context, payInfo, message);
        this.page = page;
    }

    @Override
    public void onCardListLoaded(List<BankItem> bankCardList, boolean flag_cert_vali, String cardNo) {
        page.binQueryTask = null;
        page.lastQueriedBin = cardNo;
        if (bankCardList.isEmpty() || !cardNo.equals(page.getCardNumberPrefix())) {
            return;
        }
        BankItem item = bankCardList.get(0);
        page.isCreditCard = "1".equals(item.cardtype);
        page.minCardLength = item.cardlength;
        page.showBankItem(item, 1);
    }

    @Override
    public void onCheckFailed() {
        page.binQueryTask = null;
        page.lastQueriedBin = cardNo;
        page.cardInfoView.setVisibility(View.VISIBLE);
    }
}
