/*
 * Sets up the asset, display, location, network and sensor controllers on one web view and
 * context, registers each as a JavaScript bridge, and serves page calls that hand work to Android:
 * calendar, dial, mail and SMS activities, a download service, and a picture-saving thread. State
 * flows back to the page through webView.injectJavaScript calls to
 * window.mogoview.fireChangeEvent; init sends the first full state, built from the network and
 * display controllers plus getSupports, and onShowFull later switches viewable on.
 * stopAllListeners fans out to the sub-controllers, and several plain methods just delegate to the
 * asset or display controller.
 */
package com.telbevia.game.ninjarushpk.mriad.controller;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.telbevia.game.ninjarushpk.controller.service.UpdateService;
import com.telbevia.game.ninjarushpk.mriad.view.NinjarushpkRMWebView;
import com.telbevia.game.ninjarushpk.util.L;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * Controller which aggregates all controllers and manages global functionality
 * of the MRAID SDK
 */
public class NinjarushpkUtilityController extends NinjarushpkController {

    /**
     * Created once in the constructor with this controller's view and context and never
     * reassigned, so init, getSupports and stopAllListeners read them without null checks.
     */
    private NinjarushpkAssetController assetController;
    private NinjarushpkDisplayController displayController;
    private NinjarushpkLocationController locationController;
    private NinjarushpkNetworkController networkController;
    private NinjarushpkSensorController sensorController;

    public NinjarushpkUtilityController(NinjarushpkRMWebView view, Context context) {
        super(view, context);

        // set up our other controllers
        assetController = new NinjarushpkAssetController(view, context);
        displayController = new NinjarushpkDisplayController(view, context);
        locationController = new NinjarushpkLocationController(view, context);
        networkController = new NinjarushpkNetworkController(view, context);
        sensorController = new NinjarushpkSensorController(view, context);

        // register JavaScript interfaces to all the other controllers
        view.addJavascriptInterface(assetController, "ADSMOGOAssetsControllerBridge");
        // Each name becomes a global object in the page; on API 17 and later only methods marked
        // @JavascriptInterface are reachable through it.
        view.addJavascriptInterface(displayController, "ADSMOGODisplayControllerBridge");
        view.addJavascriptInterface(locationController, "ADSMOGOLocationControllerBridge");
        view.addJavascriptInterface(networkController, "ADSMOGONetworkControllerBridge");
        view.addJavascriptInterface(sensorController, "ADSMOGOSensorControllerBridge");
    }

    /**
     * The URL is used only for the log; the sole effect is webView.onRmAndAdRead(false).
     */
    @JavascriptInterface
    public void activate(String url) {
    	L.d("AdsMOGO SDK", "NinjarushpkUtilityController activate: " + url);
        webView.onRmAndAdRead(false);
    }

    /**
     * Copies a text file from the JAR into the asset directory
     * @param fileName
     * @param url
     * @return The file path of the copied file
     */
    public String copyTextFromJarIntoAssetDir(String fileName, String url) {
        // Pure delegation; the asset controller does the copy and returns the path.
        return assetController.copyTextFromJarIntoAssetDir(fileName, url);
    }

    @JavascriptInterface
    public void createEvent(String dateStart, String dateEnd, String title, String description, String location) {
        
        // try and put the event into the calendar
    	L.d("AdsMOGO SDK", "NinjarushpkUtilityController createEvent: start: "+dateStart+" end: "+dateEnd+" title: "+title+" body: "+description+" location: "+location);
    	
        // Any exception from building or starting the intent, including startActivity failing, is
        // caught at the end and only logged, so the page gets no error back.
        try {
            Intent i;
            // API 14 and later use ACTION_INSERT; older versions fall back to ACTION_EDIT, both
            // with the same event extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                i = new Intent(Intent.ACTION_INSERT);
            } else {
                i = new Intent(Intent.ACTION_EDIT);
            }
            
            Calendar beginTime = null;
            Calendar endTime = null;
            
            // Both times default to the moment of the call, so if parsing fails the event starts
            // and ends now.
            long startTime  = new Date().getTime();
            long endsTime = new Date().getTime();
    		
            // Both strings must match yyyyMMddHHmm, twelve digits from year to minute, read in the
            // device's default time zone. dateEnd is parsed before either time is assigned, so if
            // either string is null or malformed both times keep their defaults instead of only
            // one being set.
            try{
            	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                Date startDate = sdf.parse(dateStart);
                Date endDate = sdf.parse(dateEnd);
            	L.e("AdsMOGO SDK",">>>>>>>>>>>>>>startDate:"+startDate);
            	beginTime = new GregorianCalendar();
            	beginTime.setTime(startDate);
            	startTime = beginTime.getTimeInMillis();
            	endTime = new GregorianCalendar();
            	endTime.setTime(endDate);
            	endsTime = endTime.getTimeInMillis();
            }catch(Exception e){
            	e.printStackTrace();
            }
            
            L.e("AdsMOGO SDK",">>>>>>>>>>>>>>startMillis:"+startTime);
            
	            // The extra keys are the calendar provider's event column names, which the
	            // calendar app reads to prefill its form.
	            i.setType("vnd.android.cursor.item/event");  
	            i.putExtra("dtstart", startTime);  
	            i.putExtra("dtend", endsTime);  
	            i.putExtra("title",title); 
	            i.putExtra("eventLocation",location);
	            i.putExtra("description", description);
	            context.startActivity(i);  
        } catch (Exception e) {
            String err = "Error creating calendar: " + e.getMessage();
            L.e("AdsMOGO SDK", "MOGORM " + "createEvent err:" + err);
        }
    }

    /**
     * Only logs; nothing changes on deactivation.
     */
    @JavascriptInterface
    public void deactivate(String url) {
    	L.d("AdsMOGO SDK", "NinjarushpkUtilityController deactivate: " + url);
    }

    /**
     * Cleanup is left entirely to the asset controller.
     */
    public void deleteOldAds() {
        assetController.deleteOldAds();
    }

    /**
     * Initializes the JavaScript in the WebView with the current state, size,
     * screen size, default position, and supported features of the SDK
     * @param density
     */
    public void init(float density, String type, boolean canViewTop) {
    	// View positions are in physical pixels and are divided by density and truncated to ints,
    	// e.g. a 641-pixel-wide view at density 2.0 reports width 320. The supports fragment is
    	// spliced in last, so the page receives one object holding state, network, sizes,
    	// defaultPosition, orientation, viewable, placementType and supports. Must run after
    	// construction, since it reads the network and display controllers.
    	String canView = canViewTop ? "true" : "false";
        // inject JavaScript with the current state, size, screen size, and
        // default position
        String injection = 
        	"window.mogoview" + 
        	".fireChangeEvent({ " +
        		"state: 'default', " + 
        		"network: '" + networkController.getNetwork() + "', " + 
        		"size: " + displayController.getSize() + ", " + 
        		"maxSize: " + displayController.getMaxSize() + ", " + 
        		"screenSize: " + displayController.getScreenSize() + ", " +
        		"defaultPosition: { " + 
        			"x:" + (int)(webView.getLeft() / density) + ", " + 
        			"y: " + (int)(webView.getTop() / density) + ", " + 
        			"width: " + (int)(webView.getWidth() / density) + ", " + 
        			"height: " + (int)(webView.getHeight() / density) + " }, " +
        			"orientation:" + displayController.getOrientation() +
        			",viewable: "+canView+",placementType: '"+ type +"'," +
        		getSupports() +
        	" });";
       
        
      L.d("AdsMOGO SDK", "NinjarushpkUtilityController init: injection: " + injection);
        webView.injectJavaScript(injection);
    }

    /**
     * Calls the specified phone number
     * @param phoneNumber
     */
    @JavascriptInterface
    public void makeCall(String phoneNumber) {
    	L.d("AdsMOGO SDK", "NinjarushpkUtilityController makeCall: number: " + phoneNumber);
        
        // uri stays null only for a null or empty number, which raises a 'Bad Phone Number' error
        // to the page instead of dialing.
        Uri uri = null;

        // if the phone number isn't null or empty, use it
        if (!TextUtils.isEmpty(phoneNumber)) {
            // The number is appended as given, so any formatting characters go into the tel: URI
            // unchanged.
            uri = Uri.parse("tel:" + phoneNumber);
        }

        // if the created URI is null, raise an error
        if (uri == null) {
            webView.raiseError("Bad Phone Number", "makeCall");
        } else {
            // otherwise, place the call
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
            // NEW_TASK lets startActivity work from a non-Activity context; ACTION_VIEW on a tel:
            // URI opens the dialer rather than placing the call directly.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    
    /**
     * 智能推荐，创建下载线程，自动安装，启动
     * @param pkgName
     * @param title
     * @param durl
     * @param iurl
     * @param rurl
     */
    @JavascriptInterface
    public void monitorDownloadInstallRun(String pkgName, String title, String durl, String iurl, String rurl) {

        // Returns silently without both a package name and a title.
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(title)) {
            return;
        }

        // Also returns unless at least one of the three URLs is present; a single non-empty one is
        // enough.
        if (TextUtils.isEmpty(durl) && TextUtils.isEmpty(iurl) && TextUtils.isEmpty(rurl)) {
            return;
        }

        // The service gets a fixed 'APK' title while the caller's title goes in mogo_link, next to
        // the three URLs and the package name; any failure to start it is swallowed with no log.
        try {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra("mogo_title", "APK");
            intent.putExtra("mogo_link", title);
            intent.putExtra("durl", durl);
            intent.putExtra("iurl", iurl);
            intent.putExtra("rurl", rurl);
            intent.putExtra("pkg", pkgName);
            context.startService(intent);

        } catch (Exception e) {
        }
    }
    
    /**
     * 半弹出的广告，弹出的处理过程
     */
    public void onShowFull(){
    	// Counterpart to init: init may report viewable false, and this later event switches it to
    	// true.
    	String injection = "window.mogoview.fireChangeEvent({ viewable: true});";
    	
    	L.d("AdsMOGO SDK", "NinjarushpkUtilityController onShowFull: injection: " + injection);
        webView.injectJavaScript(injection);
    }

    /**
     * Sends an email with a specified recipient, subject, and body
     * @param recipient
     * @param subject
     * @param body
     */
    @JavascriptInterface
    public void sendMail(String recipient, String subject, String body) {
    	L.d("AdsMOGO SDK", "NinjarushpkUtilityController sendMail: recipient: " + 
                recipient + " subject: " + subject + " body: " + body);
        
        // EXTRA_EMAIL takes a String array, so the single recipient is wrapped; matching
        // activities are found by the 'plain/text' type.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        String adds[] = { recipient };
        intent.putExtra(Intent.EXTRA_EMAIL, adds);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Nothing is caught here, so an ActivityNotFoundException from an unresolvable intent
        // propagates to the JavaScript caller.
        context.startActivity(intent);
    }

    /**
     * Send an SMS with a specified recipient and body
     * @param recipient
     * @param body
     */
    @JavascriptInterface
    public void sendSMS(String recipient, String body) {
    	L.d("AdsMOGO SDK", "NinjarushpkUtilityController sendSMS: recipient: " + 
                recipient + " body: " + body);
        
        // The mms-sms directory type with address and sms_body extras opens the messaging app with
        // the fields prefilled.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.putExtra("address", recipient);
        i.putExtra("sms_body", body);
        i.setType("vnd.android-dir/mms-sms");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Passes the limits to the display controller unchanged.
     */
    @JavascriptInterface
    public void setMaxSize(int width, int height) {
        displayController.setMaxSize(width, height);
    }

    /**
     * Only writes the message to the error log; no dialog is shown.
     */
    @JavascriptInterface
    public void showAlert(String message) {
        L.e("AdsMOGO SDK", "NinjarushpkUtilityController showAlert" + message);
    }

    @Override
    public void stopAllListeners() {
        // One try covers all five, so an exception from one sub-controller skips those after it
        // and is swallowed without logging.
        try {
            assetController.stopAllListeners();
            displayController.stopAllListeners();
            locationController.stopAllListeners();
            networkController.stopAllListeners();
            sensorController.stopAllListeners();
        } catch (Exception e) {

        }
    }

    /**
     * Stores a picture to the device
     * @param url
     */
    @JavascriptInterface
    public synchronized void storePicture(String url) {
        // Each call starts a new named thread and returns at once; synchronized covers only
        // creating and starting it, not the download, so several downloads can run together.
        Thread storePictureThread = new StorePictureThread(this, url);
        storePictureThread.setName("[JavascriptInterface] storePicture");
        storePictureThread.start();
    }

    /**
     * Gets a JSON representation of this controller's supported features
     * @return
     */
    private String getSupports() {
        // Returns a 'supports: [...]' fragment, not a full object, for init to splice in. With no
        // location permission and no send handler it is exactly level-1, level-2, screen,
        // orientation, network, storePicture, video, audio, map and email.
        String supports = 
                "supports: [ " + 
                "'level-1', " + 
                "'level-2', " + 
                "'screen', " +
                "'orientation', " +
                "'network'";

        // if the device has location features, report that
        if (locationController.allowLocationServices()) {
            // check for location services
            String allow1 = Manifest.permission.ACCESS_COARSE_LOCATION;
            String allow2 = Manifest.permission.ACCESS_FINE_LOCATION;
            // Either coarse or fine permission is enough, and the check runs only when the
            // location controller allows location services at all.
            boolean permitted = PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(allow1) ||
                    PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(allow2);

            if (permitted) {
                supports += ", 'location'";
            }
        }

        // report sms and phone features if a send intent can be resolved
        Intent sms = new Intent(Intent.ACTION_SEND);
        sms.setType("plain/text");
        String tos[] = { "111" };
        sms.putExtra(Intent.EXTRA_EMAIL, tos);
        sms.putExtra(Intent.EXTRA_SUBJECT, "222");
        sms.putExtra(Intent.EXTRA_TEXT, "333");
        sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The intent is only resolved, never started; any activity accepting a plain/text send is
        // taken as enough to advertise sms, phone and tel together.
        ResolveInfo info = context.getPackageManager().resolveActivity(sms, 0);

        if (info != null) {
            supports += ", 'sms', 'phone','tel'";
        }
        
        // always add store picture
        supports += ", 'storePicture'";

        // always add video
        supports += ", 'video'";
        
        // always add audio
        supports += ", 'audio'";

        // always add map
        supports += ", 'map'";
        
        // always add email
        supports += ", 'email' ]";
        
        
        L.d("AdsMOGO SDK", "NinjarushpkUtilityController getSupports: " + supports);
        return supports;
    }

}
