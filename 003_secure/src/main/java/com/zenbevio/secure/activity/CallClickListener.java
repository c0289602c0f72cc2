package com.zenbevio.secure.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenbevio.secure.domain.BankCardEnum;

/** Opens the dialler with the hotline of the bank named by the failure screen's "bankcode" extra. */
class CallClickListener implements View.OnClickListener {
	final PayFailure activity;

	CallClickListener(PayFailure activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String tel = BankCardEnum.getTelByCode(activity.getIntent().getStringExtra("bankcode"));
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (tel == null ? "" : tel))));
	}
}
