/*
 * Shows saved tag records in a grid, loading them from JSON files that a FileManager keeps under
 * savePath. onViewCreated finds the views, builds the FileManager and then calls readFiles.
 * readFiles parses each JSON object into a FileBase, fills fbs and a new ListAdapter in the same
 * order, and shows or hides the empty prompt. A long press confirms and then deletes the record's
 * file, dropping it from both the adapter and fbs. A tap hands a Bundle describing the record to
 * fragmentListener, and freshShow runs readFiles again so the grid follows the files on disk.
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

public class MenuTagFragment extends BaseFragment {

	private GridView gridView = null;
	private TextView promputTextView = null;
	private ListAdapter listAdapter;
	private FileManager fileManager = null;
	/**
	 * Parsed records in file order. Positions here match adapter positions because readFiles adds
	 * them in the same order and deletion removes from both, which the long-press handler depends
	 * on.
	 */
	private ArrayList<FileBase> fbs = new ArrayList<FileBase>();
	/**
	 * Subfolder under Constants.FILE_SAVE_POSITION that the FileManager reads, also passed to the
	 * listener as KEY_PATH; public and static, so it can be read without an instance.
	 */
	public static String savePath = "memory/tags";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
			savedInstanceState) {
		return inflater.inflate(R.layout.layout_gridview, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		gridView = (GridView) getView().findViewById(R.id.gridView);
		gridView.setOnItemClickListener(onItemClickListener);
		promputTextView = (TextView) getView().findViewById(R.id.textPromput);
		// Must be set before readFiles, which reads every record through this manager.
		fileManager = FileManager.getInstants(getActivity(), Constants.FILE_SAVE_POSITION, savePath);
		readFiles();
	}

	private void readFiles() {
		List<JSONObject> jsonObjects = fileManager.readJsonObjectList();
		// Cleared first so a repeated call from freshShow does not append duplicates.
		fbs.clear();
		for (JSONObject e : jsonObjects) {
			try {
				// An object that fails to parse is logged and skipped, so fbs can hold fewer
				// entries than there are files.
				fbs.add(FileBase.toFileBaseFromJson(e));
			} catch (JSONException e1) {
				e1.printStackTrace();
				DebugLog.e("test", "Json转结构报错:" + e1.getMessage());
			}
		}
		// A fresh adapter on each call replaces the previous one on the grid.
		listAdapter = new ListAdapter(getActivity());
		for (FileBase fb : fbs) {
			listAdapter.add(fb);
		}
		gridView.setAdapter(listAdapter);
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				Dialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.com_dele)//设置对话框标题
						.setMessage(getString(R.string.com_dele_promput, fbs.get(position).fileName)).setIcon(R.mipmap
								.ic_action_del)//设置对话框图标
						.setNegativeButton(R.string.com_cancel, null)//设置取消按钮,null是什么都不做，并关闭对话框
						.setPositiveButton(R.string.com_dele, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The file name is the record's fileId plus
								// FileManager.jsonSuffix. The adapter and fbs change only when the
								// delete returns true; otherwise a toast reports the failure and
								// the grid stays as it is.
								if (fileManager.deleFile(fbs.get(position).fileId + FileManager.jsonSuffix)) {
									listAdapter.remove(fbs.get(position));
									// The index removal comes after the adapter's removal by
									// object, so both lists stay aligned.
									fbs.remove(position);
									listAdapter.notifyDataSetChanged();
								} else {
									Toast.makeText(getActivity(), R.string.com_dele_error, Toast.LENGTH_SHORT)
											.show();
								}
							}
						}).create();
				dialog.show();
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});
		if (fbs.size() > 0) {
			promputTextView.setVisibility(View.GONE);
		} else {
			promputTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void freshShow() {
		super.freshShow();
		readFiles();
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Without a listener, a tap does nothing.
			if (fragmentListener != null) {
				Bundle bundle = new Bundle();
				// The Bundle carries the function name and id from tagId, the list mode, the
				// folder, and the tapped record's fileId, which is read from the adapter at the
				// tapped position.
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

	/**
	 * Holds a row's child views so recycled rows skip findViewById.
	 */
	private class ViewHoder {
		public TextView title; // 标题
		public TextView des;
		public ImageView icon;
	}

	public class ListAdapter extends ArrayAdapter<FileBase> {

		public ListAdapter(Context context) {
			// Resource 0 because getView inflates every row itself.
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder vh = null;
			// A row is inflated only when no recycled view is passed in. Its views are stored in a
			// ViewHoder set as the tag, and the icon is set once here because every row uses the
			// same one.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_data_main_act_lst, null);
				vh = new ViewHoder();
				vh.title = (TextView) convertView.findViewById(R.id.row_title);
				vh.des = (TextView) convertView.findViewById(R.id.row_description);
				vh.icon = (ImageView) convertView.findViewById(R.id.row_icon);
				vh.icon.setImageResource(R.mipmap.ic_content_tag);
				convertView.setTag(vh);
			} else {
				vh = (ViewHoder) convertView.getTag();
			}
			vh.title.setText(getItem(position).fileName);
			// The subtitle is the record's createTime, formatted by Utils as year-month-day.
			vh.des.setText(Utils.strDateFormatDefultTimeZone(getItem(position).createTime, "yyyy-MM-dd"));
			return convertView;
		}
	}

}
