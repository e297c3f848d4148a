package com.renlera.memorytrainingjy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * GridView whose items can be reordered while drag is on: a long press picks an item up, the
 * finger carries it over another item, and letting go there reports onChange(from, to) once. With
 * drag off it is a plain GridView.
 */
public class DragGridView extends GridView {

    private boolean dragAble = false;
    private OnChanageListener onChanageListener = null;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int dragFrom = INVALID_POSITION;
    private boolean dragging = false;
    private View dragView = null;

    private final Runnable pickUp = new Runnable() {
        @Override
        public void run() {
            dragging = true;
            dragView = getChildAt(dragFrom - getFirstVisiblePosition());
            if (dragView != null) {
                dragView.setAlpha(0.6f);
            }
        }
    };

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragAble(boolean dragAble) {
        this.dragAble = dragAble;
        if (!dragAble) {
            endDrag();
        }
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragAble) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragFrom = pointToPosition((int) downX, (int) downY);
                if (dragFrom != INVALID_POSITION) {
                    postDelayed(pickUp, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (dragView != null) {
                        dragView.setTranslationX(ev.getX() - downX);
                        dragView.setTranslationY(ev.getY() - downY);
                    }
                    return true;
                }
                // Moving before the long press is a scroll, not a pick-up.
                if (Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    removeCallbacks(pickUp);
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(pickUp);
                if (dragging) {
                    int from = dragFrom;
                    // Read once the dragged row is back in place, else its moved hit area is found.
                    endDrag();
                    int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                    // The grid's own press ends without an item click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    if (to != INVALID_POSITION && to != from && onChanageListener != null) {
                        onChanageListener.onChange(from, to);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void endDrag() {
        removeCallbacks(pickUp);
        if (dragView != null) {
            dragView.setTranslationX(0);
            dragView.setTranslationY(0);
            dragView.setAlpha(1f);
        }
        dragView = null;
        dragging = false;
        dragFrom = INVALID_POSITION;
    }

    public interface OnChanageListener {
        void onChange(int from, int to);
    }
}
