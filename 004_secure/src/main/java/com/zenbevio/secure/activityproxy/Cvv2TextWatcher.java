package com.zenbevio.secure.activityproxy;

/** CardPaySmsPage's CVV2 watcher: ExpiryTextWatcher, each change re-checks the send and pay buttons. */
class Cvv2TextWatcher extends ExpiryTextWatcher {

    Cvv2TextWatcher(CardPaySmsPage page) {
        super(page);
    }
}
