/*
 * Shows the payment result sent back by the server. onCreate reads the session's PayRequest and
 * the failure, return code and message from the launching Intent, then sets which buttons are
 * visible from flag bits in the return code. The back button and the back key both pass the stored
 * failure to finishWithFailure. The call button opens the dialer at the service phone.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.model.PayError;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.ui.PayResultLayout;
import com.zenbevio.secure.ui.ResIds;

// 服务端返回的支付结果页面
public class PayResultProxy extends ActivityProxy implements OnClickListener {
	PayRequest payManager;
	/**
	 * This is the error passed to finishWithFailure when the user leaves. It is null if the Intent
	 * carried none.
	 */
	PayError failure;
	private String retCode;
	private Button retryButton;
	private Button backButton;
	private View callButton;
	private String retMsg;
	private TextView messageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		PayResultLayout root = new PayResultLayout(activity);
		activity.setContentView(root);

		Bundle extras = activity.getIntent().getExtras();

		payManager = SessionManager.getPayRequest(activity.sessionKey);
		failure = (PayError) extras.getSerializable("PAY_RESULT_FAILURE");
		retCode = activity.getIntent().getStringExtra("PAY_RESULT_RETCODE");
		retMsg = activity.getIntent().getStringExtra("PAY_RESULT_RETMSG");

		// This must run before showResult and bindClicks, because both use these view fields.
		initViews();

		// 根据返回码显示状态
		showResult(retCode);

		// 绑定事件
		bindClicks();
	}

	private void bindClicks() {
		retryButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
	}

	private void initViews() {
		messageView = (TextView) findViewById(ResIds.resultMessage);
		retryButton = (Button) findViewById(ResIds.resultRetry);
		backButton = (Button) findViewById(ResIds.resultBack);
		callButton = findViewById(ResIds.resultCall);
	}

	@Override
	public void onClick(View v) {
		if (v == retryButton) {
			retryPay();
		} else if (v == backButton) {
			payManager.finishWithFailure(failure);
		} else if (v == callButton) {
			// ACTION_DIAL only fills the number into the dialer, so the user still places the
			// call.
			startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + payManager.getPayInfo().servicePhone)));
		}
	}

	private void showResult(String retCode) {
		String binaryString = toBinaryFlags(retCode);
		messageView.setText(retMsg);
		// 49 is the char '1'. Bits 0 or 1 allow retry, bit 2 shows the call button and bit 3 the
		// back button. For example, flags "0011" hide retry and show call and back. If the flags
		// are not four digits, no visibility is changed and the layout defaults stay.
		if (!ResourceHelper.isEmpty(binaryString) && binaryString.length() == 4) {
			if (binaryString.charAt(0) == 49 || binaryString.charAt(1) == 49) {
				retryButton.setVisibility(View.VISIBLE);
			} else {
				retryButton.setVisibility(View.GONE);
			}

			// An order with a retryBlock never shows retry, whatever the flags say.
			if (payManager.getOrder().retryBlock != null)
				retryButton.setVisibility(View.GONE);

			if (binaryString.charAt(2) == 49) {
				callButton.setVisibility(View.VISIBLE);
			} else {
				callButton.setVisibility(View.GONE);
			}

			if (binaryString.charAt(3) == 49) {
				backButton.setVisibility(View.VISIBLE);
			} else {
				backButton.setVisibility(View.GONE);
			}
		}
	}

	private String toBinaryFlags(String retCode) {
		try {
			// All but the last four characters are read as hex and turned into binary, padded to
			// four digits. For example, "30000" gives "3", then "11", then "0011". Shorter codes
			// or a non-hex prefix give "". A prefix above F gives more than four digits, which
			// showResult then ignores.
			if (retCode.length() > 4) {
				String hex = retCode.substring(0, retCode.length() - 4);
				Integer c = Integer.valueOf(hex, 16);
				String result = Integer.toBinaryString(c);

				if (result.length() == 1)
					result = "000" + result;
				else if (result.length() == 2)
					result = "00" + result;
				else if (result.length() == 3)
					result = "0" + result;
				return result;
			}
		} catch (NumberFormatException e) {
			return "";
		}
		return "";
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key ends the payment the same way as the back button.
			payManager.finishWithFailure(failure);
			return true;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		View view = findViewById(ResIds.titleBack);
		if (view != null) {
			view.setOnClickListener(new ResultClickListener(this));
		}
	}

}
