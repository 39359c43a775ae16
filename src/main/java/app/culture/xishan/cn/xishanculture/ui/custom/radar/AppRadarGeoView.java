/*
 * Draws a fixed radar dial centred in the view: an outer ring, a half-radius ring, and a
 * horizontal and vertical diameter, all with one translucent white stroke.
 */
package app.culture.xishan.cn.xishanculture.ui.custom.radar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar dial shown on the AR screen: rings and a cross, no members of its own.
 */
public class AppRadarGeoView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AppRadarGeoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.argb(160, 255, 255, 255));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius follows the shorter side, minus 2 so the 2px stroke is not clipped. A 200 by
        // 100 view gives centre (100, 50) and rings of radius 48 and 24.
        float r = Math.min(cx, cy) - 2;
        canvas.drawCircle(cx, cy, r, mPaint);
        canvas.drawCircle(cx, cy, r / 2, mPaint);
        canvas.drawLine(cx - r, cy, cx + r, cy, mPaint);
        canvas.drawLine(cx, cy - r, cx, cy + r, mPaint);
    }
}
