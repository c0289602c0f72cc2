/*
 * Formats the phone field of PayActivityProxy through TextFormatter on each change, moves focus on
 * once the text reaches 13 characters, and sends message 1 to the proxy's handler.
 */
package com.zenbevio.secure.activityproxy;

import android.text.Editable;

import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.EditState;
import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.TextFormatter;

class PhoneWatcher extends SimpleTextWatcher {

    final PayActivityProxy host;

    PhoneWatcher(PayActivityProxy host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The watcher is removed while the formatted text is written back, so that setText does
        // not call this method again, and it is added back afterwards.
        host.phoneInput
                .removeTextChangedListener(this);
        EditState editState = new EditState(editable
                .toString(), host.phoneInput
                .getSelectionStart());
        TextFormatter.formatInput(editState);
        host.phoneInput.setText(editState.text);
        host.phoneInput.setSelection(editState.selection);
        host.phoneInput
                .addTextChangedListener(this);
        if ((!CommonUtils.isEmpty(editable.toString()))
                && (editable.length() == 13))
            if (host.isFieldVisible(5)) {
                PayActivityProxy.moveFocusTo(host,
                        host.expiryInput);
            } else if (host.isFieldVisible(1)) {
                PayActivityProxy.moveFocusTo(host,
                        host.bankCardInput);
            } else {
                PayActivityProxy.moveFocusTo(host,
                        host.cvvInput);
            }

        host.handler.obtainMessage(1).sendToTarget();
    }
}
