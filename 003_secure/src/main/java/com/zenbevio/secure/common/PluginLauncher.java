package com.zenbevio.secure.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.zenbevio.secure.activity.Plugin;
import com.zenbevio.secure.domain.PayRequest;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.util.JsonUtils;
import com.zenbevio.secure.util.PayInfoCache;

import org.json.JSONObject;

/**
 * Starts 003's screens from the running program (PayStartProxy routes mod_passwd 3, the typed pay
 * password, here): it puts the caller's pid, its order and a result handler in YTApp, as 003's
 * service did, and opens Plugin. The result that 003's sendResult posts (what 0x01020510) goes to
 * part 001's PayInfo, which PayService hands back through pay().
 */
public class PluginLauncher {

	@SuppressWarnings("unchecked")
	public static void start(Activity from, int pid, JSONObject order) {
		PayRequest request = request(order);
		YTApp.getValues().put(String.valueOf(pid), pid);
		YTApp.getValues().put(pid + "_PayRequest", request);
		YTApp.getValues().put(pid + "_Handler", new ResultHandler());
		from.startActivity(new Intent(from, Plugin.class));
	}

	/** 003's order (domain.PayRequest) from the caller's order JSON, as 003's service built it. */
	public static PayRequest request(JSONObject order) {
		PayRequest request = new PayRequest();
		request.setPartner_sign_type(order.optString("sign_type"));
		request.setPartner_sign(order.optString("sign"));
		request.setOid_partner(order.optString("oid_partner"));
		request.setBusi_partner(order.optString("busi_partner"));
		request.setNo_order(order.optString("no_order"));
		request.setDt_order(order.optString("dt_order"));
		request.setName_goods(order.optString("name_goods"));
		request.setMoney_order(order.optString("money_order"));
		request.setInfo_order(order.optString("info_order"));
		request.setNotify_url(order.optString("notify_url"));
		request.setOid_userno(order.optString("oid_userno"));
		request.setUser_id(order.optString("user_id"));
		request.setValid_order(order.optString("valid_order"));
		request.setPay_timestamp(SystemClock.elapsedRealtime());
		return request;
	}

	/** Hands a 003 result (domain.PayResult) to part 001's PayInfo of the pid it names. */
	static class ResultHandler extends Handler {
		ResultHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message message) {
			if (message.what == 0x01020510) {
				int pid = message.getData().getInt("CallingPid");
				PayInfo payInfo = PayInfoCache.get(pid);
				if (payInfo != null) {
					payInfo.setPayResult(new PayResult(
							JsonUtils.toJsonObject(message.obj).toString()));
				}
				YTApp.getValues().remove(String.valueOf(pid));
				YTApp.getValues().remove(pid + "_PayRequest");
				YTApp.getValues().remove(pid + "_Handler");
			}
		}
	}
}
