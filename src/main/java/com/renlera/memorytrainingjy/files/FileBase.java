/*
 * Holds one node of a file tree (type, version, encryption flag, id, timestamps, coordinates,
 * name, description, image path and a list of child nodes) and converts it to and from JSON and
 * Android Parcels. toJsonObject and toFileBaseFromJson both walk subFileList recursively using the
 * same KEY_ constants, so the two sides must agree on key names; clone also copies the tree
 * recursively. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them, because a Parcel carries no field names.
 */
package com.renlera.memorytrainingjy.files;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件基类
 */
public class FileBase implements Parcelable {

    // 文件类型
    public static final int TYPE_TAG = 1;
    public static final int TYPE_ROAD = 2;
    public static final int TYPE_PUKE = 3;
    public static final int TYPE_DICE = 4;

    // KEY
    public static final String KEY_TYPE = "TYPE";
    public static final String KEY_VER = "VERSION";
    public static final String KEY_ENCRYPT = "ENCRYPTION";
    public static final String KEY_ID = "ID";
    public static final String KEY_TIME_CREATE = "TIME_CREATE";
    public static final String KEY_TIME_MODIFY = "TIME_MODIFY";
    public static final String KEY_LONGITUDE = "LONGITUDE";
    public static final String KEY_LATITUDE = "LATITUDE";
    public static final String KEY_NAME = "NAME";
    public static final String KEY_DESCRIPTION = "DESCRIPTION";
    public static final String KEY_IMAGE_PATH = "IMAGE_PATH";
    public static final String KEY_SUB_FILE_LIST = "SUB_FILE_LIST";

    // 文件类型
    public int fileType = TYPE_TAG;
    // 文件版本
    public int version = 1;
    // 是否加密
    public int encryption = 0;
    // ID
    public String fileId = "";
    // 文件创建时间
    public long createTime = 0;
    // 文件修改时间
    public long modifyTime = 0;
    // 经度
    public double longitude = 0.0d;
    // 纬度
    public double latitude = 0.0d;
    // 文件名称
    public String fileName = "";
    // 文件描述
    public String description = "";
    // 照片路径
    public String imgPath = "";
    // 子文件列表
    public ArrayList<FileBase> subFileList = new ArrayList<>();

    /**
     * Leaves every field at its declared default; the JSON reader starts from this and overwrites
     * only the keys it finds.
     */
    public FileBase() {
    }

    protected FileBase(Parcel in) {
        fileType = in.readInt();
        version = in.readInt();
        encryption = in.readInt();
        fileId = in.readString();
        createTime = in.readLong();
        modifyTime = in.readLong();
        longitude = in.readDouble();
        latitude = in.readDouble();
        fileName = in.readString();
        description = in.readString();
        imgPath = in.readString();
        // Each child carries its class name, so a FilePractice child comes back as one.
        subFileList = in.readArrayList(FileBase.class.getClassLoader());
    }

    /**
     * Copies the scalar fields and rebuilds the child list by calling clone on each child, so the
     * copy's list and child objects are separate from this one's; Strings are shared, being
     * immutable.
     */
    @Override
    public FileBase clone() {
        FileBase fileBase = new FileBase();
        fileBase.fileType = this.fileType;
        fileBase.version = this.version;
        fileBase.encryption = this.encryption;
        fileBase.fileId = this.fileId;
        fileBase.createTime = this.createTime;
        fileBase.modifyTime = this.modifyTime;
        fileBase.longitude = this.longitude;
        fileBase.latitude = this.latitude;
        fileBase.fileName = this.fileName;
        fileBase.description = this.description;
        fileBase.imgPath = this.imgPath;
        if (this.subFileList.size() > 0) {
            for (FileBase f : this.subFileList) {
                fileBase.subFileList.add(f.clone());
            }
        }
        return fileBase;
    }

    /**
     * Writes every field under its KEY_ constant and nests each child's own toJsonObject in an
     * array, so a subclass override such as FilePractice's is used for children too; the array is
     * written even when empty.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_TYPE, fileType);
        jsonObject.put(KEY_VER, version);
        jsonObject.put(KEY_ENCRYPT, encryption);
        jsonObject.put(KEY_ID, fileId);
        jsonObject.put(KEY_TIME_CREATE, createTime);
        jsonObject.put(KEY_TIME_MODIFY, modifyTime);
        jsonObject.put(KEY_LONGITUDE, longitude);
        jsonObject.put(KEY_LATITUDE, latitude);
        jsonObject.put(KEY_NAME, fileName);
        jsonObject.put(KEY_DESCRIPTION, description);
        jsonObject.put(KEY_IMAGE_PATH, imgPath);
        JSONArray jsonArray = new JSONArray();
        for (FileBase subFile : this.subFileList) {
            jsonArray.put(subFile.toJsonObject());
        }
        jsonObject.put(KEY_SUB_FILE_LIST, jsonArray);
        return jsonObject;
    }

    /**
     * Starts from defaults and copies only keys that are present and not JSON null. For example,
     * an object holding only NAME yields type TYPE_TAG, version 1 and empty strings elsewhere. A
     * value of the wrong kind, such as a non-numeric TYPE string, makes the getter throw
     * JSONException. Children are read back as plain FileBase.
     */
    public static FileBase toFileBaseFromJson(JSONObject jsonObject) throws JSONException {
        FileBase fileBase = new FileBase();
        if (!jsonObject.isNull(KEY_TYPE))
            fileBase.fileType = jsonObject.getInt(KEY_TYPE);
        if (!jsonObject.isNull(KEY_VER))
            fileBase.version = jsonObject.getInt(KEY_VER);
        if (!jsonObject.isNull(KEY_ENCRYPT))
            fileBase.encryption = jsonObject.getInt(KEY_ENCRYPT);
        if (!jsonObject.isNull(KEY_ID))
            fileBase.fileId = jsonObject.getString(KEY_ID);
        if (!jsonObject.isNull(KEY_TIME_CREATE))
            fileBase.createTime = jsonObject.getLong(KEY_TIME_CREATE);
        if (!jsonObject.isNull(KEY_TIME_MODIFY))
            fileBase.modifyTime = jsonObject.getLong(KEY_TIME_MODIFY);
        if (!jsonObject.isNull(KEY_LONGITUDE))
            fileBase.longitude = jsonObject.getDouble(KEY_LONGITUDE);
        if (!jsonObject.isNull(KEY_LATITUDE))
            fileBase.latitude = jsonObject.getDouble(KEY_LATITUDE);
        if (!jsonObject.isNull(KEY_NAME))
            fileBase.fileName = jsonObject.getString(KEY_NAME);
        if (!jsonObject.isNull(KEY_DESCRIPTION))
            fileBase.description = jsonObject.getString(KEY_DESCRIPTION);
        if (!jsonObject.isNull(KEY_IMAGE_PATH))
            fileBase.imgPath = jsonObject.getString(KEY_IMAGE_PATH);
        if (!jsonObject.isNull(KEY_SUB_FILE_LIST)) {
            JSONArray jsonArray = jsonObject.getJSONArray(KEY_SUB_FILE_LIST);
            // An empty array adds no children, leaving subFileList empty.
            if (jsonArray != null && jsonArray.length() > 0) {
                int n = jsonArray.length();
                for (int i = 0; i < n; i++) {
                    fileBase.subFileList.add(toFileBaseFromJson(jsonArray.getJSONObject(i)));
                }
            }
        }

        return fileBase;
    }

    /**
     * Plain-text summary with one labelled line each for id, name, description and type; children
     * are not included.
     */
    public String toContent() {
        return "ID:" + this.fileId + "\nName:" + this.fileName + "\nDes:" + this.description + "\nType:" + this.fileType;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fileType);
        dest.writeInt(this.version);
        dest.writeInt(this.encryption);
        dest.writeString(this.fileId);
        dest.writeLong(this.createTime);
        dest.writeLong(this.modifyTime);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.fileName);
        dest.writeString(this.description);
        dest.writeString(this.imgPath);
        // The child list is the last write, pairing with the last read in the Parcel constructor;
        // a subclass appends its own fields after it.
        dest.writeList(this.subFileList);
    }

    /**
     * Rebuilds a FileBase from a Parcel filled by writeToParcel when the object is read back as a
     * Parcelable.
     */
    public static final Creator<FileBase> CREATOR = new Creator<FileBase>() {
        @Override
        public FileBase createFromParcel(Parcel source) {
            return new FileBase(source);
        }

        @Override
        public FileBase[] newArray(int size) {
            return new FileBase[size];
        }
    };
}
