/*
 * Loads one topic's tasks from the web service and shows them one task at a time, with a
 * coursebook or teacher book web view and the practise exercises of the selected task. getData
 * parses the response into Task_Data objects holding Practice_Data items, each with one
 * Practice_Raw_Data per group. It also builds the nested lists viewList and praticeAllviewList,
 * indexed by task, then practise, then group, which cache built views and start as nulls. Set_Task
 * selects a task, position selects a practise, checkGroupOrSingle builds or reuses that practise's
 * view, and loadGroupItemView opens one group of a roleplay practise. Before leaving an open
 * group, removAddtaskData writes its answers and view back into these caches. A dependent practise
 * also shows another practise's cached view, with a clickable overlay laid over it.
 */
package com.veldanor.Activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.veldanor.R;
import com.veldanor.adapter.Practice_number_adapter;
import com.veldanor.adapter.TaskAdapter;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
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

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import timber.log.Timber;

/**
 * Receives practise selections through position and task switches through change_task. Both save
 * the open group before moving on.
 */
public class Practice_details extends BaseActivity implements Practice_number_adapter.PassPosition, TaskAdapter.ChangeTask {

    /**
     * Root layout of the screen.
     */
    RelativeLayout main;
    NestedScrollView dependent_practise_container;
    ImageView imgicon;
    /**
     * groupSelTxt points at either groupSelTxtSimple or groupSelTxtDependent, matching the layout
     * that checkGroupOrSingle makes visible.
     */
    TextView practiceQtxt,task_nm,groupSelTxt,groupSelTxtDependent,groupSelTxtSimple;
    RecyclerView abcd_recycler,taskRecycle;
    /**
     * practise_container points at either the simple or the dependent container.
     * checkGroupOrSingle chooses which one before it adds a practise view.
     */
    LinearLayout clicklayout, emptylayout, headerlayout,practise_container, practise_container_simple, practise_container_dependent,cource1,
            hideCourse,frmlayout1,simpleLay,dependentLay;
    /**
     * Selector labels built by Set_Task: letters from abc for ordinary tasks, and "Task n" for
     * grammar practice and assessment tasks.
     */
    ArrayList<String> practice_lst;
    Context context;
    /**
     * Letters A to K. Set_Task indexes this list by practise number, so it has labels for eleven
     * practises.
     */
    ArrayList<String> abc = new ArrayList<>();
    /**
     * The web view that is currently shown. It is replaced on every tab switch, and
     * webOnTouchListener reads its hit test result, so the listener acts on the latest one.
     */
    private WebView web;
    String cid,lid,tid;
    TextView txtcourcebook,txtteacherbook;
    RelativeLayout courcelayout,teacherlayout,mainCourse;
    /**
     * True while the coursebook tab is selected and false for the teacher book. getWebData chooses
     * its text by this flag.
     */
    boolean courseSel=true;
    /**
     * Event time of the last ACTION_DOWN on the web view. It is compared with the ACTION_UP time
     * to tell a tap from a drag.
     */
    long m_DownTime = 0;
    /**
     * Longest press, in milliseconds, that still counts as a tap on an image.
     */
    long MAX_TOUCH_DURATION =100;
    RelativeLayout practiseBack,practiseTitle,gkLayout,gkRel,taskLayout;
    GifImageView scrollImg;
    DownloadImage downloadImage;
    CardView hideshowDependency,backToGroup,backToGroupSimple,backToGroupDependent;
    TextView hideshowdepTxt;
    /**
     * 0 means the dependent view is hidden and the next click on the toggle shows it. 1 means the
     * view is shown.
     */
    int hideShowC=0;
    /**
     * Wrapper that holds the dependent practise's cached view, plus its overlay.
     * checkGroupOrSingle clears it and sets it to null, which makes any pending overlay task for
     * the old wrapper return early.
     */
    RelativeLayout depView=null;
    /**
     * Per-group counterpart of depView, filled by loadGroupItemView when the dependent practise is
     * itself a roleplay.
     */
    RelativeLayout groupDepview=null;
    boolean commitNow=false;
    ConnectionDetector connectionDetector;
    Preferences preferences;
    ProgDialog progDialog;
    Realm realm;
    /**
     * Group names of the roleplay practise being parsed. They are split on @@ from the first
     * question part, and there is one Practice_Raw_Data per entry.
     */
    ArrayList<String> groupNames;
    /**
     * Scratch list of practises for the task being parsed in getData. It is replaced for each task
     * and handed to that task's Task_Data.
     */
    ArrayList<Practice_Data> practice_dataArrayList;
    /**
     * Scratch list of groups for the practise being parsed. It is replaced for each practise and
     * handed to its Practice_Data.
     */
    ArrayList<Practice_Raw_Data> practiceRawDataArrayList;
    /**
     * View cache indexed by task, then practise, then group. Each entry is a built ViewType, or
     * null when that group still has to be built.
     */
    ArrayList<ArrayList<ArrayList<ViewType>>> viewList;
    /**
     * curViewList is the viewList entry of the current task and praciseViewList is the per-task
     * scratch list used during parsing. Their practise indexes match the task's practise list.
     */
    ArrayList<ArrayList<ViewType>> curViewList, praciseViewList;
    /**
     * Group slots of the current practise, taken from curViewList at pracice_pos. During parsing
     * it holds one null per group.
     */
    ArrayList<ViewType> curRawViewList;
    /**
     * Practice_All_View counterpart of curViewList and praciseViewList, built with the same shape
     * as the view cache.
     */
    ArrayList<ArrayList<Practice_All_View>> cur_practise_all_view, practice_all_views;
    /**
     * Practice_All_View counterpart of curRawViewList. Entries are removed and reinserted at
     * groupPos together with curRawViewList, so the two lists stay aligned.
     */
    ArrayList<Practice_All_View> cur_practise_raw_all_view, practice_raw_all_views;
    /**
     * Full width and wrap-content height. checkGroupOrSingle recreates it, and it is used whenever
     * a dependent view is put into its wrapper.
     */
    RelativeLayout.LayoutParams vsdparams;
    /**
     * Both listeners are created once in onCreate and reattached whenever the back button or the
     * scroll arrow is set up again.
     */
    View.OnClickListener groupBackClickListener, scrollImgeClickListener;
    View.OnTouchListener webOnTouchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before any findViewById below returns the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_details);
        MyContextWrapper.wrap(this);
        realm = Realm.getDefaultInstance();
        context = this;
        downloadImage=new DownloadImage(this);
        connectionDetector = new ConnectionDetector(this);
        progDialog = new ProgDialog(this);
        preferences = new Preferences(this);
        cust_dialog = new CustomDialog(this);
        get_cource_level_topic_task = new Get_Cource_Level_Topic_Task(this);
        // Course, level and topic ids from the intent go into the query of getData.
        cid = getIntent().getStringExtra("cid");
        lid = getIntent().getStringExtra("lid");
        tid = getIntent().getStringExtra("tid");
        // Starting task and practise positions. A missing extra defaults to 0, so the first task
        // is shown.
        task_postion = getIntent().getIntExtra("task_position",0);
        topicPosition = getIntent().getIntExtra("topicPosition",0);
       imgicon = findViewById(R.id.imgicon);
        practiceQtxt =  findViewById(R.id.practiceQtxt);
        main = (RelativeLayout) findViewById(R.id.main);
        abcd_recycler = findViewById(R.id.abcd_recycler);
        scrollImg = findViewById(R.id.arrowGif);
        clicklayout = findViewById(R.id.clicklayout);
        emptylayout = findViewById(R.id.emptylayout);
        headerlayout = findViewById(R.id.headerlayout);
        task_nm = findViewById(R.id.task_name);
        practise_container_simple = findViewById(R.id.practise_container);
        practise_container_dependent = findViewById(R.id.container);
        dependent_practise_container=findViewById(R.id.dependent_practise_container);
        backToGroupSimple = findViewById(R.id.backTogroupSimple);
        groupSelTxtSimple=findViewById(R.id.groupSelTxtSimple);
        backToGroupDependent=findViewById(R.id.backTogroupDependent);
        groupSelTxtDependent=findViewById(R.id.groupSelTxtDependent);
        simpleLay=findViewById(R.id.simpleLay);
        dependentLay=findViewById(R.id.dependentLay);
        // Starts on the simple-layout back button and group title. checkGroupOrSingle switches
        // both to the dependent variants for dependent practises.
        backToGroup=backToGroupSimple;
        groupSelTxt=groupSelTxtSimple;
        // Letter labels for the practise selector of ordinary tasks.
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
        taskRecycle = findViewById(R.id.taskRecycle);
        cource1 = findViewById(R.id.cource1);
        hideCourse = findViewById(R.id.hideCourse);
        courcelayout = findViewById(R.id.courcelayout);
        txtcourcebook = findViewById(R.id.txtcourcebook);
        teacherlayout = findViewById(R.id.teacherlayout);
        txtteacherbook = findViewById(R.id.txtteacherbook);
        mainCourse=findViewById(R.id.mainCourse);
        practiseBack=findViewById(R.id.practiseBack);
        practiseTitle=findViewById(R.id.practisetitle);
        gkLayout=findViewById(R.id.gkLayout);
        gkRel=findViewById(R.id.gkRel);
        taskLayout=findViewById(R.id.taskLayout);
        hideshowDependency=findViewById(R.id.hideshowDependency);
        hideshowdepTxt=findViewById(R.id.hideshowDependencyTxt);
        // Toggles the header and the empty area together, and swaps the arrow icon to match.
        clicklayout.setOnClickListener(view -> {
            if (emptylayout.isShown()) {
                imgicon.setImageResource(R.drawable.dounup);

                emptylayout.setVisibility(View.GONE);
                headerlayout.setVisibility(View.GONE);

            } else {
                imgicon.setImageResource(R.drawable.doun);

                emptylayout.setVisibility(View.VISIBLE);
                headerlayout.setVisibility(View.VISIBLE);
            }
        });
        // The API is called here only when permission is already set. Otherwise
        // onRequestPermissionsResult calls callApi once all three permissions are granted.
        allowPermission();
        if(permission){
            callApi();
        }
        frmlayout1=findViewById(R.id.frmlayout1);
        // Passes the current state so that each click flips it: 0 shows the view, 1 hides it.
        hideshowDependency.setOnClickListener(view -> hideShowDependency(hideShowC));
        // Coursebook tab: builds a fresh web view, clears both web containers and loads the task
        // description with backslashes removed. The view is attached only when no practise is
        // selected or the practise does not hide the coursebook.
        courcelayout.setOnClickListener(view -> {
            courcelayout.setBackground(getResources().getDrawable(R.drawable.txtdark));
            txtcourcebook.setTextColor(getResources().getColor(R.color.blue));
            teacherlayout.setBackground(getResources().getDrawable(R.drawable.txtlight));
            txtteacherbook.setTextColor(getResources().getColor(R.color.gray));
            web=new WebView(this);
            cource1.removeAllViews();
            gkRel.removeAllViews();
            web.loadDataWithBaseURL("", getHtmlStringForFileImage(current_task_data.getDescription().replace("\\", "")), "text/html", "utf-8", "");
            if(current_practice_data==null || !current_practice_data.isHide_coursebook())
            {
                web.setOnTouchListener(webOnTouchListener);
                cource1.addView(web);
            }
            courseSel=true;
        });
        // Teacher book tab: loads the teacher book text as it is and always attaches the view. It
        // also removes the hideCourse cover, so the teacher book stays visible even for practises
        // that hide the coursebook.
        teacherlayout.setOnClickListener(view -> {
            teacherlayout.setBackground(getResources().getDrawable(R.drawable.txtdark));
            txtteacherbook.setTextColor(getResources().getColor(R.color.blue));
            courcelayout.setBackground(getResources().getDrawable(R.drawable.txtlight));
            txtcourcebook.setTextColor(getResources().getColor(R.color.gray));
            web=new WebView(this);
            cource1.removeAllViews();
            gkRel.removeAllViews();
            web.loadDataWithBaseURL("",  getHtmlStringForFileImage(current_task_data.getTeacherBook()), "text/html", "utf-8", "");
            hideCourse.setVisibility(View.GONE);
            web.setOnTouchListener(webOnTouchListener);
            cource1.addView(web);
            courseSel=false;
        });

        // Leaving a group: its answers and view are saved first, then the practise is rebuilt,
        // which shows its group list again.
        groupBackClickListener = view -> {
            removAddtaskData();
            clearData();
            checkGroupOrSingle();
        };
        // The scroll arrow hides itself and scrolls the selector to its last item.
        scrollImgeClickListener= view -> {
            scrollImg.setVisibility(View.GONE);
            abcd_recycler.smoothScrollToPosition(abcd_recycler.getAdapter().getItemCount() - 1);
        };


        underlinecolor = "";
        // A short tap on an image in the web view opens it
        webOnTouchListener = (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                m_DownTime = event.getEventTime();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Example: a down event at 5000 ms and an up event at 5080 ms give 80, which is at
                // most 100, so it counts as a tap. An up event at 5150 ms gives 150 and is ignored
                // as a drag or long press.
                if (event.getEventTime() - m_DownTime <= MAX_TOUCH_DURATION) {
                    WebView.HitTestResult result = web.getHitTestResult();
                    if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                            result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        String image_url = result.getExtra();
                        if (image_url != null) {
                            showImage(result.getExtra());
                        }
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the web view still handles its own
            // scrolling and zoom.
            return false;
        };


    }


    private void clearWebData(WebView view){
        // Loading about:blank replaces whatever page the view was showing.
        view.loadUrl("about:blank");
    }

    /**
     * Without a network connection only the error dialog is shown and no request is sent.
     */
    private void callApi(){
        if (!connectionDetector.isNetworkAvailable()) {
            connectionDetector.error_Dialog();
        } else {
            getData();
        }
    }

    /**
     * The parameter shadows the field, so callers can force a state: passing 1 hides the view,
     * sets the field to 0 and shows the "Show View" label. Any nonzero value takes the hide
     * branch.
     */
    private void hideShowDependency(long hideShowC) {
        if (hideShowC==0) {
            dependent_practise_container.setVisibility(View.VISIBLE);
            this.hideShowC=1;
            hideshowdepTxt.setText("Hide View");
            hideshowDependency.setCardBackgroundColor(getResources().getColor(R.color.teal_500));
        }else{
            dependent_practise_container.setVisibility(View.GONE);
            this.hideShowC=0;
            hideshowdepTxt.setText("Show View");
            hideshowDependency.setCardBackgroundColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Requests the topic and turns its JSON into Task_Data objects and the matching view caches,
     * then shows the task taken from the intent. The progress dialog is stopped first in both the
     * success and error callbacks.
     */
    private void getData() {
        progDialog.ProgressDialogStart();

        // The query carries the course, level and topic ids, the stored teacher_id and the session
        // suffix from Preferences.
        Json json = new Json(API.TOPIC_LIST + "?course_id=" + cid + "&level_id=" + lid + "&topic_id=" + tid + "&teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(),
                response -> {
                    progDialog.ProgressDialogStop();
                    Timber.tag("RESULT_TOPIC_LIST").e(response.toString());

                    try {
                        if (response.getBoolean("success")) {
                            // Only the first element of result is read. An empty result array
                            // leaves the screen without tasks.
                            JSONArray topic_mainarray = response.getJSONArray("result");
                            if (topic_mainarray.length() != 0) {
                                JSONObject topic_onject = topic_mainarray.getJSONObject(0);
                                topic_onject.getString("id");

                                // These three lists are rebuilt together so that index i refers to
                                // the same task in each one.
                                task_dataArrayList = new ArrayList<>();
                                viewList=new ArrayList<>();
                                praticeAllviewList=new ArrayList<>();
                                if(topic_onject.has("tasks")) {
                                    JSONArray taskSArray = topic_onject.getJSONArray("tasks");
                                    if (taskSArray.length() != 0) {
                                        // Counts the tasks so far whose title contains none of
                                        // "grammar practice", "grammar key" or "assessment",
                                        // including the current one. Example: the titles Reading,
                                        // Grammar Key, Listening give 1, 1, 2.
                                        int prepos=0;
                                        for (int i = 0; i < taskSArray.length(); i++) {
                                            JSONObject taskdata = taskSArray.getJSONObject(i);
                                            String ttaskid = taskdata.getString("id");
                                            String ttaskTitle = taskdata.getString("name");
                                            String category = taskdata.getString("taskcategory");
                                            String taskimage = taskdata.getString("image");
                                            String taskdesc = taskdata.getString("description");
                                            String totalhrs = taskdata.getString("totalhours");
                                            String totalcoursehrs=taskdata.getString("totalcoursehours");
                                            String totalpractisehrs=taskdata.getString("totalpracticehours");
                                            if(!ttaskTitle.toLowerCase().contains("grammar practice") && !ttaskTitle.toLowerCase().contains("grammar key") && ! ttaskTitle.toLowerCase().contains("assessment"))
                                            {
                                                prepos++;
                                            }
                                            // Optional fields default to an empty string, and a
                                            // missing teacherbook leaves taskTreher empty.
                                            String total_practise_marks =taskdata.has("total_practise_marks")?taskdata.getString("total_practise_marks") :"";
                                            String taskTreher ="";
                                            if(taskdata.has("teacherbook")) {
                                                JSONArray teacherbookarray = taskdata.getJSONArray("teacherbook");
                                                // Only the first teacher book entry is read. An
                                                // empty array leaves the teacher book empty.
                                                if (teacherbookarray.length() != 0) {
                                                    JSONObject teacherbookobj = teacherbookarray.getJSONObject(0);
                                                    taskTreher = teacherbookobj.getString("description");
                                                }
                                            }
                                            // Fresh lists for each task. Each practise adds one
                                            // entry to all three, keeping them index-aligned with
                                            // the task's practises.
                                            practice_dataArrayList = new ArrayList<>();
                                            praciseViewList=new ArrayList<>();
                                            practice_all_views=new ArrayList<>();
                                            if(taskdata.has("practise"))
                                            {
                                                JSONArray practiseArray = taskdata.getJSONArray("practise");
                                                if (practiseArray.length() != 0) {
                                                    for (int j = 0; j < practiseArray.length(); j++) {
                                                        // Fresh group lists for each practise, each
                                                        // receiving exactly one entry per Practice_Raw_Data
                                                        // created below.
                                                        practiceRawDataArrayList = new ArrayList<>();
                                                        curRawViewList=new ArrayList<>();
                                                        practice_raw_all_views=new ArrayList<>();
                                                        JSONObject practiseobj = practiseArray.getJSONObject(j);
                                                        String pid = practiseobj.getString("id");
                                                        String pqtype = practiseobj.getString("type");
                                                        String title = practiseobj.getString("title");
                                                        // The mark defaults to "0" when the practise has no
                                                        // mark field.
                                                        String nmor = "0";
                                                        JSONArray question = new JSONArray(), question2 = new JSONArray(),options=new JSONArray(), question3 = new JSONArray();
                                                        if(practiseobj.has("mark")) {
                                                            nmor = practiseobj.getString("mark");
                                                        }
                                                        String hrs = practiseobj.getString("hours");
                                                        // Missing boolean flags count as false, and missing
                                                        // dependency fields as empty strings.
                                                        boolean is_done=practiseobj.has("is_complete")?practiseobj.getBoolean("is_complete"):false;
                                                        boolean hidecoursebook=practiseobj.has("hide_coursebook")?practiseobj.getBoolean("hide_coursebook"):false;
                                                        boolean isrole=false;
                                                        if (practiseobj.has("is_roleplay")) {
                                                            isrole = practiseobj.getBoolean("is_roleplay");
                                                        }
                                                        boolean isdependent=practiseobj.has("is_dependent")?practiseobj.getBoolean("is_dependent"):false;
                                                        String dependent_practise_id = practiseobj.has("dependingpractiseid")?practiseobj.getString("dependingpractiseid"):"";
                                                        String dependency_type=practiseobj.has("typeofdependingpractice")?practiseobj.getString("typeofdependingpractice"):"";
                                                        // The split arrays stay null unless a roleplay
                                                        // practise fills them. A missing question field
                                                        // instead becomes a one-element array holding an
                                                        // empty string.
                                                        String[] split1=null,split2=null,split3=null;
                                                        String[] split4=null;
                                                        String ques="",ques2="",ques3="",audiofile="";
                                                        boolean sshowqmore1=false,sshowqamore2=false;
                                                        String groupPosition="";
                                                        if (practiseobj.has("question")) {
                                                            // The question may be a JSON array or a plain
                                                            // string. The array form is split from its JSON
                                                            // text.
                                                            if (practiseobj.get("question") instanceof JSONArray) {
                                                                question = practiseobj.getJSONArray("question");
                                                                if (isrole) {
                                                                    // For array questions, getSplittedData is given both
                                                                    // the plain ## marker and the form it takes between
                                                                    // quoted JSON elements. Any "{}" marker is dropped
                                                                    // first. Three listed types split on commas instead.
                                                                    if(question.toString().contains("{}")) {
                                                                        split4 = getSplittedData(question.toString().replace("{}", "").trim(), "##", ",\\\"##\\\",");
                                                                        // sshowqmore1 marks that the question came from an
                                                                        // array, so the group names later need their
                                                                        // brackets stripped.
                                                                        sshowqmore1=true;
                                                                    }else if (pqtype.equals("speaking_multiple_single_image") || pqtype.equals("drag_drop") || pqtype.equals("drag_drop_speaking_up")) {
                                                                        split4 = getSplittedData(question.toString().trim(), ",", ",");
                                                                        sshowqmore1=true;
                                                                    } else {
                                                                        split4 = getSplittedData(question.toString().trim(), "##", ",\\\"##\\\",");
                                                                        sshowqmore1=true;
                                                                    }
                                                                }
                                                            } else {
                                                                ques = practiseobj.getString("question");
                                                                if (isrole) {
                                                                    if (pqtype.equals("board_game")) {
                                                                        // A board game question is "group#!question". The
                                                                        // part before "#!" is kept as the group position. A
                                                                        // question without "#!" is kept whole, with no
                                                                        // group position.
                                                                        String[] gameParts = ques.trim().split("#!");
                                                                        if (gameParts.length > 1) {
                                                                            groupPosition = gameParts[0];
                                                                            ques = gameParts[1];
                                                                        }
                                                                    }
                                                                    // A string question of a roleplay practise is split
                                                                    // on ## only.
                                                                    split1 = getSplittedData(ques, "##", "##");
                                                                }
                                                            }
                                                        } else {
                                                            // A practise without a question gets one empty part.
                                                            ques = "";
                                                            split1 = new String[]{ques};
                                                        }
                                                        if (practiseobj.has("question_2")) {
                                                            if (practiseobj.get("question_2") instanceof JSONArray) {
                                                                question2 = practiseobj.getJSONArray("question_2");
                                                                if (isrole) {
                                                                    // A "{}" marker in question_2 sets sshowqamore2,
                                                                    // which swaps the roles of question and question_2
                                                                    // below.
                                                                    if(question2.toString().contains("{}")) {
                                                                        split3 = getSplittedData(question2.toString().replace("{}", "").trim(), "##", ",\\\"##\\\",");
                                                                        sshowqamore2 = true;
                                                                    }else {
                                                                        split3 = getSplittedData(question2.toString().trim(), "##", ",\\\"##\\\",");
                                                                    }
                                                                }
                                                            } else {
                                                                ques2 = practiseobj.getString("question_2");
                                                                if (isrole) {
                                                                    split3 = getSplittedData(ques2, "##", "##");
                                                                    // A string question_2 clears the flag. A "{}" marker
                                                                    // in question_3, which is parsed next, can still set
                                                                    // it.
                                                                    sshowqamore2 = false;
                                                                }
                                                            }

                                                        } else {
                                                            ques2 = "";
                                                            split3 = new String[]{ques2};
                                                        }
                                                        if (practiseobj.has("question_3")) {
                                                            if (practiseobj.get("question_3") instanceof JSONArray) {
                                                                question3 = practiseobj.getJSONArray("question_3");
                                                                if (isrole) {
                                                                    if(question3.toString().contains("{}")) {
                                                                        split2 = getSplittedData(question3.toString().replace("{}", "").trim(), "##", ",\\\"##\\\",");
                                                                        sshowqamore2 = true;
                                                                    }else {
                                                                        split2 = getSplittedData(question3.toString().trim(), "##", ",\\\"##\\\",");
                                                                    }
                                                                }

                                                            } else {
                                                                ques3 = practiseobj.getString("question_3");
                                                                if (isrole) {
                                                                    split2 = getSplittedData(ques3, "##", "##");
                                                                }
                                                            }
                                                        } else {
                                                            ques3 = "";
                                                            split2 = new String[]{ques3};
                                                        }
                                                        // The table is passed on as it is and defaults to an
                                                        // empty string.
                                                        String question_table="";
                                                        if(practiseobj.has("question_table"))
                                                        {
                                                            question_table=practiseobj.getString("question_table");
                                                        }
                                                        String[] split_options = null;
                                                        // Options are split per group only for roleplay
                                                        // practises. Without options the single part is the
                                                        // text of an empty JSON array, "[]".
                                                        if(practiseobj.has("options")) {
                                                            options = practiseobj.getJSONArray("options");
                                                            if (isrole) {
                                                                split_options = getSplittedData(options.toString().trim(), "##", ",\\[\\\"##\\\"\\],");
                                                            }
                                                        }else{
                                                            split_options=new String[]{options.toString()};
                                                        }

                                                        if(practiseobj.has("audio_file"))
                                                        {
                                                            audiofile=practiseobj.getString("audio_file");
                                                        }


                                                        // Roleplay practises get one Practice_Raw_Data per
                                                        // group. Element 0 of qmateach holds the group
                                                        // names, and q2, q3 and the options are taken by
                                                        // group index k.
                                                        if (isrole) {
                                                            String[] q2,q3,qmateach;
                                                            // Uses the array split when the question was an
                                                            // array, and the string split otherwise.
                                                            String[] splitQuestion = sshowqmore1 ? split4 : split1;
                                                            // A "{}" marker in question_2 or question_3 makes question_2 carry the group names
                                                            if (sshowqamore2) {
                                                                qmateach = split3;
                                                                q2 = splitQuestion;
                                                            } else {
                                                                qmateach = splitQuestion;
                                                                q2 = split3;
                                                            }
                                                            q3 = split2;
                                                            String catQuestion = qmateach[0];
                                                            if (sshowqmore1) {
                                                                // Array-form names still carry the JSON brackets,
                                                                // which are removed before splitting the names on
                                                                // @@.
                                                                catQuestion = Objects.requireNonNull(catQuestion.replace("[", "").trim())
                                                                        .replace("]", "").trim();
                                                            }
                                                            groupNames = new ArrayList<>(Arrays.asList(getSplittedData(catQuestion, "@@", "@@")));
                                                            if (groupNames.size() != 0) {
                                                                for (int k = 0; k < groupNames.size(); k++) {
                                                                    Practice_Raw_Data practiceRawData;
                                                                    if(sshowqmore1) {
                                                                        // With exactly two parts, every group shares part 1,
                                                                        // which is wrapped back into a JSON array by adding
                                                                        // the opening bracket. Otherwise group k takes part
                                                                        // k + 1, because part 0 holds the names. Example:
                                                                        // with parts [names, g1, g2], group 0 gets g1.
                                                                        if (qmateach.length == 2) {
                                                                            practiceRawData = new Practice_Raw_Data(ques, question_table, ques2, ques3,
                                                                                    new JSONArray("[" + qmateach[1]), getPositionalDataJSON(k, q2), getPositionalDataJSON(k, q3),
                                                                                    getPositionalDataJSON(k, split_options), new JSONArray(), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(),audiofile));
                                                                        } else {
                                                                            practiceRawData = new Practice_Raw_Data(ques, question_table, ques2, ques3,
                                                                                    getPositionalDataJSON(k + 1, qmateach), getPositionalDataJSON(k, q2), getPositionalDataJSON(k, q3),
                                                                                    getPositionalDataJSON(k, split_options), new JSONArray(), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(),audiofile));
                                                                        }
                                                                    }else {
                                                                        // String form. With one part, the group name itself
                                                                        // becomes the question. With two parts, all groups
                                                                        // share part 1. With more parts, group k takes part
                                                                        // k + 1.
                                                                        switch (Objects.requireNonNull(qmateach).length) {
                                                                            case 1:
                                                                                practiceRawData = new Practice_Raw_Data(groupNames.get(k), question_table, getPositionalData(k, q2, 0), getPositionalData(k, q3, 0), question, question2, question3,
                                                                                        getPositionalDataJSON(k, split_options), new JSONArray(), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(),audiofile));
                                                                                break;
                                                                            case 2:
                                                                                practiceRawData = new Practice_Raw_Data(qmateach[1], question_table, getPositionalData(k, q2, 0), getPositionalData(k, q3, 0), question, question2, question3,
                                                                                        getPositionalDataJSON(k, split_options), new JSONArray(), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(),audiofile));
                                                                                break;
                                                                            default:
                                                                                practiceRawData = new Practice_Raw_Data(getPositionalData(k + 1, qmateach, 1), question_table,
                                                                                        getPositionalData(k, q2, 0), getPositionalData(k, q3, 0),
                                                                                        question, question2, question3, getPositionalDataJSON(k, split_options), new JSONArray(), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(),audiofile));
                                                                                break;
                                                                        }
                                                                    }
                                                                    // A null view slot is added for each group, so the
                                                                    // cache has one entry per Practice_Raw_Data.
                                                                    practiceRawDataArrayList.add(practiceRawData);
                                                                    curRawViewList.add(null);
                                                                    practice_raw_all_views.add(null);
                                                                }
                                                            }
                                                        }else{
                                                            // Non-roleplay practises keep their raw question
                                                            // values and options in a single group.
                                                            Practice_Raw_Data practiceRawData=new Practice_Raw_Data(ques,question_table,ques2,ques3,question,question2,question3,options,new JSONArray(),new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(),audiofile));
                                                            practiceRawDataArrayList.add(practiceRawData);
                                                            curRawViewList.add(null);
                                                            practice_raw_all_views.add(null);

                                                        }




                                                        // The practise is stored with its group list and its
                                                        // dependency settings, which checkGroupOrSingle
                                                        // reads later.
                                                        Practice_Data practiceData = new Practice_Data(pid, pqtype,title,nmor,hrs,is_done,false,hidecoursebook,isrole,practiceRawDataArrayList,groupNames,isdependent,dependent_practise_id,dependency_type,groupPosition);
                                                        practice_dataArrayList.add(practiceData);
                                                        praciseViewList.add(curRawViewList);
                                                        practice_all_views.add(practice_raw_all_views);


                                                    }
                                                }
                                            }

                                            // Added after all practises are parsed, so the cache
                                            // index matches this task's index in
                                            // task_dataArrayList.
                                            viewList.add(praciseViewList);
                                            praticeAllviewList.add(practice_all_views);

                                            // Each task starts at practise position 0. change_task
                                            // later stores the position the user left it on.
                                            Task_Data task_data = new Task_Data(ttaskid, taskdesc, ttaskTitle,totalhrs,totalcoursehrs,category,totalpractisehrs,taskimage,taskTreher,total_practise_marks,"", practice_dataArrayList,0,false,prepos);
                                            task_dataArrayList.add(task_data);
                                        }
                                    }

                                }


                                // The task from the intent is shown only after all tasks are
                                // parsed, because Set_Task reads them by index.
                                clearData();
                                Set_Task(task_postion);
                                taskRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                            }

                        } else {
                            // The message may be a JSON object that maps a field to a list of
                            // messages. Only the first message of the first key is shown. Example:
                            // {"email":["required"]} shows "required".
                            if (response.getString("message").startsWith("{")) {

                                JSONObject msgobj = response.getJSONObject("message");
                                Iterator<String> keys = msgobj.keys();
                                JSONArray namearray = msgobj.getJSONArray(keys.next());
                                Toast.makeText(this, namearray.getString(0), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                        // Any parse failure ends the loop with a retry toast, keeping the tasks
                        // added so far.
                        e.printStackTrace();
                        Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();

        });
        AppController.getInstance().addToRequestQueue(json);


    }

    /**
     * Selector callback with the chosen practise index.
     */
    @Override
    public void position(int pos) {
        // Scrolls one item past the selection so that the next label is visible, except when the
        // last item is selected.
        if(pos<abcd_recycler.getAdapter().getItemCount()-1){
        abcd_recycler.smoothScrollToPosition(pos+1);
        }
        // Only an open group is saved: groupPos is -1 while a roleplay group list is shown.
        if (current_task_data.getPractice_dataArrayList().size() != 0) {
            if(groupPos!=-1) {
                // This must run before pracice_pos changes, because removAddtaskData writes back
                // into the slot of the practise being left.
                removAddtaskData();
            }
        }

        backToGroup.setVisibility(View.GONE);
      clearData();
        pracice_pos = pos;
        // With no practises in the task, the practise frame is hidden and nothing is built.
        if (current_task_data.getPractice_dataArrayList().size() != 0) {
            frmlayout1.setVisibility(View.VISIBLE);
            current_practice_data = (Practice_Data) current_task_data.getPractice_dataArrayList().get(pracice_pos);
            practiceQtxt.setText(Utils.getHtmlText(current_practice_data.getQuestiontitle()));
            checkGroupOrSingle();
        }else{
            frmlayout1.setVisibility(View.GONE);
        }

    }

    /**
     * Writes the open group back: its current answers go into its Practice_Raw_Data and its live
     * view into the cache. Dependent views are also given back their normal state. It requires
     * pracice_pos and groupPos to still name the group being left.
     */
    private void removAddtaskData() {
        backToGroup.setVisibility(View.GONE);
        // The practise is removed here and reinserted at the same index below, so the task's order
        // is unchanged.
        current_task_data.getPractice_dataArrayList().remove(pracice_pos);
            Practice_Data practiceData=getCurrent_practice_data();
            if (practiceData.isIs_dependent()) {
                // For a double set_full_view dependency, the view to restore belongs to the
                // dependent practise's own parent. Parts 2 and 3 of its id are one-based task and
                // practise numbers. Example: "a_b_3_2" gives task index 2 and practise index 1.
                if(practiceData.getDependency_type().contains("set_full_view") && practiceData.getDependency_type().contains("double")){
                    String[] splitDepID=dependent_practice_data.getDependent_practise_id().trim().split("_");
                    int dep_task = Integer.valueOf(splitDepID[2]) - 1;
                    int dep_practise = Integer.valueOf(splitDepID[3]) - 1;
                    parent_dependent_practice_data=((Practice_Raw_Data) dependent_practice_data.getPractice_raw_dataList().get(groupPos)).getPracticeSubData().getDependent_practice_data();
                    removeDependentView(dep_task,dep_practise,parent_dependent_practice_data);
                }else{
                    removeDependentView(dependent_task_pos,dependent_practise_pos,dependent_practice_data);
                }
            }
            // Replaces the group's data with the answers read by getPractiseRawData.
            practiceData.getPractice_raw_dataList().set(groupPos, getPractiseRawData());
            current_task_data.getPractice_dataArrayList().add(pracice_pos, practiceData);
            ViewType viewType = curRawViewList.get(groupPos);
            curRawViewList.remove(groupPos);
            cur_practise_raw_all_view.remove(groupPos);

            // The first child of the container is the view the user worked in, so it replaces the
            // cached one.
            viewType.setView(checkPractiseContainer().getChildAt(0));
            // With dependentFlag 2, or a sub-view state of 2, the slot is set to null so that the
            // next visit rebuilds the view instead of reusing it.
            if(dependentFlag!=2 && viewType.getSubViewVisibleGone()!=2) {
                curRawViewList.add(groupPos, viewType);
            }else{
                curRawViewList.add(groupPos, null);
            }
            // Reinserted at the same index, so curRawViewList and cur_practise_raw_all_view stay
            // aligned.
            cur_practise_raw_all_view.add(groupPos, practice_all_view);
            curViewList.set(pracice_pos,curRawViewList);
            cur_practise_all_view.set(pracice_pos,cur_practise_raw_all_view);
        Utils.hideKeyboard(this);
    }

    /**
     * Reverses getDependentView for the same group. The cached view is switched back to state 1
     * and disableEnableSubmit is called with 0, which is View.VISIBLE, for each kind that applies.
     * Views in state 1 are left as they are.
     */
    private void removeDependentView(int dep_task, int dep_practise,Practice_Data dependent_data) {
        if(viewList.get(dep_task).get(dep_practise).get(groupPos)!=null) {
            ViewType viewType=viewList.get(dep_task).get(dep_practise).get(groupPos);
            if(viewType.getSubViewVisibleGone()==0 || viewType.getSubViewVisibleGone()==2){
                // The entry is removed and re-added at groupPos, so the list's size and order do
                // not change.
                viewList.get(dep_task).get(dep_practise).remove(groupPos);
                viewType.setSubViewVisibleGone(1);
                if(dependent_data.getQuestiontype().contains("reading_total_blanks_edit")){
                    viewType.setView(disableEnableSubmit(4,viewType,0));
                }
                if(((Practice_Raw_Data)dependent_data.getPractice_raw_dataList().get(groupPos)).getQuestion().contains("#%") && !dependent_data.getQuestiontype().toLowerCase().contains("multi_color")){
                    viewType.setView(disableEnableSubmit(3,viewType,0));
                }
                if(dependent_data.getQuestiontype().contains("reading_total_blanks_edit") || current_practice_data.getDependency_type().contains("set_full_view_remove_zero")){
                    viewType.setView(disableEnableSubmit(1,viewType,0));
                }
                if(dependent_data.getQuestiontype().contains("reading_no_blanks") || current_practice_data.getDependency_type().equals("set_full_view_remove_top_zero")) {
                    viewType.setView(disableEnableSubmit(2,viewType,0));
                }
                viewList.get(dep_task).get(dep_practise).add(groupPos,viewType);
            }
        }

    }

    /**
     * Returns the container holding the current practise view. It must agree with the choice
     * checkGroupOrSingle made, because removAddtaskData reads its first child.
     */
    private ViewGroup checkPractiseContainer() {
        if(current_practice_data.isIs_dependent()) {
            if (checkDependency(current_practice_data.getDependency_type())) {
              return  practise_container_dependent;
            }else{
               return  practise_container_simple;
            }
        }else{
            return  practise_container_simple;
        }
    }

    /**
     * Saves the open group and stores the current task, its practise position and its caches back
     * at the old index, then shows task pos. An exception is only printed, leaving whatever steps
     * had already run.
     */
    @Override
    public void change_task(int pos, Task_Data task_data) {
       try {
           if (current_task_data.getPractice_dataArrayList().size() != 0) {
               if(groupPos!=-1){
                   removAddtaskData();
               }
           }
           current_task_data.setPractise_pos(pracice_pos);
           // Remove then add at the same index puts the current objects back in the same slot.
           task_dataArrayList.remove(task_postion);
           task_dataArrayList.add(task_postion,current_task_data);
           viewList.remove(task_postion);
           viewList.add(task_postion,curViewList);
           praticeAllviewList.remove(task_postion);
           praticeAllviewList.add(task_postion,cur_practise_all_view);
           task_postion = pos;
           clearData();
           courseSel = true;
           Set_Task(task_postion);
       }catch(Exception e){
           e.printStackTrace();
       }
    }

    /**
     * Shows the task at position. It restores the task's caches and last practise, then chooses
     * one of three layouts by exact lowercase title: grammar key, assessment, or any other title.
     */
    private void Set_Task(int position) {
        backToGroup.setVisibility(View.GONE);
        // groupPos is reset before checkGroupOrSingle runs, so the practise opens at group 0.
        groupPos =0;
        current_task_data = task_dataArrayList.get(position);
        curViewList=viewList.get(position);
        cur_practise_all_view=praticeAllviewList.get(position);
        pracice_pos = current_task_data.getPractise_pos();

        task_nm.setText(current_task_data.getTtitle());
        // Stays null for a grammar key task or a task without practises, which the coursebook tab
        // and the attach step below check for.
        current_practice_data = null;
        practice_lst= new ArrayList<>();
        // An exact title match. getData's prepos count only checks whether the title contains the
        // text.
        if(current_task_data.getTtitle().toLowerCase().equals("grammar key")){
            // A grammar key task shows only its description in gkRel, and no practises are built.
            mainCourse.setVisibility(View.GONE);
            taskLayout.setVisibility(View.GONE);
            gkLayout.setVisibility(View.VISIBLE);
            web=new WebView(this);
            web.loadDataWithBaseURL("", getHtmlStringForFileImage(current_task_data.getDescription().replace("\\", "")), "text/html", "utf-8", "");
            cource1.removeAllViews();
            gkRel.removeAllViews();
            gkRel.addView(web);

        }else if(current_task_data.getTtitle().toLowerCase().equals("assessment")){
            taskLayout.setVisibility(View.VISIBLE);
            gkLayout.setVisibility(View.GONE);
            // An assessment hides the coursebook tab and the practise title and uses wider side
            // margins. Its practises are labelled "Task n".
            courcelayout.setVisibility(View.INVISIBLE);
            practiseTitle.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frmlayout1.getLayoutParams();
            params.setMargins(Utils.getDpfromPixel(context,70),0,Utils.getDpfromPixel(context,70),0);
            frmlayout1.setLayoutParams(params);
            taskLayout.setBackgroundResource(R.drawable.content2);
            practiseBack.setBackgroundResource(0);
            if (current_task_data.getPractice_dataArrayList().size() != 0) {
                for (int j = 0; j <= current_task_data.getPractice_dataArrayList().size()-1; j++) {
                    practice_lst.add("Task " + (j+1));
                }
                current_practice_data = (Practice_Data) current_task_data.getPractice_dataArrayList().get(pracice_pos);
                practiceQtxt.setText(Utils.getHtmlText(current_practice_data.getQuestiontitle()));
                checkGroupOrSingle();
                frmlayout1.setVisibility(View.VISIBLE);
            }else{
                frmlayout1.setVisibility(View.GONE);
            }

            if (practice_lst.size() > 1) {
                // The scroll arrow appears when there are more than eight labels.
                if (practice_lst.size() > 8) {
                    scrollImg.setVisibility(View.VISIBLE);
                    scrollImg.setOnClickListener(scrollImgeClickListener);
                } else {
                    scrollImg.setVisibility(View.GONE);
                }

                abcd_recycler.setVisibility(View.VISIBLE);
            } else {
                scrollImg.setVisibility(View.GONE);
                abcd_recycler.setVisibility(View.GONE);
            }
            abcd_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


            // Runs the teacher tab listener, which loads the teacher book and sets courseSel to
            // false.
            teacherlayout.performClick();


        }else{
            mainCourse.setVisibility(View.VISIBLE);
            taskLayout.setVisibility(View.VISIBLE);
            courcelayout.setVisibility(View.VISIBLE);
            gkLayout.setVisibility(View.GONE);
            taskLayout.setBackgroundResource(0);
            practiseBack.setBackgroundResource(R.drawable.content2);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frmlayout1.getLayoutParams();
            params.setMargins(Utils.getDpfromPixel(context,30),Utils.getDpfromPixel(context,20),Utils.getDpfromPixel(context,60),0);
            frmlayout1.setLayoutParams(params);
            practiseTitle.setVisibility(View.VISIBLE);
            if (current_task_data.getPractice_dataArrayList().size() != 0) {
                for (int j = 0; j < current_task_data.getPractice_dataArrayList().size(); j++) {
                    // Grammar practice tasks use "Task n" labels. Other tasks use letters, which
                    // limits them to eleven practises.
                    if(current_task_data.getTtitle().toLowerCase().equals("grammar practice")){
                        practice_lst.add("Task " + (j+1));
                    }else {
                        practice_lst.add(abc.get(j));
                    }
                }
                current_practice_data = (Practice_Data) current_task_data.getPractice_dataArrayList().get(pracice_pos);
                practiceQtxt.setText(Utils.getHtmlText(current_practice_data.getQuestiontitle()));
                checkGroupOrSingle();
                frmlayout1.setVisibility(View.VISIBLE);
            }else{
                frmlayout1.setVisibility(View.GONE);
            }

            if (practice_lst.size() > 1) {
                int size;
                // The arrow threshold is five labels for grammar practice and eight otherwise.
                // Example: six grammar practice labels show the arrow, while six letters do not.
                if (current_task_data.getTtitle().toLowerCase().equals("grammar practice")){
                    size=5;
                }else {
                    size=8;
                }
                if (practice_lst.size() > size) {
                    scrollImg.setVisibility(View.VISIBLE);
                    scrollImg.setOnClickListener(scrollImgeClickListener);
                } else {
                    scrollImg.setVisibility(View.GONE);
                }

                abcd_recycler.setVisibility(View.VISIBLE);
            } else {
                scrollImg.setVisibility(View.GONE);
                abcd_recycler.setVisibility(View.GONE);
            }
            abcd_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


            web=new WebView(this);
            web.setVerticalScrollBarEnabled(false);
            web.setHorizontalScrollBarEnabled(false);
            web.getSettings().setBuiltInZoomControls(true);
            web.getSettings().setDisplayZoomControls(false);
            // Grammar practice shows only the teacher book, with the coursebook tab invisible.
            // Other tasks start on the coursebook tab.
            if(current_task_data.getTtitle().toLowerCase().equals("grammar practice")){
                courcelayout.setVisibility(View.INVISIBLE);
                teacherlayout.setBackground(getResources().getDrawable(R.drawable.txtdark));
                txtteacherbook.setTextColor(getResources().getColor(R.color.blue));
                courseSel = false;
                web.loadDataWithBaseURL("", getHtmlStringForFileImage(current_task_data.getTeacherBook().replace("\\", "")), "text/html", "utf-8", "");
            }else{
                courcelayout.setVisibility(View.VISIBLE);
                courcelayout.setBackground(getResources().getDrawable(R.drawable.txtdark));
                txtcourcebook.setTextColor(getResources().getColor(R.color.blue));
                teacherlayout.setBackground(getResources().getDrawable(R.drawable.txtlight));
                txtteacherbook.setTextColor(getResources().getColor(R.color.gray));

                web.loadDataWithBaseURL("", getHtmlStringForFileImage(current_task_data.getDescription().replace("\\", "")), "text/html", "utf-8", "");
            }
            cource1.removeAllViews();
            gkRel.removeAllViews();
            // The web view is left out when the selected practise hides the coursebook. When no
            // practise is selected, it is attached.
            if(current_practice_data!=null)
            {
                if(!current_practice_data.isHide_coursebook())
                {
                    web.setOnTouchListener(webOnTouchListener);
                    cource1.addView(web);
                }
            }else{
                web.setOnTouchListener(webOnTouchListener);
                cource1.addView(web);

            }


        }



    }

    /**
     * Collects the src value of each img tag in the HTML. The match runs from "<img" to just
     * before the closing quote, and the substring skips "src=" and the opening quote. Example:
     * <img class="a" src="pic.png"> gives pic.png.
     */
    public static ArrayList<String> getHtmlURL(String html)
    {
        ArrayList<String> imageSourceList = new ArrayList<String>();
        Pattern p = Pattern.compile("<img [^>]*src=[\\\"']([^\\\"^']*)");
        Matcher m = p.matcher(html);
        String src;
        while (m.find())
        {
            src = m.group();
            src = src.substring(src.indexOf("src=") + 5,src.length());
            imageSourceList.add(src);
        }
        return imageSourceList;
    }


    /**
     * The text of the selected tab, with backslashes removed.
     */
    private String getWebData() {
        if(courseSel){
            return current_task_data.getDescription().replace("\\", "");
        }else{
            return current_task_data.getTeacherBook().replace("\\", "");
        }
    }

    /**
     * Builds or reuses the view of current_practice_data in the right container. It first sets up
     * any dependent view and then shows either a roleplay group list or the single group 0.
     */
    private void checkGroupOrSingle() {

        groupPos =0;
        underlinecolor = "";
        groupQtype = current_practice_data.getQuestiontype().toLowerCase();
        vsdparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // runOnUiThread runs the block at once when called on the UI thread, and posts it
        // otherwise.
        runOnUiThread(() -> {

            // Clearing the old wrappers and setting them to null makes their pending overlay tasks
            // return without acting.
            if(depView!=null) {
                depView.removeAllViewsInLayout();
                depView = null;
            }
            if(groupDepview!=null) {
                groupDepview.removeAllViewsInLayout();
                groupDepview = null;
            }
            // -1 means that no dependent view is in use yet. getDependentView and
            // loadGroupItemView set 1 when a cached dependent view is found, or for a roleplay
            // parent, and 2 when none is cached.
            dependentFlag=-1;
            simpleLay.setVisibility(View.VISIBLE);
            dependentLay.setVisibility(View.GONE);
            practise_container_simple.removeAllViews();
            dependent_practise_container.removeAllViewsInLayout();
            dependent_practise_container.requestLayout();
            dependent_practise_container.setVisibility(View.VISIBLE);
            practise_container_dependent.removeAllViewsInLayout();
            practise_container=practise_container_simple;
            backToGroup=backToGroupSimple;
            groupSelTxt=groupSelTxtSimple;
            // getDependency sets dependent_task_pos and dependent_practise_pos. When they name the
            // current task, the live current_task_data is used.
            if(current_practice_data.isIs_dependent()){
                getDependency(current_practice_data.getDependent_practise_id());
                if(dependent_task_pos==task_postion){
                    dependent_task_data=current_task_data;
                }else{
                    dependent_task_data = task_dataArrayList.get(dependent_task_pos);
                }
                dependent_practice_data = (Practice_Data) dependent_task_data.getPractice_dataArrayList().get(dependent_practise_pos);
                if(checkDependency(current_practice_data.getDependency_type())){
                    simpleLay.setVisibility(View.GONE);
                    dependentLay.setVisibility(View.VISIBLE);
                    backToGroup=backToGroupDependent;
                    groupSelTxt=groupSelTxtDependent;
                    // A double dependency shows the view of the dependent practise's own parent.
                    // That parent is found from group 0's sub data, because groupPos is 0 at this
                    // point.
                    if(current_practice_data.getDependency_type().contains("double")){
                        String[] splitDepID=dependent_practice_data.getDependent_practise_id().trim().split("_");
                        int dep_task = Integer.valueOf(splitDepID[2]) - 1;
                        int dep_practise = Integer.valueOf(splitDepID[3]) - 1;
                        parent_dependent_practice_data=((Practice_Raw_Data) dependent_practice_data.getPractice_raw_dataList().get(groupPos)).getPracticeSubData().getDependent_practice_data();
                        getDependentView(dep_task,dep_practise,parent_dependent_practice_data);
                    }else {
                        getDependentView(dependent_task_pos, dependent_practise_pos, dependent_practice_data);
                    }
                    // speaking_multiple_up hides the dependent container, even when a dependent
                    // view was found.
                    if(groupQtype.equals("speaking_multiple_up"))
                    {
                        dependent_practise_container.setVisibility(View.GONE);
                    }else{
                        if(depView!=null) {
                            dependent_practise_container.addView(depView);
                            // This dependency type starts with the view hidden and shows the
                            // toggle button.
                            if(current_practice_data.getDependency_type().equals("set_full_view_hide_show")) {
                                hideShowDependency(1);
                                hideshowDependency.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    practise_container=practise_container_dependent;
                }
            }
            backToGroup.setOnClickListener(groupBackClickListener);
        if(current_practice_data.isHide_coursebook()){
            hideCourse.setVisibility(View.VISIBLE);
        }else{
            hideCourse.setVisibility(View.GONE);
        }
            // Picks the cached group lists of the practise. Their slots are replaced or reused
            // below.
            practise_container.removeAllViews();
            curRawViewList=curViewList.get(pracice_pos);
            cur_practise_raw_all_view=cur_practise_all_view.get(pracice_pos);
        // Roleplay practises show a list of groups, and groupPos -1 marks that no group is open.
        // Choosing a group calls loadGroupItemView. This list view is not cached.
        if (current_practice_data.isIs_roleplay()) {
            groupPos = -1;
            groupQtype = current_practice_data.getQuestiontype().toLowerCase();
            ViewType viewView;
            if (groupQtype.equals("board_game")) {
                viewView = getView("testing", 0, current_practice_data, current_practise_raw_data, current_task_data, depView, dependentFlag, dependent_practice_data, groupQtype, (groupPosition, groupName, groupView) -> loadGroupItemView(groupPosition, groupName), "");
            } else {
                viewView = getGroupView(current_practice_data.getGroupArray(), current_practice_data.getPractice_raw_dataList(), "testing", depView, (groupPosition, groupName, groupView) -> loadGroupItemView(groupPosition, groupQtype));
            }
            practise_container.addView(viewView.getView());
        } else {
            groupPos = 0;
            groupQtype = current_practice_data.getQuestiontype().toLowerCase();
            backToGroup.setVisibility(View.GONE);
            current_practise_raw_data = (Practice_Raw_Data) current_practice_data.getPractice_raw_dataList().get(groupPos);
            // Group 0 is rebuilt for speaking_multiple_up and clock types, when nothing is cached,
            // and for dependent practises with flag -1 or 2 whose dependency type contains withdep
            // or lacks parentextra. Otherwise the cached view is reused. Example: type
            // set_full_view_parentextra with flag 1 reuses the cache.
            if (groupQtype.equals("speaking_multiple_up") || groupQtype.contains("clock") || curRawViewList.get(groupPos) == null || (current_practice_data.isIs_dependent() && (dependentFlag == -1 ||dependentFlag ==2) && (current_practice_data.getDependency_type().contains("withdep") || !current_practice_data.getDependency_type().contains("parentextra")))) {
                // Remove then add at groupPos keeps the view slot and the Practice_All_View slot
                // aligned.
                curRawViewList.remove(groupPos);
                cur_practise_raw_all_view.remove(groupPos);
                curRawViewList.add(groupPos,getView("testing", 0, current_practice_data, current_practise_raw_data, current_task_data, depView,dependentFlag,dependent_practice_data, groupQtype, (groupPosition, groupName, groupView) -> {
                }, ""));
                cur_practise_raw_all_view.add(groupPos,practice_all_view);
                practise_container.addView(curRawViewList.get(groupPos).getView());
            }else{
                practise_container.addView(curRawViewList.get(groupPos).getView());
                // A reused view gets its Practice_All_View pointed at the current data objects,
                // because those may have been replaced since the view was built.
                practice_all_view=cur_practise_raw_all_view.get(groupPos);
                practice_all_view.setCureentPracticeData(current_practice_data);
                practice_all_view.setCureentPracticeRawData(current_practise_raw_data);
                practice_all_view.setCureentTaskData(current_task_data);
            }
        }
        });
    }

    /**
     * For a non-roleplay dependent practise, takes its cached view for groupPos, hides its
     * controls by passing View.GONE to disableEnableSubmit, and wraps it in depView. A roleplay
     * parent only sets flag 1, and loadGroupItemView later picks the view per group.
     */
    private void getDependentView(int dep_task, int dep_practise,Practice_Data dependent_data) {
        if(!dependent_data.isIs_roleplay()) {
            ViewType viewType=viewList.get(dep_task).get(dep_practise).get(groupPos);
            if(viewType!=null) {
                dependentFlag = 1;
                // The cached entry is replaced at the same index with the adjusted view.
                // removeDependentView later switches it back.
                viewList.get(dep_task).get(dep_practise).remove(groupPos);
                viewType.setSubViewVisibleGone(0);
                if(dependent_data.getQuestiontype().contains("reading_total_blanks_edit")){
                    viewType.setView(disableEnableSubmit(4,viewType, View.GONE));
                }
                if(((Practice_Raw_Data)dependent_data.getPractice_raw_dataList().get(groupPos)).getQuestion().contains("#%") && !dependent_data.getQuestiontype().toLowerCase().contains("multi_color")){
                    viewType.setView(disableEnableSubmit(3,viewType, View.GONE));
                }
                if(dependent_data.getQuestiontype().contains("reading_total_blanks_edit") || current_practice_data.getDependency_type().contains("set_full_view_remove_zero")){
                    viewType.setView(disableEnableSubmit(1,viewType, View.GONE));
                }
                if(dependent_data.getQuestiontype().contains("reading_no_blanks") || current_practice_data.getDependency_type().equals("set_full_view_remove_top_zero")) {
                    viewType.setView(disableEnableSubmit(2,viewType, View.GONE));
                }
                viewList.get(dep_task).get(dep_practise).add(groupPos, viewType);
                depView = new RelativeLayout(this);
                depView.addView(viewType.getView(), vsdparams);

                // Drawing practises get no overlay. All other dependent views are covered after a
                // 100 ms delay.
                if (!dependent_data.getQuestiontype().toLowerCase().trim().contains("draw")) {
                    // Cover the dependent view with a clickable overlay once it has been measured
                    int depGroupPos = groupPos;
                    RelativeLayout shownDepView = depView;
                    new Handler().postDelayed(() -> {
                        if (depView != shownDepView) return;
                        // The view is read again from viewList when the delayed task runs, not
                        // captured from before, so the overlay wraps whatever is cached at that
                        // time for the group that was current when it was posted.
                        System.out.println(viewList.size());
                        depView.removeAllViews();
                        View childView = viewList.get(dep_task).get(dep_practise).get(depGroupPos).getView();
                        depView.addView(childView, vsdparams);
                        RelativeLayout overlayView = new RelativeLayout(this);
                        // The overlay takes the child's measured size, so it relies on a layout
                        // pass having run within the 100 ms delay.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(childView.getMeasuredWidth(), childView.getMeasuredHeight());
                        overlayView.setClickable(true);
                        overlayView.setLayoutParams(layoutParams);
                        depView.addView(overlayView);
                    }, 100);
                }
                // For these dependency types the dependent view is shown, but the flag is reset to
                // -1. checkGroupOrSingle then rebuilds the practise's own view instead of reusing
                // the cache.
                if(current_practice_data.getDependency_type().equals("set_full_view_get_ans") || current_practice_data.getDependency_type().equals("set_full_view_remove_zero_get_single_audio") || current_practice_data.getDependency_type().equals("set_full_view_gen_que_double")|| current_practice_data.getDependency_type().equals("set_full_view_remove_zero_parentextra_get_questions_and_answers"))
                {
                    dependentFlag = -1;
                }


            }else{
                // No cached view exists for the dependent group, so nothing is shown above the
                // practise.
                dependentFlag = 2;
            }
        }else{
            dependentFlag = 1;
        }

    }

    /**
     * Opens one group of a roleplay practise: it swaps in the dependent group's view when there is
     * one, sets the header, and builds a fresh view for the group. This view replaces any cached
     * one.
     */
    private void loadGroupItemView(int groupPosition, String questionType) {
        ViewType viewView;
        backToGroup.setVisibility(View.VISIBLE);
        // Only a roleplay parent, for which getDependentView left flag 1, needs a per-group
        // dependent view.
        if(dependentFlag==1) {
            if (dependent_practice_data.isIs_roleplay()) {
                dependent_practise_container.removeAllViewsInLayout();
                dependent_practise_container.requestLayout();
                viewView=viewList.get(dependent_task_pos).get(dependent_practise_pos).get(groupPosition);
                // A missing view, or a cached view with no children, counts as not built and sets
                // flag 2.
                if(viewView!=null && ((ViewGroup)viewView.getView()).getChildCount()!=0) {
                    viewView.setSubViewVisibleGone(0);
                    if(dependent_practice_data.getQuestiontype().contains("reading_total_blanks_edit")){
                        viewView.setView(disableEnableSubmit(4,viewView, View.GONE));
                    }
                    if(((Practice_Raw_Data)dependent_practice_data.getPractice_raw_dataList().get(groupPosition)).getQuestion().contains("#%") && !dependent_practice_data.getQuestiontype().toLowerCase().contains("multi_color")){
                        viewView.setView(disableEnableSubmit(3,viewView, View.GONE));
                    }
                    if(dependent_practice_data.getQuestiontype().contains("reading_total_blanks_edit") || current_practice_data.getDependency_type().contains("set_full_view_remove_zero")){
                        viewView.setView(disableEnableSubmit(1,viewView, View.GONE));
                    }
                    if(dependent_practice_data.getQuestiontype().contains("reading_no_blanks") || current_practice_data.getDependency_type().equals("set_full_view_remove_top_zero")) {
                        viewView.setView(disableEnableSubmit(2,viewView, View.GONE));
                    }
                    groupDepview = new RelativeLayout(this);
                    groupDepview.addView(viewView.getView(), vsdparams);

                    if (!dependent_practice_data.getQuestiontype().toLowerCase().trim().contains("draw")) {
                        // Cover the dependent view with a clickable overlay once it has been measured
                        RelativeLayout shownGroupDepview = groupDepview;
                        // Same delayed overlay as in getDependentView, checked against
                        // groupDepview so that a newer wrapper is not touched.
                        new Handler().postDelayed(() -> {
                            if (groupDepview != shownGroupDepview) return;
                            groupDepview.removeAllViews();
                            View childView = viewView.getView();
                            groupDepview.addView(childView, vsdparams);
                            RelativeLayout overlayView = new RelativeLayout(this);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(childView.getMeasuredWidth(), childView.getMeasuredHeight());
                            overlayView.setClickable(true);
                            overlayView.setLayoutParams(layoutParams);
                            groupDepview.addView(overlayView);
                        }, 100);
                    }

                    if(groupDepview!=null) {
                        dependent_practise_container.addView(groupDepview);
                        if(current_practice_data.getDependency_type().equals("set_full_view_hide_show")) {
                            hideShowDependency(1);
                            hideshowDependency.setVisibility(View.VISIBLE);
                        }
                    }

                    if(current_practice_data.getDependency_type().equals("set_full_view_get_ans") || current_practice_data.getDependency_type().equals("set_full_view_remove_zero_get_single_audio") || current_practice_data.getDependency_type().equals("set_full_view_gen_que_double") || current_practice_data.getDependency_type().equals("set_full_view_remove_zero_parentextra_get_questions_and_answers"))
                    {
                        dependentFlag  = -1;
                    }
                }else{
                    dependentFlag=2;
                }
            }
        }
        // Quotes from the JSON text are removed from the header. Example: "Team A" in quotes
        // becomes Team A.
        String groupName = (String) current_practice_data.getGroupArray().get(groupPosition);
        if (groupName.contains("\"")) {
            groupName = groupName.replaceAll("\"", "");
        }
        groupSelTxt.setText(groupName);

        // groupPos must hold the open group, because removAddtaskData uses it to write this group
        // back.
        this.groupPos = groupPosition;
        groupQtype = questionType.toLowerCase();
        current_practise_raw_data = (Practice_Raw_Data) current_practice_data.getPractice_raw_dataList().get(groupPosition);
        practise_container.removeAllViewsInLayout();
        // Remove then add at groupPos keeps both cache lists aligned, and the updated list is
        // stored back for the practise.
        curRawViewList.remove(this.groupPos);
        cur_practise_raw_all_view.remove(this.groupPos);
        curRawViewList.add(this.groupPos,getView("testing", groupPosition, current_practice_data, current_practise_raw_data, current_task_data,depView,dependentFlag, dependent_practice_data, questionType.toLowerCase(), (groupPosition1, groupName1, groupView1) -> {
        }, ""));
        cur_practise_raw_all_view.add(this.groupPos,practice_all_view);
        cur_practise_all_view.set(pracice_pos,cur_practise_raw_all_view);
        practise_container.addView(curRawViewList.get(this.groupPos).getView());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 needs at least three results, all granted. Any denial asks again
        // through allowPermission.
        if (requestCode==100) {
            if (grantResults.length >= 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                permission = true;
                callApi();
            } else {
                allowPermission();
            }
        }
    }

    @Override
    public void onLowMemory() {
        Timber.e("TAG_MEMORY, Memory is Low");
        super.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in onCreate, unless it is already closed.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * Replaces each image URL in the HTML with the value DownloadImage returns for it. An empty
     * result leaves the URL unchanged. String.replace changes every occurrence, so a URL used
     * twice is replaced in both places.
     */
    private String getHtmlStringForFileImage(String htmlStr) {
        ArrayList<String> imgUrl=getHtmlURL(htmlStr);
        for (int j = 0; j < imgUrl.size(); j++) {
            if (!downloadImage.DownloadImage(imgUrl.get(j)).equalsIgnoreCase("")) {
                htmlStr = htmlStr.replace(imgUrl.get(j), downloadImage.DownloadImage(imgUrl.get(j)));
            }
        }
        return htmlStr;
    }

}
