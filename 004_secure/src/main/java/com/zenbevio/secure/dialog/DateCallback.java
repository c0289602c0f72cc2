package com.zenbevio.secure.dialog;

/**
 * What DateDialogs hands the picked date to (the role of 001 DateSelectDialog.SelectListener).
 */
public interface DateCallback {
	void onDateSet(int year, int month);
}
