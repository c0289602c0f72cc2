/*
 * Numeric code-entry field that caps input at mMaxLength characters per row times mMaxLine rows,
 * and calls a listener when the text reaches that full length. In cell mode it draws the field
 * itself: vertical dividers split the width into mMaxLength boxes, with one character centred in
 * each box. Characters are masked with '*' when the password flag is set. The view sets its own
 * layout height to one stored row height per filled row, so its height follows the text length.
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

public class AuthCodeEditView extends InputSmsEditText
{

    public interface AuthCodeCompleteListener {
        public void OnAction();
    }

    private int mMaxLength = 6;

    private int mColorId = 0xff000000;

    private boolean mIsPassword = false;

    /**
     * This is captured on the first cell-mode draw and then reused, so the height that onDraw
     * itself sets never feeds back into the row size.
     */
    private float mHeight = 0f; // 每行的高度

    /**
     * Values below 1 lift the row cap: truncation is skipped and onDraw does not clamp the row
     * count.
     */
    private int mMaxLine = 1;// 最多分行数

    private boolean mIsCellMode = false;

    private AuthCodeCompleteListener mListener = null;

    public AuthCodeEditView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = getText();
                int len = editable.length();

                // Example: with 6 per row and 1 row, pasting 8 digits keeps the first 6. A cursor
                // that sat past the end is pulled back to 6.
                if (mMaxLine >= 1 && len > mMaxLength * mMaxLine) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    // 截取新字符串
                    String newStr = str.substring(0, mMaxLength * mMaxLine);
                    // setText re-enters this watcher, but the text is now exactly at the limit, so
                    // the check fails and the recursion stops.
                    setText(newStr);
                    editable = getText();

                    // 新字符串的长度
                    int newLen = editable.length();
                    // 旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    // 设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String str = s.toString();
                    if (str != null) {
                        int len = str.length();
                        // Fires when the text fills every box, mMaxLength per row over mMaxLine
                        // rows (one row when mMaxLine sets no limit).
                        if ((mMaxLine >= 1 ? mMaxLength * mMaxLine : mMaxLength) == len && mListener != null) {
                            mListener.OnAction();
                        }
                    }
                }
            }
        });
    }

    public void setIsPassword(boolean isPassword) {
        this.mIsPassword = isPassword;
    }

    public void setmMaxLine(int line) {
        this.mMaxLine = line;
    }

    public void setmMaxLength(int leng) {
        this.mMaxLength = leng;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        mColorId = color;
    }

    /**
     * Only the exact string "enable" turns cell mode on. Null turns it off, and any other string
     * leaves the current setting unchanged.
     */
    public void setCellMode(String mode) {
        if (null != mode) {
            if (0 == mode.compareTo("enable")) {
                mIsCellMode = true;
            }
        }
        else {
            mIsCellMode = false;
        }
    }

    public void setAuthCodeCompleteListener(AuthCodeCompleteListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mIsCellMode) {
            super.onDraw(canvas);
            return;
        }

        char[] txt = getText().toString().toCharArray();
        int txtLine = getLineFromCharArray(txt);

        if (mMaxLine >= 1 && txtLine > mMaxLine) {
            txtLine = mMaxLine;
        }

        if (mIsPassword) {
            for (int i = 0; i < txt.length; i++) {
                txt[i] = '*';
            }
        }

        if (mHeight == 0f) {
            mHeight = this.getHeight();
        }

        float width = this.getWidth();
        // Example: with mMaxLine 2, a 40-pixel row and 7 characters at 6 per row give 2 rows and
        // an 80-pixel view.
        float height = mHeight * txtLine;
        ViewGroup.LayoutParams params = getLayoutParams();
        // Changing the layout params from onDraw requests a new layout pass, which is how the
        // field grows as rows fill.
        params.height = (int) (height);
        setLayoutParams(params);

        float per = width / mMaxLength;// 每个格子的宽度

        // Baselines sit at multiples of height/(rows+1): with 2 rows of 40 pixels they fall near
        // 26.7 and 53.3, before the half-text-height offset.
        float perHeight = height / (txtLine + 1);// 每行的高度

        Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG); // 数字字体画笔
        countPaint.setColor(mColorId);
        countPaint.setTextSize(getTextSize());
        countPaint.setTypeface(getTypeface());
        countPaint.setTextAlign(Paint.Align.CENTER);

        // 计算得到字体宽度与高度
        Rect txtRect = new Rect();
        String num = "1";
        // Measuring the digit 1 gives the text height used for vertical centring.
        countPaint.getTextBounds(num, 0, num.length(), txtRect);
        float txtHeight = txtRect.bottom - txtRect.top;
        float txtWidth = txtRect.right = txtRect.left;

        // Each divider sits on the right edge of a box and spans the full view height, so it
        // covers every row.
        for (int j = 0; j < txtLine; j++) {
            for (int i = 0; i < mMaxLength; i++) {
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#d7d7d7"));
                canvas.drawLine((i + 1) * per, 0, (i + 1) * per, height, paint); // 绘制分割线
            }
        }

        for (int j = 0; j < txtLine; j++) {
            for (int i = 0; i < mMaxLength; i++) {
                // 字符已全部绘制
                if (txt.length <= i + j * mMaxLength) {
                    break;
                }
                canvas.drawText(String.valueOf(txt[i + j * mMaxLength]), i * per + per / 2 - txtWidth, perHeight * (j + 1) + txtHeight / 2,
                        countPaint); // 绘制数字
            }
        }

    }

    /**
     * The row count is (length-1)/mMaxLength+1, so 6 characters at 6 per row is 1 row and 7 is 2.
     * An empty text also gives 1, because (-1)/6 is 0 in Java.
     */
    private int getLineFromCharArray(char[] txt) {
        int leng = txt.length;

        int line = (leng - 1) / mMaxLength + 1;
        return line;
    }

}
