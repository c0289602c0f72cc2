/*
 * Shows the not-bound stub and hides both the bound stub and the not-bound cancel button.
 */
package com.zenbevio.secure.activity;

import android.view.View;

class ShowCardListClickListener implements View.OnClickListener{
    final PayMain payMain;

    ShowCardListClickListener(PayMain payMain) {
        this.payMain = payMain;
    }

    public void onClick(View view) {
        this.payMain.notBindingStub.setVisibility(View.VISIBLE);
        this.payMain.bindingStub.setVisibility(View.GONE);
        this.payMain.noBindCancelButton.setVisibility(View.GONE);
    }
}
