/*
 * Stand-in for the JPush push SDK (the push service is not served here): init and debug mode only
 * log. A push reaches the app as the broadcast the service sends, with the actions and extras
 * named below.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    public static void init(Context context) {
        Log.i("JPushInterface", "push stand-in: init " + context.getPackageName());
    }

    public static void setDebugMode(boolean debugMode) {
        Log.i("JPushInterface", "push stand-in: debug mode " + debugMode);
    }
}
