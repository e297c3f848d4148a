/*
 * Checks how PushMessage reads a push from its JPush action and extras bundle, and how
 * PushMessageManager stores messages and reads them back.
 */
package com.renlera.memorytrainingjy.receivers;

import static com.renlera.memorytrainingjy.AppTestSupport.mountStorage;
import static org.junit.Assert.*;

import android.app.Application;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Each bundle carries an id, a text under the given key, the extra JSON and a fixed
     * notification id of 7.
     */
    private static Bundle extras(String id, String key, String text, String extra) {
        Bundle bundle = new Bundle();
        bundle.putString(JPushInterface.EXTRA_MSG_ID, id);
        bundle.putString(key, text);
        bundle.putString(JPushInterface.EXTRA_EXTRA, extra);
        bundle.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        return bundle;
    }

    @Test
    public void messageAndNotificationTakeTheirOwnTextAndTheExtrasTitle() {
        // A message takes its text from EXTRA_MESSAGE, and its title and notify type from the
        // MY_EXTRA_TITLE and MY_EXTRA_NOTIFY_TYPE keys of the extra JSON.
        PushMessage message = new PushMessage(JPushInterface.ACTION_MESSAGE_RECEIVED,
                extras("m1", JPushInterface.EXTRA_MESSAGE, "练习", "{\"MY_EXTRA_TITLE\":\"提醒\",\"MY_EXTRA_NOTIFY_TYPE\":\"2\"}"));
        assertEquals("m1", message.msgId);
        assertEquals("练习", message.message);
        assertEquals("提醒", message.title);
        assertEquals("2", message.nofityType);
        assertEquals(7, message.notifactionId);

        // A notification takes its text from EXTRA_ALERT; with "{}" as extras, the title is "" and
        // the notify type "0".
        PushMessage notification = new PushMessage(JPushInterface.ACTION_NOTIFICATION_RECEIVED,
                extras("n1", JPushInterface.EXTRA_ALERT, "新版本", "{}"));
        assertEquals("新版本", notification.message);
        assertEquals("", notification.title);
        assertEquals("0", notification.nofityType);

        // Extras that do not parse leave jsonExtra null, and the notify type then reads "" rather
        // than the "0" given for parsed JSON without the key.
        PushMessage bad = new PushMessage(JPushInterface.ACTION_MESSAGE_RECEIVED,
                extras("b1", JPushInterface.EXTRA_MESSAGE, "练习", "不是JSON"));
        assertNull(bad.jsonExtra);
        assertEquals("", bad.title);
        assertEquals("", bad.nofityType);

        // An unknown action leaves msgId and message empty, even though the bundle holds both.
        PushMessage other = new PushMessage("other", extras("o1", JPushInterface.EXTRA_MESSAGE, "练习", null));
        assertEquals("", other.msgId);
        assertEquals("", other.message);
    }

    @Test
    public void storedMessagesComeBackNewestFirstAndAtMostFifty() {
        mountStorage();
        // Clears the static fileManager, so a value left by an earlier test is not reused on this
        // test's storage.
        ReflectionHelpers.setStaticField(PushMessageManager.class, "fileManager", null);
        Application app = RuntimeEnvironment.getApplication();
        // 55 messages with rising receive times, where only the first ten (i = 0 to 9) are read.
        for (int i = 0; i < 55; i++) {
            PushMessage message = new PushMessage(JPushInterface.ACTION_MESSAGE_RECEIVED,
                    extras("m" + i, JPushInterface.EXTRA_MESSAGE, "第" + i + "条", "{\"MY_EXTRA_TITLE\":\"提醒\"}"));
            message.receiveTime = 1700000000000L + i;
            message.hasRead = i < 10;
            assertTrue(PushMessageManager.saveMsg(app, message));
        }
        List<PushMessage> messages = PushMessageManager.readMsgList(app);
        // Newest first and capped at 50, so i = 54 down to 5 come back and 0 to 4 are dropped.
        // Position 45 is i = 9, which is read, and position 44 is i = 10, which is unread.
        assertEquals(50, messages.size());
        assertEquals("第54条", messages.get(0).message);
        assertEquals("第5条", messages.get(49).message);
        assertEquals("提醒", messages.get(0).title);
        assertTrue(messages.get(45).hasRead);
        assertFalse(messages.get(44).hasRead);
    }
}
