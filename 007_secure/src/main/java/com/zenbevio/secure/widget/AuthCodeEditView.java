/*
 * Numeric input for SMS verification codes. It caps the text at mMaxLength times mMaxLine
 * characters and notifies a listener when exactly that many are entered. In cell mode it draws the
 * text itself as columns of mMaxLength cells with divider lines, optionally masking every
 * character with '*', and sets its height to one row height per line of text. Otherwise it draws
 * as the parent does. The setters change values read by both the text watcher and onDraw, so they
 * take effect at the next edit or redraw.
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

public class AuthCodeEditView extends InputSmsEditText {

    public interface AuthCodeCompleteListener{
        void OnAction();
    }

    /**
     * With the defaults of 6 characters and 1 line, input stops at 6 characters.
     */
    private int mMaxLength = 6;
    private int mColorId = Color.BLACK;
    private boolean mIsPassword = false;
    /**
     * Row height, captured on the first cell-mode draw and multiplied by the line count
     * afterwards.
     */
    private float mHeight = 0;//单个文本框的高度
    /**
     * A value of 0 or less turns off both the truncation in onTextChanged and the line cap in
     * onDraw.
     */
    private int mMaxLine = 1;
    private boolean mIsCellMode = false;
    private AuthCodeCompleteListener mListener = null;

    public AuthCodeEditView(Context context) {
        super(context);
        init();
    }

    private void init()
    {
        this.setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = getText();
                int len = editable.length();
                // For example, with 6 characters and 1 line, pasting "12345678" gives length 8 >
                // 6, so the text becomes "123456" and a cursor end of 8 is clamped to 6. The
                // nested setText fires the watcher again, but the new length no longer exceeds the
                // limit.
                if(mMaxLine > 0 && len > mMaxLength*mMaxLine)
                {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0,mMaxLength*mMaxLine);
                    setText(newStr);
                    editable = getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if(selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable etdif) {
                if(null != etdif)
                {
                    String etstring = etdif.toString();
                    // The listener fires at mMaxLength * mMaxLine characters (mMaxLength with no line limit).
                    if((null != etstring) && (mMaxLine > 0 ? mMaxLength*mMaxLine : mMaxLength) == etstring.length() )
                    {
                        if (null != mListener) {
                            mListener.OnAction() ;
                        }
                    }

                }
            }
        });
    }

    public void setIsPassword(boolean isPassword)
    {
        this.mIsPassword = isPassword;
    }

    public void setmMaxLine(int maxLine)
    {
        this.mMaxLine = maxLine;
    }

    public void setmMaxLength(int maxLength)
    {
        this.mMaxLength = maxLength;
    }


    @Override
    public void setTextColor(int color)
    {
        super.setTextColor(color);
        this.mColorId = color;
    }

    public void setCellMode(String cellMode)
    {
        if (null != cellMode) {
            // Only the exact string "enable" turns cell mode on.
            if ((0 == cellMode.compareTo("enable"))) {
                this.mIsCellMode = true;
            }
        }
        else {
            this.mIsCellMode = false;
        }
    }

    public void setAuthCodeCompleteListener(AuthCodeCompleteListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {

        if (this.mIsCellMode) {

            // The text is copied into an array so that masking with '*' never changes the field's
            // real content.
            char[] chars = this.getText().toString().toCharArray();
            // Lines are counted by rounding up: 7 characters at 6 per line gives 2. Empty text
            // gives (−1)/6 + 1 = 1, because integer division truncates toward zero, so one empty
            // row is still drawn.
            int line = this.getLineFromCharArray(chars);
            if(mMaxLine > 0 && line > mMaxLine)
            {
                line = mMaxLine;
            }

            if(mIsPassword)
            {
                for (int i=0; i<chars.length; i++)
                    chars[i] = '*';
            }

            // The first measured height becomes the height of one line; later draws multiply it
            // instead of measuring again.
            if(mHeight == 0)
            {
                mHeight = this.getHeight();
            }
    
            float w = this.getWidth();
            float h = mHeight*line;
            ViewGroup.LayoutParams params = this.getLayoutParams();
            // The view is resized to line times mHeight so that each line of cells gets one row's
            // height.
            params.height = (int)h;
            setLayoutParams(params);
    
            float cellWidth = w / mMaxLength;
            // Baselines sit at cellHeight times (line index + 1). With one line of height 90,
            // cellHeight is 45, and text is drawn at 45 plus half the glyph height.
            float cellHeight = h / (line + 1);

            Paint p = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            p.setColor(mColorId) ;
            p.setTextSize(this.getTextSize()) ;
            p.setTypeface(this.getTypeface()) ;
            p.setTextAlign(Paint.Align.CENTER) ;
    
            Rect bound = new Rect();
            String test = "1";
            // The bounds of "1" give a glyph height, used to offset the baseline so digits sit
            // vertically centred.
            p.getTextBounds(test, 0, test.length(), bound);
    
            float offsetY =  bound.bottom - bound.top;
            float offsetX = bound.right = bound.left;
    
            for (int ln=0; ln<line; ln++)
            {
                
                for (int i=0; i<mMaxLength; i++)
                {
                    Paint mPaint = new Paint();
                    mPaint.setColor(Color.parseColor("#d7d7d7"));
                    // Draws a vertical divider at the right edge of each cell across the full
                    // height.
                    canvas.drawLine(cellWidth*(i + 1), 0, cellWidth*(i + 1), h, mPaint);
                }
            }
    
            for (int ln=0; ln<line; ln++) {
                for (int i=0; i<mMaxLength && chars.length > (i+ln*mMaxLength); i++)
                {
                    String sub = String.valueOf(chars[i+ln*mMaxLength]);
                    canvas.drawText(sub, cellWidth*i + cellWidth / 2 - offsetX, cellHeight*(ln +1) + offsetY / 2, p);
                }
            }
        } else {
            super.onDraw(canvas);
        }
    }
    
    private int getLineFromCharArray(char[] chars) {
        return (chars.length - 1)/mMaxLength + 1;
    }
}
