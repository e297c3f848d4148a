/*
 * Drives a Recorder under Robolectric with a main-looper Handler that keeps the Bundle of every
 * message it receives, then checks the sequence of reports. A second start while recording runs is
 * refused, and CMD_RECORDFAIL with code 1002 is the first report. CMD_RECORDING_TIME ticks follow,
 * and a final CMD_STOP carries a duration and a file path equal to MediaRecordFunc's current file.
 */
package com.lee.monkey.utils.recorder;

import static com.renlera.memorytrainingjy.AppTestSupport.*;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    @Test
    public void startThenStopReportsDurationAndFile() throws Exception {
        // Sets the shadowed external storage state to mounted before the recorder is created.
        mountStorage();
        final List<Bundle> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only the Bundle is kept. Messages go through the main looper, so they arrive
                // only when the test idles it.
                messages.add(msg.getData());
            }
        };
        Recorder recorder = new Recorder(RuntimeEnvironment.getApplication(), handler);
        assertTrue(recorder.record(Recorder.FLAG_AMR));
        // A second start while the first recording still runs returns false.
        assertFalse(recorder.record(Recorder.FLAG_AMR));
        // A real 1.6 s sleep makes the recording span at least one whole second, so the stop can
        // report a duration of 1 or more.
        Thread.sleep(1600);
        recorder.stop();
        // Advances the main looper by one second so every posted report reaches the list before
        // the asserts.
        idleFor(1000);

        assertEquals(Recorder.CMD_RECORDFAIL, messages.get(0).getInt(Recorder.KEY_COMMAND));
        assertEquals(1002, messages.get(0).getInt(Recorder.KEY_MESSAGE));
        assertEquals(Recorder.CMD_RECORDING_TIME, messages.get(1).getInt(Recorder.KEY_COMMAND));
        // The stop report is taken from the end, whatever number of time ticks came before it.
        Bundle stop = messages.get(messages.size() - 1);
        assertEquals(Recorder.CMD_STOP, stop.getInt(Recorder.KEY_COMMAND));
        assertTrue(stop.getInt(Recorder.KEY_DURATION) >= 1);
        String file = stop.getString(Recorder.KEY_FILE_NAME);
        assertTrue(file.contains("/recorder/radio/RecorderAMR"));
        assertEquals(file, MediaRecordFunc.getInstance().getCurrentFile());
    }
}
