/*
 * Confirms the payment password dialog: empty or invalid input shows a toast and stops; otherwise
 * the password is encrypted twice with the HTTP session, stored on the card, and the card is
 * passed to payWithCard.
 */
package com.zenbevio.secure.activity;

import android.view.View;
import android.widget.Toast;

import com.zenbevio.secure.domain.BankCard;
import com.zenbevio.secure.util.PayUtils;
import com.zenbevio.secure.util.PasswordValidator;

class PayPwdConfirmClickListener implements View.OnClickListener {
    final PayMain payMain;
    private final BankCard card;

    PayPwdConfirmClickListener(PayMain payMain, BankCard card) {
        this.payMain = payMain;
        this.card = card;
    }

    public void onClick(View view) {
        if ((PayUtils.isNullOrEmpty(this.payMain.authPwdEdit.getText().toString())) || (!PasswordValidator.isValidPassword(this.payMain.authPwdEdit.getText().toString()))) {
            Toast.makeText(this.payMain, "请输入正确的支付密码", Toast.LENGTH_LONG).show();
            return;
        }
        this.card.setId_card(card.getId_card());
        // The output of encrypt is fed to encrypt again, so pay_passwd holds the doubly encrypted
        // text rather than the typed password.
        this.card.setPay_passwd(this.payMain.httpSession.encrypt(this.payMain.httpSession.encrypt(this.payMain.authPwdEdit.getText().toString())));
        this.payMain.payWithCard(this.card);
    }
}
