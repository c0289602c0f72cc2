package com.zenbevio.secure.layout;

/**
 * Ids, texts and dimens of the new-card pay page, the pay dialogs and the title bar. An id or text
 * that a 009 layout (or its page) already gives the same view takes its layout.R value, so a page
 * and the layout class that builds its views agree. The ids from 101800 up are views that only
 * 001 pages look up; the layout classes of this package add them.
 */
public class ResourceIds {

    public static final class IdRes {
        // title bar (widget.TitleView)
        public static final int titleBack = R.id.ll_title_back;
        public static final int titleText = R.id.ll_title_text;
        public static final int titleMore = R.id.ll_title_menu;

        // new-card pay page (KeyboardLayout = PayMainLayout)
        public static final int KEYBOARD_LAYOUT = 101800;
        public static final int GOODS_NAME = R.id.ll_goods_name;
        public static final int AMOUNT = R.id.ll_goods_price;
        public static final int SUPPORT_BANK = R.id.ll_tv_paytype_hint;
        public static final int SUPPORT_BANK_NUMBER = R.id.ll_tv_support_bank;
        public static final int CARD_NO_EDIT = R.id.ll_bankcard_number;
        public static final int CARD_TYPE_LAYOUT = R.id.ll_layout_bankcard_type;
        public static final int BANK_NAME = R.id.ll_bankcard_name;
        public static final int BANK_CARD_STATE = R.id.ll_bankcard_state;
        public static final int BANK_LIST_LAYOUT = R.id.ll_layout_choose_bankcard;
        public static final int CHOOSE_BANK_CARD = R.id.ll_choose_bank;
        public static final int CHOOSE_BANK_IMAGE = R.id.ll_choose_bank_img;
        public static final int FORM_CONTAINER = R.id.ll_layout_bank_info;
        public static final int ACCT_NAME_LAYOUT = 101801;
        public static final int USER_NAME_EDIT = R.id.ll_username;
        public static final int ID_INFO_STATE = R.id.ll_username_state;
        public static final int ID_TYPE_ROW = R.id.ll_layout_idcardtype;
        public static final int ID_TYPE_TEXT = R.id.ll_tv_idcardtype;
        public static final int ID_NUMBER_EDIT = R.id.ll_user_idcard;
        public static final int ID_INFO_STATE2 = R.id.ll_idcard_state;
        public static final int ID_INFO_HELP = 101802;
        public static final int ID_VALID_ROW = 101803;
        public static final int ID_VALID_EDIT = 101804;
        public static final int LONG_TERM_CHECK = 101805;
        public static final int ID_VALID_TIP = 101806;
        public static final int VALID_DATE_LAYOUT = R.id.ll_layout_credit_validtime;
        public static final int VALID_DATE_HINT = 101807;
        public static final int VALID_TIME = R.id.ll_credit_valid_time;
        public static final int VALID_TIME_STATE = R.id.ll_valittime_state;
        public static final int CVV_LAYOUT = R.id.ll_layout_credit_cvv2;
        public static final int CVV_EDIT = R.id.ll_credit_cvv2;
        public static final int CVV_STATE = R.id.ll_cvv2_state;
        public static final int PHONE_LAYOUT = R.id.ll_layout_phoneno;
        public static final int PHONE_EDIT = R.id.ll_phone_number;
        public static final int PHONE_STATE = R.id.ll_phone_state;
        public static final int ADD_PAY_TIP = R.id.ll_add_para_hint;
        public static final int CAPTCHA_LAYOUT = 101808;
        public static final int CAPTCHA_EDIT = R.id.ll_auth_code;
        public static final int SEND_SMS_BUTTON = R.id.ll_resend_button;
        public static final int CVV_ROW = R.id.ll_payaction_layout;
        public static final int AUTH_TIP = R.id.ll_agreement;
        public static final int HELP_TEXT = R.id.ll_help;
        public static final int PAY_BUTTON = R.id.ll_next_button;
        public static final int REPAYMENT_LAYOUT = 101809;
        public static final int REPAYMENT_NAME = 101810;
        public static final int REPAYMENT_AMOUNT = 101811;
        public static final int REPAYMENT_PLAN = 101812;
        public static final int REPAYMENT_DETAIL_LAYOUT = 101813;
        public static final int REPAYMENT_DETAIL = 101814;

        // dialog frame (RootLayoutView = BaseDialogLayout, MessageView = BaseDialogMSGLayout)
        public static final int dialog_head = R.id.ll_dialog_head;
        public static final int dialog_title = R.id.ll_dialog_title_text;
        public static final int dialog_left_icon = R.id.ll_dialog_title_left;
        public static final int dialog_right_icon = R.id.ll_dialog_title_right;
        public static final int dialog_body = R.id.ll_dialog_body;
        public static final int dialog_foot = R.id.ll_dialog_foot;
        public static final int dialog_message = R.id.message;

        // pay dialogs with SMS (PaySelectSmsView, PaySmsView, SignSmsView)
        public static final int goodsAmount = R.id.ll_goods_info;
        public static final int priceInfo = R.id.ll_goods_info;
        public static final int selectCard = R.id.ll_layout_choose_bankcard;
        public static final int selectCardText = R.id.ll_choose_bank;
        public static final int authCodeEdit = R.id.ll_auth_code;
        public static final int smsSendInfo = R.id.ll_sms_send_info;
        public static final int agreement = R.id.ll_agreement;
        public static final int sendSms = R.id.ll_resend_button;
        public static final int sendSmsButton = R.id.ll_resend_button;
        public static final int actionBtnLayout = 101815;
        public static final int actionButtonLayout = 101815;
        public static final int confirmBtn = R.id.ll_next_button;
        public static final int confirmButton = R.id.ll_next_button;
        public static final int resendBtn = 101816;
        public static final int resendButton = 101816;

        // bank select dialog (BankSelectLayout = BankSelectDialogLayout)
        public static final int bankTypeRadioGroup = R.id.card_tab_rg;
        public static final int personalBankRadio = R.id.credit_card_rbtn;
        public static final int otherBankRadio = R.id.debit_card_rbtn;
        public static final int bankList = R.id.card_list;

        // bound-card select dialog (BankcardSelectLayout, BankcardItemLayout)
        public static final int bankcardContainer = R.id.ll_card_list_container;
        public static final int bankcardList = R.id.ll_card_list;
        public static final int bankcardText = R.id.ll_bankcardinfo;
        public static final int bankcardStatusText = R.id.ll_bankcard_status;

        // date select dialog (DateSelectView = DateSelectDialogLayout)
        public static final int date_month = R.id.ll_date_month_text;
        public static final int date_month_plus = R.id.ll_date_month_plus;
        public static final int date_month_reduce = R.id.ll_date_month_reduce;
        public static final int date_year = R.id.ll_date_year_text;
        public static final int date_year_plus = R.id.ll_date_year_plus;
        public static final int date_year_reduce = R.id.ll_date_year_reduce;

        // ID type dialog (IdTypeListView = IDCardTypeSelectDialogLayout)
        public static final int idtype_list = R.id.card_list;

        // complete card info dialog (FormView = CompletePayInfoLayout)
        public static final int complete_hint = R.id.ll_complete_hint;
        public static final int complete_username_layout = R.id.ll_layout_username;
        public static final int complete_username = R.id.ll_username;
        public static final int complete_idno_layout = R.id.ll_complete_idno_lay;
        public static final int complete_idcard = R.id.ll_user_idcard;
        public static final int complete_validtime_layout = R.id.ll_layout_credit_validtime;
        public static final int complete_validtime = R.id.ll_credit_valid_time;
        public static final int complete_cvv2_layout = R.id.ll_layout_credit_cvv2;
        public static final int complete_cvv2 = R.id.ll_credit_cvv2;

        // repayment detail dialog (RepaymentDetailView)
        public static final int webView = R.id.ll_webview;
    }

    public static final class StringRes {
        // new-card pay page
        public static final String TITLE_DEFAULT = R.string.ll_use_bankcard;
        public static final String TITLE_PRODUCT1 = R.string.ll_verify_pay;
        public static final String TITLE_PRODUCT2 = R.string.ll_pre_authpay;
        public static final String TITLE_PRODUCT3 = "银行卡快捷支付";
        public static final String TITLE_FUND = "基金支付";
        public static final String TITLE_REPAYMENT = "分期付款";
        public static final String AMOUNT_SUFFIX = R.string.ll_rmb_symbol_c;
        public static final String FUND_AMOUNT_PREFIX = R.string.ll_rmb_symbol;
        public static final String REPAYMENT_NAME_PREFIX = "分期商品：";
        public static final String REPAYMENT_PLAN_PREFIX = "还款方案：";
        public static final String REPAYMENT_PLAN_EQUAL_FORMAT = "每期%1$s元，共%2$d期";
        public static final String REPAYMENT_PLAN_UNEQUAL_FORMAT = "共%1$d期，首期%2$s元";
        public static final String REPAYMENT_DETAIL = "查看还款方案";
        public static final String AUTH_PAY_TIP = R.string.ll_agreement_vp;
        public static final String PAY_TIP = R.string.ll_agreement;
        public static final String SUPPORT_BANK_NUMBER_FORMAT = R.string.ll_support_banknumb;
        public static final String CHOOSE_BANK_HINT = R.string.ll_choose_bankcard_type;
        public static final String PRODUCT3_HINT = "信用卡有效期";
        public static final String CARD_NOT_MATCHED = R.string.ll_card_notsupport;
        public static final String CARD_LENGTH_ERROR = R.string.ll_error_cardlength;
        public static final String NAME_ERROR = R.string.ll_error_username;
        public static final String ID_NO_ERROR = R.string.ll_error_idcard;
        public static final String ID_VALID_ERROR = "请输入正确的证件有效期";
        public static final String CVV_ERROR = R.string.ll_error_cvv2;
        public static final String PHONE_ERROR = R.string.ll_error_phone;
        public static final String SEND_SMS_TEXT = R.string.ll_button_obtain;
        public static final String SMS_COUNTDOWN_FORMAT = R.string.ll_auth_code_count_down;
        public static final String PAYING_MESSAGE = R.string.ll_pay_msg;
        public static final String PHONE_DIALOG_TITLE = R.string.ll_dialog_msg;
        public static final String DIALOG_CLOSE = "关闭";
        public static final String MODIFY_PHONE = "修改手机号";

        // pay dialogs
        public static final String goodsInfo = R.string.ll_goods_amount;
        public static final String selectCardFormat = R.string.ll_bankcard_info;
        public static final String agreementText = R.string.ll_agreement;
        public static final String agreementTextBind = R.string.ll_agreement_vp;
        public static final String payAgreement = R.string.ll_agreement;
        public static final String authPayAgreement = R.string.ll_agreement_vp;
        public static final String authCodeEmpty = R.string.ll_error_sms;
        public static final String paying = R.string.ll_pay_msg;
        public static final String payProgressMessage = R.string.ll_pay_msg;
        public static final String smsSendInfoFormat = R.string.ll_sms_send_info;
        public static final String paySmsSentInfo = R.string.ll_pay_sms_phone_show;
        public static final String signSmsSentInfo = R.string.ll_pay_sms_phone_show_precad;
        public static final String resendCountdown = R.string.ll_auth_code_count_down;
        public static final String resendSms = R.string.ll_button_resend;
        public static final String prepayTitle = R.string.ll_title_prepay_confirm;
        public static final String messageTitle = R.string.ll_dialog_msg;
        public static final String modifyPhoneTitle = R.string.ll_dialog_msg;
        public static final String modifyPhone = "修改手机号";
        public static final String modifyPhoneNum = "修改手机号";
        public static final String dialogCancel = R.string.ll_cancel;
        public static final String cancel = R.string.ll_cancel;
        public static final String confirm = R.string.ll_ok;

        // bound-card select dialog
        public static final String bankcardLabelFormat = R.string.ll_bankcard_info;
        public static final String bankcardSuspendedLabel = R.string.ll_bankcard_status_suspend;
        public static final String bankcardVdateLabel = R.string.ll_bankcard_status_vdate;
        public static final String otherBankcardLabel = R.string.ll_bankcard_selectother;

        // date select dialog and valid-time widgets
        public static final String date_select_title = R.string.ll_date_select;
        public static final String month_format = R.string.ll_date_month;
        public static final String valid_date_format = R.string.ll_date;
        public static final String validTimeFormat = R.string.ll_date;
        public static final String validTimeHintTitle = R.string.ll_title_dialog_valite;
        public static final String validTimeHintFormat = R.string.ll_body_dialog_cvalite;

        // complete card info dialog
        public static final String complete_title = R.string.ll_title_pay_confirm;
        public static final String complete_title_product2 = R.string.ll_title_prepay_confirm;
        public static final String complete_hint_format = R.string.ll_complete_hint;
        public static final String complete_request_message = R.string.ll_sign_loading;
        public static final String username_empty = R.string.ll_bankcard_name_hint;
        public static final String idcard_empty = R.string.ll_bankcard_idcard_hint;
        public static final String cvv2_empty = R.string.ll_credit_cvv2_hint;

        // agreement select dialog
        public static final String defaultAgreementTitle = R.string.ll_agreement_ex;
        public static final String specialProductAgreementTitle = R.string.ll_agreement_vp_ex;

        // repayment detail dialog
        public static final String repaymentDetailTitle = "还款方案";
    }

    public static final class DimenRes {
        public static final int editTextSize = R.dimen.ll_ed_textsize;
        public static final int titleTextSize = R.dimen.ll_title_text_size;
    }

    // The names part 005's pages use (ResId, ResString); EX_ID_PAY_SDK_TITLE_BAR is set by no layout.
    public static final class ResId {
        public static final int RESULT_TITLE = R.id.ll_failure_reason;
        public static final int RESULT_MESSAGE = R.id.ll_failure_hint;
        public static final int RESULT_RETRY_BUTTON = R.id.ll_failure_pay_again;
        public static final int RESULT_CLOSE_BUTTON = R.id.ll_failure_back_business;
        public static final int RESULT_CALL_VIEW = R.id.ll_failure_call_service;
        public static final int BACK_BUTTON = R.id.ll_title_back;
        public static final int EX_ID_PAY_SDK_TITLE_BAR = 101850;
        public static final int CONFIRM_BUTTON = R.id.ll_next_button;
        public static final int SMS_INPUT = R.id.ll_auth_code;
        public static final int SEND_SMS_BUTTON = R.id.ll_resend_button;
        public static final int SMS_HINT = R.id.ll_sms_send_info;
        public static final int ID_NO_HINT = R.id.ll_auth_info;
        public static final int ID_NO_INPUT = R.id.ll_idcard_number;
        public static final int LOCK_PATTERN_VIEW = R.id.ll_lockView;
        public static final int LOCK_INDICATOR = R.id.ll_lockindocator;
        public static final int PATTERN_HINT = R.id.ll_tip;
        public static final int PATTERN_AUTH_BUTTON = R.id.ll_bottom_tip;
    }

    public static final class ResString {
        public static final String RESULT_MESSAGE_PRODUCT_2 = R.string.ll_prepay_failure_text;
        public static final String FAIL_PROCESS_MESSAGE = R.string.ll_pay_process_text;
        public static final String SMS_COUNTDOWN_FORMAT = R.string.ll_auth_code_count_down;
        public static final String SMS_HINT_FORMAT = R.string.ll_sms_send_info;
        public static final String VERIFY_PROGRESS = R.string.ll_authidcard_msg;
        public static final String ID_NO_HINT_FORMAT = R.string.ll_auth_info;
        public static final String CARD_TYPE_1 = R.string.ll_bankcard_credit;
        public static final String CARD_TYPE_DEFAULT = R.string.ll_bankcard_debit;
        public static final String PATTERN_VERIFY_HINT = R.string.ll_pattern_authPattern;
        public static final String PATTERN_SET_HINT = R.string.ll_pattern_setPattern;
        public static final String PATTERN_SET_TITLE = R.string.ll_patternlock_title;
        public static final String PATTERN_TOO_SHORT = R.string.ll_patternlock_short_desc;
        public static final String PATTERN_CONFIRM_HINT = R.string.ll_pattern_confirmPattern;
        public static final String PATTERN_MISMATCH = R.string.ll_pattern_confirmPattern_incorrect;
        public static final String PATTERN_VERIFY_PROGRESS = R.string.ll_verifypattern_msg;
        public static final String SIGN_CODE_PROGRESS = R.string.ll_setpattern_msg;
        public static final String SIGN_CODE_SUCCESS = R.string.ll_setpattern_success_msg;
    }
}
