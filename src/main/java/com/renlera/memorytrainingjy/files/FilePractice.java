/*
 * Extends the file node with a sort flag and playing-card value and suit strings, adding them to
 * the JSON and Parcel forms after the base fields. The Parcel side relies on order: writeToParcel
 * appends the three strings after the base's child list, and the Parcel constructor reads them
 * back in the same order after super(in). The JSON reader repeats the base key parsing instead of
 * calling it, so the result and each nested child are created as FilePractice.
 */
package com.renlera.memorytrainingjy.files;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 练习文件
 */
public class FilePractice extends FileBase {

    // KEY
    public static final String KEY_SORT_FLAG = "SORT_FLAG";
    public static final String KEY_PUKE_VALUE = "PUKE_VALUE";
    public static final String KEY_PUKE_COLOR = "PUKE_COLOR";

    // 排序标记
    public String sortFlag = "";
    // 纸牌数值
    public String pukeValue = "";
    // 纸牌花色
    public String pukeColor = "";

    public FilePractice() {
    }

    protected FilePractice(Parcel in) {
        // super(in) must run first so the read position is past the base fields and child list
        // before the three strings are read.
        super(in);
        sortFlag = in.readString();
        pukeValue = in.readString();
        pukeColor = in.readString();
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        // Starts from the base object, whose children are already written through their own
        // overrides, then adds the three practice keys.
        JSONObject jsonObject = super.toJsonObject();
        jsonObject.put(KEY_SORT_FLAG, sortFlag);
        jsonObject.put(KEY_PUKE_VALUE, pukeValue);
        jsonObject.put(KEY_PUKE_COLOR, pukeColor);
        return jsonObject;
    }

    /**
     * Same missing-or-null rule as the base reader: absent keys keep the empty-string defaults.
     * Children are parsed recursively with this method, so every node in the tree becomes a
     * FilePractice, even one written by a plain FileBase.
     */
    public static FilePractice toFilePracticeFromJson(JSONObject jsonObject) throws JSONException {
        FilePractice filePractice = new FilePractice();
        if (!jsonObject.isNull(KEY_TYPE))
            filePractice.fileType = jsonObject.getInt(KEY_TYPE);
        if (!jsonObject.isNull(KEY_VER))
            filePractice.version = jsonObject.getInt(KEY_VER);
        if (!jsonObject.isNull(KEY_ENCRYPT))
            filePractice.encryption = jsonObject.getInt(KEY_ENCRYPT);
        if (!jsonObject.isNull(KEY_ID))
            filePractice.fileId = jsonObject.getString(KEY_ID);
        if (!jsonObject.isNull(KEY_TIME_CREATE))
            filePractice.createTime = jsonObject.getLong(KEY_TIME_CREATE);
        if (!jsonObject.isNull(KEY_TIME_MODIFY))
            filePractice.modifyTime = jsonObject.getLong(KEY_TIME_MODIFY);
        if (!jsonObject.isNull(KEY_LONGITUDE))
            filePractice.longitude = jsonObject.getDouble(KEY_LONGITUDE);
        if (!jsonObject.isNull(KEY_LATITUDE))
            filePractice.latitude = jsonObject.getDouble(KEY_LATITUDE);
        if (!jsonObject.isNull(KEY_NAME))
            filePractice.fileName = jsonObject.getString(KEY_NAME);
        if (!jsonObject.isNull(KEY_DESCRIPTION))
            filePractice.description = jsonObject.getString(KEY_DESCRIPTION);
        if (!jsonObject.isNull(KEY_IMAGE_PATH))
            filePractice.imgPath = jsonObject.getString(KEY_IMAGE_PATH);
        if (!jsonObject.isNull(KEY_SORT_FLAG))
            filePractice.sortFlag = jsonObject.getString(KEY_SORT_FLAG);
        if (!jsonObject.isNull(KEY_PUKE_VALUE))
            filePractice.pukeValue = jsonObject.getString(KEY_PUKE_VALUE);
        if (!jsonObject.isNull(KEY_PUKE_COLOR))
            filePractice.pukeColor = jsonObject.getString(KEY_PUKE_COLOR);
        if (!jsonObject.isNull(KEY_SUB_FILE_LIST)) {
            JSONArray jsonArray = jsonObject.getJSONArray(KEY_SUB_FILE_LIST);
            if (jsonArray != null && jsonArray.length() > 0) {
                int n = jsonArray.length();
                for (int i = 0; i < n; i++) {
                    filePractice.subFileList.add(toFilePracticeFromJson(jsonArray.getJSONObject(i)));
                }
            }
        }
        return filePractice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields first, then the extras; swapping these would make the Parcel constructor
        // read values into the wrong fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.sortFlag);
        dest.writeString(this.pukeValue);
        dest.writeString(this.pukeColor);
    }

    /**
     * A separate CREATOR lets a child tagged with this class be rebuilt through the FilePractice
     * constructor.
     */
    public static final Creator<FilePractice> CREATOR = new Creator<FilePractice>() {
        @Override
        public FilePractice createFromParcel(Parcel source) {
            return new FilePractice(source);
        }

        @Override
        public FilePractice[] newArray(int size) {
            return new FilePractice[size];
        }
    };
}
