/*
 * Text view that keeps the page it reports to, for its subclasses, and can return its text with
 * all spaces removed.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.widget.TextView;

import com.zenbevio.secure.bankcard.BasePage;

public class BaseTextView extends TextView{

	protected BasePage mProxy;

	public BaseTextView(Context context) {
		super(context);
	}

	public void setProxy(BasePage page) {
		mProxy = page;
	}
	
	public String toStringWithoutBlank() {
		CharSequence cs = this.getText();
		// Returns null only when getText gives null. Example: "6222 0000" becomes "62220000".
		if (null != cs && cs.length() >= 0) {
			return cs.toString().replace(" ", "");
		}else{
			return null;
		}
	} 
}
