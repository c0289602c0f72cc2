package com.zenbevio.secure.adapter;

import android.content.Context;

/**
 * ID-type list of the ID-type dialog: the 009 IDCardTypeItemSelectAdapter under the names that
 * dialog calls. Each item is a String[] {code, label}.
 */
public class IdTypeAdapter extends IDCardTypeItemSelectAdapter {

	public IdTypeAdapter(Context context) {
		super(context);
	}

	public void setData(String[][] idtypeArray) {
		setIdtypeArray(idtypeArray);
	}
}
