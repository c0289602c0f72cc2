package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.net.ModifyPhoneSmsRequest;

/**
 * The bind-phone SMS request under the name part 007 uses: 001 ModifyPhoneSmsRequest; its error
 * callback is 007's onError(retCode, retMsg).
 */
public abstract class BindSmsSendTask extends ModifyPhoneSmsRequest {

    public BindSmsSendTask(Context context, PayInfo payInfo, BankCard bankCard) {
        super(context, payInfo, bankCard);
    }

    public abstract void onError(String retCode, String retMsg);

    @Override
    public void onModifyPhoneResult(String retCode, String retMsg) {
        onError(retCode, retMsg);
    }
}
