/*
 * Edit box whose right compound drawable works as a clear button. It remembers its left and right
 * drawables, shows the right one only while the box is focused and holds text, and clears the text
 * when the user lifts a touch near the right edge. Long press is disabled and the context menu is
 * emptied.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;

import com.zenbevio.secure.ui.StyledEditText;

public class InputEditText extends StyledEditText {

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

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		super.onCreateContextMenu(menu);
		menu.clear();
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文
	 */
	private void initEditText(Context context) {
		setLongClickable(false);
		setEditTextDrawable(context);
		// The watcher receives this view, which lets it refresh the drawables as the text changes.
		addTextChangedListener(new ClearTextWatcher(this, context));
	}

	final void setEditTextDrawable(Context context) {
		Editable etable = this.getText();
		String str = etable.toString();
		if (str.length() == 0) {
			this.setCompoundDrawablesWithIntrinsicBounds(dLeft, null, null,
					null);
		} else {
			this.setCompoundDrawablesWithIntrinsicBounds(dLeft, null, dRight,
					null);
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
	public boolean onTouchEvent(MotionEvent event) {
		if (dRight != null) {
			if (event.getAction() != MotionEvent.ACTION_UP) {
				return super.onTouchEvent(event);
			}
			// Index 2 of getCompoundDrawables is the right drawable, so a tap clears text only
			// while the clear icon is shown.
			rBounds = dRight.getBounds();
			final int x = (int) event.getX();
			if (getCompoundDrawables()[2] != null
					&& x > this.getWidth() - 3 * rBounds.width()) {
				this.setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left,
			Drawable top, Drawable right, Drawable bottom) {
		// Null arguments do not overwrite the stored drawables, so a hidden icon can be shown
		// again later.
		if (right != null) {
			dRight = right;
		}
		if (left != null) {
			dLeft = left;
		}
		// However it is called, the right drawable is never displayed while the view is unfocused.
		if (!this.isFocused()) {
			right = null;
		}
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused && this.getText().toString().length() > 0) {
			this.setCompoundDrawablesWithIntrinsicBounds(dLeft, null, dRight,
					null);
		} else {
			this.setCompoundDrawablesWithIntrinsicBounds(dLeft, null, null,
					null);
		}
	}

	/**
	 * The drawable is only stored here; it appears at the next focus change or drawable refresh.
	 */
	public void setRightDrawable(Drawable dRight) {
		this.dRight = dRight;
	}
}
