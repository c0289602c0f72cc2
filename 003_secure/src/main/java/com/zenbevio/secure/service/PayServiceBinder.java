/*
 * Implements the remote payment interface, keying everything by the binder caller's pid. A client
 * registers a callback first. pay then validates the JSON request, saves per-pid state, asks that
 * callback to start the Plugin activity, and polls PayService.results every 500 ms. It stops when
 * a result appears or when an hour has passed since the request was built.
 */
package com.zenbevio.secure.service;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;

import com.zenbevio.android.app.IPayService;
import com.zenbevio.android.app.IRemoteServiceCallback;
import com.zenbevio.secure.activity.Plugin;
import com.zenbevio.secure.domain.PayRequest;
import com.zenbevio.secure.domain.PayResult;
import com.zenbevio.secure.util.ActivityStack;
import com.zenbevio.secure.util.JsonUtils;
import com.zenbevio.secure.util.PayResultCode;

class PayServiceBinder extends IPayService.Stub {

    final PayService service;

    PayServiceBinder(PayService service) {
	this.service = service;
    }

    /**
     * Removes the calling pid's entry whatever cb is passed, and clears the single shared callback
     * field.
     */
    @Override
    public void unregisterCallback(IRemoteServiceCallback cb)
	    throws RemoteException {
	synchronized (PayService.callbacks) {
	    PayService.callbacks.remove(getCallingPid());
	}
	PayService.callback = null;
    }

    @Override
    public void registerCallback(IRemoteServiceCallback cb)
	    throws RemoteException {
	synchronized (PayService.callbacks) {
	    // Passing null works as unregistering the calling pid.
	    if (cb != null) {
		PayService.callbacks.put(getCallingPid(), cb);
	    } else {
		PayService.callbacks.remove(getCallingPid());
	    }
	}
	PayService.callback = cb;
    }

    @Override
    public String pay(String data) throws RemoteException {
	Context context = service.getApplicationContext();
	int pid = getCallingPid();
	// A stored pid equal to the caller's means an earlier pay from this process left state behind.
	// Its result, its state and all tracked activities are discarded first.
	if (pid == PayService.loadPid(context, pid)) {
	    PayService.results.remove(String.valueOf(pid));
	    PayService.clearState(context, pid);
	    ActivityStack.finishAll();
	}
	PayResult result = PayService.validateRequest(data);
	// A validation failure returns the PARAM_INVALID JSON at once, before any state is saved.
	if (result != null) {
	    return JsonUtils.toJsonString(result);
	}
	PayRequest request = PayService.buildRequest(data);
	PayService.savePid(context, pid);// 保存请求id
	PayService.saveHandler(context, pid, PayService.handler);// 保存Handler
	PayService.savePayRequest(context, pid, request);// 保存PayRequest

	IRemoteServiceCallback callback;
	synchronized (PayService.callbacks) {
	    // Looked up by boxed Integer pid, matching the keys put by registerCallback.
	    callback = (IRemoteServiceCallback) PayService.callbacks.get(pid);
	}
	callback.startActivity(context.getPackageName(),
		Plugin.class.getName(), pid, null);

	String res = "";

	while (true) {
	    res = (String) PayService.results.get(String.valueOf(pid));
	    PayRequest state = PayService.loadPayRequest(context, pid);
	    // 1*60*60*1000 = 3,600,000 ms after the buildRequest timestamp, res is replaced by a
	    // timeout result, so the loop ends even with no reply.
	    if (SystemClock.elapsedRealtime() - state.getPay_timestamp() > 1 * 60 * 60 * 1000) {// 超时判断
		res = JsonUtils.toJsonString(new PayResult(
			PayResultCode.PAY_TIMEOUT.getCode(),
			PayResultCode.PAY_TIMEOUT.getMessage()));
		ActivityStack.finishAll();
	    }
	    if (res == null) {
		try {
		    Thread.sleep(500);
		} catch (InterruptedException e) {
		    e.printStackTrace();
		}
	    } else {
		// Consuming the result and clearing the per-pid state lets the next pay from this pid
		// start clean.
		PayService.results.remove(String.valueOf(pid));
		PayService.clearState(context, pid);
		break;
	    }
	}
	return res;
    }

    @Override
    public String test() throws RemoteException {
	return null;
    }

    @Override
    public String prePay(String data) throws RemoteException {
	return null;
    }
}
