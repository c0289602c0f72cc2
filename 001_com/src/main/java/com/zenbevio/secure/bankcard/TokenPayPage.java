/*
 * Runs a token payment with no input form of its own. In sign mode it chains TokenSignInitTask
 * into SignCardPayTaskBase, and otherwise it chains TokenPayInitTask into PayTaskBase. When the
 * pay task reports a result, an SMS dialog opens for the card in the init response, and an error
 * at either stage stores the raw response as the PayResult. The dialog is dismissed on destroy.
 */
package com.zenbevio.secure.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.RequestBeans.TokenPayRequest;
import com.zenbevio.secure.model.TokenSignInitDomain;
import com.zenbevio.secure.pay.tasks.PayTaskBase;
import com.zenbevio.secure.pay.tasks.SignCardPayTaskBase;
import com.zenbevio.secure.pay.tasks.TokenPayInitTask;
import com.zenbevio.secure.pay.tasks.TokenSignInitTask;
import com.zenbevio.secure.util.PayInfoCache;
import com.zenbevio.secure.widget.dialog.PaySmsDialogPreCard;

import org.json.JSONObject;

/**
 * token支付
 */
public class TokenPayPage extends BasePage {

	private PayInfo payInfo;

	TokenPayRequest payRequest;

	private PaySmsDialogPreCard paySmsDialog = null;

	@Override
	public void onCreate(Bundle bundle) {
		payInfo = PayInfoCache.get(activity.callingPid);
		// The cached request must be a TokenPayRequest, or this cast throws.
		payRequest = (TokenPayRequest) payInfo.getPayRequest();
		if (payRequest.isSignMode) {

			new TokenSignInitTask(activity, payRequest) {
				@Override
				public void onTokenSignInit(final TokenSignInitDomain res) {
					// The pay task starts only inside the init callback, which keeps the init
					// response res available for the SMS dialog.
					new SignCardPayTaskBase(TokenPayPage.this.activity, TokenPayPage.this.payRequest) {
						@Override
						public void onPayResult(PayResult result) {
							showPaySmsDialog(res);
						}

						@Override
						public void onError(JSONObject response, String retcode, String retmsg) {
							savePayResult(response);
						}
					}.startTask(new String[] {});
				}

				@Override
				public void onError(JSONObject response, String retcode, String retmsg) {
					savePayResult(response);
				};
			}.startTask(new String[] {});
		} else {
			new TokenPayInitTask(activity, payRequest) {
				@Override
				public void onTokenSignInit(final TokenSignInitDomain res) {
					new PayTaskBase(TokenPayPage.this.activity, TokenPayPage.this.payRequest) {
						@Override
						public void onPayResult(PayResult result) {
							showPaySmsDialog(res);
						}

						@Override
						public void onError(JSONObject response, String retcode, String retmsg) {
							savePayResult(response);
						}
					}.startTask(new String[] {});
				}

				@Override
				public void onError(JSONObject response, String retcode, String retmsg) {
					// Only this init error handler also calls the base onError before saving the
					// response.
					super.onError(response, retcode, retmsg);
					savePayResult(response);
				};

			}.startTask(new String[] {});
		}

	}

	private void showPaySmsDialog(TokenSignInitDomain res) {
		// Closes a dialog that is still showing, so that only one SMS dialog is ever open.
		if (null != paySmsDialog && paySmsDialog.isShowing()) {
			paySmsDialog.dismiss();
		}

		paySmsDialog = new PaySmsDialogPreCard(activity, payInfo, res.getPayCard(), "4", "");
		paySmsDialog.show();
	}

	private void savePayResult(JSONObject response) {
		// The whole error response is stored as its JSON text.
		PayResult payResult = new PayResult(response.toString());
		payInfo.setPayResult(payResult);
	}

	@Override
	public void onSaveState(Bundle bundle) {

	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onDestroy() {
		if (null != paySmsDialog) {
			paySmsDialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return false;
	}

}
