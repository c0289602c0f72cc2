/*
 * Shows the card-number entry screen for the pay session of the calling process. onCreate builds
 * the layout, looks up the session's PayInfo by activity.callingPid, and only then binds views and
 * listeners. This order matters because the hint text is built from that session. The hint names a
 * bound card's bank and whether it is debit or credit, with its last four digits in orange, and is
 * rendered from HTML. Pressing submit strips spaces from the typed number and hands it to
 * CardVerifyTask, while CardNoTextWatcher observes typing.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.ui.PasswordInputLayout;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.util.SessionManager;

import java.util.Locale;

/**
 * 此界面为输入银行卡号的界面
 */
public class BankCardInfoPage extends ActivityProxy implements OnClickListener {

    Button confirmButton;
    EditText cardInput;
    private TextView hintView;
    PayInfo sessionInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(new PasswordInputLayout(activity));

        // sessionInfo must be loaded before bindViews runs, because buildCardHint dereferences it
        // without a null check.
        sessionInfo = SessionManager.getPayRequest(activity.callingPid);
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        confirmButton = (Button) findViewById(ResIds.SUBMIT_BUTTON);
        cardInput = (EditText) findViewById(ResIds.CARD_NO_INPUT);
        hintView = (TextView) findViewById(ResIds.CARD_HINT_TEXT);
        // The literal test is false, so the hint text always comes from buildCardHint.
        if ("0".endsWith("1")) {
            hintView.setText(Html.fromHtml(buildLastCardHint()));
        } else {
            hintView.setText(Html.fromHtml(buildCardHint()));
        }
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        cardInput.addTextChangedListener(new CardNoTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResIds.SUBMIT_BUTTON) {
            // Spaces are removed so a grouped entry such as "6222 0212 3456" is sent as
            // "622202123456". The same string goes to the task constructor and to execute.
            String cardNo = cardInput.getText().toString().replaceAll(" ", "");
            new CardVerifyTask(this, activity, sessionInfo, Strings.CARD_CHECKING_HINT, cardNo).execute(cardNo);
        }
    }

    /**
     * Reads firstcard_bind from the session's BasicInfo and returns "" when either is null. A
     * cardtype of "1" selects the credit label and any other value the debit label. Only the last
     * four characters of cardno are kept, so "6222021234567890" gives "7890", and shorter numbers
     * are shown whole. The fourth format argument is the number 4 in the same orange font tag, and
     * the result is HTML for Html.fromHtml.
     */
    private String buildCardHint() {
        BasicInfo payInfo = sessionInfo.getBasicInfo();
        BankCard bankCard = null;
        if (payInfo != null) {
            bankCard = payInfo.firstcard_bind;
        }
        if (bankCard != null) {
            String typeName = Strings.DEBIT_CARD;
            if (bankCard.cardtype.equals("1"))
                typeName = Strings.CREDIT_CARD;

            String cardNo = bankCard.cardno;
            if (cardNo.length() >= 4)
                cardNo = cardNo.substring(cardNo.length() - 4);

            // Arguments fill CARD_HINT_FORMAT in order: bank name, card type label, coloured tail
            // digits, coloured digit count.
            return String.format(Locale.getDefault(), Strings.CARD_HINT_FORMAT, bankCard.bankname,
                typeName, "<font color='#fe5000'>"+cardNo+"</font>",
                "<font color='#fe5000'>"+4+"</font>");
        }
        return "";
    }

    /**
     * Builds the same hint as buildCardHint but from the last entry of bindcards, which must be
     * non-null and non-empty whenever BasicInfo is present.
     */
    private String buildLastCardHint() {
        BasicInfo payInfo = sessionInfo.getBasicInfo();
        BankCard bankCard = null;
        if (payInfo != null)
            bankCard = (BankCard) payInfo.bindcards.get(payInfo.bindcards.size() - 1);
        if (bankCard != null) {
            String typeName = Strings.DEBIT_CARD;
            if (bankCard.cardtype.equals("1"))
                typeName = Strings.CREDIT_CARD;
            String cardNo = bankCard.cardno;
            if (cardNo.length() >= 4)
                cardNo = cardNo.substring(cardNo.length() - 4);
            return String.format(Locale.getDefault(), Strings.CARD_HINT_FORMAT, bankCard.bankname,
                typeName, "<font color='#fe5000'>"+cardNo+"</font>",
                "<font color='#fe5000'>"+4+"</font>");
        }
        return "";
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
