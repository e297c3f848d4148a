/*
 * Walks the launch path by hand. It builds the launcher's splash activity and lets one second of
 * main-looper time pass so the splash can fire its next intent. It then builds MainActivity from
 * that intent and prints the visible texts of its title, menu and content areas to standard
 * output.
 */
package com.renlera.memorytrainingjy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renlera.memorytrainingjy.activitys.MainActivity;
import com.renlera.memorytrainingjy.activitys.StartActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as a phone does and prints the screen it comes to. Not a test:
 * it asserts nothing; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStart {

    @Test
    public void start() {
        AppTestSupport.mountStorage();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        StartActivity splash = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // The splash starts the next screen only after main-looper time passes. One second is
        // enough here, as MainActivityTest also relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Built directly rather than through AppTestSupport.start, so one explicit idle follows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The three labels name the title bar, the side menu and the content frame.
        System.out.println("标题: " + AppTestSupport.texts(main.findViewById(R.id.title)));
        System.out.println("菜单: " + AppTestSupport.texts(main.findViewById(R.id.menuList)));
        System.out.println("内容: " + AppTestSupport.texts(main.findViewById(R.id.content_frame)));
    }
}
