package com.zenbevio.secure.layout;

import android.content.Context;

/**
 * Title bar of the layouts: 001 widget.TitleView, whose back, title and menu views carry the ids
 * R.id.ll_title_back, ll_title_text and ll_title_menu.
 */
public class TitleView extends com.zenbevio.secure.widget.TitleView {

	public TitleView(Context context) {
		super(context);
	}
}
