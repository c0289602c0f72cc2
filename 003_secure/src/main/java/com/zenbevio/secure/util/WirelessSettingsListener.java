/*
 * Dialog button listener that opens the system wireless settings screen through the stored
 * context, then cancels the dialog.
 */
package com.zenbevio.secure.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.provider.Settings;

/**
 * 无线服务设置的监听器
 * 
 */
class WirelessSettingsListener implements OnClickListener {

	private final Context context;

	WirelessSettingsListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		// Cancelling after the launch also fires any cancel listener set on the dialog.
		dialog.cancel();
	}
}
