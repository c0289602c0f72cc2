package com.zenbevio.secure.constant;

import com.zenbevio.secure.layout.R;

/** The progress texts part 008's start page gives its requests (009 layout.R, as 007 ui.Res.StringRes). */
public class PayActions {

    public static final class ActionCodes {
        public static final String PAY_INIT = R.string.ll_pay_init;
        public static final String SIGN_QUERY = R.string.ll_sign_loading;
        public static final String PAY_SMS = R.string.ll_pay_msg;
    }
}
