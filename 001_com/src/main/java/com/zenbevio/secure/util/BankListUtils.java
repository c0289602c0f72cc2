package com.zenbevio.secure.util;

import com.zenbevio.secure.model.BankItem;

import java.util.List;

/**
 * 卡BIN查询返回的银行列表的查找与比较
 */
public class BankListUtils {

    /**
     * The first item whose cardlength equals the length of the typed card number (blanks already
     * removed), or null.
     */
    public static BankItem findBank(List bankItems, String cardNo) {
        if (null == cardNo) {
            return null;
        }
        return findBankByLength(bankItems, cardNo.length());
    }

    public static BankItem findByCardNo(List bankItems, String cardNo) {
        return findBank(bankItems, cardNo);
    }

    /**
     * The first item whose cardlength is the given length, or null. An item without a numeric
     * cardlength never matches.
     */
    public static BankItem findBankByLength(List bankItems, int length) {
        if (null == bankItems) {
            return null;
        }
        for (Object o : bankItems) {
            BankItem item = (BankItem) o;
            if (null != item && String.valueOf(length).equals(item.cardlength)) {
                return item;
            }
        }
        return null;
    }

    /**
     * True when every item has the bank code of the first one. An empty list gives false.
     */
    public static boolean isSameBank(List bankItems) {
        if (null == bankItems || bankItems.isEmpty()) {
            return false;
        }
        String bankcode = ((BankItem) bankItems.get(0)).bankcode;
        for (Object o : bankItems) {
            if (!bankcode.equals(((BankItem) o).bankcode)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every item has the card type of the first one. An empty list gives false.
     */
    public static boolean isSameCardType(List bankItems) {
        if (null == bankItems || bankItems.isEmpty()) {
            return false;
        }
        String cardtype = ((BankItem) bankItems.get(0)).cardtype;
        for (Object o : bankItems) {
            if (!cardtype.equals(((BankItem) o).cardtype)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isUniformBank(List bankItems) {
        return isSameBank(bankItems);
    }

    public static boolean isUniformCardType(List bankItems) {
        return isSameCardType(bankItems);
    }
}
