/*
 * Shows and edits one stored record, a FileBase holding a list of sub-entries, in a two-column
 * grid that switches between a read-only list mode and an editable add/modify mode. The launching
 * intent supplies the mode, function id, storage path and file id; readDataAndInit loads the
 * record in list mode, wires the grid's click, long-click and drag listeners, then changeMode sets
 * the title buttons for the mode. Entries are added or changed through AddOrModifyFragment, whose
 * result comes back through onButtonClick. The title's first button and the back key both call
 * saveData, which writes the record as JSON under its fileId. dataSubFileList is the one list
 * shared by the adapter, the listeners and the saved record.
 */
package com.renlera.memorytrainingjy.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renlera.memorytrainingjy.R;
import com.renlera.memorytrainingjy.constants.Constants;
import com.renlera.memorytrainingjy.files.FileBase;
import com.renlera.memorytrainingjy.fragments.AddOrModifyFragment;
import com.renlera.memorytrainingjy.fragments.MenuFragment;
import com.renlera.memorytrainingjy.views.DragGridView;
import com.lee.monkey.ui.title.Title;
import com.lee.monkey.utils.io.FileManager;
import com.lee.monkey.utils.log.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;

public class ManagerActivity extends BaseActivity implements AddOrModifyFragment.OnButtonClick{

	/**
	 * Keys of the intent extras read in readDataAndInit; the extras bundle is also handed on to
	 * AddOrModifyFragment along with the dialog mode, function id and entry.
	 */
	public static final String KEY_FUCTION_NAME = "FUCTION_NAME";
	public static final String KEY_FUCTION_MODE = "FUCTION_MODE";
	public static final String KEY_FUCTION_ID = "FUCTION_ID";
	public static final String KEY_FILE_ID = "FILE_ID";
	public static final String KEY_PATH = "KEY_PATH";
	public static final String KEY_FILE_TYPE = "KEY_FILE_TYPE";
	/**
	 * Values of the KEY_FUCTION_MODE extra; a missing extra reads as 0, which loads nothing and
	 * gets the read-only buttons in changeMode.
	 */
	public static final int MODE_LST = 1;
	public static final int MODE_ADD = 2;
	public static final int MODE_MOD = 3;
    private Intent intent = null;
	private int mode = 0;//1.list,2.add,3.mod
	private String fuctionId = "";

	private Title title = null;
    /**
     * Forwards the tapped button's index to takeOnActionListener, which treats 1 as the save/back
     * button and 2 as the add/edit button set up in changeMode.
     */
    private Title.OnTitleButtonClickListener onTitleButtonClickListener = new Title.OnTitleButtonClickListener() {
        @Override
        public void onClick(int index, Title.ButtonViewHolder holder) {
            takeOnActionListener(index);
        }
    };
    private EditText editTextTitle = null;
    private DragGridView gridView = null;
	public FileManager fileManager = null;

	private FileBase dataFile = null;
	/**
	 * Entries of the record; in list mode this is the same list object as dataFile.subFileList,
	 * and ListAdapter reads it directly through getItem and getCount.
	 */
	private ArrayList<FileBase> dataSubFileList = new ArrayList<>();
	private ListAdapter listAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);


        initViews();
        readDataAndInit();
    }

    public void initViews()
	{
        editTextTitle = (EditText) findViewById(R.id.editTextTitle);
        gridView = (DragGridView) findViewById(R.id.gridViewList);
        gridView.setNumColumns(2);

        title = (Title) findViewById(R.id.title);
        title.setOnTitleButtonClickListener(onTitleButtonClickListener);
		Title.ButtonInfo buttonInfoLeft = new Title.ButtonInfo(true, 1);
		buttonInfoLeft.iconRes = R.mipmap.ic_action_save;
		title.mSetButtonInfo(buttonInfoLeft);
        title.showTitle(true);
        title.setTheme(Title.THEME_DARK_BLUE, false);
	}

    public void readDataAndInit()
	{
		intent = getIntent();
		title.setTitleNameStr(intent.getStringExtra(ManagerActivity.KEY_FUCTION_NAME));
		// All reads, saves and deletes in this screen go through this FileManager, rooted at
		// Constants.FILE_SAVE_POSITION and the path extra.
		fileManager = FileManager.getInstants(this, Constants.FILE_SAVE_POSITION, intent.getStringExtra(ManagerActivity.KEY_PATH));
		mode = intent.getIntExtra(ManagerActivity.KEY_FUCTION_MODE, 0);
		fuctionId = intent.getStringExtra(ManagerActivity.KEY_FUCTION_ID);
		DebugLog.i("test", "modeItem=" + mode + ",  fuciontId=" + fuctionId + ", fileID=" + intent.getStringExtra(ManagerActivity.KEY_FILE_ID) + ",  path=" + intent.getStringExtra(ManagerActivity.KEY_PATH));
		try
		{
			// Only list mode loads the stored file "<FILE_ID>.Json". In add mode dataFile stays
			// null until saveData builds it. If the read fails, the error is logged and the screen
			// closes.
			if (MODE_ADD != mode)
			{
				if (MODE_LST == mode)
				{
					dataFile = FileBase.toFileBaseFromJson(fileManager.readJSONObject(intent.getStringExtra(KEY_FILE_ID) + FileManager.jsonSuffix));
					dataSubFileList = dataFile.subFileList;
					editTextTitle.setText(dataFile.fileName);
                    DebugLog.i("test", "fileName=" + dataFile.fileName + ", fileID=" + intent.getStringExtra(KEY_FILE_ID));
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			DebugLog.e("test", e.getMessage());
			// finish only schedules the close, so the adapter and listeners below are still set
			// up.
			finish();
		}
        listAdapter = new ListAdapter(this);
        gridView.setAdapter(listAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both branches pass the extras, the function id and a clone of the tapped entry;
				// they differ only in the dialog mode, DIALOG_MODE_MOD while editing and
				// DIALOG_MODE_LST otherwise, and the fragment answers through onButtonClick.
				if(MODE_ADD == mode || MODE_MOD == mode ){
					Bundle bundle = intent.getExtras();
					bundle.putInt(AddOrModifyFragment.KEY_DIALOG_MODE, AddOrModifyFragment.DIALOG_MODE_MOD);
					bundle.putString(AddOrModifyFragment.KEY_FUCTION_ID, fuctionId);
					bundle.putParcelable(AddOrModifyFragment.KEY_SUB_FILE, dataSubFileList.get(position).clone());

					AddOrModifyFragment addOrModifyFragment = AddOrModifyFragment.getInstants(bundle);
					addOrModifyFragment.show(getFragmentManager(), AddOrModifyFragment.ADD_MODIFY_FRAGMENT_TAG);
				}else{

					Bundle bundle = intent.getExtras();
					bundle.putInt(AddOrModifyFragment.KEY_DIALOG_MODE, AddOrModifyFragment.DIALOG_MODE_LST);
					bundle.putString(AddOrModifyFragment.KEY_FUCTION_ID, fuctionId);
					bundle.putParcelable(AddOrModifyFragment.KEY_SUB_FILE, dataSubFileList.get(position).clone());

					AddOrModifyFragment addOrModifyFragment = AddOrModifyFragment.getInstants(bundle);
					addOrModifyFragment.show(getFragmentManager(), AddOrModifyFragment.ADD_MODIFY_FRAGMENT_TAG);
				}
			}
		});

		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// Deleting is offered only while editing; in list mode false leaves the long press
				// unconsumed.
				if(MODE_ADD == mode || MODE_MOD == mode ) {
					Dialog dialog = new AlertDialog.Builder(ManagerActivity.this)
							.setTitle(R.string.com_dele).setMessage(getString(R.string.com_dele_promput, dataSubFileList.get(position).fileName)).setIcon(R.mipmap.ic_action_del)
							.setNegativeButton(R.string.com_cancel, null)
							.setPositiveButton(R.string.com_dele, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									listAdapter.remove(dataSubFileList.get(position));
									// Removing by position from dataSubFileList is what drops the
									// entry from the grid, since getCount and getItem read this
									// list.
									dataSubFileList.remove(position);
									listAdapter.notifyDataSetChanged();
								}
							}).create();
					dialog.show();
					return true;
				}
				return false;
			}
		});
		// Moves the dragged entry from "from" to "to" by adjacent swaps, shifting the entries
		// between them by one place. Example: [A,B,C,D] with from 0, to 2 swaps (0,1) to give
		// [B,A,C,D], then (1,2) to give [B,C,A,D]. Dragging is enabled only in list mode, and the
		// new order is written by the next saveData.
		gridView.setOnChangeListener(new DragGridView.OnChanageListener() {
			@Override
			public void onChange(int from, int to) {
				FileBase temp = dataSubFileList.get(from);
				if (from < to) {
					for (int i = from; i < to; i++) {
						Collections.swap(dataSubFileList, i, i + 1);
					}
				} else if (from > to) {
					for (int i = from; i > to; i--) {
						Collections.swap(dataSubFileList, i, i - 1);
					}
				}
				// After the swaps temp already sits at "to", so this set changes nothing; when
				// from equals to no swap runs at all.
				dataSubFileList.set(to, temp);
				listAdapter.notifyDataSetChanged();
			}
		});
		changeMode();
	}
	/**
	 * Rebuilds both title buttons for the current mode: editing shows save and add, enables the
	 * name field and turns dragging off; any other mode shows back and edit, locks the name field
	 * and turns dragging on. It must be called after every change of mode.
	 */
	public void changeMode()
	{
		if(MODE_ADD == mode || MODE_MOD == mode)
		{
			Title.ButtonInfo buttonInfoLeft = new Title.ButtonInfo(true, 1);
			buttonInfoLeft.iconRes = R.mipmap.ic_action_save;
			title.mSetButtonInfo(buttonInfoLeft);

			Title.ButtonInfo buttonInfoRight = new Title.ButtonInfo(true, 2);
			buttonInfoRight.iconRes = R.mipmap.ic_action_add;
			title.mSetButtonInfo(buttonInfoRight);
			editTextTitle.setEnabled(true);
            gridView.setDragAble(false);
		}else
		{
			Title.ButtonInfo buttonInfoLeft = new Title.ButtonInfo(true, 1);
			buttonInfoLeft.iconRes = R.mipmap.ic_action_back;
			title.mSetButtonInfo(buttonInfoLeft);

			Title.ButtonInfo buttonInfoRight = new Title.ButtonInfo(true, 2);
			buttonInfoRight.iconRes = R.mipmap.ic_action_edit;
			title.mSetButtonInfo(buttonInfoRight);
			editTextTitle.setEnabled(false);
            gridView.setDragAble(true);
		}
	}
	
	
	/**
	 * Index 1 saves and returns to list mode while editing; in list mode it saves and closes if
	 * the record has entries, otherwise it asks whether to delete the stored file or save it
	 * empty. Index 2 opens the add dialog while editing, otherwise switches to modify mode.
	 * onKeyDown repeats the index 1 logic for the back key.
	 */
	public void takeOnActionListener(int index)
	{
		if(1 == index)
        {
					if(MODE_ADD == mode || MODE_MOD == mode)
					{
						saveData(1);
						mode = MODE_LST;
						changeMode();
					}else if(MODE_LST == mode)
					{
						if(dataFile.subFileList.size() > 0)
						{
							saveData(1);
							finish();
						}else{
							new AlertDialog.Builder(ManagerActivity.this)
									.setTitle(R.string.manager_save_null_title).setMessage(R.string.manager_save_null_msg)
									.setPositiveButton(R.string.com_dele, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											if(dataFile != null)
											{
												fileManager.delJsonObject(dataFile.fileId);
											}
											finish();
										}
									})
									.setNegativeButton(R.string.com_dele_no, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											saveData(1);
											finish();
										}
									}).create().show();
						}
					}
        }else if(2 == index)
        {
					if(MODE_ADD == mode || MODE_MOD == mode)
					{
						Bundle bundle = intent.getExtras();
						bundle.putInt(AddOrModifyFragment.KEY_DIALOG_MODE, AddOrModifyFragment.DIALOG_MODE_ADD);
						bundle.putString(AddOrModifyFragment.KEY_FUCTION_ID, fuctionId);
						bundle.putParcelable(AddOrModifyFragment.KEY_SUB_FILE, null);

						AddOrModifyFragment addOrModifyFragment = AddOrModifyFragment.getInstants(bundle);
						addOrModifyFragment.show(getFragmentManager(), AddOrModifyFragment.ADD_MODIFY_FRAGMENT_TAG);

					}else{
						mode = MODE_MOD;
						changeMode();
					}

        }
	}
	
	/**
	 * The fromeWhere argument is not read; callers pass 1 from the title button and 2 from the
	 * back key. Add mode builds a new record with its type from the intent (-1 if absent) and a
	 * fileId from the current time in milliseconds. Callers switch to MODE_LST right after saving,
	 * so later saves take the else branch and overwrite the same fileId. A JSONException is only
	 * printed, so a failed save shows nothing to the user.
	 */
	public void saveData(int fromeWhere)
	{
		if(MODE_ADD == mode || MODE_MOD == mode)
		{
			if(MODE_ADD == mode)
			{
                 dataFile = new FileBase();
                 dataFile.fileType = intent.getIntExtra(KEY_FILE_TYPE, -1);
                 dataFile.fileId = ""+System.currentTimeMillis();
                 dataFile.createTime = System.currentTimeMillis();
			}
            dataFile.fileName = editTextTitle.getText().toString();
            // isEmpty catches "" and the regex catches names made only of whitespace, such as "
            // ", and both get the com_no_name string, both in the record and in the field.
            if(dataFile.fileName.isEmpty() || dataFile.fileName.matches("^\\s+$")){
                dataFile.fileName = getString(R.string.com_no_name);
                editTextTitle.setText(R.string.com_no_name);
            }
            dataFile.subFileList = dataSubFileList;
            try {
				fileManager.saveJSONObject(dataFile.toJsonObject(), dataFile.fileId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// List mode only refreshes the entries; the name is not re-read because the field is
			// disabled in this mode.
			dataFile.subFileList = dataSubFileList;
		  	try {
				fileManager.saveJSONObject(dataFile.toJsonObject(), dataFile.fileId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Handles the back key like title button 1 and always consumes it, so the system never closes
	 * the screen directly; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(MODE_ADD == mode || MODE_MOD == mode)
			{
				saveData(2);
				mode = MODE_LST;
				changeMode();
			}else if(MODE_LST == mode)
			{
				if(dataFile.subFileList.size() > 0)
				{
					saveData(2);
					finish();
				}else{
					new AlertDialog.Builder(ManagerActivity.this)
							.setTitle(R.string.manager_save_null_title).setMessage(R.string.manager_save_null_msg)
							.setPositiveButton(R.string.com_dele, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if(dataFile != null)
									{
										fileManager.delJsonObject(dataFile.fileId);
									}
									finish();
								}
							})
							.setNegativeButton(R.string.com_dele_no, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									saveData(2);
									finish();
								}
							}).create().show();
				}
			}
			return true;
			}else{
				return super.onKeyDown(keyCode,event);
        }
	}

	@Override//pass the result on to the add/modify dialog
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The fragment is looked up by the tag used for every add/modify dialog shown from this
		// screen.
		getFragmentManager().findFragmentByTag(AddOrModifyFragment.ADD_MODIFY_FRAGMENT_TAG).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Every close here, including the error path in readDataAndInit, goes through this override,
	 * so goPreAnim runs each time.
	 */
	@Override
	public void finish() {
		super.finish();
		goPreAnim();
	}
	
    /**
     * Holds the three row views in the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHoder{
        public TextView title;
        public TextView description;
        public ImageView icon;
    }

	/**
	 * On the positive button while editing, an entry from the memory-roads function needs only a
	 * non-blank name, and any other entry also needs a non-blank description; failing shows a
	 * toast and break leaves the list unchanged. A valid add is appended at the end, a modify
	 * replaces the entry with the same fileId, and other dialog modes and buttons change nothing.
	 */
	@Override
	public void onButtonClick(FileBase subFileBase, int which, int dialogMode, Bundle bundle) {
		switch(which)
		{
			case Dialog.BUTTON_POSITIVE:
				if(MODE_ADD == mode || MODE_MOD == mode){
					if(MenuFragment.ID_MEM_ROADS.equals(fuctionId)){
						if(subFileBase.fileName == null || subFileBase.fileName.trim().isEmpty()){
							Toast.makeText(this,getString(R.string.manager_data_error_road) ,Toast.LENGTH_SHORT).show();
							break;
						}
					}else{
						if(subFileBase.fileName == null || subFileBase.fileName.trim().isEmpty()
								|| subFileBase.description == null || subFileBase.description.trim().isEmpty()){
							Toast.makeText(this,getString(R.string.manager_data_error_orther) ,Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}

				if(dialogMode == AddOrModifyFragment.DIALOG_MODE_ADD){
					dataSubFileList.add(subFileBase);
					listAdapter.add(subFileBase);
					listAdapter.notifyDataSetChanged();
				}else if (dialogMode == AddOrModifyFragment.DIALOG_MODE_MOD){
					listAdapter.updateItem(subFileBase);
					listAdapter.notifyDataSetChanged();
				}
				break;
			case Dialog.BUTTON_NEUTRAL:
				break;
			case Dialog.BUTTON_NEGATIVE:
				break;
		}
	}

	//list适配器
	public class ListAdapter extends ArrayAdapter<FileBase>{

		/**
		 * The resource id is 0 because getView inflates its own row layout.
		 */
		public ListAdapter(Context context) {
			super(context, 0);
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder viewHoder = null;
			if(convertView == null)
			{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_data_manager_lst, null);
				viewHoder = new ViewHoder();
				viewHoder.title = (TextView) convertView.findViewById(R.id.row_title);
				viewHoder.description = (TextView) convertView.findViewById(R.id.row_description);
				viewHoder.icon = (ImageView) convertView.findViewById(R.id.row_icon);
				convertView.setTag(viewHoder);
			}else{
				viewHoder = (ViewHoder) convertView.getTag();
			}
			
			// Road entries are numbered from 1, so position 0 named "Home" shows "1. Home".
			if(MenuFragment.ID_MEM_ROADS.equals(fuctionId))
			{
				viewHoder.title.setText((position +1) + ". " + getItem(position).fileName);
			}else{
				viewHoder.title.setText(getItem(position).fileName);
			}

			viewHoder.description.setText(getItem(position).description);
			// An entry with an image path gets its picture loaded from the local file, with an
			// error icon if loading fails; INVISIBLE rather than GONE keeps the icon's space so
			// rows stay aligned.
			if(getItem(position).imgPath != null && !getItem(position).imgPath.isEmpty())
			{
                viewHoder.icon.setVisibility(View.VISIBLE);
                Glide.with(ManagerActivity.this)
                        .load(Uri.fromFile(new File(getItem(position).imgPath)))
                        .error(R.mipmap.ic_load_img_error)
                        .into(viewHoder.icon);
			}else{
                viewHoder.icon.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	
		@Override
		public FileBase getItem(int position) {
			return dataSubFileList.get(position);
		}
	
		@Override
		public int getCount() {
			return dataSubFileList.size();
		}

		/**
		 * Replaces each entry whose fileId matches subFile's at the same index, so an edited entry
		 * keeps its place; with no match the list stays as it was.
		 */
		public void updateItem(FileBase subFile){
			for(int i = 0;i<dataSubFileList.size(); i++){
				if(dataSubFileList.get(i).fileId == subFile.fileId){
					dataSubFileList.remove(i);
					dataSubFileList.add(i, subFile);
				}
			}

		}
	}

	

	
}
