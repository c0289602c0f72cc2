package com.zenbevio.secure.activityproxy;

import android.os.Handler;

/** CardPaySmsPage's handler on the thread that builds the page; nothing posts to it. */
class SmsHandler extends Handler {
    final CardPaySmsPage page;

    SmsHandler(CardPaySmsPage page) {
        this.page = page;
    }
}
