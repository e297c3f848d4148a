/*
 * Small working replacement for the SlidingMenu side-menu widget (not served here), with the
 * members MainActivity calls. attachToActivity moves the activity's content above a behind view
 * that holds the menu layout; showing the menu slides the content aside.
 */
package com.lee.monkey.ui.slidingmenu;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    /** Touch mode in which a drag from the content's left edge opens the menu. */
    public static final int TOUCHMODE_MARGIN = 0;

    private final FrameLayout behind;
    private final FrameLayout above;
    private final Paint fadePaint = new Paint();
    private final int edgeWidth;
    private final int touchSlop;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int shadowWidth = 0;
    private Drawable shadowDrawable = null;
    private int behindOffset = 0;
    private float fadeDegree = 0;
    private boolean menuShowing = false;

    private boolean tracking = false;
    private boolean dragging = false;
    private float downX;
    private float startTranslation;

    public SlidingMenu(Activity activity) {
        super(activity);
        behind = new FrameLayout(activity);
        above = new FrameLayout(activity);
        // The content takes every touch it covers, so the hidden menu gets none.
        above.setClickable(true);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        edgeWidth = (int) (20 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId, getContext().getTheme());
        invalidate();
    }

    /**
     * The width of content left in sight while the menu shows; the menu takes the rest.
     */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        ((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
        behind.requestLayout();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /**
     * Slides the activity's content (the children of android.R.id.content); slideStyle 1 is that
     * content style, the only one the app uses.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (contentParent.getChildCount() > 0) {
            View child = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            above.addView(child);
        }
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
    }

    public void showMenu() {
        menuShowing = true;
        slideContentTo(openOffset());
    }

    public void showContent() {
        menuShowing = false;
        slideContentTo(0);
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    private int openOffset() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void slideContentTo(float x) {
        above.setTranslationX(Math.max(0, Math.min(x, openOffset())));
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = above.getTranslationX();
                dragging = false;
                // An open menu takes every touch on the content strip; a closed one only drags
                // that start at the content's left edge.
                tracking = menuShowing ? downX >= startTranslation
                        : touchModeAbove == TOUCHMODE_MARGIN && downX < edgeWidth;
                return tracking && menuShowing;
            case MotionEvent.ACTION_MOVE:
                if (tracking && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    slideContentTo(startTranslation + ev.getX() - downX);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                // A drag past half way opens the menu; anything else, a tap on the content strip
                // included, closes it.
                if (dragging && above.getTranslationX() > openOffset() / 2f) {
                    showMenu();
                } else {
                    showContent();
                }
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int left = (int) above.getTranslationX();
        if (left <= 0) {
            return;
        }
        int open = openOffset();
        if (fadeDegree > 0 && open > 0) {
            // The more of the menu the content covers, the darker the menu.
            float covered = 1f - Math.min(1f, left / (float) open);
            fadePaint.setColor(Color.argb((int) (255 * fadeDegree * covered), 0, 0, 0));
            canvas.drawRect(0, 0, left, getHeight(), fadePaint);
        }
        if (shadowDrawable != null && shadowWidth > 0) {
            shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
            shadowDrawable.draw(canvas);
        }
    }
}
