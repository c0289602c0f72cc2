/*
 * Activity that sets the payment password: onCreate binds the input fields and buttons and reads
 * the BankCard from the PAY_CARD_REQ extra, getToken attaches one shared SetPayPwdClickListener2
 * to both buttons, and requestSetPayPwd builds a TRANS_PAYPASSWD_SET JSON request for
 * BaseActivity.startRequest. The onSuccess and onFailure callbacks react only to responses whose
 * transcode matches that transaction; on success the card goes back to PayMain with auth_state
 * "true" and RESULT_OK.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenbevio.secure.R;
import com.zenbevio.secure.common.BaseActivity;
import com.zenbevio.secure.domain.BankCard;
import com.zenbevio.secure.trans.TransCode;
import com.zenbevio.secure.util.JsonUtils;

import org.json.JSONObject;

public class SetPayPwd extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ll_stand_pay_pwd_setting);
		refreshButton = (Button) findViewById(R.id.ll_stand_refresh_btn);
		payPwdEdit = (EditText) findViewById(R.id.ll_stand_pay_pwd_et);
		nameEdit = (EditText) findViewById(R.id.ll_stand_name_et);
		idCardEdit = (EditText) findViewById(R.id.ll_stand_id_card_et);
		setPwdButton = (Button) findViewById(R.id.ll_stand_setpaypwd_btn);
		// bankCard is null if the extra is missing; onSuccess returns this field, not the card
		// passed to requestSetPayPwd.
		bankCard = (BankCard) getIntent().getSerializableExtra("PAY_CARD_REQ");
		getToken();
	}

	/**
	 * Only wires the click listener to both buttons; no request is sent here.
	 */
	private void getToken() {
		SetPayPwdClickListener2 clickListener = new SetPayPwdClickListener2(this);
		refreshButton.setOnClickListener(clickListener);
		setPwdButton.setOnClickListener(clickListener);
	}

	/**
	 * 设置支付密码
	 */
	final void requestSetPayPwd(final BankCard bankCard, String realName, String ident,
			String plainTxt) {
		JSONObject request = new JSONObject();
		// oid_userno is copied from the cached user info rather than from the card.
		JsonUtils.putString(request, "oid_userno",
				JsonUtils.getString(getUserInfo(), "oid_userno"));
		JsonUtils.putString(request, "pay_pwd", plainTxt);// 支付密码
		JsonUtils.putString(request, "no_idcard", ident);// 身份证号
		JsonUtils.putString(request, "name_user", realName);
		// short_idcard comes from the bankCard parameter, not the activity's field.
		JsonUtils.putString(request, "short_idcard", bankCard.getId_card());

		JsonUtils.putString(request, "transcode",
				TransCode.TRANS_PAYPASSWD_SET.code);
		startRequest(request, getResources().getString(R.string.ll_stand_setpaypwd_processing));
	}

	@Override
	public void onFailure(JSONObject resp) {
		// The base class handles the failure first; the toast with ret_msg appears only for this
		// transaction's transcode, other transcodes get no extra handling.
		super.onFailure(resp);
		if (TransCode.TRANS_PAYPASSWD_SET.getCode().equals(
				JsonUtils.getString(resp, "transcode"))) {
			Toast.makeText(SetPayPwd.this, JsonUtils.getString(resp, "ret_msg"),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onSuccess(JSONObject resp) {
		super.onSuccess(resp);
		if (TransCode.TRANS_PAYPASSWD_SET.getCode().equals(
				JsonUtils.getString(resp, "transcode"))) {
			Toast.makeText(SetPayPwd.this, "设置支付密码成功", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(SetPayPwd.this, PayMain.class);
			intent.putExtra("PAY_CARD_REQ", bankCard);
			intent.putExtra("auth_state", "true");
			// RESULT_OK and the intent are set before finish() so PayMain receives the card and
			// auth_state.
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Package-private view and card fields, filled in onCreate.
	 */
	EditText payPwdEdit;
	EditText nameEdit;
	EditText idCardEdit;
	Button setPwdButton;
	Button refreshButton;
	BankCard bankCard;
}
