/*
 * Shows the saved road files as a grid and lets the user open or delete them. readFiles loads
 * every JSON object under memory/roads into files, fills a new adapter in the same order and
 * toggles an empty-state prompt. The click and long-click handlers both depend on list positions
 * matching between files and the adapter. A click does not open a screen itself: it sends a bundle
 * naming the file to fragmentListener. A long press deletes the file after confirmation. freshShow
 * reloads everything from storage.
 */
package com.renlera.memorytrainingjy.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlera.memorytrainingjy.R;
import com.renlera.memorytrainingjy.activitys.ManagerActivity;
import com.renlera.memorytrainingjy.constants.Constants;
import com.renlera.memorytrainingjy.files.FileBase;
import com.lee.monkey.utils.Utils;
import com.lee.monkey.utils.io.FileManager;
import com.lee.monkey.utils.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuRoadFragment extends BaseFragment {
    private GridView gridView = null;
    /**
     * Rebuilt on each readFiles call, so it holds exactly what was read last.
     */
    private ListAdapter listAdapter;
    private TextView promputTextView = null;
    private FileManager fileManager = null;
    /**
     * Same items and order as listAdapter; the long-press handler looks entries up by position in
     * both.
     */
    private ArrayList<FileBase> files = new ArrayList<FileBase>();
    /**
     * Also read by MenuPracticeFragment, whose road practice lists files from this directory.
     */
    public static String savePath = "memory/roads";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_gridview, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (GridView) getView().findViewById(R.id.gridView);
        gridView.setOnItemClickListener(onItemClickListener);
        promputTextView = (TextView) getView().findViewById(R.id.textPromput);

        // Must be assigned before readFiles, which reads through it.
        fileManager = FileManager.getInstants(getActivity(), Constants.FILE_SAVE_POSITION, savePath);
        readFiles();
    }

    /**
     * Clears files before refilling, so repeated calls do not pile up entries. Objects that fail
     * to parse are logged and left out of both the list and the grid. The long-click listener is
     * set again on every call.
     */
    private void readFiles() {
        List<JSONObject> list = fileManager.readJsonObjectList();
        files.clear();
        for (JSONObject object : list) {
            try {
                files.add(FileBase.toFileBaseFromJson(object));
            } catch (JSONException e) {
                e.printStackTrace();
                DebugLog.e("test", "Json转结构报错:" + e.getMessage());
            }
        }
        listAdapter = new ListAdapter(getActivity());
        for (FileBase fb : files) {
            listAdapter.add(fb);
        }
        gridView.setAdapter(listAdapter);

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                Dialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.com_dele)
                        .setMessage(getString(R.string.com_dele_promput, files.get(position).fileName))
                        .setIcon(R.mipmap.ic_action_del)
                        .setNegativeButton(R.string.com_cancel, null)
                        .setPositiveButton(R.string.com_dele, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The file name on disk is the fileId plus the JSON suffix. The
                                // adapter entry is removed by object before
                                // files.remove(position), because files.get(position) must still
                                // return that same item.
                                if (fileManager.deleFile(files.get(position).fileId + FileManager.jsonSuffix)) {
                                    listAdapter.remove(files.get(position));
                                    files.remove(position);
                                    listAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getActivity(), R.string.com_dele_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).create();
                dialog.show();
                return true;
            }
        });
        // The prompt shows only when no file parsed; it is set during readFiles.
        if (files.size() > 0) {
            promputTextView.setVisibility(View.GONE);
        } else {
            promputTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when no listener is attached. Otherwise it sends action 1 with list mode, this
     * path and the id of the clicked item, taken from the adapter at that position.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (fragmentListener != null) {
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_FUCTION_ACTION_INT, 1);
                bundle.putString(ManagerActivity.KEY_FUCTION_NAME, MenuFragment.getNameById(tagId));
                bundle.putString(ManagerActivity.KEY_FUCTION_ID, tagId);
                bundle.putInt(ManagerActivity.KEY_FUCTION_MODE, ManagerActivity.MODE_LST);
                bundle.putString(ManagerActivity.KEY_PATH, savePath);
                bundle.putString(ManagerActivity.KEY_FILE_ID, listAdapter.getItem(position).fileId);
                fragmentListener.onFragmentAction(tagId, bundle);
            }
        }
    };

    @Override
    public void freshShow() {
        super.freshShow();
        readFiles();
    }


    /**
     * Passes resource 0 because getView inflates its own row layout.
     */
    public class ListAdapter extends ArrayAdapter<FileBase> {

        public ListAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder = null;
            // A new row is inflated only when no recycled view is given. The icon is set once here
            // because it is the same for every row; the holder keeps the lookups for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_data_main_act_lst, null);
                viewHoder = new ViewHoder();
                viewHoder.title = (TextView) convertView.findViewById(R.id.row_title);
                viewHoder.des = (TextView) convertView.findViewById(R.id.row_description);
                viewHoder.icon = (ImageView) convertView.findViewById(R.id.row_icon);
                viewHoder.icon.setImageResource(R.mipmap.ic_content_road);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }
            viewHoder.title.setText(getItem(position).fileName);
            // The description shows only the creation day, formatted as yyyy-MM-dd.
            viewHoder.des.setText(Utils.strDateFormatDefultTimeZone(getItem(position).createTime, "yyyy-MM-dd"));
            return convertView;
        }

    }

    /**
     * Caches one row's child views in the row's tag so that recycled rows skip findViewById.
     */
    private class ViewHoder {
        public TextView title;
        public TextView des;
        public ImageView icon;
    }

}
