/*
 * Shows the payment confirmation. The product name, amount and trader name come from the launching
 * intent's p_name, p_money and t_name extras, and the two buttons get PaySuccessClickListener and
 * PaySuccessExitListener, each built with this activity.
 */
package com.zenbevio.secure.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.R;
import com.zenbevio.secure.common.BaseActivity;

public class PaySuccess extends BaseActivity{
	
	private Button paySuccessButton,backButton;
	private TextView traderNameText,proNameText,payMoneyText;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ll_stand_pay_success);
        
        paySuccessButton = (Button) findViewById(R.id.ll_stand_paysuccess_btn);
        backButton = (Button) findViewById(R.id.ll_stand_back_btn);
        proNameText = (TextView)findViewById(R.id.ll_stand_pro_name);
        payMoneyText = (TextView)findViewById(R.id.ll_stand_pay_money);
        traderNameText = (TextView)findViewById(R.id.ll_stand_trader_name);
        proNameText.setText(getIntent().getStringExtra("p_name"));
        payMoneyText.setText(getIntent().getStringExtra("p_money"));
        traderNameText.setText(getIntent().getStringExtra("t_name"));
        paySuccessButton.setOnClickListener(new PaySuccessClickListener(this));
        backButton.setOnClickListener(new PaySuccessExitListener(this));
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  
    {
        // Back is swallowed: returning false before super.onKeyDown keeps the default back
        // handling from running, so the screen is left through its buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {//这里重写返回键
         
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
