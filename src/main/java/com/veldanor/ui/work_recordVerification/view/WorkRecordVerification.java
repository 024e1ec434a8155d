/*
 * Shows a student's work records in two tabs, filters them by topic, task, skill, two emoji
 * reviews and pending or marked state, and previews a tapped practice. setOverView copies the
 * fetched feed into per-tab maps, setData points the cur* fields at one tab, and each filter
 * change reruns setFilterData, which chains getFilteredWorkRecordList and rebuilds the list
 * adapter. A tap calls openPreviewDialog, which fetches the practice and, through further
 * requests, each practice it depends on, caching them by task and practice position. Set_Task and
 * checkGroupOrSingle then build the preview from those caches, placing the depended-on practice
 * next to it.
 */
package com.veldanor.ui.work_recordVerification.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Activity.BaseActivity;
import com.veldanor.R;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.Feedback;
import com.veldanor.model.Practice_Data;
import com.veldanor.model.Practice_Raw_Data;
import com.veldanor.model.Practice_SubData;
import com.veldanor.model.Task_Data;
import com.veldanor.model.ViewType;
import com.veldanor.realm_db.r_skills;
import com.veldanor.realm_db.r_tasks;
import com.veldanor.realm_db.r_topics;
import com.veldanor.ui.workrecord_list.adapter.WorkRecordFilterListAdapter;
import com.veldanor.ui.workrecord_list.adapter.Work_record_adapter;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;
import com.veldanor.utils.Practice_All_View;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.ApiHelper;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import timber.log.Timber;

/**
 * Implements Work_record_adapter.Get_data_after_update so the list adapter can ask for a fresh
 * feed through Get_feedback_data. As the View.OnClickListener it routes every filter, tab,
 * checkbox and back click through one switch on the view id in onClick.
 */
public class WorkRecordVerification extends BaseActivity implements View.OnClickListener, Work_record_adapter.Get_data_after_update {
    /**
     * Paired per tab: the ges* fields back tab 0 and the aes* fields back tab 1. setOverView fills
     * both sets from one feed response, and setData copies one set's references into the cur*
     * fields.
     */
    protected ArrayList<String> gesTopics, aesTopics, skills, skillsids, gestempTasksids, aestempTasksids;
    /**
     * Ids that passed the most recent getFilteredWorkRecordList call, in input order; the next
     * filter step walks its input map through them.
     */
    ArrayList<String> tempTaskids;
    /**
     * Task id to task label for the selected topic, taken from topicWiseTasks; the task filter
     * maps a tapped label back to its id through it.
     */
    HashMap<String, String> taskIdsMap;
    protected HashMap<String, String> gesTopicsidsMap,aesTopicsidsMap;
    /**
     * Task labels offered by the task filter, with "All" at position 0. Assigned only when a topic
     * row is tapped, so it stays null until then.
     */
    ArrayList<String> taskList;
    protected HashMap<String, Feedback> gestaskMap, aestaskMap;
    /**
     * Output of the filter chain in setFilterData; its values become the rows shown.
     */
    HashMap<String, Feedback> tempTaskMap;

    /**
     * Per-topic completed-task counts for each tab, copied from the feed by setOverView.
     */
    protected HashMap<String, Integer> gesCompletedTaskTopicWise, aesCompletedTaskTopicWise;
      ArrayList<Practice_Raw_Data> practiceRawDataArrayList;
     ArrayList<Practice_Data> practice_dataArrayList;
    /**
     * Keyed by topic id; each inner map goes from task id to that task's label, such as "Task 3"
     * or "GP".
     */
    protected HashMap<String, HashMap<String, String>> topicWiseTasks;
    /**
     * The selected tab's data. setData points these at either the ges* or aes* fields, or leaves
     * them as fresh empty collections when that tab has no records.
     */
    HashMap<String, Feedback> curtaskMap;
    HashMap<String, String> curTopicidsMap;
    ArrayList<String> groupNames;
    ArrayList<String> curTopics, curtaskids;
    Work_record_adapter workRecordAdapter;
    TextView tvBack, tvGes, tvAes, tvAll, tvPending, tvMarked, tv_topic_filter, tv_task_filter, tv_skill_filter;
    TextView groupSelTxt, groupSelTxtSimple, groupSelTxtDependent;
    CardView backToGroup, backToGroupSimple, backToGroupDependent, cvGes, cvAes, cvFilter, cv_topic_filter, cv_task_filter, cv_skill_filter, cv_teacher_review_filter, cv_my_review_filter;
   CardView crd_my_review_filter,crd_teacher_review_filter,crd_skill_filter,crd_task_filter,crd_topic_filter;
    View viewAll, viewMarked, viewPending;
    EditText edtSearch;
    private String student_id = "", Screen = "", student_name="";
    ApiHelper helper;
    ProgDialog progDialog;
    Preferences preferences;
    ConnectionDetector connectionDetector;
    RecyclerView rvWorkRecord, rvTopicFilter, rvTaskFilter, rvSkillFilter;
    LinearLayout linTeacherReview, linMyReview;
    RelativeLayout relFilter;
    View root;
    ImageView ivCloseFilter, iv_topic_filter, iv_task_filter, iv_skill_filter, iv_teacher_review_filter, iv_my_review_filter;
    ImageView iv_close_topic_filter, iv_close_task_filter, iv_close_skill_filter, iv_close_teacher_review_filter, iv_close_my_review_filter;
    ImageView iv_teacher_review_filter_emoji, iv_my_review_filter_emoji;
    AppCompatCheckBox cb_tr_all, cb_tr_bad_1, cb_tr_av_2, cb_tr_gd_3, cb_tr_vgd_4, cb_mr_all, cb_mr_bad_1, cb_mr_av_2, cb_mr_gd_3, cb_mr_vgd_4;
    ImageView iv_tr_bad_1, iv_tr_av_2, iv_tr_gd_3, iv_tr_vgd_4, iv_mr_bad_1, iv_mr_av_2, iv_mr_gd_3, iv_mr_vgd_4;
    /**
     * The r_skills rows read in init; their titles and ids fill the skill filter lists.
     */
    protected RealmResults<r_skills> rSkills;
    RealmResults<r_tasks> rTasks;
    RealmResults<r_topics> rTopics;
    r_tasks rtask;
    r_topics rtopic;
    LinearLayout practise_container_simple,practise_container_dependent,practise_container;
    NestedScrollView dependent_practise_container;
    CardView hideshowDependency;
    TextView hideshowdepTxt;
    Feedback currTaskFeedback;
    private Bundle b;


    /**
     * Active filter values; an empty string means that filter is off, which makes
     * getFilteredWorkRecordList pass its input through. current_skill_id holds a skill title,
     * which the skill step matches against task names.
     */
    String current_topic_id = "", current_task_id = "", current_skill_id = "", currPracticeTeacherImg = "";
    /**
     * curTab is 1 for All, 2 for Pending and 3 for Marked. hideShowC is the value the dependency
     * toggle passes to hideShowDependency on its next click, so it flips between 0 and 1.
     */
    int curTab,hideShowC;
    /**
     * Emoji codes "1" to "4" compared with each record's teacher and own emoji, or empty for no
     * filter.
     */
    String cur_teacher_emoji = "", cur_my_emoji = "";

    /**
     * The tapped practice's array: task id, practice id, task position and practice position, in
     * that order. Set_Task reads it back after the whole dependency chain has loaded.
     */
    JSONArray curSelPractaskArray;
    ArrayList<Practice_All_View> practice_raw_all_views,cur_practise_raw_all_view;
    ArrayList<ArrayList<Practice_All_View>> practice_all_views, cur_practise_all_view;
    ArrayList<ViewType> curRawViewList;
    /**
     * deptableLayparams sizes the dependency container and tableLayparams the practice container;
     * both are rebuilt on each render, full width for table-like types. vsdparams places a view
     * inside depView or groupDepview.
     */
    LinearLayout.LayoutParams deptableLayparams, tableLayparams;
    RelativeLayout.LayoutParams vsdparams;
    Practice_All_View practice_all_view2;
    NestedScrollView nestedscrollview;
    LinearLayout simpleLay,dependentLay,prevLin,prevMainLin;

    /**
     * View caches mirroring the data caches: viewList is indexed by task position, then practice
     * position, then group position, and praticeAllviewList holds the matching Practice_All_View
     * objects. praciseViewList and curViewList are one task's slice of these.
     */
    ArrayList<ArrayList<ViewType>> praciseViewList,curViewList;
    ArrayList<ArrayList<ArrayList<ViewType>>> viewList;
    ArrayList<ArrayList<ArrayList<Practice_All_View>>> praticeAllviewList;


    /**
     * Parses each record's updatedAt for the newest-first sort in setFilterData.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Feed-wide completion totals for each tab, read by setOverView with getInt.
     */
    int gesTaskCompletedCount = 0, aesTaskCompletedCount = 0, gesTopicCompletedCount = 0, aesTopicCompletedCount = 0;

    /**
     * Course and level ids for each tab, taken from the intent extras in onCreate.
     */
    private String course_id_ges = "";
    private String course_id_aes = "";
    private String level_id_ges = "";
    private String level_id_aes = "";

    /**
     * Built in Set_Task and attached by checkGroupOrSingle to whichever back card is active at
     * that moment.
     */
    View.OnClickListener groupBackClickListener;

    /**
     * Wrappers holding the depended-on practice's view, or one group item of it.
     * checkGroupOrSingle empties and nulls both before each rebuild, which also makes a pending
     * delayed overlay step see that its wrapper is no longer current.
     */
    RelativeLayout depView = null,groupDepview=null;
    ViewType groupdpvtype;
    /**
     * pracice_pos is the previewed practice's position within its task; groupPos is the group item
     * shown, set to -1 while a roleplay group list is on screen.
     */
    int pracice_pos = 0,groupPos;

    /**
     * Reads the feed response as a JSONObject whose keys hold ready-made collections and counts,
     * stores each in its field, then opens the tab named by Screen. A JSONException from a count
     * key stops it before setData, so the list is not rebuilt.
     */
    private void setOverView(Object response) {
        JSONObject resultJsonObject = (JSONObject) response;
        try {
            aesTopics = (ArrayList<String>) resultJsonObject.get("aesTopics");
            gesTopics = (ArrayList<String>) resultJsonObject.get("gesTopics");
            aestaskMap = (HashMap<String, Feedback>) resultJsonObject.get("aestaskMap");
            gestaskMap = (HashMap<String, Feedback>) resultJsonObject.get("gestaskMap");
            aesTopicsidsMap = (HashMap<String, String>) resultJsonObject.get("aesTopicsidsMap");
            gesTopicsidsMap = (HashMap<String, String>) resultJsonObject.get("gesTopicsidsMap");
            aestempTasksids = (ArrayList<String>) resultJsonObject.get("aestempTasksids");
            gestempTasksids = (ArrayList<String>) resultJsonObject.get("gestempTasksids");
            aesCompletedTaskTopicWise = (HashMap<String, Integer>) resultJsonObject.get("aesCompletedTaskTopicWise");
            gesCompletedTaskTopicWise = (HashMap<String, Integer>) resultJsonObject.get("gesCompletedTaskTopicWise");
            topicWiseTasks = (HashMap<String, HashMap<String, String>>) resultJsonObject.get("topicWiseTasks");
            gesTaskCompletedCount = resultJsonObject.getInt("gesTaskCompletedCount");
            aesTaskCompletedCount = resultJsonObject.getInt("aesTaskCompletedCount");
            gesTopicCompletedCount = resultJsonObject.getInt("gesTopicCompletedCount");
            aesTopicCompletedCount = resultJsonObject.getInt("aesTopicCompletedCount");


            // A Screen value equal to "GES", ignoring case, opens tab 0; any other value opens tab
            // 1. setData also resets every filter.
            if(Screen.equalsIgnoreCase("GES")) {
                setData( 0);
            }else{
                setData( 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout must be set before findIds looks up views, and findIds must precede setListeners
     * and init, which both use those views. setListeners runs before init clears the search box;
     * the watcher skips filtering then because workRecordAdapter is still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_work_record);
        findIds(root);
        setListeners();
        init();
        try {
            // An exception while reading the extras is printed and leaves the ids not yet read at
            // their empty defaults.
            b = getIntent().getExtras();
            student_id = b.getString("student_id");
            student_name = b.getString("student_name");
            course_id_ges =  b.getString("course_id_ges");
            course_id_aes =  b.getString("course_id_aes");
            level_id_ges =  b.getString("level_id_ges");
            level_id_aes =  b.getString("level_id_aes");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Screen = getIntent().getExtras().getString("Screen");


        // Without a network only the error dialog shows; setOverView never runs, so the list stays
        // empty until Get_feedback_data is called.
        if (connectionDetector.isNetworkAvailable()) {
            helper.getFeedList(student_id, response -> setOverView(response));
        } else {
            connectionDetector.error_Dialog();
        }
    }

    /**
     * Creates the helpers, resets the filter panel and search box, then builds the skill filter
     * from the r_skills rows read through get_cource_level_topic_task.
     */
    private void init() {
        preferences = new Preferences(this);
        connectionDetector = new ConnectionDetector(this);
        helper = new ApiHelper(this);
        get_cource_level_topic_task = new Get_Cource_Level_Topic_Task(this);
        progDialog = new ProgDialog(this);
        practice_all_view2 = new Practice_All_View(this);
        practice_all_view = new Practice_All_View(this);

        // The filter panel starts hidden and the search box empty.
        relFilter.setVisibility(View.GONE);
        edtSearch.getText().clear();
        skills = new ArrayList<>();
        skillsids = new ArrayList<>();

        rSkills = get_cource_level_topic_task.getDatafromDb(r_skills.class);
        if (rSkills.size() != 0) {
            for (int i = 0; i < rSkills.size(); i++) {
                skills.add(rSkills.get(i).getTitle());
                skillsids.add(rSkills.get(i).getId());
            }
        }
        // Position 0 is the "All" row with an empty id, so skills and skillsids keep the same
        // indexes as the adapter rows even when the database holds no skills.
        skills.add(0, "All");
        skillsids.add(0, "");

        // Position 0 turns the skill filter off; any other row passes the skill title both as the
        // filter value and as the chip label, so the skill step matches by task name.
        rvSkillFilter.setAdapter(new WorkRecordFilterListAdapter(this, skills, 0, position -> {
            if (position == 0) {
                setSkillFilter("", View.GONE, "");
            } else {
                setSkillFilter(skills.get(position), View.VISIBLE, skills.get(position));

            }
        }));
        rvSkillFilter.setLayoutManager(new LinearLayoutManager(this));

    }

    private void setListeners() {
        tvBack.setOnClickListener(this);
        cvGes.setOnClickListener(this);
        cvAes.setOnClickListener(this);
        cvFilter.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        tvMarked.setOnClickListener(this);
        tvPending.setOnClickListener(this);
        ivCloseFilter.setOnClickListener(this);
        iv_close_topic_filter.setOnClickListener(this);
        iv_close_task_filter.setOnClickListener(this);
        iv_close_skill_filter.setOnClickListener(this);
        iv_close_teacher_review_filter.setOnClickListener(this);
        iv_close_my_review_filter.setOnClickListener(this);
        iv_topic_filter.setOnClickListener(this);
        iv_task_filter.setOnClickListener(this);
        iv_skill_filter.setOnClickListener(this);
        iv_teacher_review_filter.setOnClickListener(this);
        iv_my_review_filter.setOnClickListener(this);
        cb_tr_all.setOnClickListener(this);
        cb_tr_bad_1.setOnClickListener(this);
        cb_tr_av_2.setOnClickListener(this);
        cb_tr_gd_3.setOnClickListener(this);
        cb_tr_vgd_4.setOnClickListener(this);
        cb_mr_all.setOnClickListener(this);
        cb_mr_bad_1.setOnClickListener(this);
        cb_mr_av_2.setOnClickListener(this);
        cb_mr_gd_3.setOnClickListener(this);
        cb_mr_vgd_4.setOnClickListener(this);
        crd_my_review_filter.setOnClickListener(this);
        crd_teacher_review_filter.setOnClickListener(this);
        crd_skill_filter.setOnClickListener(this);
        crd_task_filter.setOnClickListener(this);
        crd_topic_filter.setOnClickListener(this);

        // Only onTextChanged acts: the typed text is handed to the current adapter's own filter.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (workRecordAdapter != null) {
                    workRecordAdapter.getFilter().filter(s);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Binds every view field from the activity layout. prevMainLin and prevLin are the host into
     * which Set_Task places the preview, shown over the list when opened.
     */
    private void findIds(View view) {
        tvBack = findViewById(R.id.tvBack);
        tvGes = findViewById(R.id.tv_ges);
        tvAes = findViewById(R.id.tv_aes);
        tvAll = findViewById(R.id.tvAll);
        tvPending = findViewById(R.id.tvPending);
        tvMarked = findViewById(R.id.tvMarked);
        tv_topic_filter = findViewById(R.id.tv_topic_filter);
        tv_task_filter = findViewById(R.id.tv_task_filter);
        tv_skill_filter = findViewById(R.id.tv_skill_filter);
        cvGes = findViewById(R.id.cv_ges);
        cvAes = findViewById(R.id.cv_aes);
        cvFilter = findViewById(R.id.cv_filter);
        cv_topic_filter = findViewById(R.id.cv_topic_filter);
        cv_task_filter = findViewById(R.id.cv_task_filter);
        cv_skill_filter = findViewById(R.id.cv_skill_filter);
        cv_teacher_review_filter = findViewById(R.id.cv_teacher_review_filter);
        cv_my_review_filter = findViewById(R.id.cv_my_review_filter);
        viewAll = findViewById(R.id.viewAll);
        viewMarked = findViewById(R.id.viewMarked);
        viewPending = findViewById(R.id.viewPending);
        edtSearch = findViewById(R.id.edtSearch);
        rvWorkRecord = findViewById(R.id.rvWorkRecord);
        rvTopicFilter = findViewById(R.id.rvTopicFilter);
        rvTaskFilter = findViewById(R.id.rvTaskFilter);
        rvSkillFilter = findViewById(R.id.rvSkillFilter);
        relFilter = findViewById(R.id.relFilter);
        linTeacherReview = findViewById(R.id.linTeacherReview);
        linMyReview = findViewById(R.id.linMyReview);
        ivCloseFilter = findViewById(R.id.ivCloseFilter);
        iv_topic_filter = findViewById(R.id.iv_topic_filter);
        iv_task_filter = findViewById(R.id.iv_task_filter);
        iv_skill_filter = findViewById(R.id.iv_skill_filter);
        iv_teacher_review_filter = findViewById(R.id.iv_teacher_review_filter);
        iv_my_review_filter = findViewById(R.id.iv_my_review_filter);
        iv_close_topic_filter = findViewById(R.id.iv_close_topic_filter);
        iv_close_task_filter = findViewById(R.id.iv_close_task_filter);
        iv_close_skill_filter = findViewById(R.id.iv_close_skill_filter);
        iv_close_teacher_review_filter = findViewById(R.id.iv_close_teacher_review_filter);
        iv_close_my_review_filter = findViewById(R.id.iv_close_my_review_filter);
        iv_teacher_review_filter_emoji = findViewById(R.id.iv_teacher_review_filter_emoji);
        iv_my_review_filter_emoji = findViewById(R.id.iv_my_review_filter_emoji);
        cb_tr_all = findViewById(R.id.cb_tr_all);
        cb_tr_bad_1 = findViewById(R.id.cb_tr_bad_1);
        cb_tr_av_2 = findViewById(R.id.cb_tr_av_2);
        cb_tr_gd_3 = findViewById(R.id.cb_tr_gd_3);
        cb_tr_vgd_4 = findViewById(R.id.cb_tr_vgd_4);
        cb_mr_all = findViewById(R.id.cb_mr_all);
        cb_mr_bad_1 = findViewById(R.id.cb_mr_bad_1);
        cb_mr_av_2 = findViewById(R.id.cb_mr_av_2);
        cb_mr_gd_3 = findViewById(R.id.cb_mr_gd_3);
        cb_mr_vgd_4 = findViewById(R.id.cb_mr_vgd_4);
        iv_tr_bad_1 = findViewById(R.id.iv_tr_bad_1);
        iv_tr_av_2 = findViewById(R.id.iv_tr_av_2);
        iv_tr_gd_3 = findViewById(R.id.iv_tr_gd_3);
        iv_tr_vgd_4 = findViewById(R.id.iv_tr_vgd_4);
        iv_mr_bad_1 = findViewById(R.id.iv_mr_bad_1);
        iv_mr_av_2 = findViewById(R.id.iv_mr_av_2);
        iv_mr_gd_3 = findViewById(R.id.iv_mr_gd_3);
        iv_mr_vgd_4 = findViewById(R.id.iv_mr_vgd_4);
        crd_topic_filter = findViewById(R.id.crd_topic_filter);
        crd_task_filter = findViewById(R.id.crd_task_filter);
        crd_skill_filter = findViewById(R.id.crd_skill_filter);
        crd_teacher_review_filter = findViewById(R.id.crd_teacher_review_filter);
        crd_my_review_filter = findViewById(R.id.crd_my_review_filter);
        prevMainLin = findViewById(R.id.prevmainLin);
        prevLin = findViewById(R.id.prevLin);
    }

    @Override
    public void onClick(View v) {
        // Close icons on filter chips reset that filter and collapse its list; card headers toggle
        // their lists; checkboxes pick an emoji level where 0 means All; the tabs and All, Pending
        // and Marked reload the list.
        switch (v.getId()) {
            case R.id.iv_close_topic_filter:
                setTopicFilter("", View.GONE, "");
                ((WorkRecordFilterListAdapter) rvTopicFilter.getAdapter()).clearPosition();
                rvTopicFilter.setVisibility(View.GONE);
                // A task filter only makes sense under a topic, so closing the topic also closes
                // an open task chip by running the task close case through performClick.
                if(cv_task_filter.getVisibility() == View.VISIBLE){
                    iv_close_task_filter.performClick();
                }
                break;
            case R.id.iv_close_task_filter:
                setTaskFilter("", View.GONE, "");
                ((WorkRecordFilterListAdapter) rvTaskFilter.getAdapter()).clearPosition();
                rvTaskFilter.setVisibility(View.GONE);
                break;
            case R.id.iv_close_skill_filter:
                setSkillFilter("", View.GONE, "");
                ((WorkRecordFilterListAdapter) rvSkillFilter.getAdapter()).clearPosition();

                rvSkillFilter.setVisibility(View.GONE);
                break;
            case R.id.iv_close_teacher_review_filter:
                setTeacherReviewFilter(0);
                linTeacherReview.setVisibility(View.GONE);
                break;

            case R.id.iv_close_my_review_filter:
                setMyReviewFilter(0);
                linMyReview.setVisibility(View.GONE);
                break;

            case R.id.ivCloseFilter:
                // Slides the panel out, then collapses every filter list so it reopens folded; the
                // selected filters stay applied.
                Animation slide = AnimationUtils.loadAnimation(WorkRecordVerification.this, R.anim.out_from_right);
                relFilter.startAnimation(slide);
                relFilter.setVisibility(View.GONE);
                closeFilter();

                break;
            case R.id.crd_topic_filter:
                if (rvTopicFilter.getVisibility() == View.VISIBLE) {
                    rvTopicFilter.setVisibility(View.GONE);
                } else if (curTopics != null && curTopics.size() != 0) {
                    rvTopicFilter.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, "Topics not available", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.crd_task_filter:
                if (rvTaskFilter.getVisibility() == View.VISIBLE) {
                    rvTaskFilter.setVisibility(View.GONE);
                } else if (current_topic_id.equals("")) {
                    Toast.makeText(this, "First select the topic...", Toast.LENGTH_SHORT).show();
                } else {
                    if(taskList.size() != 0) {
                        rvTaskFilter.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(this, "Tasks not available...", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.crd_skill_filter:
                if (skills == null || skills.size() == 0) {
                    Toast.makeText(this, "Skills not available", Toast.LENGTH_SHORT).show();
                } else if (rvSkillFilter.getVisibility() == View.VISIBLE) {
                    rvSkillFilter.setVisibility(View.GONE);
                } else {
                    rvSkillFilter.setVisibility(View.VISIBLE);
                }
                break;
            // The two review headers only toggle their checkbox panels; the filter changes when a
            // checkbox is clicked.
            case R.id.crd_teacher_review_filter:
                if (linTeacherReview.getVisibility() == View.VISIBLE) {
                    linTeacherReview.setVisibility(View.GONE);
                } else {
                    linTeacherReview.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.crd_my_review_filter:
                if (linMyReview.getVisibility() == View.VISIBLE) {
                    linMyReview.setVisibility(View.GONE);
                } else {
                    linMyReview.setVisibility(View.VISIBLE);
                }
                break;
            // Checkbox level 0 clears the teacher filter; levels 1 to 4 run from the bad face to
            // the very good face.
            case R.id.cb_tr_all:
                setTeacherReviewFilter(0);
                break;
            case R.id.cb_tr_bad_1:
                setTeacherReviewFilter(1);
                break;
            case R.id.cb_tr_av_2:
                setTeacherReviewFilter(2);
                break;
            case R.id.cb_tr_gd_3:
                setTeacherReviewFilter(3);
                break;
            case R.id.cb_tr_vgd_4:
                setTeacherReviewFilter(4);
                break;
            case R.id.cb_mr_all:
                setMyReviewFilter(0);
                break;
            case R.id.cb_mr_bad_1:
                setMyReviewFilter(1);
                break;
            case R.id.cb_mr_av_2:
                setMyReviewFilter(2);
                break;
            case R.id.cb_mr_gd_3:
                setMyReviewFilter(3);
                break;
            case R.id.cb_mr_vgd_4:
                setMyReviewFilter(4);
                break;
            case R.id.tvBack:
                onBackPressed();
                break;
            // Switching tab resets all filters through setData and shows the All tab.
            case R.id.cv_ges:
                setData( 0);
                break;
            case R.id.cv_aes:
                setData( 1);
                break;
            case R.id.cv_filter:
                // Slides the filter panel in; its lists stay folded or open as closeFilter or the
                // headers left them.
                Animation slidee = AnimationUtils.loadAnimation(WorkRecordVerification.this, R.anim.in_from_right);
                relFilter.startAnimation(slidee);
                relFilter.setVisibility(View.VISIBLE);
                break;

            // 1, 2 and 3 become curTab, which the pending and completed filter steps read.
            case R.id.tvAll:
                setFilter(1);
                break;
            case R.id.tvPending:
                setFilter(2);
                break;
            case R.id.tvMarked:
                setFilter(3);
                break;
        }
    }

    /**
     * Shared shape of the three chip setters: store the value, show or hide the chip with its
     * label, and rerun the whole chain from step 0. Calling with an empty value and View.GONE
     * turns that filter off.
     */
    private void setTopicFilter(String topicId, int visible, String topicName) {
        current_topic_id = topicId;
        cv_topic_filter.setVisibility(visible);
        tv_topic_filter.setText(topicName);
        setFilterData( 0);
    }

    private void setTaskFilter(String taskId, int visible, String taskName) {
        current_task_id = taskId;
        cv_task_filter.setVisibility(visible);
        tv_task_filter.setText(taskName);
        setFilterData( 0);
    }

    private void setSkillFilter(String skillId, int visible, String skillName) {
        current_skill_id = skillId;
        cv_skill_filter.setVisibility(visible);
        tv_skill_filter.setText(skillName);
        setFilterData( 0);
    }

    /**
     * Shows the chip, marks one level selected across the checkboxes, icons and chip emoji, then
     * reruns the chain. Level 0 clears the emoji code and hides the chip again.
     */
    private void setTeacherReviewFilter(int emojiType) {
        cv_teacher_review_filter.setVisibility(View.VISIBLE);
        // Every box is unchecked and every icon set back to its plain drawable first, so only the
        // chosen level ends up selected.
        cb_tr_all.setChecked(false);
        cb_tr_bad_1.setChecked(false);
        cb_tr_av_2.setChecked(false);
        cb_tr_gd_3.setChecked(false);
        cb_tr_vgd_4.setChecked(false);

        iv_tr_bad_1.setImageDrawable(getResources().getDrawable(R.drawable.emoji_bad_one));
        iv_tr_av_2.setImageDrawable(getResources().getDrawable(R.drawable.emoji_av_two));
        iv_tr_gd_3.setImageDrawable(getResources().getDrawable(R.drawable.emoji_gd_three));
        iv_tr_vgd_4.setImageDrawable(getResources().getDrawable(R.drawable.emoji_vgd_four));

        switch (emojiType) {
            case 0:
                cb_tr_all.setChecked(true);
                cur_teacher_emoji = "";
                iv_teacher_review_filter_emoji.setImageDrawable(null);
                cv_teacher_review_filter.setVisibility(View.GONE);
                break;
            case 1:
                cb_tr_bad_1.setChecked(true);
                iv_tr_bad_1.setImageDrawable(getResources().getDrawable(R.drawable.emoji_sel_bad_one));
                iv_teacher_review_filter_emoji.setImageDrawable(getResources().getDrawable(R.drawable.emoji_sel_bad_one));
                // Levels invert into emoji codes: level 1, the bad face, filters on code "4", and
                // level 4, the very good face, on code "1". This matches setDialogEmojies, where
                // "1" lights the very good face.
                cur_teacher_emoji = "4";
                break;
            case 2:
                cb_tr_av_2.setChecked(true);
                iv_tr_av_2.setImageDrawable(getResources().getDrawable(R.drawable.emoji_sel_av_two));
                iv_teacher_review_filter_emoji.setImageDrawable(getResources().getDrawable(R.drawable.emoji_sel_av_two));
                cur_teacher_emoji = "3";
                break;
            case 3:
                cb_tr_gd_3.setChecked(true);
                iv_tr_gd_3.setImageDrawable(getResources().getDrawable(R.drawable.emoji_sel_gd_three));
                iv_teacher_review_filter_emoji.setImageDrawable(getResources().getDrawable(R.drawable.emoji_sel_gd_three));
                cur_teacher_emoji = "2";
                break;
            case 4:
                cb_tr_vgd_4.setChecked(true);
                iv_tr_vgd_4.setImageDrawable(getResources().getDrawable(R.drawable.emoji_sel_vgd_four));
                iv_teacher_review_filter_emoji.setImageDrawable(getResources().getDrawable(R.drawable.emoji_sel_vgd_four));
                cur_teacher_emoji = "1";
                break;

        }
        setFilterData( 0);
    }

    /**
     * Same as setTeacherReviewFilter but for the record's own emoji code, with the same inverted
     * mapping, so level 2 filters on "3".
     */
    private void setMyReviewFilter(int emojiType) {
        cv_my_review_filter.setVisibility(View.VISIBLE);
        cb_mr_all.setChecked(false);
        cb_mr_bad_1.setChecked(false);
        cb_mr_av_2.setChecked(false);
        cb_mr_gd_3.setChecked(false);
        cb_mr_vgd_4.setChecked(false);

        iv_mr_bad_1.setImageDrawable(getResources().getDrawable(R.drawable.emoji_bad_one));
        iv_mr_av_2.setImageDrawable(getResources().getDrawable(R.drawable.emoji_av_two));
        iv_mr_gd_3.setImageDrawable(getResources().getDrawable(R.drawable.emoji_gd_three));
        iv_mr_vgd_4.setImageDrawable(getResources().getDrawable(R.drawable.emoji_vgd_four));

        switch (emojiType) {
            case 0:
                cb_mr_all.setChecked(true);
                cur_my_emoji = "";
                iv_my_review_filter_emoji.setImageDrawable(null);
                cv_my_review_filter.setVisibility(View.GONE);
                break;
            case 1:
                cb_mr_bad_1.setChecked(true);
                iv_mr_bad_1.setImageDrawable(getResources().getDrawable(R.drawable.emoji_sel_bad_one));
                iv_my_review_filter_emoji.setImageDrawable(getResources().getDrawable(R.drawable.emoji_sel_bad_one));
                cur_my_emoji = "4";
                break;
            case 2:
                cb_mr_av_2.setChecked(true);
                iv_mr_av_2.setImageDrawable(getResources().getDrawable(R.drawable.emoji_sel_av_two));
                iv_my_review_filter_emoji.setImageDrawable(getResources().getDrawable(R.drawable.emoji_sel_av_two));
                cur_my_emoji = "3";
                break;
            case 3:
                cb_mr_gd_3.setChecked(true);
                iv_mr_gd_3.setImageDrawable(getResources().getDrawable(R.drawable.emoji_sel_gd_three));
                iv_my_review_filter_emoji.setImageDrawable(getResources().getDrawable(R.drawable.emoji_sel_gd_three));
                cur_my_emoji = "2";
                break;
            case 4:
                cb_mr_vgd_4.setChecked(true);
                iv_mr_vgd_4.setImageDrawable(getResources().getDrawable(R.drawable.emoji_sel_vgd_four));
                iv_my_review_filter_emoji.setImageDrawable(getResources().getDrawable(R.drawable.emoji_sel_vgd_four));
                cur_my_emoji = "1";
                break;
        }
        setFilterData( 0);
    }

    /**
     * Collapses the five filter lists without changing any selected filter.
     */
    private void closeFilter() {
        rvTopicFilter.setVisibility(View.GONE);
        rvTaskFilter.setVisibility(View.GONE);
        rvSkillFilter.setVisibility(View.GONE);
        linTeacherReview.setVisibility(View.GONE);
        linMyReview.setVisibility(View.GONE);
    }

    /**
     * curtaskMap is replaced with an empty map before clearFilters, so the five filter resets
     * inside it return early from setFilterData instead of rebuilding the list each time.
     */
    private void setData( int flag) {

        curtaskMap=new HashMap<>();
        curTopics=new ArrayList<>();
        curtaskids=new ArrayList<>();
        clearFilters();
        // Both tabs are drawn unselected first; the branch below highlights the chosen one.
        cvGes.setCardBackgroundColor(getResources().getColor(R.color.light_white));
        tvGes.setTextColor(getResources().getColor(R.color.light_blue));
        cvAes.setCardBackgroundColor(getResources().getColor(R.color.light_white));
        tvAes.setTextColor(getResources().getColor(R.color.light_blue));

        // A tab with a null or empty map keeps the empty collections, so the topic list is empty
        // and the list stays hidden, though the tab is still highlighted.
        if (flag == 0) {
            if (gestaskMap != null && gestaskMap.size() != 0) {
                curtaskMap = gestaskMap;
                curTopics = gesTopics;
                curTopicidsMap = gesTopicsidsMap;
                curtaskids = gestempTasksids;
            }
            cvGes.setCardBackgroundColor(getResources().getColor(R.color.dark_blue));
            tvGes.setTextColor(getResources().getColor(R.color.white));
        } else {
            if (aestaskMap != null && aestaskMap.size() != 0) {
                curtaskMap = aestaskMap;
                curTopics = aesTopics;
                curTopicidsMap = aesTopicsidsMap;
                curtaskids = aestempTasksids;
            }
            cvAes.setCardBackgroundColor(getResources().getColor(R.color.dark_blue));
            tvAes.setTextColor(getResources().getColor(R.color.white));
        }



        // The topic list is rebuilt per tab. Each tap sets or clears the topic, closes any task
        // chip, then builds the task list for that topic and reruns the chain.
        rvTopicFilter.setAdapter(new WorkRecordFilterListAdapter(this, curTopics, 0, position -> {
            if (position == 0) {
                setTopicFilter("", View.GONE, "");
                if(cv_task_filter.getVisibility() == View.VISIBLE){
                    iv_close_task_filter.performClick();
                }
            } else {
                // curTopicidsMap turns the tapped title into the topic id by which records and
                // topicWiseTasks are keyed.
                setTopicFilter(curTopicidsMap.get(curTopics.get(position)), View.VISIBLE, curTopics.get(position));
                if(cv_task_filter.getVisibility() == View.VISIBLE){
                    iv_close_task_filter.performClick();
                }
            }
            // Both are replaced on every topic tap so a previous topic's tasks never carry over.
            taskList=new ArrayList<>();
            taskIdsMap=new HashMap<>();
            if(position != 0) {
                taskIdsMap = topicWiseTasks.get(curTopicidsMap.get(curTopics.get(position)));
                taskList = new ArrayList<>(taskIdsMap.values());
                // Labels are sorted by the number after the first space, so "Task 10" follows
                // "Task 2" instead of preceding it as a string sort would. "GP" has no such
                // number, so it is taken out before sorting and appended last.
                if (taskList.contains("GP")) {
                    taskList.remove("GP");
                    Collections.sort(taskList, (o1, o2) -> {
                        String[] o1Arr = o1.split(" ");
                        String[] o2Arr = o2.split(" ");
                        return Integer.valueOf(o1Arr[1]) - Integer.valueOf(o2Arr[1]);
                    });
                    taskList.add("GP");
                } else {
                    Collections.sort(taskList, (o1, o2) -> {
                        String[] o1Arr = o1.split(" ");
                        String[] o2Arr = o2.split(" ");
                        return Integer.valueOf(o1Arr[1]) - Integer.valueOf(o2Arr[1]);
                    });
                }
                // "All" is inserted after sorting so it stays at position 0, the row the task
                // adapter treats as clearing the task filter.
                taskList.add(0, "All");
            }else{
                // With no topic the task list holds only "All", and setTaskList skips building an
                // adapter because current_topic_id is empty.
                taskList.add(0, "All");
                taskIdsMap.put("Topic 0", "");
            }

            setTaskList();
            setFilterData( 0);
        }));
        rvTopicFilter.setLayoutManager(new LinearLayoutManager(this));
        // setFilter(1) also reruns the chain, which is the step that finally shows this tab's
        // records.
        setFilter(1);
    }

    /**
     * Rebuilds the task adapter only when a topic is selected and labels exist; otherwise the
     * previous adapter stays attached.
     */
    private void setTaskList() {
               if(!current_topic_id.equals("") && taskList.size() != 0){
                   rvTaskFilter.setAdapter(new WorkRecordFilterListAdapter(this, taskList, 0, position -> {
                if (position == 0) {
                    setTaskFilter("", View.GONE, "");
                } else {
                    // Utils.getKeyByValue turns the tapped label back into its task id through
                    // taskIdsMap, since the list holds labels only.
                    setTaskFilter(Utils.getKeyByValue(taskIdsMap, taskList.get(position)), View.VISIBLE, taskList.get(position));
                }
                setFilterData( 0);
            }));
            rvTaskFilter.setLayoutManager(new LinearLayoutManager(this));
              }
    }

    /**
     * Turns every filter off, each through its setter, and collapses the filter lists.
     */
    private void clearFilters() {

        setTopicFilter("", View.GONE, "");
        setTaskFilter("", View.GONE, "");
        setSkillFilter("", View.GONE, "");
        setTeacherReviewFilter(0);
        setMyReviewFilter(0);
        closeFilter();
    }

    /**
     * Highlights one of the three tabs, hides the list, then reruns the chain; setFilterData shows
     * the list again only when records remain.
     */
    private void setFilter(int filter) {
        curTab = filter;
        resetFilters();
        switch (filter) {
            case 1:
                tvAll.setTextColor(getResources().getColor(R.color.dark_blue));
                viewAll.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvPending.setTextColor(getResources().getColor(R.color.dark_blue));
                viewPending.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvMarked.setTextColor(getResources().getColor(R.color.dark_blue));
                viewMarked.setVisibility(View.VISIBLE);
                break;
        }

        rvWorkRecord.setVisibility(View.GONE);
        setFilterData( 0);
    }

    private void resetFilters() {
        tvAll.setTextColor(getResources().getColor(R.color.light_blue));
        tvPending.setTextColor(getResources().getColor(R.color.light_blue));
        tvMarked.setTextColor(getResources().getColor(R.color.light_blue));

        viewAll.setVisibility(View.GONE);
        viewPending.setVisibility(View.GONE);
        viewMarked.setVisibility(View.GONE);
    }

    // Applies the filters one after another, starting at the given step, then shows the result
    private void setFilterData(int step) {
        // With nothing to filter the list is left as it is, which setData relies on while it
        // resets filters.
        if (curtaskMap == null || curtaskMap.size() == 0) return;
        // No case breaks, so execution falls from the starting step through every later step to
        // the display code; step 0 runs all seven filters. Each step reads the previous step's
        // tempTaskMap and tempTaskids, and step 0 starts from curtaskMap and curtaskids.
        switch (step) {
            case 0:
                tempTaskMap = getFilteredWorkRecordList("topic", curtaskMap, curtaskids);
            case 1:
                tempTaskMap = getFilteredWorkRecordList("task", tempTaskMap,tempTaskids);
            case 2:
                tempTaskMap = getFilteredWorkRecordList("skill", tempTaskMap, tempTaskids);
            case 3:
                tempTaskMap = getFilteredWorkRecordList("teacher", tempTaskMap, tempTaskids);
            case 4:
                tempTaskMap = getFilteredWorkRecordList("my", tempTaskMap, tempTaskids);
            case 5:
                tempTaskMap = getFilteredWorkRecordList("pending", tempTaskMap, tempTaskids);
            case 6:
                tempTaskMap = getFilteredWorkRecordList("completed", tempTaskMap, tempTaskids);
            case 7:
                // An empty result hides the list but leaves the previous adapter attached.
                if (tempTaskMap.size() == 0) {
                    rvWorkRecord.setVisibility(View.GONE);
                    return;
                }
                // The values are copied into a list so they can be sorted; the map has no order of
                // its own.
                ArrayList<Feedback> list = new ArrayList<>(tempTaskMap.values());
                // Newest first by updatedAt, because o2 is compared against o1. An unparsable date
                // makes that pair compare equal.
                Collections.sort(list, (o1, o2) -> {
                    try {
                        return dateFormat.parse(o2.getUpdatedAt()).compareTo(dateFormat.parse(o1.getUpdatedAt()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return 0;
                });
                rvWorkRecord.setVisibility(View.VISIBLE);
                // Rebuilt on every pass. The first callback opens the preview and marks the record
                // read; the second and third store the tapped record's feedback and teacher image
                // path, which Set_Task and checkGroupOrSingle read later.
                workRecordAdapter = new Work_record_adapter(WorkRecordVerification.this, student_id, list, (practice_data) -> {
                    openPreviewDialog(true, practice_data);
                    // The filtered list holds the same Feedback objects as curtaskMap, so looking
                    // up the tapped task id in curtaskMap finds its row. The read flag is set
                    // there and in both tab maps before the list refreshes.
                    try {
                        (list.get(list.indexOf(curtaskMap.get(practice_data.getString(0))))).getFeedbackObj().setIs_read(true);
                        setFeedbackFlagTrue(practice_data.getString(0));
                        Objects.requireNonNull(rvWorkRecord.getAdapter()).notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, (feedback) -> currTaskFeedback = feedback, (imgpath) -> currPracticeTeacherImg = imgpath, WorkRecordVerification.this);
                rvWorkRecord.setAdapter(workRecordAdapter);
                rvWorkRecord.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    /**
     * isSimple is true for the practice the user tapped and false for each practice it depends on,
     * loaded by the recursive call below. Only the tapped call shows the progress dialog and
     * resets the task-level caches; dependent calls add to them. The positions in the array index
     * those caches.
     */
    private void openPreviewDialog(boolean isSimple, JSONArray practice_data) {
        if (connectionDetector.isNetworkAvailable()) {
            if (isSimple) {
                curSelPractaskArray = practice_data;
                progDialog.ProgressDialogStart();
            }
            Json json = null;
            try {
                // The request carries the student, the verifier id from preferences, the task and
                // practice ids, then the session suffix from preferences.
                json = new Json(API.PREVIEW + "?student_id=" + student_id + "&verifier_id=" + preferences.getStringData("teacher_id") + "&taskid=" + practice_data.getString(0) + "&practiseid=" + practice_data.getString(1) + preferences.getSessionGet(), response -> {
                    // Only the tapped call stops the dialog, since only it started one.
                    if (isSimple) progDialog.ProgressDialogStop();
                    Timber.tag("RESPONSE_PREVIEW").e(response.toString());
                    try {
                        if (response.getBoolean("success")) {
                            practice_dataArrayList = null;
                            // A fresh tap sizes the task-level caches to the task position plus
                            // one, all null; task position 2 gives three slots, with the practice
                            // stored at index 2.
                            if (isSimple){
                                task_dataArrayList=new ArrayList<>();
                                viewList=new ArrayList<>();
                                praticeAllviewList=new ArrayList<>();
                                for (int i = 0; i < Integer.parseInt(practice_data.getString(2))+1; i++) {
                                    task_dataArrayList.add(null);
                                    viewList.add(null);
                                    praticeAllviewList.add(null);
                                }
                            }else{
                                // A dependent call reuses the practice list already cached for its
                                // task position; when that slot is null it falls through to a
                                // fresh list below.
                                if(task_dataArrayList.get(Integer.parseInt(practice_data.getString(2))) == null){
                                    practice_dataArrayList = null;
                                } else {
                                    practice_dataArrayList = task_dataArrayList.get(Integer.parseInt(practice_data.getString(2))).getPractice_dataArrayList();
                                    praciseViewList=viewList.get(Integer.parseInt(practice_data.getString(2)));
                                    practice_all_views=praticeAllviewList.get(Integer.parseInt(practice_data.getString(2)));
                                    if(practice_dataArrayList != null) {
                                        int size = practice_dataArrayList.size();
                                        // Pads the cached lists with nulls so the practice
                                        // position is addressable: with 1 cached practice and
                                        // practice position 2, appendCount is 2 and slots 1 and 2
                                        // are added.
                                        if (size < Integer.parseInt(practice_data.getString(3))+1) {
                                            int appendCount = Integer.parseInt(practice_data.getString(3))+1 - size;
                                            for (int i = size; i < size + appendCount; i++) {
                                                practice_dataArrayList.add(i, null);
                                                praciseViewList.add(i, null);
                                                practice_all_views.add(i, null);
                                            }
                                        }
                                    }
                                }
                            }
                            // A fresh per-task list gets practice position plus one null slots,
                            // the same in all three lists.
                            if(practice_dataArrayList == null) {
                                practice_dataArrayList = new ArrayList<>();
                                praciseViewList = new ArrayList<>();
                                practice_all_views = new ArrayList<>();
                                for (int i = 0; i < Integer.parseInt(practice_data.getString(3))+1; i++) {
                                    practice_dataArrayList.add(null);
                                    praciseViewList.add(null);
                                    practice_all_views.add(null);
                                }
                            }

                            // Per-group lists for this practice: one entry per group name for
                            // roleplay practices, or a single entry otherwise.
                            practiceRawDataArrayList = new ArrayList<>();
                            curRawViewList = new ArrayList<>();
                            practice_raw_all_views = new ArrayList<>();
                            JSONObject object = response.getJSONObject("result");
                            String id = object.getString("id");
                            String practiseType = object.getString("type");
                            String questiontitle = object.getString("title");
                            JSONArray groupQArray = new JSONArray();
                            JSONArray question2Array = new JSONArray();
                            JSONArray question3Array = new JSONArray();
                            JSONArray parentImgArray = new JSONArray();
                            JSONArray userAnsArray = new JSONArray();
                            JSONArray corrAnsArray = new JSONArray();
                            // Optional keys fall back: mark to "0", marks_gained to empty, the
                            // booleans to false, markingmethod to "manual".
                            String mark = object.has("mark") ? object.getString("mark") : "0";
                            String mark_obtained = object.has("marks_gained") ? object.getString("marks_gained") : "";
                            String hours = object.getString("hours");
                            boolean is_complete = object.has("is_complete") && object.getBoolean("is_complete");
                            boolean is_hideCoursebook = object.has("hide_coursebook") && object.getBoolean("hide_coursebook");
                            boolean is_roleplay = object.has("is_roleplay") && object.getBoolean("is_roleplay");
                            boolean is_dependent = object.has("is_dependent") && object.getBoolean("is_dependent");
                            String depend_practise_id = object.has("dependingpractiseid") ? object.getString("dependingpractiseid") : "";
                            String dependency_type = object.has("typeofdependingpractice") ? object.getString("typeofdependingpractice") : "";
                            String markingmethod = object.has("markingmethod") ? object.getString("markingmethod") : "manual";
                            String[] parents_data = null;
                            String[] optionsArray = null;
                            String[] user_answers = null;
                            String[] correct_answers = null;
                            String[] question2_data = null;
                            String[] question3_data = null;
                            // true when a roleplay practice delivers "question" as an array
                            boolean questionArrayFlag = false;
                            // false when the group data comes from "question_2" and the items from "question"
                            boolean successFlag = true;
                            String correct_answer = "";
                            String user_answer = "";
                            String others = "";
                            String question2 = "";
                            String question3 = "";
                            String path = "";
                            // Each question-like key may arrive as a JSON array or a string, and
                            // is only split into per-group parts for roleplay practices; other
                            // practices keep the raw string or array.
                            if (object.has("question")) {
                                if (object.get("question") instanceof JSONArray) {
                                    groupQArray = object.getJSONArray("question");
                                    if (is_roleplay) {
                                        questionArrayFlag = true;
                                        // An array containing empty objects has those "{}" removed
                                        // before splitting on "##"; three practice types split on
                                        // commas instead.
                                        if (groupQArray.toString().contains("{}")) {
                                            parents_data = getSplittedData(groupQArray.toString().replace("{}", "").trim(), "##", ",\\\"##\\\",");
                                        } else if (practiseType.equals("speaking_multiple_single_image") || practiseType.equals("drag_drop") || practiseType.equals("drag_drop_speaking_up")) {
                                            parents_data = getSplittedData(groupQArray.toString().trim(), ",", ",");
                                        } else {
                                            parents_data = getSplittedData(groupQArray.toString().trim(), "##", ",\\\"##\\\",");
                                        }
                                    }
                                } else {
                                    others = object.getString("question");
                                    if (is_roleplay) {
                                        if (practiseType.equals("board_game")) {
                                            // A board_game question is a path and the question
                                            // text joined by "#!". For example, "A#!B" gives path
                                            // "A" and question "B". A value without "#!" is kept
                                            // whole, with no path.
                                            String[] gameParts = others.trim().split("#!");
                                            if (gameParts.length > 1) {
                                                path = gameParts[0];
                                                others = gameParts[1];
                                            }
                                        }
                                        parents_data = getSplittedData(others, "##", "##");
                                    }
                                }
                            } else {
                                // Without a question key parents_data is a single empty string, so
                                // the later read of parents_data[0] still has an element.
                                others = "";
                                parents_data = new String[]{""};
                            }
                            if (object.has("question_2")) {
                                if (object.get("question_2") instanceof JSONArray) {
                                    question2Array = object.getJSONArray("question_2");
                                    if (is_roleplay) {
                                        // Finding "{}" in question_2 or question_3 is what clears
                                        // successFlag.
                                        if (question2Array.toString().contains("{}")) {
                                            question2_data = getSplittedData(question2Array.toString().replace("{}", "").trim(), "##", ",\\\"##\\\",");
                                            successFlag = false;
                                        } else {
                                            question2_data = getSplittedData(question2Array.toString().trim(), "##", ",\\\"##\\\",");
                                        }
                                    }
                                } else {
                                    question2 = object.getString("question_2");
                                    if (is_roleplay) {
                                        question2_data = getSplittedData(question2, "##", "##");
                                    }
                                }
                            } else {
                                question2_data = new String[]{""};
                            }
                            if (object.has("question_3")) {
                                if (object.get("question_3") instanceof JSONArray) {
                                    question3Array = object.getJSONArray("question_3");
                                    if (is_roleplay) {
                                        if (question3Array.toString().contains("{}")) {
                                            question3_data = getSplittedData(question3Array.toString().replace("{}", "").trim(), "##", ",\\\"##\\\",");
                                            successFlag = false;
                                        } else {
                                            question3_data = getSplittedData(question3Array.toString().trim(), "##", ",\\\"##\\\",");
                                        }
                                    }
                                } else {
                                    question3 = object.getString("question_3");
                                    if (is_roleplay) {
                                        question3_data = getSplittedData(question3, "##", "##");
                                    }
                                }
                            } else {
                                question3_data = new String[]{""};
                            }
                            if (object.has("user_answer")) {
                                if (object.get("user_answer") instanceof JSONArray) {
                                    userAnsArray = object.getJSONArray("user_answer");
                                    if (is_roleplay) {
                                        user_answers = getSplittedData(userAnsArray.toString(), "##", ",\\\"##\\\",");
                                    }
                                } else {
                                    user_answer = object.getString("user_answer");
                                    if (is_roleplay) {
                                        user_answers = getSplittedData(user_answer, "##", "##");
                                    }
                                }
                            } else {
                                // Missing answer keys give empty text and a one-element empty
                                // array, so positional lookups still have an element at index 0.
                                user_answer = "";
                                user_answers = new String[]{""};
                            }
                            if (object.has("correct_answer")) {
                                if (object.get("correct_answer") instanceof JSONArray) {
                                    corrAnsArray = object.getJSONArray("correct_answer");
                                    if (is_roleplay) {
                                        correct_answers = getSplittedData(corrAnsArray.toString(), "##", ",\\\"##\\\",");
                                    }
                                } else {
                                    correct_answer = object.getString("correct_answer");
                                    if (is_roleplay) {
                                        correct_answers = getSplittedData(correct_answer, "##", "##");
                                    }
                                }
                            } else {
                                correct_answer = "";
                                correct_answers = new String[]{""};
                            }
                            String question_table = object.has("question_table") ? object.getString("question_table") : "";
                            if (object.has("options")) {
                                parentImgArray = object.getJSONArray("options");
                                if (is_roleplay) {
                                    optionsArray = getSplittedData(parentImgArray.toString(), "##", ",\\[\\\"##\\\"\\],");
                                }
                            } else {
                                optionsArray = new String[]{parentImgArray.toString()};
                            }
                            String audioFile = object.has("audio_file") ? object.getString("audio_file") : "";
                            if (is_roleplay) {
                                String[] queArr = null;
                                // When successFlag is true the items come from question_2 and the
                                // groups from question; otherwise the two are swapped, so
                                // parents_data holds the group data used next.
                                if (successFlag) {
                                    queArr = question2_data;
                                } else {
                                    queArr = parents_data;
                                    parents_data = question2_data;
                                }
                                // Group names are the first parents_data element split on "@@";
                                // for an array-sourced question the brackets are stripped first.
                                // Each name yields one Practice_Raw_Data in the loop below.
                                if (questionArrayFlag)
                                    groupNames = new ArrayList<>(Arrays.asList(getSplittedData(Objects.requireNonNull(parents_data[0]).replace("[", "").trim().replace("]", "").trim(), "@@", "@@")));
                                else
                                    groupNames = new ArrayList<>(Arrays.asList(getSplittedData(Objects.requireNonNull(parents_data)[0], "@@", "@@")));

                                if (groupNames.size() != 0) {
                                    for (int j = 0; j < groupNames.size(); j++) {
                                        Practice_Raw_Data data1 = null;
                                        try {
                                            // For array-sourced groups, a two-element parents_data
                                            // gives every group the same question array built from
                                            // element 1; otherwise group j takes element j + 1,
                                            // since element 0 held the names.
                                            if (questionArrayFlag) {
                                                if (Objects.requireNonNull(parents_data).length == 2) {
                                                    data1 = new Practice_Raw_Data(others, question_table, question2, question3, new JSONArray("[" + parents_data[1]), getPositionalDataJSON(j, queArr), getPositionalDataJSON(j, question3_data), getPositionalDataJSON(j, optionsArray), new JSONArray(), getPositionalData(j, user_answers, 0), getPositionalData(j, correct_answers, 0), getPositionalDataJSON(j, user_answers), getPositionalDataJSON(j, correct_answers), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audioFile));
                                                } else {
                                                    data1 = new Practice_Raw_Data(others, question_table, question2, question3, getPositionalDataJSON(j + 1, parents_data), getPositionalDataJSON(j, queArr), getPositionalDataJSON(j, question3_data), getPositionalDataJSON(j, optionsArray), new JSONArray(), getPositionalData(j, user_answers, 0), getPositionalData(j, correct_answers, 0), getPositionalDataJSON(j, user_answers), getPositionalDataJSON(j, correct_answers), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audioFile));
                                                }
                                            } else {
                                                // For string groups, one element means each group's
                                                // own name is its question text, two means all
                                                // groups share element 1, and more means group j
                                                // takes element j + 1.
                                                if (Objects.requireNonNull(parents_data).length == 1) {
                                                    data1 = new Practice_Raw_Data(groupNames.get(j), question_table, getPositionalData(j, queArr, 0), getPositionalData(j, question3_data, 0), groupQArray, question2Array, question3Array, getPositionalDataJSON(j, optionsArray), new JSONArray(), getPositionalData(j, user_answers, 0), getPositionalData(j, correct_answers, 0), getPositionalDataJSON(j, user_answers), getPositionalDataJSON(j, correct_answers), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audioFile));
                                                } else if (Objects.requireNonNull(parents_data).length == 2) {
                                                    data1 = new Practice_Raw_Data(parents_data[1], question_table, getPositionalData(j, queArr, 0), getPositionalData(j, question3_data, 0), groupQArray, question2Array, question3Array, getPositionalDataJSON(j, optionsArray), new JSONArray(), getPositionalData(j, user_answers, 0), getPositionalData(j, correct_answers, 0), getPositionalDataJSON(j, user_answers), getPositionalDataJSON(j, correct_answers), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audioFile));
                                                } else {
                                                    data1 = new Practice_Raw_Data(getPositionalData(j + 1, parents_data, 1), question_table, getPositionalData(j, queArr, 0), getPositionalData(j, question3_data, 0), groupQArray, question2Array, question3Array, getPositionalDataJSON(j, optionsArray), new JSONArray(), getPositionalData(j, user_answers, 0), getPositionalData(j, correct_answers, 0), getPositionalDataJSON(j, user_answers), getPositionalDataJSON(j, correct_answers), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audioFile));
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                        practiceRawDataArrayList.add(data1);
                                        curRawViewList.add(null);
                                        practice_raw_all_views.add(null);
                                    }
                                }
                            } else {
                                // A non-roleplay practice keeps every field unsplit in one raw
                                // entry.
                                Practice_Raw_Data data1 = new Practice_Raw_Data(others, question_table, question2, question3, groupQArray, question2Array, question3Array, parentImgArray, new JSONArray(), user_answer, correct_answer, userAnsArray, corrAnsArray, new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audioFile));
                                practiceRawDataArrayList.add(data1);
                                curRawViewList.add(null);
                                practice_raw_all_views.add(null);
                            }
                            // Stores the parsed practice, its empty view slots and the task
                            // wrapper at the positions from the request array, so Set_Task and the
                            // dependency code can find them by position.
                            practice_dataArrayList.set(Integer.parseInt(practice_data.getString(3)), new Practice_Data(id, practiseType, questiontitle, mark, hours, is_complete, false, is_hideCoursebook, is_roleplay, practiceRawDataArrayList, groupNames, is_dependent, depend_practise_id, dependency_type, mark_obtained, markingmethod, path));


                            praciseViewList.set(Integer.parseInt(practice_data.getString(3)), curRawViewList);
                            practice_all_views.set(Integer.parseInt(practice_data.getString(3)), practice_raw_all_views);

                            viewList.set(Integer.parseInt(practice_data.getString(2)), praciseViewList);
                            praticeAllviewList.set(Integer.parseInt(practice_data.getString(2)), practice_all_views);
                            task_dataArrayList.set(Integer.parseInt(practice_data.getString(2)), new Task_Data(practice_data.getString(0), "", "", "", "", "", "", practice_dataArrayList, Integer.parseInt(practice_data.getString(3)), "", false, Integer.parseInt(practice_data.getString(2))));

                            // The dependency id is split on "_": parts 0 and 1 are the task and
                            // practice ids, parts 2 and 3 one-based positions made zero-based. For
                            // "a_b_3_2" the next request uses task position 2 and practice
                            // position 1.
                            String dep_prac_id[] = depend_practise_id.split("_");
                            // Requests follow the dependency chain one at a time; Set_Task runs
                            // only when a practice without a dependency arrives, after every link
                            // has been cached.
                            if (is_dependent) {
                                if (connectionDetector.isNetworkAvailable()) {
                                    // The positions are put as numbers and read back by the
                                    // recursive call with getString and parseInt.
                                    openPreviewDialog(false, new JSONArray().put(dep_prac_id[0]).put(dep_prac_id[1]).put(Integer.parseInt(dep_prac_id[2]) - 1).put(Integer.parseInt(dep_prac_id[3]) - 1));
                                } else {
                                    connectionDetector.error_Dialog();
                                }
                            } else {
                                Set_Task();
                            }
                        } else {
                            // A message that is a JSON object shows the first entry of the array
                            // under its first key; a plain message is shown as it is.
                            if (response.getString("message").startsWith("{")) {
                                JSONObject message = response.getJSONObject("message");
                                Iterator<String> keys = message.keys();
                                Toast.makeText(WorkRecordVerification.this, message.getJSONArray(keys.next()).getString(0), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(WorkRecordVerification.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    // The dialog is stopped here on failure for tapped and dependent calls alike.
                    progDialog.ProgressDialogStop();
                    Timber.d(error.toString());
                    Toast.makeText(WorkRecordVerification.this, "Please try again", Toast.LENGTH_SHORT).show();
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppController.getInstance().addToRequestQueue(json);
        } else {
            connectionDetector.error_Dialog();
        }
    }

    /**
     * Builds the preview for the tapped practice, found again through curSelPractaskArray, from
     * the cached data and places it in prevLin. Closing broadcasts clear_data with flag 0 and
     * removes the preview.
     */
    private void Set_Task() {

        // Inflated without a parent; it is added to prevLin at the end, after every field is
        // filled.
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.preview_layout, null);
        ImageView closeDialog = dialogView.findViewById(R.id.close_dialog_img);

        // Closing broadcasts clear_data with flag 0, empties prevLin and hides its host.
        closeDialog.setOnClickListener(view -> {
            clearData(0);
            prevLin.removeAllViewsInLayout();
            prevMainLin.setVisibility(View.GONE);
        });

        TextView questiontxt = dialogView.findViewById(R.id.qtitle_txt);
        LinearLayout audioLin = (LinearLayout) dialogView.findViewById(R.id.answers_lin);
        TextView audioTxt = (TextView) dialogView.findViewById(R.id.answersTxt);
        TextView marksObtained = (TextView) dialogView.findViewById(R.id.marks_gained);
        TextView totalMarks = (TextView) dialogView.findViewById(R.id.marks_total);
        TextView topicTxt = (TextView) dialogView.findViewById(R.id.topic_name);
        TextView taskTxt = (TextView) dialogView.findViewById(R.id.task_name);
        TextView practiceNameTxt = (TextView) dialogView.findViewById(R.id.prac_name);

        EditText teacherCmmnt = (EditText) dialogView.findViewById(R.id.teacher_comment_edt);
        LinearLayout teacherHeader = (LinearLayout) dialogView.findViewById(R.id.teacher_header);
        LinearLayout teacherFooter = (LinearLayout) dialogView.findViewById(R.id.teacher_footer);
        ImageView oneImgTea = (ImageView) dialogView.findViewById(R.id.one_img_tea);
        ImageView twoImgTea = (ImageView) dialogView.findViewById(R.id.two_img_tea);
        ImageView threeImgTea = (ImageView) dialogView.findViewById(R.id.three_img_tea);
        ImageView fourImgTea = (ImageView) dialogView.findViewById(R.id.four_img_tea);
        LinearLayout linAudioComment = dialogView.findViewById(R.id.linAudioComment);

        CardView marking_lay = (CardView) dialogView.findViewById(R.id.marking_lay);

        // Teacher comment, emoji and audio sections appear only when the record is marked and that
        // field is not blank.
        if (currTaskFeedback.isFisMarked()) {

            if (!currTaskFeedback.getFeedbackObj().getFteacher_comment().trim().isEmpty()) {
                teacherFooter.setVisibility(View.VISIBLE);
                teacherCmmnt.setText(currTaskFeedback.getFeedbackObj().getFteacher_comment());
            }
            if (!currTaskFeedback.getFeedbackObj().getFteacher_emoji().trim().isEmpty()) {
                teacherHeader.setVisibility(View.VISIBLE);
                setDialogEmojies(currTaskFeedback.getFeedbackObj().getFteacher_emoji(), oneImgTea, twoImgTea, threeImgTea, fourImgTea);
            }

            if(!currTaskFeedback.getFeedbackObj().getTeacher_audio().trim().isEmpty()){
                linAudioComment.setVisibility(View.VISIBLE);
                View v= practice_all_view2.getListeningView(currTaskFeedback.getFeedbackObj().getTeacher_audio());
                linAudioComment.addView(v);
            }
        } else {
            teacherFooter.setVisibility(View.GONE);
            teacherHeader.setVisibility(View.GONE);
            linAudioComment.setVisibility(View.GONE);
        }
        try {
            // The task row is looked up by the tapped task id, and its topic row by the task's
            // topic id, to label the header.
            rTasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "id", curSelPractaskArray.getString(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null query result is replaced by a blank object so the label code still runs.
        rtask = rTasks == null ? new r_tasks() : rTasks.get(0);
        Timber.tag("TASKS").e(rTasks + "");
        rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "id", rtask.getTopic_id());
        Timber.tag("TOPICS").e(rTopics + "");
        rtopic = rTopics == null ? new r_topics() : rTopics.get(0);
        try {
            // The practice position picks the header letter from alphabets.
            String alphabet = alphabets[Integer.parseInt(curSelPractaskArray.getString(3))];
            topicTxt.setText("Topic " + rtopic.getSorting());
            try {
                // An empty label from topicWiseTasks shows "GK"; a failed lookup shows "Task "
                // with the task's sort number instead.
                taskTxt.setText((getTaskname(rtask).equalsIgnoreCase("") ? "GK" : getTaskname(rtask)));
            } catch (Exception e) {
                taskTxt.setText("Task " + rtask.getSorting());
            }
            practiceNameTxt.setText(alphabet);
            Timber.d(rtopic.getTitle() + rtask.getTitle() + alphabet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These fields are reassigned on every preview, so the render methods always work on the
        // newest preview's views.
        practise_container_simple = (LinearLayout) dialogView.findViewById(R.id.practise_container);
        practise_container_dependent = (LinearLayout) dialogView.findViewById(R.id.container);
        dependent_practise_container =  (NestedScrollView)dialogView.findViewById(R.id.dependent_practise_container);
        backToGroupSimple = (CardView) dialogView.findViewById(R.id.backTogroupSimple);
        groupSelTxtSimple = (TextView) dialogView.findViewById(R.id.groupSelTxtSimple);
        backToGroupDependent = (CardView) dialogView.findViewById(R.id.backTogroupDependent);
        groupSelTxtDependent = (TextView) dialogView.findViewById(R.id.groupSelTxtDependent);
        simpleLay=(LinearLayout)dialogView.findViewById(R.id.simpleLay);
        dependentLay=(LinearLayout)dialogView.findViewById(R.id.dependentLay);
        nestedscrollview=(NestedScrollView)dialogView.findViewById(R.id.nestedscrollview);
        hideshowDependency=(CardView)dialogView.findViewById(R.id.hideshowDependency);
        hideshowdepTxt=(TextView)dialogView.findViewById(R.id.hideshowDependencyTxt);


        // Defaults to the simple layout's back card and label; checkGroupOrSingle switches to the
        // dependent layout's when a dependency is shown.
        backToGroup=backToGroupSimple;
        groupSelTxt=groupSelTxtSimple;


        try {
            // Positions come from the tapped array; a JSON failure leaves the previous values in
            // place.
            task_postion = Integer.parseInt(curSelPractaskArray.getString(2));
            pracice_pos=Integer.parseInt(curSelPractaskArray.getString(3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        backToGroup.setVisibility(View.GONE);
        groupPos = 0;
        // openPreviewDialog filled the caches at these positions before Set_Task ran.
        current_task_data = task_dataArrayList.get(task_postion);
        curViewList =  viewList.get(task_postion);

        cur_practise_all_view =  praticeAllviewList.get(task_postion);
        current_practice_data = null;

        current_practice_data = current_task_data.getPractice_dataArrayList().get(pracice_pos);


        // Marks are shown as text from the cached Practice_Data; gained marks are empty when the
        // response had none.
        marksObtained.setText(current_practice_data.getMarkObtained());
        totalMarks.setText(current_practice_data.getMark());
        questiontxt.setText(Html.fromHtml(current_practice_data.getQuestiontitle()));

        marking_lay.setVisibility(View.VISIBLE);
        // Practices with the "no_marking" method hide the marks card.
        if ("no_marking".equals(current_practice_data.getMarkingmethod())) {
            marking_lay.setVisibility(View.GONE);
        }


        // Going back from a group item reruns checkGroupOrSingle, which redraws the group list.
        groupBackClickListener = view -> {
            clearData(0);
            backToGroup.setVisibility(View.GONE);
            checkGroupOrSingle(audioLin,audioTxt);
        };
        // First render of the practice; back clicks call it again through groupBackClickListener.
        checkGroupOrSingle(audioLin,audioTxt);

        // hideShowC is read at click time, so each click flips the dependency view.
        hideshowDependency.setOnClickListener(view->{
            hideShowDependency(hideShowC);
        });


        // Any previous preview is removed before the new one is attached, so only one is on
        // screen.
        prevLin.removeAllViewsInLayout();
        prevLin.addView(dialogView);
        prevMainLin.setVisibility(View.VISIBLE);

    }

    /**
     * Resets groupPos, then either shows the teacher's image alone or rebuilds the practice view,
     * with the depended-on practice shown too when the dependency type calls for it.
     */
    private void checkGroupOrSingle(LinearLayout audioLin,TextView audioTxt) {
        groupPos = 0;
        groupQtype = current_practice_data.getQuestiontype().toLowerCase();
        vsdparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // When the record carries a teacher image, only that image is shown, loaded without
        // Picasso's memory cache so a changed image at the same path is fetched again.
        if (currPracticeTeacherImg!=null && !currPracticeTeacherImg.trim().isEmpty()){
            View imgLayout=LayoutInflater.from(this).inflate(R.layout.image_layout,null);
            GifImageView imagePreview=imgLayout.findViewById(R.id.comment_iamge);
            Picasso.get().load(currPracticeTeacherImg).memoryPolicy(MemoryPolicy.NO_CACHE ).placeholder(R.drawable.loading_gif).into(imagePreview);
            practise_container_simple.removeAllViews();
            practise_container_simple.addView(imgLayout);
        }else {
            runOnUiThread(() -> {
                // Drops views left from the previous render and resets the layout before deciding
                // what to show.
                if (depView != null) {
                    depView.removeAllViewsInLayout();
                    depView = null;
                }
                if (groupDepview != null) {
                    groupDepview.removeAllViewsInLayout();
                    groupDepview = null;
                }

                // -1 means no dependency view is active; setDepView and getOView raise it to 1
                // when one is.
                dependentFlag = -1;
                simpleLay.setVisibility(View.VISIBLE);
                dependentLay.setVisibility(View.GONE);
                practise_container_simple.removeAllViews();
                dependent_practise_container.removeAllViewsInLayout();
                dependent_practise_container.requestLayout();
                dependent_practise_container.setVisibility(View.VISIBLE);
                practise_container_dependent.removeAllViewsInLayout();


                // Start from the simple layout; the dependency branch below swaps in the dependent
                // layout's container and back card.
                practise_container = practise_container_simple;
                backToGroup = backToGroupSimple;
                groupSelTxt = groupSelTxtSimple;

                // dependent_task_pos and dependent_practise_pos are read right after
                // getDependency; when the dependency is in the same task, the current task data is
                // reused.
                if (current_practice_data.isIs_dependent()) {
                    getDependency(current_practice_data.getDependent_practise_id());
                    if (dependent_task_pos == task_postion) {
                        dependent_task_data = current_task_data;
                    } else {
                        dependent_task_data = (Task_Data) task_dataArrayList.get(dependent_task_pos);
                    }
                    dependent_practice_data = dependent_task_data.getPractice_dataArrayList().get(dependent_practise_pos);
                    // Only when checkDependency accepts the type does the dependent layout replace
                    // the simple one, with its own back card and label.
                    if (checkDependency(current_practice_data.getDependency_type())) {
                        simpleLay.setVisibility(View.GONE);
                        dependentLay.setVisibility(View.VISIBLE);
                        nestedscrollview.fullScroll(View.FOCUS_UP);
                        backToGroup = backToGroupDependent;
                        groupSelTxt = groupSelTxtDependent;
                        // For a "double" type the view shown is the dependency's own dependency:
                        // its positions are parts 2 and 3 of the dependency's id minus one, and
                        // its data comes from the raw group's sub data or, if absent,
                        // getpreviewparentofparentdata.
                        if (current_practice_data.getDependency_type().contains("double")) {
                            String[] arr = dependent_practice_data.getDependent_practise_id().trim().split("_");
                            int task_pos = Integer.valueOf(arr[2]) - 1;
                            int practice_pos = Integer.valueOf(arr[3]) - 1;
                            parent_dependent_practice_data = dependent_practice_data.getPractice_raw_dataList().get(groupPos).getPracticeSubData().getDependent_practice_data();
                            if (parent_dependent_practice_data == null) {
                                parent_dependent_practice_data = getpreviewparentofparentdata(dependent_practice_data, task_dataArrayList);
                            }
                            setDepView(audioLin,audioTxt ,task_pos, practice_pos, parent_dependent_practice_data, groupPos);
                        } else {
                            setDepView(audioLin ,audioTxt, dependent_task_pos, dependent_practise_pos, dependent_practice_data, groupPos);
                        }

                        // speaking_multiple_up hides the dependency area; other types show depView
                        // when setDepView produced one.
                        if (groupQtype.equals("speaking_multiple_up")) {
                            dependent_practise_container.setVisibility(View.GONE);
                        } else {
                            if (depView != null) {
                                dependent_practise_container.addView(depView);
                                dependent_practise_container.setLayoutParams(deptableLayparams);
                                dependent_practise_container.requestLayout();
                                // set_full_view_hide_show starts hidden with the toggle visible;
                                // hideShowDependency(1) also sets hideShowC to 0, so the first
                                // click shows it.
                                if (current_practice_data.getDependency_type().equals("set_full_view_hide_show")) {
                                    hideShowDependency(1);
                                    hideshowDependency.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // The practice itself then goes into the dependent layout's own container.
                        practise_container = practise_container_dependent;
                    }
                }
                // Attached after the branch so the listener lands on whichever back card was
                // chosen.
                backToGroup.setOnClickListener(groupBackClickListener);


                practise_container.removeAllViews();
                tableLayparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // These types take the full width; all others wrap their content.
                if (groupQtype.equals("record_video") || groupQtype.equals("upload_ppt") || groupQtype.equals("writing") || groupQtype.contains("table") || groupQtype.contains("option") || groupQtype.contains("set_in_sequence") || groupQtype.contains("multi_choice_question")) {
                    tableLayparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The view caches for the previewed practice, one slot per group.
                curRawViewList =  curViewList.get(pracice_pos);

                cur_practise_raw_all_view = cur_practise_all_view.get(pracice_pos);
                // A roleplay practice shows its group list with groupPos -1, and tapping a group
                // calls loadGroupItemView. board_game goes through getView instead of
                // getGroupView.
                if (current_practice_data.isIs_roleplay()) {
                    groupPos = -1;
                    ViewType view;
                    if (groupQtype.equals("board_game")) {
                        view = getView("checking", 0, current_practice_data, current_practise_raw_data, current_task_data, depView, dependentFlag, dependent_practice_data, groupQtype, (pos, qtype, data) -> loadGroupItemView(pos, qtype,audioLin ,audioTxt), "practise");
                    } else {
                        view = getGroupView(current_practice_data.getGroupArray(), current_practice_data.getPractice_raw_dataList(), "checking", depView, (pos, qtype, data) -> loadGroupItemView(pos, groupQtype,audioLin ,audioTxt ));
                    }
                    practise_container.addView(view.getView());
                    practise_container.setLayoutParams(tableLayparams);
                    practise_container.requestLayout();
                } else {
                    groupPos = 0;
                    backToGroup.setVisibility(View.GONE);
                    current_practise_raw_data = current_practice_data.getPractice_raw_dataList().get(groupPos);
                    // The cached view at group 0 is reused only when the type is not
                    // speaking_multiple_up or a clock type, a view is cached, and the practice is
                    // independent, has dependentFlag other than -1 or 2, or is a parentextra type
                    // without withdep. Otherwise a new view is built.
                    if (!groupQtype.equals("speaking_multiple_up") && !groupQtype.contains("clock") && curRawViewList.get(groupPos) != null && (!current_practice_data.isIs_dependent() || (dependentFlag != -1 && dependentFlag != 2) || (!current_practice_data.getDependency_type().contains("withdep") && current_practice_data.getDependency_type().contains("parentextra")))) {
                        practise_container.addView(curRawViewList.get(groupPos).getView());
                        practise_container.setLayoutParams(tableLayparams);
                        practise_container.requestLayout();
                        // The reused Practice_All_View is pointed at the current practice, raw
                        // data and task so it works on them.
                        practice_all_view = cur_practise_raw_all_view.get(groupPos);
                        practice_all_view.setCureentPracticeData(current_practice_data);
                        practice_all_view.setCureentPracticeRawData(current_practise_raw_data);
                        practice_all_view.setCureentTaskData(current_task_data);
                    } else {
                        // Removing then adding at the same index replaces group 0 without changing
                        // list sizes, keeping the view and all-view caches aligned.
                        curRawViewList.remove(groupPos);
                        cur_practise_raw_all_view.remove(groupPos);
                        ViewType view = getView("checking", 0, current_practice_data, current_practise_raw_data, current_task_data, depView, dependentFlag, dependent_practice_data, groupQtype, (pos, qtype, data) -> {
                        }, "practise");
                        curRawViewList.add(groupPos, view);
                        cur_practise_raw_all_view.add(groupPos, practice_all_view);
                        practise_container.addView(curRawViewList.get(groupPos).getView());
                        practise_container.setLayoutParams(tableLayparams);
                        practise_container.requestLayout();
                    }
                    // The answers panel appears when the raw data has correct-answer text or a
                    // non-empty correct-answer array.
                    if (!(current_practise_raw_data.getCorrect_answer().trim().isEmpty()) || (current_practise_raw_data.getCorrectAanswerArray() != null && current_practise_raw_data.getCorrectAanswerArray().length() != 0)) {
                        audioLin.setVisibility(View.VISIBLE);
                        setAnswers(audioTxt ,current_practice_data);
                    }
                }

            });
         }

    }

    /**
     * Produces depView for the practice at task_pos and practice_pos, group index, and sets
     * dependentFlag. A roleplay dependency only sets the flag, since its group items are built on
     * tap in loadGroupItemView. A cached view is wrapped in depView; with nothing cached, getOView
     * builds one and calls back here.
     */
    private void setDepView(LinearLayout audioLin ,TextView audioTxt,int task_pos, int practice_pos, Practice_Data data, int index) {

        // Full width for table and option dependencies, otherwise wrapped.
        deptableLayparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (data.getQuestiontype().contains("table") || data.getQuestiontype().contains("option")) {
            deptableLayparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (data.isIs_roleplay()) {

            dependentFlag = 1;

        } else {
            // The view is removed and re-added at the same index, keeping its slot after
            // setSubViewVisibleGone and, for set_full_view_remove_zero types, disableEnableSubmit
            // have changed it.
            ViewType viewts = viewList.get(task_pos).get(practice_pos).get(index);
            if (viewts != null) {
                dependentFlag = 1;
                viewList.get(task_pos).get(practice_pos).remove(index);
                viewts.setSubViewVisibleGone( View.VISIBLE);
                if (current_practice_data.getDependency_type().contains("set_full_view_remove_zero")) {
                    viewts.setView(disableEnableSubmit(1, viewts, (View.GONE)));
                }
                viewList.get(task_pos).get(practice_pos).add(index, viewts);
                manageDependencyLay(1, index, praticeAllviewList, task_pos, practice_pos, data);

                // A fresh wrapper each time, so the identity check in the delayed step can tell
                // whether it is still current.
                depView = new RelativeLayout(this);
                depView.addView(viewts.getView(), vsdparams);
                if (!data.getQuestiontype().toLowerCase().trim().contains("draw")) {
                    // re-adds the view after layout and covers it with a clickable layer so it stays read-only
                    RelativeLayout shownDepView = depView;
                    // After 100 ms the view has been measured, so the overlay can take its
                    // measured width and height; the identity check skips the step when
                    // checkGroupOrSingle has since replaced depView. Draw types get no overlay.
                    new Handler().postDelayed(() -> {
                        if (depView != shownDepView) {
                            return;
                        }
                        depView.removeAllViews();
                        View itemView = viewList.get(task_pos).get(practice_pos).get(index).getView();
                        // For a record_video dependency under a five_blank_table practice, the
                        // last text view two layouts down in the item is hidden.
                        if (data.getQuestiontype().toLowerCase().equalsIgnoreCase("record_video")&&current_practice_data.getQuestiontype().toLowerCase().equalsIgnoreCase("five_blank_table")){
                            ViewGroup v =(ViewGroup)itemView;
                            if(v.getChildAt(0) instanceof LinearLayout){
                                LinearLayout v1 =(LinearLayout)v.getChildAt(0);
                                if(v1.getChildAt(0) instanceof LinearLayout){
                                    LinearLayout v2 =(LinearLayout)v1.getChildAt(0);
                                    if(v2.getChildAt(v2.getChildCount()-1) instanceof TextView){
                                        ((TextView)v2.getChildAt(v2.getChildCount()-1)).setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        depView.addView(itemView, vsdparams);
                        // Added last, so it is drawn above the item and, being clickable, takes
                        // the touches meant for it.
                        RelativeLayout hiddenView = new RelativeLayout(this);
                        RelativeLayout.LayoutParams hiddenViewparams = new RelativeLayout.LayoutParams(itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
                        hiddenView.setClickable(true);
                        hiddenView.setLayoutParams(hiddenViewparams);
                        depView.addView(hiddenView);
                    }, 100);
                }

                // These three types reset dependentFlag to -1 once the view is built.
                if (current_practice_data.getDependency_type().equals("set_full_view_get_ans") || current_practice_data.getDependency_type().equals("set_full_view_remove_zero_get_single_audio")||current_practice_data.getDependency_type().equals("set_full_view_gen_que_double")) {
                    dependentFlag=-1;
                }
            } else {
                // getOView fills the cache slot and calls setDepView again, which then finds the
                // view.
                getOView(dependent_task_data, data, task_pos, practice_pos, audioLin ,audioTxt, index);
            }
        }

    }

    /**
     * Builds the absent view for a dependency, stores it with its Practice_All_View in the caches,
     * then repeats setDepView. If pdata itself depends on another practice, that practice's
     * positions come from pdata's id; dependentFlag becomes 1 when checkDependency accepts the
     * type, back to -1 for the three get-answer types when that view is cached.
     */
    private void getOView(Task_Data taskdata, Practice_Data pdata, int pos, int ppos,LinearLayout audioLin ,TextView audioTxt , int index) {
        runOnUiThread(() -> {
            // Starts at -1 and rises to 1 only if pdata has its own accepted dependency.
            dependentFlag = -1;
            int task_pos = 0, practice_pos = 0;
            if (pdata.isIs_dependent()) {
                String[] arr = pdata.getDependent_practise_id().trim().split("_");
                task_pos = Integer.valueOf(arr[2]) - 1;
                practice_pos = Integer.valueOf(arr[3]) - 1;

                if (checkDependency(pdata.getDependency_type())) {
                    dependentFlag = 1;
                    if(viewList.get(task_pos)!=null && viewList.get(task_pos).get(practice_pos).get(index) !=null && (pdata.getDependency_type().equals("set_full_view_get_ans") || pdata.getDependency_type().equals("set_full_view_remove_zero_get_single_audio")||pdata.getDependency_type().equals("set_full_view_gen_que_double"))){
                        dependentFlag = -1;
                    }
                }
            }

            Practice_Data practice_data;
            // Falls back to pdata when the task slot, its practice list or the practice slot is
            // empty.
            if(task_dataArrayList.get(task_pos)==null || task_dataArrayList.get(task_pos).getPractice_dataArrayList().size()==0 || task_dataArrayList.get(task_pos).getPractice_dataArrayList().get(practice_pos)==null) {
                practice_data = pdata;
            } else {
                practice_data = task_dataArrayList.get(task_pos).getPractice_dataArrayList().get(practice_pos);
            }


            // A roleplay dependency builds the view for the group at index from its raw entry at
            // the same index.
            if (pdata.isIs_roleplay()) {
                viewList.get(pos).get(ppos).set(index, getView("checking", index, pdata, pdata.getPractice_raw_dataList().get(index), taskdata, null, dependentFlag, practice_data, pdata.getQuestiontype().toLowerCase(), (i, qtype, v) -> {
                }, "practise"));
                praticeAllviewList.get(pos).get(ppos).set(index, practice_all_view);
            } else {

                // Non-roleplay views are rebuilt from raw group 0 for speaking_multiple_up and
                // clock types, an empty slot, or a dependent practice with dependentFlag -1 or 2.
                if (pdata.getQuestiontype().equals("speaking_multiple_up") || pdata.getQuestiontype().contains("clock") || viewList.get(pos).get(ppos).get(index) == null || (pdata.isIs_dependent() && (dependentFlag == -1 || dependentFlag == 2))) {
                    if (pdata.isIs_dependent() && practice_data == null) {
                        return;
                    } else {
                        viewList.get(pos).get(ppos).set(index, getView("checking", 0, pdata, pdata.getPractice_raw_dataList().get(0), taskdata, null, dependentFlag, practice_data, pdata.getQuestiontype().toLowerCase(), (i, qtype, v) -> {
                        }, "practise"));
                        praticeAllviewList.get(pos).get(ppos).set(index, practice_all_view);
                    }
                }
            }
            // Skipped when the early return fires; otherwise the repeat wraps the view just
            // stored.
            setDepView(audioLin ,audioTxt , pos, ppos, pdata, index);
        });
    }

    /**
     * Shows the item at position in place of the group list. When a roleplay dependency is active,
     * with dependentFlag 1, the dependency's item at the same position is built or reused, wrapped
     * in groupDepview with a delayed read-only overlay, and shown in the dependency container.
     */
    private void loadGroupItemView(int position, String qtype,LinearLayout audioLin,TextView audioTxt) {
        backToGroup.setVisibility(View.VISIBLE);
        if (dependentFlag == 1 && dependent_practice_data.isIs_roleplay()) {
            dependent_practise_container.removeAllViewsInLayout();
            dependent_practise_container.requestLayout();
            // viewList is indexed here by the dependency's positions, so each dependency group
            // item has its own cached view.
            groupdpvtype = viewList.get(dependent_task_pos).get(dependent_practise_pos).get(position);
            // A cached item with no children is rebuilt, as is an absent one.
            if (groupdpvtype == null || ((ViewGroup) groupdpvtype.getView()).getChildCount() == 0) {
                groupdpvtype = getView("checking", position, dependent_practice_data, dependent_practice_data.getPractice_raw_dataList().get(position), dependent_task_data, depView, dependentFlag, dependent_practice_data, dependent_practice_data.getQuestiontype().toLowerCase(), (i, type, v) -> {
                }, "practise");
                praticeAllviewList.get(dependent_task_pos).get(dependent_practise_pos).set(position,practice_all_view);
            }
            groupdpvtype.setSubViewVisibleGone(View.VISIBLE);
            if (current_practice_data.getDependency_type().contains("set_full_view_remove_zero")) {
                groupdpvtype.setView(disableEnableSubmit(1, groupdpvtype, (View.GONE)));
            }
            // Wrapped like depView so the same delayed overlay can cover it.
            groupDepview=new RelativeLayout(this);
            groupDepview.addView(groupdpvtype.getView(), vsdparams);
            manageDependencyLay(1, position, praticeAllviewList, dependent_task_pos, dependent_practise_pos, dependent_practice_data);
            if (!(dependent_practice_data.getQuestiontype().toLowerCase().trim().contains("draw"))) {
                RelativeLayout shownGroupDepview = groupDepview;
                new Handler().postDelayed(() -> {
                    if (groupDepview != shownGroupDepview) {
                        return;
                    }
                    groupDepview.removeAllViews();
                    View itemView = groupdpvtype.getView();
                    groupDepview.addView(itemView, vsdparams);
                    RelativeLayout hiddenView = new RelativeLayout(this);
                    RelativeLayout.LayoutParams hiddenViewparams = new RelativeLayout.LayoutParams(itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
                    hiddenView.setClickable(true);
                    hiddenView.setLayoutParams(hiddenViewparams);
                    groupDepview.addView(hiddenView);
                }, 100);
            }
            if (groupDepview != null) {
                dependent_practise_container.addView(groupDepview);
                dependent_practise_container.setLayoutParams(deptableLayparams);
                dependent_practise_container.requestLayout();
                if (current_practice_data.getDependency_type().equals("set_full_view_hide_show")) {
                    hideShowDependency(1);
                    hideshowDependency.setVisibility(View.VISIBLE);
                }
            }
            // These four types reset dependentFlag to -1 once the dependency item is shown.
            if (current_practice_data.getDependency_type().equals("set_full_view_get_ans") || current_practice_data.getDependency_type().equals("set_full_view_remove_zero_get_single_audio")||current_practice_data.getDependency_type().equals("set_full_view_gen_que_double")||current_practice_data.getDependency_type().equals("set_full_view_remove_zero_parentextra_get_questions_and_answers")){
                dependentFlag=-1;
            }
        }
        practise_container.removeAllViews();
        String groupText = current_practice_data.getGroupArray().get(position);
        // Double quotes are stripped from the group label, so a stored label "A" with its quotes
        // shows as A.
        if (groupText.contains("\"")) {
            groupText = groupText.replaceAll("\"", "");
        }
        groupSelTxt.setText(groupText);
        groupPos = position;
        current_practise_raw_data = current_practice_data.getPractice_raw_dataList().get(groupPos);

        practise_container.removeAllViews();
        // Replaces the group's slot in both caches; cur_practise_all_view is updated so the
        // practice's entry points at the edited list.
        curRawViewList.remove(groupPos);
        cur_practise_raw_all_view.remove(groupPos);

        // Built with depView and the current dependentFlag, so the group item sees any dependency
        // set for the practice.
        ViewType view = getView("checking", groupPos, current_practice_data, current_practise_raw_data, current_task_data, depView, dependentFlag, dependent_practice_data, qtype.toLowerCase(), (i, type, v) -> {
        }, "practise");
        curRawViewList.add(groupPos, view);
        cur_practise_raw_all_view.add(groupPos, practice_all_view);
        cur_practise_all_view.set(pracice_pos,cur_practise_raw_all_view);
        practise_container.addView(curRawViewList.get(groupPos).getView());
        practise_container.setLayoutParams(tableLayparams);
        practise_container.requestLayout();
        if (!(current_practise_raw_data.getCorrect_answer().trim().isEmpty()) || (current_practise_raw_data.getCorrectAanswerArray() != null && current_practise_raw_data.getCorrectAanswerArray().length() != 0)) {
            audioLin.setVisibility(View.VISIBLE);
            setAnswers(audioTxt,current_practice_data);
        }
    }


    /**
     * Fills the answers panel. For the listed match, true/false, ordering and tick types the text
     * is corrAns; for other types it is the group's correct answer with ";"-separated parts joined
     * by "   ,   ", so "a;b" shows as "a   ,   b". Line breaks become <br> before Html.fromHtml.
     */
    private void setAnswers(TextView audioTxt,Practice_Data data) {
        String answer = "";
        // groupQtype was set from the previewed practice by checkGroupOrSingle, so the practice
        // type picks the branch.
        switch (groupQtype.toLowerCase().trim()) {
            case "match_answer":
            case "match_answer_listening":
            case "match_answer_speaking":
            case "match_answer_image":
            case "match_answer_listening_image":
            case "match_answer_speaking_image":
            case "match_answer_listening_speaking_image":
            case "match_answer_writing":
            case "true_false_speaking":
            case "true_false_speaking_up":
            case "true_false_speaking_writing":
            case "true_false_speaking_up_writing":
            case "true_false_speaking_simple":
            case "true_false_speaking_up_simple":
            case "true_false_speaking_writing_simple":
            case "true_false_speaking_up_writing_simple":

            case "true_false_speaking_left_align":
            case "true_false_speaking_up_left_align":
            case "true_false_speaking_writing_left_align":
            case "true_false_speaking_up_writing_left_align":
            case "true_false_speaking_simple_left_align":
            case "true_false_speaking_up_simple_left_align":
            case "true_false_speaking_writing_simple_left_align":
            case "true_false_speaking_up_writing_simple_left_align":
            case "true_false_symbol_speaking":
            case "true_false":
            case "true_false_listening":
            case "true_false_writing_at_end":
            case "true_false_writing_at_end_select_option":
            case "true_false_writing_at_end_listening":
            case "true_false_simple":
            case "true_false_listening_simple":
            case "true_false_writing_at_end_simple":
            case "true_false_writing_at_end_listening_simple":
            case "true_false_writing_at_end_select_option_simple":
            case "true_false_left_align":
            case "true_false_listening_left_align":
            case "true_false_writing_at_end_left_align":
            case "true_false_writing_at_end_listening_left_align":
            case "true_false_writing_at_end_select_option_left_align":
            case "true_false_simple_left_align":
            case "true_false_listening_simple_left_align":
            case "true_false_writing_at_end_simple_left_align":
            case "true_false_writing_at_end_listening_simple_left_align":
            case "true_false_writing_at_end_select_option_simple_left_align":
            case "true_false_radio":
            case "true_false_a_g":
            case "true_false_correct_incorrect":
            case "true_false_listening_symbol":
            case "true_false_symbol":
            case "true_false_symbol_reading":
            case "true_false_simple_left_align_listening":
            case "set_in_order_vertical_listening":
            case "set_in_order_vertical":
            case "single_tick_listening":
            case "single_tick":
                answer = corrAns;
                break;
            default:
                // groupPos selects the raw entry, so the answer follows the group item on screen.
                Practice_Raw_Data rawdata = data.getPractice_raw_dataList().get(groupPos);
                answer = "";
                if (!(rawdata.getCorrect_answer().trim().isEmpty())) {
                    answer = rawdata.getCorrect_answer();
                    // Automated table practices drop every "/" from the answer before joining.
                    if (groupQtype.contains("table") && data.getMarkingmethod().equals("automated") && answer.contains("/")) {
                        answer = answer.replaceAll("/", "");
                    }
                    // Splitting "a;b;c" gives three parts; the loop adds the separator after all
                    // but the last.
                    String[] correctAnsArray = answer.split(";");
                    answer = "";
                    for (int q = 0; q < correctAnsArray.length; q++) {
                        answer = answer + correctAnsArray[q] + ((q == correctAnsArray.length - 1 ? "" : "   ,   "));
                    }
                }
                break;
        }
        audioTxt.setText(Html.fromHtml(answer.replace("\n", "<br>")));
    }

    /**
     * One filter step. An inactive filter returns the input map itself and sets tempTaskids to the
     * input ids; a null or empty input returns a new empty map with empty ids; an active filter
     * returns a new map of the matching entries with their ids in input order. clonetempTaskids
     * must list at least clone.size() ids, each a key of clone, since the loops index it by map
     * size.
     */
    private HashMap<String, Feedback> getFilteredWorkRecordList(String filter, HashMap<String, Feedback> clone, ArrayList<String> clonetempTaskids) {
        HashMap<String, Feedback> curSkillMap = new HashMap<>();
        // The argument was bound before this reset, so clonetempTaskids still holds the previous
        // step's ids.
        tempTaskids = new ArrayList<>();
        switch (filter) {
            case "topic":
                if (clone != null && clone.size() != 0) {
                    if (!current_topic_id.equals("")) {
                        // Walks the ids by position rather than iterating the map, so output order
                        // follows the id list.
                        for (int i = 0; i < clone.size(); i++) {
                            if (clone.get(clonetempTaskids.get(i)).getTopicid().equals(current_topic_id)) {
                                curSkillMap.put(clonetempTaskids.get(i), clone.get(clonetempTaskids.get(i)));
                                tempTaskids.add(clonetempTaskids.get(i));
                            }
                        }
                    } else {
                        // Passing the input through keeps the same map object, so the filtered
                        // rows share their Feedback objects with curtaskMap.
                        tempTaskids = clonetempTaskids;
                        return clone;
                    }
                }
                break;
            case "task":
                if (clone != null && clone.size() != 0) {
                    if (!current_task_id.equals("")) {
                        for (int i = 0; i < clone.size(); i++) {
                            if (clone.get(clonetempTaskids.get(i)).getTaskid().equals(current_task_id)) {
                                curSkillMap.put(clonetempTaskids.get(i), clone.get(clonetempTaskids.get(i)));
                                tempTaskids.add(clonetempTaskids.get(i));
                            }
                        }
                    } else {
                        tempTaskids = clonetempTaskids;
                        return clone;
                    }
                }
                break;
            case "skill":
                if (clone != null && clone.size() != 0) {
                    if (!current_skill_id.equals("")) {
                        for (int i = 0; i < clone.size(); i++) {
                            // Skill matching is a case-insensitive substring test of the skill
                            // value against the task name.
                            if (clone.get(clonetempTaskids.get(i)).getTaskname().toLowerCase().contains(current_skill_id.toLowerCase())) {
                                curSkillMap.put(clonetempTaskids.get(i), clone.get(clonetempTaskids.get(i)));
                                tempTaskids.add(clonetempTaskids.get(i));
                            }
                        }
                    } else {
                        tempTaskids = clonetempTaskids;
                        return clone;
                    }
                }
                break;
            case "teacher":
                if (clone != null && clone.size() != 0) {
                    if (!cur_teacher_emoji.equals("")) {
                        for (int i = 0; i < clone.size(); i++) {
                            // Records without a teacher emoji never match an active emoji filter.
                            if (clone.get(clonetempTaskids.get(i)).getFeedbackObj().getFteacher_emoji() != null && !clone.get(clonetempTaskids.get(i)).getFeedbackObj().getFteacher_emoji().isEmpty() && clone.get(clonetempTaskids.get(i)).getFeedbackObj().getFteacher_emoji().equals(cur_teacher_emoji)) {
                                curSkillMap.put(clonetempTaskids.get(i), clone.get(clonetempTaskids.get(i)));
                                tempTaskids.add(clonetempTaskids.get(i));
                            }
                        }
                    } else {
                        tempTaskids = clonetempTaskids;
                        return clone;
                    }
                }
                break;
            case "my":
                if (clone != null && clone.size() != 0) {
                    if (!cur_my_emoji.equals("")) {
                        for (int i = 0; i < clone.size(); i++) {
                            if (clone.get(clonetempTaskids.get(i)).getFeedbackObj().getFtask_emoji() != null && !clone.get(clonetempTaskids.get(i)).getFeedbackObj().getFtask_emoji().isEmpty() && clone.get(clonetempTaskids.get(i)).getFeedbackObj().getFtask_emoji().equals(cur_my_emoji)) {
                                curSkillMap.put(clonetempTaskids.get(i), clone.get(clonetempTaskids.get(i)));
                                tempTaskids.add(clonetempTaskids.get(i));
                            }
                        }
                    } else {
                        tempTaskids = clonetempTaskids;
                        return clone;
                    }
                }
                break;
            case "pending":
                if (clone != null && clone.size() != 0) {
                    // Pending keeps unmarked records only on tab 2, and completed keeps marked
                    // ones only on tab 3; on other tabs both steps pass everything through.
                    if (curTab == 2) {
                        for (int i = 0; i < clone.size(); i++) {
                            if (!clone.get(clonetempTaskids.get(i)).isFisMarked()) {
                                curSkillMap.put(clonetempTaskids.get(i), clone.get(clonetempTaskids.get(i)));
                                tempTaskids.add(clonetempTaskids.get(i));
                            }
                        }
                    } else {
                        tempTaskids = clonetempTaskids;
                        return clone;
                    }
                }
                break;
            case "completed":
                if (clone != null && clone.size() != 0) {
                    if (curTab == 3) {
                        for (int i = 0; i < clone.size(); i++) {
                            if (clone.get(clonetempTaskids.get(i)).isFisMarked()) {
                                curSkillMap.put(clonetempTaskids.get(i), clone.get(clonetempTaskids.get(i)));
                                tempTaskids.add(clonetempTaskids.get(i));
                            }
                        }
                    } else {
                        tempTaskids = clonetempTaskids;
                        return clone;
                    }
                }
                break;
        }
        return curSkillMap;
    }

    /**
     * Broadcasts clear_data locally with the flag; closing the preview and going back from a group
     * item both send 0.
     */
    public void clearData(int flag) {
        Intent intent = new Intent("clear_data");
        intent.putExtra("flag",flag);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Called back by the list adapter; reloads the feed and reruns setOverView, which reopens the
     * tab named by Screen and resets every filter.
     */
    @Override
    public void Get_feedback_data() {
        if (connectionDetector.isNetworkAvailable()) {
            helper.getFeedList(student_id, response -> setOverView(response));
        } else {
            connectionDetector.error_Dialog();
        }
    }
    /**
     * 0 shows the dependency view and sets hideShowC to 1; any other value hides it and sets
     * hideShowC to 0, with the label naming the next action.
     */
    private void hideShowDependency(long flag) {

        if (flag == 0) {
            dependent_practise_container.setVisibility(View.VISIBLE);
            hideShowC = 1;
            hideshowdepTxt.setText("Hide View");
            hideshowDependency.setCardBackgroundColor(getResources().getColor(R.color.Read_blue));
        } else {
            dependent_practise_container.setVisibility(View.GONE);
            hideShowC = 0;
            hideshowdepTxt.setText("Show View");
            hideshowDependency.setCardBackgroundColor(getResources().getColor(R.color.black));
        }


    }

    /**
     * Posts student_id, feedbackid and is_read true to FEEDBACK_READ with the session data added
     * by preferences; a network error shows a retry toast.
     */
    private void getSetFlag(String feedbackid) {


        JSONObject postdata = new JSONObject();
        try {
            // accumulate on a fresh object just adds each key; an exception here is ignored and
            // the request is sent with whatever keys were added.
            postdata.accumulate("student_id", student_id);
            postdata.accumulate("feedbackid", feedbackid);
            postdata.accumulate("is_read", true);

        } catch (Exception e) {

        }
        Json json = new Json(API.FEEDBACK_READ, preferences.getSessionPost(postdata), response -> {
            Timber.d(response.toString());
            try {
                boolean ss = response.getBoolean("success");
            } catch (Exception e) {

                e.printStackTrace();
            }

        }, error -> {
            Timber.d(error.toString());
            Toast.makeText(WorkRecordVerification.this, "Please try again", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);

    }

    /**
     * Marks the record read in whichever tab maps hold the task id; a null or empty id does
     * nothing.
     */
    private void setFeedbackFlagTrue(String taskId) {
        if (taskId == null || taskId.equalsIgnoreCase("")) {
            return;
        }
        // A task id can sit in either tab map, so both are checked.
        if (gestaskMap != null && gestaskMap.size() > 0) {
            if (gestaskMap.containsKey(taskId)) {
                Objects.requireNonNull(gestaskMap.get(taskId)).getFeedbackObj().setIs_read(true);
            }
        }
        if (aestaskMap != null && aestaskMap.size() > 0) {
            if (aestaskMap.containsKey(taskId)) {
                Objects.requireNonNull(aestaskMap.get(taskId)).getFeedbackObj().setIs_read(true);
            }
        }
    }
    /**
     * Resets the four faces to unselected, then highlights one by code: "1" the very good face
     * through "4" the bad face. Empty, "null" or any other code leaves none highlighted.
     */
    private void setDialogEmojies(String emoji, ImageView oneImg, ImageView twoImg, ImageView threeImg, ImageView fourImg) {
        oneImg.setImageResource(R.drawable.emoji_vgd_four);
        twoImg.setImageResource(R.drawable.emoji_gd_three);
        threeImg.setImageResource(R.drawable.emoji_av_two);
        fourImg.setImageResource(R.drawable.emoji_bad_one);
        // The literal string "null" is treated like an empty code.
        if (!emoji.equals("") && !emoji.equals("null")) {
            switch (emoji) {
                case "1":
                    oneImg.setImageResource(R.drawable.emoji_sel_vgd_four);
                    break;
                case "2":
                    twoImg.setImageResource(R.drawable.emoji_sel_gd_three);
                    break;
                case "3":
                    threeImg.setImageResource(R.drawable.emoji_sel_av_two);
                    break;
                case "4":
                    fourImg.setImageResource(R.drawable.emoji_sel_bad_one);
                    break;
                    }
                }
            }
            /**
             * Looks the task's label up in its topic's map from topicWiseTasks. A topic with no
             * map makes this throw, which Set_Task catches to show "Task " with the sort number.
             */
            private String getTaskname(r_tasks rtask) {
                HashMap<String, String> rTaskHM = new HashMap<>();
                rTaskHM = topicWiseTasks.get(rtask.getTopic_id());
                return rTaskHM.get(rtask.getId());
            }

        }
