/*
 * Draws a corner badge: a filled triangle over the view's top-right half, and the text rotated 45
 * degrees around a point inside it. Each setter updates a paint or the text and calls invalidate,
 * so the change appears on the next draw.
 */
package app.culture.xishan.cn.xishanculture.ui.custom.bagde;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Corner badge: a triangle in the top right corner with its text drawn along the slant.
 */
public class LableTextView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath = new Path();
    private String mText = "";

    public LableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#FF9800"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(24);
    }

    public void setText(String text) {
        // Null is stored as empty text, which onDraw treats as "draw nothing".
        mText = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return mText;
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(int size) {
        mTextPaint.setTextSize(size);
        invalidate();
    }

    public void setSlantedBackgroundColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no text even the triangle is skipped, so an empty badge is fully invisible.
        if (mText.length() == 0) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(w, 0);
        mPath.lineTo(w, h);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        canvas.save();
        // For a 100 by 100 view the pivot is (62, 38), just above the diagonal inside the
        // triangle. The text is turned about that point.
        canvas.rotate(45, w * 0.62f, h * 0.38f);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent+descent moves the baseline down. That
        // centres the glyphs vertically on the pivot rather than sitting them on it.
        canvas.drawText(mText, w * 0.62f, h * 0.38f - (fm.ascent + fm.descent) / 2, mTextPaint);
        canvas.restore();
    }
}
