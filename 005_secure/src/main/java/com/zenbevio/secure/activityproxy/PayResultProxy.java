/*
 * Shows a payment failure page. onCreate reads the failure PayResult, return code and message from
 * the launch intent. showErrorButtons decodes the part of the return code before its last four
 * characters into four flags that control the retry, call and close controls. The close button,
 * the back key, cleanUp and the title-bar back button all pass payResult to
 * session.finishWithResult. Retry only finishes this activity. onPostCreate adjusts the message
 * for product "2" and for code "032008", and hides the SDK title bar.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.layout.PayResultLayout;
import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.ModelProvider;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaySession;

public class PayResultProxy extends ActivityProxy implements
		View.OnClickListener {

	private Button retryButton;

	private Button closeButton;

	private TextView titleView;

	private TextView messageView;

	private View callView;

	private PayResult payResult;

	private PayOrder settings;

	private PaySession session;

	private String retCode;

	private String retMsg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		PayResultLayout layout = new PayResultLayout(activity);
		activity.setContentView(layout);

		// The extras bundle is dereferenced without a check, so the launch intent must carry
		// extras.
		Bundle bundle = activity.getIntent().getExtras();
		this.session = ModelProvider.getSession(activity.callingPid);
		this.settings = session.getOrder();
		payResult = bundle.getParcelable("PAY_RESULT_FAILURE");
		retCode = activity.getIntent().getStringExtra("PAY_RESULT_RETCODE");
		retMsg = activity.getIntent().getStringExtra("PAY_RESULT_RETMSG");

		findViews();
		// Must run after findViews, because it sets text and visibility on the found views.
		showErrorButtons(retCode);
		bindListeners();
	}

	private void bindListeners() {
		retryButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		callView.setOnClickListener(this);
	}

	private void findViews() {
		titleView = (TextView) findViewById(ResourceIds.ResId.RESULT_TITLE);
		messageView = (TextView) findViewById(ResourceIds.ResId.RESULT_MESSAGE);
		retryButton = (Button) findViewById(ResourceIds.ResId.RESULT_RETRY_BUTTON);
		closeButton = (Button) findViewById(ResourceIds.ResId.RESULT_CLOSE_BUTTON);
		callView = findViewById(ResourceIds.ResId.RESULT_CALL_VIEW);
	}

	@Override
	public void onClick(View v) {
		if (v == retryButton) {
			// Retry only closes this page, which returns to the screen below it. The failure
			// result is not delivered.
			finishActivity();
		} else if (v == closeButton) {
			// 返回失败结果
			session.finishWithResult(payResult);
		} else if (v == callView) {
			// 客服热线
			final Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + session.getConfig().service_phone));
			startActivity(intent);
		}
	}

	/**
	 * 根据错误码状态位决定显示哪些错误按钮
	 */
	private void showErrorButtons(String error_code) {
		// The title is always set to retMsg. When the flags cannot be decoded, the buttons keep
		// their layout defaults. Flag order is retry (if either of the first two is set), call,
		// then close. For example, "032008" gives "0011", which hides retry and shows call and
		// close.
		String flag = decodeFlags(error_code);
		titleView.setText(retMsg);

		if (CommonUtils.isEmpty(flag) || flag.length() != 4)
			return;
		// 状态错误重试
		if (flag.charAt(0) == '1' || flag.charAt(1) == '1') {
			retryButton.setVisibility(View.VISIBLE);
		} else {
			retryButton.setVisibility(View.GONE);
		}

		// 无协议支付不显示重试按钮
		if (session.getOrder().noAgree != null) {
			retryButton.setVisibility(View.GONE);
		}

		// 联系客服按钮
		if (flag.charAt(2) == '1') {
			callView.setVisibility(View.VISIBLE);
		} else {
			callView.setVisibility(View.GONE);
		}

		// 关闭按钮
		if (flag.charAt(3) == '1') {
			closeButton.setVisibility(View.VISIBLE);
		} else {
			closeButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 去掉末4位后的16进制数转为4位二进制状态位
	 */
	private String decodeFlags(String error_code) {
		// Parses everything before the last four characters as hex and left-pads its binary form
		// to four digits. For example, "50001" gives hex "5", which is 5, binary "101", and padded
		// "0101". Codes of four characters or fewer, or a non-hex prefix, give "". A prefix over
		// four bits, such as "1F" (31, "11111"), stays unpadded and is rejected by the caller's
		// length check.
		int value;
		try {
			if (error_code.length() <= 4) {
				return "";
			}
			value = Integer.valueOf(
					error_code.substring(0, error_code.length() - 4), 16);
		} catch (NumberFormatException e) {
			return "";
		}
		String ret = Integer.toBinaryString(value);
		if (ret.length() == 1) {
			ret = "000" + ret;
		} else if (ret.length() == 2) {
			ret = "00" + ret;
		} else if (ret.length() == 3) {
			ret = "0" + ret;
		}
		return ret;
	}


	/**
	 * 返回按钮操作与按关闭按钮等同。
	 */
	@Override
	public void cleanUp() {
		// Delivers the same failure result as the close button.
		session.finishWithResult(payResult);
	}


	/**
	 * 响应物理返回键，以达到跟响应 cleanUp 方法相同的效果。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			session.finishWithResult(payResult);
			// Returning true consumes back, so the default finish does not also run.
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		View backButton = findViewById(ResourceIds.ResId.BACK_BUTTON);
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					session.finishWithResult(payResult);
				}
			});
		}

		// This runs before the "032008" check, so that code's message wins for product "2" as
		// well.
		if (settings.payProduct.equals("2")) {
			messageView.setText(ResourceIds.ResString.RESULT_MESSAGE_PRODUCT_2);
		}

		if (retCode.equals("032008")) {
			messageView.setText(ResourceIds.ResString.FAIL_PROCESS_MESSAGE);
			// Adds the fail_process drawable on the left side of the message text.
			messageView.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.getDrawableByName(activity,"ll_fail_process"), null, null, null);
		}

		View titleBar = findViewById(ResourceIds.ResId.EX_ID_PAY_SDK_TITLE_BAR);
		if (titleBar != null) {
			titleBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
