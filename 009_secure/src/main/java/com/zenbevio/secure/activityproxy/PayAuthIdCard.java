/*
 * Asks for four ID-number characters, checks them through VerifyIdCardTask, and on success stores
 * them in firstcard_bind.idCard and closes with RESULT_OK. For pay_product "1", the value is also
 * returned in the intent_id_no extra, which PatternLock reads before it opens the SMS step. The
 * prompt names a card, chosen in initView. A text watcher tidies the input and enables the next
 * button only at four characters.
 */
package com.zenbevio.secure.activityproxy;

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

import com.zenbevio.secure.layout.PayAuthIdCardLayout;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.support.DefaultTextWatcher;
import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.support.PayInfoManager;
import com.zenbevio.secure.task.VerifyIdCardTask;

import java.util.Locale;

import org.json.JSONObject;

public class PayAuthIdCard extends BaseProxy implements View.OnClickListener {
    // 下一步按钮
    private Button mNext;
    // 身份证号码 输入框
    private EditText mEdit;
    // 验证提示信息
    private TextView mAuthInfo;
    private PayInfo mPayInfo;
    private PayRequest mPayRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(new PayAuthIdCardLayout(mActivity));
        // PayInfo kept for the calling process; the success callback writes the verified number
        // into its first bound card, which other screens read.
        mPayInfo = PayInfoManager.getPayInfo(mActivity.mCallingPid);
        mPayRequest = mPayInfo.getPayRequest();
        initView();
        initEvent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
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
    public void onPostResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void initEvent() {
        mNext.setOnClickListener(this);
        mEdit.addTextChangedListener(new DefaultTextWatcher() {
            // 少于四位时去掉 x/X；输入满四位时按钮可用
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String text = s.toString();
                // Because setText fires this watcher again with the new text, the rest of this
                // call still tests the old string. Example: "12X" (length 3) becomes "12" and the
                // button stays disabled.
                if (!FuncUtils.isNull(text) && text.contains("x")
                        && text.length() < 4) {
                    mEdit.setText(text.replaceAll("x", ""));
                }
                if (!FuncUtils.isNull(text) && text.contains("X")
                        && text.length() < 4) {
                    mEdit.setText(text.replaceAll("X", ""));
                }
                // 满四位时将大写 X 转为小写 x
                if (!FuncUtils.isNull(text) && text.contains("X")
                        && text.length() == 4) {
                    mEdit.setText(text.replace("X", "x"));
                }
                // Spaces are not counted, so "12 34" also enables the button; onClick strips them
                // before sending.
                if (!FuncUtils.isNull(text)
                        && text.replaceAll(" ", "").length() == 4) {
                    mNext.setEnabled(true);
                } else {
                    mNext.setEnabled(false);
                }
            }
        });
    }

    private void initView() {
        mNext = (Button) findViewById(R.id.ll_next_button);
        mEdit = (EditText) findViewById(R.id.ll_idcard_number);
        mAuthInfo = (TextView) findViewById(R.id.ll_auth_info);
        // When pay_product ends with "1", the prompt names the last bound card, otherwise
        // firstcard_bind; either builder returns an empty string when it finds no card.
        if (mPayRequest.pay_product.endsWith("1")) {
            mAuthInfo.setText(Html.fromHtml(getAuthInfoAuth()));
        } else {
            mAuthInfo.setText(Html.fromHtml(getAuthInfo()));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_next_button) {
            final String idcard = mEdit.getText().toString().replaceAll(" ", "");
            new VerifyIdCardTask(mActivity, mPayInfo, R.string.ll_authidcard_msg) {
                @Override
                public void onSuccess(JSONObject result) {
                    super.onSuccess(result);
                    // The verified value goes into firstcard_bind.idCard, where PatternLock's
                    // checkPattern takes it when sending a new pattern.
                    if (PayAuthIdCard.this.mPayInfo != null) {
                        BasicInfo mBasicInfo = PayAuthIdCard.this.mPayInfo.getBasicInfo();
                        if (mBasicInfo != null) {
                            BankCard mBankCard = mBasicInfo.firstcard_bind;
                            if (mBankCard != null) {
                                mBankCard.idCard = idcard;
                            }
                        }
                    }
                    // For pay_product "1", the number also goes back to the caller in
                    // intent_id_no.
                    if (mPayRequest.pay_product.equals("1")) {
                        Intent intent = new Intent();
                        intent.putExtra("intent_id_no", idcard);
                        PayAuthIdCard.this.mActivity.setResult(Activity.RESULT_OK, intent);
                    } else {
                        PayAuthIdCard.this.mActivity.setResult(Activity.RESULT_OK);
                    }
                    PayAuthIdCard.this.finish();
                }

            }.execute(idcard);
        }
    }

    /**
     * Builds the HTML prompt from firstcard_bind: bank name, debit or credit label (cardtype "1"
     * picks credit), and the card's last four digits and the count 4, both in font tags for
     * Html.fromHtml. Example: cardno "6222001234567890" gives "7890"; a shorter number is shown
     * whole.
     */
    private String getAuthInfo() {
        BasicInfo mBasicInfo = mPayInfo.getBasicInfo();
        BankCard mBankCard = null;
        if (mBasicInfo != null) {
            mBankCard = mBasicInfo.firstcard_bind;
        }
        if (mBankCard != null) {
            String cardtype = R.string.ll_bankcard_debit;
            if (mBankCard.cardtype.equals("1")) {
                cardtype = R.string.ll_bankcard_credit;
            }
            String last4cardno = mBankCard.cardno;
            if (last4cardno.length() >= 4) {
                last4cardno = last4cardno.substring(last4cardno.length() - 4);
            }
            return (String.format(Locale.getDefault(),
                    R.string.ll_auth_info,
                    mBankCard.bankname, cardtype, "<font color='#fe5000'>"
                            + last4cardno + "</font>",
                    "<font color='#fe5000'>4</font>"));
        } else {
            return ("");
        }
    }

    /**
     * Same layout as getAuthInfo, but uses the last entry of bindcards; an empty list gives an
     * empty string.
     */
    private String getAuthInfoAuth() {
        BasicInfo mBasicInfo = mPayInfo.getBasicInfo();
        BankCard mBankCard = null;
        if (mBasicInfo != null && mBasicInfo.bindcards.size() > 0) {
            mBankCard = mBasicInfo.bindcards.get(mBasicInfo.bindcards.size() - 1);
        }
        if (mBankCard != null) {
            String cardtype = R.string.ll_bankcard_debit;
            if (mBankCard.cardtype.equals("1")) {
                cardtype = R.string.ll_bankcard_credit;
            }
            String last4cardno = mBankCard.cardno;
            if (last4cardno.length() >= 4) {
                last4cardno = last4cardno.substring(last4cardno.length() - 4);
            }
            return (String.format(Locale.getDefault(),
                    R.string.ll_auth_info,
                    mBankCard.bankname, cardtype, "<font color='#fe5000'>"
                            + last4cardno + "</font>",
                    "<font color='#fe5000'>4</font>"));
        } else {
            return ("");
        }
    }
}
