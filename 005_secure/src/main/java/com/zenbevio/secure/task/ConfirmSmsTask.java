package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.net.VerifyCodeConfirmTask;

/**
 * The SMS code check (6009) under the name part 005 uses: 001 net.VerifyCodeConfirmTask.
 */
public class ConfirmSmsTask extends VerifyCodeConfirmTask {
	public ConfirmSmsTask(Context context, PaySession session, String message) {
		super(context, session, message);
	}
}
