package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.OrderInfo;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.ui.BankCardInfoLayout;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.util.SdkCleaner;

import java.util.Locale;

public class BankCardInfoProxy extends BaseActivityProxy
        implements View.OnClickListener
{
    /**
     * cardNumberInput and confirmButton are package-visible because CardNumberTextWatcher reads
     * and updates them.
     */
    EditText cardNumberInput;
    Button confirmButton;
    /**
     * payContext and orderInfo are package-visible because CardBindCallback reads them after
     * verification.
     */
    PayContext payContext;
    OrderInfo orderInfo;
    private TextView cardInfoView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentLayout(new BankCardInfoLayout(this.activity));
        // A pay context must already exist under the caller's id, because the next line
        // dereferences it without a check.
        this.payContext = SdkCleaner.getPayContext(this.activity.callingPid);
        this.orderInfo =  payContext.getOrderInfo();
        initViews();
        bindListeners();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {

    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }

    private void initViews()
    {
        this.confirmButton = ((Button)this.findViewById(ResIds.confirmButton));
        this.cardNumberInput = ((EditText)this.findViewById(ResIds.idNoInput));
        this.cardInfoView = ((TextView)this.findViewById(ResIds.cardInfoText));
        // A flagPayProduct ending in "1" picks the last bound card, so "1" and "01" both get the
        // last-card hint. Any other value uses firstcard_bind.
        if (this.orderInfo.flagPayProduct.endsWith("1"))
            this.cardInfoView.setText(Html.fromHtml(buildLastCardHint()));
        else {
            this.cardInfoView.setText(Html.fromHtml(buildSelectedCardHint()));
        }
    }

    private void bindListeners()
    {
        this.confirmButton.setOnClickListener(this);
        // The watcher recomputes the button state on each edit, so typing four characters is what
        // enables confirm.
        this.cardNumberInput.addTextChangedListener(new CardNumberTextWatcher(this));
    }

    public void onClick(View view)
    {
        if (view.getId() == ResIds.confirmButton) {
            // Spaces are stripped, so "12 34" is sent as "1234". The same value goes to the
            // callback's constructor and is also the task argument.
            String idNo = this.cardNumberInput.getText().toString().replaceAll(" ", "");
            new CardBindCallback(this, this.activity, this.payContext, Strings.verifyIdProgress, idNo).start(new String[]{idNo});
        }
    }

    /**
     * Returns "" when there is no config or no firstcard_bind, and that renders as an empty hint.
     */
    private String buildSelectedCardHint() {
        BankCard card = null;
        BasicInfo config = this.payContext.getPayConfig();
        if (config != null)
            card = config.firstcard_bind;
        if (card != null) {
            String cardTypeText = Strings.creditCardText;
            // Only cardtype "1" shows the debit label. Every other value, including an empty one,
            // shows the credit label.
            if (card.cardtype.equals("1"))
                cardTypeText = Strings.debitCardText;
            String cardNo = card.cardno;
            // Numbers shorter than four characters are shown whole. A longer number such as
            // "6222021234" is cut to "1234".
            if (cardNo.length() >= 4) {
                cardNo = cardNo.substring(cardNo.length() - 4);
            }
            // The last digits and the number 4 are wrapped in orange font tags, which
            // Html.fromHtml turns into coloured text.
            String cardInfo = String.format(Locale.getDefault(), Strings.idVerifyHintFormat, new Object[] { card.bankname, cardTypeText, "<font color='#fe5000'>" + cardNo + "</font>", "<font color='#fe5000'>" + 4 + "</font>" });
            return cardInfo;
        }

        return "";
    }

    /**
     * Same hint built from the last card in bankCards; a null config or no card yields "".
     */
    private String buildLastCardHint() {
        BankCard card = null;
        BasicInfo config = this.payContext.getPayConfig();
        if (config != null && config.bindcards.size() > 0)
            card = config.bindcards.get(config.bindcards.size() - 1);
        if (card != null) {
            String cardTypeText = Strings.creditCardText;
            if (card.cardtype.equals("1"))
                cardTypeText = Strings.debitCardText;
            String cardNo = card.cardno;
            if (cardNo.length() >= 4) {
                cardNo = cardNo.substring(cardNo.length() - 4);
            }
            String cardInfo = String.format(Locale.getDefault(), Strings.idVerifyHintFormat, new Object[] { card.bankname, cardTypeText, "<font color='#fe5000'>" + cardNo + "</font>", "<font color='#fe5000'>" + 4 + "</font>" });
            return cardInfo;
        }
        return "";
    }
}
