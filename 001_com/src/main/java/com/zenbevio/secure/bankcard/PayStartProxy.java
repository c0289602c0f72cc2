/*
 * Starts a payment for the calling process and sends it to the first page it needs. onCreate reads
 * the cached PayInfo and takes one of two paths. It either signs a card through CardSignTask and
 * opens a sign page, or fetches BasicInfo through PayInitRequest, first resolving the pay channel
 * when the product is "7". routeNextStep then picks mobile banking, the plugin password page,
 * agreement-based card verification, a card-number check, the bound-card list or the main pay
 * page. The dialog fields and completeFlag are package-visible so CardPasswordPayTask can replace
 * and set them.
 */
package com.zenbevio.secure.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.common.PluginLauncher;
import com.zenbevio.secure.ui.ResourceIds.StringRes;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.util.PayInfoCache;
import com.zenbevio.secure.util.BankSupportCache;
import com.zenbevio.secure.net.CardSignTask;
import com.zenbevio.secure.net.FundTypeRequest;
import com.zenbevio.secure.net.PayInitRequest;
import com.zenbevio.secure.net.CardNoCheckTask;
import com.zenbevio.secure.net.ErrorCode;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SignCardMode;
import com.zenbevio.secure.widget.dialog.CompletePayInfoDialog;
import com.zenbevio.secure.widget.dialog.PaySmsDialogPreCard;

import java.util.List;

import org.json.JSONObject;

/**
 * Activity Starter
 */
public class PayStartProxy extends BasePage {
	private PayRequest payRequest;
	private PayInfo payInfo;
	private BasicInfo basicInfo;
	/**
	 * Replaced by CardPasswordPayTask when an SMS step is needed, and dismissed in onDestroy.
	 */
	PaySmsDialogPreCard smsDialog = null;
	/**
	 * Stays "0" until the completion dialog succeeds ("1") or is cancelled ("0");
	 * verifyCardPassword passes it as its last execute argument.
	 */
	String completeFlag = "0";
	CompletePayInfoDialog completeDialog;

	@Override
	public void onCreate(Bundle bundle) {
		payInfo = PayInfoCache.get(activity.callingPid);
		// With no cached PayInfo for the caller, the activity closes before any request is made.
		if (payInfo == null) {
			activity.finish();
			return;
		}
		payRequest = payInfo.getPayRequest();
		if (payRequest.isSignMode) {
			new CardSignTask(activity, payRequest, StringRes.signLoading) {
				@Override
				public void onSignCardResult(SignCardMode mSignCardMode) {
					super.onSignCardResult(mSignCardMode);
					payInfo.setmSignCardMode(mSignCardMode);
					// The sign path builds a new BasicInfo holding only the token and trader name
					// from the sign result, and stores it before openSignCard navigates.
					basicInfo = new BasicInfo();
					basicInfo.token = mSignCardMode.token;
					basicInfo.name_trader = mSignCardMode.name_trader;
					payInfo.setBasicInfo(basicInfo);
					openSignCard();
				}

				@Override
				public void onError(JSONObject result, String code,
						String retMsg) {
					payInfo.setPayResult(new PayResult(result.toString()));
				}
			}.execute();
		} else {
			// For product "7" the returned channel overwrites payRequest.pay_chnl before
			// fetchBasicInfo runs.
			if ("7".equals(payRequest.pay_product)) {
				new FundTypeRequest(activity, payInfo) {
					@Override
					public void onPayChannel(String pay_chnl) {
						payRequest.pay_chnl = pay_chnl;
						fetchBasicInfo();
					}
				}.execute();
			} else {
				fetchBasicInfo();
			}

		}
	}

	private void fetchBasicInfo() {
		new PayInitRequest(activity, payInfo.getPayRequest(), StringRes.requestLoading) {
			@Override
			public void onBasicInfo(BasicInfo basicinfo) {
				super.onBasicInfo(basicinfo);
				payInfo.setBasicInfo(basicinfo);
				basicInfo = payInfo.getBasicInfo();
				routeNextStep();
			}

			@Override
			public void onError(JSONObject result, String code, String retMsg) {
				// Four known codes map to fixed results 1001, 1009, 1010 and 1008. Any other code
				// passes the server JSON through, unless the code or message is empty, which gives
				// 9999.
				if (ErrorCode.CODE_PAY_SIGN_INVALID.code.equals(code)) {// 签名校验有误
					payInfo.setPayResult(new PayResult(
							"{'ret_code':'1001','ret_msg':'商户请求签名错误'}"));
				} else if (ErrorCode.NETWORK_CONN_TIMEOUT.code.equals(code)) {// 网络连接超时，请检查网络设置
					payInfo.setPayResult(new PayResult(
							"{'ret_code':'1009','ret_msg':'网络连接超时，请检查网络设置'}"));
				} else if (ErrorCode.TRADER_APP_ID_ILLEGAL.code.equals(code)) {// 该app[app_id]未报备
					payInfo.setPayResult(new PayResult(
							"{'ret_code':'1010','ret_msg':'该app[app_id]未在示例支付报备'}"));
				} else if (ErrorCode.SIGN_CARD_UNSUPPORT.code.equals(code)) {// 该银行不支持签约
					payInfo.setPayResult(new PayResult(
							"{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
				} else {
					if (UiHelper.isEmpty(code) || UiHelper.isEmpty(retMsg)) {
						payInfo.setPayResult(new PayResult(
								"{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}")); // 未知错误
					} else {
						payInfo.setPayResult(new PayResult(result.toString())); // 返回错误
					}
				}
			}
		}.execute();
	}

	private void routeNextStep() {
		// Order matters: product "8" and mod_passwd "3" leave before any card handling, and the
		// agreement branch wins over the card number and the bound list.
		if (payRequest.getPay_product().equals("8")) {
			openMobileBankProxy();
			return;
		}
		if ("3".equals(basicInfo.mod_passwd)) { // 支付密码验密: 003 的支付页
			PluginLauncher.start(activity, activity.callingPid, payRequest.mPayOrder);
			activity.finish();
			return;
		}
		String payAgreeNo = payRequest.agree_no;
		List<BankCard> bla = basicInfo.bindcards;
		String cardBin = "";
		// Only bank numbers longer than ten characters give a card BIN. A 16-digit number yields
		// its first 10 digits, while a 10-digit number leaves cardBin empty and skips the
		// card-number check.
		if (payRequest.bank_no.length() > 10) {
			cardBin = payRequest.bank_no.substring(0, 10);
		}
		// The request's agreement number comes first; the pre-card agreement from BasicInfo is
		// used only when the request has none.
		if (!UiHelper.isEmpty(basicInfo.pre_card_agreeno) && UiHelper.isEmpty(payAgreeNo)) {
			payAgreeNo = basicInfo.pre_card_agreeno;
		}
		if (!TextUtils.isEmpty(payAgreeNo)) {
			BankCard selCard = null;
			List<BankCard> bankCardList = basicInfo.bindcards;
			if (bankCardList != null && !bankCardList.isEmpty()) {
				for (int i = 0; i < bankCardList.size(); i++) {
					// Picks the first bound card whose agreement number equals payAgreeNo; no
					// match ends with result 1007.
					if (bankCardList.get(i).agreementno.equals(payAgreeNo)) {
						selCard = bankCardList.get(i);
						break;
					}
				}
			}
			if (selCard != null) {
				String modePwd = basicInfo.mod_passwd;
				// mod_passwd "1" and "4" both verify by password; any other value ends with result
				// 1011.
				if (modePwd.equals("1")) {// 密码验密
					verifyCardPassword(selCard);
				} else if (modePwd.equals("4")) {// 新密码验密
					verifyCardPassword(selCard);
				} else { // 暂不支持其他验密方式
					payInfo.setPayResult(new PayResult(
							"{'ret_code':'1011','ret_msg':'该SDK并未支持此验密方式[mod_passwd]'}"));
				}
			} else {// 不存在绑定的卡
				payInfo.setPayResult(new PayResult(
						"{'ret_code':'1007','ret_msg':'不存在绑定的卡'}"));
			}
		} else if (!TextUtils.isEmpty(cardBin)) {
			// Checks the card BIN with "1" as the second argument; on success the returned list is
			// ignored and the main pay page opens.
			new CardNoCheckTask(activity, payInfo, StringRes.requestLoading) {
				@Override
				public void onCardListLoaded(List cardList, boolean flag,
						String message) {
					Intent intent = new Intent(activity, BaseActivity.class);
					intent.putExtra("activity_proxy", "PayMain");// 进入支付首页
					activity.startActivity(intent);
					activity.finish();
				}

				@Override
				public void onError(JSONObject result, String code,
						String retMsg) {
					if (!UiHelper.isEmpty(code)
							&& ErrorCode.NOT_SUPPORT_BANKCARD.code.equals(code)) {
						payInfo.setPayResult(new PayResult(result.toString()));
					} else {
						// For product "2" a 1008 result is stored, and the default error handling
						// still runs afterwards; the not-supported code instead passes the server
						// JSON through.
						if (payRequest.pay_product
								.equals("2")) {
							payInfo.setPayResult(new PayResult(
									"{'ret_code':'1008','ret_msg':'银行卡号无效'}"));// 无效银行卡号。
						}
						super.onError(result, code, retMsg);
					}
				}

				@Override
				public void onCheckFailed() {
					payInfo.setPayResult(new PayResult(
							"{'ret_code':'1008','ret_msg':'银行卡号无效'}")); // 验证失败
				}
			}.execute(cardBin, "1");

		} else if (bla != null && !bla.isEmpty() && BankSupportCache.hasAvailableCard(basicInfo, bla)) {
			Intent intent = new Intent(activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PayBankList");// 进入下一页
			activity.startActivity(intent);
			activity.finish();
		} else {
			Intent intent = new Intent(activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PayMain");// 进入下一页
			activity.startActivity(intent);
			activity.finish();
		}
	}

	private void openMobileBankProxy(){
		Intent intent = new Intent(activity, BaseActivity.class);
		intent.putExtra("activity_proxy", "MobileBankProxy");
		activity.startActivity(intent);
		activity.finish();
	}

	private void verifyCardPassword(BankCard selCard) {
		// The task gets UiHelper.copyBankCard's result plus the bound card itself. It executes
		// with the password mode, two empty strings and the current completeFlag.
		new CardPasswordPayTask(this, activity, payInfo, UiHelper.copyBankCard(selCard,
				payInfo), StringRes.payLoading, true, selCard).execute(
				basicInfo.mod_passwd, "", "", completeFlag);
	}

	private void openSignCard() {
		// Product "0" opens SignQuickCard; every other product opens SignCard.
		if (payRequest.pay_product
				.equals("0")) {
			Intent intent = new Intent(activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "SignQuickCard");// 进入下一页
			activity.startActivity(intent);
			activity.finish();
		} else {
			Intent intent = new Intent(activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "SignCard");// 进入下一页
			activity.startActivity(intent);
			activity.finish();
		}

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onDestroy() {
		// Dismisses any dialog CardPasswordPayTask created so it does not remain after this page
		// is destroyed.
		if(smsDialog != null) {
			smsDialog.dismiss();
		}
		if(completeDialog != null) {
			completeDialog.dismiss();
		}
	}

	@Override
	public void onSaveState(Bundle bundle) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Never consumes a key, leaving back handling to the caller.
		return false;
	}
}
