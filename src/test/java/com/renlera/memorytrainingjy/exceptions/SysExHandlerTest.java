package com.renlera.memorytrainingjy.exceptions;

import static com.renlera.memorytrainingjy.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renlera.memorytrainingjy.activitys.BlankActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SysExHandlerTest {

    @Test
    public void uncaughtExceptionReachesCrashReportAndTheLogThenTellsTheUser() throws Exception {
        mountStorage();
        BlankActivity screen = start(BlankActivity.class, new Intent().putExtra(BlankActivity.REQ_KEY, BlankActivity.REQ_HELP));
        final IllegalStateException crash = new IllegalStateException("记忆训练崩溃");
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw crash;
            }
        });
        worker.start();
        worker.join();

        List<ShadowLog.LogItem> reported = ShadowLog.getLogsForTag("CrashReport");
        assertSame(crash, reported.get(reported.size() - 1).throwable);
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag(SysExHandler.TAG);
        assertTrue(logged.get(logged.size() - 1).msg.contains("记忆训练崩溃"));
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("程序崩溃了...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
