/*
 * Image view that draws a filling effect over its bitmap while a LoadingInterpolator animation
 * runs. onSizeChanged keeps a source and a target rectangle at the view size. onDraw lowers their
 * top edges by the interpolator's last value and draws the bitmap region below that edge onto the
 * same region of the view. The animation lasts 1.5 seconds, repeats forever and starts on attach.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class ProgressImageView extends ImageView {

    public ProgressImageView(Context context) {
        super(context);
    }

    private Animation mAnimation;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.w = w;
        this.h = h;

        mRectF.left = 0;
        mRectF.top = 0;
        mRectF.bottom = this.h;
        mRectF.right = this.w;

        mRect.left = 0;
        mRect.top = 0;
        mRect.bottom = h;
        mRect.right = w;

    }

    float w = 0;
    float h = 0;
    RectF mRectF = new RectF(0, 0, 0, 0);
    Rect mRect = new Rect(0, 0, 0, 0);

    @Override
    protected void onDraw(Canvas canvas) {
        // 遮盖层
        Drawable drawable = getDrawable();
        Animation animation = getAnimation();

        if (animation != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            Paint paint = ((BitmapDrawable) drawable).getPaint();

            Interpolator interpolator = animation.getInterpolator();
            if (interpolator != null && interpolator instanceof LoadingInterpolator) {
                float interpolation = ((LoadingInterpolator) interpolator).getInterpolation();
                // 灰度位置
                mRectF.top = (float) (h * (1.0 - interpolation));
                mRect.top = (int) (h * (1.0 - interpolation));

                canvas.drawBitmap(bitmap, mRect, mRectF, paint);

                // Requests another frame so the drawing keeps following the animation.
                this.postInvalidate();

            }
        }
        else {
            super.onDraw(canvas);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // An empty Animation applies no transformation. It only drives the interpolator, whose
        // getInterpolation(float) records each value for onDraw.
        mAnimation = new Animation() {

        };

        mAnimation.setInterpolator(new LoadingInterpolator());
        mAnimation.setDuration(1500);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setRepeatCount(Animation.INFINITE);

        this.startAnimation(mAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    public static class LoadingInterpolator extends LinearInterpolator {

        private float interpolation = 0;

        public float getInterpolation() {
            return interpolation;
        }

        @Override
        public float getInterpolation(float input) {

            // The value reaches 1 at 80% of the cycle and holds there. Input 0.4 gives 0.5, and
            // from 0.8 on the bitmap stays fully drawn until the repeat restarts at 0.
            if (input <= 0.8f) {
                input = (float) (1.25f * input);
                interpolation = super.getInterpolation(input);
                return interpolation;
            }
            else {
                interpolation = 1f;
                return 1f;
            }

        }
    }

}
