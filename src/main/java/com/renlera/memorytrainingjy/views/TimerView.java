/*
 * Implements a stopwatch view from an inflated layout: a Chronometer shows the elapsed time and an
 * image button toggles it. A click while idle starts the timer at once or, when timer types are
 * set, shows them in a popup and starts once one is picked. A click while running stops the timer.
 * Start, stop and cancel are reported to an OnTimerEvent listener with the chosen type name and
 * the base time. Stop and cancel also report the hours, minutes and seconds parsed back from the
 * displayed text. The child views are looked up in onFinishInflate, so the layout must contain the
 * chronometer and timerButton ids.
 */
package com.renlera.memorytrainingjy.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.renlera.memorytrainingjy.R;

public class TimerView extends LinearLayout implements View.OnClickListener {

    /**
     * Event codes passed as the first argument of OnTimerEvent.onTimerEvent.
     */
    public static final int EVENT_START=0x001;
    public static final int EVENT_STOP=0x002;
    public static final int EVENT_CANCEL=0x003;

    private Chronometer chronometer;
    /**
     * Starts empty, so until types are set a click starts the timer without a popup.
     */
    private String[] timerTypeArr = new String[0];
    private String timerTypeName = null;
    private ImageView button = null;
    /**
     * Matches the button icon; it is flipped only after a start or stop has taken effect.
     */
    private boolean isRunning = false;

    private OnTimerEvent onTimerEvent = null;

    public TimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        chronometer.setOnChronometerTickListener(onChronometerTickListener);
        // The text has the tick listener's hh:mm:ss form from the start, so stopping or cancelling
        // before the first run reads 0:0:0.
        chronometer.setText("00:00:00");
        button = (ImageView) findViewById(R.id.timerButton);
        button.setOnClickListener(this);
    }

    /**
     * 开始
     */
    private void onStart() {
        // The base is wall-clock time, not the elapsedRealtime clock Chronometer uses by default.
        // For that reason the tick listener works out the text itself from currentTimeMillis.
        chronometer.setBase(System.currentTimeMillis());
        chronometer.start();
        if (onTimerEvent != null) {
            // A start reports zero for hours, minutes and seconds.
            onTimerEvent.onTimerEvent(EVENT_START, timerTypeName, chronometer.getBase()
                    , 0
                    , 0
                    , 0);
        }
    }

    /**
     * 停止
     */
    private void onStop() {
        chronometer.stop();
        if (onTimerEvent != null) {
            // The text reflects the last tick, so any fraction of a second since then is dropped;
            // for example "01:02:03" reports 1, 2 and 3.
            String s = chronometer.getText().toString();
            String[] time = s.split(":");
            // The text has the "hh:mm:ss" form: set so in onFinishInflate and rewritten by the
            // tick listener while the chronometer runs.
            onTimerEvent.onTimerEvent(EVENT_STOP, timerTypeName, chronometer.getBase()
                    , Integer.parseInt(time[0])
                    , Integer.parseInt(time[1])
                    , Integer.parseInt(time[2]));
        }
    }

    /**
     * 取消
     */
    public void cancelTimer() {
        // Cancel works in any state. It resets the icon only when the timer is running, but it
        // always reports EVENT_CANCEL with the displayed time. The displayed text is left as it
        // is.
        chronometer.stop();
        if (isRunning) {
            button.setImageResource(R.mipmap.ic_action_timer_start);
            isRunning = !isRunning;
        }
        if (onTimerEvent != null) {
            String s = chronometer.getText().toString();
            String[] time = s.split(":");
            onTimerEvent.onTimerEvent(EVENT_CANCEL, timerTypeName, chronometer.getBase()
                    , Integer.parseInt(time[0])
                    , Integer.parseInt(time[1])
                    , Integer.parseInt(time[2]));
        }
    }

    @Override
    public void onClick(View v) {
        if (isRunning) {
            onStop();
            button.setImageResource(R.mipmap.ic_action_timer_start);
            isRunning = !isRunning;
        } else {
            // When there are no types (null or empty), the timer starts right away with a null
            // type name.
            if (timerTypeArr == null || timerTypeArr.length <= 0) {
                timerTypeName=null;
                onStart();
                button.setImageResource(R.mipmap.ic_action_timer_stop);
                isRunning = !isRunning;
                return;
            }
            // The popup is anchored on the button; dismissing it without choosing leaves the timer
            // idle.
            final PopupMenu popupMenu = new PopupMenu(getContext(), button);
            Menu mMenu = popupMenu.getMenu();
            for (String name : timerTypeArr) {
                mMenu.add(name);
            }
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The item title is the type string from timerTypeArr. It goes with every
                    // event until the next start.
                    timerTypeName = item.getTitle().toString();
                    onStart();
                    button.setImageResource(R.mipmap.ic_action_timer_stop);
                    isRunning = !isRunning;
                    return true;
                }
            });
            popupMenu.show();
        }
    }

    Chronometer.OnChronometerTickListener onChronometerTickListener = new Chronometer.OnChronometerTickListener() {

        @Override
        public void onChronometerTick(Chronometer cArg) {
            // Splits elapsed milliseconds into hours, minutes and seconds. For example, 3,725,000
            // ms gives h=1, then 125,000 ms left gives m=2, then 5,000 ms gives s=5, shown as
            // "01:02:05".
            long time = System.currentTimeMillis() - cArg.getBase();
            int h = (int) (time / 3600000);
            int m = (int) (time - h * 3600000) / (60000);
            int s = (int) (time - h * 3600000 - m * 60000) / 1000;
            // Values under 10 get a leading zero; larger values are printed as they are.
            String hh = h < 10 ? "0" + h : h + "";
            String mm = m < 10 ? "0" + m : m + "";
            String ss = s < 10 ? "0" + s : s + "";
            String timeFormat = hh + ":" + mm + ":" + ss;
            cArg.setText(timeFormat);
        }
    };

    public void setOnTimerEvent(OnTimerEvent onTimerEvent) {
        this.onTimerEvent = onTimerEvent;
    }

    /**
     * A null or empty array makes later clicks start the timer without the popup.
     */
    public void setTimerTypeArr(String[] timerTypeArr) {
        this.timerTypeArr = timerTypeArr;
    }

    public interface OnTimerEvent {
        /**
         * hours, minutes and seconds are 0 for EVENT_START; for stop and cancel they come from the
         * displayed text.
         */
        void onTimerEvent(int event, String timerTypeName, long timerBase, int hours, int minutes, int seconds);
    }
}
