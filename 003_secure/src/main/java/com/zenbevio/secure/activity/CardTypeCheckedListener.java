/*
 * Handles switching between debit and credit card type: it clears the five card entry fields, then
 * loads the bank list matching the checked radio button.
 */
package com.zenbevio.secure.activity;

import android.widget.RadioGroup;

import com.zenbevio.secure.R;

class CardTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final PayMain payMain;

    CardTypeCheckedListener(PayMain payMain) {
        this.payMain = payMain;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        this.payMain.bankCardNoEdit.setText("");
        this.payMain.idCardEdit.setText("");
        this.payMain.bindPhoneEdit.setText("");
        this.payMain.creditEndDateEdit.setText("");
        this.payMain.creditBackNoEdit.setText("");
        if (checkedId == R.id.ll_stand_debit_card_rbtn) {
            this.payMain.loadDebitBanks();
            return;
        }
        // Any other checked id leaves the fields cleared without loading a bank list.
        if (checkedId == R.id.ll_stand_credit_card_rbtn)
            this.payMain.loadCreditBanks();
    }
}
