// Stand-in for the Baidu AR SDK's SimpleSensor: hands the remapped rotation-vector matrix to its listener.
package map.baidu.ar.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SimpleSensor implements SensorEventListener {

    public interface OnHoldPositionListener {
        void onOrientationWithRemap(float[] matrix);
    }

    private final SensorManager manager;
    private final OnHoldPositionListener listener;

    public SimpleSensor(Context context, OnHoldPositionListener listener) {
        this.manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    public void startSensor() {
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stopSensor() {
        manager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] rotation = new float[16];
        float[] remapped = new float[16];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_X, SensorManager.AXIS_Z, remapped);
        listener.onOrientationWithRemap(remapped);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
