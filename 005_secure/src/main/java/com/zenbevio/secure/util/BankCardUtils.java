package com.zenbevio.secure.util;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.BasicInfo;

import java.util.List;

/**
 * The bound-card checks under the name parts 005 and 008 use: 001 BankSupportCache.
 */
public class BankCardUtils extends BankSupportCache {
	public static boolean hasUsableCards(BasicInfo config, List cards) {
		return hasAvailableCard(config, cards);
	}

	public static boolean checkCards(BasicInfo config, List cards) {
		return hasAvailableCard(config, cards);
	}

	public static boolean hasEvidence(BankCard card) {
		return isVdateFlagged(card);
	}

	public static boolean isUnavailable(BankCard card) {
		return isVdateFlagged(card);
	}

	public static boolean isUnsupported(BasicInfo config, BankCard card) {
		return isSuspended(config, card);
	}

	public static String getAddPayFlags(BasicInfo config, BankItem item) {
		return getBankPara(config, item);
	}

	public static String getSupportBankDesc(Context context, String key) {
		return getSupportBankNumber(context, key);
	}

	public static boolean canShowBankList(BasicInfo info, List<BankCard> cards) {
		return hasAvailableCard(info, cards);
	}
}
