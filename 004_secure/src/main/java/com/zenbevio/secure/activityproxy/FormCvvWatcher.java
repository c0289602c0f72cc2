package com.zenbevio.secure.activityproxy;

/** BankCardPayFragment's CVV watcher (004's CvvWatcher; 002's class holds that name): ExpiryWatcher, each change re-checks the submit button. */
class FormCvvWatcher extends ExpiryWatcher {

    FormCvvWatcher(BankCardPayFragment page) {
        super(page);
    }
}
