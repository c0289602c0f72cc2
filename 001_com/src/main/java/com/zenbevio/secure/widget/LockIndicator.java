/*
 * A small 3x3 preview of a lock pattern, drawn with two bitmaps. setPattern copies the Cell list
 * into mPattern and marks each cell in mPatternDrawLookup. onDraw then strokes a path through the
 * marked prefix of the pattern and draws one bitmap per grid cell, using the focused bitmap for
 * marked cells. In Animate mode onDraw re-marks cells one per 200 ms and invalidates itself to
 * keep redrawing. The pattern survives instance-state saving as a string with one byte per cell,
 * and the height comes from the screen height in onMeasure.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.zenbevio.secure.util.UiHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LockIndicator extends View {
    private static final int MILLIS_PER_CIRCLE_ANIMATING = 200;
    private final Paint mPaint = new Paint();
    private final Paint mPathPaint = new Paint();
    private float mSquareWidth;
    private float mSquareHeight;
    /**
     * Holds the pattern's Cell objects in drawing order. The capacity of 9 matches the grid size.
     */
    private ArrayList mPattern = new ArrayList(9);
    /**
     * Indexed [row][column]. A true entry draws that cell with the focused bitmap and lets the
     * path pass through it.
     */
    private boolean[][] mPatternDrawLookup = new boolean[3][3];
    private float mDiameterFactor = 0.5F;
    private long mAnimatingPeriodStart;
    private LockPatternView.DisplayMode mPatternDisplayMode = LockPatternView.DisplayMode.Correct;
    private boolean mInputEnabled = true;
    private boolean mInStealthMode = false;
    private boolean mTactileFeedbackEnabled = true;
    private boolean mPatternInProgress = false;
    private float screenWidth;
    private final Path mCurrentPath = new Path();
    private Bitmap mBitmapBtnDefault;
    private Bitmap mBitmapBtnFocused;
    private int mBitmapWidth;
    private int mBitmapHeight;
    /**
     * Pixel gaps between adjacent bitmaps, horizontally and vertically, used by every position
     * calculation.
     */
    private int circleOffsetX = 6;
    private int circleOffsetY = 7;
    /**
     * The moving end point of the path while animating, updated each frame in onDraw.
     */
    private float mInProgressX = -1.0F;// 保存当前正在绘制的点
    private float mInProgressY = -1.0F;// 保存当前正在绘制的点
    /**
     * The height in pixels used when the screen height matches none of the values checked in
     * onMeasure.
     */
    private int viewHeight = 60;
    /**
     * A field initializer, so it is read from the resources as the view is constructed. Being
     * final, it fixes the onMeasure choice for the view's lifetime.
     */
    final float screenHeight = getResources().getDisplayMetrics().heightPixels;
    private float pathStrokeWidth = 5.0F;

    public LockIndicator(Context context) {
        this(context, null);
    }

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        mPathPaint.setAntiAlias(true);
        mPathPaint.setDither(true);
        mPathPaint.setColor(Color.WHITE);
        mPathPaint.setAlpha(128);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mBitmapBtnDefault = UiHelper.loadBitmap(context, "ll_stand_patternindicator_grid_normal");
        mBitmapBtnFocused = UiHelper.loadBitmap(context, "ll_stand_patternindicator_grid_focused");
        // The size of the default bitmap is used for both bitmaps in all layout math.
        mBitmapWidth = mBitmapBtnDefault.getWidth();
        mBitmapHeight = mBitmapBtnDefault.getHeight();
    }

    private Bitmap getBitmapFor(int resId) {
        return BitmapFactory.decodeResource(getContext().getResources(), resId);
    }


    public void setPattern(List pattern) {
        this.mPattern.clear();
        this.mPattern.addAll(pattern);
        this.clearPatternDrawLookup();
        Cell cell;
        // The lookup flag is set in the loop's update clause, after each cast. For example,
        // [Cell(0,0), Cell(1,2)] marks [0][0] and [1][2].
        for (Iterator iterator = pattern.iterator(); iterator.hasNext(); this.mPatternDrawLookup[cell.getRow()][cell.getColumn()] = true) {
            cell = (Cell) iterator.next();
        }

        this.invalidate();
    }

    public void clearPattern() {
        this.resetPattern();
    }

    private void resetPattern() {
        this.mPattern.clear();
        this.clearPatternDrawLookup();
        this.invalidate();
    }

    private void clearPatternDrawLookup() {
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {
                this.mPatternDrawLookup[i][j] = false;
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int width = w - this.getPaddingLeft() - this.getPaddingRight();
        // Each square is one third of the padded area. screenWidth actually stores the padded view
        // width, which getCenterXForColumn uses to center the grid.
        this.mSquareWidth = (float) width / 3.0F;
        this.screenWidth = (float) width;

        int height = h - this.getPaddingTop() - this.getPaddingBottom();
        this.mSquareHeight = (float) height / 3.0F;
    }

    public void setDisplayMode(LockPatternView.DisplayMode displayMode) {
        this.mPatternDisplayMode = displayMode;
        if (displayMode == LockPatternView.DisplayMode.Animate) {
            if (this.mPattern.size() == 0) {
                // An empty pattern has nothing to animate. Otherwise the moving point starts at
                // the first cell and the lookup is cleared, so onDraw reveals the cells from
                // nothing.
                throw new IllegalStateException("you must have a pattern to animate if you want to set the display mode to animate");
            }

            this.mAnimatingPeriodStart = SystemClock.elapsedRealtime();
            Cell first = (Cell) this.mPattern.get(0);
            this.mInProgressX = this.getCenterXForColumn(first.getColumn());
            this.mInProgressY = this.getCenterYForRow(first.getRow());
            this.clearPatternDrawLookup();
        }

        this.invalidate();
    }

    private float getCenterXForColumn(int column) {
        // Centers the grid, whose width is taken as 3 bitmaps plus 3 gaps. For example, with a
        // width of 300, a bitmap width of 20 and a gap of 6, the offset is 150 - 39 = 111, and
        // column 1's center is paddingLeft + 111 + 10 + 6 + 20 + 1 = paddingLeft + 148.
        float centerXOffset = screenWidth / 2 - ((mBitmapWidth * 3) + 3 * circleOffsetX) / 2.0F;
        return this.getPaddingLeft() + centerXOffset + (float) mBitmapWidth / 2
                + (float) circleOffsetX * column + (float) mBitmapWidth * column
                + column;
    }


    private float getCenterYForRow(int row) {
        // For example, with a bitmap height of 20 and a gap of 7, row 2's center is paddingTop +
        // 10 + 14 + 40 - 2 - 0.5 = paddingTop + 61.5.
        return this.getPaddingTop() + (float) mBitmapHeight / 2
                + (float) circleOffsetY * row + (float) mBitmapHeight * row - row - 0.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // The width is the smaller of the two spec sizes, and the spec modes are not consulted.
        int viewWidthMeasureSpec = Math.min(width, height);

        // Exact heights of 1184 or 1280 give 75 pixels, 1920 gives 110, and anything taller gives
        // 120. Any other screen keeps viewHeight at 60.
        if (screenHeight == 1184.0f) {
            viewHeight = 75;
        } else if (screenHeight == 1280.0f) {
            viewHeight = 75;
        } else if (screenHeight == 1920.0f) {
            viewHeight = 110;
        } else if (screenHeight > 1920.0f) {
            viewHeight = 120;
        }

        setMeasuredDimension(viewWidthMeasureSpec, viewHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        ArrayList pattern = this.mPattern;
        int count = pattern.size();
        boolean[][] drawLookup = this.mPatternDrawLookup;
        mPathPaint.setAntiAlias(true);
        mPathPaint.setDither(true);
        mPathPaint.setColor(Color.WHITE);
        mPathPaint.setAlpha(128);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        Cell cell;
        int n;
        if (this.mPatternDisplayMode == LockPatternView.DisplayMode.Animate) {
            // position inside the current animation cycle, 200 ms per circle
            n = (int) (SystemClock.elapsedRealtime() - this.mAnimatingPeriodStart) % ((count + 1) * 200);
            int wave = n / 200;
            this.clearPatternDrawLookup();

            int index;
            for (index = 0; index < wave; ++index) {
                cell = (Cell) pattern.get(index);
                drawLookup[cell.getRow()][cell.getColumn()] = true;
            }

            // At wave 0 nothing is lit yet. At wave equal to count every cell is lit and there is
            // no next cell to move toward.
            boolean drawPath = wave > 0 && wave < count;
            if (drawPath) {
                index = n % 200;
                float percentageOfNextCircle = (float) index / 200.0F;
                Cell currentCell = (Cell) pattern.get(wave - 1);
                float startX = this.getCenterXForColumn(currentCell.column);
                float startY = this.getCenterYForRow(currentCell.row);
                Cell nextCell = (Cell) pattern.get(wave);
                float dx = percentageOfNextCircle * (this.getCenterXForColumn(nextCell.column) - startX);
                float dy = percentageOfNextCircle * (this.getCenterYForRow(nextCell.row) - startY);
                this.mInProgressX = startX + dx;
                this.mInProgressY = startY + dy;
            }

            // Invalidating inside onDraw schedules another frame, so the animation keeps running
            // until the display mode changes.
            this.invalidate();
        }

        mPathPaint.setStrokeWidth(pathStrokeWidth);
        Path currentPath = this.mCurrentPath;
        // rewind empties the reused path and keeps its allocated storage for the next draw.
        currentPath.rewind();
        float centerX;
        float centerY;

        boolean anyCircles;
        // In stealth mode the path is hidden unless the mode is Wrong. The circle bitmaps are
        // drawn either way.
        if (!this.mInStealthMode || this.mPatternDisplayMode == LockPatternView.DisplayMode.Wrong) {
            anyCircles = false;

            for (n = 0; n < count; ++n) {
                cell = (Cell) pattern.get(n);
                if (!drawLookup[cell.row][cell.column]) {
                    // Stops at the first unlit cell, so while animating the path covers only the
                    // cells revealed so far.
                    break;
                }

                anyCircles = true;
                centerX = this.getCenterXForColumn(cell.column);
                centerY = this.getCenterYForRow(cell.row);
                if (n == 0) {
                    currentPath.moveTo(centerX, centerY);
                } else {
                    currentPath.lineTo(centerX, centerY);
                }
            }

            // mPatternInProgress starts false, so the path extends to the in-progress point only
            // while animating, once a circle is drawn.
            if ((this.mPatternInProgress || this.mPatternDisplayMode == LockPatternView.DisplayMode.Animate) && anyCircles) {
                currentPath.lineTo(this.mInProgressX, this.mInProgressY);
            }

            canvas.drawPath(currentPath, this.mPathPaint);
        }

        float squareWidth = this.mSquareWidth;
        float squareHeight = this.mSquareHeight;
        float radius = squareWidth * this.mDiameterFactor * 0.5F;
        mPathPaint.setStrokeWidth(radius);
        n = this.getPaddingTop();
        int paddingLeft = getPaddingLeft();

        for (int i = 0; i < 3; ++i) {
            // Here centerX holds the top edge of row i, measured from paddingTop, and centerY in
            // the inner loop holds the left edge of column j, measured from paddingLeft. They are
            // passed to drawCircle as x = column edge and y = row edge.
            centerX = n + i * (mBitmapWidth + circleOffsetX);

            for (int j = 0; j < 3; ++j) {
                centerY = paddingLeft + j * (mBitmapHeight + circleOffsetY);
                boolean hit = drawLookup[i][j];
                this.drawCircle(canvas, (int) centerY, (int) centerX, hit);
            }
        }

        boolean oldFilterBitmap = (this.mPaint.getFlags() & 2) != 0;
        this.mPaint.setFilterBitmap(true);
        this.mPaint.setFilterBitmap(oldFilterBitmap);
    }

    private void drawCircle(Canvas canvas, int x, int y, boolean partOfPattern) {
        Bitmap outerCircle;
        if (partOfPattern) {
            outerCircle = this.mBitmapBtnFocused;
        } else {
            outerCircle = this.mBitmapBtnDefault;
        }

        int width = mBitmapWidth;
        int height = mBitmapHeight;
        float squareWidth = this.mSquareWidth;
        float squareHeight = this.mSquareHeight;
        // The x position is shifted by half the difference between the padded width and the grid
        // width. With a square width of 100, a bitmap width of 20 and a gap of 6, the shift is 150
        // - 39 = 111. The integer cast and division truncate.
        canvas.drawBitmap(outerCircle, x
                + ((int) mSquareWidth * 3 / 2 - (mBitmapWidth * 3 + circleOffsetX * 3) / 2), y + 0,
                this.mPaint);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new LockIndicator.SavedState(superState, patternToString(this.mPattern));
    }

    public static String patternToString(List pattern) {
        if (pattern == null) {
            return "";
        }
        int patternSize = pattern.size();
        byte[] res = new byte[patternSize];

        for (int i = 0; i < patternSize; ++i) {
            Cell cell = (Cell) pattern.get(i);
            // Each cell becomes row * 3 + column, a value from 0 to 8. For example, Cell(2,1)
            // becomes 7.
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }

        // The platform default charset on Android is UTF-8, so bytes 0–8 decode to single
        // characters that getBytes in stringToPattern turns back into the same bytes.
        return new String(res);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState above.
        LockIndicator.SavedState ss = (LockIndicator.SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.setPattern(stringToPattern(ss.getPattern()));
    }

    public static List stringToPattern(String string) {
        ArrayList result = new ArrayList();
        byte[] bytes = string.getBytes();
        byte[] data = bytes;
        int length = bytes.length;

        for (int i = 0; i < length; ++i) {
            byte b = data[i];
            // The inverse of patternToString: 7 becomes Cell.of(7 / 3, 7 % 3) = Cell(2,1).
            result.add(Cell.of(b / 3, b % 3));
        }

        return result;
    }

    private static class SavedState extends BaseSavedState {

        private final String pattern;

        private SavedState(Parcelable superState, String pattern) {
            super(superState);
            this.pattern = pattern;
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the same order writeToParcel writes: first the superclass state, then the
            // pattern string.
            this.pattern = in.readString();
        }

        /**
         * Parcelable requires this static CREATOR field to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public String getPattern() {
            return this.pattern;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.pattern);
        }
    }
}
