/*
 * Drives the practice screen, opened as menu item 2 of MainActivity. A poker practice is made from
 * a popup, a dice practice from a dialog, and a road practice from a saved road. Each test checks
 * the JSON saved under the practice folders, the PracticeActivity started afterwards, and the
 * history list in BlankActivity that reopens or deletes a practice.
 */
package com.renlera.memorytrainingjy.fragments;

import static com.renlera.memorytrainingjy.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.lee.monkey.utils.io.FileManager;
import com.renlera.memorytrainingjy.R;
import com.renlera.memorytrainingjy.activitys.BlankActivity;
import com.renlera.memorytrainingjy.activitys.MainActivity;
import com.renlera.memorytrainingjy.activitys.PracticeActivity;
import com.renlera.memorytrainingjy.files.FileBase;
import com.renlera.memorytrainingjy.files.FilePractice;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuPracticeFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        mountStorage();
        main = start(MainActivity.class, new Intent());
        clickItem((ListView) main.findViewById(R.id.menuList), 2);
        // Drops activities started while the menu opened, so startNext and getNextStartedActivity
        // see only what each test's clicks start.
        shadowOf(main).clearNextStartedActivities();
    }

    private List<JSONObject> saved(String path) {
        return new FileManager(main, 2, path).readJsonObjectList();
    }

    /**
     * idle runs the work that the button click posts, such as saving, before the test reads the
     * result.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void pokerKindFromPopupSavesShuffledPracticeAndHistoryListsIt() throws Exception {
        main.findViewById(R.id.practicePukeAdd).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(7, popup.getMenu().size());
        // Picking hearts and confirming saves a 13-card deck in which every card has suit "6".
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menuCreatePukeReadHeart));
        idle();
        confirm();

        // get(0) is the only file saved in this folder.
        FilePractice deck = FilePractice.toFilePracticeFromJson(saved("memory/practice").get(0));
        assertEquals(FileBase.TYPE_PUKE, deck.fileType);
        assertTrue(deck.fileName.startsWith("红心 "));
        assertEquals(13, deck.subFileList.size());
        for (FileBase card : deck.subFileList) {
            assertEquals("6", ((FilePractice) card).pukeColor);
        }
        // Saving also starts PracticeActivity, whose grid shows the 13 cards.
        PracticeActivity practice = startNext(main, PracticeActivity.class);
        assertEquals(13, ((GridView) practice.findViewById(R.id.gridViewList)).getAdapter().getCount());

        main.findViewById(R.id.practicePukeList).performClick();
        BlankActivity history = startNext(main, BlankActivity.class);
        GridView list = (GridView) history.findViewById(R.id.gridView);
        assertEquals(deck.fileName, rowText(list, 0, R.id.row_title));
        // Tapping a history row reopens that practice, passing its fileId as FILE_ID.
        clickItem(list, 0);
        Intent reopened = shadowOf(history).getNextStartedActivity();
        assertEquals(deck.fileId, reopened.getStringExtra("FILE_ID"));
        // A long press asks for confirmation, and confirming deletes the saved file, leaving the
        // folder empty.
        longClickItem(list, 0);
        confirm();
        assertTrue(saved("memory/practice").isEmpty());
    }

    @Test
    public void diceDialogSavesGroupsOfFacesOneToSix() throws Exception {
        main.findViewById(R.id.practiceDiceAdd).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.practiceDiceAddSpinnerItem)).setSelection(1);
        ((Spinner) dialog.findViewById(R.id.practiceDiceAddSpinnerNum)).setSelection(1);
        // Index 1 of the item spinner gives three faces per group, and index 1 of the count
        // spinner gives 20 groups.
        confirm();

        FilePractice dice = FilePractice.toFilePracticeFromJson(saved("memory/practice/dice").get(0));
        assertEquals(FileBase.TYPE_DICE, dice.fileType);
        assertEquals(20, dice.subFileList.size());
        for (FileBase group : dice.subFileList) {
            String[] faces = ((FilePractice) group).pukeValue.split(",");
            assertEquals(3, faces.length);
            for (String face : faces) {
                int value = Integer.parseInt(face);
                assertTrue(value >= 1 && value <= 6);
            }
        }
        PracticeActivity practice = startNext(main, PracticeActivity.class);
        // Dice groups are laid out in a single column.
        assertEquals(1, ((GridView) practice.findViewById(R.id.gridViewList)).getNumColumns());

        main.findViewById(R.id.practiceDiceList).performClick();
        BlankActivity history = startNext(main, BlankActivity.class);
        clickItem((GridView) history.findViewById(R.id.gridView), 0);
        Intent reopened = shadowOf(history).getNextStartedActivity();
        assertEquals(PracticeActivity.FUCTION_ID_ADD_DICE_PRACTICE, reopened.getIntExtra("FUCTION_ID", 0));
        // Reopening passes the dice function id and the dice save path, so the practice is read
        // from the dice folder rather than from memory/practice.
        assertEquals(MenuPracticeFragment.savePathSubDice, reopened.getStringExtra("KEY_PATH"));
    }

    @Test
    public void pickingASavedRoadOpensItAndNoSavedCardsPrompts() throws Exception {
        main.findViewById(R.id.practiceCardAdd).performClick();
        idle();
        assertEquals(string(R.string.main_no_data_prompt), ShadowToast.getTextOfLatestToast());
        // With no saved cards, adding a card practice only shows a toast and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        FileBase road = new FileBase();
        road.fileType = FileBase.TYPE_ROAD;
        road.fileId = "42";
        road.fileName = "回家";
        FileBase stop = new FileBase();
        stop.fileName = "大门";
        road.subFileList.add(stop);
        // The road is written straight to MenuRoadFragment's folder, named by its fileId, so that
        // adding a road practice can list it.
        new FileManager(main, 2, MenuRoadFragment.savePath).saveJSONObject(road.toJsonObject(), road.fileId);
        main.findViewById(R.id.practiceRoadAdd).performClick();
        idle();
        // Choosing the first entry of the road list dialog starts the practice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        PracticeActivity practice = startNext(main, PracticeActivity.class);
        GridView grid = (GridView) practice.findViewById(R.id.gridViewList);
        // The grid holds one item for each stop on the road.
        assertEquals(1, grid.getAdapter().getCount());
        clickItem(grid, 0);
        assertEquals("大门", rowText(grid, 0, R.id.row_title));
    }
}
