package com.zenbevio.secure.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;

/**
 * The UI helpers under the name parts 002, 005, 006, 007 and 008 use: 001 UiHelper, with each
 * member those parts call under another name mapped onto it.
 */
public class CommonUtils extends UiHelper {

    public static void dismissDialog(Dialog dialog) {
        dismissSafely(dialog);
    }

    public static Drawable getDrawable(Context context, String name) {
        return loadDrawable(context, name);
    }

    public static Drawable getStoredDrawable(Context context, String name) {
        return loadDrawable(context, name);
    }

    public static String getStoredString(Context context, String key) {
        return getStringValue(context, key);
    }

    public static String cardTail(String cardNo) {
        return lastFour(cardNo);
    }

    public static BankCard fillCard(BankCard card, PayInfo payInfo) {
        return copyBankCard(card, payInfo);
    }

    public static BankCard buildPayCard(BankCard card, PayInfo payInfo) {
        return copyBankCard(card, payInfo);
    }

    public static String formatAmount(String amount) {
        return amount + R.string.ll_rmb_symbol_c;
    }

    public static String formatMerchant(String merchant) {
        return merchant == null ? "" : merchant;
    }

    public static void dismiss(Dialog dialog) {
        dismissSafely(dialog);
    }

    public static Drawable getDrawableByName(Context context, String name) {
        return loadDrawable(context, name);
    }

    public static String getStringByName(Context context, String name) {
        return getStringValue(context, name);
    }

    public static String maskIdNo(String idNo) {
        return maskLeadingChar(idNo);
    }

    public static String maskCardNo(String cardNo) {
        return maskCardNumber(cardNo);
    }

    public static int getDimension(Context context, int dimenId) {
        return getDimenDpById(context, dimenId);
    }

    public static int getColorByName(Context context, String name) {
        return getColor(context, name);
    }

    public static BankCard copyCard(BankCard card, PayInfo payInfo) {
        return copyBankCard(card, payInfo);
    }

    public static Drawable getDrawableId(Context context, int id) {
        return getDrawableById(context, id);
    }

    public static Drawable getDrawableIdByName(Context context, String name) {
        return loadDrawable(context, name);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static BankCard resolveBankCard(BankCard card, PayInfo payInfo) {
        return copyBankCard(card, payInfo);
    }

    public static void dismissHandler(Dialog dialog) {
        dismissSafely(dialog);
    }

    public static String getString(Context context, String name) {
        return getStringValue(context, name);
    }

    public static BankCard getPayCard(BankCard card, PayInfo payInfo) {
        return copyBankCard(card, payInfo);
    }

    public static String formatMobile(String mobile) {
        return maskPhone(mobile);
    }

    public static String formatCardNo(String cardNo) {
        return lastFour(cardNo);
    }
}
