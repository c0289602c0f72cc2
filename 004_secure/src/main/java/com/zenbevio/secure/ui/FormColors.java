package com.zenbevio.secure.ui;

import com.zenbevio.secure.layout.R;

/** The colours of the part-004 layouts: the 009 layout.R colours of the same role. */
public class FormColors {
	public static final String TEXT_MAIN = R.color.ll_tv_color;
	public static final String primaryText = R.color.ll_tv_color;
	public static final String secondaryText = R.color.ll_signa_gycolor;
	public static final String GRAY_BUTTON_BG = R.color.ll_dialog_btn_bg;
	public static final String TIP_TEXT_COLOR = R.color.ll_signa_gycolor;
}
