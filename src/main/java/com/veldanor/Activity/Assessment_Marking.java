/*
 * Shows one student's assessment for a level and lets a teacher mark it, practice by practice. The
 * launching Intent supplies the level and student, and after permissions are granted getData loads
 * every topic, task and practice from the server. Each practice becomes a Practice_Data with one
 * Practice_Raw_Data per group, and viewList and praticeAllviewList hold a cache slot per task,
 * practice and group. A slot stays null until checkGroupOrSingle, loadGroupItemView or getOView
 * builds its view. Before the task, practice or group changes, removeAddTaskData writes the shown
 * view back into those slots. Marks typed in edtMarks are kept in memory, totalled by
 * setTotalmarks, and sent by submitMarks, which chains the remark update and the pass/fail result
 * before closing with RESULT_OK.
 */
package com.veldanor.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;
import com.veldanor.adapter.Assessment_task_adapter;
import com.veldanor.adapter.Practice_number_adapter;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.Practice_Data;
import com.veldanor.model.Practice_Raw_Data;
import com.veldanor.model.Practice_SubData;
import com.veldanor.model.Task_Data;
import com.veldanor.model.Topic_Data;
import com.veldanor.model.ViewType;
import com.veldanor.realm_db.r_levels_marks;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;
import com.veldanor.utils.Practice_All_View;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Receives two kinds of navigation callback: position from the practice-letter adapter
 * (Practice_number_adapter.PassPosition) and click_position from the task adapter
 * (Click_listener). Both store the visible practice's state before switching. They also rely on
 * task_postion, pracice_pos and groupPos pointing at the practice whose view sits in the active
 * container.
 */
public class Assessment_Marking extends BaseActivity implements Practice_number_adapter.PassPosition, Click_listener {


    NestedScrollView nestedscrollview;
    CardView hideshowDependency;
    TextView hideshowdepTxt;
    LinearLayout cource1;

    /**
     * Replaced in onCreate by Intent extras. getStringExtra gives null for an absent key, so these
     * empty defaults only hold until onCreate runs. level_id is sent in every request and also
     * selects the passing-marks record in addAssessmentResult.
     */
    String level_id = "", student_id = "", student_name = "", level_name = "";
    /**
     * marking_status true opens the screen read-only: onCreate hides Save and Submit and disables
     * the mark field, checkGroupOrSingle leaves those controls alone, and back closes the screen
     * without asking. isFromRemark, from the "remark_request_status" extra, makes a successful
     * submit also call updateRemarkStatus.
     */
    boolean marking_status = false, isFromRemark = false;
    EditText edtMarks;
    TextView levelNm, studentNm, practiceQtxt, taskTotalMark, practiceTotalMark, totalMark, student_total_mark, student_task_total_mark;
    RecyclerView abcd_recycler;
    ArrayList<String> practice_lst;
    RelativeLayout cardSave, cardSubmit;
    ArrayList<String> groupNames;
    /**
     * One label per practice position, "A" for index 0 through "K" for index 10. Set_Task reads it
     * by practice index to build the letter list shown in abcd_recycler.
     */
    ArrayList<String> abc = new ArrayList<>();
    RecyclerView task_recycler;
    Preferences preferences;
    ProgDialog progDialog;
    ConnectionDetector connectionDetector;
    Context context;
    ArrayList<Practice_Data> practice_dataArrayList;
    ArrayList<Topic_Data> topic_dataArrayList;
    ArrayList<Task_Data> task_dataArrayList;
    ArrayList<Practice_Raw_Data> practiceRawDataArrayList;

    /**
     * Wrappers around the dependency practice's view. depView is used for a whole practice and
     * groupDepview for a single group of a roleplay dependency. checkGroupOrSingle empties and
     * nulls both, and the delayed overlay callbacks compare against the wrapper they were posted
     * for, so a callback that fires after a rebuild does nothing.
     */
    RelativeLayout depView = null, groupDepview = null;
    ViewType groupdpvtype;
    AlertDialog dialog;
    Intent assessment_object_intent;
    /**
     * hideShowC holds the status that the next tap on the hide/show card passes to
     * hideShowDependency, so each tap flips it. The two totals are recomputed from zero by each
     * setTotalmarks call, and addAssessmentResult sends them as they stand.
     */
    int hideShowC = 0, studentTotalGainedMarks = 0, TotalAssMarks = 0;
    private TextView task_nm;
    WebView web;
    /**
     * View cache indexed [task][practice][group]. getData fills it with one null per group, and a
     * null slot means the view is built on next display. removeAddTaskData stores null again when
     * a view must be rebuilt rather than reused.
     */
    ArrayList<ArrayList<ArrayList<ViewType>>> viewList;
    /**
     * Working list for the task being parsed in getData: one list of Practice_All_View slots per
     * practice, appended to praticeAllviewList when the task is done.
     */
    private ArrayList<ArrayList<Practice_All_View>> practice_all_views;
    /**
     * Working list for the task being parsed in getData: one list of ViewType slots per practice,
     * appended to viewList when the task is done.
     */
    private ArrayList<ArrayList<ViewType>> praciseViewList;
    CardView backToGroup, backToGroupSimple, backToGroupDependent;
    TextView groupSelTxt, groupSelTxtSimple, groupSelTxtDependent;
    LinearLayout simpleLay, dependentLay;
    /**
     * container is the layout that currently receives the practice view. checkGroupOrSingle points
     * it at assessmentPractise_containerSimple, or at practise_container_dependent when the
     * dependency layout is active, and loadGroupItemView adds group views to whichever one was
     * chosen.
     */
    LinearLayout frmlayout1, container, practise_container_dependent, assessmentPractise_containerSimple;
    NestedScrollView dependent_practise_container;
    /**
     * Per-practice builder slots while getData parses, one null per group, in step with
     * curRawViewList.
     */
    ArrayList<Practice_All_View> practice_raw_all_views;

    /**
     * MATCH_PARENT width and WRAP_CONTENT height, rebuilt on each checkGroupOrSingle call. It is
     * used whenever a dependency view is put into depView or groupDepview.
     */
    RelativeLayout.LayoutParams vsdparams;

    /**
     * The cur* fields are references into viewList and praticeAllviewList for the current task and
     * practice, taken with get in Set_Task and checkGroupOrSingle. Writes through them change the
     * shared cache, and click_position puts curViewList and cur_practise_all_view back at
     * task_postion before moving to another task.
     */
    ArrayList<ViewType> curRawViewList;
    ArrayList<ArrayList<Practice_All_View>> cur_practise_all_view;
    ArrayList<Practice_All_View> cur_practise_raw_all_view;
    ArrayList<ArrayList<ViewType>> curViewList;
    /**
     * Shared by both back-to-group buttons and attached in checkGroupOrSingle to whichever one is
     * active. Order matters: the group's view must be written back before clearData resets state
     * and the group list is rebuilt.
     */
    View.OnClickListener groupBackClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_marking);
        MyContextWrapper.wrap(this);
        // Kept for addAssessmentResult, which uses it to look up the level's passing marks from
        // the local database.
        get_cource_level_topic_task = new Get_Cource_Level_Topic_Task(this);
        assessment_object_intent = getIntent();
        level_id = assessment_object_intent.getStringExtra("level_id");
        student_id = assessment_object_intent.getStringExtra("student_id");
        student_name = assessment_object_intent.getStringExtra("student_name");
        level_name = assessment_object_intent.getStringExtra("level_name");
        marking_status = assessment_object_intent.getBooleanExtra("marking_status", false);
        // The extra key "remark_request_status" is read into isFromRemark, so a marking opened
        // from a remark request also updates the remark status after a successful submit.
        isFromRemark = assessment_object_intent.getBooleanExtra("remark_request_status", false);

        context = this;
        connectionDetector = new ConnectionDetector(this);
        progDialog = new ProgDialog(this);
        preferences = new Preferences(this);
        cust_dialog = new CustomDialog(this);

        practiceQtxt = findViewById(R.id.practiceQtxt);
        task_recycler = findViewById(R.id.topic_recycler);
        abcd_recycler = findViewById(R.id.abcd_recycler);

        // The list is rebuilt even though the field initializer already created one, and filled
        // with the eleven labels that Set_Task maps to practice indexes.
        abc = new ArrayList<>();
        abc.add("A");
        abc.add("B");
        abc.add("C");
        abc.add("D");
        abc.add("E");
        abc.add("F");
        abc.add("G");
        abc.add("H");
        abc.add("I");
        abc.add("J");
        abc.add("K");

        edtMarks = findViewById(R.id.edtmarks);
        practiceTotalMark = findViewById(R.id.practiceTotalMark);
        student_task_total_mark = findViewById(R.id.student_task_total_mark);
        taskTotalMark = findViewById(R.id.taskTotalMark);
        student_total_mark = findViewById(R.id.student_total_mark);
        totalMark = findViewById(R.id.totalMark);

        levelNm = findViewById(R.id.levelNm);
        levelNm.setText(Utils.getHtmlText(level_name));

        studentNm = findViewById(R.id.studentNm);
        studentNm.setText(student_name);

        cardSave = findViewById(R.id.card_save);
        cardSubmit = findViewById(R.id.card_submit);

        practiceQtxt = findViewById(R.id.practiceQtxt);
        frmlayout1 = findViewById(R.id.frmlayout1);
        assessmentPractise_containerSimple = findViewById(R.id.assessmentPractise_container);
        practise_container_dependent = findViewById(R.id.container);
        dependent_practise_container = findViewById(R.id.dependent_practise_container);
        backToGroupSimple = findViewById(R.id.backTogroupSimple);
        groupSelTxtSimple = findViewById(R.id.groupSelTxtSimple);
        backToGroupDependent = findViewById(R.id.backTogroupDependent);
        groupSelTxtDependent = findViewById(R.id.groupSelTxtDependent);
        simpleLay = findViewById(R.id.simpleLay);
        dependentLay = findViewById(R.id.dependentLay);
        nestedscrollview = findViewById(R.id.nestedscrollview);
        hideshowDependency = findViewById(R.id.hideshowDependency);
        hideshowdepTxt = findViewById(R.id.hideshowDependencyTxt);
        // The current hideShowC is passed and hideShowDependency stores the opposite value, so the
        // card toggles. From hideShowC 0 a tap shows the dependency view and sets hideShowC to 1,
        // and the next tap hides it again.
        hideshowDependency.setOnClickListener(v -> hideShowDependency(hideShowC));

        // The simple layout's back button and label are used until checkGroupOrSingle decides
        // whether the dependent layout is active.
        backToGroup = backToGroupSimple;
        groupSelTxt = groupSelTxtSimple;

        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(v -> onBackPressed());

        cource1 = findViewById(R.id.cource1);
        task_nm = findViewById(R.id.task_name);
        // The teacher-book WebView is created in code and added to cource1 by Set_Task. Set_Task
        // hides it before loading the HTML, and the chrome client makes it visible once loading
        // progress reaches 50, so a half-empty page is not shown.
        web = new WebView(this);
        web.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (progress >= 50) {
                    web.setVisibility(View.VISIBLE);
                }
            }
        });
        // If the permissions are already held, permission is true here and data loads at once.
        // Otherwise callApi runs later from onRequestPermissionsResult, once all three requested
        // permissions are granted.
        allowPermission();

        if (permission) {
            callApi();
        }
        // Read-only mode: no save or submit controls and the mark field cannot be edited.
        if (marking_status) {
            cardSubmit.setVisibility(View.GONE);
            cardSave.setVisibility(View.GONE);
            edtMarks.setEnabled(false);
        }

        // A blank or whitespace-only entry is ignored. Otherwise the text becomes the current
        // practice's obtained mark, and the practice is written back into task 0 of the current
        // topic at pracice_pos. setTotalmarks then refreshes every total and reloads the field
        // from the stored value.
        cardSave.setOnClickListener(view -> {
            String mark = edtMarks.getText().toString();
            if (!mark.trim().isEmpty()) {
                current_practice_data.setMarkObtained(mark);
                topic_dataArrayList.get(task_postion).getTask_dataArrayList().get(0).getPractice_dataArrayList().set(pracice_pos, current_practice_data);
                setTotalmarks();
                Toast.makeText(context, "Saved...", Toast.LENGTH_SHORT).show();
                Utils.hideKeyboard(this);
            }
        });

        cardSubmit.setOnClickListener(view -> openMarksSubmitDialog());

        // Caps input at the practice's maximum mark. With getMark() "10", typing "1" is kept, but
        // the next digit making "12" is over the limit: the field is cleared and shows the hint
        // "00". A value equal to the maximum stays.
        edtMarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!s.toString().isEmpty()) {
                    if (current_practice_data != null) {
                        if (Integer.parseInt(s.toString()) > Integer.parseInt(current_practice_data.getMark())) {
                            edtMarks.getText().clear();
                            edtMarks.setHint("00");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Called from either back button while a roleplay group is open.
        groupBackClickListener = v -> {
            removeAddTaskData();
            clearData();
            checkGroupOrSingle();
        };

    }

    /**
     * Loads data only when a network is available; otherwise the connection error dialog is shown
     * and nothing is requested.
     */
    private void callApi() {
        if (connectionDetector.isNetworkAvailable()) {
            getData();
        } else {
            connectionDetector.error_Dialog();
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside. The network is checked when Yes is
     * pressed, not when the dialog opens, so a connection lost in the meantime shows the error
     * dialog instead of sending.
     */
    private void openMarksSubmitDialog() {
        dialog = new MaterialAlertDialogBuilder(this)
                .setCancelable(false)
                .setTitle("Submit Marks")
                .setMessage("Are you sure you want to submit these marks?")
                .setPositiveButton("Yes", (dialogInterface, value) -> {
                    dialogInterface.dismiss();
                    if (connectionDetector.isNetworkAvailable()) {
                        submitMarks();
                    } else {
                        connectionDetector.error_Dialog();
                    }
                })
                .setNegativeButton("No", (dialog1, which) -> dialog1.dismiss()).create();
        dialog.show();
    }

    /**
     * Called by the practice-letter adapter with the chosen index. The old practice's view must be
     * saved before pracice_pos changes, because removeAddTaskData writes to the slot at the
     * current pracice_pos and groupPos. With groupPos -1 a roleplay group list is showing and
     * there is no single group view to save.
     */
    @Override
    public void position(int pos) {
        Utils.hideKeyboard(this);
        if (current_task_data.getPractice_dataArrayList().size() != 0) {
            if (groupPos != -1) {
                removeAddTaskData();
            }
        }
        backToGroup.setVisibility(View.GONE);
        clearData();
        pracice_pos = pos;
        // A task with no practices hides the marking panel. Otherwise the new practice's title is
        // shown and its view is built or reused.
        if (current_task_data.getPractice_dataArrayList().size() != 0) {
            frmlayout1.setVisibility(View.VISIBLE);
            current_practice_data = current_task_data.getPractice_dataArrayList().get(pracice_pos);
            practiceQtxt.setText(Utils.getHtmlText(current_practice_data.getQuestiontitle()));
            checkGroupOrSingle();

        } else {
            frmlayout1.setVisibility(View.GONE);
        }

    }

    /**
     * Stores the visible group's state in the caches. The practice is removed and later reinserted
     * at pracice_pos, so its place in the task is kept while its raw data for groupPos is replaced
     * with getPractiseRawData(). Before that, a dependency view that was shown is returned to
     * state 1 by removeDependentView.
     */
    private void removeAddTaskData() {
        backToGroup.setVisibility(View.GONE);
        current_task_data.getPractice_dataArrayList().remove(pracice_pos);

        Practice_Data currentPracticeData = getCurrent_practice_data();

        if (currentPracticeData.isIs_dependent()) {
            // For a double dependency the view being shown belonged to the dependency's own
            // parent. Its position comes from the parent id split on "_": parts 2 and 3 are
            // 1-based task and practice numbers. Parts "3" and "2" would give taskPos 2 and
            // practicePos 1.
            if (currentPracticeData.getDependency_type().contains("set_full_view") && currentPracticeData.getDependency_type().contains("double")) {
                String[] dependentPractiseId = dependent_practice_data.getDependent_practise_id().trim().split("_");
                int taskPos = Integer.valueOf(dependentPractiseId[2]) - 1;
                int practicePos = Integer.valueOf(dependentPractiseId[3]) - 1;
                parent_dependent_practice_data = dependent_practice_data.getPractice_raw_dataList().get(groupPos).getPracticeSubData().getDependent_practice_data();
                removeDependentView(taskPos, practicePos, parent_dependent_practice_data);
            } else {
                removeDependentView(dependent_task_pos, dependent_practise_pos, dependent_practice_data);
            }
        }

        currentPracticeData.getPractice_raw_dataList().set(groupPos, getPractiseRawData());

        current_task_data.getPractice_dataArrayList().add(pracice_pos, currentPracticeData);

        // The ViewType for the group takes the container's first child as its view, so what the
        // teacher last saw, including any changes, is what gets cached.
        ViewType view = curRawViewList.get(groupPos);
        curRawViewList.remove(groupPos);
        cur_practise_raw_all_view.remove(groupPos);
        view.setView(checkPractiseContainer().getChildAt(0));

        // dependentFlag 2 or sub-view state 2 stores null, so the next display rebuilds the view
        // instead of reusing it. Any other case keeps the view for reuse.
        if (dependentFlag == 2 || view.getSubViewVisibleGone() == 2) {
            curRawViewList.add(groupPos, null);
        } else {
            curRawViewList.add(groupPos, view);
        }

        // Writes the updated slot lists back for this practice.
        curViewList.set(pracice_pos, curRawViewList);
        cur_practise_raw_all_view.add(groupPos, practice_all_view);
        cur_practise_all_view.set(pracice_pos, cur_practise_raw_all_view);
    }

    /**
     * Acts only on a cached dependency view whose sub-view state is 0 or 2, and sets it to 1. The
     * slot is removed and added back at groupPos, which replaces it in place. Submit controls are
     * restored with View.VISIBLE when the parent's raw question for this group contains "#%" and
     * its type is not multi_color, and also when the dependency type contains
     * set_full_view_remove_zero.
     */
    private void removeDependentView(int taskPos, int pracidePos, Practice_Data parent_dependent_practice_data) {
        if (viewList.get(taskPos).get(pracidePos).get(groupPos) != null) {
            ViewType vTy = viewList.get(taskPos).get(pracidePos).get(groupPos);
            if (vTy.getSubViewVisibleGone() == 0 || vTy.getSubViewVisibleGone() == 2) {
                viewList.get(taskPos).get(pracidePos).remove(groupPos);
                vTy.setSubViewVisibleGone(1);
                if (parent_dependent_practice_data.getPractice_raw_dataList().get(groupPos).getQuestion().contains("#%")) {
                    if (!parent_dependent_practice_data.getQuestiontype().toLowerCase().contains("multi_color")) {
                        vTy.setView(disableEnableSubmit(3, vTy, View.VISIBLE));
                    }
                }
                if (current_practice_data.getDependency_type().contains("set_full_view_remove_zero")) {
                    vTy.setView(disableEnableSubmit(1, vTy, View.VISIBLE));
                }
                viewList.get(taskPos).get(pracidePos).add(groupPos, vTy);
            }
        }
    }

    /**
     * Builds a GET URL with the teacher id from preferences, the student, the level,
     * type=assessment and the session suffix. The response's result array holds topics, each topic
     * holds tasks and each task holds practices. The lists are rebuilt from scratch on each
     * success, and task_postion is reset to 0 so the first topic is shown.
     */
    private void getData() {
        progDialog.ProgressDialogStart();
        task_postion = 0;
        Json postdata = new Json(API.GET_STUDENT_TASK_DATA_ASSESSMENT + "?teacher_id=" + preferences.getStringData("teacher_id")
                + "&student_id=" + student_id + "&level_id=" + level_id + "&type=assessment" + preferences.getSessionGet(), response -> {
            progDialog.ProgressDialogStop();
            Timber.d(response.toString());
            try {
                JSONArray jsonArray;
                if (response.getBoolean("success")) {
                    jsonArray = response.getJSONArray("result");
                    topic_dataArrayList = new ArrayList<>();
                    viewList = new ArrayList<>();
                    praticeAllviewList = new ArrayList<>();
                    // An empty result returns before clearData and settaskData, so nothing is
                    // displayed. The emptied lists remain assigned.
                    if (jsonArray.length() == 0) {
                        return;
                    }
                    for (int ti = 0; ti < jsonArray.length(); ti++) {
                        JSONObject object = jsonArray.getJSONObject(ti);
                        String _id = object.getString("id");
                        String _title = object.getString("title");
                        String total = object.getString("total");
                        String hours = object.getString("hours");
                        task_dataArrayList = new ArrayList<>();
                        JSONArray jsontask;
                        String t_id, t_name, t_cate, t_image, t_desc, total_hours, totalcourse_hours, totalpracticehours;
                        String total_practise_marks, total_obtained_marks, teacherBook;
                        String total_mark, hrs, marks_gained, question, question_2, question_3, correct_answer, user_answer, audio_file;
                        JSONArray jsonArray1;
                        String type, title, answer_id, practice_id;
                        boolean is_complete, practice_complete, is_dependent, is_roleplay, hide_coursebook;
                        String markingmethod, depid, deptype;
                        if (object.has("tasks")) {
                            jsontask = object.getJSONArray("tasks");
                            if (jsontask.length() != 0) {
                                for (int ts = 0; ts < jsontask.length(); ts++) {
                                    object = jsontask.getJSONObject(ts);
                                    t_id = object.getString("id");
                                    t_name = object.getString("name");
                                    t_cate = object.getString("taskcategory");
                                    t_image = object.getString("image");
                                    t_desc = object.getString("description");
                                    total_hours = object.getString("totalhours");
                                    totalcourse_hours = object.getString("totalcoursehours");
                                    totalpracticehours = object.getString("totalpracticehours");
                                    total_practise_marks = object.has("total_practise_marks") ? object.getString("total_practise_marks") : "";
                                    total_obtained_marks = object.has("total_obtained_marks") ? object.getString("total_obtained_marks") : "";
                                    // Only the description of the first teacherbook entry is kept.
                                    // A missing or empty array gives "", which Set_Task still
                                    // loads into the WebView.
                                    teacherBook = object.has("teacherbook") && object.getJSONArray("teacherbook").length() != 0 ? object.getJSONArray("teacherbook").getJSONObject(0).getString("description") : "";
                                    is_complete = object.getBoolean("is_complete");
                                    // New per-task lists, so each task gets its own practices and
                                    // view-slot lists.
                                    practice_dataArrayList = new ArrayList<>();
                                    praciseViewList = new ArrayList<>();
                                    practice_all_views = new ArrayList<>();

                                    if (object.has("practise")) {
                                        jsonArray1 = object.getJSONArray("practise");
                                        if (jsonArray1.length() != 0) {
                                            for (int p = 0; p < jsonArray1.length(); p++) {
                                                // New per-practice lists. One entry is added to each
                                                // list per group, so their indexes match groupPos.
                                                practiceRawDataArrayList = new ArrayList<>();
                                                curRawViewList = new ArrayList<>();
                                                practice_raw_all_views = new ArrayList<>();

                                                object = jsonArray1.getJSONObject(p);
                                                practice_id = object.getString("id");
                                                type = object.getString("type");
                                                title = object.getString("title");
                                                // A practice with no "mark" key counts as worth "0".
                                                // A missing "markingmethod" counts as "manual",
                                                // which lets checkGroupOrSingle enable mark entry.
                                                total_mark = "0";
                                                JSONArray question_array = new JSONArray();
                                                JSONArray question_2_array = new JSONArray();
                                                JSONArray question_3_array = new JSONArray();
                                                JSONArray options_array = new JSONArray();
                                                JSONArray user_answer_array = new JSONArray();
                                                JSONArray correct_answer_array = new JSONArray();
                                                if (object.has("mark")) {
                                                    total_mark = object.getString("mark");
                                                }
                                                hrs = object.getString("hours");
                                                practice_complete = object.has("is_complete") ? object.getBoolean("is_complete") : false;
                                                hide_coursebook = object.has("hide_coursebook") ? object.getBoolean("hide_coursebook") : false;
                                                is_roleplay = object.has("is_roleplay") ? object.getBoolean("is_roleplay") : false;
                                                is_dependent = object.has("is_dependent") ? object.getBoolean("is_dependent") : false;
                                                depid = object.has("dependingpractiseid") ? object.getString("dependingpractiseid") : "";
                                                deptype = object.has("typeofdependingpractice") ? object.getString("typeofdependingpractice") : "";
                                                markingmethod = object.has("markingmethod") ? object.getString("markingmethod") : "manual";
                                                marks_gained = object.has("marks_gained") ? object.getString("marks_gained") : "";

                                                // Blank mark values keep unmarked practices out of
                                                // setTotalmarks sums, which skip an empty mark and
                                                // an empty obtained mark. submitMarks also skips
                                                // them by marking method.
                                                if (markingmethod.equals("no_marking")) {
                                                    total_mark = "";
                                                    marks_gained = "";
                                                }

                                                question = "";
                                                question_2 = "";
                                                question_3 = "";
                                                user_answer = "";
                                                correct_answer = "";
                                                answer_id = "";

                                                // One-element empty defaults mean a missing field
                                                // still gives a piece at index 0 for the roleplay
                                                // positional lookups. question_2_splited becomes
                                                // {""} when question_2 is absent, and
                                                // options_splitted is filled in one of the options
                                                // branches below.
                                                String[] question_splited = {""};
                                                String[] question_2_splited = null;
                                                String[] question_3_splitted = {""};
                                                String[] options_splitted = null;
                                                String[] user_answer_splitted = {""};
                                                String[] correct_answer_splitted = {""};
                                                String question_table = "";
                                                // false when a question_2/question_3 array came with "{}": question and question_2 then swap roles
                                                boolean isMultipleQuestion = true;
                                                boolean isManyQuestion = false;

                                                // A plain-string question is split on "##". An array
                                                // question marks the practice as isManyQuestion. Its
                                                // JSON text is then split with a pattern matching a
                                                // quoted "##" between commas, with "{}" removed
                                                // first when present, or on plain commas for the
                                                // three drag/drop and multiple-image speaking types.
                                                if (object.has("question")) {
                                                    if (!(object.get("question") instanceof JSONArray)) {
                                                        question = object.getString("question");
                                                        if (is_roleplay) {
                                                            question_splited = getSplittedData(question, "##", "##");
                                                        }
                                                    } else {
                                                        question_array = object.getJSONArray("question");
                                                        if (is_roleplay) {
                                                            isManyQuestion = true;
                                                            if (question_array.toString().contains("{}")) {
                                                                question_splited = getSplittedData(question_array.toString().replace("{}", "").trim(), "##", ",\\\"##\\\",");
                                                            } else if (type.equals("speaking_multiple_single_image") || type.equals("drag_drop") || type.equals("drag_drop_speaking_up")) {
                                                                question_splited = getSplittedData(question_array.toString().trim(), ",", ",");
                                                            } else {
                                                                question_splited = getSplittedData(question_array.toString().trim(), "##", ",\\\"##\\\",");
                                                            }
                                                        }
                                                    }
                                                }

                                                // The same handling for question_2. Leaving its
                                                // splitted value at {""} when the key is missing
                                                // gives the group loop a positional source even
                                                // without a second question.
                                                if (object.has("question_2")) {
                                                    if (!(object.get("question_2") instanceof JSONArray)) {
                                                        question_2 = object.getString("question_2");
                                                        if (is_roleplay) {
                                                            question_2_splited = getSplittedData(question_2, "##", "##");
                                                        }
                                                    } else {
                                                        question_2_array = object.getJSONArray("question_2");
                                                        if (is_roleplay) {
                                                            if (question_2_array.toString().contains("{}")) {
                                                                question_2_splited = getSplittedData(question_2_array.toString().replace("{}", "").trim(), "##", ",\\\"##\\\",");
                                                                isMultipleQuestion = false;
                                                            } else {
                                                                question_2_splited = getSplittedData(question_2_array.toString().trim(), "##", ",\\\"##\\\",");
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    question_2_splited = new String[]{""};
                                                }

                                                if (object.has("question_3")) {
                                                    if (!(object.get("question_3") instanceof JSONArray)) {
                                                        question_3 = object.getString("question_3");
                                                        if (is_roleplay) {
                                                            question_3_splitted = getSplittedData(question_3, "##", "##");
                                                        }
                                                    } else {
                                                        question_3_array = object.getJSONArray("question_3");
                                                        if (is_roleplay) {
                                                            if (question_3_array.toString().contains("{}")) {
                                                                question_3_splitted = getSplittedData(question_3_array.toString().replace("{}", "").trim(), "##", ",\\\"##\\\",");
                                                                isMultipleQuestion = false;
                                                            } else {
                                                                question_3_splitted = getSplittedData(question_3_array.toString().trim(), "##", ",\\\"##\\\",");
                                                            }
                                                        }
                                                    }
                                                }

                                                // User and correct answers are split like the
                                                // questions: a string on "##", and an array's JSON
                                                // text on the quoted "##" element pattern. This
                                                // gives one answer piece per group, indexed by the
                                                // group loop below.
                                                if (object.has("user_answer")) {
                                                    if (!(object.get("user_answer") instanceof JSONArray)) {
                                                        user_answer = object.getString("user_answer");

                                                        if (is_roleplay) {
                                                            user_answer_splitted = getSplittedData(user_answer, "##", "##");
                                                        }
                                                    } else {
                                                        user_answer_array = object.getJSONArray("user_answer");
                                                        if (is_roleplay) {
                                                            user_answer_splitted = getSplittedData(user_answer_array.toString(), "##", ",\\\"##\\\",");
                                                        }
                                                    }
                                                }

                                                if (object.has("correct_answer")) {
                                                    if (!(object.get("correct_answer") instanceof JSONArray)) {
                                                        correct_answer = object.getString("correct_answer");
                                                        if (is_roleplay) {
                                                            correct_answer_splitted = getSplittedData(correct_answer, "##", "##");
                                                        }
                                                    } else {
                                                        correct_answer_array = object.getJSONArray("correct_answer");
                                                        if (is_roleplay) {
                                                            correct_answer_splitted = getSplittedData(correct_answer_array.toString(), "##", ",\\\"##\\\",");
                                                        }
                                                    }
                                                }

                                                if (object.has("question_table")) {
                                                    question_table = object.getString("question_table");
                                                }

                                                // A roleplay options array is split where a
                                                // one-element array holding "##" sits between
                                                // commas. With no "options" key, the single entry is
                                                // the text of an empty JSONArray, "[]".
                                                if (object.has("options")) {
                                                    options_array = object.getJSONArray("options");
                                                    if (is_roleplay) {
                                                        options_splitted = getSplittedData(options_array.toString(), "##", ",\\[\\\"##\\\"\\],");
                                                    }
                                                } else {
                                                    options_splitted = new String[]{options_array.toString()};
                                                }

                                                if (object.has("audio_file")) {
                                                    audio_file = object.getString("audio_file");
                                                } else {
                                                    audio_file = "";
                                                }

                                                if (object.has("answer_id")) {
                                                    answer_id = object.getString("answer_id");
                                                }

                                                // Roleplay practices become one raw entry per group.
                                                // split is the per-group second-question source,
                                                // normally question_2's pieces. When a question_2 or
                                                // question_3 array held "{}", question and
                                                // question_2 swap roles as the existing flag
                                                // describes.
                                                if (is_roleplay) {

                                                    String[] split = question_2_splited;
                                                    if (!isMultipleQuestion) {
                                                        split = question_splited;
                                                        question_splited = question_2_splited;
                                                    }
                                                    // Group names come from the first question piece,
                                                    // split on "@@". For array questions the leading "["
                                                    // and "]" of the JSON text are removed first, so
                                                    // they do not stick to the first and last names.
                                                    if (isManyQuestion) {
                                                        groupNames = new ArrayList<>(Arrays.asList(getSplittedData(Objects.requireNonNull(Objects.requireNonNull(question_splited[0]).replace("[", "").trim()).replace("]", "").trim(), "@@", "@@")));
                                                    } else {
                                                        groupNames = new ArrayList<>(Arrays.asList(getSplittedData(Objects.requireNonNull(question_splited)[0], "@@", "@@")));
                                                    }

                                                    // Each group index i takes the i-th piece of every
                                                    // split source. A null placeholder goes into both
                                                    // slot lists per group, so the cache has exactly one
                                                    // view slot per group.
                                                    if (groupNames.size() != 0) {
                                                        for (int i = 0; i < groupNames.size(); i++) {
                                                            Practice_Raw_Data practiceRawData;
                                                            if (isManyQuestion) {
                                                                // With array questions, exactly two pieces means
                                                                // every group shares the second piece, prefixed with
                                                                // "[" to parse as a JSON array. Otherwise group i
                                                                // takes piece i + 1, because piece 0 held the group
                                                                // names.
                                                                if (Objects.requireNonNull(question_splited).length == 2) {
                                                                    practiceRawData = new Practice_Raw_Data(question, question_table, question_2, question_3,
                                                                            new JSONArray("[" + question_splited[1]), getPositionalDataJSON(i, split), getPositionalDataJSON(i, question_3_splitted), getPositionalDataJSON(i, options_splitted), new JSONArray(),
                                                                            getPositionalData(i, user_answer_splitted, 0), getPositionalData(i, correct_answer_splitted, 0),
                                                                            getPositionalDataJSON(i, user_answer_splitted), getPositionalDataJSON(i, correct_answer_splitted),
                                                                            new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audio_file));
                                                                } else {
                                                                    practiceRawData = new Practice_Raw_Data(question, question_table, question_2, question_3,
                                                                            getPositionalDataJSON(i + 1, question_splited), getPositionalDataJSON(i, split), getPositionalDataJSON(i, question_3_splitted), getPositionalDataJSON(i, options_splitted), new JSONArray(),
                                                                            getPositionalData(i, user_answer_splitted, 0), getPositionalData(i, correct_answer_splitted, 0),
                                                                            getPositionalDataJSON(i, user_answer_splitted), getPositionalDataJSON(i, correct_answer_splitted),
                                                                            new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audio_file));
                                                                }
                                                            } else {
                                                                // With string questions, one piece uses the group's
                                                                // own name as its question, two pieces share piece
                                                                // 1, and more pieces give group i piece i + 1. For
                                                                // three groups and four pieces, group 0 gets piece 1
                                                                // and group 2 gets piece 3.
                                                                switch (Objects.requireNonNull(question_splited).length){
                                                                    case 1:
                                                                        practiceRawData = new Practice_Raw_Data(groupNames.get(i), question_table, getPositionalData(i, split,0), getPositionalData(i, question_3_splitted,0), question_array, question_2_array, question_3_array, getPositionalDataJSON(i, options_splitted), new JSONArray(),
                                                                                getPositionalData(i, user_answer_splitted,0), getPositionalData(i, correct_answer_splitted,0),
                                                                                getPositionalDataJSON(i, user_answer_splitted), getPositionalDataJSON(i, correct_answer_splitted),
                                                                                new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(),audio_file));
                                                                        break;
                                                                    case 2:
                                                                        practiceRawData = new Practice_Raw_Data(question_splited[1], question_table, getPositionalData(i, split,0), getPositionalData(i, question_3_splitted,0), question_array, question_2_array, question_3_array, getPositionalDataJSON(i, options_splitted), new JSONArray(),
                                                                                getPositionalData(i, user_answer_splitted,0), getPositionalData(i, correct_answer_splitted,0),
                                                                                getPositionalDataJSON(i, user_answer_splitted), getPositionalDataJSON(i, correct_answer_splitted),
                                                                                new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(),audio_file));
                                                                        break;
                                                                    default:
                                                                        practiceRawData = new Practice_Raw_Data(getPositionalData(i + 1, question_splited,1), question_table, getPositionalData(i, split,0), getPositionalData(i, question_3_splitted,0), question_array, question_2_array, question_3_array, getPositionalDataJSON(i, options_splitted), new JSONArray(),
                                                                                getPositionalData(i, user_answer_splitted,0), getPositionalData(i, correct_answer_splitted,0),
                                                                                getPositionalDataJSON(i, user_answer_splitted), getPositionalDataJSON(i, correct_answer_splitted),
                                                                                new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(),audio_file));
                                                                        break;
                                                                }

                                                            }
                                                            practiceRawDataArrayList.add(practiceRawData);
                                                            curRawViewList.add(null);
                                                            practice_raw_all_views.add(null);
                                                        }
                                                    }
                                                    practice_dataArrayList.add(new Practice_Data(practice_id, type, title, total_mark, hrs,
                                                            answer_id, marks_gained, practice_complete, false, hide_coursebook, is_roleplay, practiceRawDataArrayList, groupNames,
                                                            is_dependent, depid, deptype, markingmethod, ""));
                                                } else {
                                                    // Non-roleplay practices keep every field as
                                                    // received, in a single raw entry with a single null
                                                    // view slot. That is why checkGroupOrSingle always
                                                    // uses groupPos 0 for them.
                                                    Practice_Raw_Data practiceRawData = new Practice_Raw_Data(question, question_table, question_2, question_3, question_array, question_2_array, question_3_array,
                                                            options_array, new JSONArray(), user_answer, correct_answer, user_answer_array, correct_answer_array,
                                                            new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(),audio_file));

                                                    practiceRawDataArrayList.add(practiceRawData);
                                                    curRawViewList.add(null);
                                                    practice_raw_all_views.add(null);
                                                    practice_dataArrayList.add(new Practice_Data(practice_id, type, title, total_mark, hrs, answer_id, marks_gained, practice_complete, false, hide_coursebook,
                                                            is_roleplay, practiceRawDataArrayList, groupNames, is_dependent, depid, deptype, markingmethod, ""));
                                                }
                                                praciseViewList.add(curRawViewList);
                                                practice_all_views.add(practice_raw_all_views);
                                            }
                                        }
                                    }
                                    // Adds the task's slot lists at the same time the task itself
                                    // is added, so viewList and praticeAllviewList stay in step
                                    // with the tasks.
                                    viewList.add(praciseViewList);
                                    praticeAllviewList.add(practice_all_views);
                                    task_dataArrayList.add(new Task_Data(t_id, t_desc, t_name, total_hours, totalcourse_hours, t_cate, totalpracticehours, t_image, teacherBook,
                                            total_practise_marks, total_obtained_marks, practice_dataArrayList, 0, is_complete,0));
                                }
                            }
                        }
                        topic_dataArrayList.add(new Topic_Data(_id, _title, total, hours, "", task_dataArrayList));
                    }
                } else {
                    // An error message is either plain text or a JSON object mapping a key to an
                    // array of strings. For an object, the first string of the first key's array
                    // is shown.
                    if (response.getString("message").startsWith("{")) {
                        JSONObject object = response.getJSONObject("message");
                        JSONArray jsonArray1 = object.getJSONArray(object.keys().next());
                        String message = jsonArray1.getString(0);
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // Runs only after the whole response parsed. A JSON exception anywhere above goes
                // to the catch, and the screen stays empty.
                clearData();
                settaskData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(postdata);
    }

    /**
     * Shows the task at task_postion, then lists the topics horizontally. The adapter reports taps
     * through click_position.
     */
    private void settaskData() {
        Set_Task(task_postion);
        task_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        task_recycler.setAdapter(new Assessment_task_adapter(this, topic_dataArrayList));
    }

    /**
     * Recomputes every total from scratch over task 0 of each topic. A practice's maximum counts
     * only when the task's total practice mark is neither "" nor "null" and the practice mark is
     * not "". An obtained mark counts unless it is "" or "null". Practices worth 5 and 10 with
     * obtained "3" and "" give a task total of 15 and a student task total of 3.
     */
    private void setTotalmarks() {
        studentTotalGainedMarks = 0;
        TotalAssMarks = 0;
        if (topic_dataArrayList.size() != 0) {
            for (int t = 0; t < topic_dataArrayList.size(); t++) {
                Topic_Data tempTaskData = topic_dataArrayList.get(t);
                if (tempTaskData.getTask_dataArrayList().size() != 0) {
                    Task_Data task_data = tempTaskData.getTask_dataArrayList().get(0);
                    int tempTotalPracticeMarks = 0;
                    int tempStudentGainedMarks = 0;
                    if (task_data.getPractice_dataArrayList().size() != 0) {
                        for (int p = 0; p < task_data.getPractice_dataArrayList().size(); p++) {
                            Practice_Data practice_data = task_data.getPractice_dataArrayList().get(p);
                            if (!task_data.getTotalPracticeMark().equals("") && !task_data.getTotalPracticeMark().equals("null") && !practice_data.getMark().equals("")) {
                                TotalAssMarks = TotalAssMarks + Integer.valueOf(practice_data.getMark());
                                tempTotalPracticeMarks = tempTotalPracticeMarks + Integer.valueOf(practice_data.getMark());
                            }
                            if (!practice_data.getMarkObtained().equals("") && !practice_data.getMarkObtained().equals("null")) {
                                studentTotalGainedMarks = studentTotalGainedMarks + Integer.valueOf(practice_data.getMarkObtained());
                                tempStudentGainedMarks = tempStudentGainedMarks + Integer.valueOf(practice_data.getMarkObtained());
                            }
                            // Also refreshes the current practice's maximum and mark field, which
                            // is how saving or switching practice shows the stored mark or the
                            // "00" hint.
                            if (pracice_pos == p && task_postion == t) {
                                practiceTotalMark.setText(practice_data.getMark());

                                if (practice_data.getMarkObtained().equals("") || practice_data.getMarkObtained().equals("null")) {
                                    edtMarks.setText("");
                                    edtMarks.setHint("00");
                                } else {
                                    edtMarks.setText(practice_data.getMarkObtained());
                                }
                            }
                        }
                    }
                    if (task_postion == t) {
                        taskTotalMark.setText(String.valueOf(tempTotalPracticeMarks));
                        student_task_total_mark.setText(String.valueOf(tempStudentGainedMarks));
                    }
                }
            }
        }
        totalMark.setText(String.valueOf(TotalAssMarks));
        student_total_mark.setText(String.valueOf(studentTotalGainedMarks));
    }


    /**
     * Shows task i at the practice position it had when last left, saved by click_position through
     * setPractise_pos. groupPos resets to 0, and the cur* caches now refer to this task's slots in
     * viewList and praticeAllviewList.
     */
    private void Set_Task(int i) {
        backToGroup.setVisibility(View.GONE);
        groupPos = 0;
        current_task_data = topic_dataArrayList.get(i).getTask_dataArrayList().get(0);
        curViewList = viewList.get(i);
        cur_practise_all_view = praticeAllviewList.get(i);
        pracice_pos = current_task_data.getPractise_pos();
        current_practice_data = null;
        practice_lst = new ArrayList<>();
        if (current_task_data.getPractice_dataArrayList().size() != 0) {
            // Builds one letter per practice for the tab strip. The adapter is given pracice_pos
            // so the restored practice shows as selected.
            for (int p = 0; p <= current_task_data.getPractice_dataArrayList().size() - 1; p++) {
                practice_lst.add(abc.get(p));
            }
            current_practice_data = current_task_data.getPractice_dataArrayList().get(pracice_pos);
            practiceQtxt.setText(Utils.getHtmlText(current_practice_data.getQuestiontitle()));
            practiceTotalMark.setText(current_practice_data.getMark());
            task_nm.setText(topic_dataArrayList.get(i).getTask_dataArrayList().get(0).getTtitle());
            // The WebView is hidden before new HTML loads and shown again by its chrome client at
            // 50 percent progress. It is re-added to cource1 each time.
            web.setVisibility(View.GONE);
            web.loadData(current_task_data.getTeacherBook(), "text/html", null);
            cource1.removeAllViews();
            cource1.addView(web);
            checkGroupOrSingle();
            frmlayout1.setVisibility(View.VISIBLE);
        } else {
            frmlayout1.setVisibility(View.GONE);
        }
        abcd_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        abcd_recycler.setAdapter(new Practice_number_adapter(this, practice_lst, pracice_pos, new ArrayList<>()));
    }

    /**
     * Draws the current practice. setTotalmarks first refreshes totals and the mark field. Unless
     * the screen is read-only, only "manual" practices can be marked. The dependency layout is
     * then chosen, and the practice view is reused from the cache or built.
     */
    private void checkGroupOrSingle() {
        setTotalmarks();
        if (!marking_status) {
            if (current_practice_data.getMarkingmethod().equals("manual")) {
                cardSave.setVisibility(View.VISIBLE);
                edtMarks.setEnabled(true);
            } else {
                cardSave.setVisibility(View.GONE);
                edtMarks.setEnabled(false);
            }
        }
        groupPos = 0;
        groupQtype = current_practice_data.getQuestiontype().toLowerCase();

        vsdparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Called from the UI thread, runOnUiThread runs the block at once, so the layout is
        // rebuilt before this method returns. Both dependency wrappers are dropped and
        // dependentFlag reset to -1, so the simple layout is the starting point.
        runOnUiThread(() -> {
            if (depView != null) {
                depView.removeAllViewsInLayout();
                depView = null;
            }
            if (groupDepview != null) {
                groupDepview.removeAllViewsInLayout();
                groupDepview = null;
            }
            dependentFlag = -1;

            simpleLay.setVisibility(View.VISIBLE);
            dependentLay.setVisibility(View.GONE);
            assessmentPractise_containerSimple.removeAllViewsInLayout();
            dependent_practise_container.removeAllViewsInLayout();
            dependent_practise_container.requestLayout();
            dependent_practise_container.setVisibility(View.VISIBLE);
            practise_container_dependent.removeAllViewsInLayout();

            container = assessmentPractise_containerSimple;
            backToGroup = backToGroupSimple;
            groupSelTxt = groupSelTxtSimple;
            // getDependency reads the practice's dependency id. The next lines use
            // dependent_task_pos and dependent_practise_pos to find the practice this one depends
            // on, reusing current_task_data when it is in the same task.
            if (current_practice_data.isIs_dependent()) {
                getDependency(current_practice_data.getDependent_practise_id());

                if (dependent_task_pos == task_postion) {
                    dependent_task_data = current_task_data;
                } else {
                    dependent_task_data = topic_dataArrayList.get(dependent_task_pos).getTask_dataArrayList().get(0);
                }

                dependent_practice_data = dependent_task_data.getPractice_dataArrayList().get(dependent_practise_pos);

                // Only dependency types accepted by checkDependency switch to the dependent
                // layout, where the dependency view sits above the practice and its own back
                // button and label are used.
                if (checkDependency(current_practice_data.getDependency_type())) {
                    simpleLay.setVisibility(View.GONE);
                    dependentLay.setVisibility(View.VISIBLE);
                    nestedscrollview.fullScroll(View.FOCUS_UP);
                    backToGroup = backToGroupDependent;
                    groupSelTxt = groupSelTxtDependent;

                    // With "double" the view to show is the dependency's own parent. It comes from
                    // the dependency's raw data for the group, or from
                    // getpreviewparentofparentdata when that is null. The parent's position is
                    // parsed from the id's parts 2 and 3, both 1-based.
                    if (current_practice_data.getDependency_type().contains("double")) {
                        String[] dependentPractiseId = dependent_practice_data.getDependent_practise_id().trim().split("_");
                        int taskPos = Integer.valueOf(dependentPractiseId[2]) - 1;
                        int practicePos = Integer.valueOf(dependentPractiseId[3]) - 1;
                        parent_dependent_practice_data = dependent_practice_data.getPractice_raw_dataList().get(groupPos).getPracticeSubData().getDependent_practice_data();
                        if (parent_dependent_practice_data == null) {
                            parent_dependent_practice_data = getpreviewparentofparentdata(dependent_practice_data);
                        }
                        setDepView(taskPos, practicePos, parent_dependent_practice_data);
                    } else {
                        setDepView(dependent_task_pos, dependent_practise_pos, dependent_practice_data);
                    }


                    // speaking_multiple_up practices hide the dependency container. Other types
                    // add depView if setDepView created one. set_full_view_hide_show starts
                    // hidden, with the toggle card shown.
                    if (groupQtype.equals("speaking_multiple_up")) {
                        dependent_practise_container.setVisibility(View.GONE);
                    } else {
                        if (depView != null) {
                            dependent_practise_container.addView(depView);
                            if (current_practice_data.getDependency_type().equals("set_full_view_hide_show")) {
                                hideShowDependency(1);
                                hideshowDependency.setVisibility(View.VISIBLE);
                            }
                        }
                    }


                    container = practise_container_dependent;

                }
            }
            // Attached each time because backToGroup may have switched between the simple and
            // dependent buttons above.
            backToGroup.setOnClickListener(groupBackClickListener);
            container.removeAllViews();
            curRawViewList = curViewList.get(pracice_pos);
            cur_practise_raw_all_view = cur_practise_all_view.get(pracice_pos);
            // groupPos -1 marks that the group list is showing. In that state position and
            // click_position skip removeAddTaskData. Tapping a group calls loadGroupItemView with
            // that group's index.
            if (current_practice_data.isIs_roleplay()) {
                groupPos = -1;
                ViewType view = getGroupView(current_practice_data.getGroupArray(), current_practice_data.getPractice_raw_dataList(),
                        "checking", depView, (position, questionTypeTemp, depFlag) -> loadGroupItemView(position, groupQtype));

                container.addView(view.getView());
            } else {
                groupPos = 0;
                backToGroup.setVisibility(View.GONE);
                current_practise_raw_data = current_practice_data.getPractice_raw_dataList().get(groupPos);
                // The cached view is reused only when the type is not speaking_multiple_up or
                // clock and the slot is filled. The practice must also be not dependent, or have
                // dependentFlag other than -1 and 2, or have a dependency type containing
                // parentextra and not withdep. A reused view is re-bound to the current practice,
                // raw and task data.
                if (!groupQtype.equals("speaking_multiple_up") && !groupQtype.contains("clock") && curRawViewList.get(groupPos) != null &&
                        (!current_practice_data.isIs_dependent() || dependentFlag != -1 && dependentFlag != 2 ||
                                !current_practice_data.getDependency_type().contains("withdep") && current_practice_data.getDependency_type().contains("parentextra"))) {
                    container.addView(curRawViewList.get(groupPos).getView());
                    practice_all_view = cur_practise_raw_all_view.get(groupPos);
                    practice_all_view.setCureentPracticeData(current_practice_data);
                    practice_all_view.setCureentPracticeRawData(current_practise_raw_data);
                    practice_all_view.setCureentTaskData(current_task_data);
                } else {
                    // Otherwise the slot is rebuilt. getView returns the ViewType, and the next
                    // line stores practice_all_view as this slot's builder.
                    curRawViewList.remove(groupPos);
                    cur_practise_raw_all_view.remove(groupPos);
                    curRawViewList.add(groupPos, getView("checking", 0,
                            current_practice_data, current_practise_raw_data, current_task_data, depView, dependentFlag, dependent_practice_data,
                            groupQtype, (position, quesionType, depFlag) -> {

                            }, "Assessment"));
                    cur_practise_raw_all_view.add(groupPos, practice_all_view);
                    container.addView(curRawViewList.get(groupPos).getView());
                }
            }
        });
    }

    /**
     * Opens one group of a roleplay practice. When the dependency is also roleplay and
     * dependentFlag is 1, the dependency's view for the same group index is shown above the group.
     * The group's own view is then always rebuilt and cached, unlike the single-view path in
     * checkGroupOrSingle.
     */
    private void loadGroupItemView(int groupPos, String groupQtype) {
        backToGroup.setVisibility(View.VISIBLE);
        if (dependentFlag == 1 && dependent_practice_data.isIs_roleplay()) {

            dependent_practise_container.removeAllViewsInLayout();
            dependent_practise_container.requestLayout();
            groupdpvtype = viewList.get(dependent_task_pos).get(dependent_practise_pos).get(groupPos);
            // The dependency group view is rebuilt when its slot is empty or the cached view has
            // no children. The new view and builder are stored in the dependency's slots.
            if (groupdpvtype == null || ((ViewGroup)groupdpvtype.getView()).getChildCount()==0) {
                groupdpvtype = getView("checking", groupPos, dependent_practice_data,
                        dependent_practice_data.getPractice_raw_dataList().get(groupPos),
                        dependent_task_data, depView, dependentFlag, dependent_practice_data,
                        dependent_practice_data.getQuestiontype().toLowerCase(), (position, questionTypeTemp, depFlag) -> {

                        }, "");
                praticeAllviewList.get(dependent_task_pos).get(dependent_practise_pos).set(groupPos, practice_all_view);
                viewList.get(dependent_task_pos).get(dependent_practise_pos).set(groupPos, groupdpvtype);
            }
            // State 0 marks the dependency view as on screen. removeDependentView later looks for
            // this state to restore it to 1.
            groupdpvtype.setSubViewVisibleGone(0);

            if (current_practice_data.getDependency_type().contains("set_full_view_remove_zero")) {
                groupdpvtype.setView(disableEnableSubmit(1, groupdpvtype, View.GONE));
            }
            groupDepview = new RelativeLayout(this);
            groupDepview.addView(groupdpvtype.getView(), vsdparams);
            // Except for draw types, the view is re-added after 100 ms together with a clickable
            // overlay sized to its measured width and height. The overlay takes touches, so the
            // dependency view can be seen but not changed. The identity check skips the callback
            // if groupDepview has since been replaced or cleared.
            if (!dependent_practice_data.getQuestiontype().toLowerCase().trim().contains("draw")) {
                RelativeLayout shownGroupDepview = groupDepview;
                new Handler().postDelayed(() -> {
                    if (groupDepview != shownGroupDepview) {
                        return;
                    }
                    groupDepview.removeAllViews();
                    View view = groupdpvtype.getView();
                    groupDepview.addView(view, vsdparams);

                    RelativeLayout mTouchOverlayView = new RelativeLayout(this);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight());
                    mTouchOverlayView.setClickable(true);
                    mTouchOverlayView.setLayoutParams(lp);

                    groupDepview.addView(mTouchOverlayView);
                }, 100);
            }
            if (groupDepview != null) {
                dependent_practise_container.addView(groupDepview);
                if (current_practice_data.getDependency_type().equals("set_full_view_hide_show")) {
                    hideShowDependency(1);
                    hideshowDependency.setVisibility(View.VISIBLE);
                }
            }
            // These three dependency types reset dependentFlag to -1 after the dependency is
            // shown, so the group view built below gets -1 instead of 1.
            if (current_practice_data.getDependency_type().equals("set_full_view_get_ans") ||
                    current_practice_data.getDependency_type().equals("set_full_view_gen_que_double") ||
                    current_practice_data.getDependency_type().equals("set_full_view_remove_zero_parentextra_get_questions_and_answers")) {
                dependentFlag = -1;
            }
        }

        container.removeAllViews();
        // Double quotes are removed from the group name before it is used as the label.
        String gName = current_practice_data.getGroupArray().get(groupPos);
        if (gName.contains("\"")) {
            gName = gName.replaceAll("\"", "");
        }
        groupSelTxt.setText(gName);
        // The parameter hides the field, so the field is set explicitly. From here on groupPos is
        // no longer -1, and the next navigation will save this group's view.
        this.groupPos = groupPos;
        current_practise_raw_data = current_practice_data.getPractice_raw_dataList().get(groupPos);
        container.removeAllViews();
        curRawViewList.remove(this.groupPos);
        cur_practise_raw_all_view.remove(this.groupPos);
        curRawViewList.add(this.groupPos, getView("checking", groupPos,
                current_practice_data, current_practise_raw_data, current_task_data, depView, dependentFlag, dependent_practice_data, groupQtype.toLowerCase(), (position, quesionType, depFlag) -> {

                }, ""));
        cur_practise_raw_all_view.add(this.groupPos, practice_all_view);
        cur_practise_all_view.set(pracice_pos, cur_practise_raw_all_view);
        container.addView(curRawViewList.get(this.groupPos).getView());
    }

    /**
     * Status 0 shows the dependency container with a teal "Hide View" card. Any other value hides
     * it with a black "Show View" card. hideShowC is set to the other status, so the next tap
     * reverses this one.
     */
    private void hideShowDependency(int status) {
        if (status == 0) {
            dependent_practise_container.setVisibility(View.VISIBLE);
            hideShowC = 1;
            hideshowdepTxt.setText("Hide View");
            hideshowDependency.setCardBackgroundColor(getResources().getColor(R.color.teal_500));
        } else {
            dependent_practise_container.setVisibility(View.GONE);
            hideShowC = 0;
            hideshowdepTxt.setText("Show View");
            hideshowDependency.setCardBackgroundColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * For a non-roleplay parent, a cached view at groupPos is shown in a new depView with
     * dependentFlag 1 and state 0. An empty slot is handed to getOView, which builds it and calls
     * back here. A roleplay parent only sets dependentFlag to 1, and its group view is added later
     * in loadGroupItemView.
     */
    private void setDepView(int taskPos, int pracidePos, Practice_Data parent_dependent_practice_data) {
        if (!parent_dependent_practice_data.isIs_roleplay()) {
            ViewType vTy = viewList.get(taskPos).get(pracidePos).get(groupPos);
            if (vTy != null) {
                dependentFlag = 1;
                viewList.get(taskPos).get(pracidePos).remove(groupPos);
                vTy.setSubViewVisibleGone(0);

                // For set_full_view_remove_zero types the view goes through disableEnableSubmit
                // with View.GONE. removeDependentView reverses this with View.VISIBLE when the
                // practice is left.
                if (current_practice_data.getDependency_type().contains("set_full_view_remove_zero")) {
                    vTy.setView(disableEnableSubmit(1, vTy, View.GONE));
                }

                viewList.get(taskPos).get(pracidePos).add(groupPos, vTy);
                depView = new RelativeLayout(this);
                depView.addView(vTy.getView(), vsdparams);

                // Same delayed touch overlay as in loadGroupItemView: after 100 ms the view is
                // re-added with a clickable layer of its measured size, for any type not
                // containing "draw". The identity check skips the callback once depView has been
                // replaced.
                if (!parent_dependent_practice_data.getQuestiontype().toLowerCase().trim().contains("draw")) {
                    RelativeLayout shownDepView = depView;
                    new Handler().postDelayed(() -> {
                        if (depView != shownDepView) {
                            return;
                        }
                        System.out.println(viewList.size());
                        depView.removeAllViews();
                        View view = vTy.getView();
                        depView.addView(view, vsdparams);

                        RelativeLayout mTouchOverlayView = new RelativeLayout(this);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight());
                        mTouchOverlayView.setClickable(true);
                        mTouchOverlayView.setLayoutParams(lp);

                        depView.addView(mTouchOverlayView);

                    }, 100);
                }
                if (current_practice_data.getDependency_type().equals("set_full_view_get_ans") ||
                        current_practice_data.getDependency_type().equals("set_full_view_gen_que_double") ||
                        current_practice_data.getDependency_type().equals("set_full_view_remove_zero_parentextra_get_questions_and_answers")) {
                    dependentFlag = -1;
                }
            } else {
                getOView(dependent_task_data, parent_dependent_practice_data, taskPos, pracidePos);
            }
        } else {
            dependentFlag = 1;
        }
    }

    /**
     * Fills the empty dependency slot at taskPos, practicePos and groupPos. It first works out
     * dependentFlag for the parent from the parent's own dependency, whose position is parsed from
     * its id parts 2 and 3. Because the call below re-enters setDepView, the slot has to be filled
     * by then, or setDepView comes back here.
     */
    private void getOView(Task_Data dependent_task_data, Practice_Data parent_dependent_practice_data, int taskPos, int practicePos) {
        runOnUiThread(() -> {
            dependentFlag = -1;
            int t_pos = 0;
            int p_pos = 0;
            if (parent_dependent_practice_data.isIs_dependent()) {
                String[] dependentPractiseId = parent_dependent_practice_data.getDependent_practise_id().trim().split("_");
                t_pos = Integer.valueOf(dependentPractiseId[2]) - 1;
                p_pos = Integer.valueOf(dependentPractiseId[3]) - 1;
                // A parent whose dependency type passes checkDependency gets flag 1. For
                // set_full_view_get_ans the flag falls back to -1 when the grandparent's slot is
                // already filled.
                if (checkDependency(parent_dependent_practice_data.getDependency_type())) {
                    dependentFlag = 1;
                    if (!(viewList.get(t_pos) == null)) {
                        if (!((viewList.get(t_pos).get(p_pos).get(groupPos) == null)) && parent_dependent_practice_data.getDependency_type().equals("set_full_view_get_ans")) {
                            dependentFlag = -1;
                        }
                    }
                }
            }
            Practice_Data pDepData = parent_dependent_practice_data;
            if (topic_dataArrayList.get(t_pos).getTask_dataArrayList().get(0) != null) {
                if (topic_dataArrayList.get(t_pos).getTask_dataArrayList().get(0).getPractice_dataArrayList().size() != 0) {
                    if (topic_dataArrayList.get(t_pos).getTask_dataArrayList().get(0).getPractice_dataArrayList().get(p_pos) != null) {
                        pDepData = topic_dataArrayList.get(t_pos).getTask_dataArrayList().get(0).getPractice_dataArrayList().get(p_pos);
                    }
                }
            }

            if (parent_dependent_practice_data.isIs_roleplay()) {
                viewList.get(taskPos).get(practicePos).add(groupPos,
                        getView("checking", groupPos, parent_dependent_practice_data,
                                parent_dependent_practice_data.getPractice_raw_dataList().get(groupPos),
                                dependent_task_data, null, dependentFlag, pDepData, parent_dependent_practice_data.getQuestiontype().toLowerCase(), (position, questionTypeTemp, depFlag) -> {

                                }, ""));
                praticeAllviewList.get(taskPos).get(practicePos).set(groupPos, practice_all_view);
            } else {
                // The non-roleplay slot is rebuilt under the same conditions that make
                // checkGroupOrSingle rebuild instead of reuse: speaking_multiple_up or clock
                // types, an empty slot, or a dependent parent with flag -1 or 2 whose type
                // contains withdep or lacks parentextra.
                if (parent_dependent_practice_data.getQuestiontype().equals("speaking_multiple_up") || parent_dependent_practice_data.getQuestiontype().contains("clock") ||
                        viewList.get(taskPos).get(practicePos).get(groupPos) == null || (parent_dependent_practice_data.isIs_dependent() && (dependentFlag == -1 || dependentFlag == 2)
                        && (parent_dependent_practice_data.getDependency_type().contains("withdep") || !parent_dependent_practice_data.getDependency_type().contains("parentextra")))) {
                    if (parent_dependent_practice_data.isIs_dependent() && pDepData == null) {
                        return;
                    }
                    viewList.get(taskPos).get(practicePos).set(groupPos,
                            getView("checking", 0, parent_dependent_practice_data,
                                    parent_dependent_practice_data.getPractice_raw_dataList().get(0),
                                    dependent_task_data, null, dependentFlag, pDepData, parent_dependent_practice_data.getQuestiontype().toLowerCase(), (position, questionTypeTemp, depFlag) -> {

                                    }, ""));
                    praticeAllviewList.get(taskPos).get(practicePos).set(groupPos, practice_all_view);
                }
            }
        });
        // On the UI thread the block above has already run, so this call finds the slot filled and
        // takes setDepView's cached-view branch.
        setDepView(taskPos, practicePos, parent_dependent_practice_data);
    }

    /**
     * Collects answer_id and marks_gained for every practice except no_marking ones. A markable
     * practice whose obtained mark is "" or "null" stops the whole submit with a toast before any
     * request is sent. On success the remark status is updated when isFromRemark is set, then the
     * assessment result is added.
     */
    private void submitMarks() {
        JSONArray jsonArray = new JSONArray();
        if (topic_dataArrayList.size() != 0) {
            for (int t = 0; t < topic_dataArrayList.size(); t++) {
                Topic_Data tempTaskData = topic_dataArrayList.get(t);
                if (tempTaskData.getTask_dataArrayList().size() != 0) {
                    Task_Data task_data = tempTaskData.getTask_dataArrayList().get(0);
                    if (task_data.getPractice_dataArrayList().size() != 0) {
                        for (int p = 0; p < task_data.getPractice_dataArrayList().size(); p++) {
                            Practice_Data practice_data = task_data.getPractice_dataArrayList().get(p);
                            if (!practice_data.getMarkingmethod().equals("no_marking")) {
                                if (!practice_data.getMarkObtained().equals("") && !practice_data.getMarkObtained().equals("null")) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.accumulate("answer_id", practice_data.getAnswerId());
                                        jsonObject.accumulate("marks_gained", practice_data.getMarkObtained());
                                        jsonArray.put(jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(this, "Please give marks to remaining practice..", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Request body: student, teacher from preferences, the answers array, and type
        // "assessment", wrapped by getSessionPost before posting.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("student_id", student_id);
            jsonObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
            jsonObject.accumulate("answers", jsonArray);
            jsonObject.accumulate("type", "assessment");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progDialog.ProgressDialogStart();
        Json json = new Json(API.SUBMIT_MARK, preferences.getSessionPost(jsonObject), response -> {
            progDialog.ProgressDialogStop();
            Timber.d(response.toString());
            try {
                if (response.getBoolean("success")) {
                    // updateRemarkStatus sends its own request and does not wait for it, so
                    // addAssessmentResult runs whatever that request returns.
                    if (isFromRemark) {
                        updateRemarkStatus();
                    }
                    addAssessmentResult();
                } else {
                    if (response.getString("message").startsWith("{")) {
                        JSONObject object = response.getJSONObject("message");
                        JSONArray jsonArray1 = object.getJSONArray(object.keys().next());
                        String message = jsonArray1.getString(0);
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * Shown only after addAssessmentResult succeeds. It cannot be cancelled, and Done returns
     * RESULT_OK with the launching Intent, so the caller gets back the same extras it sent.
     */
    private void openSubmitDialog() {

        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.success_dialog);

        CardView done = dialog.findViewById(R.id.done);

        done.setOnClickListener(view -> {
            dialog.dismiss();
            setResult(Activity.RESULT_OK, assessment_object_intent);
            finish();
        });
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

    }

    /**
     * Request 100 needs its first three results granted.
     * A denial that may still be asked for asks again, so data loads only after all three are
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults.length >= 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                permission = true;
                callApi();
            } else if (grantResults.length > 0 && canAskAgain(permissions, grantResults)) {
                allowPermission();
            }
        }
    }

    /**
     * Called by the task adapter with the chosen topic index. The current group's view is saved,
     * then the current task, its practice position and its view slots are written back at
     * task_postion with remove and add pairs, so they are there when the task is shown again.
     * Exceptions are printed, which leaves the screen on the old task.
     */
    @Override
    public void click_position(int i) {
        Utils.hideKeyboard(this);
        try {
            if (current_task_data.getPractice_dataArrayList().size() != 0) {
                if (groupPos != -1) {
                    removeAddTaskData();
                }
            }
            current_task_data.setPractise_pos(pracice_pos);
            topic_dataArrayList.get(task_postion).getTask_dataArrayList().remove(0);
            topic_dataArrayList.get(task_postion).getTask_dataArrayList().add(0, current_task_data);
            viewList.remove(task_postion);
            viewList.add(task_postion, curViewList);
            praticeAllviewList.remove(task_postion);
            praticeAllviewList.add(task_postion, cur_practise_all_view);
            task_postion = i;
            clearData();
            Set_Task(task_postion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the same choice as checkGroupOrSingle, so removeAddTaskData reads the first child from
     * the container the practice view was actually added to.
     */
    private ViewGroup checkPractiseContainer() {
        if (current_practice_data.isIs_dependent() && checkDependency(current_practice_data.getDependency_type())) {
            return practise_container_dependent;
        }
        return assessmentPractise_containerSimple;
    }


    /**
     * The passing mark comes from the first local r_levels_marks record whose lid equals level_id.
     * pass_or_fail is true when the gained total reaches it, so with passing mark 40 a total of 40
     * passes and 39 fails. The totals are those of the most recent setTotalmarks.
     */
    private void addAssessmentResult() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("student_id", student_id);
            jsonObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
            jsonObject.accumulate("login_teacher_id", preferences.getStringData("teacher_id"));
            jsonObject.accumulate("level_id", level_id);
            int passing_marks = ((r_levels_marks) get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels_marks.class, "lid", level_id).get(0)).getPassing_marks();
            jsonObject.accumulate("pass_or_fail", studentTotalGainedMarks >= passing_marks);
            jsonObject.accumulate("total_marks", TotalAssMarks);
            jsonObject.accumulate("marks_gained", studentTotalGainedMarks);
            jsonObject.accumulate("passing_marks", passing_marks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progDialog.ProgressDialogStart();
        Json json = new Json(API.ADD_ASSESSMENT_RESULT, preferences.getSessionPost(jsonObject), response -> {
            progDialog.ProgressDialogStop();
            Timber.d(response.toString());
            try {
                if (response.getBoolean("success")) {
                    openSubmitDialog();
                } else {
                    if (response.getString("message").startsWith("{")) {
                        JSONObject object = response.getJSONObject("message");
                        JSONArray jsonArray1 = object.getJSONArray(object.keys().next());
                        String message = jsonArray1.getString(0);
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }


    /**
     * Sets status 3 with is_update true for this student, teacher and level. Success and failure
     * both toast the server's message, and a network error toasts a retry hint. Without a network
     * the error dialog is shown and nothing is sent.
     */
    private void updateRemarkStatus() {
        if (connectionDetector.isNetworkAvailable()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("student_id", student_id);
                jsonObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
                jsonObject.accumulate("level_id", level_id);
                jsonObject.accumulate("is_update", true);
                jsonObject.accumulate("status", 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Json json = new Json(API.UPDATE_REMARK_ASSESSMENT_REQUEST, preferences.getSessionPost(jsonObject), response -> {
                try {
                    if (response.getBoolean("success")) {
                        Toast.makeText(Assessment_Marking.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Assessment_Marking.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }, error -> {
                Timber.d(error.toString());
                Toast.makeText(Assessment_Marking.this, "Please try again...", Toast.LENGTH_SHORT).show();
            });
            AppController.getInstance().addToRequestQueue(json);
        } else {
            connectionDetector.error_Dialog();
        }
    }

    /**
     * Read-only screens close straight away. While marking, the teacher must confirm, because
     * marks saved only in memory are lost on leaving.
     */
    @Override
    public void onBackPressed() {
        if (marking_status) {
            finish();
        } else {
            openAlertDialog();
        }
    }

    /**
     * Only Yes closes the screen, and it returns no result to the caller. No just dismisses the
     * dialog, and tapping outside does nothing.
     */
    private void openAlertDialog() {
        dialog = new MaterialAlertDialogBuilder(this)
                .setCancelable(false)
                .setTitle("Quit Marking")
                .setMessage("Are you sure you want to go back without submitting marking ?")
                .setPositiveButton("Yes", (dialogInterface, value) -> {
                    dialogInterface.dismiss();
                    finish();
                })
                .setNegativeButton("No", (dialog1, which) -> dialog1.dismiss()).create();
        dialog.show();
    }



}
