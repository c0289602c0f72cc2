package com.zenbevio.secure.activityproxy;

/** CardPaySmsPage's ID number watcher: ExpiryTextWatcher, each change re-checks the send and pay buttons. */
class IdCardTextWatcher extends ExpiryTextWatcher {

    IdCardTextWatcher(CardPaySmsPage page) {
        super(page);
    }
}
