/*
 * Mirrors a SendSmsTimeCount countdown on a BindSmsDialog's send button. Each tick disables the
 * button and shows the remaining seconds, and finishing re-enables it with its fixed label.
 */
package com.zenbevio.secure.dialog;

import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

class BindSmsTickListener implements SendSmsTimeCount.OnTimeTick {
    final BindSmsDialog dialog;

    BindSmsTickListener(BindSmsDialog smsDialog) {
        dialog = smsDialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        dialog.sendButton.setEnabled(false);
        // Integer division truncates, so 4999 ms shows as 4.
        String text = String.format(Locale.getDefault(),
                Strings.countdownFormat, millisUntilFinished / 1000);
        dialog.sendButton.setText(text);
    }

    @Override
    public void onFinish() {
        dialog.sendButton.setEnabled(true);
        dialog.sendButton.setText("获取");
    }
}
