package com.zenbevio.secure.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.bankcard.BasePage;

/**
 * 预留手机号说明按钮, 点击后打开支付说明页
 */
public class PhoneStateImageView extends ImageView implements View.OnClickListener {

	private BasePage mProxy = null;

	public PhoneStateImageView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public void setProxy(BasePage bankCardPage) {
		mProxy = bankCardPage;
	}

	/**
	 * Needs mProxy set before a click. The page is paused first, as BaseActivity does before its
	 * own help button opens the intro page with the page's current bank item.
	 */
	@Override
	public void onClick(View arg0) {
		mProxy.onPause();
		Intent intent = new Intent(mProxy.activity, BaseActivity.class);
		intent.putExtra("activity_proxy", "PayIntro");
		intent.putExtra("EXTRA_SUPPORT_BANKITEM", mProxy.getBankItem());
		mProxy.startActivity(intent);
	}

}
