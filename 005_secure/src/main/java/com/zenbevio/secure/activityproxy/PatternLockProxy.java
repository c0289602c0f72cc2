/*
 * Sets or verifies the user's gesture pattern. The mode comes from the SIGNCODE_EXTRA_ACTION
 * extra. In "VERIFY" mode, the drawn pattern goes to PatternVerifyTask. In "SET" or "FOUND" mode,
 * the user draws the pattern twice, and the confirmed pattern is submitted with an ID value
 * through SignCodeTask. The forgot button chains the PayAuthIdCard screen (request 2) and then the
 * PayAuthSms screen (request 3), after which the screen switches to FOUND mode to reset the
 * pattern. On each resume, the screen closes if the bound card list is empty or the selected card
 * is no longer in it.
 */
package com.zenbevio.secure.activityproxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.PatternLockLayout;
import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.ModelProvider;
import com.zenbevio.secure.task.PatternVerifyTask;
import com.zenbevio.secure.task.SignCodeTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.widget.LockIndicator;
import com.zenbevio.secure.widget.LockPatternUtils;
import com.zenbevio.secure.widget.LockPatternView;

import java.util.List;

import org.json.JSONObject;

public class PatternLockProxy extends ActivityProxy implements View.OnClickListener,
		LockPatternView.OnPatternListener {

	/**
	 * Set to 0 while waiting for the first drawing and 1 while waiting for the confirmation. A
	 * mismatch resets it to 0.
	 */
	private int patternStep = 0;

	private String firstPattern;

	/**
	 * Starts equal to action, but onActivityResult can switch it to "FOUND" while action keeps the
	 * launch value.
	 */
	private String mode;

	private TextView hintText;

	private LockIndicator lockIndicator;

	private LockPatternView patternView;

	private TextView authButton;

	private String action;

	private PaySession session;

	private PayOrder settings;

	private BankCard selectedCard = null;

	/**
	 * The ID value used only for product "1". It comes from the launch intent or from the
	 * PayAuthIdCard result.
	 */
	private String idNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		PatternLockLayout patternLockLayout = new PatternLockLayout(activity);
		setContentView(patternLockLayout);
		this.session = ModelProvider.getSession(activity.callingPid);
		settings = session.getOrder();
		// Expected to be present, because setMode calls equals on it.
		action = activity.getIntent().getStringExtra(
				"SIGNCODE_EXTRA_ACTION");
		if (settings.payProduct.equals("1")) {
			idNo = activity.getIntent().getStringExtra(
					"intent_id_no");
		}

		initViews();
	}

	@Override
	public void onResume() {
		// Re-read on every resume, so the card check always uses the launch intent's selected
		// card.
		this.selectedCard = activity.getIntent().getParcelableExtra(
				"SIGNCODE_SELECT_CARD");

		PaySession session = ModelProvider.getSession(activity.callingPid);
		if (this.session != null && this.session.getConfig() != null) {
			// 获取已签约卡号列表
			PayConfig cfg = session.getConfig();
			List<BankCard> cards = cfg.bindcards;

			// An empty list closes the screen. A null list skips every check below.
			if (cards != null && cards.isEmpty()) {
				finishActivity();
				return;
			}

			// Without a selected card or a card list there is nothing to check.
			if (selectedCard == null || cards == null) {
				return;
			}

			// Cards are matched by agreementno alone. If no bound card has the selected card's
			// agreement number, the screen closes.
			boolean found = false;
			// 确定卡尚未解约
			for (BankCard card : cards) {
				if (selectedCard.agreementno.equals(card.agreementno)) {
					found = true;
					break;
				}
			}

			if (!found) {
				// 该卡已不存在
				finishActivity();
				return;
			}
		}
	}

	private void initViews() {
		patternView = (LockPatternView) findViewById(ResourceIds.ResId.LOCK_PATTERN_VIEW);
		patternView.setOnPatternListener(this);
		lockIndicator = (LockIndicator) findViewById(ResourceIds.ResId.LOCK_INDICATOR);
		hintText = (TextView) findViewById(ResourceIds.ResId.PATTERN_HINT);
		authButton = (TextView) findViewById(ResourceIds.ResId.PATTERN_AUTH_BUTTON);

		// Every view is found before setMode runs, because setMode touches each of them.
		setMode(action);
		authButton.setOnClickListener(this);
	}

	/**
	 * Both pattern views are cleared so a drawing left from the previous mode does not carry over.
	 * Any value other than "VERIFY" gets the set-pattern UI and the default title bar mode.
	 */
	private void setMode(String mode) {
		lockIndicator.clearPattern();
		patternView.clearPattern();
		this.mode = mode;
		if (this.mode.equals("VERIFY")) {
			lockIndicator.setVisibility(View.GONE);
			hintText.setText(ResourceIds.ResString.PATTERN_VERIFY_HINT);
			authButton.setVisibility(View.VISIBLE);
			setTitle(CommonUtils.getStringByName(activity, "ll_title"));
			setTitleIcon(CommonUtils.getDrawableByName(activity, "ll_title_logo"));
		} else {
			lockIndicator.setVisibility(View.VISIBLE);
			hintText.setText(ResourceIds.ResString.PATTERN_SET_HINT);
			authButton.setVisibility(View.GONE);
			setTitle(ResourceIds.ResString.PATTERN_SET_TITLE);
			setTitleBarMode(0);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIds.ResId.PATTERN_AUTH_BUTTON) {
			// 忘记手势密码，跳转到忘记密码页面
			Intent intent = new Intent(activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PayAuthIdCard");
			// Request code 2 routes the result to the identity branch of onActivityResult.
			startActivityForResult(intent, 2);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful identity check (request 2) leads to SMS verification under request 3. A
		// successful SMS check then restarts the two-step set flow in FOUND mode. The result data
		// is read only for product "1".
		if (resultCode == Activity.RESULT_OK && requestCode == 2) {
			// 身份验证通过后进行短信验证
			Intent intent = new Intent(activity, BaseActivity.class);
			if (settings.payProduct.equals("1")) {
				idNo = data.getStringExtra(
						"intent_id_no");
			}
			intent.putExtra("activity_proxy", "PayAuthSms");
			startActivityForResult(intent, 3);
		} else if (resultCode == Activity.RESULT_OK && requestCode == 3) {
			// 重新设置手势
			setMode("FOUND");
		}
	}

	@Override
	public void onPatternStart() {

	}

	@Override
	public void onPatternCleared() {

	}

	@Override
	public void onPatternCellAdded(List pattern) {

	}

	@Override
	public void onPatternDetected(List pattern) {
		// Drawings of fewer than four cells are rejected without advancing patternStep, so the
		// user retries the same step.
		if (pattern.size() < 4) {
			CommonUtils.showToast(activity, ResourceIds.ResString.PATTERN_TOO_SHORT,
					Toast.LENGTH_SHORT);
			patternView.clearPattern();
			return;
		}
		// In both set modes, the first accepted drawing is recorded and the next one is compared
		// against it.
		if ("SET".equals(mode) || "FOUND".equals(mode)) {
			if (patternStep == 0) {
				recordFirstPattern(pattern);
				patternStep++;
			} else
				confirmPattern(pattern);
		} else {
			verifyPattern(pattern);
		}
	}

	private void recordFirstPattern(List pattern) {
		// The indicator replays the recorded pattern as a reference for the confirmation drawing.
		firstPattern = LockPatternUtils.patternToString(pattern);
		hintText.setText(ResourceIds.ResString.PATTERN_CONFIRM_HINT);
		lockIndicator.setPattern(LockPatternUtils
				.stringToPattern(firstPattern));
		lockIndicator.setDisplayMode(LockPatternView.DisplayMode.Animate);
		patternView.clearPattern();
	}

	private void confirmPattern(List pattern) {
		// The two drawings are compared by their patternToString forms.
		if (firstPattern.equals(LockPatternUtils.patternToString(pattern))) {
			// 保存手机签名
			patternView.clearPattern();
			// Defaults to the idCard that CardNumberProxy stored on firstcard_bind. For product
			// "1", the value is replaced by idNo.
			String id_no = "";
			if (session != null) {
				PayConfig cfg = session.getConfig();
				if (cfg != null) {
					BankCard card = cfg.firstcard_bind;
					if (card != null) {
						id_no = card.idCard;
					}
				}
			}
			if (settings.payProduct.equals("1")) {
				id_no = idNo;
			}
			// Sends the pattern string and the ID value. On success, a toast is shown and the
			// screen finishes with RESULT_OK.
			new SignCodeTask(activity, session,
					ResourceIds.ResString.SIGN_CODE_PROGRESS) {
				@Override
				public void onSuccess(JSONObject obj) {
					CommonUtils.showToast(activity, ResourceIds.ResString.SIGN_CODE_SUCCESS,
							Toast.LENGTH_SHORT);
					activity.setResult(Activity.RESULT_OK);
					finishActivity();
				};
			}.execute(new String[] { firstPattern, id_no });
		} else {
			// 确认手势与第一次输入的手势不相符，请重新设置
			CommonUtils.showToast(activity, ResourceIds.ResString.PATTERN_MISMATCH,
					Toast.LENGTH_SHORT);
			// Returning to step 0 makes the next drawing count as a new first pattern.
			patternStep = 0;
			lockIndicator.clearPattern();
			patternView.clearPattern();
		}
	}
	private void verifyPattern(List pattern) {
		final String pw = LockPatternUtils.patternToString(pattern);

		new PatternVerifyTask(activity, session,
				ResourceIds.ResString.PATTERN_VERIFY_PROGRESS) {

			@Override
			public void onSuccess(JSONObject obj) {
				// Only a launch with action "VERIFY" returns the pattern string in the result
				// intent. Otherwise the screen finishes without setting a result here.
				if (action.equals("VERIFY")) {
					Intent data = new Intent();
					data.putExtra("", pw);
					activity.setResult(Activity.RESULT_OK, data);
				}
				finishActivity();
			};

			@Override
			public void onFailure(JSONObject resp, String status,
					String message) {
				// The base failure handling runs first, then the drawing is cleared so the user
				// can try again.
				super.onFailure(resp, status, message);

				// 清除已输入的手势
				patternView.clearPattern();
			};
		}.execute(new String[] { pw });
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onDestroy() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events are not consumed here.
		return false;
	}
}
