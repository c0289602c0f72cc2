package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.net.FundTypeRequest;

/**
 * The fund-product pre-step of part 008 (pay product 7): 001 FundTypeRequest, whose answer (the
 * pay channel) 008 calls the pay token.
 */
public class PayTokenRequestTask extends FundTypeRequest {

    public PayTokenRequestTask(Context context, PayInfo payInfo) {
        super(context, payInfo);
    }

    public void getPayToken(String token) {
    }

    @Override
    public void onPayChannel(String payChannel) {
        getPayToken(payChannel);
    }
}
