/*
 * Covers MainActivity's entry and navigation. The launcher intent shows the splash with
 * AboutFragment, and after one second of looper time it moves on to the card screen. Side-menu
 * rows swap the content fragment and the title. Resume asks for runtime permissions and explains a
 * refused one before asking again. Assertions read visible texts, title-bar buttons and the
 * fragment in content_frame.
 */
package com.renlera.memorytrainingjy.activitys;

import static com.renlera.memorytrainingjy.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.renlera.memorytrainingjy.R;
import com.renlera.memorytrainingjy.fragments.AboutFragment;
import com.renlera.memorytrainingjy.fragments.MenuPracticeFragment;
import com.renlera.memorytrainingjy.fragments.MenuRoadFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        mountStorage();
    }

    @Test
    public void launcherLeadsThroughSplashToCardScreen() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renlera.memorytrainingjy");
        StartActivity splash = start(StartActivity.class, launcher);
        assertTrue(splash.getFragmentManager().findFragmentById(R.id.content_frame) instanceof AboutFragment);
        // Nothing is started while the splash is still waiting.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // One second of looper time lets the splash fire its delayed intent and finish.
        idleFor(1000);
        assertTrue(splash.isFinishing());
        MainActivity main = startNext(splash, MainActivity.class);
        assertEquals(Arrays.asList("卡片整理"), texts(main.findViewById(R.id.title)));
        // The four menu rows, in order. On a first run with no saved sets, the card screen shows
        // only the no-data prompt.
        assertEquals(Arrays.asList("卡片整理", "路径整理", "记忆训练", "训练成绩"), texts(main.findViewById(R.id.menuList)));
        assertEquals(Arrays.asList(string(R.string.main_no_data_prompt)), texts(main.findViewById(R.id.content_frame)));
    }

    @Test
    public void sideMenuRowsChangeContentAndTitle() {
        MainActivity main = start(MainActivity.class, new Intent());
        View content = main.findViewById(R.id.content_frame);
        View menuList = main.findViewById(R.id.menuList);

        // The header opens the about screen and leaves the card screen's title and add button.
        main.findViewById(R.id.headerImage).performClick();
        // Only consumes the intent. The about screen itself is never built here.
        startNext(main, BlankActivity.class);
        assertEquals(Arrays.asList("卡片整理"), texts(main.findViewById(R.id.title)));
        // Title button 2 on the card screen opens ManagerActivity.
        clickTitle(main, 2);
        startNext(main, ManagerActivity.class);

        // Title button 1 slides the menu open, which moves the content's grandparent view to the
        // right.
        clickTitle(main, 1);
        assertTrue(((View) content.getParent().getParent()).getTranslationX() > 0);
        // Picking row 1 replaces the fragment, sets the title and slides the content back to 0.
        clickItem((ListView) menuList, 1);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof MenuRoadFragment);
        assertEquals(Arrays.asList("路径整理"), texts(main.findViewById(R.id.title)));
        assertEquals(0f, ((View) content.getParent().getParent()).getTranslationX(), 0f);

        // The hardware menu key also opens the side menu before row 2 is picked.
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        clickItem((ListView) menuList, 2);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof MenuPracticeFragment);
        assertEquals(Arrays.asList("记忆训练"), texts(main.findViewById(R.id.title)));
        // On the practice screen the add button is hidden.
        assertEquals(View.GONE, titleButton(main, 2).getVisibility());
    }

    @Test
    public void resumeAsksForMissingPermissionsThenExplainsRefusedOnes() {
        // Kept as a controller so the same instance can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = controller.get();
        // With nothing granted, the first resume asks for all four permissions in this order.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), Arrays.asList(asked));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Camera stays denied and is marked as needing an explanation, so the next resume shows a
        // dialog instead of asking at once.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        controller.pause().resume();
        idle();
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(explain.isShowing());
        assertEquals(string(R.string.permission_camera), shadowOf(explain).getMessage().toString());
        // Accepting the explanation asks again, only for the permission still missing.
        explain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
    }
}
