/*
 * Runs a memory-practice screen for one saved practice file, whose sub items are shown in a grid
 * as cards (playing cards, flags, roads or dice) that can be hidden or revealed one by one or all
 * at once. onCreate binds the views first, then readDataAndInit loads the file named by the
 * launching intent, fills ListAdapter and sets up the title bar for the function id. The TimerView
 * reports start and stop events, and a stop builds a TimerRecorder that is saved only if the user
 * confirms. The title's change button swaps the grid for an AdvancePracticeFragment found under
 * the tag "advacefragment", which the timer callbacks also use.
 */
package com.renlera.memorytrainingjy.activitys;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlera.memorytrainingjy.R;
import com.renlera.memorytrainingjy.constants.Constants;
import com.renlera.memorytrainingjy.files.FileBase;
import com.renlera.memorytrainingjy.files.FilePractice;
import com.renlera.memorytrainingjy.files.TimerRecorder;
import com.renlera.memorytrainingjy.fragments.AdvancePracticeFragment;
import com.renlera.memorytrainingjy.fragments.MenuGradeFragment;
import com.renlera.memorytrainingjy.views.TimerView;
import com.lee.monkey.ui.title.Title;
import com.lee.monkey.utils.io.FileManager;
import com.lee.monkey.utils.log.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PracticeActivity extends BaseActivity{
	/**
	 * Intent extra keys the launching screen must fill; readDataAndInit reads the path, file id,
	 * function name and function id.
	 */
	public static final String KEY_PATH = "KEY_PATH";
	public static final String KEY_FILE_ID = "FILE_ID";
	public static final String KEY_FILE_TYPE = "KEY_FILE_TYPE";
	public static final String KEY_FUCTION_ID = "FUCTION_ID";
	public static final String KEY_FUCTION_NAME = "FUCTION_NAME";
	public static final String KEY_FUCTION_MODE = "FUCTION_MODE";
	/**
	 * The function id picks how each cell is drawn, which file type a timer record gets and
	 * whether the mode-change button appears.
	 */
	public static int FUCTION_ID_ADD_PUKE_PRACTICE = 1;
	public static int FUCTION_ID_ADD_ROAD_PRACTICE = 2;
	public static int FUCTION_ID_ADD_FLAG_PRACTICE = 3;
	public static int FUCTION_ID_ADD_DICE_PRACTICE = 4;
	/**
	 * These two names are both the timer's type list and the strings takeOrderTimerStop compares
	 * against, so changing one without the other makes the record's timer type "null".
	 */
	private static final String TIMER_TYPE_REMERBER = "开始记忆";
	private static final String TIMER_TYPE_PRETICE = "开始练习";
	private Intent intent = null;
	private int fuctionId = FUCTION_ID_ADD_PUKE_PRACTICE;
	private Title title = null;
	private EditText editTextTitle = null;
	private GridView gridView = null;
	private ListAdapter listAdapter;
	public FileManager fileManager = null;
	private FilePractice dataFile = null;
	/**
	 * Copy of the loaded file's sub files in their stored order; adapter positions and the
	 * record's item count both come from it.
	 */
	private ArrayList<FilePractice> dataSubFileList = new ArrayList<FilePractice>();
	private Title.OnTitleButtonClickListener onTitleButtonClickListener = new Title.OnTitleButtonClickListener() {
		
		@Override
		public void onClick(int index, Title.ButtonViewHolder mButtonViewHolder) {
			takeOnActionListener(index,mButtonViewHolder);
		}
	};
	private TimerView timerView = null;
	private TimerView.OnTimerEvent onTimerEvent = new TimerView.OnTimerEvent(){
		public void onTimerEvent(int event,String timerTypeName,long startTime,int h,int m,int s) {
			if (event==TimerView.EVENT_START) {
				// A hidden grid means the advanced fragment is on screen, so the timer start
				// reveals its content there instead.
				if(gridView.getVisibility()==View.GONE){
					((AdvancePracticeFragment)getFragmentManager().findFragmentByTag("advacefragment")).setShow(true);
				}
				Toast.makeText(PracticeActivity.this, getString(R.string.practice_timer_start),
						Toast.LENGTH_SHORT).show();
			} 
			if (event==TimerView.EVENT_STOP) {
				// On stop the advanced fragment's content is hidden again before the record is
				// offered for saving.
				if(gridView.getVisibility()==View.GONE){
					((AdvancePracticeFragment)getFragmentManager().findFragmentByTag("advacefragment")).setShow(false);
				}
				takeOrderTimerStop(timerTypeName, startTime, h, m, s);
			}
		};
	}; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice);
		// initViews must come first, because readDataAndInit writes into the title, edit text and
		// grid it binds.
		initViews();
		readDataAndInit();
	}

	public void initViews() {
		timerView = (TimerView) findViewById(R.id.timerView);
		timerView.setOnTimerEvent(onTimerEvent);
		timerView.setTimerTypeArr(new String[] { TIMER_TYPE_REMERBER, TIMER_TYPE_PRETICE });
		editTextTitle = (EditText) findViewById(R.id.editTextTitle);
		gridView = (GridView)findViewById(R.id.gridViewList);
		gridView.setNumColumns(2);
		title = (Title)findViewById(R.id.title);
		title.setOnTitleButtonClickListener(onTitleButtonClickListener);
		Title.ButtonInfo buttonInfoLeft = new Title.ButtonInfo(true,1);
		buttonInfoLeft.iconRes = R.mipmap.ic_action_back;
		title.mSetButtonInfo(buttonInfoLeft);
		title.showTitle(true);
		title.setTheme(Title.THEME_DARK_BLUE, false);
	}

	public void readDataAndInit(){
		intent = getIntent();
		title.setTitleNameStr(intent.getStringExtra(KEY_FUCTION_NAME));
		fileManager = FileManager.getInstants(this,Constants.FILE_SAVE_POSITION,intent.getStringExtra(KEY_PATH));
		// With no function id in the intent the screen behaves as card practice.
		fuctionId = intent.getIntExtra(KEY_FUCTION_ID, FUCTION_ID_ADD_PUKE_PRACTICE);
		DebugLog.i("test", "fuciontId="+fuctionId+", fileID="+intent.getStringExtra(KEY_FILE_ID)+
				",  path="+intent.getStringExtra(KEY_PATH));
		try {
			// The data file name is the file id plus ".Json". If reading or parsing fails, the
			// screen closes.
			dataFile = FilePractice.toFilePracticeFromJson(fileManager.readJSONObject(intent.getStringExtra(KEY_FILE_ID)+FileManager.jsonSuffix));
			dataSubFileList.clear();
			// Each sub file is cast to FilePractice; a sub file of another type throws, lands in
			// the catch and closes the screen.
			for (FileBase fb : dataFile.subFileList) {
				dataSubFileList.add((FilePractice) fb);
			}
			editTextTitle.setText(dataFile.fileName);
			DebugLog.i("test", "fileName="+dataFile.fileName+", fileID="+intent.getStringExtra(KEY_FILE_ID));
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.e("test", e.getMessage());
			finish();
		}
		listAdapter = new ListAdapter(this);
		for (FilePractice fb : dataSubFileList) {
			listAdapter.add(fb); 
		}
		// The flag array is sized from the item count, so it has to be built after all adds; every
		// item starts hidden.
		listAdapter.initShowFlag(false);
		gridView.setAdapter(listAdapter); 
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) { 
				listAdapter.hideOrShowItem(position);
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) { 
				// Returning true consumes the long press so it does nothing and does not also
				// count as a tap.
				return true;
			}
		});
		if(fuctionId==FUCTION_ID_ADD_DICE_PRACTICE){
			// Dice rows hold up to four dice images, so they get one full-width column instead of
			// two.
			gridView.setNumColumns(1);
		}
		changeMode();
	}
	
	public void changeMode(){
		Title.ButtonInfo buttonInfoLeft = new Title.ButtonInfo(true,1);
		buttonInfoLeft.iconRes = R.mipmap.ic_action_back;
		title.mSetButtonInfo(buttonInfoLeft);
		Title.ButtonInfo buttonInfoRight2 = new Title.ButtonInfo(true,3);
		buttonInfoRight2.iconRes = R.mipmap.ic_action_visibility;
		title.mSetButtonInfo(buttonInfoRight2);
		// Flag practice gets no mode-change button, so it can never switch to the advanced
		// fragment.
		if(fuctionId!=FUCTION_ID_ADD_FLAG_PRACTICE){
			Title.ButtonInfo buttonInfoRight1 = new Title.ButtonInfo(true,2);
			buttonInfoRight1.iconRes = R.mipmap.ic_action_change;
			title.mSetButtonInfo(buttonInfoRight1);
		}
		editTextTitle.setEnabled(false);
	}
	public void takeOnActionListener(int which,Title.ButtonViewHolder mButtonViewHolder){
		// Title button indexes as set in changeMode: 1 is back, 2 switches practice mode, 3
		// toggles showing all items.
		if(1 == which){
			finish();
		}else if(2 == which){
			changePracticeMode();
		}else if(3 == which){
			listAdapter.hideOrShowAllToggle();
		}
	}

	private void takeOrderTimerStop(String timerTypeName,long startTime,int h,int m,int s) { 
		// With no items there is nothing to record, so only an error toast is shown.
		if(dataSubFileList.size()<=0){
			Toast.makeText(PracticeActivity.this, getString(R.string.practice_timer_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		final TimerRecorder timerRecorder = new TimerRecorder();
		// 改变文件的类型
		if (fuctionId == FUCTION_ID_ADD_PUKE_PRACTICE) {
			timerRecorder.fileType = FileBase.TYPE_PUKE;
		} else if (fuctionId == FUCTION_ID_ADD_FLAG_PRACTICE) {
			timerRecorder.fileType = FileBase.TYPE_TAG;
		} else if (fuctionId == FUCTION_ID_ADD_ROAD_PRACTICE) {
			timerRecorder.fileType = FileBase.TYPE_ROAD;
		} else if (fuctionId == FUCTION_ID_ADD_DICE_PRACTICE) {
			timerRecorder.fileType = FileBase.TYPE_DICE;
		}
		if(TIMER_TYPE_REMERBER.equals(timerTypeName)){
			timerRecorder.timerType = TimerRecorder.TIMER_TYPE_ID_REMERBER;
		}else if(TIMER_TYPE_PRETICE.equals(timerTypeName)){
			timerRecorder.timerType = TimerRecorder.TIMER_TYPE_ID_PRECTICE;
		}else{
			timerRecorder.timerType = "null";
		}
		// The id joins file type, timer type and the current time, e.g. a dice memorising run
		// gives TYPE_DICE value, "_", TIMER_TYPE_ID_REMERBER value, "_" and the millisecond clock.
		timerRecorder.fileId = timerRecorder.fileType+"_"+timerRecorder.timerType+"_"+System.currentTimeMillis();
		timerRecorder.startRecorderTime = startTime;
		timerRecorder.stopRecorderTyme = System.currentTimeMillis();
		timerRecorder.h = h;
		timerRecorder.m = m;
		timerRecorder.s = s;
		// The record keeps how many items were practised, e.g. 52 for a file with 52 sub files.
		timerRecorder.num = dataSubFileList.size();
		new AlertDialog.Builder(PracticeActivity.this)
				.setTitle(R.string.practice_timer_over)
				.setMessage(R.string.practice_timer_save)
				.setPositiveButton(R.string.com_save,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// Nothing is written if the user picks give up.
								MenuGradeFragment.saveFile(PracticeActivity.this, timerRecorder);
							} 
						}) 
				.setNegativeButton(R.string.com_giveup, null).create().show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through finish so the timer is cancelled and the exit animation plays.
			finish();
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	public void finish() { 
		// The timer is cancelled before leaving so it cannot fire events into a finished screen.
		timerView.cancelTimer();
		super.finish();
		goPreAnim();
	}

	public class ListAdapter extends ArrayAdapter<FilePractice> {
		/**
		 * One reveal flag per grid position, sized once by initShowFlag; isShowAll is the state
		 * the next toggle-all flips from.
		 */
		private boolean isShow[] = null;
		private boolean isShowAll =false;

		public ListAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder viewHoder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_puke_prac, null);
				viewHoder = new ViewHoder();
				viewHoder.title = (TextView) convertView.findViewById(R.id.row_title);
				viewHoder.icon = (ImageView) convertView.findViewById(R.id.row_icon);
				viewHoder.number = (TextView) convertView.findViewById(R.id.row_number);
				
				viewHoder.diceLayout =  convertView.findViewById(R.id.diceLayout);
				viewHoder.dice1 = (ImageView) convertView.findViewById(R.id.imageViewDice1);
				viewHoder.dice2 = (ImageView) convertView.findViewById(R.id.imageViewDice2);
				viewHoder.dice3 = (ImageView) convertView.findViewById(R.id.imageViewDice3);
				viewHoder.dice4 = (ImageView) convertView.findViewById(R.id.imageViewDice4);
				
				viewHoder.convertView = convertView;
				convertView.setTag(viewHoder);
			}else{
				viewHoder = (ViewHoder) convertView.getTag();
			}
			// Cells are numbered from 1, e.g. position 0 shows "1".
			viewHoder.number.setText(String.valueOf(position + 1));
			if (fuctionId == FUCTION_ID_ADD_PUKE_PRACTICE) {
				setDataPuke(viewHoder,position);
			} else if (fuctionId == FUCTION_ID_ADD_FLAG_PRACTICE) {
				setDataTag(viewHoder,position);
			} else if (fuctionId == FUCTION_ID_ADD_ROAD_PRACTICE) {
				setDataRoad(viewHoder, position);
			} else if(fuctionId == FUCTION_ID_ADD_DICE_PRACTICE){
				setDataDice(viewHoder,position);
			}
			return convertView;
		}

		private void setDataPuke(ViewHoder viewHoder,int position) {
			// Revealed cards show the name and the asset image named by the file id; hidden ones
			// show a blank title and the card back.
			if (isShow[position]==true) {
				viewHoder.title.setText(getItem(position).fileName);
				viewHoder.icon.setImageBitmap(getAssetsImg("puke/style1/"+getItem(position).fileId+".jpg"));
			} else {
				viewHoder.title.setText("");
				viewHoder.icon.setImageResource(R.drawable.ic_puke_bg);
			}
		}

		private void setDataTag(ViewHoder viewHoder,int position) {
			viewHoder.icon.setVisibility(View.GONE);
			if (isShow[position]==true) {
				viewHoder.title.setText(getItem(position).fileName);
				viewHoder.title.setBackgroundResource(R.color.color_dark_blue_tran);
			} else {
				// A hidden flag shows its description as the prompt and the revealed side shows
				// its name.
				viewHoder.title.setText(getItem(position).description);
				viewHoder.title.setBackgroundResource(R.color.color_gray_tran);
			}
		}
		
		private void setDataRoad(ViewHoder viewHoder,int position) {
			viewHoder.icon.setVisibility(View.GONE);
			if (isShow[position]==true) {
				viewHoder.title.setText(getItem(position).fileName);
				viewHoder.title.setBackgroundResource(R.color.color_light_blue_tran);
			} else {
				viewHoder.title.setText(getItem(position).description);
				viewHoder.title.setBackgroundResource(R.color.color_gray_tran);
			}
		}
		private void setDataDice(ViewHoder viewHoder,int position) {
			viewHoder.icon.setVisibility(View.GONE);
			viewHoder.title.setText("");
			viewHoder.diceLayout.setVisibility(View.VISIBLE);
			if (isShow[position]==true) {
				viewHoder.title.setBackgroundResource(R.color.color_light_blue_tran);
			} else {
				viewHoder.title.setBackgroundResource(R.color.color_gray_tran);
			}
			// pukeValue holds comma-separated dice points, e.g. "3,5" draws dice/style1/3.png and
			// 5.png and leaves the last two slots invisible.
			viewHoder.setDiceData(isShow[position], getItem(position).pukeValue.split(","));
		}
		

		private class ViewHoder {
			public TextView title ;
			public TextView number ;
			public ImageView icon ;  
			public View diceLayout;
			public ImageView dice1;
			public ImageView dice2;
			public ImageView dice3;
			public ImageView dice4;
			public View convertView;
			/**
			 * Slots past the number of points are made invisible; hidden items show the question
			 * image in every slot.
			 */
			public void setDiceData(boolean isShow , String dicePoint[]){
				ImageView imgs[] = {dice1,dice2,dice3,dice4};
				if (isShow==true) {
					for (int i = 0; i < imgs.length; i++) {
						if(i<dicePoint.length){
							imgs[i].setVisibility(View.VISIBLE);
							imgs[i].setImageBitmap(getAssetsImg("dice/style1/"+dicePoint[i]+".png"));
						}else{
							imgs[i].setVisibility(View.INVISIBLE);
							imgs[i].setImageBitmap(getAssetsImg("dice/style1/1.png"));
						}
					}
				}else{
					for (int i = 0; i < imgs.length; i++) {
						if(i<dicePoint.length){
							imgs[i].setVisibility(View.VISIBLE);
							imgs[i].setImageResource(R.mipmap.ic_practice_dice_what);
						}else{
							imgs[i].setVisibility(View.INVISIBLE);
							imgs[i].setImageResource(R.mipmap.ic_practice_dice_what);
						}
					}
				}
			} 
		}

		public void initShowFlag(boolean isB) {
			isShow =new boolean[getCount()];
			for (int i = 0; i < isShow.length; i++) {
				isShow[i] = isB;
			}
		}
		/**
		 * Flips one position and redraws, so tapping a cell twice returns it to hidden.
		 */
		public void hideOrShowItem(int postion){
			isShow[postion] = !isShow[postion];
			notifyDataSetChanged(); 
		}
		public void hideOrShowAllToggle(){
			// The all-toggle does not look at per-item flags: after revealing single cells, the
			// first press still reveals everything and the next hides everything.
			if(isShowAll==true){
				isShowAll=false;
			}else{
				isShowAll=true;
			}
			for (int i = 0; i < isShow.length; i++) {
				isShow[i] = isShowAll;
			} 
			notifyDataSetChanged();
		}
	}

	/**
	 * Decodes an image from the app's assets; a missing or unreadable asset gives null, which
	 * leaves the ImageView empty.
	 */
	private Bitmap getAssetsImg(String path) {
		Bitmap bitmap = null;
		try (InputStream in = getAssets().open(path)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
		}
		return bitmap;
	}
	
	private void changePracticeMode(){
		// Switching modes in either direction stops any running timer first.
		timerView.cancelTimer();
		if(gridView.getVisibility()==View.VISIBLE){
			gridView.setVisibility(View.GONE);
			title.mSetButtonShow(3, false);
			Bundle bundle = new Bundle();
			// The whole loaded file goes to the fragment as a Parcelable in its arguments.
			bundle.putParcelable(AdvancePracticeFragment.KEY_DATA_FILE, dataFile);
			getFragmentManager().beginTransaction()
			.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
			.replace(R.id.advacePracticLayout,
					AdvancePracticeFragment.getInstants(bundle), "advacefragment").commit();
		}else{
			gridView.setVisibility(View.VISIBLE);
			title.mSetButtonShow(3, true);
			// The fragment is found by the same tag it was added under and removed, bringing the
			// grid and its show-all button back.
			Fragment apf = getFragmentManager().findFragmentByTag("advacefragment");
			getFragmentManager().beginTransaction().remove(apf).commit();
		}
		
		
	}
	
}
