/*
 * Starts a payment for the calling process and routes it to the right page. onCreate reads the
 * session and, depending on the order, takes one of three paths: a sign query, a token fetch for
 * product "7" followed by the pay-info request, or the pay-info request alone. When pay info
 * arrives, choosePayFlow picks an SMS payment on a pre-agreed card, a card-bin query, or a restart
 * of BaseActivity with an "activity_proxy" extra naming the next page. Failures are stored in the
 * session as a PayResult rather than shown here. The two dialog fields are kept so that onDestroy
 * can dismiss them.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.constant.PayActions;
import com.zenbevio.secure.util.BankCardUtils;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SignCardMode;
import com.zenbevio.secure.request.BankCardQueryTask;
import com.zenbevio.secure.net.ErrorCode;
import com.zenbevio.secure.request.JsonRequestTask;
import com.zenbevio.secure.request.PayInfoRequestTask;
import com.zenbevio.secure.request.PayTask;
import com.zenbevio.secure.request.PayTokenRequestTask;
import com.zenbevio.secure.widget.SendSmsTimeCount;
import com.zenbevio.secure.widget.dialog.CompletePayInfoDialog;
import com.zenbevio.secure.widget.dialog.PaySmsDialogPreCard;

import java.util.List;

import org.json.JSONObject;

/**
 * Hands off to other pages by starting BaseActivity with a page name and finishing the host
 * activity, except for the failure page, which goes through startProxy.
 */
public class PayProxyActivity extends ActivityProxy {

	/**
	 * The order held by the session; for product "7" its request.pay_chnl is overwritten with the
	 * fetched token.
	 */
	private PayOrder payParams;
	/**
	 * Null until a request succeeds, so choosePayFlow and startSmsPay must run only after it is
	 * assigned.
	 */
	private BasicInfo payInfo;
	/**
	 * Replaced each time an SMS is sent; onSmsSent dismisses the previous one if it is still
	 * showing.
	 */
	PaySmsDialogPreCard smsDialog = null;
	private PayInfo session;
	/**
	 * Becomes "1" when the complete-info dialog succeeds and "0" when it is cancelled; startSmsPay
	 * passes its current value to PayTask.start.
	 */
	String completeFlag = "0";
	CompletePayInfoDialog completeDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The session is keyed by the calling process id, and the code below assumes one exists.
		session = SessionManager.getSession(activity.callingPid);
		payParams = session.getPayOrder();

		// Sign mode takes precedence over the product check, so product "7" only fetches a token
		// when signMode is false.
		if (payParams.signMode) {
			new JsonRequestTask(activity, payParams,
					PayActions.ActionCodes.SIGN_QUERY) {

				@Override
				public void onFailure(JSONObject jData, String ret_code,
						String ret_msg) {
					// Only the server data is recorded; no page is launched on this path.
					session.setPayResult(new PayResult(jData
							.toString()));

				}

				@Override
				public void onSuccess(SignCardMode signResult) {
					super.onSuccess(signResult);
					session.setSignInfo(signResult);
					// The PayConfig carries only the token and trader name, which is enough for
					// startSign because it only launches pages.
					payInfo = new PayConfig();
					payInfo.token = signResult.token;
					payInfo.name_trader = signResult.name_trader;
					session.setBasicInfo(payInfo);
					startSign();
				}
			}.start(new String[0]);
		} else if ("7".equals(payParams.payProduct)) {
			// 获取用户token信息
			new PayTokenRequestTask(activity, session) {

				@Override
				public void getPayToken(String token) {
					// The token must be set before requestPayInfo so that the PAY_INIT request
					// carries it.
					payParams.request.pay_chnl = token;
					requestPayInfo();
				}
			}.start(new String[0]);
		} else {
			requestPayInfo();
		}
	}

	/**
	 * 获取支付相关参数
	 */
	private void requestPayInfo() {
		new PayInfoRequestTask(activity, session.getPayOrder(), PayActions.ActionCodes.PAY_INIT) {

			@Override
			public void onSuccess(BasicInfo result) {
				super.onSuccess(result);
				session.setBasicInfo(result);
				// payInfo is read back from the session, so both refer to whatever the session
				// stored.
				payInfo = session.getBasicInfo();
				choosePayFlow();
			}

			@Override
			public void onFailure(JSONObject jData, String ret_code, String ret_msg) {
				// Known codes map to fixed results: for example NETWORK_CONN_TIMEOUT becomes
				// ret_code 1009. Any other code that has both a code and a message passes the
				// server data through, and anything else becomes 9999.
				if (ErrorCode.CODE_PAY_SIGN_INVALID.code.equals(ret_code)) {
					session.setPayResult(new PayResult(
							"{'ret_code':'1001','ret_msg':'商户请求签名错误'}"));
				} else if (ErrorCode.NETWORK_CONN_TIMEOUT.code.equals(ret_code)) {
					session.setPayResult(new PayResult(
							"{'ret_code':'1009','ret_msg':'网络连接超时，请检查网络设置'}"));
				} else if (ErrorCode.TRADER_APP_ID_ILLEGAL.code.equals(ret_code)) {
					session.setPayResult(new PayResult(
							"{'ret_code':'1010','ret_msg':'该app[app_id]未在连连支付报备'}"));
				} else if (ErrorCode.SIGN_CARD_UNSUPPORT.code.equals(ret_code)) {
					session.setPayResult(new PayResult(
							"{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
				} else if (!CommonUtils.isEmpty(ret_code)
						&& !CommonUtils.isEmpty(ret_msg)) {
					session.setPayResult(new PayResult(
							jData.toString()));
				} else {
					session.setPayResult(new PayResult(
							"{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}"));
				}
			}

		}.start(new String[0]);
	}

	/**
	 * 根据银行卡选择走的流程
	 */
	private void choosePayFlow() {
		// The order's own agreement number wins; pre_card_agreeno from pay info is used only when
		// the order has none.
		String preLastFourNo = payParams.noAgree;
		List<BankCard> bankCards = payInfo.bindcards;
		String cardBin = "";

		// A 16-character card number yields its first 10 characters as the bin; a number of 10
		// characters or fewer leaves cardBin empty, which skips the card query.
		if (payParams.cardNo.length() > 10)
			cardBin = payParams.cardNo.substring(0, 10);

		if (!CommonUtils.isEmpty(payInfo.pre_card_agreeno)
				&& CommonUtils.isEmpty(preLastFourNo)) {
			preLastFourNo = payInfo.pre_card_agreeno;
		}

		// The paths are checked in order: agreement number, then card bin, then no bound cards,
		// then the bank-list check, with PayMain as the default.
		if (!TextUtils.isEmpty(preLastFourNo)) {
			BankCard preCard = null;
			List<BankCard> cards = payInfo.bindcards;
			if (cards != null && !cards.isEmpty()) {
				for (int i = 0; i < cards.size(); i++) {
					// Matches on exact agreement-number equality, and the first match wins.
					if (cards.get(i).agreementno.equals(preLastFourNo)) {
						preCard = cards.get(i);
						break;
					}
				}
			}

			if (preCard != null) {
				// mod_passwd values "1" and "4" both start the SMS payment; any other value
				// records 9999.
				String noAgreeFlag = payInfo.mod_passwd;
				if (noAgreeFlag.equals("1")) {
					// 走短信验证流程
					startSmsPay(preCard);
				} else if (noAgreeFlag.equals("4")) {
					startSmsPay(preCard);
				} else {
					session.setPayResult(new PayResult(
							"{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}"));
				}
			} else {
				// An agreement number that matches no bound card records 1007.
				session.setPayResult(new PayResult(
						"{'ret_code':'1007','ret_msg':'不存在绑定的卡'}"));
			}

		} else if (!TextUtils.isEmpty(cardBin)) {
			// 查询用户输入的卡是否被支持, 走卡信息查询流程
			new BankCardQueryTask(activity, session, PayActions.ActionCodes.PAY_INIT) {

				@Override
				public void onSuccess(List<BankCard> bankCards, String gesture) {
					// The returned cards are not used here; a successful query just moves on to
					// PayMain.
					Intent intent = new Intent(PayProxyActivity.this.activity,
							BaseActivity.class);
					intent.putExtra("activity_proxy",
							"PayMain");
					PayProxyActivity.this.activity.startActivity(intent);
					PayProxyActivity.this.activity.finish();
				}

				@Override
				public void onFailure(JSONObject jData, String ret_code,
						String ret_msg) {
					// Unsupported-card errors pass the server data through. Other errors record
					// 1008 only for product "2" and then fall back to the superclass handling.
					if (!CommonUtils.isEmpty(ret_code)
							&& ErrorCode.NOT_SUPPORT_BANKCARD.code.equals(ret_code)) {
						sessionInfo
								.setPayResult(new PayResult(jData.toString()));
					} else {
						if (payParams.payProduct
								.equals("2")) {
							sessionInfo
									.setPayResult(new PayResult(
											"{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
						}
						super.onFailure(jData, ret_code, ret_msg);
					}
				}

				@Override
				public void onCardNotFound() {
					// A bin with no matching card records 1008 instead of opening a page.
					sessionInfo.setPayResult(new PayResult(
							"{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
				}
			}.start(cardBin,"1");
		} else if (bankCards == null || bankCards.isEmpty()) {
			// With no bin and no bound cards, the user goes to PayMain to enter a card.
			Intent intent = new Intent(activity,
					BaseActivity.class);
			intent.putExtra("activity_proxy",
					"PayMain");
			activity.startActivity(intent);
			activity.finish();

		} else if (BankCardUtils
				.canShowBankList(payInfo, bankCards)) {
			// BankCardUtils.canShowBankList decides between the bank list and PayMain when bound
			// cards exist.
			Intent intent = new Intent(activity,
					BaseActivity.class);
			intent.putExtra("activity_proxy",
					"PayBankList");
			activity.startActivity(intent);
			activity.finish();
		} else {
			Intent intent = new Intent(activity,
					BaseActivity.class);
			intent.putExtra("activity_proxy",
					"PayMain");
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/**
	 * 创建短信支付任务
	 * 
	 */
	private void startSmsPay(final BankCard card) {

		// The pay card is built from the matched bound card and the session; start receives
		// mod_passwd, two empty strings and completeFlag.
		new PayTask(activity, session, CommonUtils.buildPayCard(card, session),
				PayActions.ActionCodes.PAY_SMS, true) {

			@Override
			public void onPayFailure(PayResult payResult, String ret_code,
					String ret_msg) {

				// The failure page receives the PayResult as a parcelable plus the code and
				// message as separate extras.
				Intent intent = new Intent(PayProxyActivity.this.activity,
						BaseActivity.class);
				Bundle bundle = new Bundle();
				bundle
						.putParcelable(
								"PAY_RESULT_FAILURE",
								payResult);
				intent.putExtra("PAY_RESULT_RETCODE",
						ret_code);
				intent.putExtra("PAY_RESULT_RETMSG", payResult
						.getRetMsg());
				intent.putExtra("activity_proxy",
						"PayFailure");
				intent.putExtras(bundle);
				PayProxyActivity.this.startProxy(intent);

			}

			@Override
			public void onSmsSent() {
				// The countdown starts before the dialog is built, and any showing dialog is
				// closed first so that only one SMS dialog is on screen.
				SendSmsTimeCount.getTimeCount(3).start();
				if (smsDialog!=null&&smsDialog.isShowing()) {
					smsDialog.dismiss();
				}
				smsDialog = new PaySmsDialogPreCard(
						PayProxyActivity.this.activity, sessionInfo, card, 
						sessionInfo.getBasicInfo().mod_passwd, "");
				smsDialog.show();
			}

			@Override
			public void onCancelled() {

			}

			@Override
			public void onPayResult(PayResult payResult) {
				// The final outcome is left in the session for whoever reads it later.
				sessionInfo.setPayResult(payResult);

			}

			@Override
			public void onNeedPayInfo(JSONObject jData) {
				// The extra fields the server asks for arrive in add_pay_para and are handed to
				// the dialog.
				completeDialog = new CompletePayInfoDialog(context, sessionInfo,
						card,	sessionInfo.getBasicInfo().mod_passwd, "",							
						jData.optString("add_pay_para"));
				completeDialog.show();
				completeDialog.setExitSDK(true);
				completeDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {

					@Override
					public void onComplete() {
						// Opens a fresh SMS dialog marked with complete status "1" without
						// dismissing any earlier smsDialog.
						SendSmsTimeCount.getTimeCount(3).start();
						smsDialog = new PaySmsDialogPreCard(
								PayProxyActivity.this.activity, sessionInfo, card, 
								sessionInfo.getBasicInfo().mod_passwd, "");
						smsDialog.setCompleteStatus("1");
						smsDialog.show();
						completeFlag = "1";
					}

					@Override
					public void onCancel() {
						completeFlag = "0";
					}

				});
			}

			@Override
			public void onResultCode(String ret_code) {

			}

		}.start(payInfo.mod_passwd, "", "",completeFlag);

	}

	private void startSign() {
		// Product "0" goes to the quick-card signing page; every other product goes to SignCard.
		if (payParams.payProduct.equals("0")) {
			Intent intent = new Intent(activity,
					BaseActivity.class);
			intent.putExtra("activity_proxy",
					"SignQuickCard");
			activity.startActivity(intent);
			activity.finish();

		} else {
			Intent intent = new Intent(activity,
					BaseActivity.class);
			intent.putExtra("activity_proxy",
					"SignCard");
			activity.startActivity(intent);
			activity.finish();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
		// Dismissing here keeps the dialogs from outliving their activity's window.
		if (smsDialog != null) {
			// Each dialog is checked separately because either one may never have been created.
			smsDialog.dismiss();
		}
		if (completeDialog != null) {
			completeDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key event unconsumed by this proxy.
		return false;
	}

	// The 007 base declares these abstract; this page does nothing in them.
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onStart() {
	}
}
