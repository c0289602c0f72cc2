/*
 * Shows a failed payment, with the message and the retry, call and close controls all driven by
 * the launching intent. onCreate reads the cached PayInfo plus the PayResult, return code and
 * message extras. It then binds views, applies visibility flags decoded from the return code and
 * attaches listeners, in that order because the flags and listeners need the views. Close, the
 * back key and the back view each store the failure result on PayInfo, while retry only finishes
 * this page.
 */
package com.zenbevio.secure.bankcard;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.ui.ResourceIds;
import com.zenbevio.secure.ui.ResourceIds.IdRes;
import com.zenbevio.secure.ui.ResourceIds.StringRes;
import com.zenbevio.secure.ui.LoadingLayout;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.util.PayInfoCache;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;

/**
 * 交易失败页面
 */
public class PayFailureProxy extends BasePage implements View.OnClickListener{
	// 控件
	private TextView titleView, descView;
	private View callView;
	private Button retryButton, closeButton;
	private PayRequest payRequest;
	private PayResult payResult;
	private PayInfo payInfo;
	private String retCode, retMsg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The loading layout is installed first so the ids looked up in bindViews resolve inside
		// it.
		activity.setContentView(new LoadingLayout(activity));
		Bundle bundle = activity.getIntent().getExtras();
		payInfo = PayInfoCache.get(activity.callingPid);
		payRequest = payInfo.getPayRequest();
		payResult = bundle.getParcelable("PAY_RESULT_FAILURE");
		retCode = activity.getIntent().getStringExtra("PAY_RESULT_RETCODE");
		retMsg = activity.getIntent().getStringExtra("PAY_RESULT_RETMSG");
		bindViews();
		applyResultFlags(retCode);
		bindListeners();
	}
	
	private void bindListeners() {
		retryButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		callView.setOnClickListener(this);
	}
	
	private void bindViews() {
		titleView = (TextView) findViewById2(IdRes.failMessageText);
		descView = (TextView) findViewById2(IdRes.failDescText);
		retryButton = (Button) findViewById2(IdRes.retryButton);
		closeButton = (Button) findViewById2(IdRes.closeButton);
		callView = (View) findViewById2(IdRes.callView);
	}
	
	@Override
	public void onClick(View v) {
		if (v == retryButton) {
			finish();
		} else if (v == closeButton) {
			payInfo.setPayResult(payResult);
		} else if (v == callView) {
			// Dials the service phone number from BasicInfo through the system dialer.
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"
					+ payInfo.getBasicInfo().service_phone));
			startActivity(intent);
		}
	}
	
	private void applyResultFlags(String code) {
		String flags = toBinaryFlags(code);
		titleView.setText(retMsg);
		// Flags apply only when exactly four characters long; otherwise every control keeps its
		// layout visibility. Character 0 or 1 shows retry, 2 shows call and 3 shows close; e.g.
		// "0011" hides retry and shows call and close.
		if (!UiHelper.isEmpty(flags) && flags.length() == 4) {
			if ((flags.charAt(0) == '1') || (flags.charAt(1) == '1')) {
				retryButton.setVisibility(View.VISIBLE);
			} else {
				retryButton.setVisibility(View.GONE);
			}
			// Any non-null agreement number hides retry, whatever the flags say.
			if (payInfo.getPayRequest().agree_no != null) {
				retryButton.setVisibility(View.GONE);
			}
			if (flags.charAt(2) == '1') {
				callView.setVisibility(View.VISIBLE);
			} else {
				callView.setVisibility(View.GONE);
			}
			if (flags.charAt(3) == '1') {
				closeButton.setVisibility(View.VISIBLE);
			} else {
				closeButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Reads all but the last four characters of the code as hexadecimal and left-pads the binary
	 * form to four digits. E.g. "30001" gives prefix "3", value 3, binary "11" and the result
	 * "0011". A code of four or fewer characters, or a prefix that is not hex, yields "". A prefix
	 * of 16 or more gives five or more digits, which applyResultFlags ignores.
	 */
	private String toBinaryFlags(String code) { 
		try {
			if (code.length() > 4) {
				Integer intFlags = Integer.valueOf(
						code.substring(0, code.length() - 4), 16);
				String binaryFlags = Integer.toBinaryString(intFlags);
				if (binaryFlags.length() == 1) {
					binaryFlags = "000" + binaryFlags;
				} else if (binaryFlags.length() == 2) {
					binaryFlags = "00" + binaryFlags;
				} else if (binaryFlags.length() == 3) {
					binaryFlags = "0" + binaryFlags;
				}
				return binaryFlags;
			} else {
				return "";
			}
		} catch (NumberFormatException e) {
			return "";
		}
	}
	
	@Override
	public void goBack() {
		payInfo.setPayResult(payResult);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed after the failure result is stored, so the key never reaches
		// the caller.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			payInfo.setPayResult(payResult);
			return true;
		}
		return false;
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
	public void onSaveState(Bundle bundle) {
		// Wires the back view to store the result, changes the description for product "2" or for
		// return code "032008", which also gets the ll_fail_process icon, and hides the loading
		// bar. The code check runs second, so its text replaces the product text.
		View payMainBack = findViewById2(IdRes.backView);
		if (payMainBack != null) {
			payMainBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					payInfo.setPayResult(payResult);
				}
			});
		}
		if (payRequest.pay_product.equals("2")) {
			descView.setText(StringRes.failDescProduct);
		}
		if(retCode.equals("032008")){
			descView.setText(StringRes.failDescProcessing);
			Drawable  mPopupWebViewDrawable = UiHelper.loadDrawable(activity,"ll_fail_process");
			descView.setCompoundDrawablesWithIntrinsicBounds(mPopupWebViewDrawable, null, null, null);
		}
		View loadingBar = findViewById2(ResourceIds.IdRes.loadingBar);
		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
}
