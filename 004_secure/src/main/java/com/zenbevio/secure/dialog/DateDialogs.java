/*
 * Builds and shows a month-and-year picker dialog and holds the step methods its arrow listener
 * calls. The current month and year live as Integer tags on their text views, written by
 * setMonthText and setYearText; each step method reads the tag, wraps at the range ends and writes
 * text and tag back, so a tag must be set before any arrow is clicked.
 */
package com.zenbevio.secure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.ui.BankIconPairLayout;
import com.zenbevio.secure.ui.GrayButton;
import com.zenbevio.secure.ui.NegativeButtonView;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.Strings;

import java.util.Locale;

public class DateDialogs {

	public static Dialog showDatePicker(final Context context, final int year, final int month, final DateCallback callback) {
		
		final CustomDialog dialog = new CustomDialog(context);
		
		final View bankView = new BankIconPairLayout(context);
		final TextView monthTv = (TextView) bankView.findViewById(ResIds.MONTH_TEXT);
		final TextView yearTv = (TextView) bankView.findViewById(ResIds.YEAR_TEXT);
		setYearText(context, yearTv, year);
		setMonthText(context, monthTv, month);
		final DateArrowListener dateArrowListener = new DateArrowListener(context, monthTv, yearTv);
		bankView.findViewById(ResIds.MONTH_NEXT).setOnClickListener(dateArrowListener);
		bankView.findViewById(ResIds.MONTH_PREVIOUS).setOnClickListener(dateArrowListener);
		bankView.findViewById(ResIds.YEAR_NEXT).setOnClickListener(dateArrowListener);
		bankView.findViewById(ResIds.YEAR_PREVIOUS).setOnClickListener(dateArrowListener);
		// Cancel is added before confirm, so it sits on the left; layoutButtons must follow both
		// calls for either button to appear.
		dialog.addButton(new DismissListener(dialog), Strings.CANCEL, new GrayButton(context));
		dialog.addButton(new DateConfirmListener(callback, yearTv, monthTv, dialog), Strings.CONFIRM, new NegativeButtonView(context));
		dialog.layoutButtons();
		dialog.setMessage(Strings.DATE_TITLE);
		dialog.addCustomView(bankView);
		dialog.show();
		
		return dialog;
	}
	
	static void nextMonth(final Context context, final TextView monthTv){
		final Integer month = (Integer)monthTv.getTag();
		final Integer newMonth;
		// Months wrap both ways: 12 steps forward to 1, and 1 steps back to 12.
		if(month == 12){
			newMonth = 1;
		}else{
			newMonth = month + 1;
		}
		
		setMonthText(context, monthTv, newMonth);
	}
	
	static void previousMonth(final Context context, final TextView monthTv){
		final Integer month = (Integer)monthTv.getTag();
		final Integer newMonth;
		if(month == 1){
			newMonth = 12;
		}else{
			newMonth = month - 1;
		}
		
		setMonthText(context, monthTv, newMonth);
	}
	
	static void nextYear(final Context context, final TextView yearTv){
		final Integer year = (Integer)yearTv.getTag();
		final Integer newYear;
		// Years cycle over 2013 to 2099: forward from 2099 gives 2013, and back from 2013 gives
		// 2099.
		if(year == 2099){
			newYear = 2013;
		}else{
			newYear = year + 1;
		}
		
		setYearText(context, yearTv, newYear);
	}
	
	static void previousYear(final Context context, final TextView yearTv){
		final Integer year = (Integer)yearTv.getTag();
		final Integer newYear;
		if(year == 2013){
			newYear = 2099;
		}else{
			newYear = year - 1;
		}
		
		setYearText(context, yearTv, newYear);
	}
	
	private static void setMonthText(final Context context, final TextView monthTv, final int month){
		monthTv.setText(String.format(Locale.getDefault(), Strings.MONTH_FORMAT, month));
		// The step methods read back the tag, not the formatted text, so both setters write text
		// and tag together.
		monthTv.setTag(Integer.valueOf(month));
	}
	
	private static void setYearText(final Context context, final TextView yearTv, final int year){
		yearTv.setText(year + "");
		yearTv.setTag(Integer.valueOf(year));
	}

}
