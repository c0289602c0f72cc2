/*
 * Edit text with a clear button: the right compound drawable is shown only while the field has
 * focus and text, and lifting a finger near the right edge empties the field. The
 * setCompoundDrawablesWithIntrinsicBounds override stores any non-null left or right drawable in
 * dLeft and dRight so they can be restored later, and the focus handler and setEditTextDrawable
 * re-apply them. Long-press and the context menu are turned off.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;

import com.zenbevio.secure.ui.BaseEditText;

/**
 * 带删除按钮的输入框
 */
public class InputEditText extends BaseEditText {

	private Drawable dRight;
	private Drawable dLeft;
	private Rect rBounds;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public InputEditText(Context context) {
		super(context);
		initEditText(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public InputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEditText(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public InputEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initEditText(context);
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		super.onCreateContextMenu(menu);
		// Clearing after super removes every entry the base class added, so no copy or paste menu
		// appears.
		menu.clear();
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void initEditText(final Context context) {
		setLongClickable(false);
		setEditTextDrawable(context);
		addTextChangedListener(new InputTextWatcher(this, context));
	}

	final void setEditTextDrawable(Context context) {
		// Empty text hides the right drawable; for non-empty text the override below still drops
		// it while the field is unfocused.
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

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Acts only on finger-up, and only while a stored right drawable is shown.
		if ((dRight != null) && (getCompoundDrawables()[2] != null)
				&& (event.getAction() == MotionEvent.ACTION_UP)) {
			// The hit area is the right edge, three drawable widths wide: with a 600px view and a
			// 40px icon, any x above 480 clears the text.
			rBounds = dRight.getBounds();
			int x = (int) event.getX();
			if (x > getWidth() - 3 * rBounds.width())
				setText("");
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left,
			Drawable top, Drawable right, Drawable bottom) {
		// Null arguments never overwrite the stored drawables, so a caller can pass null to hide
		// one and later restore it.
		if (right != null)
			dRight = right;
		if (left != null)
			dLeft = left;
		// While unfocused, the right drawable is still stored but never displayed.
		if (!isFocused())
			right = null;
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);

		if (focused && getText().toString().length() > 0)
			setCompoundDrawablesWithIntrinsicBounds(dLeft, null, dRight, null);
		else {
			setCompoundDrawablesWithIntrinsicBounds(dLeft, null, null, null);
		}
	}

	/**
	 * This only stores the drawable; it becomes visible once a later call, such as onFocusChanged
	 * with text present, passes it on.
	 */
	public void setRightDrawable(Drawable drawable) {
		dRight = drawable;
	}
}
