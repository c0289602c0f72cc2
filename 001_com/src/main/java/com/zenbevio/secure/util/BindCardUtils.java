package com.zenbevio.secure.util;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.support.BusinessUtils;

import java.util.List;

/**
 * 绑卡相关的帮助类. showAgreement(Context, PayInfo, List) is inherited from BusinessUtils: one
 * agreement opens the Agreement page, several show AgreementSelectDialog.
 */
public class BindCardUtils extends BusinessUtils {

    /**
     * Replaces the bound card that has the same agreementno with the given card. Nothing happens
     * when no card matches.
     */
    public static void updateCard(List bindcards, BankCard card) {
        int index = indexOf(bindcards, card);
        if (index >= 0) {
            bindcards.set(index, card);
        }
    }

    /**
     * Puts the card into the bound cards: a card with the same agreementno is replaced in place,
     * any other card is appended.
     */
    public static void addBindCard(List bindcards, BankCard card) {
        if (null == bindcards || null == card) {
            return;
        }
        int index = indexOf(bindcards, card);
        if (index >= 0) {
            bindcards.set(index, card);
        } else {
            bindcards.add(card);
        }
    }

    private static int indexOf(List bindcards, BankCard card) {
        if (null == bindcards || null == card || UiHelper.isEmpty(card.agreementno)) {
            return -1;
        }
        for (int i = 0; i < bindcards.size(); i++) {
            BankCard tmpCard = (BankCard) bindcards.get(i);
            if (null != tmpCard && card.agreementno.equals(tmpCard.agreementno)) {
                return i;
            }
        }
        return -1;
    }
}
