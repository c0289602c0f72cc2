/*
 * Click handler shared by the four arrow buttons of the date picker: it tells them apart by view
 * id and passes the month or year text view to the matching DateDialogs step method, which
 * rewrites both the shown text and the stored tag.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zenbevio.secure.ui.ResIds;

class DateArrowListener implements OnClickListener {

	private final Context context;
	private final TextView monthView;
	private final TextView yearView;

	DateArrowListener(final Context context, final TextView monthView, final TextView yearView) {
		this.context = context;
		this.monthView = monthView;
		this.yearView = yearView;
	}

	@Override
	public void onClick(final View v) {

		final int id = v.getId();
		
		if(id == ResIds.MONTH_NEXT){
			DateDialogs.nextMonth(context, monthView);
		}else if(id == ResIds.MONTH_PREVIOUS){
			DateDialogs.previousMonth(context, monthView);
		}else if(id == ResIds.YEAR_NEXT){
			DateDialogs.nextYear(context, yearView);
		}else if(id == ResIds.YEAR_PREVIOUS){
			DateDialogs.previousYear(context, yearView);
		}

	}

}
