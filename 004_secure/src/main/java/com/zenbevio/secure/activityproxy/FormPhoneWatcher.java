package com.zenbevio.secure.activityproxy;

/** BankCardPayFragment's phone watcher (004's PhoneWatcher; 002's class holds that name): ExpiryWatcher, each change re-checks the submit button. */
class FormPhoneWatcher extends ExpiryWatcher {

    FormPhoneWatcher(BankCardPayFragment page) {
        super(page);
    }
}
