package com.zenbevio.secure.ui;

import com.zenbevio.secure.layout.R;

/**
 * Ids and texts of the supported-bank page, the phone-change page and the gesture page; the values
 * are those of 009 layout.R where the same view or text is meant.
 */
public class UiResources {

    public static final class Ids {
        // supported-bank page (BankListLayout = PayIntroLayout)
        public static final int bankListWebView = R.id.ll_webview;

        // phone-change page (BindCardLayout = SignCardLayout)
        public static final int bankName = R.id.ll_card_type;
        public static final int cardType = R.id.ll_card_info;
        public static final int phoneInput = R.id.ll_phone_number;
        public static final int smsInput = R.id.ll_auth_code;
        public static final int sendSmsButton = R.id.ll_resend_button;
        public static final int confirmButton = R.id.ll_next_button;

        // gesture page (LockPatternLayout = PatternLockLayout)
        public static final int lockIndicator = R.id.ll_lockindocator;
        public static final int patternTip = R.id.ll_tip;
        public static final int lockPatternView = R.id.ll_lockView;
        public static final int forgetPattern = R.id.ll_bottom_tip;
    }

    public static final class Strings {
        public static final String bankListTitle = R.string.ll_support_bank;

        public static final String invalidPhoneTip = R.string.ll_error_phone;
        public static final String sendSmsText = R.string.ll_button_obtain;
        public static final String smsCountdownFormat = R.string.ll_auth_code_count_down;
        public static final String errorDialogTitle = R.string.ll_dialog_msg;
        public static final String phoneBindSuccessTip = "手机号修改成功";

        public static final String setPatternTitle = R.string.ll_patternlock_title;
        public static final String drawPatternSetTip = R.string.ll_pattern_setPattern;
        public static final String drawPatternAgainTip = R.string.ll_pattern_confirmPattern;
        public static final String drawPatternVerifyTip = R.string.ll_pattern_authPattern;
        public static final String patternMismatchTip = R.string.ll_pattern_confirmPattern_incorrect;
        public static final String patternTooShortTip = R.string.ll_patternlock_short_desc;
        public static final String settingPatternMessage = R.string.ll_setpattern_msg;
        public static final String patternSetSuccessTip = R.string.ll_setpattern_success_msg;
        public static final String verifyingPatternMessage = R.string.ll_verifypattern_msg;
    }
}
