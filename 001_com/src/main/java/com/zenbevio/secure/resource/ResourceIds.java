package com.zenbevio.secure.resource;

import com.zenbevio.secure.layout.R;

/**
 * Texts and colours that the models and small widgets read; the values are those of 009 layout.R.
 */
public class ResourceIds {

    public static final class StringRes {
        public static final String cardTypeOneName = R.string.ll_bankcard_credit;
        public static final String cardTypeOtherName = R.string.ll_bankcard_debit;
        public static final String CVV_TIP_TITLE = R.string.ll_credit_cvv2;
        public static final String CVV_TIP_MESSAGE = R.string.ll_body_dialog_cvv2;
        public static final String HELP_TITLE = R.string.ll_title_dialog;
        public static final String HELP_MESSAGE = R.string.ll_dialog_textview_show;
        public static final String ID_INFO_TITLE = R.string.ll_title_dialog;
        public static final String ID_INFO_MESSAGE = R.string.ll_dialog_textview_show;
        public static final String tokenPayInitMessage = R.string.ll_pay_init;
        public static final String tokenSignInitMessage = R.string.ll_sign_loading;
    }

    public static final class ColorPalette {
        public static final String DIALOG_BTN_GRAY_BG = R.color.ll_dialog_btn_bg;
        public static final String textNormal = R.color.ll_tv_color;
        public static final String textDisabled = R.color.ll_signa_gycolor;
    }
}
