package com.telbevia.game.ninjarushpk.mriad.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.telbevia.game.ninjarushpk.mriad.controller.NinjarushpkSensorController;

/** Tilt and shake (accelerometer) and heading (with the magnetic field) for the sensor controller */
public class AccelListener implements SensorEventListener {

    // a shake: this change (m/s^2) between two readings, a second (ns) after the last
    private static final float SHAKE_FORCE = 1.5f * SensorManager.GRAVITY_EARTH;
    private static final long SHAKE_GAP = 1000000000L;

    private NinjarushpkSensorController sensorController;
    private SensorManager sensorManager;

    private int tiltCount, headingCount, shakeCount;
    private boolean accelRegistered, magneticRegistered;
    private float[] accel, magnetic;
    private float heading;
    private long lastShake = -SHAKE_GAP;

    public AccelListener(Context context, NinjarushpkSensorController controller) {
        sensorController = controller;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /** @return the last heading (azimuth), in radians */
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
        tiltCount = Math.max(0, tiltCount - 1);
        stopSensors();
    }

    public void stopTrackingShake() {
        shakeCount = Math.max(0, shakeCount - 1);
        stopSensors();
    }

    public void stopTrackingHeading() {
        headingCount = Math.max(0, headingCount - 1);
        stopSensors();
    }

    public void stopAllListeners() {
        tiltCount = shakeCount = headingCount = 0;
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
        return sensorManager.registerListener(this, sensorManager.getDefaultSensor(type),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void stopSensors() {
        if (headingCount == 0 && magneticRegistered) {
            sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
            magneticRegistered = false;
            magnetic = null;
        }
        if (tiltCount + shakeCount + headingCount == 0 && accelRegistered) {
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
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magnetic = values;
        } else {
            float[] last = accel;
            accel = values;
            if (tiltCount > 0) {
                sensorController.onTilt(values[0], values[1], values[2]);
            }
            if (shakeCount > 0 && last != null
                    && Math.sqrt(sq(values[0] - last[0]) + sq(values[1] - last[1]) + sq(values[2] - last[2])) > SHAKE_FORCE
                    && event.timestamp - lastShake >= SHAKE_GAP) {
                lastShake = event.timestamp;
                sensorController.onShake();
            }
        }

        float[] rotation = new float[9];
        if (headingCount > 0 && accel != null && magnetic != null
                && SensorManager.getRotationMatrix(rotation, null, accel, magnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            heading = orientation[0];
            sensorController.onHeadingChange(heading);
        }
    }

    private static float sq(float d) {
        return d * d;
    }
}
