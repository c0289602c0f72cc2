/*
 * Lets the user set, reset or verify a gesture password. The mode comes from the
 * SIGNCODE_EXTRA_ACTION extra. VERIFY submits a single drawing to the server, while SET and FOUND
 * ask for the pattern twice and send it together with an id number once both drawings match. The
 * forgot link starts an id-card check as request 2, followed by an SMS check as request 3, and a
 * passed SMS check switches the page to FOUND. onResume closes the page when the bound-card list
 * is empty or no longer holds the card passed in.
 */
package com.zenbevio.secure.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.net.SetSignPasswordRequest;
import com.zenbevio.secure.net.VerifySignPasswordRequest;
import com.zenbevio.secure.ui.LockPatternLayout;
import com.zenbevio.secure.ui.UiResources;
import com.zenbevio.secure.util.PayInfoCache;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.LockIndicator;
import com.zenbevio.secure.widget.LockPatternUtils;
import com.zenbevio.secure.widget.LockPatternView;

import java.util.List;

import org.json.JSONObject;

/**
 * 手势密码界面
 */
public class LockPatternPage extends BasePage implements View.OnClickListener,
        LockPatternView.OnPatternListener {

    /**
     * Taken from the intent and never changed, unlike mode.
     */
    private String action;
    /**
     * Starts equal to action and becomes FOUND after the forgot-pattern flow.
     */
    private String mode;

    /**
     * 0 while waiting for the first drawing in SET or FOUND mode, and 1 while waiting for the
     * confirming one.
     */
    private int patternStep = 0;

    private String firstPattern;

    private LockIndicator indicator;
    private LockPatternView patternView;
    private TextView titleView;
    private TextView forgetLink;

    /**
     * Id number received for products 1, 6 and 7; when a pattern is set, it replaces the first
     * bound card's id.
     */
    private String idNo;

    private BankCard selectedCard;
    private PayInfo payInfo;
    private PayRequest payRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(new LockPatternLayout(activity));

        payInfo = PayInfoCache.get(activity.callingPid);
        payRequest = payInfo.getPayRequest();
        Intent intent = activity.getIntent();
        // Must not be null, because setMode calls equals on it.
        action = intent.getStringExtra("SIGNCODE_EXTRA_ACTION");

        if (payRequest.pay_product.equals("1") ||
                payRequest.pay_product.equals("6") ||
                payRequest.pay_product.equals("7")) {
            idNo = activity.getIntent().getStringExtra("intent_id_no");
        }

        bindViews();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        Intent intent = activity.getIntent();
        selectedCard = intent.getParcelableExtra("SIGNCODE_SELECT_CARD");
        if (payInfo == null || payInfo.getBasicInfo() == null)
            return;
        // Reads the cache again instead of using the payInfo field; both are looked up by the same
        // calling pid.
        BasicInfo basicInfo = PayInfoCache.get(activity.callingPid).getBasicInfo();
        List<BankCard> bindcards = basicInfo.bindcards;
        // An empty list closes the page, but a null list only skips the card check below.
        if (bindcards != null && bindcards.isEmpty()) {
            finish();
            return;
        }

        if (selectedCard == null || bindcards == null) {
            return;
        }
        boolean has = false;
        // Matches cards by agreement number; a selected card whose agreementno is not found among
        // the bound cards closes the page.
        for (BankCard card : bindcards) {
            if (selectedCard.agreementno.equals(card.agreementno)) {
                has = true;
                break;
            }
        }
        if (!has) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveState(Bundle bundle) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 is the id-card check, and its result can carry a fresh id number before the
        // SMS check starts as request 3. Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            Intent intent = new Intent(activity, BaseActivity.class);
            if (payRequest.pay_product.equals("1") || payRequest.pay_product.equals("6") || payRequest.pay_product.equals("7")) {
                idNo = data.getStringExtra("intent_id_no");
            }
            intent.putExtra("activity_proxy", "PayAuthSms");
            startActivityForResult(intent, 3);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            // Switching to FOUND clears both pattern views and shows the set-pattern prompt.
            setMode("FOUND");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    private void bindViews() {
        patternView = (LockPatternView) findViewById2(UiResources.Ids.lockPatternView);
        patternView.setOnPatternListener(this);

        indicator = (LockIndicator) findViewById2(UiResources.Ids.lockIndicator);
        titleView = (TextView) findViewById2(UiResources.Ids.patternTip);
        forgetLink = (TextView) findViewById2(UiResources.Ids.forgetPattern);

        setMode(action);
        forgetLink.setOnClickListener(this);
    }

    /**
     * Clears both drawings before switching, so every mode change starts from an empty pattern.
     * Any mode other than VERIFY, including FOUND, gets the set-pattern layout.
     */
    private void setMode(String mode) {
        indicator.clearPattern();
        patternView.clearPattern();

        this.mode = mode;
        // VERIFY hides the indicator and shows the forgot link; its title and header icon are
        // looked up by resource name.
        if (this.mode.equals("VERIFY")) {
            indicator.setVisibility(View.GONE);
            titleView.setText(UiResources.Strings.drawPatternVerifyTip);
            forgetLink.setVisibility(View.VISIBLE);
            setTitle(UiHelper.getStringValue(activity, "ll_title"));
            setHeaderIcon(UiHelper.loadDrawable(activity, "ll_title_logo"));
        } else {
            indicator.setVisibility(View.VISIBLE);
            titleView.setText(UiResources.Strings.drawPatternSetTip);

            forgetLink.setVisibility(View.GONE);
            setTitle(UiResources.Strings.setPatternTitle);
            setStep(0);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == UiResources.Ids.forgetPattern) {
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayAuthIdCard");
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List pattern) {

    }

    /**
     * 监听手势密码输入
     */
    @Override
    public void onPatternDetected(List pattern) {
        // A pattern of fewer than 4 cells is rejected without advancing patternStep.
        if (pattern.size() < 4) {
            UiHelper.showToast(activity, UiResources.Strings.patternTooShortTip, Toast.LENGTH_SHORT);
            patternView.clearPattern();
            return;
        }

        // In SET and FOUND mode the first drawing is saved and the second is compared against it;
        // any other mode sends the drawing to the server for verification.
        if ("SET".equals(mode) || "FOUND".equals(mode)) {
            if (patternStep == 0) {
                saveFirstPattern(pattern);
                patternStep++;
            } else {
                verifyPattern(pattern);
            }
        } else {
            submitPattern(pattern);
        }
    }

    /**
     * 1,保存第一个手势密码
     */
    private void saveFirstPattern(List pattern) {
        this.firstPattern = LockPatternUtils.patternToString(pattern);

        titleView.setText(UiResources.Strings.drawPatternAgainTip);
        // Converts the saved string back into a pattern so the small indicator shows the first
        // drawing as a reference for the repeat.
        indicator.setPattern(LockPatternUtils.stringToPattern(firstPattern));
        indicator.setDisplayMode(LockPatternView.DisplayMode.Animate);
        patternView.clearPattern();
    }

    /**
     * 2,验证上下手势密码
     */
    private void verifyPattern(List pattern) {
        String secondPattern = LockPatternUtils.patternToString(pattern);
        // A mismatch resets the step to 0, so the user must draw both patterns again.
        if (!firstPattern.equals(secondPattern)) {
            UiHelper.showToast(activity, UiResources.Strings.patternMismatchTip, Toast.LENGTH_SHORT);
            patternStep = 0;
            indicator.clearPattern();
            patternView.clearPattern();
            return;
        }
        patternView.clearPattern();

        // The id defaults to empty and is taken from the first bound card when one exists;
        // products 1, 6 and 7 use the id passed in instead.
        String id = "";

        if (payInfo != null) {
            BasicInfo basicInfo = payInfo.getBasicInfo();
            if (basicInfo != null) {
                BankCard firstcard = basicInfo.firstcard_bind;
                if (firstcard != null) {
                    id = firstcard.idCard;
                }
            }
        }

        if (payRequest.pay_product.equals("1") || payRequest.pay_product.equals("6") || payRequest.pay_product.equals("7")) {
            id = idNo;
        }

        // Sends the first pattern string and the id. On success the page returns RESULT_OK and
        // closes. On error the base request's handling applies and patternStep stays 1, so the
        // next drawing is compared again.
        new SetSignPasswordRequest(activity, this.payInfo, UiResources.Strings.settingPatternMessage) {

            @Override
            public void onSuccess(JSONObject response) {
                UiHelper.showToast(LockPatternPage.this.activity, UiResources.Strings.patternSetSuccessTip,
                        Toast.LENGTH_SHORT);
                LockPatternPage.this.activity.setResult(Activity.RESULT_OK);
                LockPatternPage.this.finish();
            }

        }.execute(new String[] { firstPattern, id });
    }

    /**
     * 提交手势验证密码
     */
    private void submitPattern(List pattern) {
        // Declared final so the anonymous request can read it in onSuccess.
        final String password = LockPatternUtils.patternToString(pattern);

        new VerifySignPasswordRequest(activity, payInfo, UiResources.Strings.verifyingPatternMessage) {

            @Override
            public void onSuccess(JSONObject response) {
                // Only the VERIFY action returns the pattern string to the caller; any other
                // action just closes the page.
                if (action.equals("VERIFY")) {
                    Intent data = new Intent();
                    data.putExtra("", password);
                    LockPatternPage.this.activity.setResult(Activity.RESULT_OK, data);
                }
                LockPatternPage.this.finish();
            }

            @Override
            public void onError(JSONObject jsonRes, String resCode, String resMsg) {
                // Keeps the base error handling, then clears the drawing so the user can try
                // again.
                super.onError(jsonRes, resCode, resMsg);
                patternView.clearPattern();
            }

        }.execute(new String[] { password });
    }
}
