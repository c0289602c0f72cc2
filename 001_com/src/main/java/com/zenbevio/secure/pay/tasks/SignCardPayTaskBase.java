package com.zenbevio.secure.pay.tasks;

import android.content.Context;

import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.net.TransType;

/**
 * Token sign apply: as PayTaskBase, for signing (binding) the token's card.
 */
abstract public class SignCardPayTaskBase extends PayTaskBase {

    public SignCardPayTaskBase(Context context, PayRequest request) {
        super(context, request);
        setTransType(TransType.TRANS_TOKEN_SIGN_APPLY);
    }
}
