package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3×3 gesture grid. The user draws a pattern by dragging over the circles; each circle passed is
 * added once, and a circle jumped over in a straight line (for example the middle one when going
 * from 1 to 3) is added before the one reached. The listener hears the start, every added cell,
 * and the finished pattern when the finger lifts. The drawing stays until clearPattern() or the
 * next touch.
 */
public class LockPatternView extends View {

    /** How the pattern on the grid is coloured. */
    public enum DisplayMode {
        /** The pattern is accepted, or still being drawn. */
        Correct,
        /** The whole pattern is shown (coloured like Correct). */
        Animate,
        /** The pattern was rejected. */
        Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private static final int COLOR_IDLE = 0xFFBDBDBD;
    private static final int COLOR_CORRECT = 0xFF2D8CF0;
    private static final int COLOR_WRONG = 0xFFE64340;

    private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
    private final boolean[][] mSelected = new boolean[3][3];
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    private OnPatternListener mListener;
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private boolean mInProgress;
    private float mTouchX;
    private float mTouchY;
    // Side of one of the nine squares, and where the grid starts inside the view.
    private float mSquare;
    private float mOffsetX;
    private float mOffsetY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mCirclePaint.setStrokeWidth(2 * mDensity);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeWidth(4 * mDensity);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        setClickable(true);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mDisplayMode = displayMode;
        invalidate();
    }

    /** Removes the drawn pattern and goes back to Correct mode. The listener is not called. */
    public void clearPattern() {
        mPattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mSelected[i][j] = false;
            }
        }
        mDisplayMode = DisplayMode.Correct;
        mInProgress = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square by default (280dp, or what the parent allows); an exact size is kept as given.
        int preferred = (int) (280 * mDensity);
        int width = resolveSize(preferred, widthMeasureSpec);
        int height = resolveSize(preferred, heightMeasureSpec);
        int side = Math.min(width, height);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            width = side;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = side;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        mSquare = Math.min(width, height) / 3f;
        mOffsetX = getPaddingLeft() + (width - 3 * mSquare) / 2f;
        mOffsetY = getPaddingTop() + (height - 3 * mSquare) / 2f;
    }

    private float centerX(int column) {
        return mOffsetX + mSquare * (column + 0.5f);
    }

    private float centerY(int row) {
        return mOffsetY + mSquare * (row + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int active = mDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        float radius = mSquare * 0.3f;

        // Lines between the cells in entry order, then on to the finger while drawing.
        if (!mPattern.isEmpty()) {
            mPathPaint.setColor(active);
            mPathPaint.setAlpha(160);
            for (int i = 1; i < mPattern.size(); i++) {
                Cell a = mPattern.get(i - 1);
                Cell b = mPattern.get(i);
                canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), mPathPaint);
            }
            if (mInProgress) {
                Cell last = mPattern.get(mPattern.size() - 1);
                canvas.drawLine(centerX(last.column), centerY(last.row), mTouchX, mTouchY, mPathPaint);
            }
        }

        // Every circle as a ring; a selected one in the mode's colour with a filled dot.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float cx = centerX(column);
                float cy = centerY(row);
                boolean selected = mSelected[row][column];
                mCirclePaint.setStyle(Paint.Style.STROKE);
                mCirclePaint.setColor(selected ? active : COLOR_IDLE);
                canvas.drawCircle(cx, cy, radius, mCirclePaint);
                if (selected) {
                    mCirclePaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cx, cy, radius * 0.35f, mCirclePaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops whatever was shown before.
                boolean hadPattern = !mPattern.isEmpty();
                clearPattern();
                if (hadPattern && mListener != null) {
                    mListener.onPatternCleared();
                }
                mInProgress = true;
                mTouchX = x;
                mTouchY = y;
                addCellAt(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mInProgress) {
                    return true;
                }
                // Historical points catch cells passed between two events of a fast stroke.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(x, y);
                mTouchX = x;
                mTouchY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mInProgress) {
                    return true;
                }
                mInProgress = false;
                invalidate();
                if (!mPattern.isEmpty() && mListener != null) {
                    mListener.onPatternDetected(new ArrayList<Cell>(mPattern));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mInProgress) {
                    clearPattern();
                    if (mListener != null) {
                        mListener.onPatternCleared();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /** Adds the cell under (x, y), if any and not yet used, after a skipped middle cell. */
    private void addCellAt(float x, float y) {
        Cell hit = cellAt(x, y);
        if (hit == null || mSelected[hit.row][hit.column]) {
            return;
        }
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            int rowSum = last.row + hit.row;
            int columnSum = last.column + hit.column;
            // Both sums even means a grid point lies halfway, e.g. 1->3, 1->7, 1->9, 2->8.
            if (rowSum % 2 == 0 && columnSum % 2 == 0) {
                Cell middle = Cell.of(rowSum / 2, columnSum / 2);
                if (!mSelected[middle.row][middle.column]) {
                    addCell(middle);
                }
            }
        }
        addCell(hit);
    }

    private void addCell(Cell cell) {
        if (mPattern.isEmpty() && mListener != null) {
            mListener.onPatternStart();
        }
        mSelected[cell.row][cell.column] = true;
        mPattern.add(cell);
        if (mListener != null) {
            mListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
        }
    }

    /** The cell whose circle (with a little margin) contains (x, y), or null. */
    private Cell cellAt(float x, float y) {
        if (mSquare <= 0) {
            return null;
        }
        int column = (int) Math.floor((x - mOffsetX) / mSquare);
        int row = (int) Math.floor((y - mOffsetY) / mSquare);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        float hitRadius = mSquare * 0.35f;
        return dx * dx + dy * dy <= hitRadius * hitRadius ? Cell.of(row, column) : null;
    }
}
