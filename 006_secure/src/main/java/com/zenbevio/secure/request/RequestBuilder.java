package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.http.PayHttpRequester;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.net.TransType;

import org.json.JSONObject;

/**
 * Part 006's request helper: 001 http.PayHttpRequester, with the context of the task being
 * started (task.SecureTask sets it).
 */
public class RequestBuilder {
    public static Context context;

    public static JSONObject buildRequest(PaySession session, PayRequest request) {
        return PayHttpRequester.buildDeviceInfo(context, request);
    }

    public static JSONObject sendRequest(JSONObject json, PayRequest request, TransType type) {
        return PayHttpRequester.sendRequest(context, json, request, type);
    }
}
