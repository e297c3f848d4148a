/*
 * Handles push broadcasts, but only for custom-message and notification actions. For those, it
 * builds a PushMessage from the intent extras, saves it through PushMessageManager, and then sends
 * a local broadcast so that in-app listeners can reload the saved list.
 */
package com.renlera.memorytrainingjy.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 极光推送消息接收类：保存收到的自定义消息与通知，并通知界面有新消息
 */
public class JPMsgReceiver extends JPushMessageReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)
                || JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            // A missing extras bundle becomes an empty one, because the PushMessage constructor
            // reads from the bundle without checking for null.
            Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            PushMessageManager.saveMsg(context, new PushMessage(action, extras));
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(PushMessage.MESSAGE_RECEIVED_ACTION));
        }
    }
}
