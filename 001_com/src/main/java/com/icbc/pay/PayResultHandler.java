/*
 * Receives a payment outcome for this activity. onCreate builds the SDK API and hands it the
 * launching intent, and onNewIntent does the same for any later intent. The SDK then calls back
 * onResp or onErr, which stores its argument in a public static field for other code to read and
 * finishes the activity. Both statics are cleared before each intent is handled, so a value left
 * by an earlier payment is never read as the current one.
 */
package com.icbc.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.icbc.icbcfactory.ICBCPAPIFactory;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.IPayEventHandler;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

public class PayResultHandler extends Activity implements IPayEventHandler {

	ICBCAPI api;
	public static PayResp payResp = null;
	public static ReqErr reqErr = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reqErr = null;
		payResp = null;
		Log.i("paySDK", "new ICBCPAPIFactory() ------ ");
		ICBCPAPIFactory Factory = new ICBCPAPIFactory();
		// The API must exist before either handleIntent call; onNewIntent reuses this instance.
		api = Factory.createICBCAPI(this);
		Log.i("paySDK", "createICBCAPI()  ------  ");
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		reqErr = null;
		payResp = null;
		// Replacing the stored intent makes later getIntent calls return the newest payment
		// intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	
	
	//工行SDK回调
	@Override
	public void onErr(ReqErr reqErr) {
		PayResultHandler.reqErr = reqErr;
		finish();
	}

	@Override
	public void onResp(PayResp payResp) {
		PayResultHandler.payResp = payResp;
		finish();
	}
}
