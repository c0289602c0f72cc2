/*
 * A text field that shows a right-hand clear button only while it is focused and holds text, and
 * empties itself when a tap lands near that button. The overridden
 * setCompoundDrawablesWithIntrinsicBounds stores any non-null left and right drawables in dLeft
 * and dRight. Every text change and focus change sends them back through that override, which
 * hides the right one whenever the view is unfocused. Long-press and the context menu are turned
 * off so the text cannot be selected or copied from a menu.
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

import com.zenbevio.secure.bankcard.BasePage;

public class InputEditText extends StandEditText {

    protected BasePage mProxy;
    /**
     * The cached clear-button drawable. It is kept while hidden, so it can be shown again and its
     * width can size the tap zone in onTouchEvent.
     */
    private Drawable dRight;
    private Drawable dLeft;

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

    public void setProxy(final BasePage proxy) {
        this.mProxy = proxy;
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        // Clearing after super removes every item the superclass added, so no menu entries remain.
        menu.clear();
    }

    private void initEditText(final Context context) {
        setLongClickable(false);
        setEditTextDrawable(context);
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the clear button appears with the first character and
                // hides when the field becomes empty again.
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
        // An empty field gets only the left drawable. Otherwise the cached right one is offered
        // too, and the override below still drops it if the view is unfocused.
        if (this.getText().toString().length() == 0) {
            setCompoundDrawablesWithIntrinsicBounds(dLeft, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(dLeft, null, dRight, null);
        }
    }

    /**
     * Forgets both cached drawables. Because the override caches only non-null values, later
     * refreshes pass nulls and show nothing until setRightDrawable supplies a new one. Taps also
     * stop clearing the text.
     */
    public void closeInputText() {
        dLeft = null;
        dRight = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (dRight != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isFocused() == true) {
                    Rect bounds = dRight.getBounds();
                    // The tap zone is the rightmost three drawable widths. For example, with a
                    // view width of 600 and a drawable width of 40, any ACTION_UP with x greater
                    // than 480 clears the field.
                    if ((int) event.getX() > (this.getWidth() - bounds.width() * 3)) {
                        this.setText("");
                    }
                }
            }
        }
        // The event still goes to super, so cursor placement and focus handling run as usual,
        // including after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Null arguments never overwrite the cache, so passing null hides a side without losing
        // its drawable.
        if (right != null) {
            dRight = right;
        }
        if (left != null) {
            dLeft = left;
        }
        // While unfocused the right slot is always passed to super as null, whatever the caller
        // gave.
        if (!isFocused()) {
            super.setCompoundDrawablesWithIntrinsicBounds(left, top, null, bottom);
        } else {
            super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }


    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Gaining focus with text shows the clear button. Losing focus, or an empty field, shows
        // only the left drawable.
        if (focused && this.getText().toString().length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(dLeft, null, dRight, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(dLeft, null, null, null);
        }
    }

    /**
     * Only updates the cache. The drawable appears at the next text or focus change.
     */
    public void setRightDrawable(Drawable drawable) {
        this.dRight = drawable;
    }

    public String toStringWithoutBlank() {
        Editable editable = this.getText();
        if (null == editable || editable.length() < 0) return null;
        // Strips only space characters, e.g. "6222 0201 2345" becomes "622202012345". Tabs and
        // other whitespace stay.
        return editable.toString().replace(" ", "");
    }

}
