/*
 * Drives a gesture-pattern screen whose mode comes from the SIGNCODE_EXTRA_ACTION extra. setMode
 * shows the check prompt and forgot link only for "VERIFY". onPatternDetected collects a new
 * pattern in "SET" or "FOUND" mode and otherwise submits the drawing to PatternCheckTask. While
 * collecting, the first drawing is stored and shown on the indicator. A matching second drawing is
 * sent with an ID number to PatternVerifyCallback, while a mismatch starts over. The forgot link
 * chains two screens with request codes 2 then 3, and success switches to "FOUND". Patterns under
 * four cells are rejected in every mode.
 */
package com.zenbevio.secure.activityproxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.ui.LockPatternLayout;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.widget.LockIndicator;
import com.zenbevio.secure.widget.LockPatternUtils;
import com.zenbevio.secure.widget.LockPatternView;
import com.zenbevio.secure.widget.LockPatternView.DisplayMode;
import com.zenbevio.secure.widget.LockPatternView.OnPatternListener;

import java.util.List;

/**
 * <p class="detail">
 * 功能：手势密码状态
 * 1）第一次：未设置 2）第二次：设置成功 3）第三次：找回 3-1）重设：未设置-设置成功 3-2）不重设：找回成功 
 * </p>
 */
public class PatternLockPage extends ActivityProxy
    implements OnClickListener, OnPatternListener {

    private PayInfo sessionInfo;

    private LockIndicator patternIndicator;
    LockPatternView patternView;
    private TextView titleView;
    private TextView forgotView;

    /**
     * Current mode string; it selects the UI in setMode and the branch in onPatternDetected.
     */
    private String mode;

    /**
     * 0 before the first drawing of a new pattern and 1 after it. Only a mismatch resets it;
     * setMode does not.
     */
    private int setStep = 0;

    private String firstPattern;
    private String idNo;
    /**
     * Read from the intent extra; a null value makes setMode throw at mode.equals.
     */
    String signAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(new LockPatternLayout(activity));

        sessionInfo = SessionManager.getPayRequest(activity.callingPid);
        signAction = activity.getIntent().getStringExtra("SIGNCODE_EXTRA_ACTION");
        // The literal test is false, so idNo is not read here.
        if ("0".equals("1")) {
            idNo = activity.getIntent().getStringExtra("intent_id_no");
        }
        bindViews();
    }

    private void bindViews() {
        patternView = (LockPatternView) findViewById(ResIds.LOCK_PATTERN_VIEW);
        patternView.setOnPatternListener(this);
        patternIndicator = (LockIndicator) findViewById(ResIds.LOCK_INDICATOR);
        titleView = (TextView) findViewById(ResIds.LOCK_TITLE);
        forgotView = (TextView) findViewById(ResIds.FORGOT_PATTERN);

        // Must follow the findViewById calls, because setMode clears and updates those views.
        setMode(signAction);
        forgotView.setOnClickListener(this);
    }

    private void setMode(String mode) {
        patternIndicator.clearPattern();
        patternView.clearPattern();
        this.mode = mode;
        if (mode.equals("VERIFY")) {
            patternIndicator.setVisibility(View.GONE);
            titleView.setText(Strings.PATTERN_VERIFY_PROMPT);
            forgotView.setVisibility(View.VISIBLE);
            setTitle(ResourceHelper.getString(activity, "ll_title"));
            setTitleLogo(ResourceHelper.getDrawable(activity, "ll_title_logo"));
        } else {
            patternIndicator.setVisibility(View.VISIBLE);
            titleView.setText(Strings.PATTERN_SET_PROMPT);
            forgotView.setVisibility(View.GONE);
            setTitle(Strings.PATTERN_SET_TITLE);
            setBackButtonType(0);
        }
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
    public void onDestroy() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResIds.FORGOT_PATTERN) {
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayAuthIdCard");
            // Request code 2 marks the ID-card step in onActivityResult.
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Only RESULT_OK advances: code 2 opens the SMS step as code 3, and code 3 switches to
        // "FOUND" so the user draws a new pattern. Any other result is ignored.
        if (responseCode == Activity.RESULT_OK
            && requestCode == 2) {
            Intent intent = new Intent(activity, BaseActivity.class);
            if ("0".equals("1")) {
                idNo = data.getStringExtra("intent_id_no");
            }
            intent.putExtra("activity_proxy", "PayAuthSms");
            startActivityForResult(intent, 3);
        } else if (responseCode == Activity.RESULT_OK
            && requestCode == 3) {
            setMode("FOUND");
        }
    }

    //////////////////////////////////////////////////////////////
    /**
     * OnPatternListener
     */
    @Override
    public void onPatternStart() {
        // NO-OP
    }

    @Override
    public void onPatternCleared() {
        // NO-OP
    }

    @Override
    public void onPatternCellAdded(List pattern) {
        // NO-OP
    }

    @Override
    public void onPatternDetected(List pattern) {
        // For example, a three-cell drawing shows the toast and is cleared without advancing
        // setStep.
        if (pattern.size() < 4) {
            Toast.makeText(activity, Strings.PATTERN_TOO_SHORT, Toast.LENGTH_SHORT).show();
            patternView.clearPattern();
        } else if ("SET".equals(mode)
            || "FOUND".equals(mode)) {
            //设置和找回
            if (setStep == 0) {
                storeFirstPattern(pattern);
                setStep++;
            } else {
                verifyPattern(pattern);
            }
        } else {
            //  校验
            submitPattern(pattern);
        }
    }

    /**
     * 存储第一次的手势密码
     * 
     * @param pattern
     */
    private void storeFirstPattern(List pattern) {
        // The stored string is turned back into a pattern to drive the indicator, which then
        // animates the first drawing.
        firstPattern = LockPatternUtils.patternToString(pattern);
        titleView.setText(Strings.PATTERN_REPEAT_PROMPT);
        patternIndicator.setPattern(LockPatternUtils.stringToPattern(firstPattern));
        patternIndicator.setDisplayMode(DisplayMode.Animate);
        patternView.clearPattern();
    }

    /**
     * 验证
     * 
     * @param pattern
     */
    private void verifyPattern(List pattern) {
        String secondPattern = LockPatternUtils.patternToString(pattern);
        // firstPattern is set here because setStep only becomes 1 after storeFirstPattern.
        if (firstPattern.equals(secondPattern)) {
            patternView.clearPattern();

            // The ID comes from the session's first bound card and stays "" if the session,
            // BasicInfo or card is missing.
            String id_no = "";
            //取卡的证件号
            if (sessionInfo != null) {
                BasicInfo bankInfo = sessionInfo.getBasicInfo();
                if (bankInfo != null) {
                    BankCard card = bankInfo.firstcard_bind;
                    if (card != null)
                        id_no = card.idCard;
                }
            }
            //绑卡的证件号
            if ("0".equals("1")) {
                id_no = idNo;
            }
            // Saves firstPattern with the ID; on success PatternVerifyCallback sets RESULT_OK and
            // finishes the page.
            new PatternVerifyCallback(this, activity, sessionInfo, Strings.PATTERN_SAVING_HINT).execute(firstPattern, id_no);
        } else {
            Toast.makeText(activity, Strings.PATTERN_MISMATCH, Toast.LENGTH_SHORT).show();
            // Resetting to 0 makes the next drawing count as the first of a new pair.
            setStep = 0;
            patternIndicator.clearPattern();
            patternView.clearPattern();
        }
    }

    /**
     * 校验
     * 
     * @param pattern
     */
    private void submitPattern(List pattern) {
        // The same pattern string is passed to the task constructor and to execute.
        String patternStr = LockPatternUtils.patternToString(pattern);
        new PatternCheckTask(this, activity, sessionInfo, Strings.PATTERN_CHECKING_HINT, patternStr).execute(patternStr);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    }

}
