package com.zenbevio.secure.util;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;

import java.util.List;

/**
 * The bound-card checks under the name part 007 uses: 001 BankSupportCache.
 */
public class CardChecker extends BankSupportCache {
    public static boolean hasUsableCard(BasicInfo info, List<BankCard> cards) {
        return hasAvailableCard(info, cards);
    }

    public static boolean hasUsableCards(BasicInfo info, List<BankCard> cards) {
        return hasAvailableCard(info, cards);
    }

    public static boolean isDefaultCard(BankCard card) {
        return isVdateFlagged(card);
    }
}
