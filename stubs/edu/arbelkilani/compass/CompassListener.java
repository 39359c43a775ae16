// Stand-in for arbelkilani's CompassListener: the sensor events the compass view receives.
package edu.arbelkilani.compass;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

public interface CompassListener {
    void onSensorChanged(SensorEvent event);

    void onAccuracyChanged(Sensor sensor, int accuracy);
}
