/*
 * Logging front end. The level methods forward to Support under the "UnitySDK" tag or a tag the
 * caller passes. println prints only after openLog is set, either by openLogging or by initLog
 * finding a marker file. Warning, debug and verbose messages all go out as info.
 */
package com.games.gp.sdks;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class Logger {
	private static final String TAG = "UnitySDK";
	private static boolean openLog = false;

	/**
	 * Turns println output on when the marker file exists at the path Sysgetter returns. A missing
	 * file leaves the flag unchanged, and an exception sets it to false.
	 */
	public static void initLog(Context context) {
		try {
			String path = ".aa/aa/aa/aaa.txt";
			path = Sysgetter.getPath(path);
			File file = new File(path);
			if (file.exists()) {
				openLog = true;
			}
		} catch (Exception e) {
			openLog = false;
		}
	}

	public static void openLogging() {
		openLog = true;
	}

	public static void i(String s) {
		Support.printI(TAG, s);
	}
	
	public static void i(String tag,String s) {
		Support.printI(tag, s);
	}

	public static void e(String s) {
		Support.printE(TAG, s);
	}

	public static void w(String s) {
		Support.printI(TAG, s);
	}

	public static void d(String s) {
		Support.printI(TAG, s);
	}

	public static void v(String s) {
		Support.printI(TAG, s);
	}

	/**
	 * Logs nothing when the exception has no message. Otherwise it logs the message, then the
	 * array's identity string rather than its frames, then the full trace through printStackTrace.
	 */
	public static void printStackTrace(Exception e) {
		if(e!= null && e.getStackTrace() != null && e.getMessage() != null) {
			Log.d(TAG,e.getMessage());
			Log.d(TAG,e.getStackTrace().toString());
			e.printStackTrace();
		}
	}

	public static void println(String str) {
		if (openLog) {
			System.out.println(str);
		}
	}
	
	public static void printSku(String sku) {
		i("SKUDETAIL:" + sku);
	}
}
