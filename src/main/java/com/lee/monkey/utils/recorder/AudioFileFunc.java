/*
 * Static helpers for the recorder: check that external storage is mounted, build recording paths
 * in a "recorder/radio" folder through FileManager, and read a file's size or bytes.
 * MediaRecordFunc calls isSdcardExit and then getRecorderAMRFilePath before each recording.
 */
package com.lee.monkey.utils.recorder;

import android.content.Context;
import android.os.Environment;

import com.lee.monkey.utils.io.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AudioFileFunc {

    public static final int AUDIO_INPUT = 1;
    public static final int AUDIO_SAMPLE_RATE = 44100;// 44.1KHz,普遍使用的频率

    /**
     * 判断是否有外部存储设备sdcard
     *
     * @return true | false
     */
    public static boolean isSdcardExit() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Each call appends the current time in milliseconds, so recordings started in different
     * milliseconds get different names; no extension is added here.
     */
    public static String getRecorderAMRFilePath(Context context) {
        FileManager fileManager = new FileManager(context,
                FileManager.STOR_TYPE_EX, "recorder/radio");
        return fileManager.getFileAbName("RecorderAMR"
                + System.currentTimeMillis());
    }

    /**
     * 获取临时录音文件地址
     */
    public static String getAMRFileRadioTemp(Context context) {
        FileManager fileManager = new FileManager(context,
                FileManager.STOR_TYPE_EX, "recorder/radio");
        return fileManager.getFileAbName("temp_radio" + ".amr");
    }

    /**
     * @param filePath
     * @return -1文件不存在，否则返回文件大小
     */
    public static long getFileSize(String filePath) {
        // An existing empty file gives 0, so -1 is returned only for a path that does not exist.
        File mFile = new File(filePath);
        if (!mFile.exists())
            return -1;
        return mFile.length();
    }

    public static byte[] readRecordFile(String filePath) {
        File mFile = new File(filePath);
        FileInputStream fInput;
        byte[] b = null;
        try {
            // If the file cannot be opened, the exception is printed and null is returned, so
            // callers must check for null.
            fInput = new FileInputStream(mFile);
            b = new byte[fInput.available()];
            fInput.read(b);
            fInput.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }
}
