package com.zenbevio.secure.dialog;

import android.view.View;

/** SmsVerifyDialog's card row: opens the bound-card chooser, whose answer goes to the dialog's listener. */
class BackViewListener implements View.OnClickListener {
    final SmsVerifyDialog dialog;

    BackViewListener(SmsVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.channelDialog = new ChannelListDialog(dialog.context, dialog.payInfo, dialog.dialogListener);
        dialog.channelDialog.show();
    }
}
