/*
 * Checks how a crash on a background thread is handled once BlankActivity has started with the
 * help request. A worker thread throws, and the test expects the exception under the CrashReport
 * log tag, its message in the SysExHandler log, and then a dialog for the user. That dialog runs
 * on its own looper thread, so the test waits for it and then stops that thread itself.
 */
package com.renlera.memorytrainingjy.exceptions;

import static com.renlera.memorytrainingjy.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.renlera.memorytrainingjy.activitys.BlankActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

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
        // join returns only once the worker has died, and the uncaught exception is handled on
        // that thread before it ends, so both logs can be read straight after.
        worker.start();
        worker.join();

        List<ShadowLog.LogItem> reported = ShadowLog.getLogsForTag("CrashReport");
        assertSame(crash, reported.get(reported.size() - 1).throwable);
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag(SysExHandler.TAG);
        assertTrue(logged.get(logged.size() - 1).msg.contains("记忆训练崩溃"));
        // Polls up to 100 times at 20 ms, about two seconds, because the dialog is shown from
        // another thread and may appear after join returns.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
        }
        AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("程序崩溃了...", shadowOf(told).getMessage().toString());

        // The dialog's thread loops until the user's tap ends the process; the test ends it here.
        Handler dialogHandler = ReflectionHelpers.getField(told, "mHandler");
        Looper dialogLooper = dialogHandler.getLooper();
        told.dismiss();
        // quitSafely lets messages already queued, such as the dismissal, run before the loop
        // stops; the five-second cap on join makes a stuck thread fail the next assert instead of
        // hanging the test.
        dialogLooper.quitSafely();
        dialogLooper.getThread().join(5000);
        assertFalse(dialogLooper.getThread().isAlive());
    }
}
