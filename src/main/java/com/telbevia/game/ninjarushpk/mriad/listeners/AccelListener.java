package com.telbevia.game.ninjarushpk.mriad.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.telbevia.game.ninjarushpk.mriad.controller.NinjarushpkSensorController;
import com.telbevia.game.ninjarushpk.util.L;

/**
 * Listens to the accelerometer (tilt, shake) and the magnetic field (heading, with the
 * accelerometer) for the sensor controller
 */
public class AccelListener implements SensorEventListener {

    /**
     * Change of acceleration between two readings that counts as a shake, in m/s^2
     */
    private static final float SHAKE_FORCE = 1.5f * SensorManager.GRAVITY_EARTH;

    /**
     * Shortest time between two shakes, in nanoseconds
     */
    private static final long SHAKE_GAP = 1000000000L;

    private NinjarushpkSensorController sensorController;
    private SensorManager sensorManager;

    private int tiltCount;
    private int headingCount;
    private int shakeCount;

    private boolean accelRegistered;
    private boolean magneticRegistered;

    private float[] accel;
    private float[] magnetic;
    private float heading;
    private long lastShake = -SHAKE_GAP;

    public AccelListener(Context context, NinjarushpkSensorController controller) {
        sensorController = controller;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * @return the last heading (azimuth), in radians
     */
    public float getHeading() {
        return heading;
    }

    public void startTrackingTilt() {
        tiltCount++;
        startSensors();
    }

    public void startTrackingShake() {
        shakeCount++;
        startSensors();
    }

    public void startTrackingHeading() {
        headingCount++;
        startSensors();
    }

    public void stopTrackingTilt() {
        if (tiltCount > 0) {
            tiltCount--;
        }
        stopSensors();
    }

    public void stopTrackingShake() {
        if (shakeCount > 0) {
            shakeCount--;
        }
        stopSensors();
    }

    public void stopTrackingHeading() {
        if (headingCount > 0) {
            headingCount--;
        }
        stopSensors();
    }

    public void stopAllListeners() {
        tiltCount = 0;
        shakeCount = 0;
        headingCount = 0;
        stopSensors();
    }

    private void startSensors() {
        if (!accelRegistered) {
            accelRegistered = register(Sensor.TYPE_ACCELEROMETER);
        }
        if (headingCount > 0 && !magneticRegistered) {
            magneticRegistered = register(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    private boolean register(int type) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        if (sensor == null) {
            L.e("AdsMOGO SDK", "AccelListener no sensor of type " + type);
            return false;
        }
        return sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void stopSensors() {
        if (headingCount == 0 && magneticRegistered) {
            sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
            magneticRegistered = false;
            magnetic = null;
        }
        if (tiltCount == 0 && shakeCount == 0 && headingCount == 0 && accelRegistered) {
            sensorManager.unregisterListener(this);
            accelRegistered = false;
            accel = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values.clone();
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                float[] last = accel;
                accel = values;
                if (tiltCount > 0) {
                    sensorController.onTilt(values[0], values[1], values[2]);
                }
                if (shakeCount > 0 && last != null) {
                    float dx = values[0] - last[0];
                    float dy = values[1] - last[1];
                    float dz = values[2] - last[2];
                    if (Math.sqrt(dx * dx + dy * dy + dz * dz) > SHAKE_FORCE
                            && event.timestamp - lastShake >= SHAKE_GAP) {
                        lastShake = event.timestamp;
                        sensorController.onShake();
                    }
                }
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magnetic = values;
                break;
            default:
                return;
        }

        if (headingCount > 0 && accel != null && magnetic != null) {
            float[] rotation = new float[9];
            if (SensorManager.getRotationMatrix(rotation, null, accel, magnetic)) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(rotation, orientation);
                heading = orientation[0];
                sensorController.onHeadingChange(heading);
            }
        }
    }
}
