package com.zenbevio.secure.ui;

/**
 * View ids of PaymentFormView. A view that BankCardPayFragment looks up under a ResIds name has
 * that id; the others numbers from 104101 up.
 */
public class ViewIds {
	public static final int HEADER_TITLE = ResIds.GOODS_INFO_TEXT;
	public static final int HEADER_SIDE = ResIds.AMOUNT_TEXT;
	public static final int NAME_LABEL = 104101;
	public static final int NAME_HINT = 104102;
	public static final int CARD_NO_INPUT = ResIds.CARD_NUMBER_EDIT;
	public static final int ERROR_ROW = 104103;
	public static final int ERROR_TIP = ResIds.BANK_TIP_TEXT;
	public static final int ERROR_TIP_ICON = 104104;
	public static final int INFO_ROW = ResIds.BANK_INFO_VIEW;
	public static final int INFO_TIP = ResIds.BANK_SUPPORT_LABEL;
	public static final int INFO_TIP_ICON = ResIds.BANK_PICK_ICON;
	public static final int SUBMIT_SECTION = 104105;
	public static final int PHONE_ROW = ResIds.CVV_PHONE_VIEW;
	public static final int PHONE_INPUT = ResIds.PHONE_EDIT;
	public static final int PHONE_ICON = ResIds.PHONE_HELP_ICON;
	public static final int ID_CARD_INPUT = ResIds.ID_NUMBER_EDIT;
	public static final int ID_CARD_ICON = ResIds.ID_HELP_ICON;
	public static final int CARD_TYPE_ROW = ResIds.CARD_INFO_VIEW;
	public static final int CARD_TYPE_VALUE = 104106;
	public static final int CVV_ROW = ResIds.CVV_VIEW;
	public static final int CVV_INPUT = ResIds.CVV_EDIT;
	public static final int EXPIRY_INPUT = ResIds.EXPIRY_TEXT;
	public static final int SMS_INPUT = ResIds.SMS_INPUT_EDIT;
	public static final int SMS_BUTTON = ResIds.SEND_SMS_TEXT;
	public static final int SUBMIT_TIP = ResIds.AGREEMENT_LINK;
	public static final int SUBMIT_BUTTON = ResIds.SUBMIT_BUTTON;
}
