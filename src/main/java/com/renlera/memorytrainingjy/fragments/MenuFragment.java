/*
 * Builds the side menu: a header showing the user's points balance, a message icon, four
 * selectable feature rows and three footer entries that open BlankActivity with different request
 * keys. Rows come from parallel static and instance arrays indexed by list position, and the
 * adapter reads the shared checkedPosition to decide which row is drawn highlighted. Row and
 * header clicks are reported to the host through OnMenuItemClick, but a row becomes checked only
 * after isAllowUseFuction approves it, which for the grade row means spending points. The points
 * listener is registered in onActivityCreated and removed in onDestroy, and onResume refreshes the
 * message icon from stored push messages.
 */
package com.renlera.memorytrainingjy.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlera.memorytrainingjy.R;
import com.renlera.memorytrainingjy.activitys.BaseActivity;
import com.renlera.memorytrainingjy.activitys.BlankActivity;
import com.renlera.memorytrainingjy.receivers.PushMessage;
import com.renlera.memorytrainingjy.receivers.PushMessageManager;
import com.lee.lib_support.ad.ADUtils;
import com.lee.lib_support.constants.ADConstants;

import java.util.List;

import net.youmi.android.os.PointsChangeNotify;
import net.youmi.android.os.PointsManager;

/**
 * The fragment keeps a constructor that takes a listener; a fragment recreated through the
 * no-argument constructor has no listener until setOnMenuItemClick is called, which is why every
 * callback use checks for null.
 */
@SuppressLint("ValidFragment")
public class MenuFragment extends BaseFragment {
    public static final String ID_HEADER_IMAGE = "ID_HEADER_IMAGE";
    public static final String ID_MEM_TAG = "memoryTag";
    public static final String ID_MEM_ROADS = "memoryRoads";
    public static final String ID_MEM_PRACTICE = "memoryPractice";
    public static final String ID_MEM_GRADE = "memoryGrade";
    public static final String NAME_MEM_TAG = "卡片整理";
    public static final String NAME_MEM_ROADS = "路径整理";
    public static final String NAME_MEM_PRACTICE = "记忆训练";
    public static final String NAME_MEM_GRADE = "训练成绩";
    /**
     * dataArrID, dataArrName, dataArrIcon, dataArrIconSelected and dataArrCheckbale are parallel:
     * index i of each describes list row i, so they must keep the same length and order.
     */
    private static final String[] dataArrID = {
            ID_MEM_TAG,
            ID_MEM_ROADS,
            ID_MEM_PRACTICE,
            ID_MEM_GRADE};
    private static final String[] dataArrName = {
            NAME_MEM_TAG,
            NAME_MEM_ROADS,
            NAME_MEM_PRACTICE,
            NAME_MEM_GRADE};

    /**
     * Receives row and header clicks; stays null unless set through the constructor or
     * setOnMenuItemClick.
     */
    private OnMenuItemClick onMenuItemClick = null;
    private ImageView headerImage = null;
    private TextView headerText = null;
    private ImageView message = null;
    /**
     * Writes each new balance into headerText; it is registered only after headerText has been
     * looked up, so the field is set by the time a change arrives.
     */
    private PointsChangeNotify pointsChangeNotify = new PointsChangeNotify() {
        @Override
        public void onPointBalanceChange(float v) {
            headerText.setText(String.valueOf(v));
        }
    };

    /**
     * Index of the highlighted row; starts at the first row and is read both by the adapter when
     * drawing and by the click handlers when reporting the checked item.
     */
    private int checkedPosition = 0;
    private ListView menuList = null;
    private MenuListAdapter menListAdapter = null;
    /**
     * Whether a row can become the checked row; all four entries are currently true.
     */
    private boolean[] dataArrCheckbale = {
            true,
            true,
            true,
            true};
    private int[] dataArrIcon = {
            R.mipmap.ic_menu_tag,
            R.mipmap.ic_menu_road,
            R.mipmap.ic_menu_practice,
            R.mipmap.ic_menu_grade};
    private int[] dataArrIconSelected = {
            R.mipmap.ic_menu_tag_selected,
            R.mipmap.ic_menu_road_selected,
            R.mipmap.ic_menu_practice_selected,
            R.mipmap.ic_menu_grade_selected};

    /**
     * Linear search of dataArrID, returning the name at the same index, e.g. ID_MEM_ROADS matches
     * index 1 and returns NAME_MEM_ROADS; an unknown or null id returns null.
     */
    public static String getNameById(String tagID){
        for (int i = 0; i <dataArrID.length ; i++) {
            if (dataArrID[i].equals(tagID)) {
                return dataArrName[i];
            }
        }
        return null;
    }

    public MenuFragment() {
    }

    /**
     * Same as the default constructor but wires the host's click listener immediately.
     */
    public MenuFragment(OnMenuItemClick onMenuItemClick) {
        setOnMenuItemClick(onMenuItemClick);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_content, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here rather than in onCreateView because getView() is only available
        // once the inflated layout has been returned.
        menuList = (ListView) getView().findViewById(R.id.menuList);
        menuList.setOnItemClickListener(itemClickListener);
        menListAdapter = new MenuListAdapter(getActivity());
        // One MenuItem per dataArrID entry, in array order, so adapter position equals array
        // index.
        for (int i = 0; i < dataArrID.length; i++) {
            menListAdapter.add(new MenuItem(dataArrID[i],
                    dataArrName[i],
                    dataArrIcon[i],
                    dataArrIconSelected[i]));
        }
        menuList.setAdapter(menListAdapter);
        headerImage = (ImageView) getView().findViewById(R.id.headerImage);
        // The header click reports checkable as false, passes the currently checked row unchanged
        // and supplies a synthetic item with ID_HEADER_IMAGE and zero icon resources, so the host
        // can tell it apart from list rows.
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuItemClick != null) {
                    onMenuItemClick.onMenuItemClick(
                            false,
                            menListAdapter.getItem(checkedPosition),
                            new MenuItem(ID_HEADER_IMAGE, "头像", 0, 0));
                }
            }
        });
        headerText = (TextView) getView().findViewById(R.id.headerText);
        // Shows the balance once at startup; later changes arrive through pointsChangeNotify.
        headerText.setText(String.valueOf(ADUtils.queryPoints(getActivity())));

        message = (ImageView) getView().findViewById(R.id.menuMessage);
        // Opens the message screen with a title extra; the footer entries below use the same
        // pattern without a title.
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BlankActivity.class);
                intent.putExtra(BlankActivity.REQ_KEY, BlankActivity.REQ_MESSAGE);
                intent.putExtra(BlankActivity.REQ_KEY_TITLE, getString(R.string.message_title));
                startActivity(intent);
                ((BaseActivity) getActivity()).goNextAnim();
            }
        });
        // 准备功能
        PointsManager.getInstance(getActivity()).registerNotify(pointsChangeNotify);
        ADUtils.setEarnPointListener(getActivity());

        // Help, support and about entries differ only in the REQ_KEY value passed to
        // BlankActivity.
        getView().findViewById(R.id.menuItemHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BlankActivity.class);
                intent.putExtra(BlankActivity.REQ_KEY, BlankActivity.REQ_HELP);
                startActivity(intent);
                ((BaseActivity) getActivity()).goNextAnim();
            }
        });
        getView().findViewById(R.id.menuItemSupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BlankActivity.class);
                intent.putExtra(BlankActivity.REQ_KEY, BlankActivity.REQ_SUPPORT);
                startActivity(intent);
                ((BaseActivity) getActivity()).goNextAnim();
            }
        });
        getView().findViewById(R.id.menuItemAbout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BlankActivity.class);
                intent.putExtra(BlankActivity.REQ_KEY, BlankActivity.REQ_ABOUT);
                startActivity(intent);
                ((BaseActivity) getActivity()).goNextAnim();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onActivityCreated so the points library stops calling into
        // this fragment.
        PointsManager.getInstance(getActivity()).unRegisterNotify(pointsChangeNotify);
    }

    public MenuItem mGetSelectedItem() {
        // Returns null until onActivityCreated has created the adapter; afterwards returns the row
        // at checkedPosition.
        return menListAdapter == null ? null : menListAdapter.getItem(checkedPosition);
    }
    // reg listener

    public void setOnMenuItemClick(OnMenuItemClick onMenuItemClick) {
        this.onMenuItemClick = onMenuItemClick;
    }

    // 点击回调
    public interface OnMenuItemClick {
        /**
         * checkable tells whether the clicked entry can be selected, checkedItem is the row
         * selected after the click is handled, and clickedItem is the entry actually tapped.
         */
        void onMenuItemClick(boolean checkable, MenuItem checkedItem, MenuItem clickedItem);
    }

    // ListView的Item 的点击事件
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // For a selectable row, checkedPosition changes and the host is notified only if the
            // row differs from the current one and isAllowUseFuction approves it; in that case
            // checkedItem and clickedItem are the same row.
            if (dataArrCheckbale[position]) {
                // Tapping the already checked row does nothing, so no duplicate callback and no
                // second points charge.
                if (checkedPosition != position) {
                    if (isAllowUseFuction(menListAdapter.getItem(position))) {
                        checkedPosition = position;
                        // Redraws the rows so the old row loses and the new row gains the orange
                        // text and selected icon.
                        menListAdapter.notifyDataSetChanged();
                        if (onMenuItemClick != null) {
                            onMenuItemClick.onMenuItemClick(
                                    dataArrCheckbale[position],
                                    menListAdapter.getItem(checkedPosition),
                                    menListAdapter.getItem(position));
                        }
                    }
                }
            } else {
                // Non-selectable rows are always reported, with the checked row left as it was.
                if (onMenuItemClick != null) {
                    onMenuItemClick.onMenuItemClick(
                            dataArrCheckbale[position],
                            menListAdapter.getItem(checkedPosition),
                            menListAdapter.getItem(position));
                }
            }
        }
    };

    /**
     * Only ID_MEM_GRADE is gated; every other item returns true. For the grade item, the balance
     * must reach ADConstants.POINTS_SPEND and the spend must succeed, otherwise false is returned
     * and the selection in onItemClick is not changed.
     */
    private boolean isAllowUseFuction(MenuItem menuItem) {
        boolean isAllow = true;
        // 需要用积分参数的功能在这里作权限判断
        // 训练成绩的积分参数
        if (ID_MEM_GRADE.equals(menuItem.id)) {
            // The balance is checked before spending so a short balance leads to the dialog rather
            // than a failed spend.
            isAllow = ADUtils.queryPoints(getActivity()) >= ADConstants.POINTS_SPEND;
            if (isAllow) {
                // A failed spend returns false with a short toast, so the row stays unselected
                // even though the balance was sufficient.
                isAllow = ADUtils.spendPoints(getActivity(), ADConstants.POINTS_SPEND);
                if (!isAllow) {
                    Toast.makeText(getActivity(), "扣除积分异常，请检查网络,或者重启", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Offers the support screen when points are short; cancelling just closes the
                // dialog, and the method still returns false.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.ad_no_pointes)
                        .setMessage(R.string.ad_no_pointes_prompt)
                        .setPositiveButton(R.string.ad_no_pointes_support, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getActivity(), BlankActivity.class);
                                intent.putExtra(BlankActivity.REQ_KEY, BlankActivity.REQ_SUPPORT);
                                startActivity(intent);
                                ((BaseActivity) getActivity()).goNextAnim();
                            }
                        })
                        .setNegativeButton(R.string.com_cancel, null)
                        .create()
                        .show();
            }
        }
        return isAllow;
    }

    /**
     * Plain holder for one menu entry; as an inner class it needs a MenuFragment instance to be
     * created.
     */
    public class MenuItem {
        public String id;
        public String name;
        public int iconRes;
        public int iconResSelected;

        public MenuItem(String id, String name, int iconRes, int iconResSelected) {
            this.id = id;
            this.name = name;
            this.iconRes = iconRes;
            this.iconResSelected = iconResSelected;
        }
    }

    /**
     * Created with resource id 0 because getView inflates its own row layout instead of using the
     * ArrayAdapter default.
     */
    public class MenuListAdapter extends ArrayAdapter<MenuItem> {
        public MenuListAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            // Row views are recycled: a new view gets a ViewHoder stored as its tag, a reused view
            // takes the holder back from the tag, avoiding repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.menu_list_row, null);
                viewHoder = new ViewHoder();
                viewHoder.title = (TextView) convertView.findViewById(R.id.row_title);
                viewHoder.icon = (ImageView) convertView.findViewById(R.id.row_icon);

                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }

            viewHoder.title.setText(getItem(position).name);
            // Highlighting depends on the fragment's checkedPosition, so any change to it needs
            // notifyDataSetChanged to show.
            if (position == checkedPosition) {
                viewHoder.title.setTextColor(getResources().getColor(R.color.color_orange));
                viewHoder.icon.setImageResource(getItem(position).iconResSelected);
            } else {
                viewHoder.title.setTextColor(Color.WHITE);
                viewHoder.icon.setImageResource(getItem(position).iconRes);
            }

            return convertView;
        }

    }

    private class ViewHoder {
        public TextView title;
        public ImageView icon;
    }

    /**
     * With all true, scans stored push messages and stops at the first unread one, sets the mail
     * icon accordingly and returns whether any was unread. With all false, nothing is read: the
     * new-mail icon is shown and true is returned.
     */
    public boolean checkMessage(boolean all) {
        if (all) {
            boolean hasNew = false;
            List<PushMessage> msgs = PushMessageManager.readMsgList(getActivity());
            for (PushMessage pm : msgs) {
                if (!pm.hasRead) {
                    hasNew = true;
                    break;
                }
            }
            if (message != null) {
                if (hasNew) {
                    message.setImageResource(R.mipmap.ic_email_new);
                } else {
                    message.setImageResource(R.mipmap.ic_email);
                }
            }
            return hasNew;
        } else {
            // Assumes the views have been set up, since this branch does not check message for
            // null.
            message.setImageResource(R.mipmap.ic_email_new);
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks unread messages every time the fragment returns to the foreground, so the icon
        // updates after the message screen is closed.
        checkMessage(true);
    }
}
