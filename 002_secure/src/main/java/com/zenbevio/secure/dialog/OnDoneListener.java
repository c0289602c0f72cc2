package com.zenbevio.secure.dialog;

/**
 * What CardExpiryDialog tells its opener: the details were sent (onDone) or the dialog was
 * cancelled; the role of 001 CompletePayInfoDialog.CompleteSuccessListener.
 */
public interface OnDoneListener {
    void onDone();

    void onCancel();
}
