package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.net.CardNoCheckTask;

import java.util.List;

import org.json.JSONObject;

/**
 * The card BIN lookup (6015) under the name part 008 uses: 001 CardNoCheckTask; params (card
 * number or its prefix, flag_query), with 008's hook names and its field {@code sessionInfo}.
 */
public class BankCardQueryTask extends CardNoCheckTask {

    protected PayInfo sessionInfo;

    public BankCardQueryTask(Context context, PayInfo payInfo, String message) {
        super(context, payInfo, message);
        this.sessionInfo = payInfo;
    }

    public void onSuccess(List<BankCard> bankCards, String cardNo) {
    }

    public void onCardNotFound() {
    }

    public void onFailure(JSONObject data, String retCode, String retMsg) {
        super.onError(data, retCode, retMsg);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void onCardListLoaded(List<BankItem> bankCardList, boolean flag_cert_vali, String cardNo) {
        onSuccess((List) bankCardList, cardNo);
    }

    @Override
    public void onCheckFailed() {
        onCardNotFound();
    }

    @Override
    public void onError(JSONObject data, String retCode, String retMsg) {
        onFailure(data, retCode, retMsg);
    }
}
