/*
 * Dialog button listener that does nothing on click; AlertDialog buttons dismiss the dialog
 * themselves.
 */
package com.zenbevio.secure.util;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * 取消单击事件的监听器
 * 单击按钮时不干任何事
 * 
 */
class CancelClickListener implements OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
	}
}
