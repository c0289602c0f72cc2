package com.zenbevio.secure.util;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;

import java.util.List;

/**
 * The agreement and bound-card helpers under the name part 007 uses: 001 BindCardUtils (with
 * 009 BusinessUtils.showAgreement).
 */
public class AgreementLauncher extends BindCardUtils {
    public static void show(Context context, PayInfo payInfo, List list) {
        showAgreement(context, payInfo, list);
    }

    public static void updateCardList(List bindcards, BankCard card) {
        updateCard(bindcards, card);
    }
}
