package com.telbevia.game.ninjarushpk.mriad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.*;
import android.location.LocationManager;
import android.net.*;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.sun.net.httpserver.HttpServer;
import com.telbevia.game.ninjarushpk.mriad.controller.*;
import com.telbevia.game.ninjarushpk.mriad.view.NinjarushpkRMWebView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class RichMediaTest {
    private Application app;
    private Activity activity;
    private ShadowApplication apps;
    private NinjarushpkRMWebView view;
    private ShadowWebView page;
    private List<String> scripts = new ArrayList<>();
    private HttpServer server;
    private SensorManager sm;
    private Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        apps = shadowOf(app);
        sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(accel);
        shadowOf(sm).addSensor(magnetic);
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        // as in the host's activity
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new NinjarushpkRMWebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                scripts.add(script);
            }
        };
        page = shadowOf(view);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        server.createContext("/pic.png", x -> {
            x.sendResponseHeaders(200, png.size());
            x.getResponseBody().write(png.toByteArray());
            x.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void network(int type, NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, state));
    }

    /** the scripts sent to the page since the last call */
    private String js() {
        shadowOf(Looper.getMainLooper()).idle();
        String sent = String.join("\n", scripts);
        scripts.clear();
        return sent;
    }

    private String sensor(Sensor s, long millis, float... values) {
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s)
                .setValues(values).setTimestamp(millis * 1000000L).build());
        return js();
    }

    private Object bridge(String name) {
        return page.getJavascriptInterface("ADSMOGO" + name + "ControllerBridge");
    }

    private void storeAndWait(NinjarushpkUtilityController utility, String path) throws Exception {
        utility.storePicture("http://127.0.0.1:" + server.getAddress().getPort() + path);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("[JavascriptInterface] storePicture")) t.join(10000);
        }
    }

    /** a mail app; the location permission; GPS on */
    private void features(boolean sendHandler, boolean permitted, boolean gps) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("plain/text");
        if (sendHandler) shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, new ResolveInfo());
        if (permitted) apps.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        else apps.denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    @Test
    public void pageUsesTheRichMediaControllers() throws Exception {
        features(true, true, true);
        page.performSuccessfulPageLoadClientCallbacks();
        view.loadDataWithBaseURL(null, "<html>ad</html>", "text/html", "UTF-8", null);
        String init = js();
        assertTrue(init, init.startsWith("window.mogoview.fireChangeEvent({ state: 'default', network: 'wifi', "));
        assertTrue(init, init.endsWith("placementType: 'inline',supports: [ 'level-1', 'level-2', 'screen', "
                + "'orientation', 'network', 'location', 'sms', 'phone','tel', 'storePicture', 'video', 'audio', "
                + "'map', 'email' ] });"));

        NinjarushpkUtilityController utility = (NinjarushpkUtilityController) bridge("Utility");
        NinjarushpkNetworkController net = (NinjarushpkNetworkController) bridge("Network");
        net.startNetworkListener();
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("window.mogoview.fireChangeEvent({ network: 'cell'});", js());

        NinjarushpkSensorController sensors = (NinjarushpkSensorController) bridge("Sensor");
        sensors.startTiltListener();
        sensors.startHeadingListener();
        sensors.startShakeListener();
        assertEquals("window.mogoview.fireChangeEvent({ tilt: { x : \"0.0\", y : \"0.0\", z : \"9.8\"}})",
                sensor(accel, 0, 0f, 0f, 9.8f));
        // flat, the x axis points to magnetic north: the top of the device points west
        assertEquals("window.mogoview.fireChangeEvent({ heading: -90});", sensor(magnetic, 10, 30f, 0f, -40f));
        assertTrue(sensor(accel, 100, 20f, 0f, 9.8f).contains("\nwindow.mogoview.fireShakeEvent();\n"));

        utility.createEvent("201612011030", "201612011130", "Race", "PK night", "Dojo");
        Intent event = apps.getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals(3600000L, event.getLongExtra("dtend", 0) - event.getLongExtra("dtstart", 0));
        utility.makeCall("10086");
        assertEquals("tel:10086", apps.getNextStartedActivity().getDataString());
        utility.sendMail("a@b.c", "Hi", "Body");
        assertEquals("a@b.c", apps.getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        utility.sendSMS("10010", "Yo");
        assertEquals("Yo", apps.getNextStartedActivity().getStringExtra("sms_body"));

        ShadowContentResolver media = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream(); // the first inserted row's file
        media.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), jpeg);
        storeAndWait(utility, "/pic.png");
        assertTrue(media.getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("picture-"));
        assertTrue(jpeg.size() > 0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, apps.getBroadcastIntents()
                .get(apps.getBroadcastIntents().size() - 1).getAction());

        utility.monitorDownloadInstallRun("com.x.game", "http://x/g.apk", "http://x/d", "", "");
        Intent download = apps.getNextStartedService();
        assertEquals("UpdateService", download.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("http://x/g.apk", download.getStringExtra("mogo_link"));
    }

    @Test
    public void networkTypeAndListenerCount() {
        NinjarushpkNetworkController net = (NinjarushpkNetworkController) bridge("Network");
        network(-1, null);
        assertEquals("offline", net.getNetwork());
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        assertEquals("offline", net.getNetwork());
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.UNKNOWN);
        assertEquals("unknown", net.getNetwork());

        net.startNetworkListener();
        net.startNetworkListener();
        net.stopNetworkListener();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(js().startsWith("window.mogoview.fireChangeEvent({ network: 'unknown'});"));
        net.stopNetworkListener();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("", js());
    }

    @Test
    public void sensorsFollowWhatThePageTracks() {
        NinjarushpkSensorController sensors = (NinjarushpkSensorController) bridge("Sensor");
        sensors.startTiltListener();
        sensors.startHeadingListener();
        SensorEventListener listener = shadowOf(sm).getListeners().get(0);
        assertTrue(shadowOf(sm).hasListener(listener, magnetic));
        sensors.stopHeadingListener();
        assertFalse(shadowOf(sm).hasListener(listener, magnetic));
        sensors.stopTiltListener();
        assertFalse(shadowOf(sm).hasListener(listener));

        sensors.startShakeListener();
        String shake = "window.mogoview.fireShakeEvent();";
        assertEquals("", sensor(accel, 0, 0f, 0f, 9.8f));     // neither tilt nor heading is tracked
        assertEquals("", sensor(magnetic, 10, 30f, 0f, -40f));
        assertEquals("", sensor(accel, 100, 4f, 3f, 9.8f));   // a gentle move
        assertEquals(shake, sensor(accel, 200, 20f, 0f, 9.8f));
        assertEquals("", sensor(accel, 700, 0f, 0f, 9.8f));   // within a second of the last shake
        assertEquals(shake, sensor(accel, 1300, 20f, 0f, 9.8f));
        sensors.stopAllListeners();
        assertFalse(shadowOf(sm).hasListener(listener));
    }

    @Test
    public void utilityErrorPaths() throws Exception {
        NinjarushpkUtilityController utility = (NinjarushpkUtilityController) bridge("Utility");
        utility.makeCall("");
        assertNull(apps.getNextStartedActivity());
        assertEquals("window.mogoview.fireErrorEvent(\"Bad Phone Number\", \"makeCall\")", js());

        utility.monitorDownloadInstallRun("", "http://x/g.apk", "http://x/d", "", "");
        utility.monitorDownloadInstallRun("com.x.game", "http://x/g.apk", "", "", "");
        assertNull(apps.getNextStartedService());

        storeAndWait(utility, "/missing.png");
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void supportsFollowTheDevice() {
        NinjarushpkUtilityController utility = (NinjarushpkUtilityController) bridge("Utility");
        for (boolean permitted : new boolean[] { false, true }) {
            features(false, permitted, !permitted); // no location permission, or no location on
            utility.init(1f, "inline", true);
            assertTrue(js().contains("'network', 'storePicture',"));
        }
        features(true, false, true);
        utility.init(1f, "inline", true);
        assertTrue(js().contains("'network', 'sms', 'phone','tel', 'storePicture',"));
    }
}
