/*
 * A page that asks the user for the last four characters of an ID card. onCreate builds the view
 * and reads the PayInfo cached under the activity's pid. It then fills a hint naming the bound
 * card concerned and wires the input watcher and the submit button. Submitting runs
 * VerifyIdCardTask with the typed value. On success it stores the value on the first bound card,
 * sets RESULT_OK (adding an "intent_id_no" extra for auth-type payments), and finishes.
 */
package com.zenbevio.secure.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevio.secure.ui.ProxyView;
import com.zenbevio.secure.ui.ResourceIds;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.net.VerifyIdCardTask;
import com.zenbevio.secure.util.PayInfoCache;
import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.UiHelper;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 输入身份证后四位
 */
public class PayAuthIdCardProxy extends BasePage implements View.OnClickListener {

    private Button submitButton;
    private EditText cardNoInput;
    private TextView hintView;
    private PayInfo payInfo;
    private PayRequest payRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initViews looks up its views.
        setContentView(new ProxyView(activity));

        // Needs a cache entry for the activity's pid; the request is taken from it once and reused
        // by initViews.
        payInfo = PayInfoCache.get(activity.callingPid);
        payRequest = payInfo.getPayRequest();

        initViews();
        bindListeners();
    }

    /**
     * The lifecycle callbacks below do nothing; all setup happens once in onCreate.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {

    }


    private void initViews() {
        submitButton = (Button) findViewById(ResourceIds.IdRes.idCardSubmit);

        cardNoInput = (EditText) findViewById(ResourceIds.IdRes.idCardInput);
        hintView = (TextView) findViewById(ResourceIds.IdRes.idCardHint);
        // Products ending in "1", or exactly "6" or "7", describe the last card in bindcards; all
        // others describe firstcard_bind. For example, "11" uses the last card and "2" uses the
        // first.
        if (payRequest.pay_product.endsWith("1")
                || payRequest.pay_product.equals("6")
                || payRequest.pay_product.equals("7")) {
            hintView.setText(Html.fromHtml(lastCardHint()));
        } else {
            hintView.setText(Html.fromHtml(firstCardHint()));
        }

    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        cardNoInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                final String cardNo = s.toString();
                // Below four characters, a typed x or X is stripped; at exactly four, X becomes
                // lowercase x. For example, "12X" becomes "12" and "123X" becomes "123x". Each
                // setText runs this watcher again with the new text.
                if (!UiHelper.isEmpty(cardNo) && cardNo.contains("x") && cardNo.length() < 4) {
                    cardNoInput.setText(cardNo.replaceAll("x", ""));
                }
                if (!UiHelper.isEmpty(cardNo) && cardNo.contains("X") && cardNo.length() < 4) {
                    cardNoInput.setText(cardNo.replaceAll("X", ""));
                }
                if (!UiHelper.isEmpty(cardNo) && cardNo.contains("X") && cardNo.length() == 4) {
                    cardNoInput.setText(cardNo.replace("X", "x"));
                }
                // The button is enabled only when exactly four characters remain after removing
                // spaces, so "12 34" counts as four.
                if (UiHelper.isEmpty(cardNo) || cardNo.replaceAll(" ", "").length() != 4) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ResourceIds.IdRes.idCardSubmit) {
            // Spaces are removed before sending; the same value is captured for storing after
            // success.
            final String cardNo = cardNoInput.getText().toString().replaceAll(" ", "");
            new VerifyIdCardTask(activity, payInfo, ResourceIds.StringRes.idCardCheckMessage) {

                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    //保存身份证信息
                    if (null != PayAuthIdCardProxy.this.payInfo) {
                        BasicInfo info = PayAuthIdCardProxy.this.payInfo.getBasicInfo();
                        if (null != info) {
                            BankCard card = info.firstcard_bind;
                            if (null != card) {
                                card.idCard = cardNo;
                            }
                        }
                    }
                    //鉴权支付时将身份证信息通过结果返回
                    if (PayAuthIdCardProxy.this.payInfo.isAuthPayType()) {
                        Intent intent = new Intent();
                        intent.putExtra("intent_id_no", cardNo);
                        PayAuthIdCardProxy.this.activity.setResult(Activity.RESULT_OK, intent);
                    } else {
                        PayAuthIdCardProxy.this.activity.setResult(Activity.RESULT_OK);
                    }
                    PayAuthIdCardProxy.this.finish();
                }
            }.start(new String[]{cardNo});
        }
    }


    /**
     * Fills idCardHintFormat with the bank name, the card type, the card number's last four digits
     * wrapped in a font tag, and the count 4. For example, "6222001234" shows "1234"; a number
     * shorter than four is used whole. Without a first bound card the hint is empty.
     */
    private String firstCardHint() {
        BasicInfo info = payInfo.getBasicInfo();
        BankCard card = null;
        if (null != info) {
            card = info.firstcard_bind;
        }
        String text = "";
        if (null != card) {
            String type = card.getCardTypeString();
            String cardNo = card.cardno;
            if (cardNo.length() >= 4) {
                cardNo = cardNo.substring(cardNo.length() - 4);
            }
            text = String.format(Locale.getDefault(), ResourceIds.StringRes.idCardHintFormat, card.bankname, type,
                    "<font color='#028ad7'>" + cardNo + "</font>", "<font color='#028ad7'>4</font>");
        }
        return text;
    }

    /**
     * Same as firstCardHint, but uses the last element of bindcards; an empty list gives an empty
     * hint.
     */
    private String lastCardHint() {
        BasicInfo info = payInfo.getBasicInfo();
        BankCard card = null;
        if (null != info && info.bindcards.size() > 0) {
            card = (BankCard) info.bindcards.get(info.bindcards.size() - 1);
        }
        String text = "";
        if (null != card) {
            String type = card.getCardTypeString();
            String cardNo = card.cardno;
            if (cardNo.length() >= 4) {
                cardNo = cardNo.substring(cardNo.length() - 4);
            }
            text = String.format(Locale.getDefault(), ResourceIds.StringRes.idCardHintFormat, card.bankname, type,
                    "<font color='#028ad7'>" + cardNo + "</font>", "<font color='#028ad7'>4</font>");
        }
        return text;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false lets BaseActivity treat back as an exit request through confirmExit.
        return false;
    }


}
