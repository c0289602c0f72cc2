/*
 * Edit field with a clear button. The right-hand drawable shows only while the field is focused
 * and holds text, and a touch release near the right edge empties the field. The overridden
 * setCompoundDrawablesWithIntrinsicBounds remembers any non-null left or right drawable in dLeft
 * and dRight. It also hides the right one whenever the view lacks focus. Because of this, the text
 * watcher and the focus handler can simply pass the stored drawables back in. Long press and the
 * context menu are disabled.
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

import com.zenbevio.secure.layout.StandEditText;

public class InputEditText extends StandEditText {

    private Drawable dRight;
    private Drawable dLeft;
    private Rect rBounds;

    public InputEditText(Context paramContext) {
        super(paramContext);
        initEditText(paramContext);
    }

    public InputEditText(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initEditText(paramContext);
    }

    public InputEditText(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initEditText(paramContext);
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        // Clears whatever the superclass added, which leaves an empty context menu.
        menu.clear();
    }

    private void initEditText(final Context context) {
        setLongClickable(false);
        setEditTextDrawable(context);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
            }

            @Override
            public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {

                setEditTextDrawable(context);

            }

            @Override
            public void afterTextChanged(Editable paramEditable) {

            }
        });
    }

    private void setEditTextDrawable(Context context) {
        if (getText().toString().length() == 0) {
            setCompoundDrawablesWithIntrinsicBounds(dLeft, null, null, null);
        }
        else {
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

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        // Action 1 is MotionEvent.ACTION_UP. The hit zone reaches three drawable widths in from
        // the right edge: with a 40-pixel drawable on a 400-pixel view, a release at any x above
        // 280 clears the text.
        if ((this.dRight != null) && (paramMotionEvent.getAction() == 1) && isFocused()) {
            this.rBounds = this.dRight.getBounds();
            int i = (int) paramMotionEvent.getX();
            if (i > getWidth() - 3 * this.rBounds.width()) {
                setText("");
            }
        }
        return super.onTouchEvent(paramMotionEvent);
    }

    // 改左，上，右图
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Null arguments never erase the stored drawables, so callers can pass null to hide the
        // right icon without losing it.
        if (right != null) {
            dRight = right;
        }
        if (left != null) {
            dLeft = left;
        }
        if (!isFocused()) {
            right = null;
        }

        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && getText().toString().length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(dLeft, null, dRight, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(dLeft, null, null, null);
        }
    }

    /**
     * Stores the clear icon without showing it. It appears on the next text change or focus gain,
     * as long as the field is focused and holds text.
     */
    public void setRightDrawable(Drawable drawable) {
        dRight = drawable;
    }
}
