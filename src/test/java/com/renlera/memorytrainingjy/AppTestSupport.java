/*
 * Static helpers the Robolectric tests call to drive the app as a user would. Each helper that
 * triggers UI work ends by idling the main looper, so posted messages, fragment transactions and
 * listeners have run before the caller asserts. start runs an activity through its full setup
 * lifecycle. startNext pairs start with the intent the previous activity fired, failing at once on
 * a wrong or missing target. texts walks a view tree depth-first to collect what a screen shows.
 */
package com.renlera.memorytrainingjy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lee.monkey.ui.title.Title;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the tests share: a phone's mounted storage, starting activities from intents, taps on the
 * title bar and on list rows, and the texts a screen shows.
 */
public class AppTestSupport {

    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    public static void idle() {
        // Runs only the messages already due on the main looper. Delayed ones wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Moves the main looper's clock forward by millis, running every message due within that
        // span, such as a 1000 ms splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible before
        // it is returned.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one asked for last. */
    public static <T extends Activity> T startNext(Activity from, Class<T> activityClass) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The null check comes first so a missing intent becomes this assertion message instead of
        // a NullPointerException from getComponent().
        if (next == null || !activityClass.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + activityClass.getSimpleName() + " to be started, got " + next);
        }
        return start(activityClass, next);
    }

    /** The title bar's button with that id (1 on the left, 2 and 3 on the right). */
    public static ImageView titleButton(Activity activity, int id) {
        // id is a position among the Title view's children, not a resource id.
        return (ImageView) ((Title) activity.findViewById(R.id.title)).getChildAt(id);
    }

    public static void clickTitle(Activity activity, int id) {
        // performClick still fires the listener of a hidden view, so the check stops a test from
        // passing on a tap a user could not make.
        if (titleButton(activity, id).getVisibility() != View.VISIBLE) {
            throw new AssertionError("title button " + id + " is not shown");
        }
        titleButton(activity, id).performClick();
        idle();
    }

    public static void clickItem(AdapterView<?> view, int position) {
        // The row view is passed as null, so only listeners that ignore their view argument work
        // through this helper.
        view.performItemClick(null, position, view.getAdapter().getItemId(position));
        idle();
    }

    public static void longClickItem(AdapterView<?> view, int position) {
        // Calls the long-click listener directly, without touch handling. It throws
        // NullPointerException if no listener is set.
        view.getOnItemLongClickListener().onItemLongClick(view, null, position, view.getAdapter().getItemId(position));
        idle();
    }

    public static String rowText(AdapterView<?> view, int position, int textId) {
        // Builds a fresh row with no recycled view, so the text comes from the adapter's data even
        // for rows that are not laid out.
        View row = view.getAdapter().getView(position, null, (ViewGroup) view);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    public static int drawableRes(ImageView view) {
        // Returns the resource id the drawable was created from, so tests can compare icons by
        // R.mipmap id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    public static String string(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    /** The texts of the visible TextViews in the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // A hidden view hides its whole subtree, so nothing below it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        // Empty TextViews are skipped. Subclasses such as EditText or Button count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
