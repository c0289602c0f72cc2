/*
 * Static helpers for the payment screens. They mask phone, name and card numbers for display and
 * resolve dimensions, ints, colors and strings, where an assets file CustomConfig.properties
 * overrides built-in tables chosen by screen width and orientation. They also build drawables in
 * code from numeric ids or PNG assets, along with color state lists and dialog helpers, and copy
 * bank card data for a pay request. The config is loaded once into a static Properties field that
 * every lookup reads, so the Context passed on the first lookup decides what gets loaded.
 */
package com.zenbevio.secure.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.resources.defaults.ColorTable;
import com.zenbevio.secure.resources.defaults.DimenLandTable;
import com.zenbevio.secure.resources.defaults.DimenLargePortTable;
import com.zenbevio.secure.resources.defaults.DimenPortTable;
import com.zenbevio.secure.resources.defaults.IntTable;
import com.zenbevio.secure.resources.defaults.StringTable;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class UiHelper {
	/**
	 * Lazily filled by getCustomConfig and kept for the life of the process; it is empty, not
	 * null, after a failed load.
	 */
	private static Properties customConfig;

	/**
	 * Also treats the literal text "null" in any letter case as empty, which is the form a JSON
	 * null takes after optString.
	 */
	public static boolean isEmpty(String string) {
		return string == null || string.length() == 0
				|| string.equalsIgnoreCase("NULL");
	}

	public static boolean isNotEmpty(String string) {
		return !isEmpty(string);
	}

	// 手机号处理
	public static String maskPhone(String phone) {
		// Keeps the first three and everything from index 7: "13812345678" becomes "138****5678".
		// A shorter number is returned as is, and null throws.
		if (phone.length() >= 11) {
			return phone.substring(0, 3) + "****" + phone.substring(7);
		}

		return phone;
	}

	// 卡号后4位
	public static String lastFour(String cardNo) {
		// Null, "" and "null" are returned unchanged rather than converted.
		if (isEmpty(cardNo)) {
			return cardNo;
		}

		// "6222021234567890" gives "7890". Four characters or fewer come back whole.
		if (cardNo.length() > 4) {
			return cardNo.substring(cardNo.length() - 4, cardNo.length());
		} else {
			return cardNo;
		}
	}

	// 名字处理
	public static String maskName(String name) {
		if (isEmpty(name)) {
			return "";
		}
		// Always puts 16 stars between the first and last character whatever the length, so
		// "Alice" gives "A****************e". A one-character name shows that character on both
		// sides.
		return name.subSequence(0, 1) + "****************"
				+ name.substring(name.length() - 1);
	}

	// 银行卡号*
	public static String maskCardNumber(String cardNumber) {
		if (isEmpty(cardNumber)) {
			return "";
		}

		StringBuffer buffer = new StringBuffer();
		// Keeps the first six and last four digits with one star for each hidden digit: 16 digits
		// give "622202******7890". Ten digits or fewer yield an empty string.
		if (cardNumber.length() > 10) {
			buffer.append(cardNumber.subSequence(0, 6));
			for (int i = 0; i < cardNumber.length() - 10; i++) {
				buffer.append("*");
			}
			buffer.append(cardNumber.subSequence(
					cardNumber.length() - 4, cardNumber.length()));
		}
		return buffer.toString();
	}

	// 首字符用*遮盖
	public static String maskLeadingChar(String str) {
		if (isEmpty(str))
			return "";
		if (str.length() < 1)
			return "";
		// Trimming happens before masking, so " abc " gives "*bc". A string of only spaces gives
		// "".
		String s = str.trim();
		if (s.length() < 1)
			return "";
		s = "*" + s.substring(1);
		return s;
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to nearest for positive values: 6.7 dp at density
		// 2.0 is 13.4 + 0.5, which gives 13 px.
		return (int) (dp
				* context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getDimenFromTable(Context context, int dimenId) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width in dp (float division). 1080 px at density 3.0 is 360, so it uses the phone
		// tables, and 1600 px at 2.0 is 800, so it uses the large tables. Landscape uses the same
		// table in both size classes.
		float dpi = dm.widthPixels / dm.density;
		if (dpi > 600) {
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				return DimenLargePortTable.getInstance().values.get(dimenId);
			} else {
				return DimenLandTable.getInstance().values.get(dimenId);
			}
		} else {
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				return DimenPortTable.getInstance().values.get(dimenId);
			} else {
				return DimenLandTable.getInstance().values.get(dimenId);
			}
		}
	}

	public static int getDimensionPx(Context context, String key) {
		// A config value is read as a float in dp, and a table value as an integer in dp. Both are
		// turned into pixels, so "12.5" at density 2.0 becomes 25 px.
		if (getCustomConfig(context).get(key) != null) {
			return dpToPx(context, Float.parseFloat(getCustomConfig(context)
					.get(key).toString()));
		}
		return dpToPx(context, (float) ((Integer) IntTable.getInstance().values.get(key)).intValue());
	}

	public static int getIntValue(Context context, String key) {
		// The config value must be an integer literal; "12.5" here throws NumberFormatException.
		// The number is returned without any density conversion.
		if (getCustomConfig(context).get(key) != null) {
			return Integer.valueOf(getCustomConfig(context).get(key).toString())
					.intValue();
		}
		return ((Integer) IntTable.getInstance().values.get(key)).intValue();
	}

	public static int getIntOrDefault(Context context, String key, int defId) {
		if (getCustomConfig(context).get(key) != null) {
			return Integer.valueOf(getCustomConfig(context).get(key).toString())
					.intValue();
		}
		// Unlike getDimensionPx, the table value is returned as stored, with no dp-to-px step.
		return getDimenFromTable(context, defId);
	}

	public static int getDimenDpById(Context context, int dimenId) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float dpi = dm.widthPixels / dm.density;
		// Ignores orientation and always reads the portrait tables, then converts the stored dp
		// value to pixels.
		if (dpi > 600) {
			return dpToPx(context, (float) DimenLargePortTable.getInstance().values.get(dimenId));
		} else
			return dpToPx(context, (float) DimenPortTable.getInstance().values.get(dimenId));
	}

	public static Drawable getDrawableById(Context context, int drawableId) {
		// Each call builds new drawable objects, so callers do not share state between views. An
		// id outside 300100–300118 returns null.
		switch (drawableId) {
		case 300100:

			GradientDrawable gdEditText_normal = new GradientDrawable();
			gdEditText_normal.setShape(GradientDrawable.RECTANGLE);
			// Stroke widths here are raw pixels, not dp.
			gdEditText_normal.setStroke(1, Color.parseColor("#d7d7d7"));
			gdEditText_normal.setColor(Color.parseColor("#ffffff"));
			return gdEditText_normal;
		case 300101:

			GradientDrawable gdEditText_focus = new GradientDrawable();
			gdEditText_focus.setShape(GradientDrawable.RECTANGLE);
			gdEditText_focus.setStroke(2,
					getColor(context, "ll_edittext_stroke"));
			gdEditText_focus.setColor(Color.parseColor("#ffffff"));
			return gdEditText_focus;
		case 300102:

			// Built from cases 300100 and 300101 by recursion, so those two cases must keep
			// producing the normal and focused shapes.
			StateListDrawable sdEditText_selector = new StateListDrawable();
			Drawable normalDrawable = getDrawableById(context,
					300100);
			Drawable focusDrawable = getDrawableById(context,
					300101);
			// A StateListDrawable uses the first entry whose states all match, so the focused
			// entries must come before the plain enabled one, and the empty catch-all must stay
			// last.
			sdEditText_selector.addState(new int[] {
					android.R.attr.state_enabled, android.R.attr.state_focused },
					focusDrawable);
			sdEditText_selector.addState(new int[] { android.R.attr.state_enabled },
					normalDrawable);
			sdEditText_selector.addState(new int[] { android.R.attr.state_focused },
					focusDrawable);
			sdEditText_selector.addState(new int[] {}, normalDrawable);
			return sdEditText_selector;
		case 300103:
			StateListDrawable sdEditText_selector_short = new StateListDrawable();
			GradientDrawable gdEditText_selector_short_normal = new GradientDrawable();
			gdEditText_selector_short_normal.setShape(GradientDrawable.RECTANGLE);
			gdEditText_selector_short_normal.setColor(getColor(context,
					"ll_button_normal"));

			GradientDrawable gdEditText_selector_short_bright = new GradientDrawable();
			gdEditText_selector_short_bright.setShape(GradientDrawable.RECTANGLE);
			gdEditText_selector_short_bright.setColor(getColor(context,
					"ll_button_bright"));

			GradientDrawable gdEditText_selector_short_bright_press = new GradientDrawable();
			gdEditText_selector_short_bright_press.setShape(GradientDrawable.RECTANGLE);
			gdEditText_selector_short_bright_press.setColor(getColor(context,
					"ll_button_bright_press"));

			// A negative attribute means "not in that state". An enabled, unpressed view gets the
			// bright color, a pressed enabled one gets the press color, and a disabled one falls
			// to the normal color.
			sdEditText_selector_short.addState(new int[] {
					android.R.attr.state_enabled, -android.R.attr.state_pressed },
					gdEditText_selector_short_bright);
			sdEditText_selector_short.addState(new int[] {
					android.R.attr.state_pressed, android.R.attr.state_enabled },
					gdEditText_selector_short_bright_press);
			sdEditText_selector_short.addState(new int[] {},
					gdEditText_selector_short_normal);
			return sdEditText_selector_short;
		case 300104:
			StateListDrawable sdButton_selector_short_info = new StateListDrawable();
			Drawable gd_info_normal = loadDrawable(context,
					"ll_info_normal");
			Drawable gd_info_bright = loadDrawable(context,
					"ll_info_bright");
			sdButton_selector_short_info.addState(new int[] {
					android.R.attr.state_pressed, android.R.attr.state_enabled },
					gd_info_bright);
			sdButton_selector_short_info.addState(new int[] {}, gd_info_normal);
			return sdButton_selector_short_info;
		case 300105:
			StateListDrawable sdButton_selector_choose = new StateListDrawable();
			Drawable gd_choose_normal = loadDrawable(context,
					"ll_choose_normal");
			Drawable gd_choose_pressed = loadDrawable(context,
					"ll_choose_pressed");
			sdButton_selector_choose.addState(new int[] {
					android.R.attr.state_pressed, android.R.attr.state_enabled },
					gd_choose_pressed);
			sdButton_selector_choose.addState(new int[] {},
					gd_choose_normal);
			return sdButton_selector_choose;
		case 300106:
			StateListDrawable sdQuickPayEdit_normal = new StateListDrawable();
			GradientDrawable gdQuickPayEdit_normal = new GradientDrawable();
			gdQuickPayEdit_normal.setShape(GradientDrawable.RECTANGLE);
			gdQuickPayEdit_normal.setColor(Color.parseColor("#FFCCCCCC"));

			GradientDrawable gdQuickPayEdit_bright = new GradientDrawable();
			gdQuickPayEdit_bright.setShape(GradientDrawable.RECTANGLE);
			gdQuickPayEdit_bright.setColor(Color.parseColor("#FFFFFF"));

			GradientDrawable gdQuickPayEdit_focus = new GradientDrawable();
			gdQuickPayEdit_focus.setShape(GradientDrawable.RECTANGLE);
			gdQuickPayEdit_focus.setColor(Color.parseColor("#FFeff1f3"));

			// Enabled and pressed gives the light grey-blue fill, enabled alone gives white, and a
			// disabled view gets the grey fill.
			sdQuickPayEdit_normal.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_pressed }, gdQuickPayEdit_focus);
			sdQuickPayEdit_normal.addState(new int[] { android.R.attr.state_enabled },
					gdQuickPayEdit_bright);
			sdQuickPayEdit_normal.addState(new int[] {}, gdQuickPayEdit_normal);
			return sdQuickPayEdit_normal;

		case 300107:
			GradientDrawable gdDialog_shape = new GradientDrawable();
			gdDialog_shape.setShape(GradientDrawable.RECTANGLE);
			gdDialog_shape.setStroke(1, Color.parseColor("#d7d7d7"));
			gdDialog_shape.setColor(getColor(context, "ll_dialog_bg_color"));
			return gdDialog_shape;
		case 300108:

			StateListDrawable sdBankSelect_selector_divider = new StateListDrawable();
			GradientDrawable gdBankSelect_selector_divider_select_top = new GradientDrawable();
			gdBankSelect_selector_divider_select_top.setShape(GradientDrawable.RECTANGLE);
			gdBankSelect_selector_divider_select_top
					.setColor(getColor(context,
							"ll_bankselect_divider_select"));
			GradientDrawable gdBankSelect_selector_divider_select_bottom = new GradientDrawable();
			gdBankSelect_selector_divider_select_bottom
					.setShape(GradientDrawable.RECTANGLE);
			gdBankSelect_selector_divider_select_bottom.setColor(Color.parseColor("#FFFFFF"));

			LayerDrawable ldSelected = new LayerDrawable(new GradientDrawable[] {
					gdBankSelect_selector_divider_select_top,
					gdBankSelect_selector_divider_select_bottom });
			// The white layer stops 2 px above the bottom, so a 2 px strip of the top layer's
			// color shows as the divider when the item is checked.
			ldSelected.setLayerInset(1, 0, 0, 0, 2);

			GradientDrawable gdBankSelect_selector_divider_nomal_top = new GradientDrawable();
			gdBankSelect_selector_divider_nomal_top.setShape(GradientDrawable.RECTANGLE);
			gdBankSelect_selector_divider_nomal_top
					.setColor(getColor(context,
							"ll_bankselect_divider_normal"));
			GradientDrawable gdBankSelect_selector_divider_nomal_bottom = new GradientDrawable();
			gdBankSelect_selector_divider_nomal_bottom
					.setShape(GradientDrawable.RECTANGLE);
			gdBankSelect_selector_divider_nomal_bottom.setColor(Color.parseColor("#FFFFFF"));

			LayerDrawable ldNormal = new LayerDrawable(new GradientDrawable[] {
					gdBankSelect_selector_divider_nomal_top,
					gdBankSelect_selector_divider_nomal_bottom });
			ldNormal.setLayerInset(1, 0, 0, 0, 2);
			// This second call replaces the inset set on the line above, so the unchecked divider
			// strip is 1 px.
			ldNormal.setLayerInset(1, 0, 0, 0, 1);

			sdBankSelect_selector_divider.addState(new int[] { android.R.attr.state_checked },
					ldSelected);
			sdBankSelect_selector_divider.addState(new int[] {}, ldNormal);

			return sdBankSelect_selector_divider;

		case 300109:
			GradientDrawable gdDivide_line_stroke = new GradientDrawable();
			gdDivide_line_stroke.setShape(GradientDrawable.RECTANGLE);
			gdDivide_line_stroke.setStroke(1, Color.parseColor("#d8dee7"));
			gdDivide_line_stroke.setColor(Color.parseColor("#F2F5F7"));
			gdDivide_line_stroke
					.setCornerRadius(dpToPx(context, (float) (6.7)));
			return gdDivide_line_stroke;
		case 300110:
			StateListDrawable sdButton_pay_plus = new StateListDrawable();
			Drawable normalPlus = loadDrawable(context, "ll_pay_plus_normal");
			Drawable pressedPlus = loadDrawable(context, "ll_pay_plus_pressed");
			sdButton_pay_plus.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, pressedPlus);
			sdButton_pay_plus.addState(new int[] {}, normalPlus);
			return sdButton_pay_plus;
		case 300111:
			StateListDrawable sdButton_pay_reduce = new StateListDrawable();
			Drawable normalReduce = loadDrawable(context, "ll_pay_reduce_normal");
			Drawable pressedReduce = loadDrawable(context, "ll_pay_reduce_pressed");
			sdButton_pay_reduce.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, pressedReduce);
			sdButton_pay_reduce.addState(new int[] {}, normalReduce);
			return sdButton_pay_reduce;
		case 300112:
			GradientDrawable gdClearItemLayer_bg = new GradientDrawable();
			gdClearItemLayer_bg.setShape(GradientDrawable.RECTANGLE);
			gdClearItemLayer_bg.setStroke(1, Color.parseColor("#d8dee7"));
			gdClearItemLayer_bg.setColor(Color.parseColor("#FFFFFFFF"));
			return gdClearItemLayer_bg;
		case 300113:
			GradientDrawable gdVoiceCodeLayer_bg = new GradientDrawable();
			gdVoiceCodeLayer_bg.setShape(GradientDrawable.RECTANGLE);
			// The corner radius is given in dp and converted to pixels, while the colour's leading
			// 78 byte is a partial alpha.
			gdVoiceCodeLayer_bg.setCornerRadius(dpToPx(context, 12));
			gdVoiceCodeLayer_bg.setColor(Color.parseColor("#78000000"));
			return gdVoiceCodeLayer_bg;
		case 300114:
			StateListDrawable sdMore_selector = new StateListDrawable();
			Drawable more_normal = loadDrawable(context, "ll_icon_more_normal");
			Drawable more_pressed = loadDrawable(context, "ll_icon_more_pressed");
			sdMore_selector.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, more_pressed);
			sdMore_selector.addState(new int[] {}, more_normal);
			return sdMore_selector;
		case 300115:
			StateListDrawable sdClearButton_selector = new StateListDrawable();
			Drawable clear_normal = loadDrawable(context, "ll_clear_normal");
			Drawable clear_pressed = loadDrawable(context, "ll_clear_pressed");
			sdClearButton_selector.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, clear_pressed);
			sdClearButton_selector.addState(new int[] {}, clear_normal);
			return sdClearButton_selector;
		case 300116:
			StateListDrawable sdPhoneButton_selector = new StateListDrawable();
			Drawable call_normal = loadDrawable(context, "ll_call_normal");
			Drawable call_pressed = loadDrawable(context, "ll_call_pressed");
			sdPhoneButton_selector.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, call_pressed);
			sdPhoneButton_selector.addState(new int[] {}, call_normal);
			return sdPhoneButton_selector;
		case 300117:
			GradientDrawable gdPhoneEdit_normal = new GradientDrawable();
			gdPhoneEdit_normal.setShape(GradientDrawable.RECTANGLE);
			gdPhoneEdit_normal.setStroke(2, Color.parseColor("#d7d7d7"));
			gdPhoneEdit_normal.setColor(Color.parseColor("#ffffff"));
			return gdPhoneEdit_normal;
		case 300118:
			StateListDrawable sdButton_selector_close = new StateListDrawable();
			Drawable gdbtn_close_normal = loadDrawable(context,
					"ll_closed_normal");
			Drawable gdbtn_close_pressed = loadDrawable(context,
					"ll_closed_pressed");
			sdButton_selector_close.addState(new int[] {
					android.R.attr.state_pressed, android.R.attr.state_enabled },
					gdbtn_close_pressed);
			sdButton_selector_close.addState(new int[] {}, gdbtn_close_normal);
			return sdButton_selector_close;
		default:
			return null;
		}
	}

	/**
	 * Opens "<fileName>.png" from assets. Marking the TypedValue as high density makes the
	 * framework treat the image as an hdpi resource and scale it to the screen's density. A
	 * missing asset is printed and null is returned.
	 */
	@SuppressWarnings("deprecation")
	public static Drawable loadDrawable(Context context, String fileName) {
		AssetManager am = context.getResources().getAssets();
		InputStream is;
		Drawable drawable = null;
		try {
			is = am.open(fileName + ".png");
			BitmapFactory.Options options = new BitmapFactory.Options();
			TypedValue value = new TypedValue();
			value.density = DisplayMetrics.DENSITY_HIGH;
			// On HTC devices below Honeycomb the image is decoded into a BitmapDrawable with no
			// source-density hint, so the hdpi scaling above does not apply there.
			if ("HTC".equals(Build.MANUFACTURER)
					&& Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				drawable = new BitmapDrawable(context.getResources(),
						BitmapFactory.decodeStream(is, null, options));
			} else {
				drawable = Drawable.createFromResourceStream(
						context.getResources(), value, is, null, options);
			}
			// The stream is closed only after decoding, because both decode paths read from it.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return drawable;
	}

	/**
	 * A config entry wins over ColorTable. Either value must be a color string that
	 * Color.parseColor accepts, such as "#ffffff", or it throws IllegalArgumentException.
	 */
	public static int getColor(Context context, String key) {
		if (getCustomConfig(context).get(key) != null) {
			return Color.parseColor((String) getCustomConfig(context).get(key));
		}
		return Color.parseColor((String) ColorTable.getInstance().values.get(key));
	}

	public static int getColorOrDefault(Context context, String key,
			String defColor) {
		// Order of precedence: config entry, then the caller's defColor when it is not null, then
		// ColorTable.
		if (getCustomConfig(context).get(key) != null) {
			return Color.parseColor((String) getCustomConfig(context).get(key));
		}
		if (null != defColor) {
			return Color.parseColor(defColor);
		}
		return Color.parseColor((String) ColorTable.getInstance().values.get(key));
	}

	public static String getStringValue(Context context, String key) {
		if (getCustomConfig(context).get(key) != null) {
			String temp = (String) getCustomConfig(context).get(key);
			try {
				// Properties.load reads the file as ISO-8859-1, so re-encoding with that charset
				// and decoding as UTF-8 recovers non-Latin text that was saved as UTF-8. If this
				// fails, the table value is returned instead.
				return new String(temp.getBytes("ISO-8859-1"), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return (String) StringTable.getInstance().values.get(key);
	}

	/**
	 * Synchronized so only one thread creates and loads the Properties. The field is set before
	 * loading, so if the asset is missing the empty object stays cached and is never reloaded;
	 * every lookup then uses the built-in tables.
	 */
	public static synchronized Properties getCustomConfig(Context context) {
		if (null == customConfig) {
			customConfig = new Properties();
			try {
				InputStream in = context.getAssets().open(
						"CustomConfig.properties");
				customConfig.load(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return customConfig;
	}

	/**
	 * Same asset naming and hdpi density hint as loadDrawable; decodeResourceStream scales the
	 * bitmap to the screen density. A missing asset yields null.
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap loadBitmap(Context context, String fileName) {
		AssetManager am = context.getResources().getAssets();
		InputStream is;
		Bitmap bitmap = null;

		try {
			is = am.open(fileName + ".png");
			BitmapFactory.Options options = new BitmapFactory.Options();
			TypedValue value = new TypedValue();
			value.density = DisplayMetrics.DENSITY_HIGH;
			bitmap = BitmapFactory.decodeResourceStream(
					context.getResources(), value, is, null, options);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	public static ColorStateList getButtonTextColor(Context context) {

		// Every slot uses the normal text color except the disabled slot.
		return buildSixStateColorList(
				getColor(context, "ll_button_text_normal"),
				getColor(context, "ll_button_text_normal"),
				getColor(context, "ll_button_text_normal"),
				getColor(context, "ll_button_text_normal"),
				getColor(context, "ll_button_text_disable"),
				getColor(context, "ll_button_text_normal"));
	}

	/**
	 * 状态顺序不能乱，不然只会有沉下去的颜色
	 */
	public static ColorStateList buildSixStateColorList(int pressColor,
			int pressEdColor, int focusedColor, int focusedEdColor,
			int disableColor, int normalColor) {
		int[] colors = new int[] { pressColor, pressEdColor, focusedColor,
				focusedEdColor, disableColor, normalColor };

		// Which color a disabled view gets depends on the later entries: if it is focused it
		// matches states[3], if its window has focus it matches states[4] and gets disableColor,
		// and otherwise it falls to states[5]. Any enabled view stops at states[0] to states[2].
		int[][] states = new int[6][];
		states[0] = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }; // pressed
		states[1] = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }; // enabled & focused
		states[2] = new int[] { android.R.attr.state_enabled }; // enabled
		states[3] = new int[] { android.R.attr.state_focused }; // focused
		states[4] = new int[] { android.R.attr.state_window_focused }; // window focused
		states[5] = new int[] {}; // default
		ColorStateList colorList = new ColorStateList(states, colors);
		return colorList;
	}

	/**
	 * The first color applies to a checked view and the second to all others; the empty default
	 * set must stay last.
	 */
	public static ColorStateList buildTwoStateColorList(int checkedColor,
			int normalColor) {
		int[] colors = new int[] { checkedColor, normalColor };

		int[][] states = new int[2][];
		states[0] = new int[] { android.R.attr.state_checked }; // checked
		states[1] = new int[] {}; // default
		ColorStateList colorList = new ColorStateList(states, colors);
		return colorList;
	}

	public static void styleDialog(Dialog dialog) {
		// Android requires window features to be requested before the dialog's content is added,
		// so call this before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A fully transparent background lets the dialog's own layout draw its frame and corners.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// The attributes object is changed in place; 0.47 sets how dark the area behind the dialog
		// becomes.
		dialog.getWindow().getAttributes().dimAmount = 0.47f;
	}

	/**
	 * Null is a no-op, and any exception the dialog throws, for example when its window is already
	 * gone, is swallowed. The same pattern is used for hide and show.
	 */
	public static void dismissSafely(Dialog dialog) {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	public static void hideSafely(Dialog dialog) {
		try {
			if (dialog != null) {
				dialog.hide();
			}
		} catch (Exception e) {

		}
	}

	public static void showSafely(Dialog dialog) {
		try {
			if (dialog != null) {
				dialog.show();
			}
		} catch (Exception e) {
		}
	}

	public static boolean isSpecialDevice() {
		// Manufacturer names are matched exactly and case-sensitively. Any device at API 19
		// (KitKat) or above also counts, whatever its maker.
		if ("Meizu".equals(Build.MANUFACTURER)) {
			return true;
		}
		if ("LENOVO".equals(Build.MANUFACTURER)) {
			return true;
		}
		if ("Xiaomi".equals(Build.MANUFACTURER)) {
			return true;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return true;
		}

		return false;
	}

	public static void showToast(Context context, CharSequence text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		// Centers the toast on screen instead of using the default bottom position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Builds a new card rather than changing the original. Six fields are copied as they are, and
	 * the name and ID number follow the rules below. Returns null if either argument is null.
	 */
	public static BankCard copyBankCard(BankCard origin, PayInfo payInfo) {
		if(null == origin || null == payInfo) {
			return null;
		}
		BankCard unionBankCard = new BankCard();
		unionBankCard.agreementno = origin.agreementno;
		unionBankCard.bankcode = origin.bankcode;
		unionBankCard.cardtype = origin.cardtype;
		unionBankCard.cvv2 = origin.cvv2;
		unionBankCard.validate = origin.validate;
		unionBankCard.bind_mob = origin.bind_mob;
		// A missing name, or one containing '*' as the mask helpers above produce, is replaced by
		// the pay request's name, but only if that name has no '*'. Otherwise acctname keeps its
		// default.
		if (isEmpty(origin.acctname)
				|| origin.acctname.indexOf("*") >= 0) {
			PayRequest payRequest = payInfo.getPayRequest();
			if(null != payRequest && payRequest.acct_name.indexOf("*") < 0) {
				unionBankCard.acctname = payInfo.getPayRequest().acct_name;
			}
		} else {
			unionBankCard.acctname = origin.acctname;
		}
		// The ID number comes only from the pay request, and only when IdCardUtils accepts it.
		if (null != payInfo.getPayRequest()
				&& IdCardUtils.isValid(payInfo.getPayRequest().id_no)) {
			unionBankCard.idCard = payInfo.getPayRequest().id_no;
		}
		return unionBankCard;
	}
	
	/**
	 * Returns the length of the longest element. A null or empty list gives 0, and ["abc", "de"]
	 * gives 3. Elements are assumed to be Strings.
	 */
	public static int maxLength(List list) {
		int max = 0;
		if(null != list) {
			for(String one : (List<String>)list) {
				if(one.length() > max) {
					max = one.length();
				}
			}
		}
		return max;
	}
	
	/**
	 * URL-encodes every value of the given JSONObject in place and also copies the encoded text
	 * into a new map. Calling it twice on the same object encodes the values twice. A null
	 * argument gives an empty map.
	 */
	public static Map jsonToUrlEncodedMap(JSONObject json) {
		Map map = new HashMap<String, String>();
		if(null == json || null == map) {
			return map;
		}
		Iterator iterator = json.keys();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			try {
				// Values become text first through optString and are then encoded as UTF-8, so "a
				// b&c" becomes "a+b%26c".
				json.put(key, URLEncoder.encode(json.optString(key, ""), "utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reads the value back from the JSONObject, so if encoding failed the map gets the
			// value unencoded.
			map.put(key, json.optString(key, ""));
		}
		return map;
	}
}
