package com.telbevia.game.ninjarushpk.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Crash logging, turned on by a config's "cl" flag.
 */
public class SplashUtil {

	/**
	 * Appends the stack trace of every uncaught exception to "<appid>_crash.log" in the app's files
	 * folder, then hands the exception to the handler that was there before.
	 */
	public static void handleCrashLog(Context context, String appid) {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (previous instanceof CrashLogHandler) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(
				new File(context.getFilesDir(), appid + "_crash.log"), previous));
	}

	private static final class CrashLogHandler implements Thread.UncaughtExceptionHandler {
		private final File file;
		private final Thread.UncaughtExceptionHandler previous;

		CrashLogHandler(File file, Thread.UncaughtExceptionHandler previous) {
			this.file = file;
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable e) {
			try {
				PrintWriter writer = new PrintWriter(new FileWriter(file, true));
				writer.println(new Date() + " " + thread.getName());
				e.printStackTrace(writer);
				writer.close();
			} catch (IOException ioe) {
				L.e("AdsMOGO SDK", "crash log not written:" + ioe);
			}
			if (previous != null) {
				previous.uncaughtException(thread, e);
			}
		}
	}
}
