/*
 * A PayTask for the token pay init call. The constructor sets its progress message and transaction
 * type. onPayResult copies the reply's JSON onto a new TokenSignInitDomain through BeanParser,
 * then hands it to the subclass's onTokenSignInit.
 */
package com.zenbevio.secure.pay.tasks;

import android.content.Context;

import com.zenbevio.secure.resource.ResourceIds;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.TokenSignInitDomain;
import com.zenbevio.secure.net.TransType;
import com.zenbevio.secure.util.BeanParser;
import com.zenbevio.secure.util.LogHelper;

abstract public class TokenPayInitTask extends PayTask {

    private String TAG = TokenPayInitTask.class.toString();

    public TokenPayInitTask(Context context, PayRequest request) {
        super(context, request, ResourceIds.StringRes.tokenPayInitMessage);
        // Set here so that every instance sends under TRANS_TOKEN_PAY_INIT without the caller
        // calling setTransType.
        setTransType(TransType.TRANS_TOKEN_PAY_INIT);
    }

    abstract public void onTokenSignInit(TokenSignInitDomain tokenSignInitDomain);

    @Override
    public void onPayResult(PayResult result) {
        LogHelper.logInfo(TAG, "onSuccess: ");
        TokenSignInitDomain tokenSignInitDomain = new TokenSignInitDomain();
        BeanParser.fillBean(result.toJsonObj(), tokenSignInitDomain);
        onTokenSignInit(tokenSignInitDomain);
    }
}
