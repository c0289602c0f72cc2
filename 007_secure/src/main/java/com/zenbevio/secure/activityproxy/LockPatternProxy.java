/*
 * Lets the user set, reset or verify a gesture pattern. The starting stage comes from the
 * "SIGNCODE_EXTRA_ACTION" extra. In SET or FOUND the user draws twice, and SetPatternTask saves
 * the pattern with an ID number; any other stage sends the drawing to VerifyPatternTask. The
 * forgot link runs an ID check (request 2), then an SMS check (request 3), then switches to FOUND.
 * onResume closes the page when the stored card list is empty or no longer holds the card passed
 * in.
 */
package com.zenbevio.secure.activityproxy;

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
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.task.SetPatternTask;
import com.zenbevio.secure.task.VerifyPatternTask;
import com.zenbevio.secure.ui.LockPatternLayout;
import com.zenbevio.secure.ui.Res.StringRes;
import com.zenbevio.secure.ui.Res.ViewIds;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.PayStore;
import com.zenbevio.secure.widget.LockIndicator;
import com.zenbevio.secure.widget.LockPatternUtils;
import com.zenbevio.secure.widget.LockPatternView;

import java.util.List;

import org.json.JSONObject;

/**
 * 手势密码设置与验证页
 */
public class LockPatternProxy extends ActivityProxy implements View.OnClickListener, LockPatternView.OnPatternListener {
    private LockPatternView patternView;
    private LockIndicator indicator;
    private TextView hintView;
    private TextView idCardLinkView;

    /**
     * 手势密码状态：设置手势密码
     */
    private static final String STAGE_SETUP = "SET";

    /**
     * 手势密码状态：找回后重设手势密码
     */
    private static final String STAGE_FOUND = "FOUND";

    /**
     * 手势密码状态：验证手势密码
     */
    private static final String STAGE_VERIFY = "VERIFY";

    /**
     * In SET or FOUND, 0 means waiting for the first drawing and 1 means waiting for the
     * confirmation; a mismatch resets it to 0.
     */
    private int setupStep = 0;

    private String actionMode;
    private String stage;
    private String firstPattern;
    /**
     * Set only for products "1" or "6", either from the intent or from the ID check's result.
     */
    private String idNo;

    private PayInfo payOrder;
    private PayOrder product;

    private BankCard selectedCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LockPatternLayout view = new LockPatternLayout(activity);
        setContentView(view);

        payOrder = PayStore.get(activity.callingPid);
        product = payOrder.getPayOrder();
        // This extra must be present, because applyStage calls equals on it; any value other than
        // VERIFY is handled as setup.
        actionMode = activity.getIntent().getStringExtra("SIGNCODE_EXTRA_ACTION");
        if (product.payProduct.equals("1") || product.payProduct.equals("6")) {
            idNo = activity.getIntent().getStringExtra("intent_id_no");
        }

        bindViews();
    }

    @Override
    public void onResume() {
        // The selected card is read again on every resume, so a card unbound while the page was
        // hidden is noticed.
        selectedCard = activity.getIntent().getParcelableExtra("SIGNCODE_SELECT_CARD");

        if (null != payOrder && null != payOrder.getCardSettings()) {
            boolean found = false;
            // The list is read fresh from PayStore, not through the cached payOrder.
            List<BankCard> cards = PayStore.get(activity.callingPid).getCardSettings().bindcards;
            // An empty list closes the page. A missing selected card or a null list leaves the
            // page open without checking.
            if (null != cards && cards.isEmpty()) {
                finish();
                return;
            }
            if (null == selectedCard || null == cards) {
                return;
            }
            for (BankCard card : cards) {
                // Cards are matched by agreementno: selecting "A2" against ["A1","A3"] finds
                // nothing, and the page finishes.
                if (selectedCard.agreementno.equals(card.agreementno)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                finish();
                return;
            }
        }
    }

    private void bindViews() {
        patternView = (LockPatternView) findViewById2(ViewIds.lockPatternView);
        patternView.setOnPatternListener(this);
        indicator = (LockIndicator) findViewById2(ViewIds.lockIndicator);
        hintView = (TextView) findViewById2(ViewIds.lockHintText);
        idCardLinkView = (TextView) findViewById2(ViewIds.forgotPatternLink);
        // applyStage runs only after every view is bound, because it touches the indicator,
        // pattern view, hint and link.
        applyStage(actionMode);

        idCardLinkView.setOnClickListener(this);
    }

    /**
     * Both pattern displays are cleared before the stage changes. VERIFY hides the indicator and
     * shows the forgot link with the stored title and logo; every other stage shows the indicator
     * with the setup title.
     */
    private void applyStage(String newStage) {
        indicator.clearPattern();
        patternView.clearPattern();
        stage = newStage;

        if (stage.equals(STAGE_VERIFY)) {
            indicator.setVisibility(View.GONE);
            hintView.setText(StringRes.patternVerifyHint);
            idCardLinkView.setVisibility(View.VISIBLE);

            setTitle((CharSequence) CommonUtils.getStoredString(activity, "ll_title"));
            setLogo(CommonUtils.getStoredDrawable(activity, "ll_title_logo"));

        } else {
            indicator.setVisibility(View.VISIBLE);
            hintView.setText(StringRes.patternSetHint);
            idCardLinkView.setVisibility(View.GONE);

            setTitle(StringRes.patternSetTitle);
            setStyle(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.forgotPatternLink) {
            // Opens another BaseActivity hosting the "PayAuthIdCard" proxy; its result comes back
            // under request code 2.
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayAuthIdCard");
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A passed ID check (2) starts the SMS check (3), and a passed SMS check moves to FOUND so
        // a new pattern can be drawn. Results other than RESULT_OK are ignored, and the page stays
        // in VERIFY.
        if (resultCode == BaseActivity.RESULT_OK && requestCode == 2) {
            // 验证身份证
            Intent intentSms = new Intent(activity, BaseActivity.class);
            if (product.payProduct.equals("1") || product.payProduct.equals("6")) {
                idNo = intent.getStringExtra("intent_id_no");
            }
            intentSms.putExtra("activity_proxy", "PayAuthSms");
            startActivityForResult(intentSms, 3);
        } else if (resultCode == BaseActivity.RESULT_OK && requestCode == 3) {
            // 变更手势密码
            applyStage(STAGE_FOUND);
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

    @Override
    public void onPatternDetected(List pattern) {
        // Drawings of fewer than four cells are rejected in every stage, and setupStep is left
        // unchanged.
        if (pattern.size() < 4) {
            CommonUtils.showToast(activity, StringRes.patternTooShortTip, Toast.LENGTH_SHORT);
            patternView.clearPattern();
            return;
        }
        if (STAGE_SETUP.equals(stage) || STAGE_FOUND.equals(stage)) {
            if (setupStep == 0) {
                onPatternSet(pattern);
                // setupStep is raised after the first drawing is kept, so the next drawing is
                // handled as the confirmation.
                setupStep++;
            } else {
                verifyPattern(pattern);
            }
        } else {
            submitPattern(pattern);
        }
    }

    /**
     * 设置手势密码
     */
    private void onPatternSet(List pattern) {
        // The indicator is fed the pattern rebuilt from its string form, so it shows exactly what
        // will be saved.
        firstPattern = LockPatternUtils.patternToString(pattern);
        hintView.setText(StringRes.patternConfirmHint);
        indicator.setPattern(LockPatternUtils.stringToPattern(firstPattern));
        indicator.setDisplayMode(LockPatternView.DisplayMode.Animate);
        patternView.clearPattern();
    }

    /**
     * 验证手势密码
     */
    private void verifyPattern(List pattern) {
        String tempPattern = LockPatternUtils.patternToString(pattern);
        // A confirmation that differs from firstPattern sends the user back to drawing a first
        // pattern.
        if (!firstPattern.equals(tempPattern)) {
            CommonUtils.showToast(activity, StringRes.patternMismatchTip, Toast.LENGTH_SHORT);
            setupStep = 0;
            indicator.clearPattern();
            patternView.clearPattern();
            return;
        }

        patternView.clearPattern();
        // The ID number defaults to firstcard_bind.idCard and is replaced by idNo for products "1"
        // or "6".
        String lastIdNo = "";
        if (null != payOrder) {
            BasicInfo bankList = payOrder.getCardSettings();
            if (null != bankList && null != bankList.firstcard_bind) {
                lastIdNo = bankList.firstcard_bind.idCard;
            }
        }

        if (product.payProduct.equals("1") || product.payProduct.equals("6")) {
            lastIdNo = idNo;
        }

        SetPatternTask task = new SetPatternTask(activity, payOrder, StringRes.patternSaveProgress) {
            @Override
            public void onSuccess(JSONObject retJsonObj) {
                CommonUtils.showToast(activity, StringRes.patternSaveSuccessTip, Toast.LENGTH_SHORT);
                activity.setResult(BaseActivity.RESULT_OK);
                finish();
            }
        };

        // The request arguments are the pattern string first, then the ID number.
        task.request(new String[]{firstPattern, lastIdNo});
    }

    /**
     * 提交手势密码
     */
    private void submitPattern(List pattern) {
        final String temp = LockPatternUtils.patternToString(pattern);
        new VerifyPatternTask(activity, payOrder, StringRes.patternVerifyProgress) {
            @Override
            public void onSuccess(JSONObject bizRetJsonObj) {
                // If the page was opened with an action other than VERIFY and ended up here, a
                // successful check finishes without setting a result.
                if (actionMode.equals(STAGE_VERIFY)) {
                    Intent intent = new Intent();
                    intent.putExtra("", temp);
                    activity.setResult(BaseActivity.RESULT_OK, intent);
                }
                finish();
            }

            @Override
            public void onFailure(JSONObject bizRetJsonObj, String ret_code, String ret_msg) {
                super.onFailure(bizRetJsonObj, ret_code, ret_msg);
                // On failure only the drawing is cleared; the stage stays the same, so the user
                // can try again.
                patternView.clearPattern();
            }
        }.request(new String[]{temp});
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
