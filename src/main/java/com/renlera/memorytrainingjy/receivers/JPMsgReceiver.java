package com.renlera.memorytrainingjy.receivers;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 极光推送消息接收类
 */
public class JPMsgReceiver extends JPushMessageReceiver {
}
