package com.zenbevio.secure.ui;

import com.zenbevio.secure.layout.R;

/**
 * Ids, texts and dimens of the pages (and of the dialogs that share their views). An id or text
 * that a 009 layout (or its page) already gives the same view takes its layout.R value, so a page
 * and the layout class that builds its views agree. The ids from 101900 up are views that only
 * 001 pages look up; the layout classes of this package add them.
 */
public class ResourceIds {

    public static final class IdRes {
        // title bar
        public static final int titleBack = R.id.ll_title_back;
        public static final int titleText = R.id.ll_title_text;
        public static final int titleHelp = R.id.ll_title_menu;
        public static final int backView = R.id.ll_title_back;
        public static final int loadingBar = R.id.ll_title_menu;

        // web pages (AgreementView = PayIntroLayout)
        public static final int webView = R.id.ll_webview;
        public static final int wv_agreement = R.id.ll_webview;

        // failure page (LoadingLayout = PayFailureLayout)
        public static final int failMessageText = R.id.ll_failure_reason;
        public static final int failDescText = R.id.ll_failure_hint;
        public static final int retryButton = R.id.ll_failure_pay_again;
        public static final int closeButton = R.id.ll_failure_back_business;
        public static final int callView = R.id.ll_failure_call_service;

        // ID check page (ProxyView = PayAuthIdCardLayout)
        public static final int idCardHint = R.id.ll_auth_info;
        public static final int idCardInput = R.id.ll_idcard_number;
        public static final int idCardSubmit = R.id.ll_next_button;

        // SMS check page (SmsPageView = PayAuthSmsLayout)
        public static final int tv_sms_hint = R.id.ll_sms_send_info;
        public static final int et_sms_code = R.id.ll_auth_code;
        public static final int bt_get_code = R.id.ll_resend_button;
        public static final int bt_confirm = R.id.ll_next_button;

        // SMS pay dialog (SmsVerifyLayout = 009 PaySmsDialogLayout)
        public static final int authCodeInput = R.id.ll_auth_code;
        public static final int sendSmsButton = R.id.ll_resend_button;
        public static final int smsSendInfo = R.id.ll_sms_send_info;

        // pay select dialog (PaySelectLayout = PaySelectDialogLayout)
        public static final int GOODS_INFO = R.id.ll_goods_info;
        public static final int SELECT_CARD = R.id.ll_layout_choose_bankcard;
        public static final int SELECT_CARD_TEXT = R.id.ll_choose_bank;

        // card sign page with a typed card (KeyboardAwareLayout = SignQuickLayout)
        public static final int KEYBOARD_LAYOUT = 101900;
        public static final int BANK_INFO_LAYOUT = R.id.ll_layout_bankcard_type;
        public static final int BANK_NAME_TEXT = R.id.ll_bankcard_name;
        public static final int BANK_INTRO_ICON = R.id.ll_bankcard_state;
        public static final int BANK_CONTAINER = R.id.ll_layout_bank_info;
        public static final int INFO_CONTAINER = R.id.ll_payaction_layout;
        public static final int CARD_NO_INPUT = R.id.ll_bankcard_number;
        public static final int ACCOUNT_NAME_LAYOUT = R.id.ll_layout_username;
        public static final int NAME_INPUT = R.id.ll_username;
        public static final int LIMIT_HINT_ICON = R.id.ll_username_state;
        public static final int ID_TYPE_LAYOUT = R.id.ll_layout_idcardtype;
        public static final int ID_TYPE_TEXT = R.id.ll_tv_idcardtype;
        public static final int BANK_ROW_LAYOUT = R.id.ll_layout_idcardno;
        public static final int ID_LABEL = R.id.ll_tv_idcardno_tt;
        public static final int ID_NO_INPUT = R.id.ll_user_idcard;
        public static final int PHONE_HINT_ICON = R.id.ll_idcard_state;
        public static final int VALID_TIME_LAYOUT = R.id.ll_layout_credit_validtime;
        public static final int VALID_TIME_TEXT = R.id.ll_credit_valid_time;
        public static final int CREDIT_TIME_ICON = R.id.ll_valittime_state;
        public static final int CVV2_LAYOUT = R.id.ll_layout_credit_cvv2;
        public static final int CVV2_INPUT = R.id.ll_credit_cvv2;
        public static final int CVV2_HINT_ICON = R.id.ll_cvv2_state;
        public static final int TIP_LAYOUT = R.id.ll_layout_phoneno;
        public static final int PHONE_INPUT = R.id.ll_phone_number;
        public static final int BANK_INTRO_ICON_ALT = R.id.ll_phone_state;
        public static final int CARD_TYPE_LABEL = R.id.ll_add_para_hint;
        public static final int SMS_CODE_INPUT = R.id.ll_auth_code;
        public static final int SEND_SMS_BUTTON = R.id.ll_resend_button;
        public static final int AGREEMENT_TEXT = R.id.ll_agreement;
        public static final int HELP_TEXT = R.id.ll_help;
        public static final int SUBMIT_BUTTON = R.id.ll_next_button;
    }

    /**
     * Ids of the card sign page (SignCardLayout) and the card-manage page (PageContentView).
     */
    public static final class ID {
        public static final int HEADER = R.id.ll_title_menu;
        public static final int MERCHANT_NAME = R.id.ll_partner_name;
        public static final int CARDHOLDER_NAME = R.id.ll_card_owner;
        public static final int ID_NO = R.id.ll_identity_code;
        public static final int BANK_NO = R.id.ll_card_info;
        public static final int BANK_NAME = R.id.ll_card_type;
        public static final int VALID_TIME_LAYOUT = R.id.ll_layout_credit_validtime;
        public static final int VALID_TIME = R.id.ll_credit_valid_time;
        public static final int CVV_LAYOUT = R.id.ll_layout_credit_cvv2;
        public static final int CVV_EDIT = R.id.ll_credit_cvv2;
        public static final int PHONE_EDIT = R.id.ll_phone_number;
        public static final int PHONE_STATE_IMAGE = R.id.ll_phone_state;
        public static final int CAPTCHA_EDIT = R.id.ll_auth_code;
        public static final int SEND_SMS_BUTTON = R.id.ll_resend_button;
        public static final int AGREEMENT = R.id.ll_agreement;
        public static final int HELP_TEXT = R.id.ll_help;
        public static final int CONFIRM_BUTTON = R.id.ll_next_button;
        public static final int REPAYMENT_LAYOUT = 101901;
        public static final int CARD_LIST = R.id.ll_card_list;
    }

    public static final class StringRes {
        // exit confirmation and message dialog
        public static final String payExitConfirm = R.string.ll_exit;
        public static final String signExitConfirm = R.string.ll_exit_sign;
        public static final String MESSAGE_TITLE = R.string.ll_dialog_msg;
        public static final String GRAY_BUTTON_TEXT = R.string.ll_cancel;
        public static final String BRIGHT_BUTTON_TEXT = R.string.ll_ok;

        // start page
        public static final String signLoading = R.string.ll_sign_loading;
        public static final String requestLoading = R.string.ll_pay_init;
        public static final String payLoading = R.string.ll_pay_msg;

        // web pages and failure page
        public static final String agreement_title = R.string.ll_title_agreement;
        public static final String failDescProduct = R.string.ll_prepay_failure_text;
        public static final String failDescProcessing = R.string.ll_pay_process_text;

        // ID check page
        public static final String idCardCheckMessage = R.string.ll_authidcard_msg;
        public static final String idCardHintFormat = R.string.ll_auth_info;

        // SMS check page
        public static final String sms_countdown = R.string.ll_auth_code_count_down;
        public static final String sms_verifying = R.string.ll_authidcard_msg;
        public static final String sms_sent_tip = R.string.ll_sms_send_info;

        // SMS pay dialog
        public static final String smsCountdown = R.string.ll_auth_code_count_down;
        public static final String smsSentTo = R.string.ll_pay_sms_phone_show;
        public static final String payButton = R.string.ll_ok;
        public static final String cardVerifyTitle = R.string.ll_title_prepay_confirm;
        public static final String cardPayTitle = R.string.ll_title_pay_confirm;
        public static final String authCodeEmpty = R.string.ll_error_sms;
        public static final String payProgress = R.string.ll_pay_msg;

        // pay select dialog
        public static final String PAY_BUTTON_TEXT = R.string.ll_confirm_pay;
        public static final String SELECTED_CARD_FORMAT = R.string.ll_bankcard_info;
        public static final String PAY_TASK_MESSAGE = R.string.ll_pay_msg;

        // card sign page with a typed card
        public static final String AGREEMENT_DEFAULT = R.string.ll_agreement;
        public static final String AGREEMENT_FOR_PRODUCT = R.string.ll_agreement_vp;
        public static final String CARD_TYPE_CREDIT = R.string.ll_bankcard_credit;
        public static final String CARD_TYPE_DEBIT = R.string.ll_bankcard_debit;
        public static final String ID_TYPE_LABEL = R.string.ll_identity_code;
        public static final String ID_NO_LABEL = R.string.ll_bankcard_idcard;
        public static final String BANK_CHECK_FAILED = R.string.ll_card_notsupport;
        public static final String INVALID_CARD_NO = R.string.ll_error_cardlength;
        public static final String INVALID_NAME = R.string.ll_error_username;
        public static final String INVALID_ID_NO = R.string.ll_error_idcard;
        public static final String INVALID_CVV2 = R.string.ll_error_cvv2;
        public static final String INVALID_PHONE = R.string.ll_error_phone;
        public static final String SEND_SMS_TEXT = R.string.ll_button_obtain;
        public static final String SMS_COUNTDOWN = R.string.ll_auth_code_count_down;
        public static final String SIGN_SUBMIT = R.string.ll_sign_loading;
        public static final String SERVICE_PHONE_HINT = R.string.ll_dialog_textview_show;
        public static final String SERVICE_PHONE_HINT_TITLE = R.string.ll_title_dialog;
        public static final String CREDIT_TIME_HINT = R.string.ll_body_dialog_cvalite;
        public static final String CREDIT_TIME_HINT_TITLE = R.string.ll_title_dialog_valite;
        public static final String CVV2_HINT = R.string.ll_body_dialog_cvv2;
        public static final String CVV2_HINT_TITLE = R.string.ll_title_dialog_cvv2;
    }

    /**
     * Texts of the card sign page and the card-manage page.
     */
    public static final class STRING {
        public static final String AGREEMENT_TEXT = R.string.ll_agreement;
        public static final String AGREEMENT_TEXT_FOR_PRODUCTS = R.string.ll_agreement_vp;
        public static final String REPAYMENT_HINT = "查看还款方案";
        public static final String GET_SMS_CODE = R.string.ll_button_obtain;
        public static final String SMS_COUNTDOWN_FORMAT = R.string.ll_auth_code_count_down;
        public static final String SUBMITTING = R.string.ll_sign_loading;
        public static final String CARD_LIST_TITLE = R.string.ll_title_bankcardmanager;
        public static final String CARD_ACTION_MESSAGE = "请选择对该银行卡的操作";
        public static final String UNBIND_CARD = R.string.ll_unbind_action;
        public static final String MODIFY_PHONE = "修改手机号";
        public static final String CANCEL = R.string.ll_cancel;
        public static final String CONFIRM_UNBIND = R.string.ll_unbind_msg_confirm;
        public static final String UNBINDING = R.string.ll_unbind_msg;
    }

    public static final class DimenRes {
        public static final int ID_LABEL_WIDTH = R.dimen.ll_tv_width;
    }

    // The names part 005's pages use (ResId, ResString, ResDimen).
    public static final class ResId {
        public static final int WEB_VIEW = R.id.ll_webview;
        public static final int CARD_LIST = R.id.ll_card_list;
        public static final int BANK_NAME_TEXT = ID.MERCHANT_NAME;
        public static final int CARD_NO_TEXT = ID.CARDHOLDER_NAME;
        public static final int ID_NO_TEXT = ID.ID_NO;
        public static final int OWNER_TEXT = ID.BANK_NO;
        public static final int BANK_TYPE_TEXT = ID.BANK_NAME;
        public static final int CARD_NO_INPUT = ID.PHONE_EDIT;
        public static final int SMS_CODE_INPUT = ID.CAPTCHA_EDIT;
        public static final int SEND_SMS_BUTTON = ID.SEND_SMS_BUTTON;
        public static final int SUBMIT_BUTTON = ID.CONFIRM_BUTTON;
        public static final int ID_FIELD_LAYOUT = ID.VALID_TIME_LAYOUT;
        public static final int EXPIRY_FIELD_LAYOUT = ID.CVV_LAYOUT;
        public static final int PHONE_NO_INPUT = ID.CVV_EDIT;
        public static final int EXPIRY_DATE = ID.VALID_TIME;
        public static final int HELP_IMAGE = ID.PHONE_STATE_IMAGE;
        public static final int AGREEMENT = ID.AGREEMENT;
        public static final int PAY_INTRO = ID.HELP_TEXT;
        public static final int OPTION_PANEL = ID.HEADER;
        public static final int keyboardLayout = IdRes.KEYBOARD_LAYOUT;
        public static final int bankInfoLayout = IdRes.BANK_INFO_LAYOUT;
        public static final int fieldContainer = IdRes.BANK_CONTAINER;
        public static final int infoContainer = IdRes.INFO_CONTAINER;
        public static final int idCardRow = IdRes.ACCOUNT_NAME_LAYOUT;
        public static final int expiryRow = IdRes.VALID_TIME_LAYOUT;
        public static final int cvv2Row = IdRes.CVV2_LAYOUT;
        public static final int bankSelectRow = IdRes.BANK_ROW_LAYOUT;
        public static final int tipRow = IdRes.TIP_LAYOUT;
        public static final int agreementLink = IdRes.AGREEMENT_TEXT;
        public static final int tipText = IdRes.CARD_TYPE_LABEL;
        public static final int expiryDateText = IdRes.VALID_TIME_TEXT;
        public static final int bankNameText = IdRes.BANK_NAME_TEXT;
        public static final int payIntroIcon = IdRes.BANK_INTRO_ICON;
        public static final int nameHintIcon = IdRes.LIMIT_HINT_ICON;
        public static final int idHintIcon = IdRes.PHONE_HINT_ICON;
        public static final int bankIntroIcon = IdRes.BANK_INTRO_ICON_ALT;
        public static final int cardNumberInput = IdRes.CARD_NO_INPUT;
        public static final int holderNameInput = IdRes.NAME_INPUT;
        public static final int idNumberInput = IdRes.ID_NO_INPUT;
        public static final int cvv2Input = IdRes.CVV2_INPUT;
        public static final int phoneInput = IdRes.PHONE_INPUT;
        public static final int smsCodeInput = IdRes.SMS_CODE_INPUT;
        public static final int sendSmsButton = IdRes.SEND_SMS_BUTTON;
        public static final int payButton = IdRes.SUBMIT_BUTTON;
        public static final int introLink = IdRes.HELP_TEXT;
        public static final int idTypeRow = IdRes.ID_TYPE_LAYOUT;
        public static final int idTypeText = IdRes.ID_TYPE_TEXT;
        public static final int limitText = IdRes.ID_LABEL;
        public static final int creditTimeHelpIcon = IdRes.CREDIT_TIME_ICON;
        public static final int creditCvv2HelpIcon = IdRes.CVV2_HINT_ICON;
    }

    public static final class ResString {
        public static final String BANK_LIST_TITLE = R.string.ll_support_bank;
        public static final String CARD_LIST_TITLE = R.string.ll_title_bankcardmanager;
        public static final String DELETE_CARD_BUTTON = R.string.ll_unbind_action;
        public static final String DELETE_CARD_CONFIRM = R.string.ll_unbind_msg_confirm;
        public static final String DELETE_CARD_PROMPT = R.string.ll_unbind_msg;
        public static final String INSTALLMENT_AGREEMENT = STRING.AGREEMENT_TEXT_FOR_PRODUCTS;
        public static final String PAY_AGREEMENT = STRING.AGREEMENT_TEXT;
        public static final String SMS_COUNTDOWN = STRING.SMS_COUNTDOWN_FORMAT;
        public static final String SMS_RESEND = STRING.GET_SMS_CODE;
        public static final String SUBMIT_PROMPT = STRING.SUBMITTING;
        public static final String EXPIRY_DATE_FORMAT = R.string.ll_date;
        public static final String productAgreementText = StringRes.AGREEMENT_FOR_PRODUCT;
        public static final String agreementText = StringRes.AGREEMENT_DEFAULT;
        public static final String cardNotSupported = StringRes.BANK_CHECK_FAILED;
        public static final String cardTypeDebit = StringRes.CARD_TYPE_DEBIT;
        public static final String cardTypeCredit = StringRes.CARD_TYPE_CREDIT;
        public static final String limitTextDefault = StringRes.ID_NO_LABEL;
        public static final String limitTextWithIdType = StringRes.ID_TYPE_LABEL;
        public static final String invalidHolderName = StringRes.INVALID_NAME;
        public static final String invalidCvv2 = StringRes.INVALID_CVV2;
        public static final String invalidCardNo = StringRes.INVALID_CARD_NO;
        public static final String invalidIdNo = StringRes.INVALID_ID_NO;
        public static final String invalidPhone = StringRes.INVALID_PHONE;
        public static final String smsCountdownFormat = StringRes.SMS_COUNTDOWN;
        public static final String sendSmsText = StringRes.SEND_SMS_TEXT;
        public static final String payingText = StringRes.SIGN_SUBMIT;
        public static final String nameIdHintFormat = StringRes.SERVICE_PHONE_HINT;
        public static final String nameIdHintTitle = StringRes.SERVICE_PHONE_HINT_TITLE;
        public static final String creditTimeHintFormat = StringRes.CREDIT_TIME_HINT;
        public static final String creditTimeHintTitle = StringRes.CREDIT_TIME_HINT_TITLE;
        public static final String creditCvv2HintFormat = StringRes.CVV2_HINT;
        public static final String creditCvv2HintTitle = StringRes.CVV2_HINT_TITLE;
        public static final String expiryDateFormat = R.string.ll_date;
    }

    public static final class ResDimen {
        public static final int limitTextWidth = DimenRes.ID_LABEL_WIDTH;
    }
}
