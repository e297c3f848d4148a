/*
 * Draws a line chart of saved practice time records, filtered by two spinners: content type and
 * timer type. Records live as JSON files under savePath, and each file name starts with a
 * content-type id and a timer-type id joined by underscores, which is how fileFilter picks them.
 * readFiles rebuilds the chart from scratch on every spinner change, on view creation and after
 * deletions. The static saveFile writes records into the same directory, and the delete popup
 * removes every file of one content type before the chart is refreshed.
 */
package com.renlera.memorytrainingjy.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Toast;

import com.renlera.memorytrainingjy.R;
import com.renlera.memorytrainingjy.files.FileBase;
import com.renlera.memorytrainingjy.constants.Constants;
import com.renlera.memorytrainingjy.files.TimerRecorder;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;
import com.lee.monkey.utils.io.FileManager;
import com.lee.monkey.utils.log.DebugLog;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据分析折线图的表现实现
 */
public class MenuGradeFragment extends BaseFragment {
    /**
     * Subdirectory shared by saveFile, deleFile and the chart reader; changing it hides existing
     * records from the chart.
     */
    public static String savePath = "memory/grade";
    private Spinner spinnerContentType;
    private Spinner spinnerPracticeType;
    // 文件管理
    private FileManager fileManager = null;
    private ArrayList<TimerRecorder> files = new ArrayList<>();
    // 图像展示
    private List<PointValue> chartValues = null;
    private Line chartLine = null;
    private List<Line> chartLines = null;
    private List<AxisValue> chartAxisXValuesList = null;
    private FrameLayout chartFrame = null;
    private LineChartView chartLineView = null;
    // 删除
    private ImageView gradDele = null;

    // 定义文件类型
    private String fileTypeNameArr[] = new String[]{
            "扑克",
            "骰子",
            "路径",
            "卡片"};
    /**
     * Spinner position indexes this array, so its order must match the content-type names shown in
     * the first spinner.
     */
    private int fileTypeIDArr[] = new int[]{
            FileBase.TYPE_PUKE,
            FileBase.TYPE_DICE,
            FileBase.TYPE_ROAD,
            FileBase.TYPE_TAG};

    // 定义时间数比类型
    private String[] fileTimerTypeNameArr = new String[]{
            "记忆耗时",
            "复原耗时"};
    /**
     * Timer-type ids indexed by the second spinner's position, in the same order as
     * fileTimerTypeNameArr.
     */
    private String[] fileTimerTypeIDArr = new String[]{
            TimerRecorder.TIMER_TYPE_ID_REMERBER,
            TimerRecorder.TIMER_TYPE_ID_PRECTICE};

    // 文件头过滤
    private String filterPreStr = "";
    /**
     * Rebuilds the prefix from the current spinner positions on every call, so it always follows
     * the latest selection.
     */
    private FilenameFilter fileFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            // For example, content position 1 and timer position 0 give the prefix TYPE_DICE + "_"
            // + TIMER_TYPE_ID_REMERBER + "_", and only files whose names start with it are read.
            filterPreStr = fileTypeIDArr[spinnerContentType.getSelectedItemPosition()] +
                    "_" +
                    fileTimerTypeIDArr[spinnerPracticeType.getSelectedItemPosition()] +
                    "_";
            return filename.startsWith(filterPreStr);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the built-in names with resource arrays; these must keep the order of
        // fileTypeIDArr and fileTimerTypeIDArr because positions are shared.
        fileTypeNameArr = getResources().getStringArray(R.array.grade_menu_1);
        fileTimerTypeNameArr = getResources().getStringArray(R.array.grade_menu_2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grade, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化下拉色列表器
        spinnerContentType = (Spinner) getView().findViewById(R.id.spinnerDataType);
        // Content-type spinner; any selection reloads the chart through readFiles.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_spinner_item,
                fileTypeNameArr);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerContentType.setAdapter(arrayAdapter);
        spinnerContentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                readFiles();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // 第二个下拉式列表
        spinnerPracticeType = (Spinner) getView().findViewById(R.id.spinnerTimerType);
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_spinner_item,
                fileTimerTypeNameArr);
        arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPracticeType.setAdapter(arrayAdapter2);
        spinnerPracticeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                readFiles();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // 删除按钮
        gradDele = (ImageView) getView().findViewById(R.id.gradDele);
        gradDele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete options come from a popup menu, and each choice goes through
                // takeOrderTimeRecorderAction.
                PopupMenu popupMenu = new PopupMenu(getActivity(), v);
                popupMenu.inflate(R.menu.dele_time_recorder);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        takeOrderTimeRecorderAction(item);
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

        // 图的初始化
        chartFrame = (FrameLayout) getView().findViewById(R.id.chartFrame);
        chartLineView = (LineChartView) getView().findViewById(R.id.lineChartView);
        // 初始文件管理器
        fileManager = FileManager.getInstants(getActivity(), Constants.FILE_SAVE_POSITION, savePath);
        // 读取文件生成图的数据
        readFiles();
    }

    /**
     * Reads every file accepted by fileFilter, converts each to a TimerRecorder and derives a
     * chart point and an x-axis label from its position i in the loaded list, then replaces the
     * chart data entirely.
     */
    private void readFiles() {
        List<JSONObject> list_jsonObject = fileManager.readJsonObjectList(fileFilter);
        // Lists are cleared or recreated so points from the previous filter do not carry over.
        files.clear();
        chartValues = new ArrayList<>();
        chartAxisXValuesList = new ArrayList<>();
        for (int i = 0; i < list_jsonObject.size(); i++) {
            try {
                // Parsing happens per record, so one bad file is skipped without stopping the
                // rest.
                TimerRecorder temp = TimerRecorder.toTimerRecorderFromJson(list_jsonObject.get(i));
                files.add(temp);
                // 转数据点
                chartValues.add(temp.toPointValue(i));
                // Because the x index is i, a record that fails to parse leaves a gap at its
                // index, e.g. records at 0 and 2 if record 1 fails.
                chartAxisXValuesList.add(temp.toAxisValue(i));
            } catch (JSONException e) {
                e.printStackTrace();
                DebugLog.e("test", "Json转结构报错:" + e.getMessage());
            }
        }
        // 添加进数据集合
        LineChartData data = new LineChartData();
        // A single straight-segment line with value labels on each point.
        chartLine = new Line(chartValues).setColor(Color.BLUE).setCubic(false);
        chartLine.setHasLabels(true);
        chartLines = new ArrayList<>();
        chartLines.add(chartLine);
        data.setLines(chartLines);

        // The x axis uses the per-record labels from chartAxisXValuesList, with labels kept
        // upright and at most five characters each.
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.WHITE);
        axisX.setTextColor(getResources().getColor(R.color.colorGradeChartAxis));
        axisX.setName(getString(R.string.grade_chart_title));
        axisX.setTextSize(11);
        axisX.setMaxLabelChars(5);
        axisX.setValues(chartAxisXValuesList);
        data.setAxisXBottom(axisX);

        Axis axisY = new Axis();
        axisY.setName("");
        axisY.setTextSize(11);
        axisY.setTextColor(getResources().getColor(R.color.colorGradeChartAxis));
        data.setAxisYLeft(axisY);

        chartLineView.setInteractive(true);
        // Allows zooming only along the time axis, up to three times.
        chartLineView.setZoomType(ZoomType.HORIZONTAL);
        chartLineView.setMaxZoom(3f);
        chartLineView.setLineChartData(data);
        chartLineView.setLineChartData(data);
    }

    // 定义删除菜单的动作
    public void takeOrderTimeRecorderAction(MenuItem item) {
        // Maps each delete menu id to a content type and deletes all its records for both timer
        // types; an unmatched id deletes nothing. The grade fragment found under the tag
        // MenuFragment.ID_MEM_GRADE is then refreshed.
        if (item.getItemId() == R.id.menuDeleTimePuke) {
            deleFile(getActivity(), FileBase.TYPE_PUKE);
        } else if (item.getItemId() == R.id.menuDeleTimeRoad) {
            deleFile(getActivity(), FileBase.TYPE_ROAD);
        } else if (item.getItemId() == R.id.menuDeleTimeTag) {
            deleFile(getActivity(), FileBase.TYPE_TAG);
        } else if (item.getItemId() == R.id.menuDeleTimeDice) {
            deleFile(getActivity(), FileBase.TYPE_DICE);
        }
        ((MenuGradeFragment)getFragmentManager().findFragmentByTag(MenuFragment.ID_MEM_GRADE)).refreshShow();
    }

    // 提供保存方法
    public static void saveFile(Context context, TimerRecorder timerRecorder) {
        // Uses the same storage position and savePath as the reader, and the record's fileId as
        // the file name, so the saved record shows up under its type filter.
        FileManager tempFileManager = FileManager
                .getInstants(context, Constants.FILE_SAVE_POSITION, MenuGradeFragment.savePath);
        try {
            // Serialisation failure is reported with a toast, and nothing is saved.
            tempFileManager.saveJSONObject(timerRecorder.toJsonObject(), timerRecorder.fileId);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.practice_timer_save_error, Toast.LENGTH_SHORT).show();
        }
    }

    // 删除的方法
    private void deleFile(Context context, final int fileType) {
        // Deletes by content-type prefix only, so both timer types of that content are removed
        // together.
        FileManager tempFileManager = FileManager
                .getInstants(context, Constants.FILE_SAVE_POSITION, savePath);
        String[] fileNameArr = tempFileManager.getFileNamesArr(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // For example, fileType TYPE_ROAD matches any name starting with TYPE_ROAD + "_",
                // whatever timer type follows.
                return filename.startsWith(fileType + "_");
            }
        });
        for (String name : fileNameArr) {
            tempFileManager.deleFile(name);
        }
    }

    /**
     * Public entry point so callers outside the fragment can reload the chart after records
     * change.
     */
    public void refreshShow() {
        readFiles();
    }
}
