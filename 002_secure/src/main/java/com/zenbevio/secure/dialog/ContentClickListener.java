package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * CardPayDialog's card row: opens the bound-card chooser, closing an earlier one first, as 001
 * PaySelectDialog does.
 */
class ContentClickListener implements View.OnClickListener {
    final CardPayDialog owner;

    ContentClickListener(CardPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.payInfo != null) {
            try {
                owner.payInfo.dismiss();
            } catch (Exception e) {
            }
        }
        owner.payInfo = new PayResultHandler(owner.activity, owner.payContext, owner.cardSelectListener);
        owner.payInfo.show();
    }
}
