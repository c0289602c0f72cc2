/*
 * Reacts to the outcome of a pay request made on behalf of a PayActivityProxy, and writes into
 * that proxy's fields and views. A completion-info reply does three things: it stores the returned
 * extra pay parameters per card, shows the reply message, and stops the SMS countdown. A failure
 * opens the PayFailure proxy screen, errors with codes starting "7003" also stop the countdown,
 * and a help reply becomes a hint. The success, start and message hooks are empty.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.PayRequestTask;

import java.util.HashMap;

import org.json.JSONObject;

class ProxyPayCallback extends PayRequestTask {

	/**
	 * Proxy whose fields this callback reads and changes; the callback keeps no state of its own.
	 */
	final PayActivityProxy owner;

	ProxyPayCallback(PayActivityProxy owner,
			Context context, PayContext payContext,
			BankCard bankCard, int message) {
		super(context, payContext, bankCard, message);
		this.owner = owner;
	}

	@Override
	public void onSuccess(PayResult payResult) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onMessage(String message) {
	}

	/**
	 * 按卡保存追加支付参数，并显示返回信息
	 */
	@Override
	public void onCompleteInfo(JSONObject reply) {
		// Marks the proxy's add-pay flag as "1"; the parameter map may still be null before the
		// first such reply, so it is created lazily.
		owner.addPayFlag = "1";
		if (owner.payInfo.mAddParams == null) {
			owner.payInfo.mAddParams = new HashMap();
		}

		// The key is card type followed by bank name, for example type "1" and bank "B" give "1B".
		// Two cards of the same type at one bank share an entry, and a later reply overwrites it.
		String cardKey = new StringBuilder(String.valueOf(owner.buildBankCard().cardtype))
				.append(owner.buildBankCard().bankname).toString();
		owner.payInfo.mAddParams.put(cardKey, reply.optString("add_pay_para", ""));

		PayActivityProxy.restoreAddParams(owner, true,
				reply.optString("add_pay_para", ""));
		// optString turns a missing ret_msg into an empty tip instead of throwing.
		owner.tipView.setText(reply.optString("ret_msg", ""));
		owner.tipView.setVisibility(View.VISIBLE);
		if (!owner.smsTimeCount.isFinish())
			owner.smsTimeCount.finish();
	}

	@Override
	public void onFailure(PayResult payResult, String retCode, String retMsg) {
		// The message extra is read from payResult, so payResult must not be null; the screen is
		// started through the proxy, not a plain context.
		Intent intent = new Intent(owner.context, BaseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("PAY_RESULT_FAILURE", payResult);
		intent.putExtra("PAY_RESULT_RETCODE", retCode);
		intent.putExtra("PAY_RESULT_RETMSG", payResult.getRetMsg());
		intent.putExtra("activity_proxy", "PayFailure");
		intent.putExtras(bundle);
		owner.startProxyActivity(intent);
	}

	@Override
	public void onError(JSONObject reply, String retCode,
			String retMsg) {
		super.onError(reply, retCode, retMsg);
		// The base handling runs first; only return codes starting with "7003" also stop the
		// countdown. retCode must not be null.
		if (retCode.startsWith("7003"))
			if (!owner.smsTimeCount.isFinish())
				owner.smsTimeCount.finish();
	}

	@Override
	public void onBinaryHelp(JSONObject reply) {
		PayActivityProxy.showHelpHint(owner,
				reply.optString("binary_help", ""));
	}
}
