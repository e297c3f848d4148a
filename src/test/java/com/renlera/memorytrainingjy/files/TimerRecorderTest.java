/*
 * Tests how TimerRecorder turns a record into chart values: the point label shows the average time
 * per item, the axis label shows the start day, and the timer kind and count survive a JSON round
 * trip.
 */
package com.renlera.memorytrainingjy.files;

import static org.junit.Assert.*;

import java.util.Calendar;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerRecorderTest {

    /**
     * h, m and s make up the total time and num the number of items, and the label shows the total
     * divided by num.
     */
    private static String label(int h, int m, int s, int num) {
        TimerRecorder recorder = new TimerRecorder();
        recorder.h = h;
        recorder.m = m;
        recorder.s = s;
        recorder.num = num;
        PointValue point = recorder.toPointValue(0);
        return new String(point.getLabelAsChars());
    }

    @Test
    public void averageTimeLabelDropsLeadingZeroUnitsOnly() {
        // 5 minutes over 10 items is 300 s / 10 = 30 s, so the hours and minutes are dropped while
        // the zero milliseconds stay.
        assertEquals("30秒0毫秒", label(0, 5, 0, 10));
        assertEquals("1时2分3秒0毫秒", label(1, 2, 3, 1));
        assertEquals("2分0秒0毫秒", label(0, 2, 0, 1));
        // 2 h 0 m 1 s is 7201 s, and over 2 items that is 3600.5 s, shown as 1 hour, 0 minutes, 0
        // seconds and 500 ms.
        assertEquals("1时0分0秒500毫秒", label(2, 0, 1, 2));
        // 1000 ms / 3 gives 333 ms, with the remainder cut off.
        assertEquals("333毫秒", label(0, 0, 1, 3));
    }

    @Test
    public void axisLabelIsTheStartDay() {
        Calendar start = Calendar.getInstance();
        // A minute before midnight, so a label that rounded or shifted the day would show the
        // 18th.
        start.set(2026, Calendar.DECEMBER, 17, 23, 59);
        TimerRecorder recorder = new TimerRecorder();
        recorder.startRecorderTime = start.getTimeInMillis();
        AxisValue axis = recorder.toAxisValue(4);
        // The axis value is the index passed in, not the time.
        assertEquals(4f, axis.getValue(), 0);
        assertEquals("2026-12-17", new String(axis.getLabelAsChars()));
    }

    @Test
    public void timerKindSurvivesTheJsonRoundTrip() throws Exception {
        TimerRecorder recorder = new TimerRecorder();
        recorder.timerType = TimerRecorder.TIMER_TYPE_ID_PRECTICE;
        recorder.num = 13;
        TimerRecorder back = TimerRecorder.toTimerRecorderFromJson(recorder.toJsonObject());
        assertEquals(TimerRecorder.TIMER_TYPE_ID_PRECTICE, back.timerType);
        assertEquals(13, back.num);
    }
}
