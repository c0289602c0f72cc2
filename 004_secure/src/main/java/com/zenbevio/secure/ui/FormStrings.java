package com.zenbevio.secure.ui;

import com.zenbevio.secure.layout.R;

/** The texts of BindCardView: the 009 SignCardLayout texts, in its order. */
public class FormStrings {
	public static final String headerLabel = R.string.ll_partner_name;
	public static final String peopleSectionTitle = R.string.ll_identity_info;
	public static final String amountLabel = R.string.ll_card_owner;
	public static final String detailLabel = R.string.ll_identity_type;
	public static final String detailDefaultValue = R.string.ll_bankcard_idcard;
	public static final String infoLabel = R.string.ll_identity_code;
	public static final String cardSectionTitle = R.string.ll_bank_info;
	public static final String boldValueLabel = R.string.ll_card_info;
	public static final String errorLabel = R.string.ll_credit_valid_time;
	public static final String cvvLabel = R.string.ll_credit_cvv2;
	public static final String cvvHint = R.string.ll_credit_cvv2_hint;
	public static final String idNumberLabel = R.string.ll_phone_number;
	public static final String idNumberHint = R.string.ll_phone_numer_hint;
	public static final String smsCodeLabel = R.string.ll_auth_code;
	public static final String smsCodeHint = R.string.ll_auth_code_hint;
	public static final String smsCodeButtonText = R.string.ll_button_obtain;
	public static final String hintLinkText = R.string.ll_help_hint;
	public static final String submitText = R.string.ll_next;
}
