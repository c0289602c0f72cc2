package com.zenbevio.secure.net;

import android.content.Context;

import com.zenbevio.secure.http.PayHttpRequester;
import com.zenbevio.secure.model.OrderInfo;

import org.json.JSONObject;

/**
 * Part 004's request helper: 001 http.PayHttpRequester on the order's PayRequest. build gives the
 * device fields; wrap sends the request (with the application context of the one build was given) and hands back the reply.
 */
public class RequestBuilder {
	static Context context;

	public static JSONObject build(Context c, OrderInfo order) {
		context = c.getApplicationContext();
		return PayHttpRequester.buildDeviceInfo(c, order.payRequest);
	}

	public static JSONObject wrap(JSONObject json, OrderInfo order, TransType type) {
		return PayHttpRequester.sendRequest(context, json, order.payRequest, type);
	}
}
