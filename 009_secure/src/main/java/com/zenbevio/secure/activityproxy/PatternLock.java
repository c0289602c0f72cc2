/*
 * Runs a nine-dot pattern screen in one of two modes, chosen by the SIGNCODE_EXTRA_ACTION extra.
 * In VERIFY mode, a drawn pattern goes to SignCodeVerifyTask. In any other mode, the pattern is
 * asked for twice: the first drawing is shown in LockIndicator and, when the second matches it,
 * the pattern and an ID card number are sent through SignCodeSetTask. onPatternDetected routes
 * each finished pattern using mAction and setLockTime, which together hold the state of the set
 * flow. The bottom tip starts a recovery chain of PayAuthIdCard (request 2) and then PayAuthSms
 * (request 3), after which the screen switches to FOUND so a new pattern can be set.
 */
package com.zenbevio.secure.activityproxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.PatternLockLayout;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.support.PayInfoManager;
import com.zenbevio.secure.task.SignCodeSetTask;
import com.zenbevio.secure.task.SignCodeVerifyTask;
import com.zenbevio.secure.widget.Cell;
import com.zenbevio.secure.widget.LockIndicator;
import com.zenbevio.secure.widget.LockPatternUtils;
import com.zenbevio.secure.widget.LockPatternView;

import java.util.List;

import org.json.JSONObject;

public class PatternLock extends BaseProxy implements
        LockPatternView.OnPatternListener, View.OnClickListener {
    private LockPatternView lockView;// 绘制视图 锁
    private LockIndicator lockIndicator;// 锁九宫格提示
    private TextView mPatternTip;
    private TextView mPatternBottomTip;
    /**
     * String form of the first drawing in the set flow; savePattern fills it before setLockTime
     * becomes 1, and checkPattern compares the second drawing against it.
     */
    private String mFirstPattern;
    /**
     * Current mode: SET and FOUND run the draw-twice flow and anything else verifies; it starts as
     * mOldAction and becomes FOUND after a passed SMS check.
     */
    private String mAction;
    /**
     * Mode requested by the caller; it is never reassigned, so verifyPattern's decision to return
     * data follows the original request, not the current mode.
     */
    private String mOldAction;
    /**
     * 0 before the first valid drawing of the set flow and 1 after savePattern; a wrong
     * confirmation resets it to 0.
     */
    private int setLockTime = 0;
    private PayInfo mPayInfo;
    private BankCard mSelectBankCard;// 选择界面带过来的卡
    /**
     * Only read when pay_product is "1", either from the launching intent or from PayAuthIdCard's
     * result; checkPattern then sends it instead of the first bound card's idCard.
     */
    private String id_cardno;
    private PayRequest mPayRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(new PatternLockLayout(mActivity));
        // PayInfo kept for the calling process; it and its PayRequest are dereferenced here
        // without null checks, so both must already exist when the screen opens.
        mPayInfo = PayInfoManager.getPayInfo(mActivity.mCallingPid);
        mPayRequest = mPayInfo.getPayRequest();
        // switchAction calls equals on this value, so the extra has to be present.
        mOldAction = mActivity.getIntent().getStringExtra(
                "SIGNCODE_EXTRA_ACTION");
        if (mPayRequest.pay_product.equals("1")) {
            id_cardno = mActivity.getIntent().getStringExtra("intent_id_no");
        }
        initView();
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
        // Read on every resume so the screen can close when the card chosen earlier, or every
        // bound card, has been removed since it was last shown.
        mSelectBankCard = mActivity.getIntent().getParcelableExtra(
                "SIGNCODE_SELECT_CARD");
        if (mPayInfo != null && mPayInfo.getBasicInfo() != null) {
            List<BankCard> bindcards = PayInfoManager.getPayInfo(
                    mActivity.mCallingPid).getBasicInfo().bindcards;
            // Finishes only when the bound list exists and is empty; a null list skips both card
            // checks and keeps the screen open.
            if (bindcards == null || !bindcards.isEmpty()) {

            } else {// 当用户所有卡被删除 退出 手势加锁界面
                finish();
                return;
            }
            if (mSelectBankCard == null || bindcards == null) {

            } else {
                boolean exist = false;
                // Cards are matched by agreementno; the loop does not break early, so it scans the
                // whole list, and any match keeps the screen.
                for (BankCard mBankCard : bindcards) {// 在卡列表 中找 选择界面跳过来的卡
                    if (mSelectBankCard.agreementno.equals(mBankCard.agreementno)) {
                        exist = true;
                    }
                }
                if (!exist) {// 当用户选择卡被删除 退出 手势加锁界面
                    finish();
                    return;
                }
            }
        }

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

    }

    private void initView() {
        lockView = (LockPatternView) findViewById(R.id.ll_lockView);
        lockView.setOnPatternListener(this);
        lockIndicator = (LockIndicator) findViewById(R.id.ll_lockindocator);
        mPatternTip = (TextView) findViewById(R.id.ll_tip);
        mPatternBottomTip = (TextView) findViewById(R.id.ll_bottom_tip);
        // The indicator, tip and bottom tip must be looked up before this call, because
        // switchAction sets them all.
        switchAction(mOldAction);
        mPatternBottomTip.setOnClickListener(this);
    }

    /**
     * 1、lockIndicator 九宫格提示View
     * 2、设置ll_tip - bottom ll_bottom_tip 显示或者隐藏 3、切换主题文字
     *
     * @param newAction
     */
    private void switchAction(String newAction) {
        // Both grids are cleared first, so a switch to FOUND after recovery starts from empty
        // grids.
        lockIndicator.clearPattern();
        lockView.clearPattern();
        mAction = newAction;
        // Any action other than VERIFY is treated as setting: the indicator is shown and the
        // recovery link hidden, so recovery is offered only while verifying.
        if (!mAction.equals("VERIFY")) {
            lockIndicator.setVisibility(View.VISIBLE);
            mPatternTip.setText(R.string.ll_pattern_setPattern);
            mPatternBottomTip.setVisibility(View.GONE);
            setTitle(R.string.ll_patternlock_title);
            setTitleIcon(0);
        } else {
            lockIndicator.setVisibility(View.GONE);
            mPatternTip.setText(R.string.ll_pattern_authPattern);
            mPatternBottomTip.setVisibility(View.VISIBLE);
            setTitle(FuncUtils.getCustomStr(mActivity, "ll_title"));// 设置标题
            setTitleIcon(FuncUtils.getDrawableFromAssets(mActivity,
                    "ll_title_logo"));
        }
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<Cell> pattern) {

    }

    @Override
    public void onPatternDetected(List<Cell> pattern) {
        // A pattern with fewer than four cells, for example three, is rejected before any mode
        // logic, so it neither counts as the first drawing nor reaches the server.
        if (pattern.size() < 4) {// 手势锁少于四个点时
            FuncUtils.showToastCenter(mActivity, R.string.ll_patternlock_short_desc,
                    Toast.LENGTH_SHORT);
            lockView.clearPattern();
        } else {
            // In SET or FOUND, the first valid drawing is stored and the second confirms it; every
            // other mode sends the drawing for verification.
            if ("SET".equals(mAction) || "FOUND".equals(mAction)) {
                if (setLockTime == 0) {
                    savePattern(pattern);
                    setLockTime++;
                } else {// 已设置过一次密码了
                    checkPattern(pattern);
                }
            } else {// 其他 Action 验证手势
                verifyPattern(pattern);
            }
        }
    }

    /**
     * 1、记录第一次绘制的手势 2、在 lockIndicator 中显示
     *
     * @param pattern
     */
    private void savePattern(List<Cell> pattern) {
        // Converting to a string and back makes the indicator show exactly the pattern that
        // checkPattern will compare and send.
        mFirstPattern = LockPatternUtils.patternToString(pattern);
        mPatternTip.setText(R.string.ll_pattern_confirmPattern);
        lockIndicator.setPattern(LockPatternUtils.stringToPattern(mFirstPattern));
        lockIndicator.setDisplayMode(LockPatternView.DisplayMode.Animate);
        lockView.clearPattern();
    }

    /**
     * 1、再次确认密码,
     * 错误提示 lockIndicator lockView.清除 计数恢复
     *
     * @param pattern
     */
    private void checkPattern(List<Cell> pattern) {
        if (mFirstPattern.equals(LockPatternUtils.patternToString(pattern))) {
            lockView.clearPattern();
            // The ID number starts empty, then takes firstcard_bind.idCard (which PayAuthIdCard
            // fills after a successful check), and is replaced by id_cardno when pay_product is
            // "1".
            String idcard = "";
            if (mPayInfo != null) {
                BasicInfo mBasicInfo = mPayInfo.getBasicInfo();
                if (mBasicInfo != null) {
                    BankCard mBankCard = mBasicInfo.firstcard_bind;
                    if (mBankCard != null) {
                        idcard = mBankCard.idCard;
                    }
                }
            }
            if (mPayRequest.pay_product.equals("1")) {
                idcard = id_cardno;
            }
            // Only success is handled here: a toast, RESULT_OK for the caller and closing the
            // screen; failure handling is left to the task.
            new SignCodeSetTask(mActivity, mPayInfo, R.string.ll_setpattern_msg) {
                @Override
                public void onSuccess(JSONObject result) {
                    FuncUtils.showToastCenter(PatternLock.this.mActivity,
                            R.string.ll_setpattern_success_msg, Toast.LENGTH_SHORT);
                    PatternLock.this.mActivity.setResult(Activity.RESULT_OK);
                    PatternLock.this.finish();
                }

            }.execute(mFirstPattern, idcard);
        } else {// 第二次设置密码错误
            FuncUtils.showToastCenter(mActivity, R.string.ll_pattern_confirmPattern_incorrect, Toast.LENGTH_SHORT);
            // A mismatch restarts the set flow from the first drawing; the next valid pattern
            // overwrites mFirstPattern.
            setLockTime = 0;
            lockIndicator.clearPattern();
            lockView.clearPattern();
        }
    }

    /**
     * 1、验证手势 2、失败时清除 lockView
     *
     * @param pattern
     */
    private void verifyPattern(List<Cell> pattern) {
        // Final so the success callback can hand the same string back to the caller.
        final String signs = LockPatternUtils.patternToString(pattern);
        new SignCodeVerifyTask(mActivity, mPayInfo, R.string.ll_verifypattern_msg) {
            @Override
            public void onSuccess(JSONObject result) {
                // 支付界面验证传回给支付界面
                if (mOldAction.equals("VERIFY")) {
                    // Reached only when mOldAction, the caller's original request, is VERIFY; the
                    // pattern string is attached as result data, and the screen finishes on
                    // success in every mode.
                    Intent intent = new Intent();
                    intent.putExtra("", signs);
                    PatternLock.this.mActivity.setResult(Activity.RESULT_OK, intent);
                }
                PatternLock.this.finish();
            }

            @Override
            public void onFail(JSONObject result, String retcode,
                               String ret_msg) {
                super.onFail(result, retcode, ret_msg);
                // After the task's own failure handling, only the drawn pattern is cleared, so the
                // user can redraw straight away.
                lockView.clearPattern();
            }
        }.execute(signs);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_bottom_tip) {
            Intent intent = new Intent(mActivity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayAuthIdCard");
            // Request code 2 marks the ID step; onActivityResult chains it to the SMS step with
            // request code 3.
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK advances the chain: a passed ID check (2) opens the SMS check (3), and a
        // passed SMS check switches to FOUND; a cancel leaves the current mode unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            Intent intent = new Intent(mActivity, BaseActivity.class);
            if (mPayRequest.pay_product.equals("1")) {
                // For pay_product "1", PayAuthIdCard returns the verified number in intent_id_no,
                // and checkPattern later sends it with the new pattern.
                id_cardno = data.getStringExtra("intent_id_no");
            }
            intent.putExtra("activity_proxy", "PayAuthSms");
            startActivityForResult(intent, 3);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            switchAction("FOUND");
        }
    }

}
