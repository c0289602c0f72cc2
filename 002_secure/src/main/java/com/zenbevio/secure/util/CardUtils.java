package com.zenbevio.secure.util;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;

import java.util.List;

/**
 * The card checks under the name part 002 uses: 001 BankSupportCache, each mapped in a short method.
 */
public class CardUtils extends BankSupportCache {
    public static boolean isCardListValid(BasicInfo basic, List<BankCard> cards) {
        return hasAvailableCard(basic, cards);
    }

    public static boolean isUnavailable(BankCard card) {
        return isVdateFlagged(card);
    }

    public static boolean isRestricted(BasicInfo basic, BankCard card) {
        return isSuspended(basic, card);
    }
}
