/*
 * A custom title bar built in code: a centred title text and three fixed image buttons with ids 1,
 * 2 and 3. Button 1 sits on the left, button 2 on the right, and button 3 to the left of button 2.
 * A button's visibility and icon come from a separately stored ButtonInfo with the same id.
 * Callers set infos through mSetButtonInfo or change a stored info and then call
 * refreshButtonShow. Clicks are forwarded to one listener together with the button's id.
 */
package com.lee.monkey.ui.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：中间为标题，按钮1在左，按钮2、3在右。按钮的显示与图标由 ButtonInfo 决定，点击时以按钮 id 回调。
 */
public class Title extends RelativeLayout {

    public static final int THEME_DARK_BLUE = 1;

    private final TextView titleName;
    /**
     * Button views keyed by their id (1 to 3), filled only by the constructor.
     */
    private final SparseArray<ButtonViewHolder> holders = new SparseArray<>();
    /**
     * Display settings keyed by the same ids; a button with no info stays hidden.
     */
    private final SparseArray<ButtonInfo> buttonInfos = new SparseArray<>();
    private OnTitleButtonClickListener onTitleButtonClickListener = null;

    public Title(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));
        titleName = new TextView(context);
        titleName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleName.setGravity(Gravity.CENTER);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.addRule(CENTER_IN_PARENT);
        addView(titleName, nameParams);

        // Button 2 must be added before button 3, because button 3's LEFT_OF rule needs button 2's
        // generated view id.
        addButton(1, ALIGN_PARENT_LEFT, 0);
        addButton(2, ALIGN_PARENT_RIGHT, 0);
        addButton(3, LEFT_OF, holders.get(2).button.getId());
    }

    private void addButton(final int id, int verb, int anchor) {
        final ButtonViewHolder holder = new ButtonViewHolder(new ImageView(getContext()));
        // A real view id is needed so that another button can be anchored to this one with a
        // relative rule.
        holder.button.setId(View.generateViewId());
        holder.button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.button.setPadding(dp(8), dp(8), dp(8), dp(8));
        // Hidden until a ButtonInfo with show set to true is applied.
        holder.button.setVisibility(GONE);
        holder.button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTitleButtonClickListener != null) {
                    // The listener gets the button id (1 to 3), not the Android view id.
                    onTitleButtonClickListener.onClick(id, holder);
                }
            }
        });
        LayoutParams params = new LayoutParams(dp(48), dp(48));
        params.addRule(CENTER_VERTICAL);
        // An anchor of 0 means the verb is a parent rule such as ALIGN_PARENT_LEFT, which takes no
        // subject.
        if (anchor == 0) {
            params.addRule(verb);
        } else {
            params.addRule(verb, anchor);
        }
        addView(holder.button, params);
        holders.put(id, holder);
    }

    private int dp(int value) {
        // Truncates toward zero; for example, 48 dp at density 1.5 gives 72 px and at density
        // 2.625 gives 126 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setOnTitleButtonClickListener(OnTitleButtonClickListener onTitleButtonClickListener) {
        this.onTitleButtonClickListener = onTitleButtonClickListener;
    }

    /**
     * Sets or replaces the button with the info's id, then shows it as the info says.
     */
    public void mSetButtonInfo(ButtonInfo buttonInfo) {
        // An info for an id that is already stored replaces it.
        buttonInfos.put(buttonInfo.id, buttonInfo);
        refreshButtonShow();
    }

    /**
     * The stored info: a caller may change it and then call refreshButtonShow.
     */
    public ButtonInfo getButtonInfo(int id) {
        return buttonInfos.get(id);
    }

    public void refreshButtonShow() {
        for (int i = 0; i < holders.size(); i++) {
            // The loop walks the three buttons, so infos stored under any other id are kept but
            // never shown.
            ButtonInfo info = buttonInfos.get(holders.keyAt(i));
            ImageView button = holders.valueAt(i).button;
            if (info != null && info.show) {
                button.setImageResource(info.iconRes);
                button.setVisibility(VISIBLE);
            } else {
                button.setVisibility(GONE);
            }
        }
    }

    public void mSetButtonShow(int id, boolean show) {
        ButtonInfo info = buttonInfos.get(id);
        // Does nothing until an info for this id has been set.
        if (info != null) {
            info.show = show;
            refreshButtonShow();
        }
    }

    public void showTitle(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    public void setTitleNameStr(String name) {
        titleName.setText(name);
    }

    /**
     * Theme 1 is the app's dark blue bar with white text. The app shows the bar opaque, so
     * translucent is always false.
     */
    public void setTheme(int theme, boolean translucent) {
        if (theme == THEME_DARK_BLUE) {
            // The rgb value 0x20, 0x3A, 0x5C is the dark blue background.
            setBackgroundColor(Color.rgb(0x20, 0x3A, 0x5C));
            titleName.setTextColor(Color.WHITE);
        }
    }

    public interface OnTitleButtonClickListener {
        void onClick(int id, ButtonViewHolder holder);
    }

    public static class ButtonViewHolder {
        public final ImageView button;

        public ButtonViewHolder(ImageView button) {
            this.button = button;
        }
    }

    public static class ButtonInfo {
        public boolean show;
        public int id;
        public int iconRes = 0;

        public ButtonInfo(boolean show, int id) {
            this.show = show;
            this.id = id;
        }
    }
}
