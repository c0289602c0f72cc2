/*
 * Builds a 151dp-high row that centres two identical columns side by side. Each column stacks a
 * top image, a large centred text and a bottom image. The constructor adds the single row from
 * buildRowLayout. That row adds, in order, a flexible spacer, the left column, a fixed 20dp gap,
 * the right column and a second flexible spacer. The two column builders differ only in the ids
 * they assign (LEFT_* versus RIGHT_*), and those ids are how the texts and icons of each column
 * can be reached later.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zenbevio.secure.util.ResourceHelper;

/**
 * 两列 Layout，每列为上图标、中间文字、下图标
 */
public class BankIconPairLayout extends FrameLayout {

    public BankIconPairLayout(Context context) {
        super(context);

        // Height wraps, so the frame takes the row's fixed 151dp.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(buildRowLayout(context));
    }

    private View buildRowLayout(Context context) {
        LinearLayout rowLayout = new LinearLayout(context);
        // 151dp is exactly a column's 117dp plus its 17dp top and 17dp bottom margins, so the
        // columns fit without clipping.
        rowLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.dp2px(context, 151)));
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        View spaceLeft = new View(context);
        // The left and right spacers both have zero width and weight 1, so they split the leftover
        // width equally and centre the pair. Example: in a 360dp-wide row, the columns and gap
        // take 96 + 20 + 96 = 212dp, which leaves 148dp, so each spacer gets 74dp.
        LinearLayout.LayoutParams layoutParams4spaceLeft = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams4spaceLeft.weight = 1;
        spaceLeft.setLayoutParams(layoutParams4spaceLeft);
        rowLayout.addView(spaceLeft);

        rowLayout.addView(buildLeftColumn(context));

        View spaceMiddle = new View(context);
        spaceMiddle.setLayoutParams(new LinearLayout.LayoutParams(
                ResourceHelper.dp2px(context, 20), ViewGroup.LayoutParams.WRAP_CONTENT));
        rowLayout.addView(spaceMiddle);

        rowLayout.addView(buildRightColumn(context));

        View spaceRight = new View(context);
        LinearLayout.LayoutParams layoutParams4spaceRight = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams4spaceRight.weight = 1;
        spaceRight.setLayoutParams(layoutParams4spaceRight);
        rowLayout.addView(spaceRight);

        return rowLayout;
    }

    private View buildLeftColumn(Context context) {
        LinearLayout leftColumn = new LinearLayout(context);
        // A fixed 96x117dp column. Its equal 17dp margins centre it vertically in the 151dp row.
        LinearLayout.LayoutParams layoutParams4leftColumn = new LinearLayout.LayoutParams(ResourceHelper.dp2px(context, 96), ResourceHelper.dp2px(context, 117));
        layoutParams4leftColumn.setMargins(0, ResourceHelper.dp2px(context, 17), 0, ResourceHelper.dp2px(context, 17));
        leftColumn.setLayoutParams(layoutParams4leftColumn);
        leftColumn.setBackgroundDrawable(ResourceHelper.getDrawable(context, 300109));
        leftColumn.setOrientation(LinearLayout.VERTICAL);

        // upper part
        ImageView imageView4UpperPart = new ImageView(context);
        // The top and bottom images are each fixed at 36dp. CENTER_INSIDE only scales a larger
        // image down, keeping its aspect ratio, and never enlarges a smaller one.
        imageView4UpperPart.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.dp2px(context, 36)));
        imageView4UpperPart.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView4UpperPart.setImageDrawable(ResourceHelper.getDrawable(context, 300110));
        imageView4UpperPart.setId(ResIds.LEFT_UP_ICON);

        // middle part
        TextView txtView4MiddlePart = new TextView(context);
        // Zero height with weight 1 gives the text whatever the images leave: 117 − 36 − 36 = 45dp
        // for 28sp text.
        LinearLayout.LayoutParams layoutParams4MiddlePart = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams4MiddlePart.weight = 1;
        txtView4MiddlePart.setLayoutParams(layoutParams4MiddlePart);
        txtView4MiddlePart.setBackgroundDrawable(ResourceHelper.getDrawable(context, 300112));
        txtView4MiddlePart.setGravity(Gravity.CENTER);
        txtView4MiddlePart.setTextColor(Color.parseColor("#ff333333"));
        txtView4MiddlePart.setTextSize(28);
        txtView4MiddlePart.setId(ResIds.LEFT_VALUE);

        // bottom part
        ImageView imageView4BottomPart = new ImageView(context);
        imageView4BottomPart.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.dp2px(context, 36)));
        imageView4BottomPart.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView4BottomPart.setImageDrawable(ResourceHelper.getDrawable(context, 300111));
        imageView4BottomPart.setId(ResIds.LEFT_DOWN_ICON);

        // The order of addView sets the top-to-bottom order in this vertical layout. Reordering
        // these calls would move the text out of the middle.
        leftColumn.addView(imageView4UpperPart);
        leftColumn.addView(txtView4MiddlePart);
        leftColumn.addView(imageView4BottomPart);

        return leftColumn;
    }

    /**
     * Same sizes, margins and drawables as buildLeftColumn. Any change to the look of one column
     * has to be repeated here.
     */
    private View buildRightColumn(Context context) {
        LinearLayout rightColumn = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams4rightColumn = new LinearLayout.LayoutParams(ResourceHelper.dp2px(context, 96), ResourceHelper.dp2px(context, 117));
        layoutParams4rightColumn.setMargins(0, ResourceHelper.dp2px(context, 17), 0, ResourceHelper.dp2px(context, 17));
        rightColumn.setLayoutParams(layoutParams4rightColumn);
        rightColumn.setBackgroundDrawable(ResourceHelper.getDrawable(context, 300109));
        rightColumn.setOrientation(LinearLayout.VERTICAL);

        // upper part
        ImageView imageView4UpperPart = new ImageView(context);
        imageView4UpperPart.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.dp2px(context, 36)));
        imageView4UpperPart.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView4UpperPart.setImageDrawable(ResourceHelper.getDrawable(context, 300110));
        // These ids must differ from the LEFT_* ones. findViewById stops at the first match, so
        // shared ids would leave one column unreachable.
        imageView4UpperPart.setId(ResIds.RIGHT_UP_ICON);

        // middle part
        TextView txtView4MiddlePart = new TextView(context);
        LinearLayout.LayoutParams layoutParams4MiddlePart = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams4MiddlePart.weight = 1;
        txtView4MiddlePart.setLayoutParams(layoutParams4MiddlePart);
        txtView4MiddlePart.setBackgroundDrawable(ResourceHelper.getDrawable(context, 300112));
        txtView4MiddlePart.setGravity(Gravity.CENTER);
        txtView4MiddlePart.setTextColor(Color.parseColor("#ff333333"));
        txtView4MiddlePart.setTextSize(28);
        txtView4MiddlePart.setId(ResIds.RIGHT_VALUE);

        // bottom part
        ImageView imageView4BottomPart = new ImageView(context);
        imageView4BottomPart.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.dp2px(context, 36)));
        imageView4BottomPart.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView4BottomPart.setImageDrawable(ResourceHelper.getDrawable(context, 300111));
        imageView4BottomPart.setId(ResIds.RIGHT_DOWN_ICON);

        rightColumn.addView(imageView4UpperPart);
        rightColumn.addView(txtView4MiddlePart);
        rightColumn.addView(imageView4BottomPart);

        return rightColumn;
    }

}
