package com.zenbevio.secure.util;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;

import java.util.List;

/** The bound-card check under the name part 008 uses: 001 BankSupportCache. */
public class BankCardUtils extends BankSupportCache {
    public static boolean canShowBankList(BasicInfo info, List<BankCard> cards) { return hasAvailableCard(info, cards); }
}
