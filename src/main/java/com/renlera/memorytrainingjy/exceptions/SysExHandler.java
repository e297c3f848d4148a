/*
 * Installs a process-wide handler for uncaught exceptions that reports each crash to Bugly, writes
 * its stack trace to the error log and then tells the user before ending the process. register
 * must be called with a Context first. It installs the single shared instance as the default
 * handler and keeps that Context, which uncaughtException later uses to build a dialog or toast on
 * a fresh thread that has its own Looper.
 */
package com.renlera.memorytrainingjy.exceptions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class SysExHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "SysExHandler";

    /**
     * Single shared instance, created lazily under the class lock by getInstance.
     */
    private static SysExHandler INSTANCE = null;
    private Context mLastActContext = null;
    private Thread.UncaughtExceptionHandler mDefaultHandler = null;

    private SysExHandler() {
        // Captures whatever default handler is installed when the instance is first built; inside
        // register this happens before the new handler is set, because getInstance runs as the
        // argument.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    private static synchronized SysExHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SysExHandler();
        }
        return INSTANCE;
    }

    public static void register(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(getInstance());
        // Each call replaces the stored Context, so the last registered one is used for the crash
        // prompt; with a null Context this handler shows nothing and does not exit.
        getInstance().mLastActContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        CrashReport.postCatchedException(ex);
        handleException(ex);
        if (mLastActContext != null) {
            // 在新线程中提示用户后退出
            Thread t = new Thread() {
                @Override
                public void run() {
                    // Looper.prepare gives this new thread a message queue so the dialog or Toast
                    // can be built here, and Looper.loop at the end keeps the thread running until
                    // System.exit is called from the button.
                    Looper.prepare();
                    if (mLastActContext instanceof Activity || mLastActContext instanceof ListActivity) {
                        AlertDialog dialog = new AlertDialog.Builder(mLastActContext).setTitle("提示")
                                .setCancelable(false)
                                .setMessage("程序崩溃了...")
                                .setNeutralButton("我知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        System.exit(0);
                                    }
                                })
                                .create();
                        dialog.show();
                    } else {
                        // Without an Activity to host a dialog, a short Toast is requested and the
                        // process exits straight away.
                        Toast.makeText(mLastActContext, "程序崩溃了...", Toast.LENGTH_SHORT).show();
                        System.exit(0);
                    }
                    Looper.loop();
                }
            };
            t.start();
        }
    }

    /**
     * Prints the full stack trace into a string and logs it at error level under TAG; returns
     * false only for a null throwable.
     */
    private boolean handleException(Throwable ex) {
        boolean handleResult = true;
        if (ex == null) {
            handleResult = false;
        } else {
            Writer info = new StringWriter();
            PrintWriter printWriter = new PrintWriter(info);
            ex.printStackTrace(printWriter);
            String content = info.toString();
            Log.e(TAG, content);
        }
        return handleResult;
    }
}
