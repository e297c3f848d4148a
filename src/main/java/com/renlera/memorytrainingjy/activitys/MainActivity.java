/*
 * Main screen built around a sliding side menu: the MenuFragment in the menu picks which list
 * fragment fills the content area, and its selected item decides the title text and what the
 * title's right button does. The title's left button opens the menu; the right button opens
 * ManagerActivity in add mode for the tag and road lists. Actions raised by content fragments come
 * back through fragmentListener and start PracticeActivity or ManagerActivity. A local broadcast
 * for received push messages, and each resume, switch the menu button's icon according to
 * MenuFragment.checkMessage.
 */
package com.renlera.memorytrainingjy.activitys;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.renlera.memorytrainingjy.R;
import com.renlera.memorytrainingjy.constants.Constants;
import com.renlera.memorytrainingjy.files.FileBase;
import com.renlera.memorytrainingjy.fragments.BaseFragment;
import com.renlera.memorytrainingjy.fragments.FragmentListener;
import com.renlera.memorytrainingjy.fragments.MenuFragment;
import com.renlera.memorytrainingjy.fragments.MenuGradeFragment;
import com.renlera.memorytrainingjy.fragments.MenuPracticeFragment;
import com.renlera.memorytrainingjy.fragments.MenuRoadFragment;
import com.renlera.memorytrainingjy.fragments.MenuTagFragment;
import com.renlera.memorytrainingjy.receivers.PushMessage;
import com.lee.monkey.ui.slidingmenu.SlidingMenu;
import com.lee.monkey.ui.title.Title;
import com.lee.monkey.utils.io.FileManager;
import com.lee.monkey.utils.log.DebugLog;

import java.util.ArrayList;

import net.youmi.android.nm.sp.SpotManager;
import net.youmi.android.nm.vdo.VideoAdManager;
import net.youmi.android.os.OffersManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Created in initSlidingMenu; the title setup, the button handler, onResume and the receiver
     * all read its selected item, so it must exist before any of them runs.
     */
    private MenuFragment menuFragment = null;
    private SlidingMenu menu;
    /**
     * Handed to every content fragment so their actions reach takeOrderFragmentAction.
     */
    private FragmentListener fragmentListener = new FragmentListener() {
        @Override
        public void onFragmentAction(String idORtag, Bundle bundle) {
            takeOrderFragmentAction(idORtag, bundle);
        }
    };
    private Title title = null;
    private Title.OnTitleButtonClickListener onTitleButtonClickListener = new Title.OnTitleButtonClickListener() {
        @Override
        public void onClick(int which, Title.ButtonViewHolder viewHolder) {
            MainActivity.this.takeOnActionListener(which, viewHolder);
        }
    };
    /**
     * For each content row a new fragment is built, given the row id and fragmentListener, and
     * placed in content_frame under the row id as its fragment tag; the header row opens a
     * separate activity instead.
     */
    private MenuFragment.OnMenuItemClick onMenuItemClick = new MenuFragment.OnMenuItemClick() {

        @Override
        public void onMenuItemClick(boolean checkable, MenuFragment.MenuItem old, MenuFragment.MenuItem click) {
            // Comparing constant.equals(click.id) means a null id matches no branch and only the
            // lines after the chain run.
            if (MenuFragment.ID_MEM_TAG.equals(click.id)) {
                MenuTagFragment tag = new MenuTagFragment();
                tag.tagId = click.id;
                tag.fragmentListener = fragmentListener;
                getFragmentManager().beginTransaction().replace(R.id.content_frame, tag, click.id).commit();
            } else if (MenuFragment.ID_MEM_ROADS.equals(click.id)) {
                MenuRoadFragment road = new MenuRoadFragment();
                road.tagId = click.id;
                road.fragmentListener = fragmentListener;
                getFragmentManager().beginTransaction().replace(R.id.content_frame, road, click.id).commit();
            } else if (MenuFragment.ID_MEM_PRACTICE.equals(click.id)) {
                MenuPracticeFragment practice = new MenuPracticeFragment();
                practice.tagId = click.id;
                practice.fragmentListener = fragmentListener;
                getFragmentManager().beginTransaction().replace(R.id.content_frame, practice, click.id).commit();
            } else if (MenuFragment.ID_HEADER_IMAGE.equals(click.id)) {
                // Started without extras, so BlankActivity falls back to its about screen.
                startActivity(new Intent(MainActivity.this, BlankActivity.class));
                goNextAnim();
            } else if (MenuFragment.ID_MEM_GRADE.equals(click.id)) {
                MenuGradeFragment gradeFragment = new MenuGradeFragment();
                gradeFragment.tagId = click.id;
                gradeFragment.fragmentListener = fragmentListener;
                getFragmentManager().beginTransaction().replace(R.id.content_frame, gradeFragment, click.id).commit();
            }
            // This runs for every click, including the header, so the menu always closes and the
            // title is rebuilt from the row selected after the click.
            menu.showContent();
            initTitleBarByCurrentStatus(old);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate but before the first onResume, so the permission check in
        // BaseActivity runs on every resume of this screen.
        examinAuthority = true;
        setContentView(R.layout.activity_main);
        // The order matters: initSlidingMenu creates menuFragment and initViews finds title, and
        // both are needed by the title setup on the next line and by the receiver registered last.
        initSlidingMenu();
        initViews();
        // The selected item may be null here; that case shows the tag list's name with the add
        // button, matching the tag list placed first in content_frame.
        initTitleBarByCurrentStatus(menuFragment.mGetSelectedItem());
        initReceiver();
    }

    private void initViews() {
        title = (Title) findViewById(R.id.title);
        title.setOnTitleButtonClickListener(onTitleButtonClickListener);
        Title.ButtonInfo buttonInfoLeft = new Title.ButtonInfo(true, 1);
        buttonInfoLeft.iconRes = R.mipmap.ic_action_menu;
        title.mSetButtonInfo(buttonInfoLeft);
        title.showTitle(true);
        title.setTheme(Title.THEME_DARK_BLUE, false);
    }

    /**
     * Three cases: null or the tag/road rows get button 2 with an add icon and first argument
     * true; any other row, such as practice or grade, gets button 2 with a delete icon and first
     * argument false.
     */
    private void initTitleBarByCurrentStatus(MenuFragment.MenuItem curMenuItem) {
        if (curMenuItem == null) {
            title.setTitleNameStr(MenuFragment.NAME_MEM_TAG);
            Title.ButtonInfo buttonInfoRight = new Title.ButtonInfo(true, 2);
            buttonInfoRight.iconRes = R.mipmap.ic_action_add;
            title.mSetButtonInfo(buttonInfoRight);
        } else if (curMenuItem.id.equals(MenuFragment.ID_MEM_ROADS)
                || curMenuItem.id.equals(MenuFragment.ID_MEM_TAG)) {
            title.setTitleNameStr(curMenuItem.name);
            Title.ButtonInfo buttonInfoRight = new Title.ButtonInfo(true, 2);
            buttonInfoRight.iconRes = R.mipmap.ic_action_add;
            title.mSetButtonInfo(buttonInfoRight);
        } else {
            title.setTitleNameStr(curMenuItem.name);
            Title.ButtonInfo buttonInfoRight = new Title.ButtonInfo(false, 2);
            buttonInfoRight.iconRes = R.mipmap.ic_action_del;
            title.mSetButtonInfo(buttonInfoRight);
        }
    }

    private void initSlidingMenu() {
        MenuTagFragment tag = new MenuTagFragment();
        tag.tagId = MenuFragment.ID_MEM_TAG;
        tag.fragmentListener = fragmentListener;
        // The first content screen is always the tag list, added without a fragment tag.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, tag).commit();

        menu = new SlidingMenu(this);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, 1);
        menu.setMenu(R.layout.menu_frame);

        // The menu fragment receives the click callback in its constructor and goes into
        // menu_frame, added after setMenu has set the menu layout.
        menuFragment = new MenuFragment(onMenuItemClick);
        getFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, menuFragment)
                .commit();
        menu.setBackgroundResource(R.drawable.ic_bg_darkblue);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu; only when the menu is hidden does normal back handling
        // run.
        if (menu.isMenuShowing()) {
            menu.showContent();
        } else
            super.onBackPressed();
    }

    /**
     * Which is the title button id: 1 opens the side menu, 2 opens ManagerActivity in add mode for
     * the tag or road list with that list's file type and save path. Other rows, other ids, and a
     * null selected item do nothing, so with nothing selected even the menu button has no effect.
     */
    public void takeOnActionListener(int which, Title.ButtonViewHolder viewHolder) {
        MenuFragment.MenuItem curMenuItem = menuFragment.mGetSelectedItem();
        if (curMenuItem != null) {
            switch (which) {
                case 1:
                    menu.showMenu();
                    break;
                case 2:
                    if (MenuFragment.ID_MEM_TAG.equals(curMenuItem.id)) {
                        Intent intentTag = new Intent(MainActivity.this, ManagerActivity.class);
                        intentTag.putExtra(ManagerActivity.KEY_FUCTION_ID, curMenuItem.id);
                        intentTag.putExtra(ManagerActivity.KEY_FUCTION_NAME, menuFragment.mGetSelectedItem().name);
                        intentTag.putExtra(ManagerActivity.KEY_FUCTION_MODE, ManagerActivity.MODE_ADD);
                        intentTag.putExtra(ManagerActivity.KEY_FILE_TYPE, FileBase.TYPE_TAG);
                        intentTag.putExtra(ManagerActivity.KEY_PATH, MenuTagFragment.savePath);
                        startActivity(intentTag);
                        goNextAnim();
                    } else if (MenuFragment.ID_MEM_ROADS.equals(curMenuItem.id)) {
                        Intent intentTag = new Intent(MainActivity.this, ManagerActivity.class);
                        intentTag.putExtra(ManagerActivity.KEY_FUCTION_ID, curMenuItem.id);
                        intentTag.putExtra(ManagerActivity.KEY_FUCTION_NAME, menuFragment.mGetSelectedItem().name);
                        intentTag.putExtra(ManagerActivity.KEY_FUCTION_MODE, ManagerActivity.MODE_ADD);
                        intentTag.putExtra(ManagerActivity.KEY_FILE_TYPE, FileBase.TYPE_ROAD);
                        intentTag.putExtra(ManagerActivity.KEY_PATH, MenuRoadFragment.savePath);
                        startActivity(intentTag);
                        goNextAnim();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The first resume comes right after onCreate built the content fragment, so no refresh is
     * needed then; on later resumes, such as returning from ManagerActivity, the current content
     * fragment's freshShow is called.
     */
    boolean isFirstOnResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstOnResume) {
            isFirstOnResume = false;
        } else {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.content_frame);
            // instanceof is false for null, so an empty content_frame is skipped.
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).freshShow();
            }
        }
        // Button 1 is the left menu button from initViews; its icon switches between the
        // new-message variant and the plain one by the checkMessage result, and the button is
        // redrawn.
        if (menuFragment.checkMessage(true)) {
            title.getButtonInfo(1).iconRes = R.mipmap.ic_action_menu_new;
            title.refreshButtonShow();
        } else {
            title.getButtonInfo(1).iconRes = R.mipmap.ic_action_menu;
            title.refreshButtonShow();
        }
    }

    /**
     * Every id other than the practice row goes to ManagerActivity; the bundle is passed on as
     * extras unchanged.
     */
    public void takeOrderFragmentAction(String idORtag, Bundle bundle) {
        if (MenuFragment.ID_MEM_PRACTICE.equals(idORtag)) {
            Intent intent = new Intent(MainActivity.this, PracticeActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            goNextAnim();
        } else {
            Intent intent = new Intent(MainActivity.this, ManagerActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            goNextAnim();
        }
    }

    /**
     * Reads the JSON records stored under savePath, converts each to a FileBase, and lists their
     * names in a dialog; picking one opens PracticeActivity for that file. Records that fail to
     * convert are logged and skipped, and the two lists are filled together, so dialog index
     * matches file index: with records A, bad B, C, the lists hold A and C and tapping index 1
     * opens C.
     */
    private void goPractice(String title, String savePath, int functionId) {
        final ArrayList<FileBase> files = new ArrayList<>();
        ArrayList<String> fileNames = new ArrayList<>();
        FileManager fileManager = FileManager.getInstants(this, Constants.FILE_SAVE_POSITION, savePath);
        for (JSONObject object : fileManager.readJsonObjectList()) {
            try {
                FileBase tempFile = FileBase.toFileBaseFromJson(object);
                files.add(tempFile);
                fileNames.add(tempFile.fileName);
            } catch (JSONException e) {
                e.printStackTrace();
                DebugLog.e("test", "Json转结构报错:" + e.getMessage());
            }
        }
        // With no readable records a toast is shown instead of an empty dialog.
        if (files.isEmpty()) {
            Toast.makeText(this, getString(R.string.main_no_data_prompt), Toast.LENGTH_SHORT).show();
        } else {
            String[] names = new String[files.size()];
            fileNames.toArray(names);
            new AlertDialog.Builder(this).setTitle(title).setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(PracticeActivity.KEY_FUCTION_MODE, 1);
                    // The screen name joins the practice row's name and this dialog's title with "
                    // - ".
                    bundle.putString(PracticeActivity.KEY_FUCTION_NAME, MenuFragment.getNameById(MenuFragment.ID_MEM_PRACTICE) + " - " + title);
                    bundle.putInt(PracticeActivity.KEY_FUCTION_ID, functionId);
                    bundle.putString(PracticeActivity.KEY_PATH, savePath);
                    bundle.putString(PracticeActivity.KEY_FILE_ID, files.get(which).fileId);
                    Intent intent = new Intent(MainActivity.this, PracticeActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    goNextAnim();
                }
            }).create().show();
        }
    }

    @Override
    public void finish() {
        // Every finish of this activity, including the one on the back key, plays the backward
        // animation.
        super.finish();
        goPreAnim();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key toggles the side menu and still passes the event on to super.
            menu.toggle();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menu.isMenuShowing()) {
                menu.toggle();
                return true;
            }
            // Back with the menu hidden finishes the screen, calls onAppExit on SpotManager,
            // VideoAdManager and OffersManager, then ends the process with System.exit(0), so the
            // super call below is never reached.
            this.finish();
            SpotManager.getInstance(this).onAppExit();
            VideoAdManager.getInstance(this).onAppExit();
            OffersManager.getInstance(this).onAppExit();
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Kept so onDestroy can unregister it; stays null if initReceiver never ran.
     */
    private BroadcastReceiver receiver = null;

    public void initReceiver() {
        // Runs on each local broadcast of a received push message and updates the menu button icon
        // the same way onResume does, but calls checkMessage with false.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (menuFragment.checkMessage(false)) {
                    title.getButtonInfo(1).iconRes = R.mipmap.ic_action_menu_new;
                    title.refreshButtonShow();
                } else {
                    title.getButtonInfo(1).iconRes = R.mipmap.ic_action_menu;
                    title.refreshButtonShow();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(PushMessage.MESSAGE_RECEIVED_ACTION);
        // LocalBroadcastManager delivers only broadcasts sent inside this process; the
        // registration is removed in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
