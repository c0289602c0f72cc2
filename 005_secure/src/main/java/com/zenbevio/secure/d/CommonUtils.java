package com.zenbevio.secure.d;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PaySession;

/**
 * The UI helpers under the name part 005's d package uses: util.CommonUtils (001 UiHelper), with
 * each member called under another name mapped onto it.
 */
public class CommonUtils extends com.zenbevio.secure.util.CommonUtils {
	public static BankCard prepareCard(BankCard card, PaySession session) {
		return copyBankCard(card, session);
	}

	public static String formatCardNo(String cardNo) {
		return lastFour(cardNo);
	}
}
