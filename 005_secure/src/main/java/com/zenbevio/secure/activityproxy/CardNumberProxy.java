/*
 * Collects the last four characters of the user's ID number and verifies them on the server. The
 * screen shows a hint naming a bound bank card and its last four digits. onCreate loads the
 * session and order for the calling pid, builds the hint in initViews, and wires the input filter
 * and confirm button in setupListeners. When CardIdVerifyTask succeeds, the typed value is stored
 * on the config's firstcard_bind card and the activity finishes with RESULT_OK. For product "1",
 * the value is also returned as the "intent_id_no" extra.
 */
package com.zenbevio.secure.activityproxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevio.secure.layout.CardNumberLayout;
import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.ModelProvider;
import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.task.CardIdVerifyTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.PaySession;

import java.util.Locale;

import org.json.JSONObject;

public class CardNumberProxy extends ActivityProxy implements View.OnClickListener {

	/**
	 * Looked up by activity.callingPid in onCreate and read again in the verify callback and the
	 * hint builders.
	 */
	private PaySession session;

	/**
	 * The order's payProduct chooses which card the hint names and whether the result carries the
	 * typed value.
	 */
	private PayOrder settings;

	private EditText cardInput;

	private TextView hintView;

	private Button confirmButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews, because every findViewById call depends on it.
		CardNumberLayout layout = new CardNumberLayout(activity);
		setContentView(layout);
		// The session is dereferenced on the next line, so onCreate assumes a session exists for
		// the caller pid.
		this.session = ModelProvider.getSession(activity.callingPid);
		settings = session.getOrder();

		initViews();
		setupListeners();
	}

	private void initViews() {
		confirmButton = (Button) findViewById(ResourceIds.ResId.CONFIRM_BUTTON);
		cardInput = (EditText) findViewById(ResourceIds.ResId.ID_NO_INPUT);
		hintView = (TextView) findViewById(ResourceIds.ResId.ID_NO_HINT);

		// This check uses endsWith("1"), and that branch shows the last card in the list rather
		// than cfg.firstcard_bind.
		if (settings.payProduct.endsWith("1")) {
			// Html.fromHtml is required because the hint embeds font tags that colour the card
			// digits and the count.
			String hint = buildLastCardHint();
			hintView.setText(Html.fromHtml(hint));
		} else {
			String hint = buildCardHint();
			hintView.setText(Html.fromHtml(hint));
		}

	}

	private void setupListeners() {
		confirmButton.setOnClickListener(this);
		cardInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);

				// The string is captured before any setText call. setText re-fires this watcher
				// with the new text, so the later checks in this pass see the old value, and the
				// nested call settles the final button state.
				String content = s.toString();
				// While fewer than four characters are typed, a lowercase x is stripped. For
				// example, "1x" becomes "1".
				if (!CommonUtils.isEmpty(content) && content.contains("x")
						&& content.length() < 4) {
					// 不足4位时去掉小写x
					cardInput.setText(content.replaceAll("x", ""));
				}

				if (!CommonUtils.isEmpty(content) && content.contains("X")
						&& content.length() < 4) {
					// 不足4位时去掉大写X
					cardInput.setText(content.replaceAll("X", ""));
				}

				// At exactly four characters, an uppercase X is normalised to lowercase. For
				// example, "123X" becomes "123x", so the verify call sees one form.
				if (!CommonUtils.isEmpty(content) && content.contains("X")
						&& content.length() == 4) {
					// 大写X替换为小写
					cardInput.setText(content.replace("X", "x"));
				}

				// Spaces are ignored when counting. "12 34" counts as four characters and enables
				// the button, while "123" disables it.
				if (!CommonUtils.isEmpty(content) && content.replaceAll(" ", "").length() == 4) {
					confirmButton.setEnabled(true);
				} else {
					confirmButton.setEnabled(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIds.ResId.CONFIRM_BUTTON) {
			// 验证证件号码
			final String idCardNo = cardInput.getText().toString().replaceAll(" ", "");
			// Only onSuccess is overridden. Failures fall through to the task's own handling, and
			// the screen stays open.
			new CardIdVerifyTask(activity, session,ResourceIds.ResString.VERIFY_PROGRESS) {
				@Override
				public void onSuccess(JSONObject resp) {
					super.onSuccess(resp);
					// 将输入的部分证件号码保存在内存中
					if (session != null) {
						// The stored value is read back by PatternLockProxy.confirmPattern as
						// firstcard_bind.idCard when the gesture is saved.
						PayConfig cfg = session.getConfig();
						if (cfg != null) {
							BankCard card = cfg.firstcard_bind;
							if (card != null) {
								card.idCard = idCardNo;
							}
						}
					}
					// Product "1" passes the value back to the caller instead, and
					// PatternLockProxy reads it under the same extra key.
					if (settings.payProduct.equals("1")) {
						Intent intent = new Intent();
						intent.putExtra("intent_id_no", idCardNo);
						activity.setResult(Activity.RESULT_OK, intent);
					} else {
						activity.setResult(Activity.RESULT_OK);
					}
					finishActivity();
				}
			}.execute(new String[] { idCardNo });
		}
	}

	/**
	 * 提示信息拼装
	 */
	private String buildCardHint() {
		// Returns "" when there is no config or no first bound card, which leaves the hint blank.
		// A cardtype of "1" selects the CARD_TYPE_1 label and any other value selects the default.
		// A card number such as "6222020012345678" is cut to "5678", while one of four digits or
		// fewer is used whole. The format receives the bank name, the type label, the coloured
		// digits and a coloured "4" for the required length.
		PayConfig cfg = session.getConfig();
		BankCard card = null;
		if (cfg != null) {
			card = cfg.firstcard_bind;
		}
		if (card != null) {
			String cardType = ResourceIds.ResString.CARD_TYPE_DEFAULT;
			if (card.cardtype.equals("1")) {
				cardType = ResourceIds.ResString.CARD_TYPE_1;
			}
			String number = card.cardno;
			if (number.length() >= 4) {
				number = number.substring(number.length() - 4);
			}
			return String.format(Locale.getDefault(), ResourceIds.ResString.ID_NO_HINT_FORMAT,
					card.bankname, cardType, "<font color='#fe5000'>" + number
							+ "</font>", "<font color='#fe5000'>" + "4"
							+ "</font>");
		}
		return "";
	}

	private String buildLastCardHint() {
		PayConfig cfg = session.getConfig();
		BankCard card = null;
		// The emptiness check runs before size() - 1 is used, so an empty list cannot produce
		// index -1.
		if (cfg != null && !cfg.bindcards.isEmpty()) {
			int size = cfg.bindcards.size();
			// Uses the last card in cfg.bindcards; an empty list gives no card.
			card = (BankCard) cfg.bindcards.get(size - 1);
		}
		if (card != null) {
			String cardType = ResourceIds.ResString.CARD_TYPE_DEFAULT;
			if (card.cardtype.equals("1")) {
				cardType = ResourceIds.ResString.CARD_TYPE_1;
			}
			String number = card.cardno;
			if (number.length() >= 4) {
				number = number.substring(number.length() - 4);
			}
			return String.format(Locale.getDefault(), ResourceIds.ResString.ID_NO_HINT_FORMAT,
					card.bankname, cardType, "<font color='#fe5000'>" + number
							+ "</font>", "<font color='#fe5000'>" + "4"
							+ "</font>");
		}
		return "";
	}

	/**
	 * The remaining lifecycle hooks need no work on this screen.
	 */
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

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key, including back, to the default handling.
		return false;
	}

}
