/*
 * Bound service that hands clients a PayBinder as its IPayService binder and clears
 * ActivityRegistry and SessionManager when destroyed. parseParams turns a JSON string into an
 * OrderInfo stamped with the time since boot. validate checks that OrderInfo field by field and
 * returns the PayError for the first field that fails, or null when every check passes.
 */
package com.zenbevio.secure.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.SparseArray;

import com.zenbevio.android.app.IPayService;
import com.zenbevio.secure.model.OrderInfo;
import com.zenbevio.secure.model.PayError;
import com.zenbevio.secure.util.ActivityRegistry;
import com.zenbevio.secure.util.AmountUtils;
import com.zenbevio.secure.util.IdCardUtils;
import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.util.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PayService extends Service {

	private final IPayService.Stub binder = createBinder();
	/**
	 * Static, so it is shared by all instances and outlives any one service.
	 */
	public static final SparseArray pendingRequests = new SparseArray();

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityRegistry.clear();
		SessionManager.clear();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private final IPayService.Stub createBinder() {
		return new PayBinder(this);
	}

	private OrderInfo parseParams(String paramsJson) throws JSONException {
		JSONObject params = new JSONObject(paramsJson);
		// elapsedRealtime counts from boot and is not affected by wall-clock changes.
		OrderInfo info = new OrderInfo(params, SystemClock.elapsedRealtime());
		return info;
	}

	private PayError validate(OrderInfo info) {
		// 签名算法
		if (ResourceHelper.isEmpty(info.signType)) {
			return PayError.create("sign_type");
		}

		// 签名
		if (ResourceHelper.isEmpty(info.sign)) {
			return PayError.create("sign");
		}

		// 商户编号
		String partnerId = info.oidPartner;
		// The length is checked after trimming, so a partner id padded with spaces still passes if
		// it has exactly 18 other characters.
		if (ResourceHelper.isEmpty(partnerId) || partnerId.trim().length() != 18) {
			return PayError.create("商户编号 oid_partner");
		}

		// 业务类型
		String business = info.busiPartner;
		if (ResourceHelper.isEmpty(business) || business.trim().length() != 6) {
			if (!info.skipOrderCheck) {
				return PayError.create("业务类型 busi_partner");
			}
		}

		// 唯一订单号
		String order = info.noOrder;
		if (ResourceHelper.isEmpty(order)) {
			if (!info.skipOrderCheck) {
				return PayError.create("唯一订单号 no_order");
			}
		}

		// 订单时间
		String dateTime = info.dtOrder;
		// The order time must be exactly 14 characters after trimming; its content is not parsed.
		if (ResourceHelper.isEmpty(dateTime) || dateTime.trim().length() != 14) {
			if (!info.skipOrderCheck) {
				return PayError.create("订单时间  dt_order");
			}
		}

		// 交易金额
		String money = info.moneyOrder;
		if (!AmountUtils.isValidAmount(money)) {
			if (!info.skipOrderCheck) {
				return PayError.create("交易金额  money_order");
			}
		}

		// 异步通知地址
		String url = info.notifyUrl;
		if (ResourceHelper.isEmpty(url)) {
			if (!info.skipOrderCheck) {
				return PayError.create("异步通知地址 notify_url");
			}
		}

		// 身份证号
		String sfzh = "0";
		if (sfzh.equals("1")) {
			if (!IdCardUtils.isValid(info.idCardNo)) {
				return PayError.create("身份证号码 ");
			}

			// 姓名
			String realName = info.realName;
			if (ResourceHelper.isEmpty(realName)) {
				return PayError.create("姓名 ");
			}
		}

		// 银行卡卡号
		String cardNum = info.cardNo;
		// The card number is optional, but when present its untrimmed length must be 14 to 19, so
		// 13 digits fail and 16 pass.
		if (!ResourceHelper.isEmpty(cardNum) && (cardNum.length() < 14 || cardNum.length() > 19)) {
			return PayError.create("银行卡卡号 card_no");
		}

		return null;
	}
}
