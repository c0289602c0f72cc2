/*
 * Click handler with an empty body, so clicks on the view it is set on have no effect; payMain is
 * stored but unused.
 */
package com.zenbevio.secure.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final PayMain payMain;

    EmptyClickListener(PayMain payMain) {
        this.payMain = payMain;
    }

    public void onClick(View view)
    {
    }
}
