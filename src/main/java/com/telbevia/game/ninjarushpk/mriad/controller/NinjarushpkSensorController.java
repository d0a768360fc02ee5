package com.telbevia.game.ninjarushpk.mriad.controller;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.telbevia.game.ninjarushpk.mriad.listeners.AccelListener;
import com.telbevia.game.ninjarushpk.mriad.view.NinjarushpkRMWebView;
import com.telbevia.game.ninjarushpk.util.L;

/**
 * Sensor-specific controller
 */
public class NinjarushpkSensorController extends NinjarushpkController {
    private AccelListener accelListener;

    private float tiltX = 0.0f;
    private float tiltY = 0.0f;
    private float tiltZ = 0.0f;

    /**
     * Constructor
     * @param view
     * @param context
     */
    public NinjarushpkSensorController(NinjarushpkRMWebView view, Context context) {
        super(view, context);

        // set up our accelerometer listener
        accelListener = new AccelListener(context, this);
    }

    /**
     * Returns the heading of the device
     */
    @JavascriptInterface
    public float getHeading() {
        L.d("AdsMOGO SDK", "NinjarushpkSensorController getHeading: " + accelListener.getHeading());
        return accelListener.getHeading();
    }

    /**
     * Gets a single string representation of the x, y and z tilt values
     * @return A string of the form: { x : "_", y : "_", z : "_"}
     */
    @JavascriptInterface
    public String getTilt() {
        String tilt = "{ x : \""+tiltX+"\", y : \""+tiltY+"\", z : \""+tiltZ+"\"}";

        L.d("AdsMOGO SDK", "NinjarushpkSensorController getTilt: " + tilt);

        // return the tilt
        return tilt;
    }

    public void onShake() {
        String injection = "window.mogoview.fireShakeEvent();";
        L.d("AdsMOGO SDK", "NinjarushpkSensorController onShake:"+injection);
        webView.injectJavaScript(injection);
    }

    /**
     * Used by sensor listeners to inform controller of a heading change
     * @param heading
     */
    public void onHeadingChange(float heading) {
        // convert heading from radians to degrees
        int value = (int) (heading * 57.29577951308232);

        // now inject the heading js
        String injection = "window.mogoview.fireChangeEvent({ heading: " + value + "});";
        L.d("AdsMOGO SDK", "NinjarushpkSensorController onHeadingChange:"+injection);
        webView.injectJavaScript(injection);
    }

    /**
     * Used by the sensor listeners to inform controller of new x, y and z tilt values
     * @param x
     * @param y
     * @param z
     */
    public void onTilt(float x, float y, float z) {
        // record the new tilt values
        tiltX = x;
        tiltY = y;
        tiltZ = z;

        // inject a new tilt event to any listeners
        String injection = "window.mogoview.fireChangeEvent({ tilt: " + getTilt() + "})";
        L.d("AdsMOGO SDK", "NinjarushpkSensorController onTilt:"+injection);
        webView.injectJavaScript(injection);
    }

    /**
     * Start tracking heading
     */
    @JavascriptInterface
    public void startHeadingListener() {
        accelListener.startTrackingHeading();
    }

    /**
     * Start tracking shake events
     */
    @JavascriptInterface
    public void startShakeListener() {
        accelListener.startTrackingShake();
    }

    /**
     * Start tracking tilt
     */
    @JavascriptInterface
    public void startTiltListener() {
        accelListener.startTrackingTilt();
    }

    @Override
    public void stopAllListeners() {
        accelListener.stopAllListeners();
    }

    /**
     * Stop tracking heading
     */
    @JavascriptInterface
    public void stopHeadingListener() {
        accelListener.stopTrackingHeading();
    }

    /**
     * Stop tracking shake events
     */
    @JavascriptInterface
    public void stopShakeListener() {
        accelListener.stopTrackingShake();
    }

    /**
     * Stop tracking tilt
     */
    @JavascriptInterface
    public void stopTiltListener() {
        accelListener.stopTrackingTilt();
    }

}
