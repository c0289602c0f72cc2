/*
 * Click handler on the main payment screen that starts identity verification only when the user
 * info's flag_signcode is "0"; for any other value it shows the not-bound prompt with a cancel
 * option instead.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.R;
import com.zenbevio.secure.util.JsonUtils;

class AuthIdCardClickListener implements View.OnClickListener {
    final PayMain payMain;

    AuthIdCardClickListener(PayMain payMain) {
        this.payMain = payMain;
    }

    public void onClick(View view) {
        if ("0".equals(JsonUtils.getString(this.payMain.getUserInfo(), "flag_signcode"))) {
            this.payMain.addCardButton.setEnabled(false);
            Intent intent = new Intent(this.payMain, PayAuthIdCard.class);
            intent.putExtra("auth_idcard_title", "身份验证");
            // The last bound card travels under PAY_CARD_REQ, and request code 2 lets the result
            // callback tell this verification apart from other launches.
            intent.putExtra("PAY_CARD_REQ", this.payMain.getLastBankCard());
            this.payMain.startActivityForResult(intent, 2);
            this.payMain.overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
            return;
        }
        this.payMain.showNotBindingCardWithCancel();

    }
}
