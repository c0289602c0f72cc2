/*
 * Edit field with a left icon and a clear button on the right. The right icon shows only while the
 * field is focused and holds text, and releasing a touch near the right edge empties the field.
 * setCompoundDrawablesWithIntrinsicBounds remembers the last non-null left and right icons, so
 * onFocusChanged and setEditTextDrawable can show them again later. Long press and the context
 * menu are disabled.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;

import com.zenbevio.secure.view.SecureEditText;

/**
 * @ClassName: InputEditText
 */
public class InputEditText extends SecureEditText {

    private Drawable dLeft;
    private Drawable dRight;
    /**
     * Bounds of the right icon, refreshed on each qualifying touch.
     */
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

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        // Emptying the menu leaves no copy or paste entries.
        menu.clear();
    }

    /**
     * @description 初始化输入框
     */
    private void initEditText(Context context) {
        setLongClickable(false);
        setEditTextDrawable(context);
        this.addTextChangedListener(new DrawableClearWatcher(this, context));
    }

    final void setEditTextDrawable(Context context) {
        // Empty text shows only the left icon.
        if (getText().toString().length() == 0) {
            setCompoundDrawablesWithIntrinsicBounds(dLeft, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(dLeft, null, dRight, null);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        dLeft = null;
        dRight = null;
        rBounds = null;
    }

    /**
     * 删除
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dRight != null && getCompoundDrawables()[2] != null
                && event.getAction() == MotionEvent.ACTION_UP) {
            rBounds = dRight.getBounds();
            int x = (int) event.getX();
            // The clear zone is three icon widths wide. With a 600 px field and a 40 px icon, a
            // release at any x above 480 clears the text.
            if (x > this.getWidth() - 3 * rBounds.width()) {
                this.setText("");
            }
        }
        // The event still reaches the base class, so normal cursor handling goes on after
        // clearing.
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right,
                                                        Drawable bottom) {
        // Null arguments never erase the stored icons, so passing null for right hides the button
        // while keeping it for later.
        if (right != null) {
            dRight = right;
        }
        if (left != null) {
            dLeft = left;
        }

        // An unfocused field draws no right icon, whatever was passed.
        if (this.isFocused() == false) {
            right = null;
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && getText().toString().length() > 0) {
            this.setCompoundDrawablesWithIntrinsicBounds(dLeft, null, dRight, null);
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(dLeft, null, null, null);
        }

    }

    /**
     * Only stores the icon; it is drawn once a later call passes it on.
     */
    public void setRightDrawable(Drawable dRight) {
        this.dRight = dRight;
    }
}
