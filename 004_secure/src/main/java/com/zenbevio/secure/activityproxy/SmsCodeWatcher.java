package com.zenbevio.secure.activityproxy;

/** BankCardPayFragment's SMS code watcher: ExpiryWatcher, each change re-checks the submit button. */
class SmsCodeWatcher extends ExpiryWatcher {

    SmsCodeWatcher(BankCardPayFragment page) {
        super(page);
    }
}
