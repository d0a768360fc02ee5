package com.telbevia.game.ninjarushpk.controller.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.telbevia.game.ninjarushpk.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the APK of the extra "durl", else of "mogo_link", into the app's "download" folder, a thread per start. */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		String durl = intent.getStringExtra("durl");
		final String link = TextUtils.isEmpty(durl) ? intent.getStringExtra("mogo_link") : durl;
		if (TextUtils.isEmpty(link)) {
			L.e("AdsMOGO SDK", "UpdateService mogo_link is null");
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread(new Runnable() {
			public void run() {
				download(link);
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void download(String link) {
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
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "UpdateService download failed:" + e);
			file.delete();
		}
	}
}
