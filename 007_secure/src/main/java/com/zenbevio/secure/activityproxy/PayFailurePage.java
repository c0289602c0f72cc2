/*
 * Shows a failed payment. The result code and message come from the intent, and the PayResult
 * parcel is what is handed back to the caller. showButtons turns the result code into four flag
 * bits that decide which of the return, quit and call-service controls are visible; onPostCreate
 * adjusts the message text and hides the cancel button. The back key, the quit button, the title
 * button and hideProgress all end the payment through payInfo.finishWithResult, while the return
 * button only closes this page.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.ui.PayFailureLayout;
import com.zenbevio.secure.ui.Res;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.PayStore;

public class PayFailurePage extends ActivityProxy implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private Button firstButton;
    private Button secondButton;
    private View callView;
    private String retCode;
    private String retMsg;
    private PayInfo payInfo;
    /**
     * Parcel read from the "PAY_RESULT_FAILURE" extra and passed unchanged to every
     * finishWithResult call.
     */
    private PayResult payResult;
    private PayOrder payOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // set content view
        activity.setContentView(new PayFailureLayout(activity));

        Bundle bundle = activity.getIntent().getExtras();
        payInfo = PayStore.getPayInfo(activity.callingPid);
        payOrder = payInfo.getPayOrder();
        payResult = bundle
                .getParcelable("PAY_RESULT_FAILURE");

        retCode = activity.getIntent().getStringExtra("PAY_RESULT_RETCODE");
        retMsg = activity.getIntent().getStringExtra("PAY_RESULT_RETMSG");

        // findViews must run first, because showButtons writes to the views it looks up.
        findViews();
        showButtons(retCode);
        bindClickListeners();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        View view = findViewById(Res.ViewIds.titleLeftButton);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payInfo.finishWithResult(payResult);
                }
            });
        }
        // Product "2" gets the web payment message. The code check below runs afterwards, so its
        // message wins when both apply.
        if (payOrder.payProduct.equals("2")) {
            messageView.setText(Res.StringRes.webPayFailMessage);
        }

        if (retCode.equals("032008")) {
            messageView.setText(Res.StringRes.manualPayFailMessage);
            Drawable drawable = CommonUtils.getDrawable(activity,
                    "ll_fail_process");
            messageView.setCompoundDrawablesWithIntrinsicBounds(drawable,
                    null, null, null);
        }


        // 隐藏附带的“取消支付”按钮
        View btn_cancel_pay = findViewById(Res.ViewIds.cancelPayButton);
        if (btn_cancel_pay != null)
            btn_cancel_pay.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        if (v == firstButton) {
            // Closes only this page without reporting a result, unlike secondButton.
            finish();
        } else if (v == secondButton) {
            payInfo.finishWithResult(payResult);
        } else if (v == callView) {
            // ACTION_DIAL opens the dialer with the service number filled in; it does not place
            // the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + payInfo.getCardSettings().service_phone));
            startActivity(callIntent);
        }
    }

    /**
     * Drops the last four characters, reads the rest as hexadecimal and writes it in binary,
     * padded to four digits. For "C1234" the prefix "C" is 12, which gives "1100". Codes of four
     * characters or fewer, or with a non-hex prefix, give "". A prefix above 15, such as "10" (16,
     * giving "10000"), produces five digits, which showButtons ignores.
     */
    private String convertRetCode(String errorCode) {
        try {
            if (errorCode.length() <= 4) return "";
            String ssh = errorCode.substring(0, errorCode.length() - 4);
            int parseInt = Integer.valueOf(ssh, 16);
            String retErrCode = Integer.toBinaryString(parseInt);
            if (retErrCode.length() == 1) {
                retErrCode = "000" + retErrCode;
            } else if (retErrCode.length() == 2) {
                retErrCode = "00" + retErrCode;
            } else if (retErrCode.length() == 3) {
                retErrCode = "0" + retErrCode;
            }
            return retErrCode;
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private void bindClickListeners() {
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        callView.setOnClickListener(this);
    }

    private void findViews() {
        titleView = (TextView) findViewById(Res.ViewIds.failTitle);
        messageView = (TextView) findViewById(Res.ViewIds.failMessage);
        firstButton = (Button) findViewById(Res.ViewIds.failReturnButton);
        secondButton = (Button) findViewById(Res.ViewIds.failQuitButton);
        callView = findViewById(Res.ViewIds.failCallView);
    }

    @Override
    public void hideProgress() {
        payInfo.finishWithResult(payResult);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the payment with the failure result and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            payInfo.finishWithResult(payResult);
            return true;
        }
        return false;
    }

    private void showButtons(String retCode) {
        String errorCode = convertRetCode(retCode);
        titleView.setText(retMsg);
        // Bits are read left to right: a 1 in position 0 or 1 shows the return button, position 2
        // the call view and position 3 the quit button. When the code yields no four-digit
        // pattern, every control keeps the visibility set by the layout.
        if (!CommonUtils.isEmpty(errorCode)
                && errorCode.length() == 4) {
            if (errorCode.charAt(0) == '1' || errorCode.charAt(1) == '1') {
                firstButton.setVisibility(View.VISIBLE);
            } else {
                firstButton.setVisibility(View.GONE);
            }
            
            // A non-null noRetryFlag on the order hides the return button whatever the first two
            // bits say.
            if (payInfo.getPayOrder().noRetryFlag != null) {
            	firstButton.setVisibility(View.GONE);
            }
            
            if (errorCode.charAt(2) == '1') {
                callView.setVisibility(View.VISIBLE);
            } else {
                callView.setVisibility(View.GONE);
            }

            if (errorCode.charAt(3) == '1') {
                secondButton.setVisibility(View.VISIBLE);
            } else {
                secondButton.setVisibility(View.GONE);
            }
        }
    }

}
