/*
 * Stand-in for the Bugly crash-report service (not served here): it logs what it gets.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context) {
        Log.i(TAG, "crash-report stand-in: init " + context.getPackageName());
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "user " + userId);
    }

    public static void postCatchedException(Throwable throwable) {
        Log.e(TAG, "caught exception", throwable);
    }
}
