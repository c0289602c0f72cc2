package com.zenbevio.secure.e;

import android.content.Context;

import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.net.AgreementListRequest;

import java.util.List;

/**
 * The bank's agreement query under the name part 005 uses: 001 net.AgreementListRequest, with the
 * product flag part 001's new-card pay page (the same page) sends.
 */
public class AgreementQueryTask extends AgreementListRequest {
	public AgreementQueryTask(Context context, String message, PaySession session, String bankCode) {
		super(context, message, session, bankCode, true);
	}

	public void onAgreementList(List agreements) {
		onAgreementsLoaded(agreements);
	}

	public void onAgreementsLoaded(List agreements) {
	}
}
