package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.net.SetSignPasswordRequest;

/**
 * Setting the gesture password (6003) under the name part 005 uses: 001 net.SetSignPasswordRequest.
 */
public class SignCodeTask extends SetSignPasswordRequest {
	public SignCodeTask(Context context, PaySession session, String message) {
		super(context, session, message);
	}
}
