package com.zenbevio.secure.c;

import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.layout.ResourceIds.IdRes;

/**
 * The ids and texts part 005's c package names, from 009 layout.R where the same view or text is
 * meant, so that a page and the layout that builds its views agree.
 */
public class ResourceIds {

	public static final class ResId {
		public static final int webView = R.id.ll_webview;
	}

	public static final class ResString {
		public static final String agreementTitle = R.string.ll_title_agreement;
		public static final String payRequestTitle = R.string.ll_sign_loading;
		public static final String requestTitle = R.string.ll_sign_loading;
		public static final String cardPayTitle = R.string.ll_pay_msg;
	}

	// The new-card pay page's views (001 layout.KeyboardLayout) and texts.
	public static final class Id {
		public static final int KEYBOARD_LAYOUT = IdRes.KEYBOARD_LAYOUT;
		public static final int BANK_INFO_LAYOUT = IdRes.CARD_TYPE_LAYOUT;
		public static final int BANK_UNSUPPORTED_LAYOUT = IdRes.SUPPORT_BANK;
		public static final int PERSON_INFO_LAYOUT = IdRes.FORM_CONTAINER;
		public static final int PAY_ACTION_LAYOUT = IdRes.CVV_ROW;
		public static final int ACCT_NAME_LAYOUT = IdRes.ACCT_NAME_LAYOUT;
		public static final int VALID_DATE_LAYOUT = IdRes.VALID_DATE_LAYOUT;
		public static final int CVV2_LAYOUT = IdRes.CVV_LAYOUT;
		public static final int INFO_LAYOUT_6 = IdRes.CAPTCHA_LAYOUT;
		public static final int INFO_LAYOUT_7 = IdRes.PHONE_LAYOUT;
		public static final int PAY_TITLE = IdRes.GOODS_NAME;
		public static final int PAY_ORDER_NO = IdRes.AMOUNT;
		public static final int CARD_AGREEMENT = IdRes.AUTH_TIP;
		public static final int VALIDATE_MSG = IdRes.ADD_PAY_TIP;
		public static final int VALID_DATE_TEXT = IdRes.VALID_TIME;
		public static final int BANK_NAME_AND_TYPE = IdRes.BANK_NAME;
		public static final int CHANGE_BANK = IdRes.CHOOSE_BANK_CARD;
		public static final int BANK_HELP_ICON = IdRes.BANK_CARD_STATE;
		public static final int NAME_HELP_ICON = IdRes.ID_INFO_STATE;
		public static final int ID_HELP_ICON = IdRes.ID_INFO_STATE2;
		public static final int EXTRA_HELP_ICON = IdRes.PHONE_STATE;
		public static final int BANK_CARD_INPUT = IdRes.CARD_NO_EDIT;
		public static final int ACCT_NAME_INPUT = IdRes.USER_NAME_EDIT;
		public static final int ID_NO_INPUT = IdRes.ID_NUMBER_EDIT;
		public static final int CVV2_INPUT = IdRes.CVV_EDIT;
		public static final int MOBILE_INPUT = IdRes.PHONE_EDIT;
		public static final int SMS_CODE_INPUT = IdRes.CAPTCHA_EDIT;
		public static final int SEND_SMS_BUTTON = IdRes.SEND_SMS_BUTTON;
		public static final int PAY_BUTTON = IdRes.PAY_BUTTON;
		public static final int BANK_SELECT_ICON = IdRes.CHOOSE_BANK_IMAGE;
		public static final int CARD_TYPE_TEXT = R.id.ll_tv_idcardno_tt;
		public static final int SUPPORT_BANK_TEXT = IdRes.SUPPORT_BANK_NUMBER;
		public static final int MORE_HELP_TEXT = IdRes.HELP_TEXT;
		public static final int ID_TYPE_LAYOUT = IdRes.ID_TYPE_ROW;
		public static final int ID_TYPE_TEXT = IdRes.ID_TYPE_TEXT;
		public static final int ID_TYPE_DESC = R.id.ll_tv_idcardno_tt;
		public static final int VALID_DATE_HELP_ICON = IdRes.VALID_TIME_STATE;
		public static final int CVV2_HELP_ICON = IdRes.CVV_STATE;
	}

	public static final class Str {
		public static final String TIP_FORMAT_TIME = R.string.ll_auth_code_count_down;
		public static final String REFRESH_VALIDATE = R.string.ll_button_resend;
		public static final String ERROR_BANK_NOT_SUPPORT_FIRST_OPEN = R.string.ll_card_notsupport;
		public static final String CHANGE_BANK = R.string.ll_bankcard_select;
		public static final String TIP_BANK_CREDIT = R.string.ll_bankcard_credit;
		public static final String TIP_BANK_DEBIT = R.string.ll_bankcard_debit;
		public static final String TOAST_NAME = R.string.ll_error_username;
		public static final String TOAST_CVV2_LEN = R.string.ll_error_cvv2;
		public static final String TOAST_BANK_CARD_LENGTH = R.string.ll_error_cardlength;
		public static final String TOAST_ID_CARD = R.string.ll_error_idcard;
		public static final String TOAST_MOBILE_PHONE = R.string.ll_error_phone;
		public static final String AUTHPAY_DETAIL_AGREEMENT_KJ = R.string.ll_agreement_vp;
		public static final String AUTHPAY_DETAIL_AGREEMENT = R.string.ll_agreement;
		public static final String EXPIRATION_DATE_FORMAT = R.string.ll_date;
		public static final String SUPPORT_BANK_FORMAT = R.string.ll_support_banknumb;
		public static final String COMMON_DEBIT = R.string.ll_bankcard_idcard;
		public static final String COMMON_CREDIT = R.string.ll_bankcard_idcard;
		public static final String COMMON_DEFAULT = R.string.ll_bankcard_idcard;
		public static final String COMMON_LOAN = R.string.ll_identity_code;
		public static final String CARD_MESSAGE = R.string.ll_identity_type;
		public static final String TIP_AUTHING = R.string.ll_pay_msg;
		public static final String INFO_HELP_FORMAT = R.string.ll_dialog_textview_show;
		public static final String INFO_HELP_TITLE = R.string.ll_title_dialog;
		public static final String VALID_DATE_HELP_FORMAT = R.string.ll_body_dialog_cvalite;
		public static final String VALID_DATE_TAG_TITLE = R.string.ll_title_dialog_valite;
		public static final String CVV2_HELP_FORMAT = R.string.ll_body_dialog_cvv2;
		public static final String CVV2_TAG_TITLE = R.string.ll_title_dialog_cvv2;
		public static final String ORDER_ID = "（订单号）";
	}
}
