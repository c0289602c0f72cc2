package com.zenbevio.secure.util;

/**
 * The UI helpers under the name parts 002, 005, 006, 007 and 008 use: 001 UiHelper, with each
 * member those parts call under another name mapped onto it.
 */
public class CommonUtils extends UiHelper {
    public static void dismissDialog(android.app.Dialog dialog) { dismissSafely(dialog); }
    public static android.graphics.drawable.Drawable getDrawable(android.content.Context context, String name) { return loadDrawable(context, name); }
    public static android.graphics.drawable.Drawable getStoredDrawable(android.content.Context context, String name) { return loadDrawable(context, name); }
    public static String getStoredString(android.content.Context context, String key) { return getStringValue(context, key); }
    public static String cardTail(String cardNo) { return lastFour(cardNo); }
    public static com.zenbevio.secure.model.BankCard fillCard(com.zenbevio.secure.model.BankCard card, com.zenbevio.secure.model.PayInfo payInfo) { return copyBankCard(card, payInfo); }
    public static com.zenbevio.secure.model.BankCard buildPayCard(com.zenbevio.secure.model.BankCard card, com.zenbevio.secure.model.PayInfo payInfo) { return copyBankCard(card, payInfo); }
    public static String formatAmount(String amount) { return amount + com.zenbevio.secure.layout.R.string.ll_rmb_symbol_c; }
    public static String formatMerchant(String merchant) { return merchant == null ? "" : merchant; }
    public static void dismiss(android.app.Dialog dialog) { dismissSafely(dialog); }
    public static android.graphics.drawable.Drawable getDrawableByName(android.content.Context context, String name) { return loadDrawable(context, name); }
    public static String getStringByName(android.content.Context context, String name) { return getStringValue(context, name); }
    public static String maskIdNo(String idNo) { return maskLeadingChar(idNo); }
    public static String maskCardNo(String cardNo) { return maskCardNumber(cardNo); }
    public static int getDimension(android.content.Context context, int dimenId) { return getDimenDpById(context, dimenId); }
    public static int getColorByName(android.content.Context context, String name) { return getColor(context, name); }
    public static com.zenbevio.secure.model.BankCard copyCard(com.zenbevio.secure.model.BankCard card, com.zenbevio.secure.model.PayInfo payInfo) { return copyBankCard(card, payInfo); }
    public static android.graphics.drawable.Drawable getDrawableId(android.content.Context context, int id) { return getDrawableById(context, id); }
    public static android.graphics.drawable.Drawable getDrawableIdByName(android.content.Context context, String name) { return loadDrawable(context, name); }
    public static int dip2px(android.content.Context context, float dp) { return dpToPx(context, dp); }
    public static com.zenbevio.secure.model.BankCard resolveBankCard(com.zenbevio.secure.model.BankCard card, com.zenbevio.secure.model.PayInfo payInfo) { return copyBankCard(card, payInfo); }
    public static void dismissHandler(android.app.Dialog dialog) { dismissSafely(dialog); }
    public static String getString(android.content.Context context, String name) { return getStringValue(context, name); }
    public static com.zenbevio.secure.model.BankCard getPayCard(com.zenbevio.secure.model.BankCard card, com.zenbevio.secure.model.PayInfo payInfo) { return copyBankCard(card, payInfo); }
    public static String formatMobile(String mobile) { return maskPhone(mobile); }
    public static String formatCardNo(String cardNo) { return lastFour(cardNo); }
}
