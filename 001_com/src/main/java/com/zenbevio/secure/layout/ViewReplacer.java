package com.zenbevio.secure.layout;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Puts one of the pages' own widget classes (BankCardNoEdit, CVVEdit, HelpTextView ...) where a
 * 009 layout builds a plain view with the same id, so that a page can cast what it looks up.
 */
public final class ViewReplacer {

    private ViewReplacer() {
    }

    /**
     * The replacement takes the place of the view with the given id below root: same parent and
     * position, layout params, id, visibility, padding, background and enabled state; a TextView
     * also keeps its text, hint, colours, text size and gravity, an EditText its key listener,
     * input type and filters, and an ImageView its image unless the replacement has one. Returns
     * the replacement.
     */
    public static <T extends View> T replace(View root, int id, T replacement) {
        View old = root.findViewById(id);
        ViewGroup parent = (ViewGroup) old.getParent();
        int index = parent.indexOfChild(old);

        replacement.setLayoutParams(old.getLayoutParams());
        replacement.setId(old.getId());
        replacement.setVisibility(old.getVisibility());
        replacement.setBackgroundDrawable(old.getBackground());
        replacement.setPadding(old.getPaddingLeft(), old.getPaddingTop(), old.getPaddingRight(),
                old.getPaddingBottom());
        replacement.setEnabled(old.isEnabled());
        if (old instanceof TextView && replacement instanceof TextView) {
            TextView from = (TextView) old;
            TextView to = (TextView) replacement;
            if (from instanceof EditText && to instanceof EditText) {
                // Input type first: a key listener set after it keeps its own accepted
                // characters.
                to.setInputType(from.getInputType());
                to.setKeyListener(from.getKeyListener());
                to.setFilters(from.getFilters());
            }
            if (from.getText().length() > 0) {
                // An empty copy would still run the new widget's text watchers before its page
                // is set.
                to.setText(from.getText());
            }
            to.setHint(from.getHint());
            to.setTextColor(from.getTextColors());
            if (from.getHintTextColors() != null) {
                to.setHintTextColor(from.getHintTextColors());
            }
            to.setTextSize(TypedValue.COMPLEX_UNIT_PX, from.getTextSize());
            to.setGravity(from.getGravity());
            to.setMaxLines(from.getMaxLines());
        }

        if (old instanceof ImageView && replacement instanceof ImageView
                && ((ImageView) replacement).getDrawable() == null) {
            ((ImageView) replacement).setScaleType(((ImageView) old).getScaleType());
            ((ImageView) replacement).setImageDrawable(((ImageView) old).getDrawable());
        }

        parent.removeViewAt(index);
        parent.addView(replacement, index);
        return replacement;
    }
}
