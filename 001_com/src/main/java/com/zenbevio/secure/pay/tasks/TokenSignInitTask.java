/*
 * Follows the same flow as the token pay init task, but for token signing init. It takes a
 * TokenPayRequest, uses its own progress message, sends under TRANS_TOKEN_SIGN_INIT, and delivers
 * the reply to onTokenSignInit as a TokenSignInitDomain.
 */
package com.zenbevio.secure.pay.tasks;

import android.content.Context;

import com.zenbevio.secure.resource.ResourceIds;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.RequestBeans.TokenPayRequest;
import com.zenbevio.secure.model.TokenSignInitDomain;
import com.zenbevio.secure.net.TransType;
import com.zenbevio.secure.util.BeanParser;
import com.zenbevio.secure.util.LogHelper;

abstract public class TokenSignInitTask extends PayTask {

    private String TAG = TokenSignInitTask.class.toString();

    public TokenSignInitTask(Context context, TokenPayRequest request) {
        // A TokenPayRequest is passed where PayTask expects a PayRequest, so it must be a
        // PayRequest subtype. The order JSON merged into the call comes from its mPayOrder.
        super(context, request, ResourceIds.StringRes.tokenSignInitMessage);
        setTransType(TransType.TRANS_TOKEN_SIGN_INIT);
    }

    /**
     * token签约 init成功通知
     *
     * @param tokenSignInitDomain
     */
    abstract public void onTokenSignInit(TokenSignInitDomain tokenSignInitDomain);

    @Override
    public void onPayResult(PayResult result) {
        LogHelper.logInfo(TAG, "onSuccess: ");
        TokenSignInitDomain tokenSignInitDomain = new TokenSignInitDomain();
        BeanParser.fillBean(result.toJsonObj(), tokenSignInitDomain);
        onTokenSignInit(tokenSignInitDomain);
    }
}
