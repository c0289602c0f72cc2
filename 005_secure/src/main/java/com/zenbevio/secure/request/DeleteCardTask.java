package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.net.BankCardRemoveTask;

/**
 * Removing a bound card (6002) under the name part 005 uses: 001 net.BankCardRemoveTask.
 */
public class DeleteCardTask extends BankCardRemoveTask {
	public DeleteCardTask(Context context, PaySession session, String message) {
		super(context, session, message);
	}
}
