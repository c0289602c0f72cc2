package com.zenbevio.secure.net;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;

/**
 * The modify-phone SMS request under the name bankcard.BindCardSmsTask uses: ModifyPhoneRequest.
 */
public abstract class ModifyPhoneSmsRequest extends ModifyPhoneRequest {

    public ModifyPhoneSmsRequest(Context context, PayInfo payInfo, BankCard bankCard) {
        super(context, payInfo, bankCard);
    }
}
