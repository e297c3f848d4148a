/*
 * Static logging front end over android.util.Log that puts "DebugLog_" in front of every tag, so
 * tag "Net" is logged as "DebugLog_Net". A message is written only when the master DEBUG flag and
 * that level's flag are both true. Setting DEBUG to false at run time therefore silences every
 * level at once.
 */
package com.lee.monkey.utils.log;

import android.util.Log;

public class DebugLog {

	public final static String TAG_PRE = "DebugLog_";

	public static boolean DEBUG = true;
	public static boolean DEBUG_I = true;
	public static boolean DEBUG_D = true;
	public static boolean DEBUG_V = true;
	public static boolean DEBUG_W = true;
	public static boolean DEBUG_E = true;

	public static void i(String tag, String msg) {
		if (DEBUG && DEBUG_I) {
			tag = TAG_PRE + tag;
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (DEBUG && DEBUG_D) {
			tag = TAG_PRE + tag;
			Log.d(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (DEBUG && DEBUG_V) {
			tag = TAG_PRE + tag;
			Log.v(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (DEBUG && DEBUG_W) {
			tag = TAG_PRE + tag;
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG && DEBUG_E) {
			tag = TAG_PRE + tag;
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable th) {
		if (DEBUG && DEBUG_E) {
			tag = TAG_PRE + tag;
			Log.e(tag, msg, th);
		}
	}

}
