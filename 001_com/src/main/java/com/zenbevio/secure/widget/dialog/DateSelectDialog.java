/*
 * Shows a month-and-year picker inside a BaseDialog and returns that dialog already shown, so
 * callers can test isShowing(). The current month and year live as Integer tags on their two
 * TextViews. The four stepper buttons read and rewrite those tags, and confirm passes them to the
 * listener. Months wrap between 12 and 1. Years wrap between 2013 and 2099 only on an exact match
 * with a bound.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.layout.DateSelectView;
import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.widget.ButtonBright;
import com.zenbevio.secure.widget.ButtonGray;

import java.util.Locale;

/**
 * 月份调整框
 */
public class DateSelectDialog {
    public interface SelectListener {
        void onSelect(int year, int month);
    }

    @SuppressWarnings("deprecation")
    public static Dialog show(final Context context, final int year, final int month,
                              final SelectListener l) {
        final BaseDialog dialog = new BaseDialog(context);

        final View contentView = new DateSelectView(context);

        final TextView monthText = (TextView) contentView
                .findViewById(ResourceIds.IdRes.date_month);
        final TextView yearText = (TextView) contentView
                .findViewById(ResourceIds.IdRes.date_year);
        // The tags must be set here, because every stepper and the confirm button unbox them.
        setYear(context, yearText, year);
        setMonth(context, monthText, month);

        // A single listener serves all four steppers and dispatches on the clicked view's id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == ResourceIds.IdRes.date_month_plus) {
                    setMonthPlus(context, monthText);
                } else if (id == ResourceIds.IdRes.date_month_reduce) {
                    setMonthReduce(context, monthText);
                } else if (id == ResourceIds.IdRes.date_year_plus) {
                    setYearPlus(context, yearText);
                } else if (id == ResourceIds.IdRes.date_year_reduce) {
                    setYearReduce(context, yearText);
                }
            }
        };

        contentView.findViewById(ResourceIds.IdRes.date_month_plus)
                .setOnClickListener(onClickListener);
        contentView.findViewById(ResourceIds.IdRes.date_month_reduce)
                .setOnClickListener(onClickListener);
        contentView.findViewById(ResourceIds.IdRes.date_year_plus)
                .setOnClickListener(onClickListener);
        contentView.findViewById(ResourceIds.IdRes.date_year_reduce)
                .setOnClickListener(onClickListener);

        // Buttons are recorded cancel first, so buildButtons puts cancel on the left and confirm
        // on the right.
        dialog.button(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, ResourceIds.StringRes.cancel, new ButtonGray(context));
        dialog.button(new View.OnClickListener() {
             @Override
            public void onClick(View v) {
                // With a null listener, confirm does nothing and the dialog stays open.
                if (l != null) {
                    l.onSelect((Integer) yearText.getTag(),
                         (Integer) monthText.getTag());
                     dialog.dismiss();
                }
            }
         }, ResourceIds.StringRes.confirm, new ButtonBright(context));
        dialog.buildButtons();
        dialog.title(ResourceIds.StringRes.date_select_title);
        dialog.view(contentView);

        dialog.show();
        return dialog;
    }

    /**
     * 增加月份
     */
    @SuppressWarnings("deprecation")
    private static void setMonthPlus(Context context, TextView view) {
        Integer month = (Integer) view.getTag();
        // 12 steps up to 1; any other month goes up by one.
        if (month == 12) {
            month = 1;
        } else {
            month++;
        }
        setMonth(context, view, month);
    }

    /**
     * 减少月份
     */
    @SuppressWarnings("deprecation")
    private static void setMonthReduce(Context context, TextView view) {
        Integer month = (Integer) view.getTag();
        // 1 steps down to 12; any other month goes down by one.
        if (month == 1) {
            month = 12;
        } else {
            month--;
        }
        setMonth(context, view, month);
    }

    /**
     * 增加年份
     */
    @SuppressWarnings("deprecation")
    private static void setYearPlus(Context context, TextView view) {
        Integer year = (Integer) view.getTag();
        // Only an exact 2099 wraps to 2013. A start year above 2099 keeps counting up.
        if (year == 2099) {
            year = 2013;
        } else {
            year++;
        }
        setYear(context, view, year);
    }

    /**
     * 减少年份
     */
    @SuppressWarnings("deprecation")
    private static void setYearReduce(Context context, TextView view) {
        Integer year = (Integer) view.getTag();
        // Only an exact 2013 wraps to 2099, so a start year below 2013 keeps counting down.
        if (year == 2013) {
            year = 2099;
        } else {
            year--;
        }
        setYear(context, view, year);
    }

    /**
     * 设置月
     */
    private static void setMonth(Context context, TextView view, int month) {
        // The text comes from month_format, while the tag keeps the plain int used by the steppers
        // and by confirm.
        view.setText(String.format(Locale.getDefault(), ResourceIds.StringRes.month_format, month));
        view.setTag(month);
    }

    /**
     * 设置年
     */
    @SuppressWarnings("unused")
    private static void setYear(Context context, TextView view, int year) {
        // The year shows as plain decimal text, with the same value stored as the tag.
        view.setText(year + "");
        view.setTag(year);
    }
}
