package com.zenbevio.secure.ui;

import com.zenbevio.secure.layout.R;

/** The sizes of the part-004 layouts: ids of the 009 layout.R dimen tables of the same role. */
public class FormDimens {
	public static final int INNER_PADDING = R.dimen.ll_ed_margin_around;
	public static final int ROW_HEIGHT = R.dimen.ll_ed_height;
	public static final int ROW_MARGIN_HORIZONTAL = R.dimen.ll_layout_margin_around;
	public static final int ROW_MARGIN_TOP = R.dimen.ll_ed_margin_top;
	public static final int LABEL_WIDTH = R.dimen.ll_tv_width;
	public static final int TEXT_SIZE_NORMAL = R.dimen.ll_textview_size;
	public static final int HEADER_SIDE_TEXT_SIZE = R.dimen.ll_bankname_size;
	public static final int TIP_TEXT_SIZE = R.dimen.ll_tv_agreement;
	public static final int NOTICE_TEXT_SIZE = R.dimen.ll_tv_agreement;
	public static final int BUTTON_TEXT_SIZE = R.dimen.ll_btn_size;
	public static final int MARGIN_HORIZONTAL = R.dimen.ll_layout_margin_around;
	public static final int MARGIN_TOP = R.dimen.ll_ed_margin_top;
	public static final int SIDE_PADDING = R.dimen.ll_layout_margin_around;
	public static final int TEXT_SIZE_BUTTON = R.dimen.ll_btn_size;
	public static final int TEXT_SIZE_SMS_BUTTON = R.dimen.ll_tv_agreement;
	public static final int TEXT_SIZE_RESULT = R.dimen.ll_payfailure_title;
	public static final int TITLE_HEIGHT = R.dimen.ll_title_height;
	public static final int TITLE_TEXT_SIZE = R.dimen.ll_title_text_size;
	public static final int PANEL_WIDTH = R.dimen.ll_dialog_width;
	public static final int PANEL_MARGIN_TOP = R.dimen.ll_dialog_margin_top;
	public static final int PANEL_MARGIN_BOTTOM = R.dimen.ll_dialog_margin_bottom;
	public static final int sideMargin = R.dimen.ll_layout_margin_around;
	public static final int sectionSpacing = R.dimen.ll_ed_margin_top;
	public static final int rowHeight = R.dimen.ll_ed_height;
	public static final int rowSpacing = R.dimen.ll_ed_margin_top;
	public static final int labelWidth = R.dimen.ll_tv_width;
	public static final int innerPadding = R.dimen.ll_ed_margin_around;
	public static final int textSize = R.dimen.ll_textview_size;
	public static final int smallTextSize = R.dimen.ll_tv_agreement;
	public static final int buttonTextSize = R.dimen.ll_btn_size;
	public static final int inputTextSize = R.dimen.ll_ed_textsize;
}
