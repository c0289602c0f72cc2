/*
 * Drives the send-SMS button during a countdown. Each tick disables the button and shows the
 * remaining seconds, and the end of the countdown resets the button with the resend label.
 */
package com.zenbevio.secure.activityproxy;

import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

class SmsCountdownListener implements SendSmsTimeCount.OnTimeTick
{
    final BankCardPayProxy proxy;

    SmsCountdownListener(BankCardPayProxy paramBankCardPayProxy)
    {
        this.proxy = paramBankCardPayProxy;
    }

    public void onFinish()
    {
        this.proxy.resetSmsButton();
        this.proxy.sendSmsButton.setText(Strings.resendSmsText);
    }

    public void onTick(long paramLong)
    {
        this.proxy.sendSmsButton.setEnabled(false);
        // Milliseconds are divided by 1000 with truncation, so 59999 shows 59.
        this.proxy.sendSmsButton.setText(String.format(Locale.getDefault(), Strings.smsCountdownFormat, new Object[] { Long.valueOf(paramLong / 1000L) }));
    }
}
