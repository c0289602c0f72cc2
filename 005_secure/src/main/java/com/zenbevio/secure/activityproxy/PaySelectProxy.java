/*
 * Opens one dialog and holds no layout of its own. If the config's need_signcode is "true" (in any
 * case), SetSignCodeDialog is shown. Otherwise a payment selection dialog is chosen by mod_passwd.
 * On every resume, the screen redirects to PayMain when there are no bound cards or
 * BankCardUtils.checkCards rejects them. Otherwise it forwards onResume to whichever selection
 * dialog is showing. onDestroy dismisses any dialog it created.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.util.BankCardUtils;
import com.zenbevio.secure.util.ModelProvider;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.widget.dialog.PaySelectDialog;
import com.zenbevio.secure.widget.dialog.PaySelectSmsDialog;
import com.zenbevio.secure.widget.dialog.SetSignCodeDialog;

import java.util.List;

public class PaySelectProxy extends ActivityProxy {

	private PaySelectSmsDialog smsDialog = null;

	private PaySelectDialog selectDialog = null;

	private SetSignCodeDialog signCodeDialog = null;

	private PayConfig account;

	private PaySession session;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 获取session
		PaySession session = ModelProvider.getSession(activity.callingPid);

		// With no session, nothing is shown and account stays null, so onResume skips all of its
		// checks.
		if (session == null)
			return;

		this.session = session;
		account = session.getConfig();
		// 弹出手机签名设置对话框
		if ("true".equalsIgnoreCase(account.need_signcode)) {
			showSignCodeDialog();
		} else {
			// 弹出支付方式选择dialog
			showSelectDialog();
		}
	}

	@Override
	public void onResume() {
		if (account != null) {
			List cards = account.bindcards;
			// An empty or null list, or one rejected by checkCards, starts PayMain and finishes
			// this screen before any dialog is resumed.
			if (cards == null || cards.isEmpty()
					|| !BankCardUtils.checkCards(account, cards)) {
				Intent intent = new Intent(activity, BaseActivity.class);
				intent.putExtra("activity_proxy", "PayMain");
				startActivity(intent);
				finishActivity();
				return;
			}
			// Only the select and SMS dialogs are resumed, and the select dialog takes precedence.
			// The sign-code dialog is not forwarded onResume.
			if (selectDialog != null && selectDialog.isShowing()) {
				selectDialog.onResume();
			} else if (smsDialog != null && smsDialog.isShowing()) {
				smsDialog.onResume();
			}
		}
	}

	private void showSelectDialog() {
		final String payType = account.mod_passwd;
		// Values "1", "2" and "5" open PaySelectDialog and "4" opens the SMS dialog. Any other
		// value shows no dialog.
		if (payType.equalsIgnoreCase("2")
				|| payType.equalsIgnoreCase("5")
				|| payType.equalsIgnoreCase("1")) {
			// 支付方式选择
			if (selectDialog != null) {
				// Any earlier dialog is dismissed before a new one replaces the field, so it is
				// not left on screen.
				selectDialog.dismiss();
			}
			selectDialog = new PaySelectDialog(activity, session);
			selectDialog.show();
		} else if (payType
				.equalsIgnoreCase("4")) {
			// 快捷支付发送短信页面
			if (smsDialog != null) {
				smsDialog.dismiss();
			}
			smsDialog = new PaySelectSmsDialog(activity, session);
			smsDialog.show();
		}
	}

	private void showSignCodeDialog() {
		if (signCodeDialog != null) {
			signCodeDialog.dismiss();
		}
		signCodeDialog = new SetSignCodeDialog(activity, session);
		signCodeDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onDestroy() {
		// Each dialog is checked for null because at most one was created in onCreate.
		if (smsDialog != null) {
			smsDialog.dismiss();
		}
		if (selectDialog != null) {
			selectDialog.dismiss();
		}
		if (signCodeDialog != null) {
			signCodeDialog.dismiss();
		}
	}

}
