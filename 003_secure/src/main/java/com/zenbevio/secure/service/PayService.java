/*
 * Bound service that hands clients a binder and holds the static state shared by the payment flow.
 * Per-caller state lives in the app-wide map from YTApp, keyed from the caller's pid as "pid",
 * "pid_PayRequest" and "pid_Handler"; clearState removes all three. The results map receives JSON
 * outcomes from PayMessageHandler and is read by the binder's pay loop, while callbacks maps pids
 * to registered client callbacks. validateRequest checks a JSON request's fields before
 * buildRequest copies them into a PayRequest.
 */
package com.zenbevio.secure.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.zenbevio.android.app.IPayService;
import com.zenbevio.android.app.IRemoteServiceCallback;
import com.zenbevio.secure.common.YTApp;
import com.zenbevio.secure.domain.PayRequest;
import com.zenbevio.secure.domain.PayResult;
import com.zenbevio.secure.util.JsonUtils;
import com.zenbevio.secure.util.PayResultCode;
import com.zenbevio.secure.util.PayUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayService extends Service {

    @Override
    public boolean onUnbind(Intent intent) {
	return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
	super.onRebind(intent);
    }

    @Override
    public void onDestroy() {

	super.onDestroy();
    }

    @Override
    public void onCreate() {
	super.onCreate();
    }

    /**
     * Built once per service instance during field initialisation; onBind returns this same object
     * on every bind.
     */
    private final IPayService.Stub binder = createBinder();
    /**
     * Static, so one main-looper PayMessageHandler serves all instances; pay saves it into each
     * pid's state.
     */
    static final Handler handler = createHandler();
    static IRemoteServiceCallback callback;
    /**
     * Keys are boxed Integer pids from Binder.getCallingPid; the binder methods also synchronize
     * on this map around each access.
     */
    static final Map callbacks = Collections.synchronizedMap(new HashMap());
    /**
     * Keys here are the pid as a String, unlike the Integer keys of callbacks, so lookups must use
     * String.valueOf(pid).
     */
    static Map results = Collections.synchronizedMap(new HashMap());

    public static final Handler createHandler() {
	return new PayMessageHandler();
    }

    private final IPayService.Stub createBinder() {
	return new PayServiceBinder(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
	return binder;
    }

    /**
     * Stores the pid under its own decimal text, e.g. 1234 under "1234"; loadPid reads it back so
     * pay can detect leftover state from the same process.
     */
    static void savePid(Context context, int pid) {
	putValue(context, pid + "", pid);
    }

    static void savePayRequest(Context context, int pid, PayRequest req) {
	putValue(context, pid + "_PayRequest", req);
    }

    static PayRequest loadPayRequest(Context context, int pid) {
	Object obj = getValue(context, pid + "_PayRequest");
	return obj != null ? (PayRequest) obj : null;
    }

    static void saveHandler(Context context, int pid, Handler h) {
	putValue(context, pid + "_Handler", h);
    }

    @SuppressWarnings("unchecked")
    private static void putValue(Context context, String key, Object value) {
	Map appState = YTApp.getStateMap();
	appState.put(key, value);
	YTApp.setStateMap(appState);
    }

    @SuppressWarnings("unchecked")
    private static Object getValue(Context context, String key) {
	Map appState = YTApp.getStateMap();
	return appState != null ? appState.get(key) : null;
    }

    /**
     * Returns 0 when nothing is stored, so a caller's pid matches only if savePid ran and
     * clearState has not run since.
     */
    static int loadPid(Context context, int pid) {
	Object obj = getValue(context, pid + "");
	return obj != null ? ((Integer) obj).intValue() : 0;
    }

    /**
     * Removes exactly the entries written by savePid, saveHandler and savePayRequest, then writes
     * the map back.
     */
    static void clearState(Context context, int pid) {
	Map appState = YTApp.getStateMap();
	appState.remove(pid + "");
	appState.remove(pid + "_PayRequest");
	appState.remove(pid + "_Handler");
	YTApp.setStateMap(appState);
    }

    /**
     * sign_type and sign become the partner_sign fields. The timestamp comes from elapsedRealtime,
     * the same clock pay uses for its one-hour timeout. oid_userno and valid_order are copied even
     * though validateRequest does not check them.
     */
    static PayRequest buildRequest(String data) {

	PayRequest request = new PayRequest();
	JSONObject json = JsonUtils.parseJson(data);
	String sign_type = JsonUtils.getString(json, "sign_type");
	String sign = JsonUtils.getString(json, "sign");
	String oid_partner = JsonUtils.getString(json, "oid_partner");
	String busi_partner = JsonUtils.getString(json, "busi_partner");
	String no_order = JsonUtils.getString(json, "no_order");
	String dt_order = JsonUtils.getString(json, "dt_order");
	String money_order = JsonUtils.getString(json, "money_order");
	String notify_url = JsonUtils.getString(json, "notify_url");
	String name_goods = JsonUtils.getString(json, "name_goods");
	String info_order = JsonUtils.getString(json, "info_order");
	String oid_userno = JsonUtils.getString(json, "oid_userno");
	String valid_order = JsonUtils.getString(json, "valid_order");

	request.setPartner_sign_type(sign_type);
	request.setPartner_sign(sign);
	request.setOid_partner(oid_partner);
	request.setBusi_partner(busi_partner);
	request.setNo_order(no_order);
	request.setDt_order(dt_order);
	request.setName_goods(name_goods);
	request.setMoney_order(money_order);
	request.setInfo_order(info_order);
	request.setNotify_url(notify_url);
	request.setOid_userno(oid_userno);
	request.setPay_timestamp(SystemClock.elapsedRealtime());
	request.setValid_order(valid_order);
	return request;
    }

    /**
     * Checks fields in a fixed order and returns the failure for the first bad one, or null when
     * all pass. Lengths are taken after trim. oid_partner must be exactly 18, busi_partner 6 and
     * dt_order 14. no_order may be at most 32, money_order 16 and notify_url 64. name_goods (at
     * most 40) and info_order (at most 255) are optional and are checked only when present. For
     * example, a 4-character busi_partner fails with the busi_partner message.
     */
    static PayResult validateRequest(String data) {
	JSONObject json = JsonUtils.parseJson(data);
	String sign_type = JsonUtils.getString(json, "sign_type");
	String sign = JsonUtils.getString(json, "sign");
	String oid_partner = JsonUtils.getString(json, "oid_partner");
	String busi_partner = JsonUtils.getString(json, "busi_partner");
	String no_order = JsonUtils.getString(json, "no_order");
	String dt_order = JsonUtils.getString(json, "dt_order");
	String money_order = JsonUtils.getString(json, "money_order");
	String notify_url = JsonUtils.getString(json, "notify_url");
	String name_goods = JsonUtils.getString(json, "name_goods");
	String info_order = JsonUtils.getString(json, "info_order");
	if (PayUtils.isNullOrEmpty(sign_type)) {// 商户签名类型
	    return (failResult("签名方式sign_type格式不正确"));
	}
	if (PayUtils.isNullOrEmpty(sign)) {// 商户签名
	    return (failResult("商户签名sign格式不正确"));
	}
	if (PayUtils.isNullOrEmpty(oid_partner)
		|| oid_partner.trim().length() != 18) {// 商户编号
	    return (failResult("商户编号oid_partner格式不正确"));
	}
	if (PayUtils.isNullOrEmpty(busi_partner)
		|| busi_partner.trim().length() != 6) {// 商户业务类型
	    return (failResult("商户业务类型busi_partner格式不正确"));
	}
	if (PayUtils.isNullOrEmpty(no_order) || no_order.trim().length() > 32) {// 商户订单号
	    return (failResult("商户唯一订单号no_order格式不正确"));
	}
	if (PayUtils.isNullOrEmpty(dt_order) || dt_order.trim().length() != 14) {// 商户订单时间
	    return (failResult("商户订单时间dt_order格式不正确"));
	}
	if (PayUtils.isNullOrEmpty(money_order)
		|| money_order.trim().length() > 16) {// 交易金额
	    return (failResult("交易金额money_order格式不正确"));
	}
	if (PayUtils.isNullOrEmpty(notify_url)
		|| notify_url.trim().length() > 64) {// 商户异步通知网址
	    return (failResult("服务器异步通知地址notify_url格式不正确"));
	}
	if (!PayUtils.isNullOrEmpty(name_goods)
		&& name_goods.trim().length() > 40) {// 商品名称
	    return (failResult("商品名称name_goods格式不正确"));
	}
	if (!PayUtils.isNullOrEmpty(info_order)
		&& info_order.trim().length() > 255) {// 订单信息
	    return (failResult("订单信息info_order格式不正确"));
	}
	return (null);
    }

    /**
     * Builds a PARAM_INVALID result whose message is that code's format string with errInfo
     * inserted by String.format.
     */
    private static PayResult failResult(String errInfo) {
	return new PayResult(PayResultCode.PARAM_INVALID.getCode(), String
		.format(PayResultCode.PARAM_INVALID.getMessage(), errInfo));
    }
}
