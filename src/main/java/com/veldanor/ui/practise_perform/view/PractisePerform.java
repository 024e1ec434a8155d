/*
 * Loads one topic's tasks from the topic-list endpoint and shows them as a task list, a practise
 * selector, a course or teacher book in a WebView, and the current practise's answer view. getData
 * parses each task's "practise" entries into Practice_Data, with one Practice_Raw_Data per group.
 * It also fills viewList and praticeAllviewList with null slots in the same task, practise and
 * group shape, so built views can be cached by index. Set_Task, changeTask, position and
 * loadGroupItemView switch what is shown; when a group is open, a switch first saves its live view
 * and answers through removeAddTaskData, then calls clearData, then rebuilds through
 * checkGroupOrSingle. A practise marked dependent shows another practise's cached view above its
 * own, covered by a clickable layer, and removeDependentView restores that view when the user
 * leaves.
 */
package com.veldanor.ui.practise_perform.view;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Activity.BaseActivity;
import com.veldanor.R;
import com.veldanor.adapter.Practice_number_adapter;
import com.veldanor.adapter.TaskAdapter;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.Practice_Data;
import com.veldanor.model.Practice_Raw_Data;
import com.veldanor.model.Practice_SubData;
import com.veldanor.model.Task_Data;
import com.veldanor.model.ViewType;
import com.veldanor.utils.DownloadImage;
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
import org.json.JSONObject;

import timber.log.Timber;

public class PractisePerform extends BaseActivity implements Practice_number_adapter.PassPosition {
    /**
     * Course, level and topic ids read from the intent extras "cid", "lid" and "tid" in init and
     * sent as course_id, level_id and topic_id in the request URL built by getData.
     */
    String cid, lid, tid;
    ConnectionDetector connectionDetector;
    ProgDialog progDialog;
    Preferences preferences;
    /**
     * rvTask lists the tasks through TaskAdapter, whose click goes to changeTask; rvPractise is
     * the horizontal practise selector, built with this activity as its PassPosition listener.
     */
    RecyclerView rvTask, rvPractise;
    DownloadImage downloadImage;
    /**
     * praciseViewList is the per-task scratch list built while parsing, with one per-group list of
     * views for each practise. curViewList is the entry of viewList for the task on screen: the
     * same list object that viewList holds, which changeTask writes back at the same index.
     */
    ArrayList<ArrayList<ViewType>> praciseViewList, curViewList;
    /**
     * Per-practise lists of cached group views; curRawViewList is the entry of curViewList for the
     * practise on screen, indexed by groupPos.
     */
    ArrayList<ViewType> practiceRawViewList, curRawViewList;
    /**
     * One entry per task, in task_dataArrayList order, each holding a list per practise with one
     * slot per group. getData puts null in every slot, and a slot receives a built ViewType once
     * that group has been shown, so a null slot means the view has to be built.
     */
    ArrayList<ArrayList<ArrayList<ViewType>>> viewList;
    /**
     * Same task, practise and group shape as viewList, holding the Practice_All_View stored beside
     * each cached view; cur_practise_all_view is the current task's entry and
     * cur_practise_raw_all_view the current practise's.
     */
    ArrayList<ArrayList<Practice_All_View>> practice_all_views, cur_practise_all_view;
    ArrayList<Practice_All_View> practice_raw_all_views, cur_practise_raw_all_view;
    /**
     * Scratch lists that getData replaces with new lists for each task and each practise; each
     * list is handed to a Task_Data or Practice_Data, so the built objects keep their own lists.
     */
    ArrayList<Practice_Data> practice_dataArrayList;
    ArrayList<Practice_Raw_Data> practiceRawDataArrayList;
    /**
     * Labels for the practise selector, rebuilt by Set_Task: "Task 1", "Task 2" and so on for
     * grammar practice and assessment tasks, and entries of alphabets for other tasks.
     */
    ArrayList<String> practice_lst;
    /**
     * backToGroup and groupSelTxt point at either the simple-layout or the dependent-layout card
     * and label. checkGroupOrSingle chooses which, and later visibility and text changes go to
     * whichever is current.
     */
    CardView cvBackToGroupSimple, cvBackToGroupDependent, backToGroup, cvPractiseBook, cvHideShowDependency;
    CardView cvCourseBook, cvTeacherBook;
    LinearLayout linCourseWeb, linSimpleLay, linDependentLay, linPractiseContainerSimple, linPractiseContainerDependent;
    LinearLayout linPractiseView, linPractiseLay, linGkLay, linPractiseViewAll, practise_container, linPractiseMain;
    RelativeLayout linCourseMain;
    TextView tvCourseBook, tvTeacherBook, tvPractiseQuestion, tvSelGroupTxtSimple, tvSelGroupTxtDependent, tvHideShowDependency, groupSelTxt;
    /**
     * Course or teacher book page. Set_Task puts a new WebView here for each ordinary task, and
     * the two tab listeners load into the instance it created last.
     */
    WebView web;
    LinearLayout prevMainLin, prevLin;
    CustomDialog customDialog;
    NestedScrollView nsDependentLay, nsDependentPractiseContainer;
    ImageView ivClose, ivSharePractise, ivShareCourseBook;
    /**
     * Touch timing for the course book WebView, in the milliseconds that MotionEvent event times
     * use. A press released within MAX_TOUCH_DURATION of its ACTION_DOWN counts as a tap: down at
     * 5000 and up at 5080 is a tap, up at 5150 is not.
     */
    long m_DownTime = 0L, MAX_TOUCH_DURATION = 100;
    /**
     * Match-width, wrap-height parameters, rebuilt in every checkGroupOrSingle and used whenever a
     * dependent view is put into depView or groupDepview.
     */
    RelativeLayout.LayoutParams vsdparams;
    /**
     * Group names of the roleplay practise last parsed in getData; each Practice_Data receives the
     * list as it stands when that practise is built.
     */
    ArrayList<String> groupNames;
    /**
     * Wrapper around the depended-on practise's view for a non-roleplay dependency.
     * checkGroupOrSingle empties and nulls it before each rebuild, so a pending overlay callback
     * for the old wrapper returns without acting.
     */
    RelativeLayout depView = null;
    /**
     * Same role as depView for the per-group dependent view of a roleplay dependency, which
     * loadGroupItemView builds when a group is opened.
     */
    RelativeLayout groupDepview = null;
    /**
     * Argument passed to hideShowDependency on the next tap of the hide/show card.
     * hideShowDependency sets it to 1 after showing and to 0 after hiding, so each tap flips the
     * state.
     */
    int hideShowC = 0;
    /**
     * Built in setListeners and attached to backToGroup in every checkGroupOrSingle, because
     * backToGroup can change to the other card there.
     */
    View.OnClickListener groupBackClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_perform);
        // findIds must run before init, which copies cvBackToGroupSimple and tvSelGroupTxtSimple
        // into backToGroup and groupSelTxt; in the reverse order both would be null.
        findIds();
        init();
        // The course and teacher tab listeners read current_task_data, which Set_Task assigns only
        // after getData has parsed a response.
        setListeners();
    }

    /**
     * The two expand buttons and setLayout share one split: the course panel at weight 6 with a
     * right margin and the practise panel at weight 3.5 with a left margin. When one panel is
     * hidden, the other gets weight 9.5.
     */
    private void setListeners() {
        ivClose.setOnClickListener(view -> onBackPressed());
        cvHideShowDependency.setOnClickListener(view -> hideShowDependency(hideShowC));

        // Returns from an opened roleplay group to the group list. removeAddTaskData first saves
        // the group's live view and answers into the caches, clearData resets, and
        // checkGroupOrSingle rebuilds the practise; for a roleplay practise that shows the group
        // list again with groupPos at -1.
        groupBackClickListener = view -> {
            removeAddTaskData();
            clearData();
            checkGroupOrSingle();

        };
        // Selects the course book tab: colours it as selected, reloads the task description into
        // the current WebView, and shows the WebView unless the current practise sets
        // hide_coursebook. With no current practise it is always shown.
        cvCourseBook.setOnClickListener(view -> {
            cvCourseBook.setCardBackgroundColor(getResources().getColor(R.color.light_pink_alpha));
            tvCourseBook.setTextColor(getResources().getColor(R.color.light_pink));
            cvTeacherBook.setCardBackgroundColor(getResources().getColor(R.color.white));
            tvTeacherBook.setTextColor(getResources().getColor(R.color.new_text_color_light));
            // Backslashes are removed before loading, and a null description loads an empty page.
            web.loadDataWithBaseURL("", current_task_data.getDescription() != null ? current_task_data.getDescription().replace("\\", "") : "", "text/html", "utf-8", "");
            // The container is emptied before web is added, so repeated taps do not add the same
            // WebView again; addView throws for a view that already has a parent.
            linCourseWeb.removeAllViewsInLayout();
            if (current_practice_data != null) {
                if (!current_practice_data.isHide_coursebook()) {
                    linCourseWeb.addView(web);
                }
            } else {
                linCourseWeb.addView(web);
            }

        });
        // Selects the teacher book tab and loads the task's teacher book. Unlike the course book,
        // it is shown even when the practise sets hide_coursebook, and a null teacher book loads
        // an empty page.
        cvTeacherBook.setOnClickListener(view -> {
            cvTeacherBook.setCardBackgroundColor(getResources().getColor(R.color.light_pink_alpha));
            tvTeacherBook.setTextColor(getResources().getColor(R.color.light_pink));
            cvCourseBook.setCardBackgroundColor(getResources().getColor(R.color.white));
            tvCourseBook.setTextColor(getResources().getColor(R.color.new_text_color_light));
            web.loadDataWithBaseURL("", current_task_data.getTeacherBook() != null ? current_task_data.getTeacherBook().replace("\\", "") : "", "text/html", "utf-8", "");
            linCourseWeb.removeAllViewsInLayout();
            linCourseWeb.addView(web);
        });

        // Toggles the course panel between full width and the shared split. If the practise panel
        // is showing, it is hidden, the course panel takes weight 9.5 and the arrow turns 180
        // degrees; otherwise both arrows reset and the 6 / 3.5 split with the inner margins comes
        // back.
        ivShareCourseBook.setOnClickListener(view -> {
            if (linPractiseMain.getVisibility() == View.VISIBLE) {
                ivShareCourseBook.setRotation(180);

                ivSharePractise.setRotation(0);
                linPractiseMain.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 9.5f);
                linCourseMain.setLayoutParams(params);

            } else {
                ivShareCourseBook.setRotation(0);
                ivSharePractise.setRotation(0);

                Resources r = getResources();
                float px = r.getDisplayMetrics().density;
                float px1 = getResources().getDimension(R.dimen._2sdp);
                // Margin in pixels: the _2sdp dimension times the display density, rounded to the
                // nearest integer by adding 0.5 before the int cast. For example, 4.0 at density
                // 2.0 gives 8.5, which casts to 8.
                int dimension = (int) ((px1 * px) + 0.5f);

                linPractiseMain.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 6f);
                params.setMargins(0, 0, dimension, 0);
                linCourseMain.setLayoutParams(params);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 3.5f);
                params1.setMargins(dimension, 0, 0, 0);
                linPractiseMain.setLayoutParams(params1);
            }
        });

        // Mirror of the course panel toggle. It hides the course panel and widens the practise
        // panel to weight 9.5, or restores the same split that setLayout("practice") uses.
        ivSharePractise.setOnClickListener(view -> {
            if (linCourseMain.getVisibility() == View.VISIBLE) {

                ivShareCourseBook.setRotation(0);
                ivSharePractise.setRotation(180);
                linCourseMain.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 9.5f);
                linPractiseMain.setLayoutParams(params);
            } else {
                ivShareCourseBook.setRotation(0);
                ivSharePractise.setRotation(0);
                linCourseMain.setVisibility(View.VISIBLE);

                Resources r = getResources();
                float px = r.getDisplayMetrics().density;
                float px1 = getResources().getDimension(R.dimen._2sdp);
                int dimension = (int) ((px1 * px) + 0.5f);

                linPractiseMain.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 6f);
                params.setMargins(0, 0, dimension, 0);
                linCourseMain.setLayoutParams(params);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 3.5f);
                params1.setMargins(dimension, 0, 0, 0);
                linPractiseMain.setLayoutParams(params1);


            }
        });

    }

    /**
     * Binds the layout's views. Two container fields take ids with other names:
     * linPractiseContainerSimple is R.id.linPractiseContainer and linPractiseContainerDependent is
     * R.id.linContainer. web, practise_container, backToGroup and groupSelTxt are assigned in
     * later methods.
     */
    private void findIds() {
        ivClose = findViewById(R.id.ivClose);
        ivSharePractise = findViewById(R.id.ivSharePractise);
        ivShareCourseBook = findViewById(R.id.ivShareCourseBook);
        linCourseWeb = findViewById(R.id.linCourseWeb);
        linSimpleLay = findViewById(R.id.linSimpleLay);
        linPractiseContainerSimple = findViewById(R.id.linPractiseContainer);
        linDependentLay = findViewById(R.id.linDependentLay);
        linPractiseContainerDependent = findViewById(R.id.linContainer);
        linCourseMain = findViewById(R.id.linCourseMain);
        linPractiseMain = findViewById(R.id.linPractiseMain);
        linPractiseLay = findViewById(R.id.linPractiseLay);
        linGkLay = findViewById(R.id.linGkLay);
        linPractiseView = findViewById(R.id.linPractiseView);
        linPractiseViewAll = findViewById(R.id.linPractiseViewAll);
        prevMainLin = findViewById(R.id.prevmainLin);
        prevLin = findViewById(R.id.prevLin);
        rvTask = findViewById(R.id.rvTask);
        rvPractise = findViewById(R.id.rvPractise);
        cvBackToGroupSimple = findViewById(R.id.cvBackToGroupSimple);
        cvHideShowDependency = findViewById(R.id.cvHideShowDependency);
        cvBackToGroupDependent = findViewById(R.id.cvBackToGroupDependent);
        cvPractiseBook = findViewById(R.id.cvPractiseBook);
        cvCourseBook = findViewById(R.id.cvCourse);
        cvTeacherBook = findViewById(R.id.cvTeacher);
        tvCourseBook = findViewById(R.id.tvCourse);
        tvTeacherBook = findViewById(R.id.tvTeacher);
        tvPractiseQuestion = findViewById(R.id.tvPractiseQuestion);
        tvSelGroupTxtSimple = findViewById(R.id.tvSelGroupTxtSimple);
        tvHideShowDependency = findViewById(R.id.tvHideShowDependency);
        tvSelGroupTxtDependent = findViewById(R.id.tvSelGroupTxtDependent);
        nsDependentLay = findViewById(R.id.nsDependentLay);
        nsDependentPractiseContainer = findViewById(R.id.nsDependentPractiseContainer);
    }

    /**
     * Creates the helpers, uses the simple layout's back card and label as defaults, reads the ids
     * and starting positions from the intent, and starts loading only when permission is already
     * held.
     */
    private void init() {
        connectionDetector = new ConnectionDetector(this);
        progDialog = new ProgDialog(this);
        preferences = new Preferences(this);
        downloadImage = new DownloadImage(this);
        customDialog = new CustomDialog(this);
        get_cource_level_topic_task = new Get_Cource_Level_Topic_Task(this);
        practice_all_view = new Practice_All_View(this);
        // These defaults last until checkGroupOrSingle picks the dependent card and label for a
        // split dependency.
        backToGroup = cvBackToGroupSimple;
        groupSelTxt = tvSelGroupTxtSimple;

        cid = getIntent().getStringExtra("cid");
        lid = getIntent().getStringExtra("lid");
        tid = getIntent().getStringExtra("tid");
        // The starting task and topic positions are 0 when the extras are absent. task_postion
        // must index a task in the response; otherwise Set_Task throws inside getData's try block
        // and only the retry message appears.
        task_postion = getIntent().getIntExtra("task_position", 0);
        topicPosition = getIntent().getIntExtra("topicPosition", 0);
        // If permission is still false after allowPermission, loading waits for
        // onRequestPermissionsResult with request code 100.
        allowPermission();
        if (permission)
            callApis();
    }

    /**
     * With no network, the error dialog is shown and nothing is retried here; data loads only
     * through a later call, such as the one after a permission grant.
     */
    private void callApis() {
        if (connectionDetector.isNetworkAvailable()) {
            getData();
        } else {
            connectionDetector.error_Dialog();
        }
    }

    /**
     * Requests the topic, parses its first result into tasks, practises and groups, creates the
     * null view caches, and shows the task at task_postion.
     */
    private void getData() {
        // Both the success and the error callback stop this dialog as their first step, so it
        // closes whatever the outcome.
        progDialog.ProgressDialogStart();
        // The session string from preferences is appended as returned, right after the teacher_id
        // value, with no separator added here.
        Json json = new Json(API.TOPIC_LIST + "?course_id=" + cid + "&level_id=" + lid + "&topic_id=" + tid + "&teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), object -> {
            progDialog.ProgressDialogStop();

            Timber.tag("RESPONSE_TOPIC_LIST").e(object.toString());
            try {
                // On success false, only the message is shown. Any exception while parsing is
                // printed and a retry message shown, leaving no task list; the progress dialog has
                // already been closed.
                if (object.getBoolean("success")) {
                    JSONArray arrResult = object.getJSONArray("result");
                    // An empty result array leaves every list as it was and shows nothing new.
                    if (arrResult.length() != 0) {
                        // Only the first result object is read; any further results are ignored.
                        JSONObject jsonObject = arrResult.getJSONObject(0);
                        jsonObject.getString("id");
                        // New lists replace those of an earlier load, so task, view and
                        // Practice_All_View indexes all start at 0 together.
                        task_dataArrayList = new ArrayList<>();
                        viewList = new ArrayList<>();
                        praticeAllviewList = new ArrayList<>();
                        if (jsonObject.has("tasks")) {
                            JSONArray arrTasks = jsonObject.getJSONArray("tasks");
                            if (arrTasks.length() != 0) {
                                // Running count of ordinary tasks, stored in each Task_Data. A
                                // task counts unless its name contains grammar practice, grammar
                                // key or assessment in any letter case, so tasks named Reading,
                                // Grammar Key and Listening get counts 1, 1 and 2.
                                int task_count = 0;
                                for (int i = 0; i < arrTasks.length(); i++) {
                                    JSONObject jsonObjectTask = arrTasks.getJSONObject(i);
                                    // Shadows the field tid used in the request URL; the field
                                    // keeps the topic id.
                                    String tid = jsonObjectTask.getString("id");
                                    String tname = jsonObjectTask.getString("name");
                                    String timage = jsonObjectTask.getString("image");
                                    String tdesc = jsonObjectTask.getString("description");
                                    String totalhours = jsonObjectTask.getString("totalhours");
                                    String totalcoursehours = jsonObjectTask.getString("totalcoursehours");
                                    String taskcat = jsonObjectTask.getString("taskcategory");
                                    String pratice_totalhours = jsonObjectTask.getString("totalpracticehours");
                                    String tbook = "", totalpracTiseMark = "";
                                    // Optional keys fall back to empty strings, false or "0" in
                                    // what follows. The keys id, name, image, description,
                                    // totalhours, totalcoursehours, taskcategory and
                                    // totalpracticehours are required, and a missing one throws
                                    // into the catch block.
                                    totalpracTiseMark = jsonObjectTask.has("total_practise_marks") ? jsonObjectTask.getString("total_practise_marks") : "";
                                    if (jsonObjectTask.has("teacherbook")) {
                                        JSONArray arrTBook = jsonObjectTask.getJSONArray("teacherbook");
                                        // Only the first teacherbook entry is read. An empty array
                                        // leaves the teacher book empty.
                                        if (arrTBook.length() != 0) {
                                            JSONObject jsonObjectTBook = arrTBook.getJSONObject(0);
                                            tbook = jsonObjectTBook.getString("description");
                                        }
                                    }
                                    if (jsonObjectTask.has("is_complete"))
                                        jsonObjectTask.getBoolean("is_complete");
                                    if (!tname.toLowerCase().contains("grammar practice") && !tname.toLowerCase().contains("grammar key") && !tname.toLowerCase().contains("assessment"))
                                        task_count += 1;

                                    // New per-task lists. This task's practises are appended to
                                    // them and they are handed to Task_Data, so a task with no
                                    // practise array gets empty lists.
                                    practice_dataArrayList = new ArrayList<>();
                                    praciseViewList = new ArrayList<>();
                                    practice_all_views = new ArrayList<>();
                                    if (jsonObjectTask.has("practise")) {
                                        JSONArray arrPractice = jsonObjectTask.getJSONArray("practise");
                                        if (arrPractice.length() != 0) {
                                            for (int j = 0; j < arrPractice.length(); j++) {
                                                // Per-practise lists, which end with one entry per
                                                // group: one entry for a non-roleplay practise, and
                                                // one per group name for a roleplay practise.
                                                practiceRawDataArrayList = new ArrayList<>();
                                                practiceRawViewList = new ArrayList<>();
                                                practice_raw_all_views = new ArrayList<>();
                                                JSONObject jsonObjectPractise = arrPractice.getJSONObject(j);
                                                // id, type, title and hours are required keys; mark
                                                // defaults to "0" when absent.
                                                String p_id = jsonObjectPractise.getString("id");
                                                String p_type = jsonObjectPractise.getString("type");
                                                String p_title = jsonObjectPractise.getString("title");
                                                Utils.checkStringValueInJsonObject(jsonObjectPractise, "markingmethod");
                                                Utils.checkStringValueInJsonObject(jsonObjectPractise, "answer_key");
                                                String p_mark = "0";
                                                JSONArray stringanswer_key = new JSONArray();
                                                JSONArray string_question = new JSONArray();
                                                JSONArray string_question_2 = new JSONArray();
                                                JSONArray string_question_3 = new JSONArray();
                                                JSONArray string_options = new JSONArray();
                                                JSONArray string_user_answer = new JSONArray();
                                                JSONArray arr_string_correct_answer = new JSONArray();


                                                if (jsonObjectPractise.has("mark"))
                                                    p_mark = jsonObjectPractise.getString("mark");
                                                String p_hours = jsonObjectPractise.getString("hours");

                                                // Flags are false when their keys are absent;
                                                // getBoolean throws for a value that is neither a
                                                // boolean nor the string true or false.
                                                boolean is_complete_pract = false, hide_coursebook = false, is_roleplay = false;
                                                is_complete_pract = jsonObjectPractise.has("is_complete") ? jsonObjectPractise.getBoolean("is_complete") : false;
                                                hide_coursebook = jsonObjectPractise.has("hide_coursebook") ? jsonObjectPractise.getBoolean("hide_coursebook") : false;
                                                is_roleplay = jsonObjectPractise.has("is_roleplay") ? jsonObjectPractise.getBoolean("is_roleplay") : false;

                                                boolean is_dependent = false;
                                                is_dependent = jsonObjectPractise.has("is_dependent") ? jsonObjectPractise.getBoolean("is_dependent") : false;

                                                String dependent_practise_id = "";
                                                // Both are empty when absent; checkGroupOrSingle
                                                // reads them only for a practise whose is_dependent
                                                // is true.
                                                dependent_practise_id = jsonObjectPractise.has("dependingpractiseid") ? jsonObjectPractise.getString("dependingpractiseid") : "";
                                                String dependency_type = "";
                                                dependency_type = jsonObjectPractise.has("typeofdependingpractice") ? jsonObjectPractise.getString("typeofdependingpractice") : "";
                                                // Split results default to empty arrays. A missing
                                                // question, question_2, question_3, user_answer or
                                                // correct_answer key gives a single empty string
                                                // instead, so index 0 exists for the roleplay code
                                                // below.
                                                String[] splited_practise_question = new String[0], splited_practise_question_2 = new String[0], splited_practise_question_3 = new String[0], splited_user_answer = new String[0], splited_correct_answer = new String[0];
                                                String[] optSplit = new String[0];
                                                String practiseQuesTitle = "";
                                                String p_question = "", practiseQuesTable = "", practiseQues2 = "", practiseQues3 = "", p_user_answer = "", p_correct_answer = "", p_audio = "";
                                                boolean is_roleplay_array = false, is_user_answer_array = false;
                                                // group names are taken from "question" unless a question_2/question_3 array holds an empty object
                                                boolean is_group_in_question = true;


                                                if (jsonObjectPractise.has("question")) {
                                                    // Array questions are split only for roleplay
                                                    // practises, using the text of the whole JSON array.
                                                    // Text containing an empty object "{}" loses it
                                                    // first; the three image and drag types split on
                                                    // plain commas; all others split on "##" with the
                                                    // quoted separator. A non-roleplay array is kept
                                                    // whole in string_question.
                                                    if (jsonObjectPractise.get("question") instanceof JSONArray) {
                                                        string_question = jsonObjectPractise.getJSONArray("question");
                                                        if (is_roleplay) {
                                                            is_roleplay_array = true;
                                                            if (string_question.toString().contains("{}")) {
                                                                splited_practise_question = getSplittedData(string_question.toString().replace("{}", "").trim(), "##", ",\\\"##\\\",");
                                                            } else if (p_type.equals("speaking_multiple_single_image") || p_type.equals("drag_drop") || p_type.equals("drag_drop_speaking_up")) {
                                                                splited_practise_question = getSplittedData(string_question.toString().trim(), ",", ",");
                                                            } else
                                                                splited_practise_question = getSplittedData(string_question.toString().trim(), "##", ",\\\"##\\\",");

                                                        }

                                                    } else {
                                                        // A string question is kept whole in p_question, and
                                                        // only roleplay practises also split it on "##".
                                                        p_question = jsonObjectPractise.getString("question");
                                                        if (is_roleplay) {
                                                            if (p_type.equals("board_game")) {
                                                                // For board_game, the text before "#!" becomes the
                                                                // title and the text after it becomes the question.
                                                                // A question with no "#!" is kept whole, with no
                                                                // title.
                                                                String[] gameParts = p_question.trim().split("#!");
                                                                if (gameParts.length > 1) {
                                                                    practiseQuesTitle = gameParts[0];
                                                                    p_question = gameParts[1];
                                                                }
                                                            }
                                                            splited_practise_question = getSplittedData(p_question, "##", "##");
                                                        }
                                                    }
                                                } else
                                                    splited_practise_question = new String[]{""};
                                                if (jsonObjectPractise.has("question_2")) {
                                                    // question_2 follows the same rules. An empty object
                                                    // "{}" in it marks question_2, rather than question,
                                                    // as the holder of the group names.
                                                    if (jsonObjectPractise.get("question_2") instanceof JSONArray) {
                                                        string_question_2 = jsonObjectPractise.getJSONArray("question_2");
                                                        if (is_roleplay) {
                                                            if (string_question_2.toString().contains("{}")) {
                                                                splited_practise_question_2 = getSplittedData(string_question_2.toString().replace("{}", "").trim(), "##", ",\\\"##\\\",");
                                                                is_group_in_question = false;
                                                            } else {
                                                                splited_practise_question_2 = getSplittedData(string_question_2.toString().trim(), "##", ",\\\"##\\\",");
                                                            }
                                                        }

                                                    } else {
                                                        practiseQues2 = jsonObjectPractise.getString("question_2");
                                                        if (is_roleplay) {
                                                            splited_practise_question_2 = getSplittedData(practiseQues2, "##", "##");
                                                        }
                                                    }
                                                } else
                                                    splited_practise_question_2 = new String[]{""};
                                                if (jsonObjectPractise.has("question_3")) {
                                                    // question_3 follows the same rules and also clears
                                                    // is_group_in_question when it holds "{}". In that
                                                    // case que below still takes its group names from
                                                    // question_2.
                                                    if (jsonObjectPractise.get("question_3") instanceof JSONArray) {
                                                        string_question_3 = jsonObjectPractise.getJSONArray("question_3");
                                                        if (is_roleplay) {
                                                            if (string_question_3.toString().contains("{}")) {
                                                                splited_practise_question_3 = getSplittedData(string_question_3.toString().replace("{}", "").trim(), "##", ",\\\"##\\\",");
                                                                is_group_in_question = false;
                                                            } else {
                                                                splited_practise_question_3 = getSplittedData(string_question_3.toString().trim(), "##", ",\\\"##\\\",");
                                                            }
                                                        }
                                                    } else {
                                                        practiseQues3 = jsonObjectPractise.getString("question_3");
                                                        if (is_roleplay) {
                                                            splited_practise_question_3 = getSplittedData(practiseQues3, "##", "##");
                                                        }
                                                    }
                                                } else splited_practise_question_3 = new String[]{""};
                                                if (jsonObjectPractise.has("user_answer")) {
                                                    // User and correct answers are split per group only
                                                    // for roleplay. Whether user_answer arrived as an
                                                    // array is recorded and later passed to each raw
                                                    // data through setUansIsArray.
                                                    if (jsonObjectPractise.get("user_answer") instanceof JSONArray) {
                                                        string_user_answer = jsonObjectPractise.getJSONArray("user_answer");
                                                        is_user_answer_array = true;
                                                        if (is_roleplay) {
                                                            splited_user_answer = getSplittedData(string_user_answer.toString(), "##", ",\\\"##\\\",");
                                                        }

                                                    } else {
                                                        p_user_answer = jsonObjectPractise.getString("user_answer");
                                                        if (is_roleplay) {
                                                            splited_user_answer = getSplittedData(p_user_answer, "##", "##");
                                                        }
                                                    }
                                                } else
                                                    splited_user_answer = new String[]{""};
                                                if (jsonObjectPractise.has("correct_answer")) {
                                                    if (jsonObjectPractise.get("correct_answer") instanceof JSONArray) {
                                                        arr_string_correct_answer = jsonObjectPractise.getJSONArray("correct_answer");
                                                        if (is_roleplay) {
                                                            splited_correct_answer = getSplittedData(arr_string_correct_answer.toString(), "##", ",\\\"##\\\",");

                                                        }

                                                    } else {
                                                        p_correct_answer = jsonObjectPractise.getString("correct_answer");
                                                        if (is_roleplay) {
                                                            splited_correct_answer = getSplittedData(p_correct_answer, "##", "##");
                                                        }
                                                    }
                                                } else
                                                    splited_correct_answer = new String[]{""};
                                                if (jsonObjectPractise.has("question_table")) {
                                                    practiseQuesTable = jsonObjectPractise.getString("question_table");
                                                }
                                                // options must be a JSON array when present, or
                                                // getJSONArray throws into the catch block. For
                                                // roleplay it is split on the separator between
                                                // per-group sub-arrays. Without options, optSplit
                                                // holds the text of an empty array, "[]", as its
                                                // only entry.
                                                if (jsonObjectPractise.has("options")) {
                                                    string_options = jsonObjectPractise.getJSONArray("options");
                                                    if (is_roleplay) {
                                                        optSplit = getSplittedData(string_options.toString().trim(), "##", ",\\[\\\"##\\\"\\],");
                                                    }

                                                } else
                                                    optSplit = new String[]{string_options.toString()};
                                                if (jsonObjectPractise.has("audio_file")) {
                                                    p_audio = jsonObjectPractise.getString("audio_file");
                                                } else
                                                    p_audio = "";


                                                // Roleplay: one Practice_Raw_Data per group name.
                                                // que is the question split whose first segment
                                                // holds the names, and que2 is the other one of
                                                // question and question_2.
                                                if (is_roleplay) {
                                                    String[] que, que2;
                                                    if (is_group_in_question) {
                                                        que = splited_practise_question;
                                                        que2 = splited_practise_question_2;
                                                    } else {
                                                        que = splited_practise_question_2;
                                                        que2 = splited_practise_question;
                                                    }
                                                    if (is_roleplay_array) {
                                                        // For array questions, the names segment still
                                                        // carries the JSON brackets, which are removed
                                                        // before the split on "@@". The names can keep their
                                                        // double quotes, which loadGroupItemView strips
                                                        // before display.
                                                        String groupnamesString = Objects.requireNonNull(Objects.requireNonNull(que[0]).replace("[", "").trim()).replace("]", "").trim();
                                                        groupNames = new ArrayList<>(Arrays.asList(getSplittedData(groupnamesString, "@@", "@@")));

                                                    } else {
                                                        groupNames = new ArrayList<>(Arrays.asList(getSplittedData(Objects.requireNonNull(que)[0], "@@", "@@")));
                                                    }
                                                    // For each group g, the answer, option and
                                                    // question_3 data are taken at index g through the
                                                    // positional helpers. A null view slot is added to
                                                    // both caches so that slot g matches group g.
                                                    if (groupNames.size() != 0) {
                                                        for (int g = 0; g < groupNames.size(); g++) {
                                                            Practice_Raw_Data data;
                                                            if (is_roleplay_array) {
                                                                // With exactly two segments, the second segment
                                                                // holds the questions that every group shares and is
                                                                // parsed back into an array after a leading "[" is
                                                                // added. With more segments, segment g + 1 belongs
                                                                // to group g, because segment 0 holds the names.
                                                                if (Objects.requireNonNull(que).length == 2) {
                                                                    data = new Practice_Raw_Data(p_question, practiseQuesTable, practiseQues2, practiseQues3, new JSONArray("[" + que[1]), getPositionalDataJSON(g, que2), getPositionalDataJSON(g, splited_practise_question_3), getPositionalDataJSON(g, optSplit),
                                                                            new JSONArray(), getPositionalData(g, splited_user_answer, 0), getPositionalData(g, splited_correct_answer, 0), getPositionalDataJSON(g, splited_user_answer), getPositionalDataJSON(g, splited_correct_answer), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), p_audio));
                                                                } else {
                                                                    data = new Practice_Raw_Data(p_question, practiseQuesTable, practiseQues2, practiseQues3, getPositionalDataJSON(g + 1, que), getPositionalDataJSON(g, que2), getPositionalDataJSON(g, splited_practise_question_3), getPositionalDataJSON(g, optSplit),
                                                                            new JSONArray(), getPositionalData(g, splited_user_answer, 0), getPositionalData(g, splited_correct_answer, 0), getPositionalDataJSON(g, splited_user_answer), getPositionalDataJSON(g, splited_correct_answer), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), p_audio));

                                                                }
                                                            } else {
                                                                // String roleplay questions: with one segment the
                                                                // group name itself is the question, with two
                                                                // segments the second is shared by all groups, and
                                                                // with more segments group g uses segment g + 1.
                                                                if (Objects.requireNonNull(que).length != 1) {
                                                                    if (Objects.requireNonNull(que).length == 2) {
                                                                        data = new Practice_Raw_Data(que[1], practiseQuesTable, getPositionalData(g, que2, 0), getPositionalData(g, splited_practise_question_3, 0), string_question, string_question_2, string_question_3, getPositionalDataJSON(g, optSplit), new JSONArray(), getPositionalData(g, splited_user_answer, 0), getPositionalData(g, splited_correct_answer, 0), getPositionalDataJSON(g, splited_user_answer), getPositionalDataJSON(g, splited_correct_answer), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), p_audio));
                                                                    } else {
                                                                        data = new Practice_Raw_Data(getPositionalData(g + 1, que, 1), practiseQuesTable, getPositionalData(g, que2, 0), getPositionalData(g, splited_practise_question_3, 0), string_question, string_question_2, string_question_3, getPositionalDataJSON(g, optSplit), new JSONArray(), getPositionalData(g, splited_user_answer, 0), getPositionalData(g, splited_correct_answer, 0), getPositionalDataJSON(g, splited_user_answer), getPositionalDataJSON(g, splited_correct_answer), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), p_audio));

                                                                    }
                                                                } else {
                                                                    data = new Practice_Raw_Data(groupNames.get(g), practiseQuesTable, getPositionalData(g, que2, 0), getPositionalData(g, splited_practise_question_3, 0), string_question, string_question_2, string_question_3, getPositionalDataJSON(g, optSplit), new JSONArray(), getPositionalData(g, splited_user_answer, 0), getPositionalData(g, splited_correct_answer, 0), getPositionalDataJSON(g, splited_user_answer), getPositionalDataJSON(g, splited_correct_answer), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), p_audio));
                                                                }
                                                            }
                                                            data.setUansIsArray(is_user_answer_array);
                                                            practiceRawDataArrayList.add(data);

                                                            practiceRawViewList.add(null);
                                                            practice_raw_all_views.add(null);

                                                        }

                                                    }

                                                } else {
                                                    // Non-roleplay: a single Practice_Raw_Data holds the
                                                    // raw strings and arrays, so the practise has one
                                                    // group at index 0, and one null slot is added to
                                                    // each cache.
                                                    Practice_Raw_Data data = new Practice_Raw_Data(p_question, practiseQuesTable, practiseQues2, practiseQues3, string_question, string_question_2, string_question_3, string_options,
                                                            stringanswer_key, p_user_answer, p_correct_answer, string_user_answer, arr_string_correct_answer, new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), p_audio));
                                                    data.setUansIsArray(is_user_answer_array);
                                                    practiceRawDataArrayList.add(data);
                                                    practiceRawViewList.add(null);
                                                    practice_raw_all_views.add(null);
                                                }
                                                // The practise, its view list and its
                                                // Practice_All_View list are appended together at
                                                // index j, which keeps practice_dataArrayList,
                                                // praciseViewList and practice_all_views parallel.
                                                practice_dataArrayList.add(new Practice_Data(p_id, p_type, p_title, p_mark, p_hours, is_complete_pract, false, hide_coursebook, is_roleplay, practiceRawDataArrayList, groupNames, is_dependent, dependent_practise_id, dependency_type, practiseQuesTitle));
                                                praciseViewList.add(practiceRawViewList);
                                                practice_all_views.add(practice_raw_all_views);
                                            }
                                        }
                                    }
                                    // Appended once per task, even when the task has no practises,
                                    // so viewList and praticeAllviewList stay index-aligned with
                                    // task_dataArrayList.
                                    viewList.add(praciseViewList);
                                    praticeAllviewList.add(practice_all_views);
                                    task_dataArrayList.add(new Task_Data(tid, tdesc, tname, totalhours, totalcoursehours, taskcat, pratice_totalhours, timage, tbook, totalpracTiseMark, "", practice_dataArrayList, 0, false, task_count));
                                }
                            }
                        }
                        // clearData runs before the first Set_Task. Task taps go through
                        // changeTask, so the shown task is saved before another one is displayed.
                        clearData();
                        Set_Task(task_postion);
                        rvTask.setLayoutManager(new LinearLayoutManager(this));
                        rvTask.setAdapter(new TaskAdapter(this, task_dataArrayList, task_postion, "task", i -> changeTask(i)));

                    }
                } else {
                    // An error message can be a JSON object mapping field names to arrays; then
                    // the first key's first string is shown, so {"email":["Required"]} shows
                    // Required. Otherwise the message text is shown as it is.
                    if (object.getString("message").startsWith("{")) {
                        JSONObject object1 = object.getJSONObject("message");
                        JSONArray arr = object1.getJSONArray(Objects.requireNonNull(object1.keys().next()));
                        Toast.makeText(this, arr.getString(0), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            // A network or server error shows the retry message; no request is retried.
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * Saves the shown task and its view caches back into the lists at task_postion, then shows the
     * task at position.
     */
    private void changeTask(int position) {
        try {
            // There is no group view to save when the task has no practises, or when a roleplay
            // group list is showing (groupPos -1).
            if (current_task_data.getPractice_dataArrayList().size() != 0 && groupPos != -1)
                removeAddTaskData();
            // Keeps the practise position in the task, so returning to that task reopens the same
            // practise.
            current_task_data.setPractise_pos(pracice_pos);
            // Removing and then adding at the same index replaces the entry; this writes back the
            // current task and both of its view caches.
            task_dataArrayList.remove(task_postion);
            task_dataArrayList.add(task_postion, current_task_data);
            viewList.remove(task_postion);
            viewList.add(task_postion, curViewList);

            praticeAllviewList.remove(task_postion);
            praticeAllviewList.add(task_postion, cur_practise_all_view);

            // task_postion moves only after the saves above. Any exception in these steps is
            // printed, and the switch stops at that step.
            this.task_postion = position;

            clearData();
            Set_Task(task_postion);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one task: resets the book tabs and group state, points current_task_data and the two
     * view caches at the task, restores its saved practise position, and lays out the screen by
     * the task title.
     */
    private void Set_Task(int task_postion) {
        setCourseBookSelected();
        backToGroup.setVisibility(View.GONE);
        // groupPos 0 and a null current practise are the starting state; checkGroupOrSingle sets
        // them again for the practise it shows.
        groupPos = 0;
        current_task_data = task_dataArrayList.get(task_postion);
        curViewList = viewList.get(task_postion);
        cur_practise_all_view = praticeAllviewList.get(task_postion);
        pracice_pos = current_task_data.getPractise_pos();
        current_practice_data = null;
        practice_lst = new ArrayList<>();
        // The practice layout is applied first, and the branches below replace it only for the
        // three special titles.
        setLayout("practice");
        // Titles are matched exactly after lowercasing, unlike the contains test that getData uses
        // for task_count. These tasks show only the practise panel, with selector labels "Task 1",
        // "Task 2" and so on.
        if (current_task_data.getTtitle().toLowerCase().equals("grammar practice") || current_task_data.getTtitle().toLowerCase().equals("assessment")) {

            setLayout(current_task_data.getTtitle().toLowerCase());
            if (current_task_data.getPractice_dataArrayList().size() != 0) {
                for (int i = 0; i <= current_task_data.getPractice_dataArrayList().size() - 1; i++)
                    practice_lst.add("Task " + (i + 1));
                current_practice_data = current_task_data.getPractice_dataArrayList().get(pracice_pos);
                tvPractiseQuestion.setText(Html.fromHtml(current_practice_data.getQuestiontitle()));
                checkGroupOrSingle();
                linPractiseView.setVisibility(View.VISIBLE);
            } else {
                linPractiseView.setVisibility(View.GONE);
            }
            // The selector is shown only when there is more than one practise.
            if (practice_lst.size() > 1)
                rvPractise.setVisibility(View.VISIBLE);
            else
                rvPractise.setVisibility(View.GONE);
            // Passes this activity as the PassPosition listener and marks the restored practise
            // position.
            rvPractise.setAdapter(new Practice_number_adapter(this, practice_lst, pracice_pos, new ArrayList<>()));
            rvPractise.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        } else if (current_task_data.getTtitle().toLowerCase().equals("grammar key")) {
            setLayout(current_task_data.getTtitle().toLowerCase());

            WebView web = new WebView(this);
            web.setVerticalScrollBarEnabled(false);
            web.setHorizontalScrollBarEnabled(false);
            web.getSettings().setBuiltInZoomControls(true);
            web.getSettings().setDisplayZoomControls(false);
            web.getSettings().setJavaScriptEnabled(true);
            web.loadDataWithBaseURL("", current_task_data.getDescription().replace("\\", ""), "text/html", "utf-8", "");
            linGkLay.removeAllViewsInLayout();
            linGkLay.addView(web);
        } else {
            // Ordinary task: the practise labels are taken from alphabets by index, and the course
            // book sits beside the practise.
            if (current_task_data.getPractice_dataArrayList().size() != 0) {
                for (int i = 0; i <= current_task_data.getPractice_dataArrayList().size() - 1; i++)
                    practice_lst.add(alphabets[i]);
                current_practice_data = current_task_data.getPractice_dataArrayList().get(pracice_pos);
                tvPractiseQuestion.setText(Html.fromHtml(current_practice_data.getQuestiontitle()));
                checkGroupOrSingle();
                linPractiseView.setVisibility(View.VISIBLE);
            } else {
                linPractiseView.setVisibility(View.GONE);
            }
            if (practice_lst.size() > 1)
                rvPractise.setVisibility(View.VISIBLE);
            else
                rvPractise.setVisibility(View.GONE);
            rvPractise.setAdapter(new Practice_number_adapter(this, practice_lst, pracice_pos, new ArrayList<>()));
            rvPractise.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            // Each ordinary task gets a new WebView, stored in the field that the course and
            // teacher tabs load into. JavaScript and pinch zoom are on, and the zoom buttons are
            // hidden.
            web = new WebView(this);
            web.setVerticalScrollBarEnabled(false);
            web.setHorizontalScrollBarEnabled(false);
            web.getSettings().setBuiltInZoomControls(true);
            web.getSettings().setDisplayZoomControls(false);
            web.getSettings().setJavaScriptEnabled(true);

            web.loadDataWithBaseURL("", current_task_data.getDescription().replace("\\", ""), "text/html", "utf-8", "");
            linCourseWeb.removeAllViewsInLayout();
            // A practise with hide_coursebook leaves the course panel empty.
            if (current_practice_data != null) {
                if (!current_practice_data.isHide_coursebook())
                    linCourseWeb.addView(web);
            } else {
                linCourseWeb.addView(web);
            }


            // a short tap on an image in the course book opens it in a dialog
            web.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    m_DownTime = event.getEventTime();
                else if (event.getAction() == MotionEvent.ACTION_UP && event.getEventTime() - m_DownTime <= MAX_TOUCH_DURATION) {
                    WebView.HitTestResult hr = web.getHitTestResult();
                    // The hit test reports what lies under the last touch. Only plain images and
                    // linked images open the dialog, and only when the URL is non-blank and valid.
                    if (hr.getType() == WebView.HitTestResult.IMAGE_TYPE || hr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        String url = hr.getExtra();
                        if (url != null && !url.trim().isEmpty() && URLUtil.isValidUrl(url)) {
                            customDialog.showImage(url, null, 0, 0);
                        }
                    }
                }
                // Returning false leaves the event to the WebView, so scrolling, zoom and links
                // still work.
                return false;
            });
        }
    }

    /**
     * Hides every panel, then shows the ones for arg. "practice" splits the course panel (weight
     * 6, right margin) and the practise panel (weight 3.5, left margin). The three special titles
     * give the practise panel weight 9.5 at zero width and remove the expand arrow. Any other arg
     * leaves all panels hidden.
     */
    private void setLayout(String arg) {
        linCourseMain.setVisibility(View.GONE);
        linPractiseMain.setVisibility(View.GONE);
        linPractiseLay.setVisibility(View.GONE);
        // linGkLay is emptied on every call, so an earlier grammar key WebView does not stay
        // behind.
        linGkLay.removeAllViewsInLayout();
        linGkLay.setVisibility(View.GONE);

        ivSharePractise.setVisibility(View.VISIBLE);
        cvPractiseBook.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        switch (arg) {
            case "practice":
                ivSharePractise.setVisibility(View.VISIBLE);
                linCourseMain.setVisibility(View.VISIBLE);
                linPractiseMain.setVisibility(View.VISIBLE);
                linPractiseLay.setVisibility(View.VISIBLE);
                cvPractiseBook.setVisibility(View.VISIBLE);
                params.weight = 6f;
                ivShareCourseBook.setRotation(0);
                ivSharePractise.setRotation(0);
                linCourseMain.setVisibility(View.VISIBLE);

                Resources r = getResources();
                float px = r.getDisplayMetrics().density;
                float px1 = getResources().getDimension(R.dimen._2sdp);
                // Same margin arithmetic as the expand buttons: the _2sdp dimension times the
                // density, rounded by adding 0.5.
                int dimension = (int) ((px1 * px) + 0.5f);

                linPractiseMain.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 6f);
                params1.setMargins(0, 0, dimension, 0);
                linCourseMain.setLayoutParams(params1);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 3.5f);
                params2.setMargins(dimension, 0, 0, 0);
                linPractiseMain.setLayoutParams(params2);
                break;
            case "grammar practice":
            case "assessment":
                ivSharePractise.setVisibility(View.INVISIBLE);
                linPractiseMain.setVisibility(View.VISIBLE);
                linPractiseLay.setVisibility(View.VISIBLE);
                ivSharePractise.setVisibility(View.GONE);
                params.weight = 9.5f;
                linPractiseMain.setLayoutParams(params);
                break;
            case "grammar key":
                ivSharePractise.setVisibility(View.INVISIBLE);
                linPractiseMain.setVisibility(View.VISIBLE);
                linGkLay.setVisibility(View.VISIBLE);
                ivSharePractise.setVisibility(View.GONE);
                params.weight = 9.5f;
                linPractiseMain.setLayoutParams(params);
                break;
        }
    }

    /**
     * Builds the current practise into the right container. It clears any dependent wrappers and
     * chooses the simple or the split dependent layout. It then shows the group list for a
     * roleplay practise, the view itself for a board game, or the single group's view, reusing the
     * cached view unless a rebuild is needed.
     */
    private void checkGroupOrSingle() {
        groupPos = 0;
        underlinecolor = "";
        groupQtype = current_practice_data.getQuestiontype().toLowerCase();
        // Set before the runnable so that getDependetView and loadGroupItemView wrap dependent
        // views with the same parameters.
        vsdparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // runOnUiThread runs the body at once when called on the main thread; the fields set above
        // are read inside it.
        runOnUiThread(() -> {
            // Old wrappers are emptied and dropped, so the views they held can be added to a new
            // parent. Their pending overlay callbacks then find a different field value and
            // return.
            if (depView != null) {
                depView.removeAllViewsInLayout();
                depView = null;

            }
            if (groupDepview != null) {
                groupDepview.removeAllViewsInLayout();
                groupDepview = null;
            }
            // dependentFlag -1 means no dependent view applies, 1 that a dependent view is shown,
            // and 2 that the depended practise has no view built yet for this group. The simple
            // layout is the default.
            dependentFlag = -1;
            linSimpleLay.setVisibility(View.VISIBLE);
            linDependentLay.setVisibility(View.GONE);

            linPractiseContainerSimple.removeAllViewsInLayout();
            nsDependentPractiseContainer.removeAllViewsInLayout();
            nsDependentPractiseContainer.requestLayout();
            nsDependentPractiseContainer.setVisibility(View.VISIBLE);
            linPractiseContainerDependent.removeAllViewsInLayout();
            practise_container = linPractiseContainerSimple;
            backToGroup = cvBackToGroupSimple;
            groupSelTxt = tvSelGroupTxtSimple;
            if (current_practice_data.isIs_dependent()) {
                // dependent_task_pos and dependent_practise_pos are read after getDependency runs
                // with the depended practise id. When the dependent task is the one shown,
                // current_task_data is used.
                getDependency(current_practice_data.getDependent_practise_id());

                if (dependent_task_pos == task_postion)
                    dependent_task_data = current_task_data;
                else
                    dependent_task_data = task_dataArrayList.get(dependent_task_pos);
                dependent_practice_data = dependent_task_data.getPractice_dataArrayList().get(dependent_practise_pos);

                // The split layout appears only when checkDependency accepts the dependency type.
                // Otherwise the practise shows in the simple layout with no dependent view.
                if (checkDependency(current_practice_data.getDependency_type())) {
                    linSimpleLay.setVisibility(View.GONE);
                    linDependentLay.setVisibility(View.VISIBLE);
                    backToGroup = cvBackToGroupDependent;
                    groupSelTxt = tvSelGroupTxtDependent;

                    // A "double" dependency goes back one step further. The depended practise's
                    // own id, split on "_", gives 1-based task and practise numbers in parts 2 and
                    // 3: parts 4 and 2 give indexes 3 and 1. The parent data comes from that
                    // practise's sub data for group groupPos.
                    if (current_practice_data.getDependency_type().contains("double")) {
                        String[] ids = dependent_practice_data.getDependent_practise_id().trim().split("_");
                        int task_pos = Integer.valueOf(ids[2]) - 1;
                        int pract_pos = Integer.valueOf(ids[3]) - 1;
                        parent_dependent_practice_data = dependent_practice_data.getPractice_raw_dataList().get(groupPos).getPracticeSubData().getDependent_practice_data();
                        getDependetView(task_pos, pract_pos, parent_dependent_practice_data);

                    } else {
                        getDependetView(dependent_task_pos, dependent_practise_pos, dependent_practice_data);
                    }

                    // speaking_multiple_up hides the dependent area. Other types add depView if
                    // getDependetView built one, and set_full_view_hide_show starts it hidden with
                    // the toggle card shown.
                    if (groupQtype.equals("speaking_multiple_up"))
                        nsDependentPractiseContainer.setVisibility(View.GONE);
                    else {
                        if (depView != null) {
                            nsDependentPractiseContainer.addView(depView);
                            if (current_practice_data.getDependency_type().equals("set_full_view_hide_show")) {
                                hideShowDependency(1);
                                cvHideShowDependency.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    practise_container = linPractiseContainerDependent;
                }

            }
            // Attached on every call, because backToGroup may now be the dependent card.
            backToGroup.setOnClickListener(groupBackClickListener);

            // hide_coursebook empties the course panel even when a tab listener had shown it.
            if (current_practice_data.isHide_coursebook()) {
                linCourseWeb.removeAllViewsInLayout();
            }

            practise_container.removeAllViews();
            // The cached group views and their Practice_All_View objects for this practise, both
            // indexed by group.
            curRawViewList = curViewList.get(pracice_pos);
            cur_practise_raw_all_view = cur_practise_all_view.get(pracice_pos);
            if (current_practice_data.isIs_roleplay()) {
                // groupPos -1 tells changeTask and position that no group is open, so nothing is
                // saved until loadGroupItemView opens one.
                groupPos = -1;
                groupQtype = current_practice_data.getQuestiontype().toLowerCase();
                // A board_game roleplay shows one view directly instead of a list of groups, from
                // its own data (group 0 holds the rules every group shares).
                Practice_Raw_Data game = current_practice_data.getPractice_raw_dataList().get(0);
                // getGroupView gets the group names and raw data, and choosing a group calls
                // loadGroupItemView with the practise type; the board game view passes its own
                // value instead. The resulting view is added directly and is not cached.
                ViewType view = groupQtype.equals("board_game") ? getView(getFromValue("testing", game), 0, current_practice_data, game, current_task_data, depView, dependentFlag, dependent_practice_data, groupQtype, (position, val, groupBackClickListener) ->
                        loadGroupItemView(position, val), "practise") :
                        getGroupView(current_practice_data.getGroupArray(), current_practice_data.getPractice_raw_dataList(), "testing", depView, (position, val, groupBackClickListener) -> loadGroupItemView(position, groupQtype));
                practise_container.addView(view.getView());
            } else {
                groupPos = 0;
                groupQtype = current_practice_data.getQuestiontype().toLowerCase();
                backToGroup.setVisibility(View.GONE);
                current_practise_raw_data = current_practice_data.getPractice_raw_dataList().get(groupPos);
                // A new view is built instead of the cached one for speaking_multiple_up and clock
                // types, and for an empty slot. It is also built for a dependent practise whose
                // dependent view is absent or unbuilt (flag -1 or 2), when its type contains
                // withdep or lacks parentextra.
                if (groupQtype.equals("speaking_multiple_up") || groupQtype.contains("clock") || curRawViewList.get(groupPos) == null || (current_practice_data.isIs_dependent() && (dependentFlag == -1 || dependentFlag == 2) && (current_practice_data.getDependency_type().contains("withdep") || !current_practice_data.getDependency_type().contains("parentextra")))) {

                    // Removing and then adding at groupPos replaces the slot. The
                    // Practice_All_View stored beside it is whatever practice_all_view holds after
                    // getView returns.
                    curRawViewList.remove(groupPos);
                    cur_practise_raw_all_view.remove(groupPos);
                    ViewType v = getView(getFromValue("testing", current_practise_raw_data), 0, current_practice_data, current_practise_raw_data, current_task_data, depView, dependentFlag, dependent_practice_data, groupQtype, (i, val, groupBackClickListener) -> {

                    }, "practise");
                    curRawViewList.add(groupPos, v);
                    cur_practise_raw_all_view.add(groupPos, practice_all_view);
                    practise_container.addView(curRawViewList.get(groupPos).getView());

                } else {
                    // Cached path: the stored view is added back, and its Practice_All_View is
                    // pointed at the current task, practise and raw data objects.
                    practice_all_view = cur_practise_raw_all_view.get(groupPos);
                    practise_container.addView(curRawViewList.get(groupPos).getView());
                    practice_all_view.setCureentPracticeData(current_practice_data);
                    practice_all_view.setCureentPracticeRawData(current_practise_raw_data);
                    practice_all_view.setCureentTaskData(current_task_data);
                }
            }
        });
    }

    /**
     * Puts the depended practise's cached view for group groupPos into a new depView, covered
     * against edits, and records the outcome in dependentFlag. For a roleplay depended practise
     * only the flag is set, because loadGroupItemView shows its view per group.
     */
    private void getDependetView(int task_pos, int pract_pos, Practice_Data practice_data) {
        if (practice_data.isIs_roleplay()) {
            dependentFlag = 1;
        } else {
            // A null slot means that practise's group has not been shown yet, so there is nothing
            // to display (flag 2).
            ViewType v = viewList.get(task_pos).get(pract_pos).get(groupPos);
            if (v != null) {
                dependentFlag = 1;
                // The view is taken out of the cache, changed, and put back at the same index at
                // the end, so the cache holds the changed view.
                viewList.get(task_pos).get(pract_pos).remove(groupPos);

                // State 0 marks the view as lent to a dependent practise. removeDependentView
                // undoes the changes below only while the state is 0 or 2.
                v.setSubViewVisibleGone(0);
                if (practice_data.getQuestiontype().contains("reading_total_blanks_edit")) {
                    // disableEnableSubmit runs with View.GONE for modes 4, 3, 1 and 2, chosen by
                    // question type and dependency type. removeDependentView runs the same modes
                    // with View.VISIBLE under the same conditions.
                    v.setView(disableEnableSubmit(4, v, View.GONE));
                }

                // Questions containing "#%" get mode 3 unless the type is a multi_color one.
                if (practice_data.getPractice_raw_dataList().get(groupPos).getQuestion().contains("#%") && !practice_data.getQuestiontype().toLowerCase().contains("multi_color")) {
                    v.setView(disableEnableSubmit(3, v, View.GONE));
                }

                if (practice_data.getQuestiontype().contains("reading_total_blanks_edit") || current_practice_data.getDependency_type().contains("set_full_view_remove_zero")) {
                    v.setView(disableEnableSubmit(1, v, View.GONE));
                }
                if (practice_data.getQuestiontype().contains("reading_no_blanks") || current_practice_data.getDependency_type().equals("set_full_view_remove_top_zero")) {
                    v.setView(disableEnableSubmit(2, v, View.GONE));
                }
                viewList.get(task_pos).get(pract_pos).add(groupPos, v);
                ViewType finalV = v;
                // The view goes into a new wrapper, so that a covering layer can be laid over it.
                depView = new RelativeLayout(this);
                depView.addView(finalV.getView(), vsdparams);
                if (!practice_data.getQuestiontype().toLowerCase().trim().contains("draw")) {
                    // cover the dependent view with a clickable layer so it cannot be edited
                    RelativeLayout dv = depView;
                    // After 100 ms the view has been measured, so the clickable layer can take its
                    // measured size and catch taps over it. If the wrapper was replaced in the
                    // meantime, the callback does nothing. Drawing types get no layer.
                    new Handler().postDelayed(() -> {
                        if (depView != dv) return;
                        dv.removeAllViews();
                        View viw = finalV.getView();
                        dv.addView(viw, vsdparams);
                        RelativeLayout vw = new RelativeLayout(this);
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(viw.getMeasuredWidth(), viw.getMeasuredHeight());
                        vw.setClickable(true);
                        vw.setLayoutParams(param);
                        dv.addView(vw);
                    }, 100);

                }
                // These dependency types reset the flag to -1, which makes checkGroupOrSingle
                // build the current practise's view again instead of reusing its cache.
                if (current_practice_data.getDependency_type().equals("set_full_view_get_ans") || current_practice_data.getDependency_type().equals("set_full_view_remove_zero_get_single_audio") || current_practice_data.getDependency_type().equals("set_full_view_gen_que_double") || current_practice_data.getDependency_type().equals("set_full_view_remove_zero_parentextra_get_questions_and_answers")) {
                    dependentFlag = -1;
                }
            } else {
                dependentFlag = 2;
            }
        }
    }

    /**
     * Opens group position of a roleplay practise: shows the back card and, for a roleplay
     * dependency, the depended practise's view for the same group. It then sets the group label
     * and builds a new view for the group into the cache and the container.
     */
    private void loadGroupItemView(int position, String next) {
        backToGroup.setVisibility(View.VISIBLE);
        // Runs only after getDependetView set flag 1 for a roleplay depended practise, and uses
        // that practise's view at the same group position.
        if (dependentFlag == 1 && dependent_practice_data.isIs_roleplay()) {
            nsDependentPractiseContainer.removeAllViewsInLayout();
            nsDependentPractiseContainer.requestLayout();
            ViewType v = viewList.get(dependent_task_pos).get(dependent_practise_pos).get(position);
            // A null or childless view gives flag 2 and no dependent view for this group.
            if (v != null && ((ViewGroup) v.getView()).getChildCount() != 0) {
                v.setSubViewVisibleGone(0);
                if (dependent_practice_data.getQuestiontype().contains("reading_total_blanks_edit")) {
                    v.setView(disableEnableSubmit(4, v, View.GONE));
                }

                if (dependent_practice_data.getPractice_raw_dataList().get(position).getQuestion().contains("#%") && !dependent_practice_data.getQuestiontype().toLowerCase().contains("multi_color")) {
                    v.setView(disableEnableSubmit(3, v, View.GONE));
                }

                if (dependent_practice_data.getQuestiontype().contains("reading_total_blanks_edit") || current_practice_data.getDependency_type().contains("set_full_view_remove_zero")) {
                    v.setView(disableEnableSubmit(1, v, View.GONE));
                }
                if (dependent_practice_data.getQuestiontype().contains("reading_no_blanks") || current_practice_data.getDependency_type().equals("set_full_view_remove_top_zero")) {
                    v.setView(disableEnableSubmit(2, v, View.GONE));
                }

                manageDependencyLay(1, position, praticeAllviewList, dependent_task_pos, dependent_practise_pos, dependent_practice_data);

                ViewType finalV = v;
                // Same wrapper and delayed clickable layer as in getDependetView, tracked through
                // groupDepview instead of depView.
                groupDepview = new RelativeLayout(this);
                groupDepview.addView(finalV.getView(), vsdparams);

                if (!dependent_practice_data.getQuestiontype().toLowerCase().trim().contains("draw")) {
                    RelativeLayout gdv = groupDepview;
                    new Handler().postDelayed(() -> {
                        if (groupDepview != gdv) return;
                        gdv.removeAllViews();
                        View viw = finalV.getView();
                        gdv.addView(viw, vsdparams);
                        RelativeLayout vw = new RelativeLayout(this);
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(viw.getMeasuredWidth(), viw.getMeasuredHeight());
                        vw.setClickable(true);
                        vw.setLayoutParams(param);
                        gdv.addView(vw);
                    }, 100);

                }


                if (groupDepview != null) {
                    nsDependentPractiseContainer.addView(groupDepview);
                    if (current_practice_data.getDependency_type().equals("set_full_view_hide_show")) {
                        hideShowDependency(1);
                        cvHideShowDependency.setVisibility(View.VISIBLE);
                    }
                }

                if (current_practice_data.getDependency_type().equals("set_full_view_get_ans") || current_practice_data.getDependency_type().equals("set_full_view_remove_zero_get_single_audio") || current_practice_data.getDependency_type().equals("set_full_view_gen_que_double") || current_practice_data.getDependency_type().equals("set_full_view_remove_zero_parentextra_get_questions_and_answers")) {
                    dependentFlag = -1;
                }
            } else {
                dependentFlag = 2;
            }

        }


        String groupName = current_practice_data.getGroupArray().get(position);
        // Quotes left over from the JSON text of the names are removed before display, so "\"Team
        // A\"" shows as Team A.
        String groupText = groupName.contains("\"") ? (groupName.replaceAll("\"", "")) : groupName;
        groupSelTxt.setText(groupText);

        // groupPos is now the open group, so the back card and any task or practise switch save it
        // through removeAddTaskData.
        groupPos = position;
        groupQtype = next.toLowerCase();
        current_practise_raw_data = current_practice_data.getPractice_raw_dataList().get(groupPos);
        practise_container.removeAllViewsInLayout();

        // Each time a group is opened, its cached view is replaced by a newly built one, and its
        // Practice_All_View slot is replaced too.
        curRawViewList.remove(this.groupPos);

        cur_practise_raw_all_view.remove(this.groupPos);

        ViewType v = getView("testing", position, current_practice_data, current_practise_raw_data, current_task_data, depView, dependentFlag, dependent_practice_data, next.toLowerCase(), (i, val, groupBackClickListener) -> {

        }, "");
        curRawViewList.add(this.groupPos, v);
        cur_practise_raw_all_view.add(this.groupPos, practice_all_view);
        // The raw list is written back into the task's cache as well; curRawViewList is already
        // the object that curViewList holds.
        cur_practise_all_view.set(pracice_pos, cur_practise_raw_all_view);
        practise_container.addView(curRawViewList.get(this.groupPos).getView());
    }

    private void hideShowDependency(long arg) { //1 for hide and 0 for show
        // Showing sets hideShowC to 1 so the next tap hides, and hiding sets it to 0 so the next
        // tap shows. After checkGroupOrSingle hides the view with argument 1, the first tap shows
        // it.
        if (arg == 0) {
            nsDependentPractiseContainer.setVisibility(View.VISIBLE);
            hideShowC = 1;
            tvHideShowDependency.setText("Hide View");
            cvHideShowDependency.setCardBackgroundColor(getResources().getColor(R.color.Read_blue));
        } else {
            nsDependentPractiseContainer.setVisibility(View.GONE);
            hideShowC = 0;
            tvHideShowDependency.setText("Show View");
            cvHideShowDependency.setCardBackgroundColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Saves the open group. The practise is taken out of the task, any dependent view is restored,
     * its raw data at groupPos is replaced by getPractiseRawData, and the practise goes back at
     * the same index. The container's live view replaces the cached one, or null is cached so that
     * the next visit rebuilds it.
     */
    private void removeAddTaskData() {
        backToGroup.setVisibility(View.GONE);
        current_task_data.getPractice_dataArrayList().remove(pracice_pos);


        // If getCurrent_practice_data returns null, the cached Practice_All_View for this group is
        // pointed at the current data and asked again.
        Practice_Data practice_data = getCurrent_practice_data();
        if (practice_data == null) {
            practice_all_view = cur_practise_raw_all_view.get(groupPos);
            practice_all_view.setCureentPracticeData(current_practice_data);
            practice_all_view.setCureentPracticeRawData(current_practise_raw_data);
            practice_all_view.setCureentTaskData(current_task_data);
            practice_data = getCurrent_practice_data();
        }


        if (practice_data.isIs_dependent()) {
            // A set_full_view double dependency restores the practise two steps back, found the
            // same way as in checkGroupOrSingle from parts 2 and 3 of the depended id.
            if (practice_data.getDependency_type().contains("set_full_view") && practice_data.getDependency_type().contains("double")) {
                String[] ids = dependent_practice_data.getDependent_practise_id().trim().split("_");
                int task_pos = Integer.valueOf(ids[2]) - 1;
                int pract_pos = Integer.valueOf(ids[3]) - 1;
                parent_dependent_practice_data = dependent_practice_data.getPractice_raw_dataList().get(groupPos).getPracticeSubData().getDependent_practice_data();
                removeDependentView(task_pos, pract_pos, parent_dependent_practice_data);
            } else {
                removeDependentView(dependent_task_pos, dependent_practise_pos, dependent_practice_data);
            }

        }

        practice_data.getPractice_raw_dataList().set(groupPos, getPractiseRawData());
        current_task_data.getPractice_dataArrayList().add(pracice_pos, practice_data);
        ViewType v = curRawViewList.get(groupPos);
        curRawViewList.remove(groupPos);
        cur_practise_raw_all_view.remove(groupPos);
        // The container's first child is the live view holding the user's input, and it becomes
        // the cached view.
        v.setView(checkPractiseContainer().getChildAt(0));
        // Null is cached when the depended practise had no view (flag 2) or the view's state is 2,
        // so checkGroupOrSingle builds it again next time.
        if (dependentFlag == 2 || (v.getSubViewVisibleGone() == 2))
            curRawViewList.add(groupPos, null);
        else
            curRawViewList.add(groupPos, v);
        cur_practise_raw_all_view.add(groupPos, practice_all_view);
        curViewList.set(pracice_pos, curRawViewList);
        cur_practise_all_view.set(pracice_pos, cur_practise_raw_all_view);
        Utils.hideKeyboard(this);
    }

    /**
     * Undoes getDependetView for the depended practise's view at groupPos: the state goes to 1,
     * and the same disableEnableSubmit modes run with View.VISIBLE. Views in state 1 and empty
     * slots are left as they are.
     */
    private void removeDependentView(int task_pos, int pract_pos, Practice_Data practice_data) {
        if (viewList.get(task_pos).get(pract_pos).get(groupPos) != null) {
            ViewType v = viewList.get(task_pos).get(pract_pos).get(groupPos);
            if (v.getSubViewVisibleGone() == 0 || v.getSubViewVisibleGone() == 2) {
                viewList.get(task_pos).get(pract_pos).remove(groupPos);
                v.setSubViewVisibleGone(1);
                if (practice_data.getQuestiontype().contains("reading_total_blanks_edit")) {
                    v.setView(disableEnableSubmit(4, v, View.VISIBLE));
                }
                if (practice_data.getPractice_raw_dataList().get(groupPos).getQuestion().contains("#%") && !practice_data.getQuestiontype().toLowerCase().contains("multi_color")) {
                    v.setView(disableEnableSubmit(3, v, View.VISIBLE));
                }

                if (practice_data.getQuestiontype().contains("reading_total_blanks_edit") || current_practice_data.getDependency_type().contains("set_full_view_remove_zero")) {
                    v.setView(disableEnableSubmit(1, v, View.VISIBLE));
                }
                if (practice_data.getQuestiontype().contains("reading_no_blanks") || current_practice_data.getDependency_type().equals("set_full_view_remove_top_zero")) {
                    v.setView(disableEnableSubmit(2, v, View.VISIBLE));
                }
                viewList.get(task_pos).get(pract_pos).add(groupPos, v);
            }

        }
    }

    /**
     * Returns the container that checkGroupOrSingle used for the current practise: the dependent
     * one only when checkDependency accepts the dependency type.
     */
    private ViewGroup checkPractiseContainer() {
        if (current_practice_data.isIs_dependent()) {
            if (checkDependency(current_practice_data.getDependency_type()))
                return linPractiseContainerDependent;
            else
                return linPractiseContainerSimple;
        } else
            return linPractiseContainerSimple;
    }

    /**
     * Practise selector callback: scrolls the next label into view, saves the open group if there
     * is one, and shows the practise at position.
     */
    @Override
    public void position(int position) {
        // position + 1 is scrolled to only when it exists, so a tap on the last item scrolls
        // nothing.
        if (position < rvPractise.getAdapter().getItemCount() - 1)
            rvPractise.smoothScrollToPosition(position + 1);
        if (current_task_data.getPractice_dataArrayList().size() != 0 && groupPos != -1)
            removeAddTaskData();
        backToGroup.setVisibility(View.GONE);
        clearData();
        // pracice_pos changes only after removeAddTaskData has saved the old practise at its own
        // position.
        pracice_pos = position;
        if (current_task_data.getPractice_dataArrayList().size() != 0) {
            linPractiseView.setVisibility(View.VISIBLE);
            current_practice_data = current_task_data.getPractice_dataArrayList().get(pracice_pos);
            tvPractiseQuestion.setText(Html.fromHtml(current_practice_data.getQuestiontitle()));

            checkGroupOrSingle();

        } else
            linPractiseView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // All three must be granted before data loads, and any other result asks again while the
        // refused permissions may still be asked for.
        if (requestCode == 100 && grantResults.length >= 3)
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                // permission is set before callApis, so later checks see that it was granted.
                permission = true;
                callApis();
            } else if (canAskAgain(permissions, grantResults))
                allowPermission();
    }

    /**
     * Resets the tabs to show the course book as selected. Only the colours change here; the page
     * shown is whatever Set_Task loads.
     */
    private void setCourseBookSelected() {
        cvCourseBook.setCardBackgroundColor(getResources().getColor(R.color.light_pink_alpha));
        tvCourseBook.setTextColor(getResources().getColor(R.color.light_pink));
        cvTeacherBook.setCardBackgroundColor(getResources().getColor(R.color.white));
        tvTeacherBook.setTextColor(getResources().getColor(R.color.new_text_color_light));
    }

}
