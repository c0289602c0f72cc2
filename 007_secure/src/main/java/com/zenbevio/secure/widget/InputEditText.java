/*
 * EditText with a leading icon and a trailing clear icon, shown only while the field has focus and
 * contains text. Tapping near the right edge of a focused field empties it. The override of
 * setCompoundDrawablesWithIntrinsicBounds stores each non-null left or right drawable in dLeft or
 * dRight and hides the right one while unfocused. This lets the text watcher and the focus handler
 * pass the stored drawables back in to restore them. Long clicks and the context menu are turned
 * off.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;

import com.zenbevio.secure.view.BaseEditText;

public class InputEditText extends BaseEditText {

    private Drawable dLeft;
    private Drawable dRight;
    private Rect rBounds;

    public InputEditText(Context context) {
        super(context);
        initEditText(context);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditText(context);
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEditText(context);
    }

    protected void onCreateContextMenu(ContextMenu menu) {

        super.onCreateContextMenu(menu);
        // Clearing the menu after the parent fills it leaves no items to show.
        menu.clear();
    }

    private void initEditText(final Context context) {
        setLongClickable(false);

        setEditTextDrawable(context);
        final InputEditText editText = this;
        editText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setEditTextDrawable(context);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
                
    }

    private void setEditTextDrawable(Context context) {
        // Empty text hides the clear icon; with text it is requested, still subject to the focus
        // rule in the override.
        if (getText().toString().length() == 0) {
            setCompoundDrawablesWithIntrinsicBounds(dLeft, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(dLeft, null, dRight, null);
        }
    }

    protected void finalize() throws Throwable {
        super.finalize();
        dLeft = null;
        dRight = null;
        rBounds = null;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (dRight != null && event.getAction() == MotionEvent.ACTION_UP) {
            if (this.isFocused()) {

                rBounds = dRight.getBounds();
                final int x = (int) event.getX();

                // The tap zone is the rightmost three icon widths. With a width of 600 and a
                // 40-pixel icon, a release at x > 480 clears the text.
                if (x > this.getWidth() - 3 * rBounds.width()) { 
                     this.setText("");
                }
            }
        }

        // The event still goes to the parent's handling, so focus and cursor placement work as
        // usual.
        return super.onTouchEvent(event);
    }

    @Override 
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {

        // Null arguments never overwrite the stored drawables, which is what lets later calls
        // restore them.
        if (right != null) { dRight = right; }
        if (left != null) { dLeft = left; }
        // Unfocused fields never show the right icon, even when they hold text.
        if (!this.isFocused()) { right = null; }

        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override 
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Regaining focus with text present brings the clear icon back.
        if (focused && this.getText().toString().length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(dLeft, null, dRight, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(dLeft, null, null, null);
        }
    }

    /**
     * Only stores the drawable; it appears at the next text or focus change.
     */
    public void setRightDrawable(Drawable drawable) {
        this.dRight = drawable;
    }
}
