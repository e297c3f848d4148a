/*
 * Saves push messages as JSON through one shared FileManager under a "messages" location, and
 * reads them back as PushMessage objects with the newest first. Each public method calls
 * initFileManger first, so the static instance is created on first use. The instance keeps
 * whichever Context arrived first.
 */
package com.renlera.memorytrainingjy.receivers;

import android.content.Context;

import com.renlera.memorytrainingjy.constants.Constants;
import com.lee.monkey.utils.io.FileManager;
import com.lee.monkey.utils.log.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageManager {

    private static FileManager fileManager = null;

    private static void initFileManger(Context context) {
        if (fileManager == null) {
            fileManager = new FileManager(context, Constants.FILE_SAVE_POSITION, "messages");
        }
    }

    /***
     * 读取消息列表
     */
    public static List<PushMessage> readMsgList(Context context) {
        initFileManger(context);

        List<PushMessage> msgs = new ArrayList<>();
        List<JSONObject> jlist = fileManager.readJsonObjectList();
        for (JSONObject j : jlist) {
            msgs.add(PushMessage.formatFromJsonObject(j));
        }
        //排序
        Collections.sort(msgs, new Comparator<PushMessage>() {
            @Override
            public int compare(PushMessage o1, PushMessage o2) {
                // Compares receiveTime as decimal text in descending order. For millisecond
                // timestamps with the same number of digits, this gives newest first.
                return String.valueOf(o2.receiveTime).compareTo(String.valueOf(o1.receiveTime));
            }
        });
        //保留最新的50条
        if (msgs.size() > 50) {
            // Removing from the end down to index 50 keeps the first 50, which are the newest.
            // Only the returned list is trimmed; stored entries are not touched here.
            for (int i = msgs.size() - 1; i >= 50; i--) {
                msgs.remove(i);
            }
        }
        return msgs;
    }

    /***
     * 保存消息实体
     */
    public static boolean saveMsg(Context context, PushMessage pushMessage) {
        initFileManger(context);

        boolean saveSecceed = false;
        try {
            // msgId is the key the entry is saved under, and String.valueOf turns a null msgId
            // into "null". If toJsonObject throws JSONException, the result stays false.
            saveSecceed = fileManager.saveJSONObject(pushMessage.toJsonObject(), String.valueOf(pushMessage.msgId));
        } catch (JSONException e) {
            //ignore
        }
        DebugLog.i("PushMessageManager", "保存结果" + saveSecceed + "\n" + pushMessage.toString());
        return saveSecceed;
    }
}
