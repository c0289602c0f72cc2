/*
 * Builds a title bar in code: a RelativeLayout as tall as the ll_title_height dimension, with a
 * back icon at the left, a centered title and a "more" icon at the right. Both icons are square
 * boxes of that same height, so they fill the bar vertically, and each child gets its own ResIds
 * id.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.ResourceHelper;

public class TitleBar
  extends RelativeLayout
{
  public TitleBar(Context context)
  {
    super(context);
    setLayoutParams(new RelativeLayout.LayoutParams(-1, ResourceHelper.dimenPxByName(context, "ll_title_height")));
    setBackgroundColor(ResourceHelper.colorByName(context, "ll_title_bg"));
    ImageView backView = new ImageView(context);
    RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ResourceHelper.dimenPxByName(context, "ll_title_height"), ResourceHelper.dimenPxByName(context, "ll_title_height"));
    // Rule 15 is CENTER_VERTICAL; with no horizontal rule the back icon stays at the left edge.
    backParams.addRule(15);
    backView.setLayoutParams(backParams);
    backView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    backView.setImageDrawable(ResourceHelper.drawableByName(context, "ll_icon_back"));
    backView.setId(ResIds.titleBack);
    addView(backView);
    TextView titleView = new TextView(context);
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
    // Rule 13 is CENTER_IN_PARENT, so the title is centered on the whole bar rather than on the
    // gap between the icons.
    titleParams.addRule(13);
    titleView.setLayoutParams(titleParams);
    titleView.setCompoundDrawablePadding(ResourceHelper.dpToPx(context, 6.0F));
    // Middle ellipsizing shortens an over-long single-line title from its center, keeping both its
    // start and its end visible.
    titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    titleView.setSingleLine(true);
    titleView.setText(ResourceHelper.stringByName(context, "ll_title"));
    titleView.setTextColor(ResourceHelper.colorByName(context, "ll_title_text_color"));
    // setTextSize with a single float treats the value as sp, so the dimension read here is
    // applied in sp units.
    titleView.setTextSize(ResourceHelper.dimenByName(context, "ll_title_text_size"));
    titleView.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.drawableByName(context, "ll_title_logo"), null, null, null);
    titleView.setId(ResIds.titleText);
    addView(titleView);
    ImageView moreView = new ImageView(context);
    RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(ResourceHelper.dimenPxByName(context, "ll_title_height"), ResourceHelper.dimenPxByName(context, "ll_title_height"));
    // Rule 11 is ALIGN_PARENT_RIGHT; together with vertical centering it pins this icon to the
    // bar's right end.
    moreParams.addRule(11);
    moreParams.addRule(15);
    moreView.setLayoutParams(moreParams);
    moreView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    moreView.setImageDrawable(ResourceHelper.drawableByName(context, "ll_title_more"));
    moreView.setId(ResIds.titleMore);
    addView(moreView);
  }
}
