/*
 * A fixed table of 23 banks, each with its eight-character code, Chinese name, bundled logo
 * drawable, debit and credit support flags, and service phone number. The static lookups scan
 * values() in declaration order and return the first match. Logo, name and phone lookups compare
 * only the first four characters of the code. The debit and credit flag lookups need an exact
 * code, and getCodeByName needs an exact name. The four-character prefixes of all 23 codes are
 * distinct, so each prefix lookup matches at most one bank.
 */
package com.zenbevio.secure.domain;

import com.zenbevio.secure.R;

import java.util.ArrayList;
import java.util.List;

public enum BankCardEnum {

	BANK_ICBC("01020000", "中国工商银行", R.drawable.b_01020000, false, true, "95588"), // 工行
	BANK_ABC("01030000", "中国农业银行", R.drawable.b_01030000, true, true, "95599"), // 农行

	BANK_BOC("01040000", "中国银行", R.drawable.b_01040000, false, true, "95566"), // 中行
	BANK_CCB("01050000", "中国建设银行", R.drawable.b_01050000, true, true, "95533"), // 建行

	BANK_COMM("03010000", "中国交通银行", R.drawable.b_03010000, true, true, "95559"), // 交行
	BANK_PSBC("01000000", "邮储银行", R.drawable.b_01000000, true, true, "95580"), // 邮政银行

	BANK_CITIC("03020000", "中信银行", R.drawable.b_03020000, true, true, "95558"), // 中信

	BANK_CEB("03030000", "光大银行", R.drawable.b_03030000, true, true, "95595"), // 光大

	BANK_HXB("03040000", "华夏银行", R.drawable.b_63040000, false, true, "95577"), // 华夏
	BANK_CMDC("03050000", "民生银行", R.drawable.b_03050000, true, true, "95568"), // 民生
	BANK_CGB("03060000", "广发银行", R.drawable.b_03060000, false, true, "95508"), // 广发

	BANK_CMB("03080000", "招商银行", R.drawable.b_03080000, false, true, "95555"), // 招商
	BANK_CIB("03090000", "兴业银行", R.drawable.b_03090010, true, true, "95561"), // 兴业
	BANK_SPDB("03070000", "平安银行", R.drawable.b_03070000, true, true, "95511"), // 平安

	BANK_PAYH("03100000", "浦发银行", R.drawable.b_03100000, true, true, "95528"), // 浦发

	BANK_BOBJ("04031000", "北京银行", R.drawable.b_64031000, false, true, "95526"), // 北京
	BANK_HSBANK("04403600", "徽商银行", R.drawable.b_04403600, true, false, "400-889-6588"), // 徽商
	BANK_JSBANK("05083000", "江苏银行", R.drawable.b_05083000, true, false, "400-869-6098"), // 江苏
	BANK_JHBANK("04263380", "金华银行", R.drawable.b_04263380, true, true, "400-711-6668"), // 金华
	BANK_NJBANK("04243010", "南京银行", R.drawable.b_04243010, true, false, "400-889-6400"), // 南京
	BANK_NBBANK("04083320", "宁波银行", R.drawable.b_64083320, false, true, "96528"), // 宁波

	BANK_SHBANK("04012900", "上海银行", R.drawable.b_04012900, false, true, "95594"), // 上海
	BANK_WZBANK("04123330", "温州银行", R.drawable.b_04123330, true, true, "96699"); // 温州

	/**
	 * The arguments are, in order, the code, display name, drawable id, debit flag, credit flag
	 * and phone number; the debit flag comes before the credit flag.
	 */
	BankCardEnum(String code, String name, int logo, boolean isneeddebit,
			boolean isneedcredit, String tel) {
		this.code = code;
		this.name = name;
		this.logo = logo;
		this.isNeedDebit = isneeddebit;
		this.isNeedCredit = isneedcredit;
		this.tel = tel;
	}

	private String code;
	private String name;
	private int logo;
	private boolean isNeedDebit;
	private boolean isNeedCredit;
	private String tel;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public int getLogo() {
		return logo;
	}

	public String getTel() {
		return tel;
	}

	/**
	 * Codes shorter than four characters return 0. For example, "0102" and "01029999" both resolve
	 * to BANK_ICBC's logo, while "010" returns 0.
	 */
	public static int getLogoByCode(String code) {
		if (code == null || code.length() < 4) {
			return 0;
		}
		for (BankCardEnum bce : BankCardEnum.values()) {
			if (bce.code.substring(0, 4).equals(code.substring(0, 4))) {
				return bce.getLogo();
			}
		}
		return 0;
	}

	/**
	 * This needs an exact match, so "0102" returns false even though getLogoByCode accepts it.
	 * Unknown and null codes return false.
	 */
	public static boolean isNeedDebit(String code) {
		if (code == null) {
			return false;
		}
		for (BankCardEnum bce : BankCardEnum.values()) {
			if (bce.code.equals(code)) {
				return bce.isNeedDebit;
			}
		}
		return false;
	}

	public static boolean isNeedCredit(String code) {
		if (code == null) {
			return false;
		}
		for (BankCardEnum bce : BankCardEnum.values()) {
			if (bce.code.equals(code)) {
				return bce.isNeedCredit;
			}
		}
		return false;
	}

	public static String getNameByCode(String code) {
		if (code == null || code.length() < 4) {
			return "";
		}
		for (BankCardEnum bce : BankCardEnum.values()) {
			if (bce.code.substring(0, 4).equals(code.substring(0, 4))) {
				return bce.getName();
			}
		}
		return "";
	}

	/**
	 * Names shorter than four characters return "". Every listed name is at least four characters
	 * long, so none of them is cut off by this check.
	 */
	public static String getCodeByName(String name) {
		if (name == null || name.length() < 4) {
			return "";
		}
		for (BankCardEnum bce : BankCardEnum.values()) {
			if (bce.name.equals(name)) {
				return bce.getCode();
			}
		}
		return "";
	}

	public static String getTelByCode(String code) {
		if (code == null || code.length() < 4) {
			return "";
		}
		for (BankCardEnum bce : BankCardEnum.values()) {
			if (bce.code.substring(0, 4).equals(code.substring(0, 4))) {
				return bce.getTel();
			}
		}
		return "";
	}

	/**
	 * A new list is built on each call, in declaration order. BANK_HSBANK, BANK_JSBANK and
	 * BANK_NJBANK are left out because their credit flag is false.
	 */
	public static List getCreditList() {
		List creditList = new ArrayList();
		for (BankCardEnum bce : BankCardEnum.values()) {
			if (bce.isNeedCredit) {
				creditList.add(bce);
			}
		}
		return creditList;
	}

	/**
	 * The eight banks whose debit flag is false are left out, including BANK_ICBC, BANK_BOC and
	 * BANK_CMB.
	 */
	public static List getDebitList() {
		List debitList = new ArrayList();
		for (BankCardEnum bce : BankCardEnum.values()) {
			if (bce.isNeedDebit) {
				debitList.add(bce);
			}
		}
		return debitList;
	}
}
