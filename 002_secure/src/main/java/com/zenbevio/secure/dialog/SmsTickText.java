package com.zenbevio.secure.dialog;

import android.widget.Button;

import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

/**
 * The SMS countdown on a dialog's send button, as the 001 SMS dialogs show it: disabled with the
 * seconds left, enabled again with the send text when it ends.
 */
abstract class SmsTickText implements SendSmsTimeCount.OnTimeTick {
    abstract Button button();

    @Override
    public void onTick(long millisUntilFinished) {
        button().setEnabled(false);
        button().setText(String.format(Locale.getDefault(), R.string.ll_auth_code_count_down, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        button().setEnabled(true);
        button().setText(R.string.ll_button_obtain);
    }
}
