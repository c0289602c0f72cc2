package com.zenbevio.secure.activityproxy;

/** BankCardPayFragment's ID number watcher: ExpiryWatcher, each change re-checks the submit button. */
class IdNumberWatcher extends ExpiryWatcher {

    IdNumberWatcher(BankCardPayFragment page) {
        super(page);
    }
}
