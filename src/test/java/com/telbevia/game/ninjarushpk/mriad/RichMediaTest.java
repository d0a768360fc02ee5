/*
 * Drives the rich-media web view and its JavaScript bridge controllers under Robolectric,
 * capturing every script the view would evaluate instead of running it. setUp registers an
 * accelerometer and a magnetic sensor, sets a connected Wi-Fi network and builds the view inside a
 * started Activity. It then pulls the utility, network and sensor controllers out of the view's
 * registered JavaScript interfaces by bridge name. Tests call controller methods directly, fire
 * fake sensor events or broadcasts, and read the captured scripts through js(). Intents,
 * content-resolver inserts and broadcasts are checked through the Robolectric shadows.
 */
package com.telbevia.game.ninjarushpk.mriad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.hardware.*;
import android.location.LocationManager;
import android.net.*;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.sun.net.httpserver.HttpServer;
import com.telbevia.game.ninjarushpk.mriad.controller.*;
import com.telbevia.game.ninjarushpk.mriad.view.NinjarushpkRMWebView;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class RichMediaTest {
    private Application app;
    private Activity activity;
    private ShadowApplication apps;
    private NinjarushpkRMWebView view;
    private ShadowWebView page;
    /**
     * Every script passed to evaluateJavascript, in call order; js() empties it, so each read sees
     * only the scripts sent since the previous read.
     */
    private List<String> scripts = new ArrayList<>();
    private ShadowSensorManager sm;
    private NinjarushpkUtilityController utility;
    private NinjarushpkNetworkController net;
    private NinjarushpkSensorController sensors;
    /**
     * The shadow sensors registered in setUp; events are sent on these same objects so the
     * controller's listener receives them.
     */
    private Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER),
            magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    /**
     * Common prefix of the scripts that report a state change to the page; assertions append the
     * expected object body to it.
     */
    private static final String FIRE = "window.mogoview.fireChangeEvent({ ";

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        apps = shadowOf(app);
        sm = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sm.addSensor(accel);
        sm.addSensor(magnetic);
        // Starting on connected Wi-Fi is what makes the page's first state report network 'wifi'.
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Overriding evaluateJavascript records each script rather than running it, so assertions
        // compare the exact text the controllers build.
        view = new NinjarushpkRMWebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                scripts.add(script);
            }
        };
        page = shadowOf(view);
        // Each controller is looked up by the name under which the view registered it as a
        // JavaScript interface; a misspelt name gives null here and the first call on it fails.
        utility = (NinjarushpkUtilityController) page.getJavascriptInterface("ADSMOGOUtilityControllerBridge");
        net = (NinjarushpkNetworkController) page.getJavascriptInterface("ADSMOGONetworkControllerBridge");
        sensors = (NinjarushpkSensorController) page.getJavascriptInterface("ADSMOGOSensorControllerBridge");
    }

    /**
     * A negative type leaves no active network at all; otherwise the active network gets the given
     * type and state, with the detailed state always CONNECTED.
     */
    private void network(int type, NetworkInfo.State state) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, state));
    }

    /** the scripts sent to the page since the last call */
    private String js() {
        // Idling first runs anything the controllers posted to the main thread, so their scripts
        // are in the list before it is joined.
        shadowOf(Looper.getMainLooper()).idle();
        String sent = String.join("\n", scripts);
        scripts.clear();
        return sent;
    }

    /**
     * Sensor timestamps are in nanoseconds, so millis is scaled by 1,000,000; for example 1300 ms
     * becomes 1,300,000,000 ns, and the gaps between events keep their millisecond sizes.
     */
    private String sensor(Sensor s, long millis, float... values) {
        sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s)
                .setValues(values).setTimestamp(millis * 1000000L).build());
        return js();
    }

    /**
     * The bytes the picture server sends back for /pic.png.
     */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAADElEQVR42mNgIAoAAAAnAAH0usIGAAAAAElFTkSuQmCC");

    /** a local server that holds /pic.png */
    private static HttpServer pictureServer() throws Exception {
        // Port 0 lets the system pick a free port, which callers read back from getAddress(); a
        // path outside this context, such as /missing.png, gets the server's default 404.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", x -> {
            x.sendResponseHeaders(200, PNG.length);
            x.getResponseBody().write(PNG);
            x.close();
        });
        server.start();
        return server;
    }

    /** stores path's picture from the picture server */
    private void storeAndWait(String path) throws Exception {
        HttpServer server = pictureServer();
        utility.storePicture("http://127.0.0.1:" + server.getAddress().getPort() + path);
        // storePicture downloads on a thread with this name; joining it, for up to 10 seconds,
        // keeps the server running for the request and lets the assertions see its results. If no
        // such thread is alive, the loop returns at once.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("[JavascriptInterface] storePicture")) t.join(10000);
        }
        server.stop(0);
    }

    /** a mail app; the location permission; GPS on */
    private void features(boolean sendHandler, boolean permitted, boolean gps) {
        if (sendHandler) shadowOf(app.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("plain/text"), new ResolveInfo());
        if (permitted) apps.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    @Test
    public void pageUsesTheRichMediaControllers() throws Exception {
        features(true, true, true);
        // Makes the load below run the WebViewClient's page-load callbacks, which is where the
        // view sends its initial state script.
        page.performSuccessfulPageLoadClientCallbacks();
        view.loadDataWithBaseURL(null, "<html>ad</html>", "text/html", "UTF-8", null);
        String init = js();
        // With all three features on, the first script opens with state and network and ends with
        // the placement type and a supports list that includes location and email.
        assertTrue(init, init.startsWith(FIRE + "state: 'default', network: 'wifi', "));
        assertTrue(init, init.endsWith("placementType: 'inline',supports: [ 'level-1', 'level-2', 'screen', "
                + "'orientation', 'network', 'location', 'sms', 'phone','tel', 'storePicture', 'video', 'audio', "
                + "'map', 'email' ] });"));

        sensors.startTiltListener();
        sensors.startHeadingListener();
        // A flat reading of (0, 0, 9.8) comes back with each component as a quoted string.
        assertEquals(FIRE + "tilt: { x : \"0.0\", y : \"0.0\", z : \"9.8\"}})",
                sensor(accel, 0, 0f, 0f, 9.8f));
        // flat, x axis to magnetic north: the top points west
        assertEquals(FIRE + "heading: -90});", sensor(magnetic, 10, 30f, 0f, -40f));

        // Start and end strings one hour apart must give an insert intent whose dtend minus
        // dtstart is 3,600,000 ms.
        utility.createEvent("201612011030", "201612011130", "Race", "PK", "Dojo");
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
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream(); // row 1's file
        // Registering an output stream for row 1 of the external images table captures the bytes
        // written after storePicture inserts its first row.
        media.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), jpeg);
        storeAndWait("/pic.png");
        assertTrue(media.getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("picture-"));
        assertTrue(jpeg.size() > 0);
        // The media-scanner request must be the last broadcast, so the list is read from its end.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, apps.getBroadcastIntents()
                .get(apps.getBroadcastIntents().size() - 1).getAction());

        // the page reaches only the methods @JavascriptInterface marks; the sensor callbacks are Java's
        for (String m : new String[] {"createEvent", "makeCall", "sendMail", "sendSMS", "storePicture", "monitorDownloadInstallRun", "setMaxSize"})
            assertTrue(m, pageCalls(utility, m));
        assertTrue(pageCalls(sensors, "startTiltListener") && pageCalls(net, "getNetwork") && !pageCalls(sensors, "onTilt"));
        assertTrue(pageCalls(page.getJavascriptInterface("ADSMOGODisplayControllerBridge"), "getScreenSize")
                && pageCalls(page.getJavascriptInterface("ADSMOGOLocationControllerBridge"), "allowLocationServices"));
    }

    private static boolean pageCalls(Object bridge, String method) {
        return Arrays.stream(bridge.getClass().getMethods())
                .anyMatch(m -> m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class));
    }

    @Test
    public void networkTypeAndListenerCount() {
        // No active network and a disconnected Wi-Fi both read offline; a mobile network in the
        // UNKNOWN state reads unknown.
        network(-1, null);
        assertEquals("offline", net.getNetwork());
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        assertEquals("offline", net.getNetwork());
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.UNKNOWN);
        assertEquals("unknown", net.getNetwork());

        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        // Two starts followed by one stop leave the receiver registered, so starts are counted
        // rather than toggled; only the second stop silences the next broadcast.
        net.startNetworkListener();
        net.startNetworkListener();
        net.stopNetworkListener();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(js().startsWith(FIRE + "network: 'cell'});"));
        net.stopNetworkListener();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("", js());
    }

    @Test
    public void sensorsFollowWhatThePageTracks() {
        sensors.startTiltListener();
        sensors.startHeadingListener();
        // Tilt and heading share one listener: stopping heading only detaches it from the magnetic
        // sensor, and stopping tilt then removes it entirely.
        SensorEventListener listener = sm.getListeners().get(0);
        assertTrue(sm.hasListener(listener, magnetic));
        sensors.stopHeadingListener();
        assertFalse(sm.hasListener(listener, magnetic));
        sensors.stopTiltListener();
        assertFalse(sm.hasListener(listener));

        // With only shake tracked, a reading produces no tilt or heading script, and a shake fires
        // only for a large change (20 on x, not 4 and 3). After the shake at 200 ms, a second one
        // 500 ms later is suppressed while one 1100 ms later is reported.
        sensors.startShakeListener();
        String shake = "window.mogoview.fireShakeEvent();";
        assertEquals("", sensor(accel, 0, 0f, 0f, 9.8f)); // neither tilt nor heading is tracked
        assertEquals("", sensor(magnetic, 10, 30f, 0f, -40f));
        assertEquals("", sensor(accel, 100, 4f, 3f, 9.8f)); // a gentle move
        assertEquals(shake, sensor(accel, 200, 20f, 0f, 9.8f));
        assertEquals("", sensor(accel, 700, 0f, 0f, 9.8f)); // within a second of the last shake
        assertEquals(shake, sensor(accel, 1300, 20f, 0f, 9.8f));
        // stopAllListeners unregisters the shared listener as well.
        sensors.stopAllListeners();
        assertFalse(sm.hasListener(listener));
    }

    @Test
    public void utilityErrorPathsAndSupports() throws Exception {
        // An empty number starts no activity and reports an error event naming makeCall.
        utility.makeCall("");
        assertNull(apps.getNextStartedActivity());
        assertEquals("window.mogoview.fireErrorEvent(\"Bad Phone Number\", \"makeCall\")", js());

        utility.monitorDownloadInstallRun("", "g.apk", "d", "", ""); // no package
        utility.monitorDownloadInstallRun("p", "g.apk", "", "", ""); // no url
        // Neither incomplete request starts a service.
        assertNull(apps.getNextStartedService());

        storeAndWait("/missing.png");
        // A 404 from the picture server leaves no media row inserted.
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

        features(false, false, true); // not permitted, no mail app
        // init re-sends the state and its supports list without a page load; with no permission
        // and no mail handler, the list goes straight from network to storePicture.
        utility.init(1f, "inline", true);
        assertTrue(js().contains("'network', 'storePicture',"));
        features(true, true, false); // location off
        utility.init(1f, "inline", true);
        // Features accumulate: with the mail handler and permission now added but GPS off, sms,
        // phone and tel return while location is still absent.
        assertTrue(js().contains("'network', 'sms', 'phone','tel', 'storePicture',"));
    }
}
