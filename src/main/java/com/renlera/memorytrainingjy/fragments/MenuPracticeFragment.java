/*
 * Lets the user start new memory-practice sessions and open their history. Tapping a button either
 * builds a generated exercise (puke or dice), asks for a title, saves it as JSON under one of two
 * storage paths and opens PracticeActivity on the saved file, or lists files already saved by the
 * road and card screens and opens the one the user picks. The same path and file id written into
 * the JSON store are handed to PracticeActivity, which uses them to find that file. The history
 * buttons open BlankActivity in history mode instead.
 */
package com.renlera.memorytrainingjy.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Toast;

import com.renlera.memorytrainingjy.R;
import com.renlera.memorytrainingjy.constants.Constants;
import com.renlera.memorytrainingjy.activitys.BaseActivity;
import com.renlera.memorytrainingjy.activitys.BlankActivity;
import com.renlera.memorytrainingjy.activitys.PracticeActivity;
import com.renlera.memorytrainingjy.files.FileBase;
import com.renlera.memorytrainingjy.files.FilePractice;
import com.renlera.memorytrainingjy.utils.BrainDevUtils;
import com.lee.monkey.utils.Utils;
import com.lee.monkey.utils.io.FileManager;
import com.lee.monkey.utils.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuPracticeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Storage path for puke exercises; it is passed to PracticeActivity as KEY_PATH so the
     * exercise is read back from the place it was saved.
     */
    public static String savePath = "memory/practice";
    /**
     * Subdirectory of savePath where dice exercises are saved and where the dice history screen is
     * pointed.
     */
    public static String savePathSubDice = "memory/practice/dice";
    /**
     * Bound to savePath in onViewCreated and used only by the puke flow; dice and goPractice each
     * create their own manager for their own path.
     */
    private FileManager fileManager = null;
    private View btnPukeAdd = null;
    private View btnPukeHistory = null;

    private View btnDiceAdd = null;
    private View btnDiceHistory = null;

    private View btnRoadAdd = null;

    private View btnCardAdd = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root parameters are not applied against the
        // container.
        return inflater.inflate(R.layout.fragment_practice, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before the click listeners are attached, so a puke save can never run with this
        // field still null.
        fileManager = FileManager.getInstants(getActivity(), Constants.FILE_SAVE_POSITION, savePath);
        btnPukeAdd = getView().findViewById(R.id.practicePukeAdd);
        btnPukeAdd.setOnClickListener(this);
        btnPukeHistory = getView().findViewById(R.id.practicePukeList);
        btnPukeHistory.setOnClickListener(this);

        btnDiceAdd = getView().findViewById(R.id.practiceDiceAdd);
        btnDiceAdd.setOnClickListener(this);
        btnDiceHistory = getView().findViewById(R.id.practiceDiceList);
        btnDiceHistory.setOnClickListener(this);

        btnRoadAdd = getView().findViewById(R.id.practiceRoadAdd);
        btnRoadAdd.setOnClickListener(this);

        btnCardAdd = getView().findViewById(R.id.practiceCardAdd);
        btnCardAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button's id selects one action; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.practicePukeAdd:
                pukeAdd(v);
                break;
            case R.id.practicePukeList:
                pukeHistory();
                break;
            case R.id.practiceDiceAdd:
                diceAdd();
                break;
            case R.id.practiceDiceList:
                diceHistory();
                break;
            case R.id.practiceRoadAdd:
                roadAdd(v);
                break;
            case R.id.practiceCardAdd:
                cartAdd(v);
                break;
        }
    }

    /**
     * Shows a popup anchored to the tapped button. Picking an entry generates the exercise data at
     * once and then asks for a title. Confirming saves the file and opens it in PracticeActivity.
     * Cancelling the dialog discards the generated data, and nothing is written.
     */
    private void pukeAdd(View v) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), v);
        popupMenu.inflate(R.menu.create_puke);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any menu entry without its own case, including the first, keeps type 1; the
                // listed entries map to 2 through 7.
                int pukeType = 1;
                switch (item.getItemId()) {
                    case R.id.menuCreatePukeReadHeart:
                        pukeType = 2;
                        break;
                    case R.id.menuCreatePukeSquare:
                        pukeType = 3;
                        break;
                    case R.id.menuCreatePukeBlackHeart:
                        pukeType = 4;
                        break;
                    case R.id.menuCreatePukeFlower:
                        pukeType = 5;
                        break;
                    case R.id.menuCreatePukeSmaller9:
                        pukeType = 6;
                        break;
                    case R.id.menuCreatePukeBiger10:
                        pukeType = 7;
                        break;
                }
                // Generated when the menu entry is clicked, not when the dialog is confirmed, so
                // what is shown and saved is this one batch.
                final ArrayList<FilePractice> dataSubFileList = BrainDevUtils.createPuKePracticData(pukeType);

                final EditText title = new EditText(getActivity());
                LinearLayout. LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                params.setMargins(15, 25, 15, 25);
                LinearLayout layout = new LinearLayout(getActivity());
                layout.addView(title, params);
                // The hint previews the fallback name: the chosen entry's title followed by the
                // formatted time, using the same pattern applied on confirm. The hint is taken
                // when the popup opens and the saved name when Confirm is pressed, so their
                // minutes can differ.
                title.setHint(Utils.strDateFormatFromMillisecond(System.currentTimeMillis(), item.getTitle() + " yyyy/MM/dd HH:mm"));

                AlertDialog builder = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.main_practice_addpuke_title)
                        .setView(layout)
                        .setNegativeButton(R.string.com_cancel, null)
                        .setPositiveButton(R.string.com_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FilePractice dataFile = new FilePractice();
                                dataFile.fileType = FileBase.TYPE_PUKE;
                                // The millisecond timestamp string is both the storage key given
                                // to saveJSONObject and the KEY_FILE_ID given to PracticeActivity,
                                // which ties the saved file to the screen that opens it.
                                dataFile.fileId = "" + System.currentTimeMillis();
                                dataFile.createTime = System.currentTimeMillis();
                                dataFile.fileName = title.getText().toString();
                                // Empty text is caught by isEmpty, because "\\s+" needs at least
                                // one character; text made only of whitespace is caught by the
                                // regex. Either way the name becomes the entry title plus the
                                // current time.
                                if (dataFile.fileName.isEmpty() || dataFile.fileName.matches("^\\s+$")) {
                                    dataFile.fileName = Utils.strDateFormatFromMillisecond(System.currentTimeMillis(), item.getTitle() + " yyyy/MM/dd HH:mm");
                                }
                                // Cleared first so that the file holds exactly the generated batch
                                // and nothing else.
                                dataFile.subFileList.clear();
                                dataFile.subFileList.addAll(dataSubFileList);
                                try {
                                    fileManager.saveJSONObject(dataFile.toJsonObject(), dataFile.fileId);
                                    Bundle bundle = new Bundle();
                                    // Mode 1 and the puke function id tell PracticeActivity to
                                    // work on a newly added puke exercise at savePath.
                                    bundle.putString(PracticeActivity.KEY_FUCTION_NAME, MenuFragment.getNameById(tagId) + " - " + getString(R.string.practice_title_puke));
                                    bundle.putInt(PracticeActivity.KEY_FUCTION_ID, PracticeActivity.FUCTION_ID_ADD_PUKE_PRACTICE);
                                    bundle.putInt(PracticeActivity.KEY_FUCTION_MODE, 1);
                                    bundle.putString(PracticeActivity.KEY_PATH, savePath);
                                    bundle.putString(PracticeActivity.KEY_FILE_ID, dataFile.fileId);
                                    Intent intent = new Intent(getActivity(), PracticeActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    ((BaseActivity) getActivity()).goNextAnim();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), R.string.practice_timer_save_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).create();
                builder.show();
                // Returning true marks the menu click as handled.
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Opens BlankActivity in history mode with only a title. diceHistory also passes a path and a
     * file type.
     */
    private void pukeHistory() {
        Intent intent = new Intent(getActivity(), BlankActivity.class);
        intent.putExtra(BlankActivity.REQ_KEY, BlankActivity.REQ_SHOW_HISTORY);
        intent.putExtra(BlankActivity.REQ_KEY_TITLE, getString(R.string.main_practice_history_puke));
        startActivity(intent);
        ((BaseActivity) getActivity()).goNextAnim();
    }

    /**
     * Builds a dialog with a title field and two spinners, then generates, saves and opens a dice
     * exercise in the same way as the puke flow, but under savePathSubDice.
     */
    private void diceAdd() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dice_add, null);
        // Spinner positions index straight into these arrays, so each spinner must be backed by
        // the array it is parsed from.
        final String[] itemValues = new String[]{"10", "20", "30", "40", "50", "70", "90", "110", "160", "200"};
        // "-1" stands for a random number of dice per group
        final String[] numbValues = new String[]{"2", "3", "4", "-1"};
        // Display labels for the count spinner, parallel to numbValues. The same position picks
        // the shown label and the parsed value, so both arrays must keep the same length and
        // order.
        final String[] numbShowValues = new String[]{"2", "3", "4", "随机"};
        final EditText editText = (EditText) contentView.findViewById(R.id.practiceDiceAddTitle);
        final Spinner spinnerItem = (Spinner) contentView.findViewById(R.id.practiceDiceAddSpinnerItem);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, itemValues);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerItem.setAdapter(adapter1);

        final Spinner spinnerNum = (Spinner) contentView.findViewById(R.id.practiceDiceAddSpinnerNum);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, numbShowValues);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerNum.setAdapter(adapter2);

        AlertDialog builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.main_practice_adddice)
                .setView(contentView)
                .setNegativeButton(R.string.com_cancel, null)
                .setPositiveButton(R.string.com_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both spinner positions are turned into ints here. For example, item
                        // position 2 with count position 3 gives createDicePracticData(30, -1).
                        final ArrayList<FilePractice> dataSubFileList = BrainDevUtils.createDicePracticData(Integer.parseInt(itemValues[spinnerItem.getSelectedItemPosition()]), Integer.parseInt(numbValues[spinnerNum.getSelectedItemPosition()]));
                        FilePractice dataFile = new FilePractice();
                        dataFile.fileType = FileBase.TYPE_DICE;
                        dataFile.fileId = "" + System.currentTimeMillis();
                        dataFile.createTime = System.currentTimeMillis();
                        dataFile.fileName = editText.getText().toString();
                        if (dataFile.fileName.isEmpty() || dataFile.fileName.matches("^\\s+$")) {
                            // The fallback name embeds the shown label rather than the parsed
                            // value, so the random choice appears as its label and not as -1.
                            dataFile.fileName = Utils.strDateFormatFromMillisecond(System.currentTimeMillis(), "每组" + numbShowValues[spinnerNum.getSelectedItemPosition()] + "骰子 yyyy/MM/dd HH:mm");
                        }
                        dataFile.subFileList.clear();
                        dataFile.subFileList.addAll(dataSubFileList);
                        // A local manager for the dice subdirectory; it hides the field, which
                        // points at the parent path.
                        FileManager fileManager = FileManager.getInstants(getActivity(), Constants.FILE_SAVE_POSITION, savePathSubDice);
                        try {
                            fileManager.saveJSONObject(dataFile.toJsonObject(), dataFile.fileId);
                            Bundle bundle = new Bundle();
                            bundle.putString(PracticeActivity.KEY_FUCTION_NAME, MenuFragment.getNameById(tagId) + " - " + getString(R.string.practice_title_dice));
                            bundle.putInt(PracticeActivity.KEY_FUCTION_ID, PracticeActivity.FUCTION_ID_ADD_DICE_PRACTICE);
                            bundle.putInt(PracticeActivity.KEY_FUCTION_MODE, 1);
                            bundle.putString(PracticeActivity.KEY_PATH, savePathSubDice);
                            bundle.putString(PracticeActivity.KEY_FILE_ID, dataFile.fileId);
                            Intent intent = new Intent(getActivity(), PracticeActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            ((BaseActivity) getActivity()).goNextAnim();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), R.string.practice_timer_save_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).create();
        builder.show();
    }

    /**
     * Points the history screen at the dice directory and filters by TYPE_DICE.
     */
    private void diceHistory() {
        Intent intent = new Intent(getActivity(), BlankActivity.class);
        intent.putExtra(BlankActivity.REQ_KEY, BlankActivity.REQ_SHOW_HISTORY);
        intent.putExtra(BlankActivity.REQ_KEY_TITLE, getString(R.string.main_practice_history_dice));
        intent.putExtra(BlankActivity.REQ_KEY_HISTORY_PATH, savePathSubDice);
        intent.putExtra(BlankActivity.REQ_KEY_HISTORY_TYPE, FileBase.TYPE_DICE);
        startActivity(intent);
        ((BaseActivity) getActivity()).goNextAnim();
    }

    /**
     * Uses the files saved by MenuRoadFragment. The view argument is not used.
     */
    private void roadAdd(View v) {
        goPractice(getString(R.string.practice_title_road), MenuRoadFragment.savePath, PracticeActivity.FUCTION_ID_ADD_ROAD_PRACTICE);
    }

    private void cartAdd(View v) {
        goPractice(getString(R.string.practice_title_card), MenuTagFragment.savePath, PracticeActivity.FUCTION_ID_ADD_FLAG_PRACTICE);
    }

    /**
     * Loads every JSON object under the given path and skips any that fail to parse. With no
     * usable files it shows a toast. Otherwise it lists the file names, and the chosen row opens
     * PracticeActivity on that file. The savePath parameter hides the field of the same name.
     */
    private void goPractice(final String title, final String savePath, final int flagId) {
        final ArrayList<FileBase> files = new ArrayList<FileBase>();
        ArrayList<String> fileNames = new ArrayList<>();
        FileManager fileManager = FileManager.getInstants(getActivity(), Constants.FILE_SAVE_POSITION, savePath);
        List<JSONObject> list = fileManager.readJsonObjectList();
        for (JSONObject object : list) {
            try {
                FileBase tempFile = FileBase.toFileBaseFromJson(object);
                // files and fileNames are appended in the same step, so index i of the dialog list
                // always names files.get(i).
                files.add(tempFile);
                fileNames.add(tempFile.fileName);
            } catch (JSONException e) {
                e.printStackTrace();
                DebugLog.e("test", "Json转结构报错:" + e.getMessage());
            }
        }
        if (files.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.main_no_data_prompt), Toast.LENGTH_SHORT).show();
        } else {
            // Sized from files; this matches fileNames because both lists grow together.
            String[] showNames = new String[files.size()];
            fileNames.toArray(showNames);
            AlertDialog builder = new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setItems(showNames, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            bundle.putInt(PracticeActivity.KEY_FUCTION_MODE, 1);
                            // The title prefix comes from ID_MEM_PRACTICE, not from tagId as in
                            // the add flows.
                            bundle.putString(PracticeActivity.KEY_FUCTION_NAME, MenuFragment.getNameById(MenuFragment.ID_MEM_PRACTICE) + " - " + title);
                            bundle.putInt(PracticeActivity.KEY_FUCTION_ID, flagId);
                            bundle.putString(PracticeActivity.KEY_PATH, savePath);
                            // The clicked row index selects the file, which relies on the lockstep
                            // order above.
                            bundle.putString(PracticeActivity.KEY_FILE_ID, files.get(which).fileId);
                            Intent intent = new Intent(getActivity(), PracticeActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            ((BaseActivity) getActivity()).goNextAnim();
                        }

                    }).create();
            builder.show();
        }
    }

    @Override
    public void freshShow() {
        super.freshShow();
    }
}
