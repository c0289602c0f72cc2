/*
 * Normalises the ID number field of PayActivityProxy, moves focus on once the number has 18
 * characters, and sends message 1 to the proxy's handler after every change.
 */
package com.zenbevio.secure.activityproxy;

import android.text.Editable;
import android.view.View;

import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.EditState;
import com.zenbevio.secure.util.SimpleTextWatcher;

/**
 * 类功能描述:身份证号输入监听
 **/
class IdCardWatcher extends SimpleTextWatcher {

    final PayActivityProxy host;

    IdCardWatcher(PayActivityProxy host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        EditState editState = new EditState(editable.toString(),
                host.idCardInput.getSelectionStart());

        // A lowercase x is stripped while the text is shorter than 18 characters, for example
        // "12345x" becomes "12345" with the cursor at 5; the setText call runs this watcher again,
        // but the new text has no x, so it stops there.
        if ((!CommonUtils.isEmpty(editState.text))
                && (editState.text.contains("x"))
                && (editState.text.length() < 18)) {
            host.idCardInput.setText(editState.text.replaceAll("x", ""));
            host.idCardInput.setSelection(editState.text.replaceAll("x", "").length());
        }

        // At 18 characters an uppercase X is lowered and the cursor kept, so "…123X" is stored as
        // "…123x"; the rewritten text has no X, so the nested call leaves it alone.
        if ((!CommonUtils.isEmpty(editState.text))
                && (editState.text.contains("X"))
                && (editState.text.length() == 18)) {
            host.idCardInput.setText(editState.text.replace("X", "x"));
            host.idCardInput.setSelection(editState.selection);
        }

        // Focus moves only while this field has it; the PIN row is tried first, then the expiry
        // row, each only when isFieldVisible(6) is false, and the phone input otherwise.
        if ((host.idCardInput.isFocused())
                && (!CommonUtils.isEmpty(editState.text))
                && (editState.text.length() == 18))
            if ((host.pinRow.getVisibility() == View.VISIBLE)
                    && (!host.isFieldVisible(6))) {
                PayActivityProxy.moveFocusTo(host, host.pinInput);
            } else if ((host.expiryRow.getVisibility() == View.VISIBLE)
                    && (!host.isFieldVisible(6))) {
                PayActivityProxy.moveFocusTo(host, host.expiryInput);
            } else {
                PayActivityProxy.moveFocusTo(host, host.phoneInput);
            }

        host.handler.obtainMessage(1).sendToTarget();
    }
}
