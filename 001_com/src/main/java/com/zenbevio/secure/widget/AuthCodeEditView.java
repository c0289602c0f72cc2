/*
 * Numeric code entry field that caps its text at mMaxLength characters per row times mMaxLine
 * rows. In cell mode it does its own drawing: each character is centered in its own column between
 * light gray vertical dividers, instead of the normal text rendering. A text watcher cuts overlong
 * input back to the cap and keeps the cursor inside the new text. When the length equals the cap,
 * the watcher notifies the registered AuthCodeCompleteListener. The setters for length, rows,
 * masking and color write the fields that onDraw reads, so they take effect on the next draw.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.ViewGroup;

/**
 * 验证码输入框，可按格子逐位绘制
 *
 */
public class AuthCodeEditView extends InputSmsEditText {

	/**
	 * Characters per row; onDraw also uses it as the number of columns across the width.
	 */
	private int mMaxLength = 6;
	private int mColorId = Color.BLACK;
	private boolean mIsPassword = false;
	/**
	 * Row height taken from the view on the first cell-mode draw; 0 means not yet measured, and
	 * once set it is never re-read from the view.
	 */
	private float mHeight = 0f;
	/**
	 * Row limit; zero or negative means no row cap when truncating or capping drawn rows, and
	 * completion then uses a single row.
	 */
	private int mMaxLine = 1;
	private boolean mIsCellMode = true;

	public AuthCodeEditView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setInputType(InputType.TYPE_CLASS_NUMBER);
		this.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				//限制输入长度
				Editable editable = getText();
				int length = editable.length();
				//有行数上限且超出最大长度时截断
				if(mMaxLine>0 && length > mMaxLength*mMaxLine){
					// The cursor is read before setText, which moves it, and then clamped to the
					// new length. Example: cap 6 and cursor at 7 in a 7-character text gives
					// cursor 6.
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					//截取新字符串
					String newStr = str.substring(0,mMaxLength*mMaxLine);
					// setText re-enters this watcher, but the new text is exactly at the cap, so
					// this branch does not run a second time.
					setText(newStr);
					editable = getText();

					//新字符串的长度
					int newLen = editable.length();
					if(selEndIndex > newLen)
					{
						selEndIndex = editable.length();
					}
					//设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (null != s) {
					String content = s.toString();
					if (null != content) {
						int len = content.length();
						// Completion fires when the text reaches mMaxLength per line times mMaxLine
						// (one line when mMaxLine has no limit).
						if ((mMaxLine > 0 ? mMaxLength * mMaxLine : mMaxLength) == len) {
							if (null != mListener) {
								mListener.OnAction();
							}
						}
					}
				}

			}
		});
	}

	public void setIsPassword(boolean isPassword) {
		mIsPassword = isPassword;
	}

	public void setmMaxLine(int maxLine) {
		this.mMaxLine = maxLine;
	}

	public void setmMaxLength(int maxLength) {
		this.mMaxLength = maxLength;
	}

	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
		mColorId = color;
	}

	/**
	 * Only the exact string "enable" turns cell mode on and null turns it off; any other non-null
	 * value leaves the current mode unchanged.
	 */
	public void setCellMode(String mode) {
		if (null != mode) {
			if (0 == mode.compareTo("enable")) {
				mIsCellMode = true;
			}
		} else {
			mIsCellMode = false;
		}
	}

	private AuthCodeCompleteListener mListener = null;

	public void setAuthCodeCompleteListener(AuthCodeCompleteListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mIsCellMode) {
			String text = this.getText().toString();
			char[] str = text.toCharArray();
			// Example: 7 characters with 6 per row gives 2 rows, which is then capped at mMaxLine
			// when that is positive.
			int line = getLineFromCharArray(str);
			if(mMaxLine > 0 && line > mMaxLine){
				line = mMaxLine;
			}
			if (mIsPassword) {
				for (int i = 0; i < str.length; i++) {
					str[i] = '*';
				}
			}

			if (0 == mHeight) {
				mHeight = (float) this.getHeight();
			}

			float width = (float) this.getWidth();
			// The view's height is set to row height times rows on every draw, so the field grows
			// as input spills onto another row.
			float dividerWithHeight = mHeight * line;
			ViewGroup.LayoutParams params = this.getLayoutParams();
			params.height = (int)dividerWithHeight;
			setLayoutParams(params);

			float dividerWidth = width / mMaxLength;
			// Baselines are spaced by the total height divided by rows plus one. Example: height
			// 100 with one row puts the baseline at 50 plus half the glyph height.
			float dividerHeight = dividerWithHeight / (line+1);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
			paint.setColor(mColorId);
			paint.setTextSize(this.getTextSize());
			paint.setTypeface(this.getTypeface());
			paint.setTextAlign(Paint.Align.CENTER);
			//get the bounds of the text
			Rect rect = new Rect();
			paint.getTextBounds("1",0, 1,rect);
			float textheight = rect.bottom- rect.top;

			// Collapsing the bounds' width makes rect.right equal the glyph's left offset, which
			// is subtracted from each x position below.
			rect.right = rect.left;
			int i, j;
			//draw cell boundary
			for(i = 0; i < line; i++) {
				for(j = 0; j < mMaxLength; j++) {
					Paint tmp = new Paint();
					tmp.setColor(Color.parseColor("#d7d7d7"));
					canvas.drawLine((j+1)*dividerWidth, 0, (j+1)*dividerWidth, dividerWithHeight, tmp);
				}
			}
			for(i = 0; i < line; i++) {
				for(j = 0; j < mMaxLength && str.length > (j+ i * mMaxLength); j++) {
					// Cell (i, j) holds character j + i*mMaxLength. Example: width 600 with 6
					// columns centers column 2 at x = 250.
					canvas.drawText(String.valueOf(str[j+ i * mMaxLength]), j * dividerWidth + dividerWidth /2 - rect.right, dividerHeight*(i+1) + textheight/2, paint);
				}
			}
		}else{
			super.onDraw(canvas);
		}
	}

	private int getLineFromCharArray(char[] chars) {
		int ret = 0;
		// Integer division truncates toward zero, so an empty text gives (-1)/6 + 1 = 1 and one
		// row is still drawn.
		ret = (chars.length-1) / mMaxLength + 1;
		return ret;
	}

	public interface AuthCodeCompleteListener {
		public void OnAction();
	}

}
