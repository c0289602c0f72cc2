package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.net.CardNoCheckTask;

import java.util.List;

/**
 * The card BIN lookup (6015) under the name part 007 uses: 001 CardNoCheckTask; params (card
 * number or its prefix, flag_query). Its hooks are 007's onBankList and onStart (the check
 * failed).
 */
public abstract class SupportBankTask extends CardNoCheckTask {

    public SupportBankTask(Context context, PayInfo payInfo, String message) {
        super(context, payInfo, message);
    }

    public abstract void onBankList(List bankList, String cardNo);

    public abstract void onStart();

    @Override
    public void onCardListLoaded(List<BankItem> bankCardList, boolean flag_cert_vali, String cardNo) {
        onBankList(bankCardList, cardNo);
    }

    @Override
    public void onCheckFailed() {
        onStart();
    }
}
