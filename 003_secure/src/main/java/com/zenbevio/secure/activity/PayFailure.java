/*
 * Shows why a payment failed and which follow-up actions are offered. onCreate reads the JSON
 * string extra "ret_msg". updateView puts that JSON's ret_msg text into the reason view, and
 * toBinaryCode turns its ret_code into a four-character bit string whose positions switch the
 * buttons in the buttons list on or off. Each button gets a listener built with this activity, and
 * the back key is kept from the superclass.
 */
package com.zenbevio.secure.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.R;
import com.zenbevio.secure.common.BaseActivity;
import com.zenbevio.secure.util.JsonUtils;
import com.zenbevio.secure.util.PayUtils;

import java.util.ArrayList;

public class PayFailure extends BaseActivity {

    private Button otherPayButton;		// 使用其他方式支付

    private Button returnButton;		// 返回

    private Button modifyButton;        // 返回修改信息页面修改

    private Button callButton;		    // 紧急支持电话

    private TextView reasonView;		// 交易失败原因

    String retMsg;						// 返回结果

    String sourceAct;					// 交易来源页面

    private String TAG = "PayFailure";

    /**
     * Order matters here: index i is driven by character i of the bit string, so modify, other
     * payment, call and return map to the bits from left to right.
     */
    private ArrayList buttons = new ArrayList();
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ll_stand_pay_failure);
        otherPayButton = (Button) findViewById(R.id.ll_stand_otherpaybtn);
        returnButton = (Button) findViewById(R.id.ll_stand_return_btn);
        modifyButton = (Button) findViewById(R.id.ll_stand_modifybtn);
        callButton = (Button) findViewById(R.id.ll_stand_call_btn);


        reasonView = (TextView) findViewById(R.id.ll_stand_pay_failure_reason);


		retMsg = getIntent().getStringExtra("ret_msg");
        sourceAct = getIntent().getStringExtra("sourceAct");
        buttons.add(modifyButton) ;
        buttons.add(otherPayButton) ;
        buttons.add(callButton) ;
        buttons.add(returnButton) ;

		// 根据返回码设置按钮和提示
		updateView(retMsg);

		// 返回
        returnButton.setOnClickListener(new PayFailureExitListener(this));

		// 选择其他方式支付
        otherPayButton.setOnClickListener(new PayFailureOtherCardListener(this));

		 // 重新设置支付信息
        modifyButton.setOnClickListener(new PayFailureModifyListener(this));

		 // 紧急支持电话
        callButton.setOnClickListener(new CallClickListener(this));
	}

	/**
	 * 解析返回结果，根据返回码更新按钮显示和失败原因
	 *
	 * @param result
	 *            JSON 格式的返回结果
	 */
	private void updateView(String result) {
		// The result is parsed twice, once for ret_code and once for ret_msg; the local retMsg
		// below shadows the field of the same name.
		String ret_code = JsonUtils.getString(JsonUtils.parseJson(result), "ret_code");
		String binaryCode = toBinaryCode(ret_code);

		String retMsg = JsonUtils.getString(JsonUtils.parseJson(result), "ret_msg");

		reasonView.setText(retMsg);

		// 每一位对应一个按钮是否显示
		if (!PayUtils.isNullOrEmpty(binaryCode) && binaryCode.length() == 4) {
			for (int i = 0; i < binaryCode.length(); i++) {
				if ('1' == binaryCode.charAt(i)) {
                    ((Button) buttons.get(i)).setVisibility(View.VISIBLE);
				} else {
                    ((Button) buttons.get(i)).setVisibility(View.GONE);
				}
			}
		} else {
			return;
		}
	}

	/**
	 * 取返回码去掉末4位后的十六进制部分，转为二进制串并左补零到4位
	 */
	private String toBinaryCode(String fullRetCode) {
		try {
			if (fullRetCode.length() <= 4) {
				return "";
			}
			// Everything but the last four characters is read as hexadecimal: "50000" gives "5",
			// which is binary "101", padded below to "0101", so only the other-payment and return
			// buttons show.
			Integer ret_code = Integer.valueOf(
                    fullRetCode.substring(0,(fullRetCode.length() - 4)), 16);
			String binaryCode = Integer.toBinaryString(ret_code);

			if (binaryCode.length() == 1) {
				binaryCode = "000" + binaryCode;
			} else if (binaryCode.length() == 2) {
				binaryCode = "00" + binaryCode;
			} else if (binaryCode.length() == 3) {
				binaryCode = "0" + binaryCode;
			}
			return binaryCode;
		} catch (NumberFormatException e) {
			return "";
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key the method returns false without calling super, so the superclass never
		// sees it.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// 屏蔽返回键
			return  false;
		}
		return super.onKeyDown(keyCode, event);
	}


}
