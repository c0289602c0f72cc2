package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.SignCardMode;
import com.zenbevio.secure.net.CardSignTask;

/**
 * The sign-mode init (6018) under the name part 007 uses: 001 CardSignTask, on the order's
 * PayRequest; its result hook is 007's onSignInfo.
 */
public class ApiTask extends CardSignTask {

    public ApiTask(Context context, PayOrder payOrder, String message) {
        super(context, payOrder.request, message);
    }

    public void onSignInfo(SignCardMode signInfo) {
    }

    @Override
    public void onSignCardResult(SignCardMode signCardMode) {
        onSignInfo(signCardMode);
    }
}
