/*
 * Click handler that asks the given Agreement screen to close itself with a result; it holds no
 * other state.
 */
package com.zenbevio.secure.activity;

import android.view.View;

class AgreementClickListener implements View.OnClickListener {
    final Agreement agreement;

    AgreementClickListener(Agreement agreement) {
        this.agreement = agreement;
    }

    public void onClick(View view) {
        this.agreement.closeWithResult();
    }
}
