package com.zenbevio.secure.ui;

import com.zenbevio.secure.layout.R;

/**
 * The id and text holder part 007's pages read. Ids are those that the layout each page builds
 * sets (009 layout.R, as 001 ui.ResourceIds); texts are 009's where the same text is meant, else
 * written here.
 */
public class Res {

    public static final class ViewIds {
        // web pages (ui.WebPageLayout, 001 ui.BankListLayout)
        public static final int webView = R.id.ll_webview;
        public static final int bankListWebView = R.id.ll_webview;
        // title bar of BaseActivity
        public static final int titleLeftButton = R.id.ll_title_back;
        public static final int cancelPayButton = R.id.ll_title_menu;
        // failure page (ui.PayFailureLayout)
        public static final int failTitle = R.id.ll_failure_reason;
        public static final int failMessage = R.id.ll_failure_hint;
        public static final int failReturnButton = R.id.ll_failure_pay_again;
        public static final int failQuitButton = R.id.ll_failure_back_business;
        public static final int failCallView = R.id.ll_failure_call_service;
        // id last-4 page (ui.IdDigitsLayout)
        public static final int idDigitsHint = R.id.ll_auth_info;
        public static final int idDigitsEdit = R.id.ll_idcard_number;
        public static final int submitButton = R.id.ll_next_button;
        // gesture page (ui.LockPatternLayout)
        public static final int lockPatternView = R.id.ll_lockView;
        public static final int lockIndicator = R.id.ll_lockindocator;
        public static final int lockHintText = R.id.ll_tip;
        public static final int forgotPatternLink = R.id.ll_bottom_tip;
        // SMS identity page (ui.SmsVerifyLayout)
        public static final int smsTipText = R.id.ll_sms_send_info;
        public static final int smsCodeEdit = R.id.ll_auth_code;
        public static final int sendSmsButton = R.id.ll_resend_button;
        public static final int smsConfirmButton = R.id.ll_next_button;
        // card manage page (ui.BankCardListLayout)
        public static final int bankCardList = R.id.ll_card_list;
        // phone-change page (ui.SmsBindLayout)
        public static final int bankNameText = R.id.ll_card_type;
        public static final int cardInfoText = R.id.ll_card_info;
        public static final int phoneEdit = R.id.ll_phone_number;
        public static final int smsEdit = R.id.ll_auth_code;
        // card sign form (ui.PayFormView = 001 ui.SignCardLayout, as 001 SignCardPage): the row that
        // bank_para index 6 shows (007's cvv2Layout, needing the expiry) is the validity row, the
        // index-5 row (007's idLayout, needing 3 cvv2 digits) the cvv2 row; the card number field
        // holds the bound mobile (2nd task argument)
        public static final int TITLE_TEXT = ResourceIds.IdRes.titleText;
        public static final int HEADER_BUTTON = ResourceIds.ID.HEADER;
        public static final int AMOUNT_TEXT = R.id.ll_goods_price;
        public static final int MERCHANT_TEXT = R.id.ll_partner_name;
        public static final int CARD_NO_TEXT = R.id.ll_card_info;
        public static final int BANK_TYPE_TEXT = R.id.ll_card_type;
        public static final int CARD_NUMBER_INPUT = R.id.ll_phone_number;
        public static final int SMS_INPUT = R.id.ll_auth_code;
        public static final int SUBMIT_BUTTON = R.id.ll_resend_button;
        public static final int NEXT_BUTTON = R.id.ll_next_button;
        public static final int CVV2_LAYOUT = R.id.ll_layout_credit_validtime;
        public static final int ID_LAYOUT = R.id.ll_layout_credit_cvv2;
        public static final int CVV2_INPUT = R.id.ll_credit_cvv2;
        public static final int EXPIRY_TEXT = R.id.ll_credit_valid_time;
        public static final int HELP_ICON = R.id.ll_phone_state;
        public static final int AGREEMENT_VIEW = R.id.ll_agreement;
        public static final int HELP_TEXT = R.id.ll_help;
    }

    public static final class StringRes {
        // progress texts of the start page's requests (as 001 PayStartProxy)
        public static final String ACTION_QUERY = R.string.ll_pay_init;
        public static final String ACTION_VERIFY = R.string.ll_sign_loading;
        public static final String ACTION_PAY = R.string.ll_pay_msg;
        public static final String agreementTitle = R.string.ll_title_agreement;
        public static final String bankListTitle = R.string.ll_support_bank;
        public static final String webPayFailMessage = R.string.ll_prepay_failure_text;
        public static final String manualPayFailMessage = R.string.ll_pay_process_text;
        public static final String errorDialogTitle = R.string.ll_dialog_msg;
        public static final String cardTypeOneLabel = R.string.ll_bankcard_credit;
        public static final String cardTypeOtherLabel = R.string.ll_bankcard_debit;
        public static final String idDigitsHintFormat = R.string.ll_auth_info;
        public static final String idDigitsVerifyProgress = R.string.ll_authidcard_msg;
        public static final String patternSetTitle = R.string.ll_patternlock_title;
        public static final String patternSetHint = R.string.ll_pattern_setPattern;
        public static final String patternVerifyHint = R.string.ll_pattern_authPattern;
        public static final String patternConfirmHint = R.string.ll_pattern_confirmPattern;
        public static final String patternMismatchTip = R.string.ll_pattern_confirmPattern_incorrect;
        public static final String patternTooShortTip = R.string.ll_patternlock_short_desc;
        public static final String patternSaveProgress = R.string.ll_setpattern_msg;
        public static final String patternSaveSuccessTip = R.string.ll_setpattern_success_msg;
        public static final String patternVerifyProgress = R.string.ll_verifypattern_msg;
        public static final String smsTipFormat = R.string.ll_sms_send_info;
        public static final String resendCountdownFormat = R.string.ll_auth_code_count_down;
        public static final String smsVerifyProgress = R.string.ll_authidcard_msg;
        public static final String bankCardManageTitle = R.string.ll_title_bankcardmanager;
        public static final String cardActionMessage = "请选择对此卡的操作";
        public static final String cancelLabel = R.string.ll_cancel;
        public static final String modifyPhoneLabel = "修改手机号";
        public static final String deleteCardLabel = R.string.ll_unbind_action;
        public static final String deleteCardConfirmMessage = R.string.ll_unbind_msg_confirm;
        public static final String deleteCardProgress = R.string.ll_unbind_msg;
        public static final String bindSuccessTip = "手机号修改成功";
        public static final String invalidPhoneTip = R.string.ll_error_phone;
        public static final String sendSmsText = R.string.ll_button_obtain;
        public static final String smsCountdownFormat = R.string.ll_auth_code_count_down;
        // card sign form (as 001 SignCardPage)
        public static final String EXPIRY_FORMAT = R.string.ll_date;
        public static final String AGREEMENT_TEXT = ResourceIds.STRING.AGREEMENT_TEXT;
        public static final String AGREEMENT_TEXT_ALT = ResourceIds.STRING.AGREEMENT_TEXT_FOR_PRODUCTS;
        public static final String SMS_COUNTDOWN = ResourceIds.STRING.SMS_COUNTDOWN_FORMAT;
        public static final String GET_SMS_CODE = ResourceIds.STRING.GET_SMS_CODE;
    }
}
