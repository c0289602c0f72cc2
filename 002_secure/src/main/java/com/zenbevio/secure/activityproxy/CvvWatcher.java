/*
 * Watches the CVV field: at exactly three characters it submits when isFieldVisible(6) is true and
 * otherwise moves focus to the phone input, and after every change it sends message 1 to the
 * proxy's handler.
 */
package com.zenbevio.secure.activityproxy;

import android.text.Editable;

import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.SimpleTextWatcher;

class CvvWatcher extends SimpleTextWatcher {

    final PayActivityProxy host;

    CvvWatcher(PayActivityProxy host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if ((!CommonUtils.isEmpty(editable.toString()))
                && (editable.length() == 3))
            if (host.isFieldVisible(6)) {
                host.submit();
            } else {
                PayActivityProxy.moveFocusTo(host,
                        host.phoneInput);
            }

        host.handler.obtainMessage(1).sendToTarget();
    }
}
