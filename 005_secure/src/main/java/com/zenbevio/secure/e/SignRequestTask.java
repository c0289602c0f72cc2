package com.zenbevio.secure.e;

import android.content.Context;

import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.net.PayInitRequest;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The pay init (6001 llwalletInit) under the name part 005 uses: 001 net.PayInitRequest; its
 * BasicInfo is handed on as a PayConfig (the same fields), its onError as onFailure.
 */
public class SignRequestTask extends PayInitRequest {
	public SignRequestTask(Context context, PayOrder order, String message) {
		super(context, order.request, message);
	}

	public void onSuccess(PayConfig config) {
	}

	public void onFailure(JSONObject response, String retCode, String retMsg) {
		super.onError(response, retCode, retMsg);
	}

	public void onError(JSONObject response, String retCode, String retMsg) {
		onFailure(response, retCode, retMsg);
	}

	public void onBasicInfo(BasicInfo info) {
		PayConfig config = new PayConfig();
		try {
			for (Field field : BasicInfo.class.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					field.set(config, field.get(info));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		onSuccess(config);
	}
}
