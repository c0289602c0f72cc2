/*
 * Text field with a left icon and a right clear icon. The clear icon shows only when there is
 * text, and after a focus change only while the field is also focused. The overridden
 * setCompoundDrawablesWithIntrinsicBounds remembers any non-null left and right drawables in dLeft
 * and dRight, so the right icon can be hidden by passing null and brought back later. Releasing a
 * touch near the right edge empties the text.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class InputEditText extends EditText {
	private final String TAG = "InputEditText";

	private Drawable dRight;
	private Drawable dLeft;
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

	
	
	final void setEditTextDrawable(Context context) {
		if (getText().toString().length() == 0) {
			// add Left image, clean right image
			this.setCompoundDrawablesWithIntrinsicBounds(
					dLeft,
					null,
					null,
					null);

		} else {
			// add Left image, and right image
			this.setCompoundDrawablesWithIntrinsicBounds(
					dLeft,
					null,
					dRight,
					null);
		}
	}

	private void initEditText(final Context context) {
		// Sets the initial icons from the current text, then attaches an InputTextWatcher given
		// this view and the context.
		setEditTextDrawable(context);

		addTextChangedListener(new InputTextWatcher(this, context));
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (dLeft != null)
			dLeft = null;
		if (dRight != null)
			dRight = null;
		if (rBounds != null)
			rBounds = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Acts only while a right drawable is remembered and currently shown; index 2 of
		// getCompoundDrawables is the right slot.
		if (dRight != null && getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				rBounds = dRight.getBounds();
				int x = (int) event.getX();
				// The hit zone spans three icon widths from the right edge. For example, with a
				// 300 px view and a 20 px icon, a release at any x above 240 clears the text.
				if (x > this.getWidth() - 3 * rBounds.width()) {
					this.setText("");
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		// Null arguments leave the remembered drawables alone, which lets callers hide the right
		// icon and later show the same one again.
		if (right != null)
			dRight = right;
		if (left != null)
			dLeft = left;
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Losing focus, or gaining it while empty, hides the clear icon.
		if (focused && (getText().toString().length() > 0)) {
			// add Left image, and right image
			this.setCompoundDrawablesWithIntrinsicBounds(
					dLeft,
					null,
					dRight,
					null);
		} else {
			// add Left image, clean right image
			this.setCompoundDrawablesWithIntrinsicBounds(dLeft, null, null,
					null);
		}
	}

}
