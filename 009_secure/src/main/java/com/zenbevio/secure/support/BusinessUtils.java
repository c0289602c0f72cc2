/*
 * Opens the agreement page for a payment, going straight to it or through a selection dialog
 * depending on how many agreements there are.
 */
package com.zenbevio.secure.support;

import android.content.Context;
import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.AgreementInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.widget.dialog.AgreementSelectDialog;

import java.util.List;

public class BusinessUtils {

	// 展示协议
	public static void showAgreement(Context mContext, PayInfo mPayInfo,
			List<AgreementInfo> agreements) {
		// With all three arguments present, one agreement opens its URL, more than one shows a
		// selection dialog, and an empty list does nothing; if any argument is null the page opens
		// without a URL.
		if (agreements != null && mContext != null && mPayInfo != null) {
			if (1 == agreements.size()) {// 一个协议就直接打开
				Intent intent = new Intent(mContext, BaseActivity.class);
				intent.putExtra(Constants.INTENT_PROXY_TAG, "Agreement");
				String url = agreements.get(0).url;
				intent.putExtra("server_api_url", url);
				mContext.startActivity(intent);
			} else if (agreements.size() > 1) {// 显示弹框
				AgreementSelectDialog dialog = new AgreementSelectDialog(
						mContext, agreements, mPayInfo);
				dialog.show();
			}
		} else {// 直接进协议页面
			Intent intent = new Intent(mContext, BaseActivity.class);
			intent.putExtra(Constants.INTENT_PROXY_TAG, "Agreement");
			mContext.startActivity(intent);
		}
	}

}
