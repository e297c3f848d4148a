/*
 * A Robolectric test that hideKeyboard can be called on a freshly set-up Activity that has no
 * focused view. The test passes as long as the call completes without throwing.
 */
package com.lee.monkey.utils;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidHelpUtilsTest {

    @Test
    public void hidingTheKeyboardWorksOnAScreenWithNothingFocused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This confirms the precondition, so the call below really runs with no focused view.
        assertNull(activity.getCurrentFocus());
        AndroidHelpUtils.hideKeyboard(activity);
    }
}
