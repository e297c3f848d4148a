/*
 * Tests PracticeActivity on a saved poker deck. setUp stores a deck under
 * MenuPracticeFragment.savePath and builds the intent that opens it as a new poker practice. The
 * first test reveals cards by tapping and by title button 3, times a run and saves a grade record.
 * It then steps through the cards one at a time, which works only while the timer runs. The second
 * test checks that leaving or toggling modes without the timer works, and that a missing deck
 * closes the screen.
 */
package com.renlera.memorytrainingjy.activitys;

import static com.renlera.memorytrainingjy.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lee.monkey.utils.io.FileManager;
import com.renlera.memorytrainingjy.R;
import com.renlera.memorytrainingjy.files.FileBase;
import com.renlera.memorytrainingjy.files.FilePractice;
import com.renlera.memorytrainingjy.fragments.MenuGradeFragment;
import com.renlera.memorytrainingjy.fragments.MenuPracticeFragment;
import com.renlera.memorytrainingjy.utils.BrainDevUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PracticeActivityTest {

    private Intent intent;

    /** A saved heart deck, opened as MenuPracticeFragment opens a new poker practice. */
    @Before
    public void setUp() throws Exception {
        mountStorage();
        FilePractice deck = new FilePractice();
        deck.fileType = FileBase.TYPE_PUKE;
        deck.fileId = "7";
        deck.fileName = "红心";
        // The step counter below shows 13 cards for this deck.
        deck.subFileList.addAll(BrainDevUtils.createPuKePracticData(2));
        new FileManager(RuntimeEnvironment.getApplication(), 2, MenuPracticeFragment.savePath)
                .saveJSONObject(deck.toJsonObject(), deck.fileId);
        intent = new Intent(RuntimeEnvironment.getApplication(), PracticeActivity.class)
                .putExtra("FUCTION_NAME", "记忆训练 - 扑克练习")
                .putExtra("FUCTION_ID", PracticeActivity.FUCTION_ID_ADD_PUKE_PRACTICE)
                .putExtra("FUCTION_MODE", 1)
                .putExtra("KEY_PATH", MenuPracticeFragment.savePath)
                .putExtra("FILE_ID", deck.fileId);
    }

    /** Taps the timer: choice picks the timer kind from its popup when it starts, -1 stops it. */
    private static void timer(PracticeActivity practice, int choice) {
        // Robolectric leaves the window's visibility GONE, where a phone's is VISIBLE: without it
        // the Chronometer never runs.
        practice.findViewById(R.id.chronometer).dispatchWindowVisibilityChanged(View.VISIBLE);
        practice.findViewById(R.id.timerButton).performClick();
        // choice is an index into the popup's items. A negative choice sends only the tap, which
        // stops a running timer.
        if (choice >= 0) {
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(choice));
        }
        idle();
    }

    private static String text(PracticeActivity practice, int id) {
        return ((TextView) practice.findViewById(id)).getText().toString();
    }

    @Test
    public void revealTimeAndSaveThenStepOneByOneOnlyWhileTiming() {
        PracticeActivity practice = start(PracticeActivity.class, intent);
        GridView grid = (GridView) practice.findViewById(R.id.gridViewList);
        String firstCard = ((FilePractice) grid.getAdapter().getItem(0)).fileName;
        // Cards start face down with an empty title. Tapping one reveals only that card.
        assertEquals("", rowText(grid, 0, R.id.row_title));
        clickItem(grid, 0);
        assertEquals(firstCard, rowText(grid, 0, R.id.row_title));
        assertEquals("", rowText(grid, 1, R.id.row_title));
        // Title button 3 reveals every card, down to the last at index 12.
        clickTitle(practice, 3);
        assertEquals(((FilePractice) grid.getAdapter().getItem(12)).fileName, rowText(grid, 12, R.id.row_title));

        timer(practice, 0);
        assertEquals(string(R.string.practice_timer_start), ShadowToast.getTextOfLatestToast());
        // Two seconds of looper time give the run a length before it is stopped.
        idleFor(2000);
        timer(practice, -1);
        // Stopping asks whether to save, and the positive button writes one grade record.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String[] records = new FileManager(practice, 2, MenuGradeFragment.savePath).getFileNamesArr(null);
        assertEquals(1, records.length);
        // Only the prefix of the record's name is checked.
        assertTrue(records[0].startsWith("3_REMERBER_"));

        // Title button 2 switches to one-at-a-time mode: the grid and button 3 are hidden and the
        // counter starts at 1/13.
        clickTitle(practice, 2);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.GONE, titleButton(practice, 3).getVisibility());
        assertEquals("1/13", text(practice, R.id.advace_index));
        // With no timer running, Next is refused with a toast and the counter stays put.
        practice.findViewById(R.id.advaceBtnNext).performClick();
        assertEquals("请打开计时器", ShadowToast.getTextOfLatestToast());
        assertEquals("1/13", text(practice, R.id.advace_index));
        // Timer kind 1 starts. Next now advances to the second card, whose name matches the grid's
        // item 1.
        timer(practice, 1);
        practice.findViewById(R.id.advaceBtnNext).performClick();
        assertEquals("2/13", text(practice, R.id.advace_index));
        assertEquals(((FilePractice) grid.getAdapter().getItem(1)).fileName, text(practice, R.id.advace_title));
        practice.findViewById(R.id.advaceBtnPre).performClick();
        // Two steps back from card 2: the first reaches card 1, the second is refused with a
        // toast.
        practice.findViewById(R.id.advaceBtnPre).performClick();
        assertEquals("已是第一项", ShadowToast.getTextOfLatestToast());
        clickTitle(practice, 2);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Leaving step mode removes its fragment and shows the grid again.
        assertNull(practice.getFragmentManager().findFragmentByTag("advacefragment"));
    }

    @Test
    public void leavingOrSwitchingBeforeTheTimerRanWorks() {
        PracticeActivity practice = start(PracticeActivity.class, intent);
        // Step mode is entered and left without the timer ever starting.
        clickTitle(practice, 2);
        assertEquals("1/13", text(practice, R.id.advace_index));
        clickTitle(practice, 2);

        // Back is consumed by the activity, which then finishes.
        assertTrue(practice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(practice.isFinishing());

        // A practice whose file is gone closes instead of opening empty.
        assertTrue(start(PracticeActivity.class, intent.putExtra("FILE_ID", "gone")).isFinishing());
    }
}
