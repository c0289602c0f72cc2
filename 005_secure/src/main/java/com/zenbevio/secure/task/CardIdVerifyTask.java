package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.net.VerifyIdCardTask;

/**
 * The id number check (6010) under the name part 005 uses: 001 net.VerifyIdCardTask.
 */
public class CardIdVerifyTask extends VerifyIdCardTask {
	public CardIdVerifyTask(Context context, PaySession session, String message) {
		super(context, session, message);
	}
}
