/*
 * Holds one timed training session (kind of timer, start and stop instants, elapsed hours, minutes
 * and seconds, and an item count) and turns it into JSON, a text summary, or a point and axis
 * label for a hellocharts line chart. toPointValue plots the average time per item in milliseconds
 * and labels it through getAvTimeLabel, while toAxisValue labels an x index with the session's
 * start date. toJsonObject and toTimerRecorderFromJson share the KEY_ constants, so both sides
 * must use the same key names.
 */
package com.renlera.memorytrainingjy.files;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;
import com.lee.monkey.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 训练记录
 */
public class TimerRecorder {

    // 计时器类型ID
    public static final String TIMER_TYPE_ID_REMERBER = "REMERBER";
    public static final String TIMER_TYPE_ID_PRECTICE = "PRECTICE";

    // KEY
    public static final String KEY_TYPE = "TYPE";
    public static final String KEY_TIMER_TYPE = "TIMER_TYPE";
    public static final String KEY_VER = "VERSION";
    public static final String KEY_ENCRYPT = "ENCRYPTION";
    public static final String KEY_ID = "ID";
    public static final String KEY_START_TIME = "START_TIME";
    public static final String KEY_STOP_TIME = "STOP_TIME";
    public static final String KEY_HOUR = "HOUR";
    public static final String KEY_MIN = "MIN";
    public static final String KEY_SEC = "SEC";
    public static final String KEY_NUM = "NUM";
    // 文件类型
    public int fileType = FileBase.TYPE_TAG;
    // 计时器类型
    public String timerType = "null";
    // 版本
    public int version = 1;
    // 是否加密
    public int encryption = 0;
    // 文件Id
    public String fileId = "";
    // 开始计时时间
    public long startRecorderTime = 0;
    // 结束计时时间
    public long stopRecorderTyme = 0;
    // 时
    public int h = 0;
    // 分
    public int m = 0;
    // 秒
    public int s = 0;
    // 数量
    public int num = 0;

    /**
     * Shows start and stop as HH:mm:ss through Utils, the duration as h:m:s without zero padding,
     * for example 0:5:7, and the item count.
     */
    public String toContent() {
        return "ID:" + this.fileId + "\n开始时间:" + Utils.strDateFormatDefultTimeZone(this.startRecorderTime, "HH:mm:ss")
                + "  结束时间：" + Utils.strDateFormatDefultTimeZone(this.stopRecorderTyme, "HH:mm:ss")
                + "  时长：" + this.h + ":" + this.m + ":" + this.s + "  数量：" + this.num;
    }

    /**
     * The y value is the whole duration in milliseconds divided by num, so num must be non-zero
     * for a finite value. For example, 0 h 1 m 30 s over 3 items gives 90000 / 3 = 30000 ms.
     */
    public PointValue toPointValue(int x) {
        // 单位毫秒
        PointValue pointValue = new PointValue(x, (this.h * 3600 + this.m * 60 + this.s) * 1.0f * 1000 / this.num);
        // The float is truncated to whole milliseconds before labelling, so 30000.7 is labelled as
        // 30000.
        pointValue.setLabel(getAvTimeLabel((int)pointValue.getY()));
        return pointValue;
    }

    /**
     * The label is taken from the start time, not the stop time, formatted as yyyy-MM-dd.
     */
    public AxisValue toAxisValue(int index) {
        AxisValue axisValue = new AxisValue(index);
        axisValue.setLabel(Utils.strDateFormatDefultTimeZone(this.startRecorderTime, "yyyy-MM-dd"));
        return axisValue;
    }

    /**
     * Splits milliseconds into hours, minutes, seconds and remainder by subtracting whole units in
     * turn. Leading zero units are dropped, but once a larger unit is written every smaller one is
     * printed, and milliseconds always are: 30000 gives 30秒0毫秒, 65000 gives 1分5秒0毫秒, 3723456 gives
     * 1时2分3秒456毫秒.
     */
    private String getAvTimeLabel(int times) {
        int h = times / 3600000;
        int m = (times - 3600000 * h) / 60000;
        int s = (times - 3600000 * h - 60000 * m) / 1000;
        int ms = times - 3600000 * h - 60000 * m - 1000 * s;
        StringBuffer stringBuffer = new StringBuffer(h > 0 ? h + "时" : "");
        // An empty buffer means no hour part was written, so minutes appear only if non-zero.
        if (stringBuffer.toString().isEmpty())
            stringBuffer.append(m > 0 ? m + "分" : "");
        else
            stringBuffer.append(m + "分");
        if (stringBuffer.toString().isEmpty())
            stringBuffer.append(s > 0 ? s + "秒" : "");
        else
            stringBuffer.append(s + "秒");
        stringBuffer.append(ms + "毫秒");
        return stringBuffer.toString();
    }

    /**
     * Writes every field under its key; unlike FileBase there is no child list.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_TYPE, fileType);
        jsonObject.put(KEY_TIMER_TYPE, timerType);
        jsonObject.put(KEY_VER, version);
        jsonObject.put(KEY_ENCRYPT, encryption);
        jsonObject.put(KEY_ID, fileId);
        jsonObject.put(KEY_START_TIME, startRecorderTime);
        jsonObject.put(KEY_STOP_TIME, stopRecorderTyme);
        jsonObject.put(KEY_HOUR, h);
        jsonObject.put(KEY_MIN, m);
        jsonObject.put(KEY_SEC, s);
        jsonObject.put(KEY_NUM, num);
        return jsonObject;
    }

    /**
     * Starts from defaults and copies only keys that are present and not JSON null. A record
     * without TIMER_TYPE keeps the literal string "null", and one without NUM keeps 0, which
     * leaves toPointValue with no finite average.
     */
    public static TimerRecorder toTimerRecorderFromJson(JSONObject jsonObject) throws JSONException {
        TimerRecorder timerRecorder = new TimerRecorder();
        if (!jsonObject.isNull(KEY_TYPE))
            timerRecorder.fileType = jsonObject.getInt(KEY_TYPE);
        if (!jsonObject.isNull(KEY_TIMER_TYPE))
            timerRecorder.timerType = jsonObject.getString(KEY_TIMER_TYPE);
        if (!jsonObject.isNull(KEY_VER))
            timerRecorder.version = jsonObject.getInt(KEY_VER);
        if (!jsonObject.isNull(KEY_ENCRYPT))
            timerRecorder.encryption = jsonObject.getInt(KEY_ENCRYPT);
        if (!jsonObject.isNull(KEY_ID))
            timerRecorder.fileId = jsonObject.getString(KEY_ID);
        if (!jsonObject.isNull(KEY_START_TIME))
            timerRecorder.startRecorderTime = jsonObject.getLong(KEY_START_TIME);
        if (!jsonObject.isNull(KEY_STOP_TIME))
            timerRecorder.stopRecorderTyme = jsonObject.getLong(KEY_STOP_TIME);
        if (!jsonObject.isNull(KEY_HOUR))
            timerRecorder.h = jsonObject.getInt(KEY_HOUR);
        if (!jsonObject.isNull(KEY_MIN))
            timerRecorder.m = jsonObject.getInt(KEY_MIN);
        if (!jsonObject.isNull(KEY_SEC))
            timerRecorder.s = jsonObject.getInt(KEY_SEC);
        if (!jsonObject.isNull(KEY_NUM))
            timerRecorder.num = jsonObject.getInt(KEY_NUM);

        return timerRecorder;
    }
}
