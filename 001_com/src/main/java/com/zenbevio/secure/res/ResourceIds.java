package com.zenbevio.secure.res;

import com.zenbevio.secure.layout.R;

/**
 * Texts of the set-gesture prompt and the mobile-bank request; the values are those of 009
 * layout.R where the same text is meant.
 */
public class ResourceIds {

    public static final class StringRes {
        public static final String setSignCodeMessage = R.string.ll_signcode_msg;
        public static final String setSignCodeConfirm = R.string.ll_setting;
        public static final String mobile_bank_pay_title = "正在跳转银行支付...";
    }
}
