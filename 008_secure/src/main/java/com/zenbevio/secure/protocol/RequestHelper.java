package com.zenbevio.secure.protocol;

import android.content.Context;

import com.zenbevio.secure.http.PayHttpRequester;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.net.TransType;

import org.json.JSONObject;

/**
 * The request body and envelope helpers part 008 names: 001 PayHttpRequester, on the order's
 * PayRequest (device data in the body; signed, encrypted and sent as the transaction).
 */
public class RequestHelper {
    public static JSONObject buildBaseJson(Context context, PayOrder order) {
        return PayHttpRequester.buildDeviceInfo(context, order.request);
    }

    public static JSONObject signRequest(Context context, JSONObject json, PayOrder order, TransType transType) {
        return PayHttpRequester.sendRequest(context, json, order.request, transType);
    }
}
