/*
 * Lists the stored push messages in a one-column grid, each row showing the title, the message and
 * the receive time. Loading the list marks every unread message as read and saves it straight
 * away. A prompt text is shown instead when there are no messages.
 */
package com.renlera.memorytrainingjy.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlera.memorytrainingjy.R;
import com.renlera.memorytrainingjy.receivers.PushMessage;
import com.renlera.memorytrainingjy.receivers.PushMessageManager;
import com.lee.monkey.utils.Utils;

/**
 * 消息列表：显示收到的推送消息，显示过的消息标记为已读
 */
public class MessageFragment extends BaseFragment {

    /**
     * Built again in every onViewCreated from the messages that are stored at that moment.
     */
    private ListAdapter listAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_gridview, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        // One column makes the grid behave like a vertical list.
        gridView.setNumColumns(1);
        listAdapter = new ListAdapter(getActivity());
        // Messages are added in the order readMsgList returns them.
        for (PushMessage pm : PushMessageManager.readMsgList(getActivity())) {
            listAdapter.add(pm);
            // Shown now, so read: the new-mail mark clears once the user is back in the menu.
            if (!pm.hasRead) {
                pm.hasRead = true;
                // Only messages that change are written back, one save per message.
                PushMessageManager.saveMsg(getActivity(), pm);
            }
        }
        gridView.setAdapter(listAdapter);
        TextView promputTextView = (TextView) view.findViewById(R.id.textPromput);
        promputTextView.setText(R.string.message_no_data);
        // The prompt is visible only when the list is empty.
        promputTextView.setVisibility(listAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Caches the two text views of a row so recycled rows skip findViewById.
     */
    private class ViewHoder {
        public TextView title;
        public TextView des;
    }

    public class ListAdapter extends ArrayAdapter<PushMessage> {

        public ListAdapter(Context context) {
            // Resource 0 is unused because getView inflates its own row layout.
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder vh;
            // A new row is inflated only when there is no view to reuse; otherwise the holder
            // stored in its tag is used.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_data_main_act_lst, null);
                vh = new ViewHoder();
                vh.title = (TextView) convertView.findViewById(R.id.row_title);
                vh.des = (TextView) convertView.findViewById(R.id.row_description);
                ((ImageView) convertView.findViewById(R.id.row_icon)).setImageResource(R.mipmap.ic_email);
                convertView.setTag(vh);
            } else {
                vh = (ViewHoder) convertView.getTag();
            }
            PushMessage pm = getItem(position);
            vh.title.setText(pm.title);
            // The receive time goes on a second line, in the default time zone and to the minute.
            vh.des.setText(pm.message + "\n" + Utils.strDateFormatDefultTimeZone(pm.receiveTime, "yyyy-MM-dd HH:mm"));
            return convertView;
        }
    }
}
