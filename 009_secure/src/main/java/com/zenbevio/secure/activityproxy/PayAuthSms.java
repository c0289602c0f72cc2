/*
 * Sends an SMS code for a bound card and checks the six-character code the user types, closing
 * with RESULT_OK once VerifySmsTask succeeds. The card is firstcard_bind or, when that is missing
 * and pay_product is "1", the last bound card. A countdown from SendSmsTimeCount.getTimeCount(2)
 * gates sending: onCreate sends only when it reports finished, and its ticks keep the resend
 * button disabled until onFinish. Both tasks receive the bound mobile and the card's last four
 * digits.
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
import android.widget.TextView;

import com.zenbevio.secure.layout.PayAuthSmsLayout;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.support.DefaultTextWatcher;
import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.support.PayInfoManager;
import com.zenbevio.secure.task.SendSmsTask;
import com.zenbevio.secure.task.VerifySmsTask;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class PayAuthSms extends BaseProxy implements View.OnClickListener {
    private Button mNext; // 下一步按钮
    private InputSmsEditText mEdit; // 短信验证码输入框
    private Button mResendButton; // 重新发送短信按钮
    private SendSmsTimeCount mTimeCount; // 发送短信倒数显示
    private PayInfo mPayInfo;
    /**
     * Card used by both SMS calls; when it is null, sendSms does nothing.
     */
    private BankCard mBankCard;
    private List<BankCard> bindcards;
    private TextView mSmsSendInfo; // 短信说明，XX手机号，XX银行卡发送短信

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(new PayAuthSmsLayout(mActivity));
        mPayInfo = PayInfoManager.getPayInfo(mActivity.mCallingPid);
        // 获取银行卡信息
        BasicInfo mBasicInfo = mPayInfo.getBasicInfo();
        if (mBasicInfo != null) {
            mBankCard = mBasicInfo.firstcard_bind;
        }
        // Fallback used only for pay_product "1": the last entry of bindcards, when the list
        // exists and is not empty.
        if (mBankCard == null && mBasicInfo != null
                && mPayInfo.getPayRequest().pay_product.equals("1")) {
            bindcards = mBasicInfo.bindcards;
            if (bindcards != null && !bindcards.isEmpty()) {
                mBankCard = bindcards.get(bindcards.size() - 1);
            }
        }
        initView();
        initEvent();
        // The tick listener is attached before any send, so the first tick already updates the
        // resend button.
        mTimeCount = SendSmsTimeCount.getTimeCount(2);
        mTimeCount.setTimeTickListener(mOnTimeTick);
        // An automatic send happens only when no countdown is running; otherwise the user waits
        // for onFinish and uses the resend button.
        if (mTimeCount.isFinish()) {
            sendSms();
        }
    }

    private void sendSms() {
        if (mBankCard == null) {
            return;
        }
        // The countdown starts before the request, so resend is disabled while the send is in
        // progress.
        mTimeCount.start();
        // 真正要发送短信请求，传输手机号并使倒数框计时开始
        String cardno = mBankCard.cardno;
        // Numbers longer than four characters are cut to the last four, for example
        // "6222001234567890" to "7890"; four or fewer are sent whole.
        if (cardno.length() > 4) {
            cardno = cardno.substring(cardno.length() - 4);
        }
        new SendSmsTask(mActivity, mPayInfo, 0).execute(mBankCard.bind_mob, cardno, "find_signs");
    }

    private void verifySms() {

        // Spaces are removed so the sent code matches the six characters the watcher counted.
        final String sms = mEdit.getText().toString().replaceAll(" ", "");
        String cardno = mBankCard.cardno;
        if (cardno.length() > 4) {
            cardno = cardno.substring(cardno.length() - 4);
        }
        new VerifySmsTask(mActivity, mPayInfo, R.string.ll_authidcard_msg) {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                // This RESULT_OK is what PatternLock's onActivityResult waits for on request 3
                // before it switches to FOUND.
                PayAuthSms.this.mActivity.setResult(Activity.RESULT_OK);
                PayAuthSms.this.finish();
            }
        }.execute(mBankCard.bind_mob, cardno, sms);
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
    public void onError() {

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
    public void onDestroy() {
        // Detaches the tick listener so the countdown stops updating this screen's buttons after
        // the screen is destroyed.
        mTimeCount.setTimeTickListener(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void initView() {
        mNext = (Button) findViewById(R.id.ll_next_button);
        mEdit = (InputSmsEditText) findViewById(R.id.ll_auth_code);
        mResendButton = (Button) findViewById(R.id.ll_resend_button);
        mSmsSendInfo = (TextView) findViewById(R.id.ll_sms_send_info);
        mSmsSendInfo.setText(Html.fromHtml(getSmsSendInfo()));
    }

    private void initEvent() {
        mNext.setOnClickListener(this);
        mEdit.addTextChangedListener(new DefaultTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String text = s.toString();
                // Next is enabled only at exactly six characters once spaces are removed.
                if (!FuncUtils.isNull(text)
                        && text.replaceAll(" ", "").length() == 6) {
                    mNext.setEnabled(true);
                } else {
                    mNext.setEnabled(false);
                }
            }
        });
        mResendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_next_button) {
            verifySms();
        } else if (id == R.id.ll_resend_button) {
            sendSms();
        }
    }

    /**
     * 发送短信时的提示
     *
     * @return
     */
    private String getSmsSendInfo() {

        if (mBankCard != null) {
            String bindmob = mBankCard.bind_mob;
            if (!FuncUtils.isNull(bindmob) && bindmob.length() >= 11) {
                // A mobile of at least 11 characters keeps its first three characters and
                // everything from the eighth on, for example "13812345678" becomes "138****5678";
                // shorter numbers are shown unmasked.
                bindmob = bindmob.substring(0, 3) + "****"
                        + bindmob.substring(7);
            }
            String sendSmsPhone = bindmob;
            return (String.format(Locale.getDefault(),
                    R.string.ll_sms_send_info,
                    sendSmsPhone));
        } else {
            return ("");
        }

    }

    /**
     * Each tick disables resend and shows whole seconds left by integer division, so 59999 ms
     * shows 59; onFinish enables the button again.
     */
    private SendSmsTimeCount.OnTimeTick mOnTimeTick = new SendSmsTimeCount.OnTimeTick() {
        @Override
        public void onTick(long millisUntilFinished) {
            mResendButton.setEnabled(false);
            mResendButton.setText(String.format(Locale.getDefault(),
                    R.string.ll_auth_code_count_down,
                    millisUntilFinished / 1000L));
        }

        @Override
        public void onFinish() {
            mResendButton.setEnabled(true);
            mResendButton.setText("获取");
        }
    };
}
