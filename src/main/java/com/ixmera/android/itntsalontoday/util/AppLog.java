/*
 * Sends log messages and exception details to android.util.Log only while isDebug is true.
 */
package com.ixmera.android.itntsalontoday.util;

import android.util.Log;

/**
 * Log for debug purpose while development
 */
public class AppLog {

	public static final boolean isDebug = true;

	/**
	 * Logging in case of string
	 * 
	 * @param tag
	 * @param msg
	 */
	public static final void Log(String tag, String msg) {
		if (isDebug) {
			// Appending an empty string turns a null message into the text "null".
			Log.i(tag, msg + "");
		}
	}

	/**
	 * Logging exception
	 * 
	 * @param tag
	 * @param e
	 */
	public static final void handleException(String tag, Exception e) {
		if (isDebug && e != null) {
			Log.d(tag, e.getMessage() + "");
			e.printStackTrace();
		}
	}
}
