/*
 * Runs one recording session for a UI Handler: record starts the AMR recorder through
 * MediaRecordFunc and a timer thread, and stop or cancel ends both. Every outcome reaches the
 * Handler as a Message whose Bundle holds a KEY_COMMAND code from 2000 to 2003 and a KEY_MESSAGE
 * value. mState is -1 when idle and holds the active flag while recording. That blocks a second
 * record and makes stop and cancel do nothing when idle.
 */
package com.lee.monkey.utils.recorder;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class Recorder {
	private Context context = null;
	private int mState = -1;// 记录录音类型
	public static final int FLAG_WAV = 0;
	public static final int FLAG_AMR = 1;
	public static final String KEY_COMMAND = "cmd";
	public static final String KEY_MESSAGE = "msg";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_FILE_NAME = "fileName";
	public static final int CMD_RECORDING_TIME = 2000;
	public static final int CMD_RECORDFAIL = 2001;
	public static final int CMD_STOP = 2002;
	public static final int CMD_CANCEL = 2003;

	private Handler uiHandler = null;
	private UIThread uiThread = null;

	public Recorder(Context context, Handler handler) {
		this.context = context;
		this.uiHandler = handler;
	}

	/**
	 * Only FLAG_AMR starts a recorder; for any other flag mResult stays -1, so CMD_RECORDFAIL with
	 * -1 is sent and false is returned.
	 */
	public boolean record(int mFlag) {
		boolean ok = false;
		// While busy, this reports 1002, the same code MediaRecordFunc uses for a recording
		// already in progress.
		if (mState != -1) {
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putInt(KEY_COMMAND, CMD_RECORDFAIL);
			b.putInt(KEY_MESSAGE, 1002);
			msg.setData(b);
			uiHandler.sendMessage(msg); // 向Handler发送消息，更新UI
		} else {
			int mResult = -1;
			switch (mFlag) {
			case FLAG_AMR:
				MediaRecordFunc mRecord_1 = MediaRecordFunc.getInstance();
				mResult = mRecord_1.startRecord(this.context);
				break;
			}
			if (mResult == 1000) {
				// The timer starts only after the recorder reports 1000. mState is set so that
				// stop and cancel know which recorder to end.
				uiThread = new UIThread();
				new Thread(uiThread).start();
				mState = mFlag;
				ok = true;
			} else {
				Message msg = new Message();
				Bundle b = new Bundle();// 存放数据
				b.putInt(KEY_COMMAND, CMD_RECORDFAIL);
				b.putInt(KEY_MESSAGE, mResult);
				msg.setData(b);
				uiHandler.sendMessage(msg); // 向Handler发送消息，更新UI

			}
		}
		return ok;
	}

	public void cancel() {
		if (mState != -1) {
			switch (mState) {
			case FLAG_AMR:
				MediaRecordFunc mRecord_1 = MediaRecordFunc.getInstance();
				mRecord_1.stopRecording();// 不保存录音文件
				break;
			}
			if (uiThread != null) {
				// stopThread only clears vRun, so the timer ends after its current sleep and may
				// still send one more CMD_RECORDING_TIME.
				uiThread.stopThread();
			}
			if (uiHandler != null) {
				uiHandler.removeCallbacks(uiThread);
			}
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			// Unlike stop, the cancel message carries only the flag, with no duration or file
			// name.
			b.putInt(KEY_COMMAND, CMD_CANCEL);
			b.putInt(KEY_MESSAGE, mState);
			msg.setData(b);
			uiHandler.sendMessageDelayed(msg, 1000); // 向Handler发送消息，更新UI
			mState = -1;
		}
	}

	/**
	 * 停止录音
	 */
	public void stop() {
		if (mState != -1) {
			switch (mState) {
			case FLAG_AMR:
				MediaRecordFunc mRecord_1 = MediaRecordFunc.getInstance();
				mRecord_1.stopRecording();
				break;
			}
			if (uiThread != null) {
				uiThread.stopThread();
			}
			if (uiHandler != null) {
				uiHandler.removeCallbacks(uiThread);
			}
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putInt(KEY_COMMAND, CMD_STOP);
			b.putInt(KEY_MESSAGE, mState);
			// Whole seconds, truncated: mTimeMill 3500 gives 3.
			b.putInt(KEY_DURATION, uiThread.mTimeMill / 1000);
			b.putString(KEY_FILE_NAME,
					MediaRecordFunc.getInstance().getCurrentFile());
			msg.setData(b);
			// The 1000 ms delay is longer than the timer's 500 ms sleep, so a last timer tick is
			// sent to the Handler before this message is delivered.
			uiHandler.sendMessageDelayed(msg, 1000); // 向Handler发送消息，更新UI
			mState = -1;
		}
	}

	/**
	 * Counts elapsed time in 500 ms steps and sends the running total in milliseconds; the total
	 * is the number of ticks times 500, not a clock reading.
	 */
	class UIThread implements Runnable {
		int sleepTime = 500;
		public int mTimeMill = 0;
		boolean vRun = true;

		public void stopThread() {
			// Ends the loop in run on its next check of vRun.
			this.vRun = false;
		}

		@Override
		public void run() {
			while (vRun) {
				try {
					Thread.sleep(sleepTime);// 线程暂停sleepTime毫秒
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Example: after three ticks, KEY_MESSAGE carries 1500.
				mTimeMill += sleepTime;
				Message msg = new Message();
				Bundle b = new Bundle();// 存放数据
				b.putInt(KEY_COMMAND, CMD_RECORDING_TIME);
				b.putInt(KEY_MESSAGE, mTimeMill);
				msg.setData(b);
				uiHandler.sendMessage(msg); // 向Handler发送消息，更新UI
			}
		}
	}
}
