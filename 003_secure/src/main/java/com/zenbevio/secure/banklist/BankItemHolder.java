/*
 * Holds one bank row's views, found once at inflate and kept in the row's tag for reuse.
 */
package com.zenbevio.secure.banklist;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BankItemHolder {
	RelativeLayout itemLayout;
	ImageView logoView;
	ImageView selectIcon;
	TextView nameView;
	public TextView suspendBadge;
}
