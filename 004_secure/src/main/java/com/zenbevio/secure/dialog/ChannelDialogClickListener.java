package com.zenbevio.secure.dialog;

import android.view.View;

/** A tap on ChannelListDialog's root outside the rows cancels the dialog. */
class ChannelDialogClickListener implements View.OnClickListener {
    final ChannelListDialog dialog;

    ChannelDialogClickListener(ChannelListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
