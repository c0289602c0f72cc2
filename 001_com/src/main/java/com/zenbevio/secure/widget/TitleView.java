/*
 * Builds a title bar in code as a RelativeLayout. It holds a back icon on the left, a centred
 * title text and, in the one-argument form, a "more" icon on the right. Sizes, colours, strings
 * and drawables are looked up by resource name through UiHelper. The square icons use the bar
 * height for both sides. The one-argument constructor reads the title and an optional logo from
 * resources and can hide the logo or the more icon through string flags. The title constructor
 * takes the text directly and adds only the back icon and the title. Each child gets an id from
 * ResourceIds.IdRes so other code can find it.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.util.UiHelper;

public class TitleView extends RelativeLayout {
    public TitleView(Context context) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper
                .getDimensionPx(context, "ll_title_height")));
        setBackgroundColor(UiHelper.getColor(context, "ll_title_bg"));

        //设置返回按钮
        ImageView imgIcon = new ImageView(context);
        // Width and height both equal the bar height, so the icon box is a square as tall as the
        // bar. CENTER_INSIDE scales a larger drawable down to fit the box and never scales a
        // smaller one up.
        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(UiHelper.getDimensionPx(context,
                "ll_title_height"), UiHelper.getDimensionPx(context, "ll_title_height"));
        imgLp.addRule(RelativeLayout.CENTER_VERTICAL);

        imgIcon.setLayoutParams(imgLp);
        imgIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imgIcon.setImageDrawable(UiHelper.loadDrawable(context, "ll_icon_back"));
        // No click listener is set here; the id lets other code find this icon with findViewById
        // and attach one.
        imgIcon.setId(ResourceIds.IdRes.titleBack);
        addView(imgIcon);

        //设置标题
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(lp);
        textView.setCompoundDrawablePadding(UiHelper.dpToPx(context, 6.0F));

        // The text is kept to one line, so a long title is cut in the middle with an ellipsis
        // instead of wrapping.
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        textView.setSingleLine(true);
        textView.setText(UiHelper.getStringValue(context, "ll_title"));
        textView.setTextColor(UiHelper.getColor(context, "ll_title_text_color"));
        // Here the size comes from an integer resource; the title constructor takes it from the
        // dimension table instead.
        textView.setTextSize(UiHelper.getIntValue(context, "ll_title_text_size"));

        // The logo is hidden only when this string equals "hide" in any letter case. For example,
        // "HIDE" hides it, while "no" or an empty value keeps it.
        String hide_title_logo = UiHelper.getStringValue(context, "ll_hide_title_logo");

        boolean hideTitleLogo = false;
        if (!UiHelper.isEmpty(hide_title_logo)) {
            hideTitleLogo = hide_title_logo.equalsIgnoreCase("hide");
        }

        if (!hideTitleLogo) {
            // The logo sits left of the title text, 6dp away because of the compound padding set
            // above.
            textView.setCompoundDrawablesWithIntrinsicBounds(UiHelper.loadDrawable(context, "ll_title_logo"), null,
                    null, null);
        }
        textView.setId(ResourceIds.IdRes.titleText);

        addView(textView);

        //设置更多按钮
        imgIcon = new ImageView(context);
        imgLp = new RelativeLayout.LayoutParams(UiHelper.getDimensionPx(context, "ll_title_height"), UiHelper
                .getDimensionPx(context, "ll_title_height"));
        // ALIGN_PARENT_RIGHT together with CENTER_VERTICAL pins the icon to the right edge at mid
        // height.
        imgLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgLp.addRule(RelativeLayout.CENTER_VERTICAL);

        imgIcon.setLayoutParams(imgLp);
        imgIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imgIcon.setImageDrawable(UiHelper.loadDrawable(context, "ll_title_more"));
        imgIcon.setId(ResourceIds.IdRes.titleMore);
        addView(imgIcon);

        //是否显示更多按钮
        String hide_title_more = UiHelper.getStringValue(context, "ll_hide_title_more");
        boolean hideTitleMore = false;
        if (!UiHelper.isEmpty(hide_title_more)) {
            hideTitleMore = hide_title_more.equalsIgnoreCase("hide");
        }

        // The same "hide" rule as the logo applies. GONE, unlike INVISIBLE, frees the icon's space
        // in the layout.
        if (hideTitleMore) {
            imgIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Caller-supplied title. This form adds no logo, no compound padding and no more icon, and
     * takes its text size from the dimension table.
     */
    public TitleView(Context context, CharSequence title) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper
                .getDimensionPx(context, "ll_title_height")));
        setBackgroundColor(UiHelper.getColor(context, "ll_title_bg"));

        //设置返回按钮
        ImageView imgIcon = new ImageView(context);
        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(UiHelper.getDimensionPx(context,
                "ll_title_height"), UiHelper.getDimensionPx(context, "ll_title_height"));
        imgLp.addRule(RelativeLayout.CENTER_VERTICAL);

        imgIcon.setLayoutParams(imgLp);
        imgIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imgIcon.setImageDrawable(UiHelper.loadDrawable(context, "ll_icon_back"));
        imgIcon.setId(ResourceIds.IdRes.titleBack);
        addView(imgIcon);

        //设置标题
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(lp);
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        textView.setSingleLine(true);
        textView.setText(title);
        textView.setTextColor(UiHelper.getColor(context, "ll_title_text_color"));
        textView.setTextSize(UiHelper.getDimenFromTable(context, ResourceIds.DimenRes.titleTextSize));
        textView.setId(ResourceIds.IdRes.titleText);
        addView(textView);
    }
}
