/*
 * Shows the error page of the pay flow, with a return button and a more-info button wired to
 * listener classes. Activity results are ignored.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.zenbevio.secure.R;
import com.zenbevio.secure.common.BaseActivity;

/**
 * 支付流程中的异常页面.
 */
public class PayException extends BaseActivity {
	/**
	 * 返回按钮
	 */
	private Button returnButton;
	/**
	 * 更多说明
	 */
	private Button introButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ll_stand_pay_exception);
		returnButton = (Button) findViewById(R.id.ll_stand_payexcep_return_btn);
		introButton = (Button) findViewById(R.id.ll_stand_pay_excep_introbtn);
		returnButton.setOnClickListener(new PayExceptionReturnListener(this));
		introButton.setOnClickListener(new PayExceptionIntroListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 重写返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false without calling the superclass keeps the back key from closing this
			// page, so leaving goes through the button listeners.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
