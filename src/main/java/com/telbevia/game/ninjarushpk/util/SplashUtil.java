/*
 * Installs a default uncaught-exception handler that appends the time, thread name and stack trace
 * of each crash to a file in the app's private files folder. It then hands the crash to whichever
 * handler was the default before it.
 */
package com.telbevia.game.ninjarushpk.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/** Crash logging, turned on by a config's "cl" flag: appends uncaught exceptions to "<appid>_crash.log". */
public class SplashUtil {

	public static void handleCrashLog(Context context, String appid) {
		// The instanceof check stops repeated calls from chaining several handlers, which would
		// each write the same crash.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashLogHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(new File(context.getFilesDir(), appid + "_crash.log")));
		}
	}

	private static final class CrashLogHandler implements Thread.UncaughtExceptionHandler {
		private final File file;
		/**
		 * This is captured when the handler is constructed, just before it becomes the default, so
		 * it holds the handler it replaces.
		 */
		private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

		CrashLogHandler(File file) {
			this.file = file;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable e) {
			try {
				// Append mode adds each crash after the earlier ones instead of overwriting the
				// file.
				PrintWriter writer = new PrintWriter(new FileWriter(file, true));
				writer.println(new Date() + " " + thread.getName());
				e.printStackTrace(writer);
				writer.close();
			} catch (IOException ioe) {
				L.e("AdsMOGO SDK", "crash log not written:" + ioe);
			}
			if (previous != null) {
				// The earlier handler still runs after the entry is written; when there was none,
				// handling ends here.
				previous.uncaughtException(thread, e);
			}
		}
	}
}
