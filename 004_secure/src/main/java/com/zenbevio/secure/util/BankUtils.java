package com.zenbevio.secure.util;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.BasicInfo;

import org.json.JSONObject;

/**
 * The bank helpers under the name part 004 uses: 001 BankSupportCache, each member mapped onto the
 * one of the same role (a card list's two marks, as the 009 card adapter: suspended bank, then
 * card flagged by its expiry).
 */
public class BankUtils extends BankSupportCache {
	public static boolean needDeleteAll(BankCard card) {
		return isVdateFlagged(card);
	}

	public static boolean isHighlighted(BankCard card) {
		return isVdateFlagged(card);
	}

	public static boolean isUnsupported(BankCard card) {
		return isVdateFlagged(card);
	}

	public static boolean isRestricted(BasicInfo basic, BankCard card) {
		return isSuspended(basic, card);
	}

	/** Whether card is the session's current card (the same agreement). */
	public static boolean isCurrentCard(BankCard current, BankCard card) {
		return current != null && current.agreementno.equals(card.agreementno);
	}

	public static boolean isExcluded(BankCard card) {
		return isVdateFlagged(card);
	}

	public static void save(Context context, String key, BasicInfo basic, JSONObject bankList) {
		parseSupportBank(context, basic, bankList);
	}

	public static String getVersion(Context context, String key) {
		return getCacheVersion2(context, key);
	}

	public static String getAdditionFlags(BasicInfo basic, BankItem item) {
		return getBankPara(basic, item);
	}

	public static String getPayTypeName(Context context, String key) {
		return getSupportBankNumber(context, key);
	}
}
