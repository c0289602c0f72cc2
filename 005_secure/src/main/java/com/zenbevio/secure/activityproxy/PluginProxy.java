/*
 * Runs first when no screen is named, and has no UI of its own. onCreate starts one network task
 * chosen by the order's signMode. In sign mode, PayRequestTask returns card info whose token is
 * kept as a new PayConfig, and openSignPage opens a card-signing screen. Otherwise,
 * SignRequestTask returns the PayConfig and routeNextStep chooses direct payment, a bank lookup,
 * card selection or the main payment screen. Failures are written to the caller's PaySession as a
 * PayResult.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.c.ResourceIds.ResString;
import com.zenbevio.secure.d.CommonUtils;
import com.zenbevio.secure.d.BankCardUtils;
import com.zenbevio.secure.d.ModelProvider;
import com.zenbevio.secure.e.BankListTask;
import com.zenbevio.secure.e.PayRequestTask;
import com.zenbevio.secure.e.ResultCode;
import com.zenbevio.secure.e.SignRequestTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.widget.dialog.CompletePayInfoDialog;
import com.zenbevio.secure.widget.dialog.PaySmsDialogPreCard;

import java.util.List;

import org.json.JSONObject;

public class PluginProxy extends ActivityProxy {
	private PayOrder merchantInfo;// 商户信息
	/**
	 * Dismissed in onDestroy if set.
	 */
	PaySmsDialogPreCard smsDialog = null;// 短信验证dialog
	/**
	 * Passed as the fourth task argument in payWithCard; nothing here changes it from "0".
	 */
	String completeStatus = "0";// 补全状态，"1"表示已经补全

	CompletePayInfoDialog completeDialog;// 补全信息dialog

	private PayConfig signInfo;// 签约信息
	private PaySession paySession;

	public void onCreate(Bundle savedInstanceState) {
		paySession = ModelProvider.getSession(activity.callingPid);
		merchantInfo = paySession.getPayOrder();
		if (merchantInfo.signMode) {
			new PayRequestTask(activity, merchantInfo,
					ResString.payRequestTitle) {

				@Override
				public void onFailure(JSONObject all, String status, String result) {
					// The raw response JSON becomes the session's result.
					paySession.setPayResult(new PayResult(all
							.toString()));
				}
				
				@Override
				public void onSuccess(CardInfo cardInfo){
					super.onSuccess(cardInfo);
					paySession.setCardInfo(cardInfo);
					// Only the token is copied into the new PayConfig stored on the session.
					signInfo = new PayConfig();
					signInfo.token = cardInfo.token;//补充token
					paySession.setPayConfig(signInfo);
					openSignPage();
				}

			}.startTask(new String[0]);
		} else {
			new SignRequestTask(activity, paySession
					.getPayOrder(), ResString.requestTitle) {
				@Override
				public void onSuccess(PayConfig signInfo) {
					super.onSuccess(signInfo);
					paySession.setPayConfig(signInfo);
					PluginProxy.this.signInfo = paySession.getPayConfig();
					routeNextStep();
				}

				@Override
				public void onFailure(JSONObject all, String resultCode, String result) {
					// Known codes map to fixed results: invalid signature gives 1001, timeout
					// 1009, illegal app id 1010 and unsupported card 1008. An empty code or
					// message gives 9999, and any other failure stores the raw response.
					if (ResultCode.CODE_PAY_SIGN_INVALID.code.equals(resultCode)) {
						paySession.setPayResult(new PayResult("{'ret_code':'1001','ret_msg':'商户请求签名错误'}"));
					} else if(ResultCode.NETWORK_CONN_TIMEOUT.code.equals(resultCode)){
						paySession.setPayResult(new PayResult("{'ret_code':'1009','ret_msg':'网络连接超时，请检查网络设置'}"));
					} else if(ResultCode.TRADER_APP_ID_ILLEGAL.code.equals(resultCode)){
						paySession.setPayResult(new PayResult("{'ret_code':'1010','ret_msg':'该app[app_id]未在示例支付报备'}"));
					} else if(ResultCode.SIGN_CARD_UNSUPPORT.code.equals(resultCode)){
						paySession.setPayResult(new PayResult("{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
					} else if(CommonUtils.isEmpty(resultCode) || CommonUtils.isEmpty(result)) {
						paySession.setPayResult(new PayResult("{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}"));
					} else {
						paySession.setPayResult(new PayResult(all.toString()));
					}
				}


			}.startTask(new String[0]);
		}

	}

	/**
	 * Checks in this order. First, an agreement number (the order's, or the config's when the
	 * order has none) pays with the bound card that carries it. Next, an order card number longer
	 * than 10 characters triggers a bank lookup. Then usable bound cards open the card list.
	 * Anything else opens the main payment screen.
	 */
	private void routeNextStep() {
		String noAgreeCardNo = merchantInfo.noAgree;
		List<BankCard> cards = signInfo.bindcards;
		String cardBind = "";
		// A card number of 10 characters or fewer leaves cardBind empty, which skips the lookup
		// branch; a 16-digit number keeps its first 10 digits.
		if(merchantInfo.cardNo.length() > 10){
			cardBind = merchantInfo.cardNo.substring(0, 10);//卡前10位
		}
		if(!CommonUtils.isEmpty(signInfo.noAgree) && CommonUtils.isEmpty(noAgreeCardNo)){
			noAgreeCardNo =signInfo.noAgree ;
		}

		if(!TextUtils.isEmpty(noAgreeCardNo)){

			BankCard card = null;
			List<BankCard> cs = signInfo.bindcards;
			if (cs != null && !cs.isEmpty()) {
				for (int i = 0; i < cs.size(); i++) {
					// The first bound card whose agreementno matches wins.
					if (cs.get(i).agreementno.equals(noAgreeCardNo)) {
						card = cs.get(i);
						break;
					}
				}
			}

			if(card != null){
				String payType = signInfo.mod_passwd;
				// Only mod_passwd "1" or "4" pays directly; any other value records result 9999,
				// and no matching card records 1007.
				if(payType.equals("1")){
					payWithCard(card);
				} else if(payType.equals("4")){
					payWithCard(card);
				} else{
					paySession.setPayResult(new PayResult("{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}"));
				}
			} else {
				paySession.setPayResult(new PayResult("{'ret_code':'1007','ret_msg':'不存在绑定的卡'}"));
			}

		}else if(!TextUtils.isEmpty(cardBind)){

			// Success opens the main payment screen and finishes this one, whatever the list
			// holds. NOT_SUPPORT_BANKCARD stores the raw response and skips the default handling.
			// For payProduct "2", result 1008 is recorded before the default failure handling
			// still runs.
			new BankListTask(activity, paySession, ResString.requestTitle) {
				@Override
				public void onSuccess(List list, String bankItem) {
					Intent it = new Intent(activity, BaseActivity.class);
					it.putExtra("activity_proxy", "PayMain");
					activity.startActivity(it);
					activity.finish();
				}

				@Override
				public void onFailure(JSONObject all, String resultCode, String result) {
					if(!CommonUtils.isEmpty(resultCode)
							&& ResultCode.NOT_SUPPORT_BANKCARD.code.equals(resultCode)){
						session.setPayResult(new PayResult(all.toString()));
						return;
					}
					if(merchantInfo.payProduct.equals("2")){
						session.setPayResult(new PayResult("{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
					}
					super.onFailure(all, resultCode, result);
				}

				@Override
				public void onCardInvalid() {
					session.setPayResult(new PayResult("{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
				}
			}.startTask(new String[]{cardBind, "1"});
		}else if (cards != null && !cards.isEmpty()
				&& BankCardUtils.hasUsableCards(signInfo, cards)) {
			Intent intent = new Intent(activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PayBankList");
			activity.startActivity(intent);
			activity.finish();
		} else {
			Intent it = new Intent(activity, BaseActivity.class);
			it.putExtra("activity_proxy", "PayMain");
			activity.startActivity(it);
			activity.finish();
		}
	}

	/**
	 * 用指定的卡直接发起支付
	 * @param card 要支付的卡
	 */
	private void payWithCard(BankCard card){
		// The card is first prepared against the session, then a payment task starts with
		// mod_passwd, two empty strings and completeStatus.
		new PluginPayCallback(this, activity, paySession, CommonUtils.prepareCard(card, paySession),
				ResString.cardPayTitle, true, card)
				.startTask(new String[]{signInfo.mod_passwd, "", "",
						completeStatus});
	}

	private void openSignPage(){
		// Product "0" opens the quick-card signing screen; any other product opens the standard
		// signing screen. Either way this activity finishes.
		if(merchantInfo.payProduct.equals("0")){
			Intent it = new Intent(activity, BaseActivity.class);
			it.putExtra("activity_proxy", "SignQuickCard");
			activity.startActivity(it);
			activity.finish();
		} else{
			Intent it = new Intent(activity, BaseActivity.class);
			it.putExtra("activity_proxy", "SignCard");
			activity.startActivity(it);
			activity.finish();
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onDestroy() {
		// Only dialogs that were created are dismissed.
		if(smsDialog != null)
			smsDialog.dismiss();
		if(completeDialog != null)
			completeDialog.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves Back to BaseActivity's cancel handling.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
