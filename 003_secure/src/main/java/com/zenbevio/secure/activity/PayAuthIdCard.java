/*
 * Asks the user for an ID card number for the card passed in, has the server check it, and returns
 * the card with auth_state true to the calling screen. Button handling lives in separate listener
 * classes that receive this activity, while replies arrive through onSuccess and onFailure
 * dispatched on the echoed transcode.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.R;
import com.zenbevio.secure.common.BaseActivity;
import com.zenbevio.secure.domain.BankCard;
import com.zenbevio.secure.trans.TransCode;
import com.zenbevio.secure.util.JsonUtils;
import com.zenbevio.secure.util.PayUtils;

import org.json.JSONObject;

/**
 * 身份证号校检页面.
 */
public class PayAuthIdCard extends BaseActivity {

	private static String TAG = "PayAuthIdCard";
	/**
	 * 标题说明
	 */
	private TextView titleText;
	/**
	 * 提示信息
	 */
	private TextView idCardText;
	/**
	 * 设置按钮
	 */
	private Button nextButton;
	/**
	 * 下次设置按钮
	 */
	private Button noSetButton;
	/**
	 * 返回按钮
	 */
	private Button backButton;
	/**
	 * 身份证号输入框
	 */
	EditText idCardInput;
	/**
	 * 绑定卡信息
	 */
	private BankCard bankCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ll_stand_auth_id_card);
		bankCard = (BankCard) getIntent().getSerializableExtra("PAY_CARD_REQ");
		// The prompt is filled with the card's bank name and its short card number.
		String msg = String.format(getResources().getString(R.string.ll_stand_place_idcard_title),
				bankCard.getBank_name(), bankCard.getCard_no_short());
		titleText = ((TextView) findViewById(R.id.ll_stand_auth_idcard_titile));
		titleText.setText(((String) getIntent().getStringExtra("auth_idcard_title")));
		idCardInput = (EditText) findViewById(R.id.ll_stand_et_idcard);
		idCardText = (TextView) findViewById(R.id.ll_stand_idcard_text);
		idCardText.setText(msg);
		nextButton = ((Button) findViewById(R.id.ll_stand_next_btn));
		noSetButton = ((Button) findViewById(R.id.ll_stand_noset_btn));
		backButton = ((Button) findViewById(R.id.ll_stand_auth_idcard_back_btn));
		// The skip button stays visible only when the caller's title is exactly 设置手势密码. The
		// gesture recovery flow passes 找回手势密码, so it hides the button.
		if (!"设置手势密码".equals(((String) getIntent().getStringExtra("auth_idcard_title")))) {
			noSetButton.setVisibility(View.GONE);
		}
		nextButton.setOnClickListener(new PayAuthIdCardNextListener(this));
		noSetButton.setOnClickListener(new PayAuthIdCardBackListener(this));
		backButton.setOnClickListener(new PayAuthIdCardExitListener(this));
	}

	@Override
	public void onSuccess(JSONObject jobject) {
		if (TransCode.TRANS_VERIFY_IDCARD.code.equals(JsonUtils.getString(jobject, "transcode"))) {
			Intent intent = new Intent(PayAuthIdCard.this, PayMain.class);
			// The number the user typed is stored on the returned card, so the caller gets the
			// card with its ID set.
			bankCard.setId_card(idCardInput.getText().toString());
			intent.putExtra("PAY_CARD_REQ", bankCard);
			intent.putExtra("auth_state", "true");
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
		}
	}

	@Override
	public void onFailure(JSONObject jobject) {
		super.onFailure(jobject);
		if (TransCode.TRANS_VERIFY_IDCARD.code.equals(JsonUtils.getString(jobject, "transcode"))) {
			// For ret_code 999998 the screen closes reporting auth_state false. Other failures
			// only show the server message and let the user retry.
			if ("999998".equals(JsonUtils.getString(jobject, "ret_code"))) {
				Intent intent = new Intent(PayAuthIdCard.this, PayMain.class);
				intent.putExtra("auth_state", "false");
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
				return;
			}
			Toast.makeText(this, JsonUtils.getString(jobject, "ret_msg"), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public JSONObject parseJson(String result) {
		// Empty or null text yields null instead of a parse attempt.
		if (PayUtils.isNullOrEmpty(result)) {
			return null;
		} else {
			return JsonUtils.parseJson(result);
		}

	}

	/**
	 * 校验身份证号
	 * 
	 * @param short_idcard
	 *            用户输入的身份证号
	 */
	void requestVerifyIdCard(String short_idcard) {
		// Sends only the typed ID number and the user number from stored user info, tagged with
		// the ID-verify transcode that onSuccess checks.
		JSONObject object = new JSONObject();
		JsonUtils.putString(object, "oid_userno",
				JsonUtils.getString(getUserInfo(), "oid_userno"));
		JsonUtils.putString(object, "short_idcard", short_idcard);
		JsonUtils.putString(object, "transcode", TransCode.TRANS_VERIFY_IDCARD.code);
		startRequest(object, getResources().getString(R.string.ll_stand_authidcard_processing));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns RESULT_OK without auth_state. PatternLock treats that as not passed and
			// clears its pattern view.
			Intent intent = new Intent(PayAuthIdCard.this, PayMain.class);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
