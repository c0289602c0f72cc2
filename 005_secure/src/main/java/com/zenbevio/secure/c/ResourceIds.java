package com.zenbevio.secure.c;

import com.zenbevio.secure.layout.R;

/**
 * The ids and texts part 005's c package names, from 009 layout.R where the same view or text is
 * meant, so that a page and the layout that builds its views agree.
 */
public class ResourceIds {

	public static final class ResId {
		public static final int webView = R.id.ll_webview;
	}

	public static final class ResString {
		public static final String agreementTitle = R.string.ll_title_agreement;
		public static final String payRequestTitle = R.string.ll_sign_loading;
		public static final String requestTitle = R.string.ll_sign_loading;
		public static final String cardPayTitle = R.string.ll_pay_msg;
	}
}
