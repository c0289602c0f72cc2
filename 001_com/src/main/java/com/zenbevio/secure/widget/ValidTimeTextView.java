/*
 * Validity-date field filled by a month and year picker instead of typing. A click, or gaining
 * focus, opens DateSelectDialog. The chosen value is written back as text through validTimeFormat,
 * with the month argument first and the year second. getYear, getMonth and getValidString read the
 * text back by fixed character positions after blanks are removed. Every text change calls the
 * page's onStop and toggles the soft keyboard.
 */
package com.zenbevio.secure.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.widget.dialog.DateSelectDialog;

import java.util.Calendar;
import java.util.Locale;

public class ValidTimeTextView extends BaseTextView implements View.OnClickListener {
	
	/**
	 * This is read once at construction and never updated. The picker's default and the earliest
	 * allowed month therefore use the time the view was created.
	 */
	private final Calendar cal = Calendar.getInstance();

	/**
	 * 日期年月份选择dialog.
	 */
	private Dialog mDateSelectDialog;

	public ValidTimeTextView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOnFocusChangeListener(new FocusDateSelector());
		addTextChangedListener(new DateInputWatcher());
		setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		selectDate();
	}

	public void selectDate() {
		if (mProxy != null) {
			Context context = mProxy.activity;
			
			// 预防错误重复弹框
			if (mDateSelectDialog != null && mDateSelectDialog.isShowing()) {
				return;
			}

			// Fewer than five non-blank characters counts as no date. The picker then opens at the
			// current year and month; Calendar.MONTH counts from zero, hence the + 1. Otherwise it
			// opens at the parsed year and month.
			final boolean noDate = toStringWithoutBlank().length() < 5;
			final int initYearValue = noDate ? cal.get(Calendar.YEAR) : getYear();
			final int iniMonthValue = noDate ? cal.get(Calendar.MONTH) + 1 : getMonth();
			
			mDateSelectDialog = DateSelectDialog.show(context, initYearValue, iniMonthValue, new DateSelectDialog.SelectListener() {
				@Override
				public void onSelect(int year, int month) {
					setValidTime(year, month);
				}
			});
		}
	}

	/**
	 * 获取年
	 */
	public int getYear() {
		String date = toStringWithoutBlank();
		// Takes the four characters that end just before the last character. For a cleaned text of
		// length 8 that is positions 3 to 6. Non-digits there throw NumberFormatException.
		return Integer.parseInt(date.substring(date.length() - 5, date.length() - 1));
	}

	/**
	 * 获取月
	 */
	public int getMonth() {
		String date = toStringWithoutBlank();
		
		// The text must begin with the two-digit month. monthStr guarantees this for text set by
		// setValidTime.
		return Integer.parseInt(date.substring(0, 2));
	}

	/**
	 * 获取有效期YYMM
	 */
	public String getValidString() {
		final String date = toStringWithoutBlank();
		// Returns the last two digits of the year, at positions length-3 and length-2, followed by
		// the month. For example, year 2027 and month 05 give "2705".
		return date.substring(date.length() - 3, date.length() - 1) + date.substring(0, 2);
	}

	public void setValidTime(int year, int month) {
		String yearString = null;
		String monthString = null;

		monthString = monthStr(month);
		yearString = "" + year;

		// The year and the padded month join into one number to compare. For example, 2024 and
		// March become 202403. A picked 202312 against a current 202403 is smaller, so the current
		// month and year are written instead.
		String currentMonth = monthStr(cal.get(Calendar.MONTH) + 1);
		String currentYear = "" + cal.get(Calendar.YEAR);
		String currentYYMM = currentYear + currentMonth;
		int detectCurrentYYMM = Integer.parseInt(yearString + monthString);
		int targetYYMM = Integer.parseInt(currentYYMM);
		if (detectCurrentYYMM < targetYYMM) {
			monthString = currentMonth;
			yearString = currentYear;
		}

		setText(String.format(Locale.getDefault(), ResourceIds.StringRes.validTimeFormat, monthString, yearString));
	}

	public String monthStr(int month) {
		// Pads one-digit months so the YYYYMM number and the fixed-position reads line up. For
		// example, 3 gives "03" and 11 gives "11".
		return month < 10 ? "0" + month : "" + month;
	}

	/**
	 * 焦点
	 */
	private class FocusDateSelector implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View view, boolean flag) {
			// Runs only when gaining focus.
			if (flag) {
				selectDate();
			}
		}

	}

	private class DateInputWatcher extends SimpleTextWatcher {

		@Override
		public void afterTextChanged(Editable editable) {
			if (mProxy != null) {
				// This runs after every text change, including the one that setValidTime makes
				// after a pick.
				mProxy.onStop();
				InputMethodManager inputMethodManager = (InputMethodManager) mProxy.activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Toggles the keyboard back up for the field that onStop focused.
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
}
