package com.zenbevio.secure.dialog;

import com.zenbevio.secure.widget.dialog.DateSelectDialog;

/**
 * The month/year picker under part 002's name: 001 DateSelectDialog (show(context, year, month,
 * listener) is its static show).
 */
public class MonthPickerDialog extends DateSelectDialog {
}
