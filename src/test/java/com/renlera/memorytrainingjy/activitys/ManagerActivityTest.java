/*
 * Drives ManagerActivity, the editor for card sets and road lists, from MainActivity and checks
 * both the screens and what lands in storage. Items are edited through the dialog behind title
 * button 2 and saved with button 1. saved() reads the stored JSON objects back through
 * FileManager, so the tests assert on file contents as well as views. MainActivity is kept in a
 * controller, and backToMain pauses and resumes it so it shows sets written by a ManagerActivity
 * that has finished. Drag reordering is sent as raw touch events aimed at the centres of grid
 * children.
 */
package com.renlera.memorytrainingjy.activitys;

import static com.renlera.memorytrainingjy.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lee.monkey.utils.io.FileManager;
import com.renlera.memorytrainingjy.R;
import com.renlera.memorytrainingjy.files.FileBase;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManagerActivityTest {

    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() {
        mountStorage();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main = mainController.get();
    }

    private List<JSONObject> saved(String path) {
        // Reads back every JSON object stored under path, with the same constructor arguments the
        // tests use when writing to or deleting from the store.
        return new FileManager(main, 2, path).readJsonObjectList();
    }

    private static void fillItemDialog(String name, String description, int button) {
        // The latest dialog is the item editor opened by the previous tap. Its two fields are
        // filled before the chosen button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextName)).setText(name);
        ((EditText) dialog.findViewById(R.id.editTextDescrip)).setText(description);
        dialog.getButton(button).performClick();
        idle();
    }

    private static void addItem(ManagerActivity manager, String name, String description) {
        clickTitle(manager, 2);
        fillItemDialog(name, description, DialogInterface.BUTTON_POSITIVE);
    }

    private static void touch(View view, int action, View at, long downTime) {
        // Aims at the centre of the target child in the grid's coordinates. downTime is shared by
        // every event of one gesture so DOWN, MOVE and UP form a single press.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(GridView grid, int from, int to) {
        long down = SystemClock.uptimeMillis();
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(from), down);
        // Holding 100 ms past the long-press timeout makes the grid pick the item up before the
        // move.
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(to), down);
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(to), down);
        idle();
    }

    private void backToMain() {
        mainController.pause().resume();
        idle();
    }

    @Test
    public void cardSetIsBuiltReopenedReorderedEditedAndDeleted() throws Exception {
        clickTitle(main, 2);
        ManagerActivity manager = startNext(main, ManagerActivity.class);
        GridView grid = (GridView) manager.findViewById(R.id.gridViewList);
        // A description of only a space is refused with a toast, and the grid stays empty.
        addItem(manager, "苹果", " ");
        assertEquals(string(R.string.manager_data_error_orther), ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getAdapter().getCount());
        // The photo comes from the gallery, which answers with the chosen image.
        clickTitle(manager, 2);
        // The photo slot starts a chooser whose wrapped intent is ACTION_PICK.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageViewPhotoSelected).performClick();
        Intent gallery = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File photo = new File(manager.getExternalFilesDir(null), "apple.jpg");
        // The gallery's answer is a file URI. Its absolute path becomes the first item's imgPath,
        // as checked below.
        shadowOf(manager).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        fillItemDialog("苹果", "红色", DialogInterface.BUTTON_POSITIVE);
        addItem(manager, "香蕉", "弯的");
        ((EditText) manager.findViewById(R.id.editTextTitle)).setText("水果");
        clickTitle(manager, 1);
        // The only set is the first object under memory/tags. Its items keep the order they were
        // added in.
        FileBase set = FileBase.toFileBaseFromJson(saved("memory/tags").get(0));
        assertEquals("水果", set.fileName);
        assertEquals(2, set.subFileList.size());
        assertEquals("香蕉", set.subFileList.get(1).fileName);
        assertEquals(photo.getAbsolutePath(), set.subFileList.get(0).imgPath);
        manager.finish();

        backToMain();
        GridView sets = (GridView) main.findViewById(R.id.gridView);
        assertEquals("水果", rowText(sets, 0, R.id.row_title));
        clickItem(sets, 0);
        manager = startNext(main, ManagerActivity.class);
        grid = (GridView) manager.findViewById(R.id.gridViewList);
        assertEquals(2, grid.getAdapter().getCount());
        // A reopened set has its title field disabled.
        assertFalse(manager.findViewById(R.id.editTextTitle).isEnabled());

        // List mode: a long press picks an item up and letting go on another moves it there,
        // forward and back.
        idleFor(100);
        // Dropping item 0 onto item 1 swaps the two. The second drag swaps them back.
        drag(grid, 0, 1);
        assertEquals("香蕉", rowText(grid, 0, R.id.row_title));
        assertEquals("苹果", rowText(grid, 1, R.id.row_title));
        drag(grid, 1, 0);
        assertEquals("苹果", rowText(grid, 0, R.id.row_title));
        assertEquals("香蕉", rowText(grid, 1, R.id.row_title));

        clickTitle(manager, 2);
        // After button 2, tapping an item opens the editor for that item.
        clickItem(grid, 1);
        fillItemDialog("香蕉", "黄色", DialogInterface.BUTTON_POSITIVE);
        // The save keeps the original order restored by the second drag and the new description.
        clickTitle(manager, 1);
        set = FileBase.toFileBaseFromJson(saved("memory/tags").get(0));
        assertEquals("苹果", set.subFileList.get(0).fileName);
        assertEquals("黄色", set.subFileList.get(1).description);
        clickTitle(manager, 2);
        // A long press on an item asks for confirmation, and the positive button removes it.
        longClickItem(grid, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        clickTitle(manager, 1);
        set = FileBase.toFileBaseFromJson(saved("memory/tags").get(0));
        assertEquals(1, set.subFileList.size());
        assertEquals("香蕉", set.subFileList.get(0).fileName);
        manager.finish();

        backToMain();
        // On the card screen a long press removes the whole set after confirmation, leaving the
        // store and the grid empty.
        longClickItem(sets, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(saved("memory/tags").isEmpty());
        assertEquals(0, sets.getAdapter().getCount());
    }

    @Test
    public void roadItemNeedsOnlyANameAndShowsNumbered() {
        // Menu row 1 switches to the road screen, so button 2 opens the editor for a road list.
        clickItem((ListView) main.findViewById(R.id.menuList), 1);
        clickTitle(main, 2);
        ManagerActivity manager = startNext(main, ManagerActivity.class);
        GridView grid = (GridView) manager.findViewById(R.id.gridViewList);
        // A road item with an empty name is refused even with a description.
        addItem(manager, "", "门口");
        assertEquals(string(R.string.manager_data_error_road), ShadowToast.getTextOfLatestToast());
        addItem(manager, "大门", "");
        addItem(manager, "客厅", "");
        // Road rows are prefixed with their 1-based position, so the second item reads 2. 客厅.
        assertEquals("2. 客厅", rowText(grid, 1, R.id.row_title));
        clickTitle(manager, 1);
        assertEquals(1, saved("memory/roads").size());
        // Roads are stored under memory/roads, apart from card sets.
        assertTrue(saved("memory/tags").isEmpty());
    }

    @Test
    public void emptySetAsksToDeleteOrKeep() {
        clickTitle(main, 2);
        ManagerActivity keep = startNext(main, ManagerActivity.class);
        clickTitle(keep, 1);
        // The second save tap on the still-empty set brings up the keep-or-delete question.
        clickTitle(keep, 1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative answer keeps the set: the screen closes and one set is stored.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(keep.isFinishing());
        assertEquals(1, saved("memory/tags").size());

        clickTitle(main, 2);
        ManagerActivity delete = startNext(main, ManagerActivity.class);
        clickTitle(delete, 1);
        clickTitle(delete, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(delete.isFinishing());
        // After the positive answer the count is still one, the set kept above.
        assertEquals(1, saved("memory/tags").size());

        // A set whose file is gone by the time it is tapped closes instead of opening empty.
        backToMain();
        // Removes the stored set by its ID field while the card grid still lists it.
        new FileManager(main, 2, "memory/tags").delJsonObject(saved("memory/tags").get(0).optString("ID"));
        clickItem((GridView) main.findViewById(R.id.gridView), 0);
        assertTrue(startNext(main, ManagerActivity.class).isFinishing());
    }
}
