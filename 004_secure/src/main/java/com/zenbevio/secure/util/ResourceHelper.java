package com.zenbevio.secure.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.zenbevio.secure.support.FuncUtils;

/**
 * The UI helpers under the name part 004 uses: 001 UiHelper, with each member 004 calls under
 * another name mapped onto it (the dimens are ids of the 009 layout.R dimen tables, see ui.FormDimens).
 */
public class ResourceHelper extends UiHelper {
	public static void dismissDialog(Dialog dialog) {
		dismissSafely(dialog);
	}

	public static void dismiss(Dialog dialog) {
		dismissSafely(dialog);
	}

	public static void setupDialog(Dialog dialog) {
		styleDialog(dialog);
	}

	public static void applyDialogStyle(Dialog dialog) {
		styleDialog(dialog);
	}

	public static String getString(Context context, String key) {
		return getStringValue(context, key);
	}

	public static String stringByName(Context context, String key) {
		return getStringValue(context, key);
	}

	public static int colorByName(Context context, String key) {
		return getColor(context, key);
	}

	public static Drawable getDrawable(Context context, int id) {
		return getDrawableById(context, id);
	}

	public static Drawable drawable(Context context, int id) {
		return getDrawableById(context, id);
	}

	public static Drawable drawableByCode(Context context, int id) {
		return getDrawableById(context, id);
	}

	public static Drawable getResourceId(Context context, int id) {
		return getDrawableById(context, id);
	}

	public static Drawable getIcon(Context context, int id) {
		return getDrawableById(context, id);
	}

	public static Drawable getDrawable(Context context, String name) {
		return loadDrawable(context, name);
	}

	public static Drawable drawableByName(Context context, String name) {
		return loadDrawable(context, name);
	}

	public static Drawable getDrawableByName(Context context, String name) {
		return loadDrawable(context, name);
	}

	public static Drawable getNamedDrawable(Context context, String name) {
		return loadDrawable(context, name);
	}

	/** The id of a drawable resource of the package by its name, 0 where it has none. */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int dp2px(Context context, int dp) {
		return dpToPx(context, dp);
	}

	public static int dp(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dpToScaledPx(Context context, int dimenId) {
		return getDimenDpById(context, dimenId);
	}

	public static int dimenRes(Context context, int dimenId) {
		return getDimenDpById(context, dimenId);
	}

	public static int dimenToPx(Context context, int dimenId) {
		return getDimenDpById(context, dimenId);
	}

	public static int scaledSize(Context context, int dimenId) {
		return getDimenDpById(context, dimenId);
	}

	public static float sp(Context context, int dimenId) {
		return getDimenFromTable(context, dimenId);
	}

	public static int dimenPxByName(Context context, String key) {
		return getDimensionPx(context, key);
	}

	public static float dimenByName(Context context, String key) {
		return getIntValue(context, key);
	}

	public static ColorStateList buttonTextColor(Context context) {
		return getButtonTextColor(context);
	}

	public static ColorStateList defaultTextColor(Context context) {
		return getButtonTextColor(context);
	}

	public static ColorStateList stateColorList(int c1, int c2, int c3, int c4, int c5, int c6) {
		return buildSixStateColorList(c1, c2, c3, c4, c5, c6);
	}

	public static ColorStateList selectedColorList(int checked, int normal) {
		return buildTwoStateColorList(checked, normal);
	}

	public static String formatCardNo(String cardNo) {
		return lastFour(cardNo);
	}

	public static String maskCardNo(String cardNo) {
		return lastFour(cardNo);
	}

	public static String formatPhone(String phone) {
		return maskPhone(phone);
	}

	public static String maskIdNo(String idNo) {
		return maskLeadingChar(idNo);
	}

	public static String formatIdNumber(String idNo) {
		return FuncUtils.formatIDCardNumber(idNo);
	}

	public static String formatCardNumber(String cardNo) {
		return FuncUtils.formatBankCardNo(cardNo);
	}
}
