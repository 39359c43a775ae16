// Stand-in for ZLoading's ZLoadingView: an ImageView showing two arcs that spin while it is attached.
package com.zyao89.view.zloading;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class ZLoadingView extends ImageView {
    final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);

    public ZLoadingView(Context context) {
        this(context, null);
    }

    public ZLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageDrawable(new ArcsDrawable(getResources().getDisplayMetrics().density));
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
    }

    /**
     * The type is ignored, so this stub always spins the same two gray arcs, while the library
     * draws the animation that the chosen Z_TYPE names.
     */
    public void setLoadingBuilder(Z_TYPE type) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    private static class ArcsDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;

        ArcsDrawable(float density) {
            this.density = density;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * density);
            paint.setColor(Color.GRAY);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            RectF outer = new RectF(b);
            outer.inset(2 * density, 2 * density);
            canvas.drawArc(outer, 0, 270, false, paint);
            outer.inset(outer.width() / 4, outer.height() / 4);
            canvas.drawArc(outer, 180, 270, false, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) (40 * density);
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) (40 * density);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
