/*
 * Checks the screens MainActivity opens in BlankActivity: the message list fed by a JPush
 * broadcast, help, about, and the support list. Each test starts from a fresh MainActivity with
 * mounted storage and PushMessageManager's static fileManager reset. It taps a view, then builds
 * the BlankActivity from the intent that tap fired. The message test also checks that the new-mail
 * icons on the title bar and the menu turn back to plain once MainActivity resumes after the
 * message was read.
 */
package com.renlera.memorytrainingjy.activitys;

import static com.renlera.memorytrainingjy.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.lee.lib_support.SupportFragment;
import com.lee.lib_support.constants.SupportContent;
import com.renlera.memorytrainingjy.R;
import com.renlera.memorytrainingjy.fragments.AboutFragment;
import com.renlera.memorytrainingjy.fragments.HelpFragment;
import com.renlera.memorytrainingjy.receivers.PushMessageManager;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BlankActivityTest {

    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() {
        mountStorage();
        // A new process on a phone: the message store opens on this run's storage.
        ReflectionHelpers.setStaticField(PushMessageManager.class, "fileManager", null);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main = mainController.get();
        // Drops intents fired during startup so startNext in open() sees only the one its tap
        // starts.
        shadowOf(main).clearNextStartedActivities();
    }

    private BlankActivity open(int viewId) {
        // The tap only records an intent. startNext builds the activity from it.
        main.findViewById(viewId).performClick();
        return startNext(main, BlankActivity.class);
    }

    @Test
    public void pushMessageMarksNewMailAndTheMessageScreenListsAndReadsIt() {
        ImageView mail = (ImageView) main.findViewById(R.id.menuMessage);
        assertEquals(R.mipmap.ic_email, drawableRes(mail));
        // Broadcast as a received custom push message. The extra's JSON carries the title that the
        // message row shows as 提醒.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m1")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "今天练习了吗")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"MY_EXTRA_TITLE\":\"提醒\"}"));
        // Lets the receiver run and MainActivity swap its icons to the new-mail ones.
        idle();
        assertEquals(R.mipmap.ic_action_menu_new, drawableRes(titleButton(main, 1)));
        assertEquals(R.mipmap.ic_email_new, drawableRes(mail));

        BlankActivity messages = open(R.id.menuMessage);
        assertTrue(texts(messages.findViewById(R.id.title)).contains(string(R.string.message_title)));
        GridView list = (GridView) messages.findViewById(R.id.gridView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("提醒", rowText(list, 0, R.id.row_title));
        // Only the start of the description is checked: the message text followed by a newline.
        assertTrue(rowText(list, 0, R.id.row_description).startsWith("今天练习了吗\n"));
        // Title button 1 closes the message screen.
        clickTitle(messages, 1);
        assertTrue(messages.isFinishing());

        // Returning to MainActivity is a pause and a resume. The icons go back to plain only then,
        // with the message now read.
        mainController.pause().resume();
        idle();
        assertEquals(R.mipmap.ic_action_menu, drawableRes(titleButton(main, 1)));
        assertEquals(R.mipmap.ic_email, drawableRes(mail));
    }

    @Test
    public void helpAndAboutOpenFromTheMenuAndTheHeader() {
        BlankActivity help = open(R.id.menuItemHelp);
        assertTrue(help.getFragmentManager().findFragmentById(R.id.content_frame_fullscreen) instanceof HelpFragment);
        assertTrue(texts(help.findViewById(R.id.content_frame_fullscreen)).contains(string(R.string.help_content)));
        // Help fills the full-screen frame, and the title bar is gone.
        assertEquals(View.GONE, help.findViewById(R.id.title).getVisibility());

        BlankActivity about = open(R.id.menuItemAbout);
        assertTrue(about.getFragmentManager().findFragmentById(R.id.content_frame_fullscreen) instanceof AboutFragment);
        assertTrue(texts(about.findViewById(R.id.content_frame_fullscreen)).contains("版本 1.1.1"));

        // The header image opens the same about screen as the menu row.
        BlankActivity header = open(R.id.headerImage);
        assertTrue(header.getFragmentManager().findFragmentById(R.id.content_frame_fullscreen) instanceof AboutFragment);
    }

    @Test
    public void supportListsItsItemsAndTheWeiboRowOpensItsLink() {
        BlankActivity support = open(R.id.menuItemSupport);
        assertTrue(support.getFragmentManager().findFragmentById(R.id.content_frame_fullscreen) instanceof SupportFragment);
        RecyclerView list = (RecyclerView) support.findViewById(R.id.list);
        assertEquals(SupportContent.ITEMS.size(), list.getAdapter().getItemCount());
        // RecyclerView lays out its rows through the looper, so a short idle comes before its
        // children are searched.
        idleFor(100);
        View weibo = null;
        // Searches only laid-out children for the row showing the follow-us text. If several
        // match, the last one is used.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("关注我们的微博")) {
                weibo = list.getChildAt(i);
            }
        }
        weibo.performClick();
        // The row fires an ACTION_VIEW intent for a web address instead of opening a screen in the
        // app.
        Intent link = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://m.weibo.cn/u/0000000000", link.getDataString());
    }
}
