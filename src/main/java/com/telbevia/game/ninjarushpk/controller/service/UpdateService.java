package com.telbevia.game.ninjarushpk.controller.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.telbevia.game.ninjarushpk.controller.NinjarushpkNetWorkHelper;
import com.telbevia.game.ninjarushpk.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * Downloads the APK of the extra "mogo_link" into the app's "download" folder (a thread per start),
 * asks "durl" and hands the APK to the system's installer. The installer's status comes back here:
 * once installed, "iurl" is asked, the package ("pkg") is opened and "rurl" is asked.
 */
public class UpdateService extends Service {

	private static final String ACTION_INSTALL_STATUS = "com.telbevia.game.ninjarushpk.INSTALL_STATUS";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		if (ACTION_INSTALL_STATUS.equals(intent.getAction())) {
			onInstallStatus(intent);
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final String link = intent.getStringExtra("mogo_link");
		if (TextUtils.isEmpty(link)) {
			L.e("AdsMOGO SDK", "UpdateService mogo_link is null");
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread(new Runnable() {
			public void run() {
				File apk = download(link);
				if (apk != null) {
					ask(intent.getStringExtra("durl"));
					install(apk, intent);
				}
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	private File download(String link) {
		String name = Uri.parse(link).getLastPathSegment();
		File dir = new File(getFilesDir(), "download");
		dir.mkdirs();
		File file = new File(dir, TextUtils.isEmpty(name) ? "download.apk" : name);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			connection.disconnect();
			L.i("AdsMOGO SDK", "UpdateService downloaded " + link + " to " + file);
			return file;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "UpdateService download failed:" + e);
			file.delete();
			return null;
		}
	}

	/** Writes the APK into an installer session whose status comes back to this service with the start's extras. */
	private void install(File apk, Intent intent) {
		try {
			PackageInstaller installer = getPackageManager().getPackageInstaller();
			int id = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
			PackageInstaller.Session session = installer.openSession(id);
			OutputStream out = session.openWrite(apk.getName(), 0, apk.length());
			Files.copy(apk.toPath(), out);
			session.fsync(out);
			out.close();
			Intent status = new Intent(this, UpdateService.class).setAction(ACTION_INSTALL_STATUS).putExtras(intent);
			session.commit(PendingIntent.getService(this, id, status,
					PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender());
			session.close();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "UpdateService install failed:" + e);
		}
	}

	private void onInstallStatus(final Intent intent) {
		int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
		if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
			Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else if (status == PackageInstaller.STATUS_SUCCESS) {
			String pkg = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
			final Intent launch = getPackageManager().getLaunchIntentForPackage(TextUtils.isEmpty(pkg) ? intent.getStringExtra("pkg") : pkg);
			new Thread(new Runnable() {
				public void run() {
					ask(intent.getStringExtra("iurl"));
					if (launch != null)
						startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					ask(intent.getStringExtra("rurl"));
				}
			}).start();
		} else {
			L.e("AdsMOGO SDK", "UpdateService install status " + status + ": " + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
		}
	}

	/** A GET of a report address; an empty one is skipped. */
	private static void ask(String url) {
		if (TextUtils.isEmpty(url))
			return;
		try {
			new NinjarushpkNetWorkHelper().getStatusCodeByGetType(url);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "UpdateService report failed:" + e);
		}
	}
}
