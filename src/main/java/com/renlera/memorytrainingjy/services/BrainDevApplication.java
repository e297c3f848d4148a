/*
 * Sets up process-wide services when the app starts: crash reporting tagged with the device MAC as
 * the user ID, a custom exception handler, debug logging, and push messaging in debug mode.
 */
package com.renlera.memorytrainingjy.services;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.renlera.memorytrainingjy.exceptions.SysExHandler;
import com.lee.monkey.utils.UtilsDivice;
import com.lee.monkey.utils.log.DebugLog;
import com.tencent.bugly.crashreport.CrashReport;

public class BrainDevApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // A failure in crash-report setup is only printed, so it cannot stop the rest of startup.
        try {
            CrashReport.initCrashReport(getApplicationContext());
            CrashReport.setUserId(UtilsDivice.getMac(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        SysExHandler.register(this);
        DebugLog.DEBUG = true;

        JPushInterface.setDebugMode(true);
        //初始化极光推送
        JPushInterface.init(this);
    }

}
