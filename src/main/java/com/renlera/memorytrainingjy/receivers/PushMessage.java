/*
 * Holds one received push as a plain object. The constructor fills it from the push bundle, and
 * Gson converts it to and from JSON for storage. The message text depends on the type: custom
 * messages use the message body and notifications use the alert. Any other type leaves msgId and
 * message as empty strings. When the bundle has an extra JSON string, that string supplies the
 * title and the notify type. receiveTime is stamped with the current wall-clock time at
 * construction.
 */
package com.renlera.memorytrainingjy.receivers;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JPush 推送消息
 */

public class PushMessage {

    /*** 收到消息的广播 */
    public static final String MESSAGE_RECEIVED_ACTION = "PushMessage.MESSAGE_RECEIVED_ACTION";

    /*** 保存应用的Title使用 */
    public static final String MY_EXTRA_TITLE = "MY_EXTRA_TITLE";


    /*** 推送通知类型 */
    public static final String MY_EXTRA_NOTIFY_TYPE = "MY_EXTRA_NOTIFY_TYPE";
    /*** 通知消息类型，对应 JPushInterface.ACTION_MESSAGE_RECEIVED 或 JPushInterface.ACTION_NOTIFICATION_RECEIVED */
    public String msgType = "";
    /*** 消息ID  */
    public String msgId = "";
    /*** 消息标题 */
    public String title = "";
    /*** 消息内容 */
    public String message = "";
    /*** 扩展字段 */
    public JSONObject jsonExtra = null;
    /*** 扩展字段解析 */
    public String nofityType = "";
    /*** Notification ID */
    public int notifactionId = 0;
    /*** 本地接收时间 */
    public long receiveTime = 0;
    /*** 本地消息阅读标志 */
    public boolean hasRead = false;

    /**
     * 构造函数，初始化属性内容
     *
     * @param msgType Push消息类型
     * @param bundle  消息内容
     */
    public PushMessage(String msgType, Bundle bundle) {

        this.msgType = msgType;
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(msgType)) {
            // 自定义消息
            this.msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            // Bundle.getString returns null for a missing key, so msgId or message can end up null
            // instead of the empty default.
            this.message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(msgType)) {
            // 通知内容
            this.msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            this.message = bundle.getString(JPushInterface.EXTRA_ALERT);
        }

        // 扩展字段
        if (!TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
            // Only the JSONObject constructor can throw in this block. On malformed JSON,
            // jsonExtra stays null and title and nofityType keep their empty defaults.
            try {
                jsonExtra = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                // 合并推送消息标题
                if (TextUtils.isEmpty(title)) {
                    // A missing or JSON-null MY_EXTRA_TITLE gives an empty title. The notify type
                    // on the next statement falls back to "0" in the same case.
                    title = (jsonExtra.isNull(MY_EXTRA_TITLE) ? "" : jsonExtra.optString(MY_EXTRA_TITLE));
                }
                // 通知类型
                nofityType = (jsonExtra.isNull(MY_EXTRA_NOTIFY_TYPE) ? "0" : jsonExtra.optString(MY_EXTRA_NOTIFY_TYPE));
            } catch (JSONException e) {
                // 忽略解析错误
            }
        }
        // 系统通知ID
        notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        // 设置接收时间
        receiveTime = System.currentTimeMillis();
    }

    /***
     * 获取改实体的JSONObject
     */
    public JSONObject toJsonObject() throws JSONException {
        // Gson writes the instance fields as JSON text, which is then parsed back into an org.json
        // object for FileManager. That parse can throw JSONException, and callers must handle it.
        Gson gson = new Gson();
        return new JSONObject(gson.toJson(this));
    }

    /***
     * 从JSONObject中解析出PushMessage类
     */
    public static PushMessage formatFromJsonObject(JSONObject jsonObject) {
        // Gson rebuilds the object without running the Bundle constructor, so receiveTime and
        // hasRead come back as they were saved instead of being stamped again.
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), PushMessage.class);
    }

    @Override
    public String toString() {
        return "PushMessage{" +
                "msgType='" + msgType + '\'' +
                ", msgId=" + msgId +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", jsonExtra=" + jsonExtra +
                ", nofityType='" + nofityType + '\'' +
                ", notifactionId=" + notifactionId +
                ", receiveTime=" + receiveTime +
                ", hasRead=" + hasRead +
                '}';
    }
}
