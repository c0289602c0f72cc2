package com.zenbevio.secure.activityproxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.PayRequestTask;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Request callback owned by a PayActivityProxy; its results go straight into the owner's fields
 * and views.
 */
class ProxyPayCallback extends PayRequestTask {

	final PayActivityProxy owner;

	ProxyPayCallback(PayActivityProxy paramPayActivityProxy,
			Context paramContext, PayContext paramPayContext,
			BankCard paramBankCard, int paramInt) {
		super(paramContext, paramPayContext, paramBankCard, paramInt);
		this.owner = paramPayActivityProxy;
	}

	@Override
	public void onSuccess(PayResult paramPayResult) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onMessage(String paramString) {
	}

	/**
	 * 按卡保存追加支付参数，并显示返回信息
	 */
	@Override
	public void onCompleteInfo(JSONObject paramJSONObject) {
		// Mark that an additional-payment parameter now exists, before the map below is filled in.
		owner.addPayFlag = "1";
		// The map is created only on the first success, so a later success for another card adds
		// to the same map.
		if (owner.payInfo.mAddParams == null) {
			owner.payInfo.mAddParams = new HashMap();
		}

		// Key is card type followed by bank name, e.g. type "1" and bank name "Bank" give "1Bank";
		// cards that share both values overwrite each other's entry.
		String str = new StringBuilder(String.valueOf(owner.buildBankCard().cardtype))
				.append(owner.buildBankCard().bankname).toString();
		// A missing "add_pay_para" is stored as "", not null.
		owner.payInfo.mAddParams.put(str, paramJSONObject.optString("add_pay_para", ""));

		PayActivityProxy.access$1900(owner, true,
				paramJSONObject.optString("add_pay_para", ""));
		owner.tipView.setText(paramJSONObject.optString("ret_msg", ""));
		owner.tipView.setVisibility(0);
		// Stop the SMS countdown only while it is still running.
		if (!owner.smsTimeCount.isFinish())
			owner.smsTimeCount.finish();
	}

	@Override
	public void onFailure(PayResult paramPayResult, String paramString, String retMsg) {
		Intent localIntent = new Intent(owner.context, BaseActivity.class);
		Bundle localBundle = new Bundle();
		localBundle.putParcelable("PAY_RESULT_FAILURE", paramPayResult);
		localIntent.putExtra("PAY_RESULT_RETCODE", paramString);
		localIntent.putExtra("PAY_RESULT_RETMSG", paramPayResult.getRetMsg());
		localIntent.putExtra("activity_proxy", "PayFailure");
		localIntent.putExtras(localBundle);
		owner.startProxyActivity(localIntent);
	}

	@Override
	public void onError(JSONObject paramJSONObject, String paramString1,
			String paramString2) {
		super.onError(paramJSONObject, paramString1, paramString2);
		// The base handling runs first; only return codes starting with "7003" also stop the
		// countdown. paramString1 must not be null.
		if (paramString1.startsWith("7003"))
			if (!owner.smsTimeCount.isFinish())
				owner.smsTimeCount.finish();
	}

	@Override
	public void onBinaryHelp(JSONObject paramJSONObject) {
		PayActivityProxy.access$2100(owner,
				paramJSONObject.optString("binary_help", ""));
	}
}
