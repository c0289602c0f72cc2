/*
 * Implements the payment binder that PayService hands to clients, keeping one PaySession per
 * calling process id in PaySessionManager. pay parses and validates the request through
 * PayService, then asks the caller's registered callback to start BaseActivity. It then polls the
 * session every 500 ms until a result appears or 1,800,000 ms (30 minutes) pass, blocking the
 * binder thread the whole time. registerCallback must run before pay, because pay looks the
 * callback up in PayService.callbacks by the same pid. Every exit after the session is stored
 * removes it and clears PayProcessManager for that pid.
 */
package com.zenbevio.secure.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;

import com.zenbevio.android.app.IPayService;
import com.zenbevio.android.app.IRemoteServiceCallback;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.util.PayProcessManager;
import com.zenbevio.secure.util.PaySessionManager;
import com.zenbevio.secure.widget.SendSmsTimeCount;

class PayBinder extends IPayService.Stub {
    /**
     * Service that supplies request parsing and validation to pay.
     */
    final PayService owner;

    PayBinder(PayService payService) {
        super();
        this.owner = payService;
    }

    @Override
    public String pay(String requestParam) throws RemoteException {
        Context tContext = this.owner.getApplicationContext();
        // Calling pid, used as the key for sessions, process state and callbacks.
        int pPid = getCallingPid();
        PayResult tResult = null;
        PaySession paySession = null;
        IRemoteServiceCallback tCallBack = null;
        PayRequest request = null;

        paySession = PaySessionManager.get(pPid);
        if (paySession != null) {
            // A session left by an earlier call is kept only if its request was stamped less than
            // 1000 ms ago; pay then answers ret_code 1003 at once. An older or request-less
            // session is discarded. For example, one stamped 1500 ms ago is cleared and this call
            // proceeds.
            if (paySession.getPayRequest() == null || SystemClock.elapsedRealtime() - paySession.getPayRequest().pay_timestamp >= 1000) {
                PaySessionManager.remove(pPid);
                PayProcessManager.clear(pPid);
            } else {
                return new PayResult("{'ret_code':'1003','ret_msg':'\u6b63\u5728\u652f\u4ed8\u4e2d,\u8bf7\u7a0d\u540e'}").toJson();
            }
        }

        paySession = new PaySession();
        try {
            request = owner.parseRequest(requestParam);
        } catch (Exception e) {
            return PayResult.invalidParam("json").toJson();
        }
        paySession.setPayRequest(request);
        PaySessionManager.put(pPid, paySession);

        // Locked on the shared map because registerCallback and unregisterCallback change it from
        // other binder threads.
        synchronized (PayService.callbacks) {
            tCallBack = (IRemoteServiceCallback) PayService.callbacks.get(getCallingPid());
        }

        tResult = owner.validateRequest(request);

        // A non-null result names the first bad field; the session is dropped so the same pid can
        // try again at once.
        if (tResult != null) {
            PaySessionManager.remove(pPid);
            PayProcessManager.clear(pPid);
            return tResult.toJson();
        } else {
            Bundle localBundle = new Bundle();
            localBundle.putString("activity_proxy", "Plugin");
            tCallBack.startActivity(tContext.getPackageName(),
                    BaseActivity.class.getName(), pPid, localBundle);

            // The loop ends only by returning, either when the session has received a PayResult or
            // when the timeout result replaces it.
            for (; ; ) {
                tResult = paySession.getPayResult();
                // pay_timestamp uses the elapsedRealtime clock, so wall-clock changes do not move
                // the limit. Past 1,800,000 ms the ret_code 1002 result is built here and returned
                // by the check below.
                if (SystemClock.elapsedRealtime() - request.pay_timestamp > 1800000L) {
                    tResult = new PayResult("{'ret_code':'1002','ret_msg':'\u652f\u4ed8\u670d\u52a1\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u652f\u4ed8'}");
                    PaySessionManager.remove(pPid);
                    PayProcessManager.clear(pPid);
                    SendSmsTimeCount.clear();
                }

                if (tResult != null) {
                    PayProcessManager.clear(pPid);
                    PaySessionManager.remove(pPid);
                    SendSmsTimeCount.clear();
                    return tResult.toJson();
                }

                // Half-second poll interval; an interrupt is printed and polling continues.
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException localInterruptedException) {
                    localInterruptedException.printStackTrace();
                }
            }
        }
    }

    @Override
    public String prePay(String requestParam) {
        return null;
    }

    @Override
    public void registerCallback(IRemoteServiceCallback callBack) {
        synchronized (PayService.callbacks) {
            PayService.callbacks.put(getCallingPid(), callBack);
        }
    }

    @Override
    public String test() {
        return null;
    }

    @Override
    public void unregisterCallback(IRemoteServiceCallback callBack) {
        synchronized (PayService.callbacks) {
            PayService.callbacks.remove(getCallingPid());
        }
    }
}
