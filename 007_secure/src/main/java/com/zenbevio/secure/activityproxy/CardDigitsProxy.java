/*
 * Asks for the last four characters of the user's ID number and checks them with the server.
 * onCreate loads the PayInfo stored for the calling process. bindViews then writes a hint that
 * names a bound card, and setupListeners wires the input watcher and the submit button. When
 * VerifyIdDigitsTask succeeds, the digits are stored on the first bound card and also returned as
 * "intent_id_no" for products "1" or "6". The page then finishes with RESULT_OK.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.task.VerifyIdDigitsTask;
import com.zenbevio.secure.ui.IdDigitsLayout;
import com.zenbevio.secure.ui.Res.StringRes;
import com.zenbevio.secure.ui.Res.ViewIds;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.PayStore;
import com.zenbevio.secure.util.TextWatcherAdapter;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 证件号后四位验证
 */
public class CardDigitsProxy extends ActivityProxy implements View.OnClickListener {

    private PayInfo payOrder;
    private PayOrder product;

    private Button submitButton;
    private EditText digitsEdit;
    private TextView hintView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IdDigitsLayout view = new IdDigitsLayout(activity);
        setContentView(view);

        // An order must be stored for activity.callingPid, because the next line reads from the
        // result without a null check.
        payOrder = PayStore.get(activity.callingPid);
        product = payOrder.getPayOrder();

        bindViews();
        setupListeners();
    }

    private void bindViews() {
        submitButton = (Button) findViewById2(ViewIds.submitButton);
        digitsEdit = (EditText) findViewById2(ViewIds.idDigitsEdit);
        hintView = (TextView) findViewById2(ViewIds.idDigitsHint);

        // Products ending in "1" or equal to "6" describe the most recently bound card; every
        // other product describes firstcard_bind.
        if (product.payProduct.endsWith("1") || product.payProduct.equals("6")) {
            hintView.setText(Html.fromHtml(buildHintFromLastCard()));
        } else {
            hintView.setText(Html.fromHtml(buildHint()));
        }
    }

    private void setupListeners() {
        submitButton.setOnClickListener(this);
        digitsEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                String text = s.toString();
                // An x or X typed into an entry shorter than four characters is removed, and a
                // full four-character entry has X turned into x. Each setText runs this watcher
                // again with the new text, so "123X" becomes "123x" and then stops changing.
                if (!CommonUtils.isEmpty(text) && text.contains("x") && text.length() < 4) {
                    digitsEdit.setText(text.replaceAll("x", ""));
                }
                if (!CommonUtils.isEmpty(text) && text.contains("X") && text.length() < 4) {
                    digitsEdit.setText(text.replaceAll("X", ""));
                }
                if (!CommonUtils.isEmpty(text) && text.contains("X") && text.length() == 4) {
                    digitsEdit.setText(text.replace("X", "x"));
                }
                // Submit is enabled only with exactly four non-space characters: "123x" enables it
                // and "12 3" does not.
                if (!CommonUtils.isEmpty(text) && text.replaceAll(" ", "").length() == 4) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.submitButton) {
            // digits is final so the anonymous task can read it in onSuccess.
            final String digits = digitsEdit.getText().toString().replaceAll(" ", "");
            VerifyIdDigitsTask task = new VerifyIdDigitsTask(activity, payOrder, StringRes.idDigitsVerifyProgress) {
                @Override
                public void onSuccess(JSONObject retJsonObj) {
                    super.onSuccess(retJsonObj);
                    if (null != payOrder) {
                        // Storing the digits on firstcard_bind lets LockPatternProxy.verifyPattern
                        // send them later as the ID number.
                        BasicInfo bankList = payOrder.getCardSettings();
                        if (null != bankList && null != bankList.firstcard_bind) {
                            bankList.firstcard_bind.idCard = digits;
                        }
                    }

                    // Only products exactly "1" or "6" get the digits back as the "intent_id_no"
                    // extra; all others get a plain RESULT_OK.
                    if (product.payProduct.equals("1") || product.payProduct.equals("6")) {
                        Intent intent = new Intent();
                        intent.putExtra("intent_id_no", digits);
                        activity.setResult(BaseActivity.RESULT_OK, intent);
                    } else {
                        activity.setResult(BaseActivity.RESULT_OK);
                    }
                    finish();
                }
            };

            task.request(new String[]{digits});
        }
    }

    /**
     * Builds an HTML hint from firstcard_bind: bank name, card type label, the card's last four
     * digits and a highlighted "4", passed in that order to idDigitsHintFormat. It returns "" when
     * there is no first bound card. A card number shorter than four digits is shown whole, and
     * "6222001234" shows "1234".
     */
    private String buildHint() {
        BankCard payBankCard = null;
        BasicInfo bankList = payOrder.getCardSettings();
        if (null != bankList) {
            payBankCard = bankList.firstcard_bind;
        }

        if (null != payBankCard) {

            String cardType = StringRes.cardTypeOtherLabel;
            if (payBankCard.cardtype.equals("1")) {
                cardType = StringRes.cardTypeOneLabel;
            }

            String cardNo = payBankCard.cardno;
            if (cardNo.length() >= 4) {
                cardNo = cardNo.substring(cardNo.length() - 4);
            }
            cardNo = "<font color='#fe5000'>" + cardNo + "</font>";
            String colorDigits = "<font color='#fe5000'>4</font>";
            return String.format(Locale.getDefault(), StringRes.idDigitsHintFormat, payBankCard.bankname, cardType, cardNo, colorDigits);
        }

        return "";
    }

    /**
     * Builds the same hint as buildHint, but uses the last entry of bindcards. It returns "" when
     * the settings are missing or the list is empty.
     */
    private String buildHintFromLastCard() {
        BankCard payBankCard = null;
        BasicInfo bankList = payOrder.getCardSettings();
        if (null != bankList && !bankList.bindcards.isEmpty()) {
            payBankCard = (BankCard) bankList.bindcards.get(bankList.bindcards.size() - 1);
        }

        if (null != payBankCard) {

            String cardType = StringRes.cardTypeOtherLabel;
            if (payBankCard.cardtype.equals("1")) {
                cardType = StringRes.cardTypeOneLabel;
            }

            String cardNo = payBankCard.cardno;
            if (cardNo.length() >= 4) {
                cardNo = cardNo.substring(cardNo.length() - 4);
            }
            cardNo = "<font color='#fe5000'>" + cardNo + "</font>";
            String colorDigits = "<font color='#fe5000'>4</font>";
            return String.format(Locale.getDefault(), StringRes.idDigitsHintFormat, payBankCard.bankname, cardType, cardNo, colorDigits);
        }

        return "";
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
