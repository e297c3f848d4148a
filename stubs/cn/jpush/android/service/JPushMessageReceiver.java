/*
 * Stand-in for the JPush SDK's message receiver: the push service delivers each message to the app
 * as a broadcast of JPushInterface.ACTION_MESSAGE_RECEIVED or ACTION_NOTIFICATION_RECEIVED.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
}
