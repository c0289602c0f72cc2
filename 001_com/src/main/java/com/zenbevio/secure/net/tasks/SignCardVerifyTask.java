package com.zenbevio.secure.net.tasks;

import android.content.Context;

import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.net.TransType;

/**
 * Token sign verify: as PayVerifyTask, for signing (binding) the token's card.
 */
abstract public class SignCardVerifyTask extends PayVerifyTask {

    public SignCardVerifyTask(Context context, PayRequest request) {
        super(context, request);
        setTransType(TransType.TRANS_TOKEN_SIGN_VERIFY);
    }
}
