/*
 * Holds one process-wide MediaRecorder that records microphone audio as AMR-NB into a new
 * timestamped file. startRecord creates the recorder when none exists, then prepares and starts
 * it. It reports the outcome as a code: 1000 started, 1001 storage not mounted, 1002 already
 * recording, 1003 prepare failed. stopRecording stops and releases the recorder, so every
 * recording gets a freshly configured one. It then returns the path still held in currentFile.
 */
package com.lee.monkey.utils.recorder;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 单例模式 使用AMR
 *
 */
public class MediaRecordFunc {
    /**
     * Shared by every caller of getInstance, so recording state is global to the process.
     */
    private static MediaRecordFunc mInstance;
    private MediaRecorder mMediaRecorder;
    private boolean isRecord = false;
    private String currentFile;

    private MediaRecordFunc() {
    }

    /**
     * Synchronized so that two threads calling this at the same moment on first use cannot create
     * two instances.
     */
    public static synchronized MediaRecordFunc getInstance() {
        if (mInstance == null)
            mInstance = new MediaRecordFunc();
        return mInstance;
    }

    /**
     * 开始录音
     *
     * @return 返回1000成功
     */
    public int startRecord(Context context) {
        if (AudioFileFunc.isSdcardExit()) {
            // isRecord is cleared only by close or a failed prepare, so a second start without a
            // stop in between returns 1002.
            if (isRecord) {
                return 1002;// 正在
            } else {
                currentFile = AudioFileFunc.getRecorderAMRFilePath(context);
                File file = new File(currentFile);
                // Any file already at this path is removed, so the recorder writes into a new
                // file.
                if (file.exists())// 删除改文件
                    file.delete();
                // The recorder is null on first use and after every close or failure, so in
                // practice a new one is configured for each recording.
                if (mMediaRecorder == null)
                    createMediaRecord(context);
                try {
                    // The flag is set before prepare, and the catch below resets it if prepare
                    // fails.
                    isRecord = true;
                    mMediaRecorder.setOutputFile(currentFile);
                    mMediaRecorder.prepare();
                    mMediaRecorder.start();
                    return 1000;// 开始录音
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // The failed recorder is dropped, so the next start builds a fresh one.
                    isRecord = false;
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                    return 1003;// 录音失败
                }
            }
        } else {
            return 1001;// sdcard未准备好
        }
    }

    /**
     * 停止录音
     *
     * @return 返回录音文件的路径
     */
    public String stopRecording() {
        close();
        // currentFile is not cleared, so it still names the last recording after stopping, and
        // getCurrentFile returns the same path.
        return currentFile;
    }

    public String getCurrentFile() {
        return currentFile;
    }

    /**
     * 创建录音对象
     */
    private void createMediaRecord(Context context) {
        /* ①Initial：实例化MediaRecorder对象 */
        mMediaRecorder = new MediaRecorder();
        /* ②setAudioSource/setVedioSource */
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
        /*
         * ②设置输出文件的格式：THREE_GPP/MPEG-4 设置音频文件的编码：AAC/AMR_NB/AMR_MB/Default
         * 声音的（波形）的采样
         */
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 设置音频格式
        // MediaRecorder needs this order: audio source, then output format, then encoder; the
        // output file is set later in startRecord, before prepare.
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置编码
    }

    /**
     * 停止并释放录音对象
     */
    private void close() {
        if (mMediaRecorder != null) {
            isRecord = false;
            // stop throws when nothing was recorded yet; the recorder is released either way.
            try {
                mMediaRecorder.stop();
            } finally {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    }
}
