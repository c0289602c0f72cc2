/*
 * Builds and shows a month/year picker whose two text views keep their current values as Integer
 * tags. The plus and minus buttons step the month within 1–12 and the year within 2013–2099,
 * wrapping at either end. OK passes the tag values to the listener and closes; Cancel just closes.
 * The shown Dialog is returned so callers can check isShowing.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.layout.ButtonBright;
import com.zenbevio.secure.layout.ButtonGray;
import com.zenbevio.secure.layout.DateSelectDialogLayout;
import com.zenbevio.secure.layout.R;

import java.util.Locale;

public class DateSelectDialog {
	public static Dialog show(final Context context, int year, int month, final SelectListener listener){
		final BaseDialog dialog = new BaseDialog(context);
		View layout = new DateSelectDialogLayout(context);
		final TextView monthText = (TextView)layout.findViewById(R.id.ll_date_month_text);
		final TextView yearText = (TextView)layout.findViewById(R.id.ll_date_year_text);

		// Tags must be set before any button is pressed, because every handler casts getTag
		// straight to Integer.
		DateSelectDialog.setYear(context,yearText, year);
		DateSelectDialog.setMonth(context,monthText, month);

		View.OnClickListener click = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				int id = v.getId();
				if (id == R.id.ll_date_month_plus) {
					DateSelectDialog.setMonthPlus(context,monthText);
				} else if (id == R.id.ll_date_month_reduce) {
					DateSelectDialog.setMonthReduce(context,monthText);
				} else if (id == R.id.ll_date_year_plus) {
					DateSelectDialog.setYearPlus(context,yearText);
				} else if (id == R.id.ll_date_year_reduce) {
					DateSelectDialog.setYearReduce(context,yearText);
				}
				
			}
		};
		
		layout.findViewById(R.id.ll_date_month_plus).setOnClickListener(click);
		layout.findViewById(R.id.ll_date_month_reduce).setOnClickListener(click);
		layout.findViewById(R.id.ll_date_year_plus).setOnClickListener(click);
		layout.findViewById(R.id.ll_date_year_reduce).setOnClickListener(click);
		
		dialog.button(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, R.string.ll_cancel, new ButtonGray(context));
		
		dialog.button(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// With a null listener, OK neither reports nor dismisses.
				if(listener!=null){
					listener.onSelect((Integer)yearText.getTag(), (Integer)monthText.getTag());
					dialog.dismiss();
				}
			}
		}, R.string.ll_ok, new ButtonBright(context));
		dialog.buildButtons();
        dialog.title(R.string.ll_date_select);
		dialog.view(layout);
		dialog.show();
		return dialog;
	}
	
	private static void setMonthPlus(Context context,final TextView monthText){
		Integer month = (Integer)monthText.getTag();
		// December wraps to January and January to December, so the month stays in 1–12.
		if(month==12){
			month = 1;
		}else{
			month +=1;
		}
		setMonth(context, monthText,month);
	}
	
	private static void setMonthReduce(Context context,final TextView monthText){
		Integer month = (Integer)monthText.getTag();
		if(month==1){
			month = 12;
		}else{
			month -=1;
		}
		setMonth(context, monthText,month);
	}
	
	private static void setYearPlus(Context context,final TextView yearText){
		Integer year = (Integer)yearText.getTag();
		// Wrapping works only at exactly 2099 and 2013; a start year outside that range, such as
		// 2100, just keeps stepping by one.
		if(year==2099){
			year = 2013;
		}else{
			year +=1;
		}
		setYear(context, yearText, year);
	}
	
	private static void setYearReduce(Context context,final TextView yearText){
		Integer year = (Integer)yearText.getTag();
		if(year==2013){
			year = 2099;
		}else{
			year -=1;
		}
		setYear(context, yearText, year);
	}

	private static void setMonth(Context context,final TextView monthText, int month){
		monthText.setText(String.format(Locale.getDefault(),R.string.ll_date_month, month));
		// The tag, not the displayed text, is what OK reports.
		monthText.setTag(month);
	}
	
	private static void setYear(Context context,final TextView yearText, int year){
		yearText.setText(year+"");
		yearText.setTag(year);
	}

	public interface SelectListener{
		public void onSelect(int year,int month);
	};
}
