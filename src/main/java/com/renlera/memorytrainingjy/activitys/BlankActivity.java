/*
 * Full-screen host activity that shows one fragment picked by the integer REQ_KEY extra: support
 * list, help, about, history list or messages. The history and message screens also show a title
 * bar with a back button, and the history screen passes the optional type and path extras on to
 * its fragment. Leaving the message screen by the title button or the back key finishes this
 * activity and brings MainActivity back to the front.
 */
package com.renlera.memorytrainingjy.activitys;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renlera.memorytrainingjy.R;
import com.renlera.memorytrainingjy.fragments.AboutFragment;
import com.renlera.memorytrainingjy.fragments.HelpFragment;
import com.renlera.memorytrainingjy.fragments.MessageFragment;
import com.renlera.memorytrainingjy.fragments.ShowHistoryListFragment;
import com.lee.lib_support.SupportFragment;
import com.lee.monkey.ui.title.Title;

public class BlankActivity extends BaseActivity {
    public static final String REQ_KEY = "REQ_KEY";
    public static final String REQ_KEY_TITLE = "REQ_KEY_TITLE";
    public static final String REQ_KEY_HISTORY_TYPE = "REQ_KEY_HISTORY_TYPE";
    public static final String REQ_KEY_HISTORY_PATH = "REQ_KEY_HISTORY_PATH";
    public static final int REQ_SUPPORT = 1;
    public static final int REQ_HELP = 2;
    public static final int REQ_ABOUT = 3;
    public static final int REQ_SHOW_HISTORY = 4;
    public static final int REQ_MESSAGE = 5;
    private Title title = null;
    /**
     * Set from the intent in initFragment and read later by the title listener and onKeyDown to
     * decide how leaving works.
     */
    private int requsstId = 0;

    private Title.OnTitleButtonClickListener onTitleButtonClickListener = new Title.OnTitleButtonClickListener() {
        @Override
        public void onClick(int id, Title.ButtonViewHolder viewHolder) {
                if(requsstId == REQ_MESSAGE) {
                    finish();
                    goPreAnim();
                    Intent intent = new Intent(BlankActivity.this, MainActivity.class);
                    // REORDER_TO_FRONT brings an existing MainActivity instance in the task
                    // forward instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }else {
                    finish();
                    goPreAnim();
                }
        }
    };

    Fragment fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        initFragment();
    }

    private void initFragment() {
        // Defaults to the about screen when no REQ_KEY is given; MainActivity's header click
        // starts this activity with no extras, so it lands on AboutFragment.
        requsstId = getIntent().getIntExtra(REQ_KEY, REQ_ABOUT);
        switch (requsstId) {
            case REQ_SUPPORT:
                Bundle bundle = new Bundle();
                bundle.putInt(SupportFragment.ARG_COLUMN_COUNT, 1);
                // Gives the support fragment the id of this activity's full-screen container, the
                // same one the fragment itself is placed in below.
                bundle.putInt(SupportFragment.AD_CONTAINER_ID, R.id.content_frame_fullscreen);
                fragment = SupportFragment.newInstance(bundle);
                break;
            case REQ_HELP:
                fragment = new HelpFragment();
                break;
            case REQ_ABOUT:
                fragment = new AboutFragment();
                break;
            case REQ_SHOW_HISTORY:
                // Called from onCreate after setContentView, so the title views it looks up
                // already exist.
                showTiltle();
                // Reaching this case means REQ_KEY was supplied, so the extras bundle is present.
                Bundle fromBundle = getIntent().getExtras();
                Bundle bundleHistory = new Bundle();
                // Each value is copied only if the caller supplied it; a missing key leaves that
                // argument out of the fragment's bundle.
                if (fromBundle.containsKey(REQ_KEY_HISTORY_TYPE))
                    bundleHistory.putInt(ShowHistoryListFragment.KEY_FITLE_TYPE, fromBundle.getInt(REQ_KEY_HISTORY_TYPE));
                if (fromBundle.containsKey(REQ_KEY_HISTORY_PATH))
                    bundleHistory.putString(ShowHistoryListFragment.KEY_FILE_PATH, fromBundle.getString(REQ_KEY_HISTORY_PATH));
                fragment = ShowHistoryListFragment.getInstants(bundleHistory);
                break;
            case REQ_MESSAGE:
                showTiltle();
                fragment = new MessageFragment();
                break;
        }
        getFragmentManager().beginTransaction().replace(R.id.content_frame_fullscreen, fragment).commit();
    }

    private void showTiltle() {
        title = (Title) findViewById(R.id.title);
        title.setOnTitleButtonClickListener(onTitleButtonClickListener);
        title.setTitleNameStr(getIntent().getStringExtra(REQ_KEY_TITLE));
        title.setVisibility(View.VISIBLE);
        findViewById(R.id.titleShadowFullscreen).setVisibility(View.VISIBLE);
        // Only a left button with id 1 is set up, showing a back arrow.
        Title.ButtonInfo buttonInfoLeft = new Title.ButtonInfo(true, 1);
        buttonInfoLeft.iconRes = R.mipmap.ic_action_back;
        title.mSetButtonInfo(buttonInfoLeft);
        title.showTitle(true);
        title.setTheme(Title.THEME_DARK_BLUE, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For every screen except messages, back falls through to BaseActivity, which just
        // finishes with the backward animation.
        if (requsstId == REQ_MESSAGE && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            goPreAnim();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
