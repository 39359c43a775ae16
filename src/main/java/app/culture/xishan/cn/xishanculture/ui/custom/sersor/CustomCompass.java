/*
 * Draws a compass dial and the POI points from sensor headings. The view registers for the
 * orientation sensor while attached to a window and unregisters on detach. Each reading stores the
 * heading in azimuth, redraws, and forwards the event to an optional CompassListener. onDraw
 * rotates the north mark against the heading and places each point by its azimuth relative to it.
 */
package app.culture.xishan.cn.xishanculture.ui.custom.sersor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.culture.xishan.cn.xishanculture.common.entity.AppPoint;

import edu.arbelkilani.compass.CompassListener;

/**
 * Compass dial turned by the orientation sensor, with the POI points drawn at their azimuths.
 */
public class CustomCompass extends View implements SensorEventListener {

    private SensorManager sensorManager;
    private CompassListener listener;
    /**
     * The list is held by reference and read on every draw, so later changes to it show after
     * updateLayout or the next sensor event.
     */
    private List<AppPoint> sPointList = new ArrayList<AppPoint>();
    private float azimuth = 0;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomCompass(Context context, AttributeSet attrs) {
        super(context, attrs);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(28);
    }

    public void setsPointList(List<AppPoint> sPointList) {
        this.sPointList = sPointList;
    }

    public void updateLayout() {
        invalidate();
    }

    public void setListener(CompassListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Devices without this sensor get no registration; the dial then stays at heading 0 and
        // points sit at their absolute azimuths.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        sensorManager.unregisterListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the heading in degrees from north, which both the north mark and the point
        // placement use.
        azimuth = event.values[0];
        invalidate();
        if (listener != null) {
            listener.onSensorChanged(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (listener != null) {
            listener.onAccuracyChanged(sensor, accuracy);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - 4;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r, mPaint);
        canvas.save();
        // Rotating by the negative heading keeps "N" pointing to real north. Facing east (90) puts
        // it on the left edge.
        canvas.rotate(-azimuth, cx, cy);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.RED);
        // The 32px offset places the letter just inside the ring, below its top.
        canvas.drawText("N", cx, cy - r + 32, mPaint);
        canvas.restore();
        mPaint.setColor(Color.YELLOW);
        for (AppPoint point : sPointList) {
            // The angle is relative to the current heading, so a point straight ahead is at the
            // top. For a point at 100 while facing 10, a is 90 degrees: x = cx + 0.7r, y = cy,
            // which is to the right.
            double a = Math.toRadians(point.getAzimuth() - azimuth);
            canvas.drawCircle(cx + (float) (Math.sin(a) * r * 0.7), cy - (float) (Math.cos(a) * r * 0.7), 6, mPaint);
        }
    }
}
