/*
 * Drives the results screen, reached as menu item 3 of MainActivity. Records are written through
 * MenuGradeFragment.saveFile, and opening the screen costs ADUtils points. When the balance is too
 * low, a dialog offers the support screen instead. Once opened, a spinner picks the timer kind
 * whose records the line chart plots, and a popup item deletes records.
 */
package com.renlera.memorytrainingjy.fragments;

import static com.renlera.memorytrainingjy.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.lee.lib_support.ad.ADUtils;
import com.lee.lib_support.constants.ADConstants;
import com.lee.monkey.utils.io.FileManager;
import com.renlera.memorytrainingjy.R;
import com.renlera.memorytrainingjy.activitys.BlankActivity;
import com.renlera.memorytrainingjy.activitys.MainActivity;
import com.renlera.memorytrainingjy.files.TimerRecorder;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class MenuGradeFragmentTest {

    private MainActivity main;
    private ListView menuList;

    @Before
    public void setUp() {
        mountStorage();
        main = start(MainActivity.class, new Intent());
        // Clears activities started during launch, so that the later getNextStartedActivity sees
        // only the support screen.
        shadowOf(main).clearNextStartedActivities();
        menuList = (ListView) main.findViewById(R.id.menuList);
    }

    /**
     * The fileId starts with fileType and timerType joined by underscores, and the closing
     * assertion on the remaining file name relies on that. The id doubles as startRecorderTime.
     */
    private void record(int fileType, String timerType, long id, int seconds, int num) {
        TimerRecorder recorder = new TimerRecorder();
        recorder.fileType = fileType;
        recorder.timerType = timerType;
        recorder.fileId = fileType + "_" + timerType + "_" + id;
        recorder.startRecorderTime = id;
        recorder.s = seconds;
        recorder.num = num;
        MenuGradeFragment.saveFile(main, recorder);
    }

    private List<PointValue> chartPoints() {
        LineChartView chart = (LineChartView) main.findViewById(R.id.lineChartView);
        // The chart's first line holds one point per shown record, with Y as the average time per
        // item in ms.
        return chart.getLineChartData().getLines().get(0).getValues();
    }

    /** The points check first refuses and offers support; points awarded here (as a rewarded ad
     * would) pay for the chart, which shows the chosen kind's records until its kind is deleted. */
    @Test
    public void resultsNeedPointsThenChartTheChosenKindAndDeleteOne() {
        record(3, "REMERBER", 1000, 30, 10);
        record(3, "REMERBER", 2000, 20, 10);
        record(3, "PRECTICE", 3000, 40, 10);
        record(1, "REMERBER", 4000, 10, 5);
        // Spends points until the balance is below one POINTS_SPEND, so the first attempt to open
        // the screen is refused.
        while (ADUtils.queryPoints(main) >= ADConstants.POINTS_SPEND) {
            ADUtils.spendPoints(main, ADConstants.POINTS_SPEND);
        }

        clickItem(menuList, 3);
        // A refused open leaves some other fragment in content_frame.
        assertFalse(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof MenuGradeFragment);
        AlertDialog lowPoints = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.ad_no_pointes), shadowOf(lowPoints).getTitle().toString());
        lowPoints.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog's positive button starts BlankActivity with REQ_SUPPORT.
        assertEquals(BlankActivity.REQ_SUPPORT, shadowOf(main).getNextStartedActivity().getIntExtra("REQ_KEY", 0));

        ADUtils.awardPoints(main, ADConstants.POINTS_SPEND);
        float before = ADUtils.queryPoints(main);
        clickItem(menuList, 3);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof MenuGradeFragment);
        // A successful open takes exactly one POINTS_SPEND.
        assertEquals(before - ADConstants.POINTS_SPEND, ADUtils.queryPoints(main), 0f);
        assertEquals(2, chartPoints().size());
        // The default kind shows the two type-3 REMERBER records: 30 s / 10 gives 3000 ms and 20 s
        // / 10 gives 2000 ms. The PRECTICE record (4000 ms) and the type-1 record (2000 ms) are
        // left out.
        assertEquals(3000f + 2000f, chartPoints().get(0).getY() + chartPoints().get(1).getY(), 0.01f);

        ((Spinner) main.findViewById(R.id.spinnerTimerType)).setSelection(1);
        // Spinner index 1 shows the single type-3 PRECTICE record, 40 s / 10 = 4000 ms.
        idle();
        assertEquals(1, chartPoints().size());
        assertEquals(4000f, chartPoints().get(0).getY(), 0.01f);

        main.findViewById(R.id.gradDele).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menuDeleTimePuke));
        idle();
        // This popup item removed all three type-3 records of both timer kinds, so only the type-1
        // file is left.
        assertEquals(0, chartPoints().size());
        String[] left = new FileManager(main, 2, MenuGradeFragment.savePath).getFileNamesArr(null);
        assertEquals(1, left.length);
        assertTrue(left[0].startsWith("1_REMERBER_"));
    }
}
