package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;

/**
 * A request of one payment session (part 008): BaseRequest with the session's PayInfo.
 */
public abstract class ApiRequest extends BaseRequest {

    protected PayInfo payInfo = null;

    public ApiRequest(Context context, PayInfo payInfo, String service) {
        super(context, service);
        this.payInfo = payInfo;
    }
}
