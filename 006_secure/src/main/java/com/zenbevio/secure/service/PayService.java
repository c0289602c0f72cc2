/*
 * Bound service that exposes a PayBinder and provides the parsing and field validation that
 * PayBinder.pay calls. The static callbacks map, keyed by pid, is shared with the binder.
 * onDestroy clears all sessions and process state, so a later bind starts empty. validateRequest
 * checks fields in a fixed order and returns the first failure, or null when the request may
 * proceed.
 */
package com.zenbevio.secure.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.SparseArray;

import com.zenbevio.android.app.IPayService;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.util.AmountValidator;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.IdCardValidator;
import com.zenbevio.secure.util.PayProcessManager;
import com.zenbevio.secure.util.PaySessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PayService extends Service {

    /**
     * Keyed by calling pid and guarded by synchronizing on this map in PayBinder; a later
     * registration from the same process replaces the earlier one.
     */
    public static final SparseArray callbacks = new SparseArray();
    /**
     * Built once per service instance, so every onBind returns the same binder.
     */
    private final IPayService.Stub binder = createBinder();

    private final IPayService.Stub createBinder() {
        return new PayBinder(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        PayProcessManager.clearAll();
        PaySessionManager.clearAll();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    PayRequest parseRequest(String paramString) throws JSONException {
        // The second argument is an elapsedRealtime reading, the clock pay compares pay_timestamp
        // with for its 1000 ms and 30 minute checks. Text that is not a JSON object throws
        // JSONException.
        return new PayRequest(new JSONObject(paramString), SystemClock.elapsedRealtime());
    }

    PayResult validateRequest(PayRequest request) {
        String signMethod = request.signType;
        if (CommonUtils.isEmpty(signMethod)) {
            return PayResult.invalidParam("sign_type");
        }

        String sign = request.sign;
        if (CommonUtils.isEmpty(sign)) {
            return PayResult.invalidParam("sign");
        }

        // sign_type and sign are always required. oid_partner must have exactly 18 characters
        // after trimming, so a 17-character id fails here.
        String oidPartner = request.oidPartner;
        if (CommonUtils.isEmpty(oidPartner)
                || oidPartner.trim().length() != 18) {
            return PayResult.invalidParam("\u5546\u6237\u7f16\u53f7 oid_partner");
        }

        // With skipOrderCheck set, the busi_partner, no_order, dt_order, money_order and
        // notify_url checks are all bypassed. Otherwise busi_partner must trim to 6 characters and
        // dt_order to 14.
        String busiPartner = request.busiPartner;
        if ((CommonUtils.isEmpty(busiPartner)
                || busiPartner.trim().length() != 6)
                && !request.skipOrderCheck) {
            return PayResult.invalidParam("\u4e1a\u52a1\u7c7b\u578b busi_partner");
        }

        String noOrder = request.noOrder;
        if (CommonUtils.isEmpty(noOrder) && !request.skipOrderCheck) {
            return PayResult.invalidParam("\u552f\u4e00\u8ba2\u5355\u53f7 no_order");
        }

        String dtOrder = request.dtOrder;
        if ((CommonUtils.isEmpty(dtOrder)
                || dtOrder.trim().length() != 14)
                && !request.skipOrderCheck) {
            return PayResult.invalidParam("\u8ba2\u5355\u65f6\u95f4  dt_order");
        }

        if (!AmountValidator.isValidAmount(request.moneyOrder) && !request.skipOrderCheck) {
            return PayResult.invalidParam("\u4ea4\u6613\u91d1\u989d  money_order");
        }

        String notifyUrl = request.notifyUrl;
        if (CommonUtils.isEmpty(notifyUrl) && !request.skipOrderCheck) {
            return PayResult.invalidParam("\u5f02\u6b65\u901a\u77e5\u5730\u5740 notify_url");
        }

        if ("0".equals("1") ) {
            if (!IdCardValidator.isValid(request.idNo)) {
                return PayResult.invalidParam("\u8eab\u4efd\u8bc1\u53f7\u7801 ");
            }
            if (CommonUtils.isEmpty(request.acctName)) {
                return PayResult.invalidParam("\u59d3\u540d ");
            }
        }
        // Null tells PayBinder.pay that every check passed.
        return null;
    }
}
