/*
 * Image button that, on click, sets the page's timeout flag and opens BaseActivity with "PayIntro"
 * as its proxy and the current bank item as an extra. setProxy must be called first, and the page
 * must be a BankCardPayFragment.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.bankcard.BankCardPayFragment;
import com.zenbevio.secure.bankcard.BasePage;

/**
 * 点击后打开支付说明页
 * 
 */
public class BankCardStateImageView extends ImageView implements View.OnClickListener {

	private BasePage mProxy = null;

	public BankCardStateImageView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public void setProxy(BasePage bankCardPage) {
		mProxy = bankCardPage;
	}

	@Override
	public void onClick(View arg0) {
		((BankCardPayFragment)mProxy).setTimeoutFlag(true);
		// The page's activity is the context, and the launch goes through the page's
		// startActivity.
		Intent intent = new Intent(mProxy.activity, BaseActivity.class);
		intent.putExtra("activity_proxy", "PayIntro");
		intent.putExtra("EXTRA_SUPPORT_BANKITEM", ((BankCardPayFragment)mProxy).getBankItem());
		mProxy.startActivity(intent);
	}

}
