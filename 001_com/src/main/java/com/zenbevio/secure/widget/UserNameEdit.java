/*
 * Account-name input that reports to its card-payment page. Focus changes are passed to the page's
 * onFocusChange, and losing focus also records the field under the name "acctname". Each text
 * change sends the full current text to recordInput and then calls onPageStep(1). Both listeners
 * cast mProxy to BankCardPayFragment, so this field only works inside that page.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import com.zenbevio.secure.bankcard.BankCardPayFragment;
import com.zenbevio.secure.util.SimpleTextWatcher;

public class UserNameEdit extends InputEditText {

    public UserNameEdit(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOnFocusChangeListener(new FocusListener());
        addTextChangedListener(new TextChangeListener());
    }

    private class FocusListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            BankCardPayFragment page = (BankCardPayFragment) mProxy;
            page.onFocusChange(v, hasFocus);

            if (!hasFocus) {
                page.recordField("acctname");
            }
        }

    }

    private class TextChangeListener extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            BankCardPayFragment page = (BankCardPayFragment) mProxy;
            page.recordInput(s.toString(), true);
            page.onPageStep(1);
        }
    }

}
