/*
 * Lists saved practice records in a grid, reading JSON files from a folder chosen by the
 * fragment's arguments. getInstants attaches the Bundle. onCreate reads KEY_FILE_PATH and
 * KEY_FITLE_TYPE from it, falling back to MenuPracticeFragment.savePath and FileBase.TYPE_PUKE,
 * and builds the FileManager. onViewCreated then finds the views and calls readFiles, which parses
 * each object into a FilePractice, keeps files and a new ListAdapter in the same order, wires
 * long-press deletion and sets the empty prompt. A tap starts PracticeActivity for the record,
 * with the function id and title picked by fileType, and freshShow reads the folder again.
 */
package com.renlera.memorytrainingjy.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.renlera.memorytrainingjy.constants.Constants;
import com.renlera.memorytrainingjy.activitys.BaseActivity;
import com.renlera.memorytrainingjy.activitys.PracticeActivity;
import com.renlera.memorytrainingjy.files.FileBase;
import com.renlera.memorytrainingjy.files.FilePractice;
import com.lee.monkey.utils.Utils;
import com.lee.monkey.utils.io.FileManager;
import com.lee.monkey.utils.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowHistoryListFragment extends BaseFragment {

	private GridView gridView = null;
	private TextView promputTextView = null;
	private ListAdapter listAdapter;
	private FileManager fileManager = null;
	/**
	 * Default folder, used when no argument overrides it.
	 */
	private String savePath = MenuPracticeFragment.savePath;
	/**
	 * Argument keys that callers put into the Bundle given to getInstants.
	 */
	public static final String KEY_FITLE_TYPE = "KEY_FITLE_TYPE", KEY_FILE_PATH = "KEY_FILE_PATH";
	/**
	 * Decides which PracticeActivity function a tap requests; only TYPE_PUKE and TYPE_DICE are
	 * handled.
	 */
	private int fileType = FileBase.TYPE_PUKE;// 3 纸牌练习记录  4 骰子练习记录
	/**
	 * Parsed records kept in the same order as the adapter, so a list position can index both.
	 */
	private ArrayList<FilePractice> files = new ArrayList<FilePractice>();

	public static ShowHistoryListFragment getInstants(Bundle bundle) {
		ShowHistoryListFragment showHistoryListFragment = new ShowHistoryListFragment();
		// With a null bundle no arguments are set, and onCreate keeps the field defaults.
		if (bundle != null) {
			showHistoryListFragment.setArguments(bundle);
		}
		return showHistoryListFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Missing keys fall back to the same values as the field initialisers.
			savePath = arguments.getString(KEY_FILE_PATH, MenuPracticeFragment.savePath);
			fileType = arguments.getInt(KEY_FITLE_TYPE, FileBase.TYPE_PUKE);
		}
		// Built in onCreate so it already exists when onViewCreated calls readFiles.
		fileManager = FileManager.getInstants(getActivity(), Constants.FILE_SAVE_POSITION, savePath);
	}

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
		readFiles();
	}

	private void readFiles() {
		List<JSONObject> jsonObjects = fileManager.readJsonObjectList();
		// Cleared first so a reread from freshShow does not duplicate entries.
		files.clear();
		for (JSONObject e : jsonObjects) {
			try {
				// An object that fails to parse is logged and skipped, so files can hold fewer
				// entries than there are files on disk.
				files.add(FilePractice.toFilePracticeFromJson(e));
			} catch (JSONException e1) {
				e1.printStackTrace();
				DebugLog.e("test", "Json转结构报错:" + e1.getMessage());
			}
		}
		// A new adapter is built on every read and replaces the old one on the grid.
		listAdapter = new ListAdapter(getActivity());
		for (FilePractice fb : files) {
			listAdapter.add(fb);
		}
		gridView.setAdapter(listAdapter);
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				Dialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.com_dele)//设置对话框标题
						.setMessage(getString(R.string.com_dele_promput, files.get(position).fileName)).setIcon(R
								.mipmap.ic_action_del)//设置对话框图标
						.setNegativeButton(R.string.com_cancel, null)//设置取消按钮,null是什么都不做，并关闭对话框
						.setPositiveButton(R.string.com_dele, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Deletes the file named fileId plus jsonSuffix. Only when that
								// succeeds are the adapter and files updated together; on failure
								// a toast is shown and nothing is removed.
								if (fileManager.deleFile(files.get(position).fileId + FileManager.jsonSuffix)) {
									listAdapter.remove(files.get(position));
									// Removed by index after the adapter's removal by object,
									// keeping both lists aligned for later positions.
									files.remove(position);
									listAdapter.notifyDataSetChanged();
								} else {
									Toast.makeText(getActivity(), R.string.com_dele_error, Toast.LENGTH_SHORT)
											.show();
								}
							}
						}).create();
				dialog.show();
				// True consumes the long press, so the tap handler does not run as well.
				return true;
			}
		});
		// The prompt text is set here in code, whereas MenuTagFragment leaves the layout's own
		// text.
		promputTextView.setText(R.string.main_no_practice_data);
		if (files.size() > 0) {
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
			Bundle intentBundle = new Bundle();
			// If fileType matches neither type, the Bundle has no function id or name, but the
			// activity still starts.
			if (fileType == FileBase.TYPE_PUKE) {
				intentBundle.putInt(PracticeActivity.KEY_FUCTION_ID, PracticeActivity.FUCTION_ID_ADD_PUKE_PRACTICE);
				intentBundle.putString(PracticeActivity.KEY_FUCTION_NAME, MenuFragment.NAME_MEM_PRACTICE + " - " + getString(R.string.practice_title_puke));
			} else if (fileType == FileBase.TYPE_DICE) {
				intentBundle.putInt(PracticeActivity.KEY_FUCTION_ID, PracticeActivity.FUCTION_ID_ADD_DICE_PRACTICE);
				intentBundle.putString(PracticeActivity.KEY_FUCTION_NAME, MenuFragment.NAME_MEM_PRACTICE + " - " + getString(R.string.practice_title_dice));
			}
			// Alongside the mode value 1, passes the folder and the tapped record's fileId, read
			// from the adapter at that position.
			intentBundle.putInt(PracticeActivity.KEY_FUCTION_MODE, 1);
			intentBundle.putString(PracticeActivity.KEY_PATH, savePath);
			intentBundle.putString(PracticeActivity.KEY_FILE_ID, listAdapter.getItem(position).fileId);
			Intent intent = new Intent(getActivity(), PracticeActivity.class);
			intent.putExtras(intentBundle);
			// goNextAnim runs right after the activity starts; the cast requires the host activity
			// to be a BaseActivity.
			startActivity(intent);
			((BaseActivity) getActivity()).goNextAnim();
		}
	};

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	private class ViewHoder {
		public TextView title; // 标题
		public TextView des;
		public ImageView icon;
	}

	public class ListAdapter extends ArrayAdapter<FilePractice> {

		public ListAdapter(Context context) {
			// Resource 0 because getView inflates each row itself.
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder vh = null;
			// A row is inflated only when no recycled view is passed in. Its views are stored in a
			// ViewHoder set as the tag, and the practice icon is set once here because every row
			// uses the same one.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_data_main_act_lst, null);
				vh = new ViewHoder();
				vh.title = (TextView) convertView.findViewById(R.id.row_title);
				vh.des = (TextView) convertView.findViewById(R.id.row_description);
				vh.icon = (ImageView) convertView.findViewById(R.id.row_icon);
				vh.icon.setImageResource(R.mipmap.ic_content_practice);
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
