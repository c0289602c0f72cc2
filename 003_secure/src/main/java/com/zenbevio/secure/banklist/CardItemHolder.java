/*
 * Holds one card row's views, found once at inflate and stored as the row's tag, so a recycled row
 * skips the lookups.
 */
package com.zenbevio.secure.banklist;

import android.widget.RelativeLayout;
import android.widget.TextView;

class CardItemHolder {
	
	TextView bankIcon;
	TextView bankName;
	TextView cardType;
	TextView cardNo;
	TextView cardNoMasked;
	TextView bindPhone;
	RelativeLayout cardBackground;
	TextView agreementNo;
}
