/*
 * Toggles the trader info panel: if visible it is hidden and the down arrow shown, otherwise the
 * panel and up arrow are shown and the down arrow hidden, so exactly one arrow is visible after
 * each click.
 */
package com.zenbevio.secure.activity;

import android.view.View;

class ToggleViewClickListener implements View.OnClickListener {
    final PayMain payMain;

    ToggleViewClickListener(PayMain payMain) {
        this.payMain = payMain;
    }

    public void onClick(View view) {
        if (this.payMain.traderInfoLayout.getVisibility() == View.VISIBLE) {
            this.payMain.traderInfoLayout.setVisibility(View.GONE);
            this.payMain.arrowUpButton.setVisibility(View.GONE);
            this.payMain.arrowDownButton.setVisibility(View.VISIBLE);
            return;
        }
        this.payMain.traderInfoLayout.setVisibility(View.VISIBLE);
        this.payMain.arrowUpButton.setVisibility(View.VISIBLE);
        this.payMain.arrowDownButton.setVisibility(View.GONE);
    }
}
