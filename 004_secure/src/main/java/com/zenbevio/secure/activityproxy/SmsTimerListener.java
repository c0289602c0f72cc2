/*
 * Relays the SMS countdown to CardPaySmsPage. Each tick disables the send button and shows the
 * remaining whole seconds. On finish it re-evaluates the button through updateSendSmsButton and
 * restores the send label.
 */
package com.zenbevio.secure.activityproxy;

import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.widget.SendSmsTimeCount.OnTimeTick;

import java.util.Locale;

class SmsTimerListener implements OnTimeTick {

    final CardPaySmsPage page;

    SmsTimerListener(CardPaySmsPage activity) {
        this.page = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        page.sendSmsButton.setEnabled(false);
        // Integer division truncates, so 59,999 ms shows 59.
        page.sendSmsButton.setText(String.format(Locale.getDefault(), Strings.RESEND_COUNTDOWN_FORMAT,
            millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        // Re-runs the field checks instead of enabling the button outright, so invalid input keeps
        // it disabled.
        page.updateSendSmsButton();
        page.sendSmsButton.setText(Strings.SEND_SMS);
    }
}
