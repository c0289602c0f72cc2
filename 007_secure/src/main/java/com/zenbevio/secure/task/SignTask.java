package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.net.PayInitRequest;

/**
 * The pay init (6001) under the name part 007 uses: 001 PayInitRequest, on the order's
 * PayRequest; its result hook is 007's onCardSettings.
 */
public class SignTask extends PayInitRequest {

    public SignTask(Context context, PayOrder payOrder, String title) {
        super(context, payOrder.request, title);
    }

    public void onCardSettings(BasicInfo cardSettings) {
    }

    @Override
    public void onBasicInfo(BasicInfo bi) {
        onCardSettings(bi);
    }
}
