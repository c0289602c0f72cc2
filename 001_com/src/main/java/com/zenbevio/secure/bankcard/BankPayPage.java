/*
 * Hands payment off to a bank-specific handler, chosen by the request's bank code, and records the
 * outcome on the PayInfo cached for the calling process. The result arrives in one of two ways:
 * the handler pushes it through onResult, or onResume pulls it from the handler when the activity
 * returns to the foreground. onDestroy releases the handler and clears the field, so later
 * onResume calls skip it.
 */
package com.zenbevio.secure.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.service.PayHandler;
import com.zenbevio.secure.service.PayHandlerFactory;
import com.zenbevio.secure.service.ResultListener;
import com.zenbevio.secure.util.PayInfoCache;

public class BankPayPage extends BasePage implements ResultListener {

    PayHandler payService;
    PayInfo payInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assumes a PayInfo with a pay request is already cached for the calling process; if none
        // is, the next line throws.
        payInfo = PayInfoCache.get(activity.callingPid);
        PayRequest payRequest = payInfo.getPayRequest();

        payService = PayHandlerFactory.create(activity, payRequest.bank_code);
        // When no handler matches the bank code, a fixed LE0011 error result is stored instead of
        // starting payment, and every later callback skips the handler.
        if (payService != null) {
            payService.setResultListener(this);
            payService.startPay();
        } else {
            payInfo.setPayResult(new PayResult("{'ret_code':'LE0011','ret_msg':'交易异常，该SDK暂不支持此手机银行'}"));
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        if (payService != null) {
            PayResult result = payService.getPayResult();
            // A handler that has not produced a result yet returns null, and the stored result is
            // left as it was.
            if (result != null) {
                payInfo.setPayResult(result);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (payService != null) {
            payService.release();
            payService = null;
        }
    }

    @Override
    public void onSaveState(Bundle bundle) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onResult(@NonNull PayResult result) {
        payInfo.setPayResult(result);
    }
}
