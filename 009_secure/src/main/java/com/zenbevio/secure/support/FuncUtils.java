package com.zenbevio.secure.support;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.util.UiHelper;

/**
 * 工具方法: 001 util.UiHelper 的同一组方法, 以本包使用的名字调用.
 */
public class FuncUtils {

	public static boolean isNull(String str) {
		return UiHelper.isEmpty(str);
	}

	public static int dip2px(Context context, float dpValue) {
		return UiHelper.dpToPx(context, dpValue);
	}

	public static int getDimenSize(Context context, int dimenId) {
		return UiHelper.getDimenFromTable(context, dimenId);
	}

	public static int getDimenSizePix(Context context, int dimenId) {
		return UiHelper.getDimenDpById(context, dimenId);
	}

	public static Drawable getDrawable(Context context, int drawableId) {
		return UiHelper.getDrawableById(context, drawableId);
	}

	public static Drawable getDrawableFromAssets(Context context, String fileName) {
		return UiHelper.loadDrawable(context, fileName);
	}

	public static int getCustomColor(Context context, String key) {
		return UiHelper.getColor(context, key);
	}

	public static String getCustomStr(Context context, String key) {
		return UiHelper.getStringValue(context, key);
	}

	public static ColorStateList getCustomButtonTextColor(Context context) {
		return UiHelper.getButtonTextColor(context);
	}

	public static ColorStateList createColorStateList(int pressColor, int pressEdColor, int focusedColor, int focusedEdColor, int disableColor, int normalColor) {
		return UiHelper.buildSixStateColorList(pressColor, pressEdColor, focusedColor, focusedEdColor, disableColor, normalColor);
	}

	public static ColorStateList create2ColorStateList(int checkedColor, int normalColor) {
		return UiHelper.buildTwoStateColorList(checkedColor, normalColor);
	}

	public static void setSDKDialogTheme(Dialog dialog) {
		UiHelper.styleDialog(dialog);
	}

	public static void dismissDialog(Dialog dialog) {
		UiHelper.dismissSafely(dialog);
	}

	public static void showToastCenter(Context context, CharSequence text, int duration) {
		UiHelper.showToast(context, text, duration);
	}

	public static BankCard protoclPayCover(BankCard bankCard, PayInfo payInfo) {
		return UiHelper.copyBankCard(bankCard, payInfo);
	}

	public static String getShortCardNo(String cardNo) {
		return UiHelper.lastFour(cardNo);
	}

	public static String formatPhoneNumber2Short(String phone) {
		return UiHelper.maskPhone(phone);
	}

	public static String formateUserFirstName(String name) {
		return UiHelper.maskLeadingChar(name);
	}

	public static String formatIDCardNumber(String idNo) {
		return UiHelper.maskName(idNo);
	}

	public static String formatBankCardNo(String cardNo) {
		return UiHelper.maskCardNumber(cardNo);
	}

	public static boolean registerSmsContentObserver() {
		return UiHelper.isSpecialDevice();
	}
}
