/*
 * Shows a student's feedback records for one of two courses, "GES" or "AES", lets the teacher
 * narrow them with filters, and opens a read-only preview of a tapped practice. On start the
 * activity reads the student from the intent and asks ApiHelper for the feed list. setOverView
 * then stores one record map, key list and topic list per course, setData picks a course, and
 * setFilter picks a status tab. Every filter change runs setFilterData, which chains
 * getFilteredWorkRecordList through topic, task, skill, teacher emoji, own emoji and status steps,
 * then rebuilds the list adapter newest first. Tapping a record calls openPreviewDialog, which
 * fetches the practice, follows each dependent practice by calling itself, and caches the parsed
 * data in lists indexed by task and practice position. Set_Task and checkGroupOrSingle then draw
 * it into the preview panel.
 */
package com.veldanor.ui.workrecord_list.view;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.veldanor.ui.portfolio_outcome.data.PortfolioAssessmentData;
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
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import timber.log.Timber;

/**
 * Each Work_record_adapter gets this activity as its last constructor argument through the
 * Get_data_after_update interface, whose Get_feedback_data below reloads the whole feed for the
 * current student.
 */
public class WorkRecordActivity extends BaseActivity implements View.OnClickListener, Work_record_adapter.Get_data_after_update {

    TextView tvBack, tvGes, tvAes, tvAll, tvPending, tvMarked, tv_topic_filter, tv_task_filter, tv_skill_filter;
    CardView cvGes, cvAes, cvFilter, cv_topic_filter, cv_task_filter, cv_skill_filter, cv_teacher_review_filter, cv_my_review_filter;
    View viewAll, viewMarked, viewPending;
    View root;
    EditText edtSearch;
    ImageView iv_topic_filter, iv_task_filter, iv_skill_filter, iv_teacher_review_filter, iv_my_review_filter,
            iv_close_topic_filter, iv_close_task_filter, iv_close_skill_filter, iv_close_teacher_review_filter, iv_close_my_review_filter,
            iv_teacher_review_filter_emoji, iv_my_review_filter_emoji,
            iv_tr_bad_1, iv_tr_av_2, iv_tr_gd_3, iv_tr_vgd_4,
            iv_mr_bad_1, iv_mr_av_2, iv_mr_gd_3, iv_mr_vgd_4;
    AppCompatCheckBox cb_tr_all, cb_tr_bad_1, cb_tr_av_2, cb_tr_gd_3, cb_tr_vgd_4,
            cb_mr_all, cb_mr_bad_1, cb_mr_av_2, cb_mr_gd_3, cb_mr_vgd_4;
    RecyclerView rvTopicFilter, rvTaskFilter, rvSkillFilter, rvWorkRecord;
    private SwipeRefreshLayout swipeToRefresh;
    RelativeLayout relFilter;
    ImageView ivCloseFilter;
    LinearLayout linTeacherReview, linMyReview;
    CardView crd_topic_filter, crd_task_filter, crd_skill_filter, crd_teacher_review_filter, crd_my_review_filter;
    BaseActivity activity;
    private ConnectionDetector cd;
    private Preferences pf;
    private ApiHelper apiHelper;
    private ProgDialog pdLoader;
    private TextView txtStudentDetails;
    private String mStudentName;
    private String mSTUDENT_ID = "";
    private PortfolioAssessmentData mPortfolioAssessmentData;
    /**
     * Course name taken from the intent. After each feed load, setOverView opens the GES tab when
     * this equals "GES" (ignoring case) and the AES tab for any other value, including a course
     * name that is empty.
     */
    private String Screen = "GES";
    private String mStrCourse = "";
    /**
     * Per-course data filled by setOverView from the feed response. setData copies the references
     * of one course into the cur* fields, so the filters read these same objects and do not copy
     * them.
     */
    protected ArrayList<String> gesTopics, aesTopics;
    protected HashMap<String, String> gesTopicsidsMap, aesTopicsidsMap;
    protected HashMap<String, Feedback> gestaskMap, aestaskMap;
    protected ArrayList<String> gestempTasksids, aestempTasksids;
    protected HashMap<String, Integer> gesCompletedTaskTopicWise, aesCompletedTaskTopicWise;
    /**
     * Maps a topic id to a map of task id to task display name. setData uses it to fill the task
     * filter for a topic, and getTaskname uses it to label the task in the preview.
     */
    protected HashMap<String, HashMap<String, String>> topicWiseTasks;

    /**
     * curtaskMap is the chosen course's record map. tempTaskMap holds the output of the latest
     * filter step, so after setFilterData finishes it holds exactly the records the list shows.
     */
    HashMap<String, Feedback> curtaskMap, tempTaskMap;
    ArrayList<String> curTopics;
    HashMap<String, String> curTopicidsMap;

    /**
     * Key lists that go with curtaskMap and tempTaskMap. The filter steps walk these lists by
     * index and look each key up in the map, so each list must hold at least as many keys as its
     * map has entries.
     */
    ArrayList<String> curtaskids, tempTaskids;

    /**
     * Task names offered by the task filter for the chosen topic, with "All" at index 0.
     * taskIdsMap maps task id to name, so a picked name is turned back into an id by looking up
     * its value.
     */
    ArrayList<String> taskList;
    HashMap<String, String> taskIdsMap;

    /**
     * Status tab from setFilter: 1 is all, 2 is pending, 3 is marked. Only the pending step (tab
     * 2) and the completed step (tab 3) narrow the list; tab 1 passes every record through both.
     */
    int curTab;
    String current_topic_id = "";
    String current_task_id = "";
    /**
     * Holds a skill title, not an id, and an empty value means no skill filter. current_topic_id
     * and current_task_id hold real ids, with empty again meaning no filter.
     */
    String current_skill_id = "";
    String currPracticeTeacherImg = "";
    /**
     * Rating codes "1" to "4" compared with the teacher and task emoji values of each record. The
     * checkbox order runs the other way, so the first checkbox stores "4".
     */
    String cur_teacher_emoji = "";
    String cur_my_emoji = "";

    RealmResults<r_topics> rTopics;
    RealmResults<r_tasks> rTasks;
    r_topics rtopic;
    r_tasks rtask;
    protected RealmResults<r_skills> rSkills;
    protected ArrayList<String> skills, skillsids;
    /**
     * Parses each record's updated time for the newest-first sort in setFilterData. If either
     * value of a pair fails to parse, the comparator prints the error and treats the two records
     * as equal.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Work_record_adapter workRecordAdapter;

    // Completion counts
    int gesTaskCompletedCount = 0;
    int aesTaskCompletedCount = 0;
    int gesTopicCompletedCount = 0;
    int aesTopicCompletedCount = 0;

    int curCourse = 0;// ges

    /**
     * Set by the adapter's second callback when a record is chosen. Set_Task reads its marked
     * flag, teacher comment, teacher emoji and teacher audio to fill the feedback part of the
     * preview.
     */
    Feedback currTaskFeedback;

    LinearLayout.LayoutParams tableLayparams, deptableLayparams;
    RelativeLayout.LayoutParams vsdparams;
    NestedScrollView dependent_practise_container,nestedscrollview;
    RelativeLayout depView = null, groupDepview = null;
    LinearLayout practise_container, practise_container_simple, practise_container_dependent, simpleLay, dependentLay, prevLin, prevMainLin;
    int pracice_pos = 0;
    /**
     * 0 while the dependency view is hidden and 1 while it is shown. The toggle button passes the
     * current value to hideShowDependency, which flips it, so each tap reverses the last state.
     */
    int hideShowC = 0;
    CardView backToGroup, backToGroupSimple, backToGroupDependent;
    TextView groupSelTxt, groupSelTxtSimple, groupSelTxtDependent;
    CardView hideshowDependency;
    TextView hideshowdepTxt;
    View.OnClickListener groupBackClickListener;

    /**
     * Item array of the record the user tapped: task id, practice id, task position and practice
     * position. Dependent fetches do not overwrite it, so after a chain of requests the preview
     * still shows the tapped practice.
     */
    JSONArray curSelPractaskArray;

    /**
     * View cache nested as task position, then practice position, then group position. curViewList
     * and praciseViewList are one task's slice of viewList, and curRawViewList is one practice's
     * list of group views.
     */
    ArrayList<ArrayList<ViewType>> curViewList, praciseViewList;
    ArrayList<ArrayList<ArrayList<ViewType>>> viewList;
    /**
     * Practice_All_View objects kept beside the views above with the same nesting, so the entry
     * for a given task, practice and group sits at the same indexes in both structures.
     */
    ArrayList<ArrayList<Practice_All_View>> cur_practise_all_view, practice_all_views;
    ArrayList<Practice_All_View> cur_practise_raw_all_view;
    ArrayList<ArrayList<ArrayList<Practice_All_View>>> praticeAllviewList;
    /**
     * Parsed practices of one task by practice position. practiceRawDataArrayList holds one
     * practice's group items: one per group for role-play and a single item otherwise.
     */
    ArrayList<Practice_Data> practice_dataArrayList;
    ArrayList<Practice_Raw_Data> practiceRawDataArrayList;
    ArrayList<ViewType> curRawViewList;
    ArrayList<Practice_All_View> practice_raw_all_views;


    ArrayList<String> groupNames;
    ViewType groupdpvtype;
    /**
     * Set to -1 while a role-play group list is shown, and otherwise used as the group index into
     * the raw data and view lists.
     */
    int groupPos;// For Group raw data manage

    Practice_All_View practice_all_view2;

    /**
     * findIds must run first because setListeners and init read the views. init must run before
     * Get_feedback_data because it sets the student id that the feed request sends.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_record);

        findIds();
        setListeners();


        init();
        Get_feedback_data();
    }

    /**
     * Sets up the helpers, reads the student and course from the intent, and builds the skill
     * filter list from the skills stored in the local database. The panel starts hidden and the
     * search text empty.
     */
    private void init() {
        practice_all_view2 = new Practice_All_View(this);
        cd = new ConnectionDetector(this);
        pf = new Preferences(this);
        apiHelper = new ApiHelper(this);
        pdLoader = new ProgDialog(this);


        get_cource_level_topic_task = new Get_Cource_Level_Topic_Task(this);
        relFilter.setVisibility(View.GONE);
        edtSearch.getText().clear();

        // Get Skills
        skills = new ArrayList<>();
        skillsids = new ArrayList<>();
        rSkills = get_cource_level_topic_task.getDatafromDb(r_skills.class);

        Intent intent = getIntent();

        // The intent must carry a "course" extra. With any value other than "course" or "course1",
        // Screen keeps "GES", the student id stays empty and the student name stays null.
        mPortfolioAssessmentData = (PortfolioAssessmentData) intent.getSerializableExtra("PortfolioAssessmentData");
        mStrCourse = intent.getStringExtra("course");

        if (mStrCourse.equals("course")) {
            Screen = mPortfolioAssessmentData.getCourseName();
            mSTUDENT_ID = mPortfolioAssessmentData.getStudentId();
            mStudentName = mPortfolioAssessmentData.getStudentName();
        } else if (mStrCourse.equals("course1")) {
            Screen = mPortfolioAssessmentData.getCourseName1();
            mSTUDENT_ID = mPortfolioAssessmentData.getStudentId1();
            mStudentName = mPortfolioAssessmentData.getStudentName1();
        }

        // The header text is built from the string resource with "id - name" as its argument, so a
        // course value that is not recognised shows an empty id.
        String mSTUDENT_NAME = getString(R.string.student_details_dynamic, mSTUDENT_ID + " - " + mStudentName);
        txtStudentDetails.setText(mSTUDENT_NAME);

        // Titles and ids are added at the same positions, so skills.get(n) and skillsids.get(n)
        // always describe the same skill.
        if (rSkills.size() != 0) {
            for (int i = 0; i < rSkills.size(); i++) {
                skills.add(rSkills.get(i).getTitle());
                skillsids.add(rSkills.get(i).getId());
            }
        }

        // "All" is placed at index 0 so that the adapter's index 0, which the click handler below
        // treats as clearing the skill filter, lines up with it. The empty id at the same index
        // keeps the two lists aligned.
        skills.add(0, "All");
        skillsids.add(0, "");

        rvSkillFilter.setAdapter(new WorkRecordFilterListAdapter(this, skills, 0, index -> {
            if (index == 0) {
                setSkillFilter("", View.GONE, "");
            } else {
                // The title, not the id, is passed, because the skill step matches it against task
                // titles.
                setSkillFilter(skills.get(index), View.VISIBLE, skills.get(index));
            }
        }));
        rvSkillFilter.setLayoutManager(new LinearLayoutManager(this));

    }

    /**
     * Sends every tab, chip, close icon, filter header and rating checkbox to onClick, which tells
     * them apart by view id. The search box gets its own watcher.
     */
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

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the current adapter in place on each keystroke. Because setFilterData
                // replaces the adapter on every filter change, it applies the typed query again to
                // each new adapter.
                if (workRecordAdapter != null) {
                    workRecordAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void findIds() {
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
        swipeToRefresh = findViewById(R.id.swipeToRefresh);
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


        // Pull to refresh reloads the feedback list
        swipeToRefresh.setDistanceToTriggerSync(400);
        swipeToRefresh.setColorSchemeResources(R.color.dark_blue);
        swipeToRefresh.setOnRefreshListener(() -> {
            if (cd.isNetworkAvailable()) {
                apiHelper.getFeedList(mSTUDENT_ID, this::setOverView);
            } else {
                cd.error_Dialog();
            }
            swipeToRefresh.setRefreshing(false);
        });


        txtStudentDetails = findViewById(R.id.txtStudentDetails);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                onBackPressed();
                break;
            // Picking a course card resets every filter and returns to the All tab inside setData,
            // so no filter carries over from the other course.
            case R.id.cv_ges:
                curCourse = 0;// GES
                setData(0);
                break;
            case R.id.cv_aes:
                curCourse = 1;// AES
                setData(1);
                break;
            case R.id.cv_filter:
                Animation player = AnimationUtils.loadAnimation(this, R.anim.in_from_right);
                relFilter.startAnimation(player);
                relFilter.setVisibility(View.VISIBLE);
                break;
            // Closing the panel only folds the open choice lists. The filters chosen stay in
            // force, and their chips stay visible.
            case R.id.ivCloseFilter:
                Animation p = AnimationUtils.loadAnimation(this, R.anim.out_from_right);
                relFilter.startAnimation(p);
                relFilter.setVisibility(View.GONE);
                closeFilter();
                break;
            case R.id.tvAll:
                setFilter(1);
                break;
            case R.id.tvPending:
                setFilter(2);
                break;
            case R.id.tvMarked:
                setFilter(3);
                break;
            // Clearing the topic also clears the task filter through its close icon, because task
            // choices belong to one topic and a task id from another topic would match nothing.
            case R.id.iv_close_topic_filter:
                setTopicFilter("", View.GONE, "");
                ((WorkRecordFilterListAdapter) rvTopicFilter.getAdapter()).clearPosition();
                rvTopicFilter.setVisibility(View.GONE);
                if (cv_task_filter.getVisibility() == View.VISIBLE) {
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

            case R.id.crd_topic_filter:
                if (rvTopicFilter.getVisibility() == View.VISIBLE) {
                    rvTopicFilter.setVisibility(View.GONE);
                } else {
                    // curTopics is empty when the chosen course has no records, because setData
                    // then leaves it as the new empty list.
                    if (curTopics == null || curTopics.size() == 0) {
                        Toast.makeText(this, "Topics not available", Toast.LENGTH_SHORT).show();
                    } else {
                        rvTopicFilter.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.crd_task_filter:
                if (rvTaskFilter.getVisibility() == View.VISIBLE) {
                    rvTaskFilter.setVisibility(View.GONE);
                } else {

                    // The task list can open only after a topic is chosen, because taskList is
                    // built for that topic. Checking the topic id first also means taskList is not
                    // read before the first topic pick has created it.
                    if (!current_topic_id.equals("")) {
                        if (taskList.size() == 0) {
                            Toast.makeText(this, "Tasks not available...", Toast.LENGTH_SHORT).show();
                        } else {
                            rvTaskFilter.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(this, "First select the topic...", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.crd_skill_filter:
                if (skills == null || skills.size() == 0) {
                    Toast.makeText(this, "Skills not available", Toast.LENGTH_SHORT).show();
                } else {
                    if (rvSkillFilter.getVisibility() == View.VISIBLE) {
                        rvSkillFilter.setVisibility(View.GONE);
                    } else {
                        rvSkillFilter.setVisibility(View.VISIBLE);
                    }

                }
                break;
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
            // Each rating checkbox passes its index to the setter. Index 0 ("all") clears the
            // rating filter, and indexes 1 to 4 select one rating code.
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


        }
    }

    /**
     * Callback for the feed list. The casts only work when the response object carries Java lists
     * and maps as its values, not JSON arrays. After storing both courses it picks a tab from
     * Screen, which rebuilds filters and the list.
     */
    private void setOverView(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        try {
            aesTopics = (ArrayList<String>) jsonObject.get("aesTopics");
            gesTopics = (ArrayList<String>) jsonObject.get("gesTopics");
            aestaskMap = (HashMap<String, Feedback>) jsonObject.get("aestaskMap");
            gestaskMap = (HashMap<String, Feedback>) jsonObject.get("gestaskMap");
            aesTopicsidsMap = (HashMap<String, String>) jsonObject.get("aesTopicsidsMap");
            gesTopicsidsMap = (HashMap<String, String>) jsonObject.get("gesTopicsidsMap");
            aestempTasksids = (ArrayList<String>) jsonObject.get("aestempTasksids");
            gestempTasksids = (ArrayList<String>) jsonObject.get("gestempTasksids");
            aesCompletedTaskTopicWise = (HashMap<String, Integer>) jsonObject.get("aesCompletedTaskTopicWise");
            gesCompletedTaskTopicWise = (HashMap<String, Integer>) jsonObject.get("gesCompletedTaskTopicWise");
            topicWiseTasks = (HashMap<String, HashMap<String, String>>) jsonObject.get("topicWiseTasks");
            // The four completion counts are stored here, but no shown code reads them.
            gesTaskCompletedCount = jsonObject.getInt("gesTaskCompletedCount");
            aesTaskCompletedCount = jsonObject.getInt("aesTaskCompletedCount");
            gesTopicCompletedCount = jsonObject.getInt("gesTopicCompletedCount");
            aesTopicCompletedCount = jsonObject.getInt("aesTopicCompletedCount");

            if (Screen.equalsIgnoreCase("GES")) {
                setData(0); // 0- GES
            } else {
                setData(1); // 1- AES
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the three filter setters stores its value, shows or hides its chip with a label, and
     * reruns the whole filter chain from step 0, so the other filters chosen are applied again as
     * well.
     */
    private void setTopicFilter(String id, int visibility, String text) {
        current_topic_id = id;

        cv_topic_filter.setVisibility(visibility);
        tv_topic_filter.setText(text);

        setFilterData(0);

    }

    private void setTaskFilter(String id, int visibility, String text) {
        current_task_id = id;
        cv_task_filter.setVisibility(visibility);
        tv_task_filter.setText(text);

        setFilterData(0);

    }

    private void setSkillFilter(String id, int visibility, String text) {
        current_skill_id = id;
        cv_skill_filter.setVisibility(visibility);
        tv_skill_filter.setText(text);

        setFilterData(0);
    }

    /**
     * Checks only the chosen box, resets all four rating icons to their plain images, then
     * highlights the chosen one and shows it on the chip. For example, i = 2 checks the second
     * box, shows the selected image on the chip and stores code "3".
     */
    private void setTeacherReviewFilter(int i) {
        cv_teacher_review_filter.setVisibility(View.VISIBLE);
        cb_tr_all.setChecked(false);
        cb_tr_bad_1.setChecked(false);
        cb_tr_av_2.setChecked(false);
        cb_tr_gd_3.setChecked(false);
        cb_tr_vgd_4.setChecked(false);

        iv_tr_bad_1.setImageDrawable(getResources().getDrawable(R.drawable.emoji_bad_one));
        iv_tr_av_2.setImageDrawable(getResources().getDrawable(R.drawable.emoji_av_two));
        iv_tr_gd_3.setImageDrawable(getResources().getDrawable(R.drawable.emoji_gd_three));
        iv_tr_vgd_4.setImageDrawable(getResources().getDrawable(R.drawable.emoji_vgd_four));

        switch (i) {
            case 0:
                cb_tr_all.setChecked(true);
                cur_teacher_emoji = "";
                iv_teacher_review_filter_emoji.setImageDrawable(null);
                // With no rating chosen the chip is hidden again, after being made visible at the
                // top of this method.
                cv_teacher_review_filter.setVisibility(View.GONE);
                break;
            case 1:
                cb_tr_bad_1.setChecked(true);
                iv_tr_bad_1.setImageDrawable(getResources().getDrawable(R.drawable.emoji_sel_bad_one));
                iv_teacher_review_filter_emoji.setImageDrawable(getResources().getDrawable(R.drawable.emoji_sel_bad_one));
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


        setFilterData(0);
    }

    /**
     * Works like the teacher setter but fills cur_my_emoji, which the "my" filter step compares
     * with each record's task emoji. Index 1 stores "4" and index 4 stores "1".
     */
    private void setMyReviewFilter(int i) {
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

        switch (i) {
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

        setFilterData(0);
    }

    /**
     * Folds the five choice lists in the filter panel without changing any filter value.
     */
    private void closeFilter() {
        rvTopicFilter.setVisibility(View.GONE);
        rvTaskFilter.setVisibility(View.GONE);
        rvSkillFilter.setVisibility(View.GONE);
        linTeacherReview.setVisibility(View.GONE);
        linMyReview.setVisibility(View.GONE);

    }


    /**
     * curtaskMap is replaced by an empty map first, so the five setFilterData calls made by
     * clearFilters return at once. The list is built only once, by setFilter(1) at the end, after
     * the new course data is in place.
     */
    private void setData(int type) {
        curtaskMap = new HashMap<>();
        curTopics = new ArrayList<>();
        curtaskids = new ArrayList<>();
        clearFilters();
        cvGes.setCardBackgroundColor(getResources().getColor(R.color.light_white));
        tvGes.setTextColor(getResources().getColor(R.color.light_blue));
        cvAes.setCardBackgroundColor(getResources().getColor(R.color.light_white));
        tvAes.setTextColor(getResources().getColor(R.color.light_blue));
        if (type == 0) {
            // If the course has no records, the cur* lists stay as the new empty objects and the
            // course card is still highlighted, so the list ends up empty.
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


        // Index 0 of the topic list is treated as "All": it clears the topic and the task filter.
        // Any other index filters by the topic id found for that title in curTopicidsMap.
        rvTopicFilter.setAdapter(new WorkRecordFilterListAdapter(this, curTopics, 0, index -> {
            if (index == 0) {
                setTopicFilter("", View.GONE, "");
                if (cv_task_filter.getVisibility() == View.VISIBLE) {
                    iv_close_task_filter.performClick();
                }
            } else {
                setTopicFilter(curTopicidsMap.get(curTopics.get(index)), View.VISIBLE, curTopics.get(index));
            }

            // The task choices are rebuilt on every topic pick, so a task list from an earlier
            // topic never stays offered.
            taskList = new ArrayList<>();
            taskIdsMap = new HashMap<>();

            if (index != 0) {
                taskIdsMap = topicWiseTasks.get(curTopicidsMap.get(curTopics.get(index)));

                // Each name other than "GP" must have the form "word number", because the
                // comparators compare the part after the first space as an integer.
                taskList = new ArrayList<>(taskIdsMap.values());

                // "GP" is taken out before sorting and added back at the end. For example, names
                // "Task 10", "GP" and "Task 2" end up as "All", "Task 2", "Task 10", "GP".
                if (taskList.contains("GP")) {
                    taskList.remove("GP");

                    Collections.sort(taskList, (o1, o2) -> {

                        String[] parts = o1.split(" ");
                        String oneNum = parts[1];

                        String[] parts2 = o2.split(" ");
                        String twoNum = parts2[1];

                        return Integer.valueOf(oneNum) - Integer.valueOf(twoNum);

                    });

                    taskList.add("GP");
                } else {
                    Collections.sort(taskList, (o1, o2) -> {

                        String[] parts = o1.split(" ");
                        String oneNum = parts[1];

                        String[] parts2 = o2.split(" ");
                        String twoNum = parts2[1];

                        return Integer.valueOf(oneNum) - Integer.valueOf(twoNum);

                    });
                }

                taskList.add(0, "All");

            } else {
                taskList.add(0, "All");
                // For "All" the list holds only "All", and taskIdsMap gets a placeholder entry
                // with an empty id.
                taskIdsMap.put("Topic 0", "");
            }


            // setFilterData here is a second run, after setTopicFilter has already filtered once
            // with the new topic.
            setTaskList();
            setFilterData(0);

        }));
        rvTopicFilter.setLayoutManager(new LinearLayoutManager(this));


        setFilter(1);
    }


    /**
     * Builds the task adapter only when a topic is chosen and tasks exist. After "All" the
     * previous adapter stays, but onClick will not open the task list without a topic.
     */
    private void setTaskList() {
        if (!current_topic_id.equals("") && taskList.size() != 0) {
            rvTaskFilter.setAdapter(new WorkRecordFilterListAdapter(this, taskList, 0, index -> {
                if (index == 0) {
                    setTaskFilter("", View.GONE, "");
                } else {
                    // The chosen name is turned back into its task id through taskIdsMap, and that
                    // id is what the task filter step compares with each record's task id.
                    setTaskFilter(Utils.getKeyByValue(taskIdsMap, taskList.get(index)), View.VISIBLE, taskList.get(index));
                }
                setFilterData(0);
            }));
            rvTaskFilter.setLayoutManager(new LinearLayoutManager(this));
        }
    }


    /**
     * Resets the topic, task, skill and both rating filters, then folds the choice lists. Each
     * setter runs setFilterData, which does nothing while curtaskMap is empty.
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
     * Highlights one tab after resetting all three. The list is hidden before setFilterData, so it
     * stays hidden when no record passes the filters.
     */
    private void setFilter(int tabType) {
        curTab = tabType;

        resetFilters();

        switch (tabType) {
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

        setFilterData(0);

    }


    private void resetFilters() {
        tvAll.setTextColor(getResources().getColor(R.color.light_blue));
        tvPending.setTextColor(getResources().getColor(R.color.light_blue));
        tvMarked.setTextColor(getResources().getColor(R.color.light_blue));

        viewAll.setVisibility(View.GONE);
        viewPending.setVisibility(View.GONE);
        viewMarked.setVisibility(View.GONE);
    }

    private void setFilterData(int which) {

        // No course data means nothing to filter, and the list keeps whatever visibility it had.
        if (curtaskMap == null || curtaskMap.size() == 0) {
            return;
        }

        // The cases have no break on purpose. Entering at 0 runs every step in order, each reading
        // the tempTaskMap and tempTaskids left by the previous step, and case 7 shows the result.
        // The shown code always enters at 0.
        switch (which) {
            case 0:
                //step - 1 // Filter by topic
                tempTaskMap = getFilteredWorkRecordList("topic", curtaskMap, curtaskids);
            case 1:
                //step - 2 // Filter by task
                tempTaskMap = getFilteredWorkRecordList("task", tempTaskMap, tempTaskids);
            case 2:
                // Filter by skills
                tempTaskMap = getFilteredWorkRecordList("skill", tempTaskMap, tempTaskids);
            case 3:
                // Filter by teacher feedback
                tempTaskMap = getFilteredWorkRecordList("teacher", tempTaskMap, tempTaskids);
            case 4:
                // Filter by my feedback
                tempTaskMap = getFilteredWorkRecordList("my", tempTaskMap, tempTaskids);
            case 5:
                // Filter by pending feedback
                tempTaskMap = getFilteredWorkRecordList("pending", tempTaskMap, tempTaskids);
            case 6:
                // Filter by completed/marked feedback
                tempTaskMap = getFilteredWorkRecordList("completed", tempTaskMap, tempTaskids);
            case 7:

                // An empty result hides the list and keeps the old adapter, so the search box then
                // has no effect until the list shows records again.
                if (tempTaskMap.size() == 0) {
                    rvWorkRecord.setVisibility(View.GONE);
                    return;
                }

                // The values are copied into a new list and sorted with a later updated time
                // first, which is the order the adapter shows.
                ArrayList<Feedback> temp = new ArrayList<>(tempTaskMap.values());

                Collections.sort(temp, (o1, o2) -> {
                    try {
                        return dateFormat.parse(o2.getUpdatedAt()).compareTo(dateFormat.parse(o1.getUpdatedAt()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return 0;
                });


                rvWorkRecord.setVisibility(View.VISIBLE);
                // A new adapter is made on every filter change. The first callback opens the
                // preview and marks the item read, on the server too when it was unread. The second
                // and third store the feedback and the teacher image that Set_Task and
                // checkGroupOrSingle read later.
                workRecordAdapter = new Work_record_adapter(this, mSTUDENT_ID, temp, array -> {
                    openPreviewDialog(true, array);
                    try {
                        if (!curtaskMap.get(array.getString(0)).getFeedbackObj().isIs_read()) getSetFlag(curtaskMap.get(array.getString(0)).getFeedbackObj().getFid());
                        // temp holds the same Feedback objects as curtaskMap, because the filter
                        // steps copy references and not records. Setting the flag on the list item
                        // therefore also sets it in the map entry.
                        temp.get(temp.indexOf(curtaskMap.get(array.getString(0)))).getFeedbackObj().setIs_read(true);
                        // The course maps are updated as well, so the read state survives the next
                        // filter change, which builds the list again from them.
                        setFeedbackFlagTrue(array.getString(0));// mark as read
                        Objects.requireNonNull(rvWorkRecord.getAdapter()).notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, i -> {
                    currTaskFeedback = i;
                }, v -> {
                    currPracticeTeacherImg = v;
                }, this);

                rvWorkRecord.setAdapter(workRecordAdapter);

                // The new adapter starts unfiltered, so the text already in the search box is
                // applied to it here.
                if (!edtSearch.getText().toString().isEmpty()) {
                    if (workRecordAdapter != null) {
                        workRecordAdapter.getFilter().filter(edtSearch.getText().toString());
                    }
                }

                rvWorkRecord.setLayoutManager(new LinearLayoutManager(this));

                break;

        }

    }


    /**
     * jsonArray holds task id, practice id, task position and practice position, with the two
     * positions as strings of integers. A user tap passes true, which starts new caches. Dependent
     * fetches pass false and add to them. When the chain ends, Set_Task draws the tapped practice.
     */
    private void openPreviewDialog(boolean Is_progressBar, JSONArray jsonArray) {

        if (cd.isNetworkAvailable()) {
            if (Is_progressBar) {
                // The tapped item is stored and the loader shown only for the user's tap. Later
                // dependent requests keep the first item and do not start a second loader.
                curSelPractaskArray = jsonArray;
                pdLoader.ProgressDialogStart();
            }

            Json jsonRequest = null;
            try {
                // The request carries the student id, the teacher id from preferences, the task id
                // and the practice id, followed by the session string that preferences supply.
                jsonRequest = new Json(API.PREVIEW + "?student_id=" +
                        mSTUDENT_ID + "&verifier_id=" +
                        pf.getStringData("teacher_id") + "&taskid=" +
                        jsonArray.getString(0) + "&practiseid=" +
                        jsonArray.getString(1) +
                                pf.getSessionGet(),
                        response -> {
                            // The loader is stopped only by the request that started it. A
                            // dependent request that fails still stops it in the error callback
                            // below.
                            if (Is_progressBar) {
                                pdLoader.ProgressDialogStop();
                            }

                            try {
                                Timber.tag("RESPONSE_PREVIEW").e(response.toString());
                                if (response.getBoolean("success")) {

                                    // Cleared so that a dependent fetch whose task slot is still
                                    // empty falls into the creation branch further down.
                                    practice_dataArrayList = null;

                                    if (Is_progressBar) {
                                        task_dataArrayList = new ArrayList<>();
                                        viewList = new ArrayList<>();
                                        praticeAllviewList = new ArrayList<>();


                                        // The caches get one empty slot for each task position up
                                        // to the tapped one. For example, task position 2 gives
                                        // three null slots, so set() at position 2 is valid.
                                        for (int i = 0; i < Integer.parseInt(jsonArray.getString(2)) + 1; i++) {
                                            task_dataArrayList.add(null);
                                            viewList.add(null);
                                            praticeAllviewList.add(null);

                                        }
                                    } else {

                                        // A dependent fetch reuses the practice lists of its task
                                        // if that task was already parsed. Its task position must
                                        // be below the size made by the first request, since set()
                                        // does not grow a list.
                                        if (task_dataArrayList.get(Integer.parseInt(jsonArray.getString(2))) != null) {

                                            practice_dataArrayList = task_dataArrayList.get(Integer.parseInt(jsonArray.getString(2))).getPractice_dataArrayList();
                                            praciseViewList = viewList.get(Integer.parseInt(jsonArray.getString(2)));
                                            practice_all_views = praticeAllviewList.get(Integer.parseInt(jsonArray.getString(2)));
                                            if (practice_dataArrayList != null) {
                                                int size = practice_dataArrayList.size();
                                                // The three practice lists are padded with nulls so
                                                // the practice position fits. For example, size 2
                                                // and practice position 4 give tempSize 3, adding
                                                // slots 2, 3 and 4 for a size of 5.
                                                if (size < Integer.parseInt(jsonArray.getString(3)) + 1) {
                                                    int tempSize = Integer.parseInt(jsonArray.getString(3)) + 1 - size;
                                                    for (int i = size; i < tempSize + size; i++) {
                                                        practice_dataArrayList.add(i, null);
                                                        praciseViewList.add(i, null);
                                                        practice_all_views.add(i, null);
                                                    }
                                                }
                                            }
                                        }

                                    }


                                    // No parsed data for this task yet, so the three lists are
                                    // made with null slots up to the practice position, in the
                                    // same way as the task lists above.
                                    if (practice_dataArrayList == null) {
                                        practice_dataArrayList = new ArrayList<>();
                                        praciseViewList = new ArrayList<>();
                                        practice_all_views = new ArrayList<>();
                                        for (int i = 0; i < Integer.parseInt(jsonArray.getString(3)) + 1; i++) {
                                            practice_dataArrayList.add(null);
                                            praciseViewList.add(null);
                                            practice_all_views.add(null);
                                        }
                                    }
                                    // The group items of this one practice are rebuilt from
                                    // scratch on every response.
                                    practiceRawDataArrayList = new ArrayList<>();
                                    curRawViewList = new ArrayList<>();
                                    practice_raw_all_views = new ArrayList<>();


                                    JSONObject jsonObject = response.getJSONObject("result");
                                    String practice_id = jsonObject.getString("id");
                                    String typeofpractice = jsonObject.getString("type");
                                    String typeofpracticename = jsonObject.getString("title");


                                    JSONArray questionArray = new JSONArray();
                                    JSONArray question2Array = new JSONArray();
                                    JSONArray question3Array = new JSONArray();
                                    JSONArray optionsArray = new JSONArray();
                                    JSONArray userAnsArray = new JSONArray();
                                    JSONArray corrAnsArray = new JSONArray();

                                    // Missing fields fall back to defaults: mark "0", marks gained
                                    // empty, every flag false, no dependency, and marking method
                                    // "manual". "hours" has no default, so a response without it
                                    // ends in the catch below.
                                    String marks = jsonObject.has("mark") ? jsonObject.getString("mark") : "0";
                                    String marks_gained = jsonObject.has("marks_gained") ? jsonObject.getString("marks_gained") : "";
                                    String duration = jsonObject.getString("hours");
                                    boolean is_Completed = jsonObject.has("is_complete") ? jsonObject.getBoolean("is_complete") : false;
                                    boolean hide_coursebook = jsonObject.has("hide_coursebook") ? jsonObject.getBoolean("hide_coursebook") : false;
                                    boolean is_RolePlay = jsonObject.has("is_roleplay") ? jsonObject.getBoolean("is_roleplay") : false;
                                    boolean is_dependent = jsonObject.has("is_dependent") ? jsonObject.getBoolean("is_dependent") : false;
                                    String dependent_practise_id = jsonObject.has("dependingpractiseid") ? jsonObject.getString("dependingpractiseid") : "";
                                    String dependency_type = jsonObject.has("typeofdependingpractice") ? jsonObject.getString("typeofdependingpractice") : "";
                                    String markingMethod = jsonObject.has("markingmethod") ? jsonObject.getString("markingmethod") : "manual";


                                    String questionTitle, questionTitle2, questionTitle3, corrAns;

                                    //Set by default value
                                    questionTitle = questionTitle2 = questionTitle3 = corrAns = "";

                                    String[] dspQuestionTitle, dspQuestionTitle2, dspQuestionTitle3, dspUserAns, dspCorrAns;
                                    //Set by default value
                                    dspQuestionTitle = new String[]{""};

                                    // isMQuestion2 is set when question_2 or question_3 holds an empty object; the first two titles are then swapped
                                    boolean isMQuestion = false, isMQuestion2 = false;

                                    String board_game_title = "";
                                    if (jsonObject.has("question")) {
                                        if (jsonObject.get("question") instanceof JSONArray) {
                                            questionArray = jsonObject.getJSONArray("question");
                                            isMQuestion = true;
                                            if (is_RolePlay) {

                                                // For role-play the array text is split into
                                                // per-group parts by getSplittedData. Empty objects
                                                // are removed from the text before splitting when it
                                                // contains any.
                                                if (questionArray.toString().contains("{}")) {
                                                    dspQuestionTitle = getSplittedData(questionArray.toString().replace("{}", "").trim(), "##", ",\\\"##\\\",");
                                                } else {
                                                    // These three role-play types are split on plain
                                                    // commas instead of the "##" separator used by the
                                                    // other types.
                                                    if (typeofpractice.equals("speaking_multiple_single_image") || typeofpractice.equals("drag_drop") || typeofpractice.equals("drag_drop_speaking_up")) {
                                                        dspQuestionTitle = getSplittedData(questionArray.toString().trim(), ",", ",");
                                                    } else {
                                                        dspQuestionTitle = getSplittedData(questionArray.toString().trim(), "##", ",\\\"##\\\",");
                                                    }

                                                }


                                            }

                                        } else {
                                            // A plain string question keeps its full text in
                                            // questionTitle, which the non-role-play path below
                                            // passes on unchanged.
                                            questionTitle = (jsonObject.getString("question"));

                                            if (is_RolePlay) {

                                                if (typeofpractice.equals("board_game")) {
                                                    // A board game question holds the board title and
                                                    // the question separated by "#!". "Title#!Question"
                                                    // gives board_game_title "Title" and the question
                                                    // "Question". A question with no "#!" is kept whole,
                                                    // with no title.
                                                    String[] gameParts = questionTitle.trim().split("#!");
                                                    if (gameParts.length > 1) {
                                                        board_game_title = gameParts[0];
                                                        questionTitle = gameParts[1];
                                                    }
                                                }
                                                // Role-play string questions are split on "##" into
                                                // one part per group.
                                                dspQuestionTitle = getSplittedData(questionTitle, "##", "##");

                                            } else {
                                                dspQuestionTitle = new String[]{(questionTitle)};
                                            }
                                        }
                                    }

                                    // Set by default value
                                    dspQuestionTitle2 = new String[]{""};

                                    // question_2 and question_3 are parsed in the same way as
                                    // question. For role-play arrays, an empty object also sets
                                    // isMQuestion2.
                                    if (jsonObject.has("question_2")) {
                                        if (jsonObject.get("question_2") instanceof JSONArray) {
                                            question2Array = jsonObject.getJSONArray("question_2");
                                            if (is_RolePlay) {

                                                if (question2Array.toString().contains("{}")) {
                                                    dspQuestionTitle2 = getSplittedData(question2Array.toString().replace("{}", "").trim(), "##", ",\\\"##\\\",");
                                                    isMQuestion2 = true;

                                                } else {
                                                    dspQuestionTitle2 = getSplittedData(question2Array.toString().trim(), "##", ",\\\"##\\\",");
                                                }
                                            }

                                        } else {
                                            questionTitle2 = jsonObject.getString("question_2");
                                            if (is_RolePlay) {
                                                dspQuestionTitle2 = getSplittedData(questionTitle2, "##", "##");
                                            } else {
                                                dspQuestionTitle2 = new String[]{(questionTitle2)};
                                            }
                                        }
                                    }

                                    // Set by default value
                                    dspQuestionTitle3 = new String[]{""};

                                    if (jsonObject.has("question_3")) {
                                        if (jsonObject.get("question_3") instanceof JSONArray) {
                                            question3Array = jsonObject.getJSONArray("question_3");
                                            if (is_RolePlay) {

                                                if (question3Array.toString().contains("{}")) {
                                                    isMQuestion2 = true;
                                                    dspQuestionTitle3 = getSplittedData(question3Array.toString().replace("{}", "").trim(), "##", ",\\\"##\\\",");
                                                } else {
                                                    dspQuestionTitle3 = getSplittedData(question3Array.toString().trim(), "##", ",\\\"##\\\",");
                                                }

                                            }

                                        } else {
                                            questionTitle3 = jsonObject.getString("question_3");
                                            if (is_RolePlay) {
                                                dspQuestionTitle3 = getSplittedData(questionTitle3, "##", "##");
                                            } else {
                                                dspQuestionTitle3 = new String[]{(questionTitle3)};
                                            }

                                        }
                                    }


                                    //Set by default value
                                    dspUserAns = new String[]{""};

                                    // For a non-role-play array answer, dspUserAns keeps its
                                    // single empty entry and the raw array goes to the data object
                                    // by itself. The same holds for correct_answer below.
                                    if (jsonObject.has("user_answer")) {
                                        if (jsonObject.get("user_answer") instanceof JSONArray) {
                                            userAnsArray = jsonObject.getJSONArray("user_answer");
                                            if (is_RolePlay) {
                                                dspUserAns = getSplittedData(userAnsArray.toString(), "##", ",\\\"##\\\",");
                                            }

                                        } else {
                                            String userAns = jsonObject.getString("user_answer");
                                            if (is_RolePlay) {
                                                dspUserAns = getSplittedData(userAns, "##", "##");
                                            } else {
                                                dspUserAns = new String[]{userAns};
                                            }

                                        }
                                    }


                                    //Set by default value
                                    dspCorrAns = new String[]{""};

                                    if (jsonObject.has("correct_answer")) {
                                        if (jsonObject.get("correct_answer") instanceof JSONArray) {
                                            corrAnsArray = jsonObject.getJSONArray("correct_answer");
                                            if (is_RolePlay) {
                                                dspCorrAns = getSplittedData(corrAnsArray.toString(), "##", ",\\\"##\\\",");
                                            }

                                        } else {
                                            corrAns = jsonObject.getString("correct_answer");
                                            if (is_RolePlay) {
                                                dspCorrAns = getSplittedData(corrAns, "##", "##");
                                            } else {
                                                dspCorrAns = new String[]{corrAns};
                                            }
                                        }
                                    }

                                    String questionTable = "";
                                    if (jsonObject.has("question_table")) {
                                        questionTable = jsonObject.getString("question_table");
                                    }


                                    //Set by default value
                                    String[] dspOptions = new String[]{optionsArray.toString()};
                                    if (jsonObject.has("options")) {
                                        optionsArray = jsonObject.getJSONArray("options");
                                        if (is_RolePlay) {
                                            dspOptions = getSplittedData(optionsArray.toString(), "##", ",\\[\\\"##\\\"\\],");
                                        }
                                    }

                                    // Get Audio File URL
                                    String audioFileURL = jsonObject.has("audio_file") ? jsonObject.getString("audio_file") : "";


                                    // Role-play data is split into one Practice_Raw_Data per
                                    // group. The group names come from the first question title
                                    // split on "@@".
                                    if (is_RolePlay) {

                                        String[] dspQuestion1Title = dspQuestionTitle, dspQuestion2Title = dspQuestionTitle2;

                                        if (isMQuestion2) {
                                            dspQuestion1Title = dspQuestionTitle2;
                                            dspQuestion2Title = dspQuestionTitle;
                                        }

                                        if (isMQuestion) {
                                            // Split group data
                                            String t = dspQuestion1Title[0].replace("[", "").trim();
                                            t = Objects.requireNonNull(t).replace("]", "").trim();
                                            groupNames = new ArrayList<>(Arrays.asList(getSplittedData(t, "@@", "@@")));

                                        } else {
                                            groupNames = new ArrayList<>(Arrays.asList(getSplittedData(Objects.requireNonNull(dspQuestion1Title)[0], "@@", "@@")));

                                        }


                                        if (groupNames.size() != 0) {

                                            for (int i = 0; i < groupNames.size(); i++) {

                                                Practice_Raw_Data practice_raw_data = null;
                                                if (isMQuestion) {

                                                    // With exactly two question parts, the second part
                                                    // is read again as a JSON array by adding back the
                                                    // leading bracket that the split removed. Otherwise
                                                    // the entry at position i + 1 is used, skipping the
                                                    // group-name part.
                                                    if (Objects.requireNonNull(dspQuestion1Title).length == 2) {
                                                        practice_raw_data = new Practice_Raw_Data(questionTitle, questionTable, questionTitle2, questionTitle3, new JSONArray("[" + dspQuestion1Title[1]), getPositionalDataJSON(i, dspQuestion2Title), getPositionalDataJSON(i, dspQuestionTitle3), getPositionalDataJSON(i, dspOptions), new JSONArray(), getPositionalData(i, dspUserAns, 0), getPositionalData(i, dspCorrAns, 0), getPositionalDataJSON(i, dspUserAns), getPositionalDataJSON(i, dspCorrAns), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audioFileURL), false);

                                                    } else {
                                                        practice_raw_data = new Practice_Raw_Data(questionTitle, questionTable, questionTitle2, questionTitle3, getPositionalDataJSON(i + 1, dspQuestion1Title), getPositionalDataJSON(i, dspQuestion2Title), getPositionalDataJSON(i, dspQuestionTitle3), getPositionalDataJSON(i, dspOptions), new JSONArray(), getPositionalData(i, dspUserAns, 0), getPositionalData(i, dspCorrAns, 0), getPositionalDataJSON(i, dspUserAns), getPositionalDataJSON(i, dspCorrAns), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audioFileURL), false);

                                                    }

                                                } else {

                                                    // The number of first-title parts picks the title of
                                                    // each group item. Two parts mean the second part is
                                                    // the title, and three or more parts mean the part
                                                    // at position i + 1 is, leaving the first for the
                                                    // group names.
                                                    switch (Objects.requireNonNull(dspQuestion1Title).length) {
                                                        case 2:
                                                            practice_raw_data = new Practice_Raw_Data(dspQuestion1Title[1], questionTable, getPositionalData(i, dspQuestion2Title, 0), getPositionalData(i, dspQuestionTitle3, 0)
                                                                    , questionArray, question2Array, question3Array, getPositionalDataJSON(i, dspOptions), new JSONArray(),
                                                                    getPositionalData(i, dspUserAns, 0), getPositionalData(i, dspCorrAns, 0), getPositionalDataJSON(i, dspUserAns),
                                                                    getPositionalDataJSON(i, dspCorrAns), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audioFileURL), false);


                                                            break;
                                                        case 1:
                                                            // Group name serves as the question title
                                                            practice_raw_data = new Practice_Raw_Data(groupNames.get(i), questionTable, getPositionalData(i, dspQuestion2Title, 0), getPositionalData(i, dspQuestionTitle3, 0)
                                                                    , questionArray, question2Array, question3Array, getPositionalDataJSON(i, dspOptions), new JSONArray(),
                                                                    getPositionalData(i, dspUserAns, 0), getPositionalData(i, dspCorrAns, 0), getPositionalDataJSON(i, dspUserAns),
                                                                    getPositionalDataJSON(i, dspCorrAns), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audioFileURL), false);


                                                            break;
                                                        default:
                                                            practice_raw_data = new Practice_Raw_Data(getPositionalData(i + 1, dspQuestion1Title, 1), questionTable, getPositionalData(i, dspQuestion2Title, 0), getPositionalData(i, dspQuestionTitle3, 0)
                                                                    , questionArray, question2Array, question3Array, getPositionalDataJSON(i, dspOptions), new JSONArray(),
                                                                    getPositionalData(i, dspUserAns, 0), getPositionalData(i, dspCorrAns, 0), getPositionalDataJSON(i, dspUserAns),
                                                                    getPositionalDataJSON(i, dspCorrAns), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audioFileURL), false);
                                                            break;
                                                    }


                                                }
                                                // Each group item gets a null view slot, which
                                                // checkGroupOrSingle or loadGroupItemView fills the
                                                // first time the item is shown.
                                                practiceRawDataArrayList.add(practice_raw_data);
                                                curRawViewList.add(null);
                                                practice_raw_all_views.add(null);

                                            }
                                        }

                                    } else {

                                        // A practice that is not role-play becomes one item with
                                        // the raw question, option and answer values, so the later
                                        // render code always reads group position 0.
                                        Practice_Raw_Data practice_raw_data = new Practice_Raw_Data(questionTitle, questionTable, questionTitle2, questionTitle3, questionArray, question2Array, question3Array, optionsArray, new JSONArray(), dspUserAns[0], dspCorrAns[0], userAnsArray, corrAnsArray, new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audioFileURL), false);
                                        practiceRawDataArrayList.add(practice_raw_data);
                                        curRawViewList.add(null);
                                        practice_raw_all_views.add(null);

                                    }
                                    // The parsed practice is stored at its practice position. The
                                    // view lists are then linked in at the same indexes, so later
                                    // renders find data and view cache together.
                                    practice_dataArrayList.set(Integer.parseInt(jsonArray.getString(3)), new Practice_Data(practice_id, typeofpractice, typeofpracticename, marks, duration, is_Completed, false, hide_coursebook, is_RolePlay, practiceRawDataArrayList, groupNames, is_dependent, dependent_practise_id, dependency_type, marks_gained, markingMethod, board_game_title));
                                    praciseViewList.set(Integer.parseInt(jsonArray.getString(3)), curRawViewList);
                                    practice_all_views.set(Integer.parseInt(jsonArray.getString(3)), practice_raw_all_views);

                                    viewList.set(Integer.parseInt(jsonArray.getString(2)), praciseViewList);
                                    praticeAllviewList.set(Integer.parseInt(jsonArray.getString(2)), practice_all_views);

                                    // The task entry keeps only the task id, the practice list and
                                    // the two positions. Its other text fields are empty strings.
                                    task_dataArrayList.set(Integer.parseInt(jsonArray.getString(2)), new Task_Data(jsonArray.getString(0), "", "", "", "", "", "", practice_dataArrayList, Integer.parseInt(jsonArray.getString(3)), "", false, Integer.parseInt(jsonArray.getString(2))));


                                    // A dependency id is four "_"-separated parts: task id,
                                    // practice id, then 1-based task and practice numbers. For
                                    // example "a_b_3_2" leads to a fetch of task a, practice b,
                                    // task position 2 and practice position 1.
                                    String[] videoDependentPracticeID = dependent_practise_id.split("_");

                                    // The chain goes on while each fetched practice depends on
                                    // another. Set_Task runs only after the last fetch, by which
                                    // time every practice it may read has been parsed into the
                                    // caches.
                                    if (is_dependent) {
                                        if (cd.isNetworkAvailable()) {

                                            openPreviewDialog(false, new JSONArray().put(videoDependentPracticeID[0]).put(videoDependentPracticeID[1]).put(Integer.parseInt(videoDependentPracticeID[2]) - 1).put(Integer.parseInt(videoDependentPracticeID[3]) - 1));
                                        } else {
                                            cd.error_Dialog();
                                        }
                                    } else {
                                        Set_Task();

                                    }


                                } else {

                                    // An error message that is itself a JSON object shows the
                                    // first entry of the first key's array. For example
                                    // {"email":["is required"]} shows "is required".
                                    if (response.getString("message").startsWith("{")) {
                                        JSONObject messageObj = response.getJSONObject("message");
                                        Toast.makeText(this, messageObj.getJSONArray(messageObj.keys().next()).getString(0), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }, error -> {

                    pdLoader.ProgressDialogStop();
                    Timber.d(String.valueOf(error));
                    Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The request is handed to the app-wide queue. The callbacks above run when it
            // completes.
            AppController.getInstance().addToRequestQueue(jsonRequest);

        } else {
            cd.error_Dialog();
        }
    }


    /**
     * Inflates the preview panel for the tapped practice. It fills the teacher feedback, the
     * topic, task and practice names and the marks, sets the group back listener, draws the
     * practice through checkGroupOrSingle, then shows the panel.
     */
    private void Set_Task() {
        View layout = LayoutInflater.from(this).inflate(R.layout.preview_layout, null);

        ImageView close_img = layout.findViewById(R.id.close_dialog_img);
        // Closing sends the clear_data broadcast with flag 0, empties the preview container and
        // hides the panel.
        close_img.setOnClickListener(view -> {
            clearData(0);
            prevLin.removeAllViewsInLayout();
            prevMainLin.setVisibility(View.GONE);
        });
        TextView qDescTxt = layout.findViewById(R.id.qtitle_txt);
        LinearLayout answersLin = layout.findViewById(R.id.answers_lin);
        TextView answersTxt = layout.findViewById(R.id.answersTxt);
        TextView marksGained = layout.findViewById(R.id.marks_gained);
        TextView maxMarks = layout.findViewById(R.id.marks_total);

        TextView topicName = layout.findViewById(R.id.topic_name);
        TextView taskName = layout.findViewById(R.id.task_name);
        TextView practiceName = layout.findViewById(R.id.prac_name);

        EditText teacherComment = layout.findViewById(R.id.teacher_comment_edt);

        LinearLayout teacher_header = layout.findViewById(R.id.teacher_header);
        LinearLayout teacher_foot = layout.findViewById(R.id.teacher_footer);

        ImageView vgd_teacher = layout.findViewById(R.id.one_img_tea);
        ImageView gd_teacher = layout.findViewById(R.id.two_img_tea);
        ImageView av_teacher = layout.findViewById(R.id.three_img_tea);
        ImageView bad_teacher = layout.findViewById(R.id.four_img_tea);


        LinearLayout linAudioComment = layout.findViewById(R.id.linAudioComment);

        CardView crd_qu = layout.findViewById(R.id.marking_lay);


        // Teacher feedback parts are shown only for marked records, and each part only when its
        // value is not blank. Unmarked records hide all three.
        if (currTaskFeedback.isFisMarked()) {

            if (!currTaskFeedback.getFeedbackObj().getFteacher_comment().trim().isEmpty()) {
                teacher_foot.setVisibility(View.VISIBLE);
                teacherComment.setText(currTaskFeedback.getFeedbackObj().getFteacher_comment());
            }

            if (!currTaskFeedback.getFeedbackObj().getFteacher_emoji().trim().isEmpty()) {
                teacher_header.setVisibility(View.VISIBLE);
                setDialogEmojies(currTaskFeedback.getFeedbackObj().getFteacher_emoji(), vgd_teacher, gd_teacher, av_teacher, bad_teacher);
            }

            if (!currTaskFeedback.getFeedbackObj().getTeacher_audio().trim().isEmpty()) {
                linAudioComment.setVisibility(View.VISIBLE);
                linAudioComment.addView(practice_all_view2.getListeningView(currTaskFeedback.getFeedbackObj().getTeacher_audio()));
            }

        } else {
            teacher_foot.setVisibility(View.GONE);
            teacher_header.setVisibility(View.GONE);
            linAudioComment.setVisibility(View.GONE);
        }


        try {
            // The tapped task is looked up in the local database by id. Its topic id then leads to
            // the topic record.
            rTasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "id", curSelPractaskArray.getString(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When a query returns null, an empty entity is used so the labels below can still be
        // built.
        rtask = this.rTasks == null ? new r_tasks() : this.rTasks.get(0);
        Timber.tag("TASKS").e("" + rTasks);

        rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "id", rtask.getTopic_id());
        Timber.tag("TOPICS").e("" + rTopics);

        rtopic = rTopics == null ? new r_topics() : rTopics.get(0);

        try {
            // The practice label is alphabets at the practice position, so position 0 is labelled
            // with the first entry.
            int i = Integer.parseInt(curSelPractaskArray.getString(3));
            String alpha = alphabets[i];

            topicName.setText("Topic " + rtopic.getSorting());
            try {
                taskName.setText(getTaskname(rtask));
            } catch (Exception e) {
                // If the task name cannot be found through topicWiseTasks, the label falls back to
                // "Task" plus the task's sorting value.
                taskName.setText("Task " + rtask.getSorting());
            }
            practiceName.setText(alpha);

            Timber.d(rtopic.getTitle() + rtask.getTitle() + alpha);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // GetPractice Layout init
        practise_container_simple = layout.findViewById(R.id.practise_container);
        practise_container_dependent = layout.findViewById(R.id.container);
        dependent_practise_container = layout.findViewById(R.id.dependent_practise_container);
        backToGroupSimple = layout.findViewById(R.id.backTogroupSimple);
        groupSelTxtSimple = layout.findViewById(R.id.groupSelTxtSimple);
        backToGroupDependent = layout.findViewById(R.id.backTogroupDependent);
        groupSelTxtDependent = layout.findViewById(R.id.groupSelTxtDependent);
        simpleLay = layout.findViewById(R.id.simpleLay);
        dependentLay = layout.findViewById(R.id.dependentLay);
        nestedscrollview = layout.findViewById(R.id.nestedscrollview);
        hideshowDependency = layout.findViewById(R.id.hideshowDependency);
        hideshowdepTxt = layout.findViewById(R.id.hideshowDependencyTxt);

        //Initialise Manage view variables
        try {
            task_postion = Integer.parseInt(curSelPractaskArray.getString(2));
            pracice_pos = Integer.parseInt(curSelPractaskArray.getString(3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Initialise Group  param for add child
        backToGroup = backToGroupSimple;
        groupSelTxt = groupSelTxtSimple;

        backToGroup.setVisibility(View.GONE);
        groupPos = 0;


        current_task_data = task_dataArrayList.get(task_postion);

        curViewList = viewList.get(task_postion);
        cur_practise_all_view = praticeAllviewList.get(task_postion);

        // Get Current Practise data
        current_practice_data = null;
        // The task and practice slots read here were filled by openPreviewDialog before this
        // method ran.
        current_practice_data = current_task_data.getPractice_dataArrayList().get(pracice_pos);

        marksGained.setText(current_practice_data.getMarkObtained());
        maxMarks.setText(current_practice_data.getMark());
        qDescTxt.setText(Html.fromHtml(current_practice_data.getQuestiontitle()));

        crd_qu.setVisibility(View.VISIBLE);


        // Practices with the "no_marking" method hide the marks card.
        if ("no_marking".equals(current_practice_data.getMarkingmethod())) {
            crd_qu.setVisibility(View.GONE);
        }


        // Going back from a group item clears the data through the broadcast and draws the group
        // list or practice again from its start.
        groupBackClickListener = v -> {
            clearData(0);
            backToGroup.setVisibility(View.GONE);
            checkGroupOrSingle(answersLin, answersTxt);
        };

        checkGroupOrSingle(answersLin, answersTxt);


        // Each tap passes the current state, and hideShowDependency flips it, so taps alternate
        // between show and hide.
        hideshowDependency.setOnClickListener(view -> hideShowDependency(hideShowC));

        prevLin.removeAllViewsInLayout();
        prevLin.addView(layout);
        prevMainLin.setVisibility(View.VISIBLE);
    }


    /**
     * Sends a local broadcast with action "clear_data" and the flag, to any receiver registered
     * for it in this app.
     */
    public void clearData(int flg) {
        Intent intent = new Intent("clear_data");
        intent.putExtra("flag", flg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * Also called from onCreate. When the network is available, the feed list is requested and the
     * result goes to setOverView, which rebuilds both courses and resets the filters. Otherwise
     * the connection error dialog is shown.
     */
    @Override
    public void Get_feedback_data() {
        if (cd.isNetworkAvailable()) {
            apiHelper.getFeedList(mSTUDENT_ID, this::setOverView);
        } else {
            cd.error_Dialog();
        }
    }

    /**
     * Flag 0 shows the dependency container and marks it shown. Any other value hides it and marks
     * it hidden. The label and the button colour change with the state.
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

    // Sends the read flag of a feedback to the server
    private void getSetFlag(String feedbackId) {
        JSONObject params = new JSONObject();
        try {
            params.accumulate("teacher_id", pf.getStringData("teacher_id"));
            params.accumulate("student_id", mSTUDENT_ID);
            params.accumulate("feedbackid", feedbackId);
            params.accumulate("is_read", true);
        } catch (Exception e) {
        }

        // Posts the read flag with the teacher id, student id and feedback id wrapped by the
        // session helper. The response is only logged, and a network error shows "Please try
        // again".
        Json jsonRequest = new Json(API.FEEDBACK_READ, pf.getSessionPost(params), response -> {
            Timber.d(response.toString());
            try {
                response.getBoolean("success");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
        });

        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    // Marks the feedback as read in the GES and AES maps
    private void setFeedbackFlagTrue(String feedbackId) {
        // Both course maps are checked, so the record is marked read in whichever map holds the
        // key. An empty or null key does nothing.
        if (feedbackId != null && !feedbackId.equalsIgnoreCase("")) {
            if (gestaskMap != null && gestaskMap.size() > 0 && gestaskMap.containsKey(feedbackId)) {
                Objects.requireNonNull(gestaskMap.get(feedbackId)).getFeedbackObj().setIs_read(true);
            }
            if (aestaskMap != null && aestaskMap.size() > 0 && aestaskMap.containsKey(feedbackId)) {
                Objects.requireNonNull(aestaskMap.get(feedbackId)).getFeedbackObj().setIs_read(true);
            }
        }
    }

    /**
     * Draws the current practice. A teacher image, when set, replaces the practice view. Otherwise
     * the dependency area is rebuilt if the practice depends on another one, and then the
     * role-play group list or the single practice view is added with its answers.
     */
    private void checkGroupOrSingle(LinearLayout answersLin, TextView answersTxt) {
        groupPos = 0;

        groupQtype = current_practice_data.getQuestiontype().toLowerCase();

        vsdparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // When a teacher image exists, only that image is shown, loaded without the memory cache
        // and with a loading placeholder. No practice view is built.
        if (currPracticeTeacherImg != null && !currPracticeTeacherImg.trim().isEmpty())  {
            View layoutImgV = LayoutInflater.from(this).inflate(R.layout.image_layout, null);

            GifImageView comment_iamge = layoutImgV.findViewById(R.id.comment_iamge);
            Picasso.get().load(currPracticeTeacherImg).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.loading_gif).into(comment_iamge);

            practise_container_simple.removeAllViews();
            practise_container_simple.addView(layoutImgV);

        } else {
            // If called on the UI thread, the block runs at once. Otherwise it is queued and this
            // method returns before drawing.
            runOnUiThread(() -> {
                // Old dependency views are emptied and dropped. A delayed re-add still pending in
                // setDepView or loadGroupItemView then sees a different reference and skips.
                if (depView != null) {
                    depView.removeAllViewsInLayout();
                    depView = null;
                }

                if (groupDepview != null) {
                    groupDepview.removeAllViewsInLayout();
                    groupDepview = null;
                }

                // -1 is the starting state for each render. setDepView sets 1 when it shows a
                // dependency view.
                dependentFlag = -1;

                simpleLay.setVisibility(View.VISIBLE);
                dependentLay.setVisibility(View.GONE);

                practise_container_simple.removeAllViews();

                dependent_practise_container.removeAllViewsInLayout();
                dependent_practise_container.requestLayout();
                dependent_practise_container.setVisibility(View.VISIBLE);
                practise_container_dependent.removeAllViewsInLayout();

                practise_container = practise_container_simple;
                backToGroup = backToGroupSimple;
                groupSelTxt = groupSelTxtSimple;


                // For a dependent practice the positions of the practice it depends on are
                // resolved, and its data is read from the task cache, or from the current task
                // when both are in the same task.
                if (current_practice_data.isIs_dependent()) {

                    // Manage dependency
                    getDependency(current_practice_data.getDependent_practise_id());


                    if (dependent_task_pos == task_postion) {
                        dependent_task_data = current_task_data;
                    } else {
                        dependent_task_data = task_dataArrayList.get(dependent_task_pos);
                    }
                    dependent_practice_data = dependent_task_data.getPractice_dataArrayList().get(dependent_practise_pos);

                    // When checkDependency accepts the dependency type, the dependent layout
                    // replaces the simple one, scrolls to the top, and uses its own back control.
                    if (checkDependency(current_practice_data.getDependency_type())) {
                        simpleLay.setVisibility(View.GONE);
                        dependentLay.setVisibility(View.VISIBLE);
                        nestedscrollview.fullScroll(View.FOCUS_UP);

                        // GET DEPENDENCY DPVIEW
                        backToGroup = backToGroupDependent;
                        groupSelTxt = groupSelTxtDependent;

                        // "double" dependency types show the practice two steps back. Its
                        // positions come from the dependent practice's own dependency id. Its data
                        // comes from the group item, or from getpreviewparentofparentdata when the
                        // item has none.
                        if (current_practice_data.getDependency_type().contains("double")) {

                            String[] targetOfDpId = dependent_practice_data.getDependent_practise_id().trim().split("_");
                            int targetTaskPos = Integer.valueOf(targetOfDpId[2]) - 1;
                            int targetPracePos = Integer.valueOf(targetOfDpId[3]) - 1;

                            parent_dependent_practice_data = ((Practice_Raw_Data) dependent_practice_data.getPractice_raw_dataList().get(groupPos)).getPracticeSubData().getDependent_practice_data();

                            if (parent_dependent_practice_data == null) {

                                parent_dependent_practice_data = getpreviewparentofparentdata(dependent_practice_data, task_dataArrayList);
                            }
                            setDepView(answersLin, answersTxt, targetTaskPos, targetPracePos, parent_dependent_practice_data, groupPos);

                        } else {

                            setDepView(answersLin, answersTxt, dependent_task_pos, dependent_practise_pos, dependent_practice_data, groupPos);
                        }


                        // For "speaking_multiple_up" the dependency container is hidden, even
                        // though the dependency view was built.
                        if (groupQtype.equals("speaking_multiple_up")) {
                            dependent_practise_container.setVisibility(View.GONE);
                        } else {

                            if (depView != null) {
                                dependent_practise_container.addView(depView);

                                dependent_practise_container.setLayoutParams(deptableLayparams);
                                dependent_practise_container.requestLayout();


                                // "set_full_view_hide_show" starts with the dependency hidden and
                                // shows the toggle button.
                                if (current_practice_data.getDependency_type().equals("set_full_view_hide_show")) {
                                    // ---------------------------------------Add Hide Show view----------------------
                                    hideShowDependency(1);
                                    hideshowDependency.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // From here the practice itself is drawn inside the dependent layout.
                        practise_container = practise_container_dependent;
                    }
                }

                backToGroup.setOnClickListener(groupBackClickListener);


                practise_container.removeAllViews();

                tableLayparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                // These question types take the full width. Every other type is wrapped to its
                // content.
                if (groupQtype.equals("record_video") || groupQtype.equals("upload_ppt") || groupQtype.equals("writing") ||
                        groupQtype.contains("table") || groupQtype.contains("option") ||
                        groupQtype.contains("set_in_sequence") || groupQtype.contains("multi_choice_question")) {
                    tableLayparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                }
                curRawViewList = curViewList.get(pracice_pos);

                cur_practise_raw_all_view = cur_practise_all_view.get(pracice_pos);

                // Role-play shows a group list first. Picking an item calls loadGroupItemView,
                // which replaces the list with that group's view and shows the back control.
                if (current_practice_data.isIs_roleplay()) {
                    groupPos = -1;

                    ViewType cvt;
                    if (groupQtype.equals("board_game")) {
                        cvt = getView("checking", 0, current_practice_data, current_practise_raw_data, current_task_data, depView, dependentFlag, dependent_practice_data, groupQtype, (pos, grptype, mForms) -> {

                            loadGroupItemView(pos, grptype, answersLin, answersTxt);
                        }, "practise");

                    } else {
                        cvt = getGroupView(current_practice_data.getGroupArray(), current_practice_data.getPractice_raw_dataList(), "checking", depView, (pos, groupType, mForms) -> {
                            loadGroupItemView(pos, groupQtype, answersLin, answersTxt);
                        });
                    }


                    practise_container.addView(cvt.getView());
                    practise_container.setLayoutParams(tableLayparams);
                    practise_container.requestLayout();


                } else {
                    // A practice that is not role-play always uses group item 0.
                    groupPos = 0;
                    backToGroup.setVisibility(View.GONE);
                    current_practise_raw_data = current_practice_data.getPractice_raw_dataList().get(groupPos);


                    // The view is built again for "speaking_multiple_up", for clock types, when
                    // nothing is cached, and for a dependent practice whose flag is -1 or 2 and
                    // whose type contains "withdep" or lacks "parentextra". Otherwise the cached
                    // view is reused.
                    if (groupQtype.equals("speaking_multiple_up") || groupQtype.contains("clock") ||
                            (curRawViewList.get(groupPos) == null || (current_practice_data.isIs_dependent() && (dependentFlag == -1 || dependentFlag == 2) && (current_practice_data.getDependency_type().contains("withdep") || !current_practice_data.getDependency_type().contains("parentextra"))))) {
                        curRawViewList.remove(groupPos);
                        cur_practise_raw_all_view.remove(groupPos);
                        curRawViewList.add(groupPos, getView("checking", 0, current_practice_data, current_practise_raw_data, current_task_data, depView, dependentFlag, dependent_practice_data, groupQtype, (pos, grptype, mForms) -> {
                        }, "practise"));
                        // The practice_all_view current after getView is stored beside the new
                        // view, at the same group position.
                        cur_practise_raw_all_view.add(groupPos, practice_all_view);


                        practise_container.addView(curRawViewList.get(groupPos).getView());
                        practise_container.setLayoutParams(tableLayparams);
                        practise_container.requestLayout();
                    } else {
                        practise_container.addView(curRawViewList.get(groupPos).getView());
                        practise_container.setLayoutParams(tableLayparams);
                        practise_container.requestLayout();
                        // A reused view keeps its Practice_All_View, which is given the current
                        // practice, raw item and task data so it matches this render.
                        practice_all_view = cur_practise_raw_all_view.get(groupPos);

                        practice_all_view.setCureentPracticeData(current_practice_data);
                        practice_all_view.setCureentPracticeRawData(current_practise_raw_data);
                        practice_all_view.setCureentTaskData(current_task_data);
                    }


                    // The answer box is shown only when the item has a correct answer, as text or
                    // as a non-empty array. Otherwise it keeps its layout default.
                    if (!current_practise_raw_data.getCorrect_answer().trim().isEmpty() || (current_practise_raw_data.getCorrectAanswerArray() != null && current_practise_raw_data.getCorrectAanswerArray().length() != 0)) {
                        answersLin.setVisibility(View.VISIBLE);
                        setAnswers(answersTxt, current_practice_data);
                    }

                }
            });
        }
    }

    // Set Dependency view
    private void setDepView(LinearLayout answersLin, TextView answersTxt, int targetTaskPos, int targetPracePos, Practice_Data dpPracticeData, int groupPos) {
        // Table and option types of the depended-on practice take the full width in the dependency
        // container.
        deptableLayparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (dpPracticeData.getQuestiontype().contains("table") || dpPracticeData.getQuestiontype().contains("option")) {
            deptableLayparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!dpPracticeData.isIs_roleplay()) {
            // A cached view at the target task, practice and group is taken out and put back at
            // the same index after its sub-views are hidden. Without a cache, getOView builds one
            // and then calls this method again.
            ViewType cv = viewList.get(targetTaskPos).get(targetPracePos).get(groupPos);

            if (cv != null) {
                dependentFlag = 1;
                viewList.get(targetTaskPos).get(targetPracePos).remove(groupPos);
                cv.setSubViewVisibleGone(0);

                if (current_practice_data.getDependency_type().contains("set_full_view_remove_zero")) {
                    // "set_full_view_remove_zero" types also pass the view through
                    // disableEnableSubmit before it is shown.
                    cv.setView(disableEnableSubmit(1, cv, View.GONE));
                }

                viewList.get(targetTaskPos).get(targetPracePos).add(groupPos, cv);

                manageDependencyLay(1, groupPos, praticeAllviewList, targetTaskPos, targetPracePos, dpPracticeData);
                depView = new RelativeLayout(this);
                depView.addView(cv.getView(), vsdparams);

                if (!(dpPracticeData.getQuestiontype().toLowerCase().trim().contains("draw"))) {

                    // Non-draw views are added again after 100 ms with a clickable overlay on top,
                    // which takes the touches so the dependency view cannot be edited. The delay
                    // lets the view be measured, since the overlay uses its measured size.
                    RelativeLayout shownDepView = depView;
                    new Handler().postDelayed(() -> {
                        // If a newer render has replaced or cleared depView in the meantime, this
                        // delayed step does nothing.
                        if (depView != shownDepView) {
                            return;
                        }
                        depView.removeAllViews();
                        View view = viewList.get(targetTaskPos).get(targetPracePos).get(groupPos).getView();


                        // When a recorded video is shown beside a five-blank table, the last
                        // TextView of the first nested row is hidden, but only if the view tree
                        // has that shape.
                        if (dpPracticeData.getQuestiontype().toLowerCase().equalsIgnoreCase("record_video") && current_practice_data.getQuestiontype().toLowerCase().equalsIgnoreCase("five_blank_table")) {
                            // Hide the last text view of the recorded video row
                            ViewGroup view21 = (ViewGroup) view;
                            if (view21.getChildAt(0) instanceof LinearLayout) {
                                LinearLayout view22 = (LinearLayout) view21.getChildAt(0);
                                if (view22.getChildAt(0) instanceof LinearLayout) {
                                    LinearLayout view23 = (LinearLayout) view22.getChildAt(0);
                                    if (view23.getChildAt(view23.getChildCount() - 1) instanceof TextView) {
                                        TextView view24 = (TextView) view23.getChildAt(view23.getChildCount() - 1);
                                        view24.setVisibility(View.GONE);
                                    }
                                }

                            }
                        }

                        depView.addView(view, vsdparams);

                        // Clickable overlay blocks touches on the dependency view
                        RelativeLayout v = new RelativeLayout(this);
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight());
                        v.setClickable(true);
                        v.setLayoutParams(param);
                        depView.addView(v);
                    }, 100);


                }


                // For these three dependency types the flag goes back to -1 after the view is
                // shown. checkGroupOrSingle reads that value when it decides whether to build the
                // practice view again.
                if (current_practice_data.getDependency_type().equals("set_full_view_get_ans") || current_practice_data.getDependency_type().equals("set_full_view_remove_zero_get_single_audio") || current_practice_data.getDependency_type().equals("set_full_view_gen_que_double")) {
                    dependentFlag = -1;
                }
            } else {
                getOView(dependent_task_data, dpPracticeData, targetTaskPos, targetPracePos, answersLin, answersTxt, groupPos);
            }
        } else {
            // A role-play dependency only sets the flag here. Each group's dependency view is
            // built in loadGroupItemView.
            dependentFlag = 1;
        }

    }

    /**
     * Builds the view of a depended-on practice that has nothing cached, stores it and its
     * Practice_All_View at the target positions, then calls setDepView again, which finds the
     * cached view. If the practice itself depends on another, that practice's cached data is used
     * as the source.
     */
    private void getOView(
            Task_Data dpTaskdata,
            Practice_Data dpPracticeData,
            int targetTaskPos,
            int targetPracticePos,
            LinearLayout answersLin,
            TextView answersTxt,
            int groupPos) {

        runOnUiThread(() -> {
            dependentFlag = -1;
            int previewTaskPos = 0, previewPracPos = 0;
            Practice_Data pd;
            // A non-dependent practice keeps preview positions 0 and 0. Its own data is used then,
            // unless that slot of the task cache holds data.
            if (dpPracticeData.isIs_dependent()) {


                String dependent_practise_id = dpPracticeData.getDependent_practise_id().trim();
                String[] VideoDependentPracticeID = dependent_practise_id.split("_");
                previewTaskPos = Integer.valueOf(VideoDependentPracticeID[2]) - 1;
                previewPracPos = Integer.valueOf(VideoDependentPracticeID[3]) - 1;

                if (checkDependency(dpPracticeData.getDependency_type())) {
                    dependentFlag = 1;

                    // The flag falls back to -1 only when the practice further back already has a
                    // cached view and the type is one of these three.
                    if (viewList.get(previewTaskPos) != null && viewList.get(previewTaskPos).get(previewPracPos).get(groupPos) != null) {
                        if (dpPracticeData.getDependency_type().equals("set_full_view_get_ans") || dpPracticeData.getDependency_type().equals("set_full_view_remove_zero_get_single_audio") || dpPracticeData.getDependency_type().equals("set_full_view_gen_que_double")) {
                            dependentFlag = -1;
                        }
                    }
                }
            }

            // Add data
            if (task_dataArrayList.get(previewTaskPos) == null || task_dataArrayList.get(previewTaskPos).getPractice_dataArrayList().size() == 0 || task_dataArrayList.get(previewTaskPos).getPractice_dataArrayList().get(previewPracPos) == null) {
                pd = dpPracticeData;
            } else {
                pd = task_dataArrayList.get(previewTaskPos).getPractice_dataArrayList().get(previewPracPos);

            }


            if (dpPracticeData.isIs_roleplay()) {

                viewList.get(targetTaskPos).get(targetPracticePos).set(groupPos, getView("checking", groupPos, dpPracticeData, dpPracticeData.getPractice_raw_dataList().get(groupPos), dpTaskdata, null, dependentFlag, pd, dpPracticeData.getQuestiontype().toLowerCase(), (pos, grptype, mForms) -> {

                }, "practise"));
                praticeAllviewList.get(targetTaskPos).get(targetPracticePos).set(groupPos, practice_all_view);
            } else {

                if (dpPracticeData.getQuestiontype().equals("speaking_multiple_up") ||
                        dpPracticeData.getQuestiontype().contains("clock") ||
                        viewList.get(targetTaskPos).get(targetPracticePos).get(groupPos) == null ||
                        (dpPracticeData.isIs_dependent() && (dependentFlag == -1 || dependentFlag == 2))) {

                    // A dependent practice with no source data gets no view. The early return also
                    // skips the call to setDepView below.
                    if (dpPracticeData.isIs_dependent() && pd == null) {
                        return;
                    }

                    viewList.get(targetTaskPos).get(targetPracticePos).set(groupPos, getView("checking", 0, dpPracticeData, dpPracticeData.getPractice_raw_dataList().get(0), dpTaskdata, null, dependentFlag, pd, dpPracticeData.getQuestiontype().toLowerCase(), (position, vt, mForms) -> {

                    }, "practise"));
                    praticeAllviewList.get(targetTaskPos).get(targetPracticePos).set(groupPos, practice_all_view);
                }

            }

            setDepView(answersLin, answersTxt, targetTaskPos, targetPracticePos, dpPracticeData, groupPos);

        });
    }


    /**
     * Shows one role-play group item after a tap in the group list. When the dependency is
     * role-play too, that group's dependency view is drawn first. Then the practice view for the
     * group is rebuilt and its answers shown.
     */
    private void loadGroupItemView(int pos, String groupType, LinearLayout answersLin, TextView corransTxt) {
        backToGroup.setVisibility(View.VISIBLE);


        if (dependentFlag == 1 && dependent_practice_data.isIs_roleplay()) {
            dependent_practise_container.removeAllViewsInLayout();
            dependent_practise_container.requestLayout();

            groupdpvtype = viewList.get(dependent_task_pos).get(dependent_practise_pos).get(pos);

            // A missing cached dependency view, or one with no children, is built again and its
            // Practice_All_View stored at the same position.
            if (groupdpvtype == null || ((ViewGroup) groupdpvtype.getView()).getChildCount() == 0) {
                groupdpvtype = getView("checking", pos, dependent_practice_data, dependent_practice_data.getPractice_raw_dataList().get(pos), dependent_task_data, depView, dependentFlag, dependent_practice_data, dependent_practice_data.getQuestiontype().toLowerCase(), (position, prctype, forms) -> {

                }, "practise");
                praticeAllviewList.get(dependent_task_pos).get(dependent_practise_pos).set(pos, practice_all_view);
            }

            groupdpvtype.setSubViewVisibleGone(0);

            if (current_practice_data.getDependency_type().contains("set_full_view_remove_zero")) {
                groupdpvtype.setView(disableEnableSubmit(1, groupdpvtype, View.GONE));
            }

            groupDepview = new RelativeLayout(this);
            groupDepview.addView(groupdpvtype.getView(), vsdparams);


            manageDependencyLay(1, pos, praticeAllviewList, dependent_task_pos, dependent_practise_pos, dependent_practice_data);

            if (!(dependent_practice_data.getQuestiontype().toLowerCase().trim().contains("draw"))) {

                // Re-add the view after a short delay with a clickable overlay on top
                RelativeLayout shownGroupDepview = groupDepview;
                // The same delayed overlay as in setDepView, guarded so that a render made in the
                // meantime skips it.
                new Handler().postDelayed(() -> {
                    if (groupDepview != shownGroupDepview) {
                        return;
                    }
                    groupDepview.removeAllViews();
                    View view = groupdpvtype.getView();
                    groupDepview.addView(view, vsdparams);

                    RelativeLayout v = new RelativeLayout(this);
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight());
                    v.setClickable(true);
                    v.setLayoutParams(param);

                    groupDepview.addView(v);
                }, 100);
            }

            if (groupDepview != null) {
                dependent_practise_container.addView(groupDepview);
                dependent_practise_container.setLayoutParams(deptableLayparams);
                dependent_practise_container.requestLayout();

                if (current_practice_data.getDependency_type().equals("set_full_view_hide_show")) {
                    // ---------------------------------------Add Hide Show view----------------------
                    hideShowDependency(1);
                    hideshowDependency.setVisibility(View.VISIBLE);
                }
            }

            // This list adds the "parentextra" questions-and-answers type to the three types
            // handled in setDepView, so after this dependency view the flag is reset to -1 for it
            // as well.
            if (current_practice_data.getDependency_type().equals("set_full_view_get_ans") || current_practice_data.getDependency_type().equals("set_full_view_remove_zero_get_single_audio") || current_practice_data.getDependency_type().equals("set_full_view_gen_que_double") || current_practice_data.getDependency_type().equals("set_full_view_remove_zero_parentextra_get_questions_and_answers")) {
                dependentFlag = -1;

            }
        }

        // Replace the practice view with the selected group item

        practise_container.removeAllViews();


        String currName = current_practice_data.getGroupArray().get(pos);
        // Quotes left from the JSON text are removed for the label, so "\"Group A\"" shows as
        // Group A.
        if (currName.contains("\"")) {
            currName = currName.replaceAll("\"", "");
        }
        groupSelTxt.setText(currName);
        groupPos = pos;
        current_practise_raw_data = current_practice_data.getPractice_raw_dataList().get(groupPos);
        practise_container.removeAllViews();
        // The group's view is always rebuilt here and put in place of the old one, keeping the
        // list size and the positions of the other groups.
        curRawViewList.remove(groupPos);
        cur_practise_raw_all_view.remove(groupPos);
        curRawViewList.add(groupPos, getView("checking", pos, current_practice_data, current_practise_raw_data, current_task_data, depView, dependentFlag, dependent_practice_data, groupType.toLowerCase(), (position, vt, mForms) -> {

        }, "practise"));

        cur_practise_raw_all_view.add(groupPos, practice_all_view);
        cur_practise_all_view.set(pracice_pos, cur_practise_raw_all_view);

        practise_container.addView(curRawViewList.get(groupPos).getView());

        practise_container.setLayoutParams(tableLayparams);
        practise_container.requestLayout();

        if (!current_practise_raw_data.getCorrect_answer().trim().isEmpty() || (current_practise_raw_data.getCorrectAanswerArray() != null && current_practise_raw_data.getCorrectAanswerArray().length() != 0)) {
            answersLin.setVisibility(View.VISIBLE);
            setAnswers(corransTxt, current_practice_data);
        }
    }


    //Set Answer text for all Questions
    private void setAnswers(TextView answersTxt, Practice_Data current_practice_data) {

        // Match, true/false, vertical ordering and single tick types show the field corrAns as it
        // stands. All other types build the text from the current group item's correct answer.
        String corrAns = "";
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
                corrAns = this.corrAns;
                break;

            default:
                Practice_Raw_Data practice_raw_data = current_practice_data.getPractice_raw_dataList().get(groupPos);
                if (!practice_raw_data.getCorrect_answer().trim().isEmpty()) {
                    String correctAnswerArray = practice_raw_data.getCorrect_answer();
                    // For table types with automated marking, every "/" is removed first.
                    if (groupQtype.contains("table") && current_practice_data.getMarkingmethod().equals("automated")) {
                        if (correctAnswerArray.contains("/")) {
                            correctAnswerArray = correctAnswerArray.replaceAll("/", "");
                        }
                    }


                    corrAns = "";
                    // Parts separated by ";" are joined with a spaced comma, so "a;b;c" shows as
                    // "a   ,   b   ,   c". A blank answer leaves the text empty.
                    String[] dsp_corr_answerText = correctAnswerArray.split(";");

                    for (int z = 0; z < dsp_corr_answerText.length; z++) {
                        corrAns = corrAns + dsp_corr_answerText[z] + (z == dsp_corr_answerText.length - 1 ? "" : "   ,   ");
                    }

                }
        }


        // Line breaks become <br> because the text is shown as HTML, which would otherwise fold
        // them into spaces.
        corrAns = corrAns.replace("\n", "<br>");
        answersTxt.setText(Html.fromHtml(corrAns));
    }



    /**
     * One filter step. Each step either keeps the matching entries in a new map with their keys in
     * tempTaskids, or passes the same map and key list through when its filter is unset. The keys
     * in filterTasks must match the map's entries by index.
     */
    private HashMap<String, Feedback> getFilteredWorkRecordList(String filterStep, HashMap<String, Feedback> taskMap, ArrayList<String> filterTasks) {
        HashMap<String, Feedback> temp = new HashMap<>();
        tempTaskids = new ArrayList<>();

        switch (filterStep) {
            case "topic": // step-1

                if (taskMap == null || taskMap.size() == 0) {
                    return temp;
                }

                if (!current_topic_id.equals("")) {
                    for (int i = 0; i < taskMap.size(); i++) {
                        // Topic step: keeps records whose topic id equals the chosen topic id.
                        if (taskMap.get(filterTasks.get(i)).getTopicid().equals(current_topic_id)) {
                            temp.put(filterTasks.get(i), taskMap.get(filterTasks.get(i)));
                            tempTaskids.add(filterTasks.get(i));
                        }
                    }
                } else {
                    tempTaskids = filterTasks;
                    temp = taskMap;
                }

                break;
            case "task":// step-2

                if (taskMap == null || taskMap.size() == 0) {
                    return temp;
                }

                if (!current_task_id.equals("")) {
                    for (int i = 0; i < taskMap.size(); i++) {
                        if (taskMap.get(filterTasks.get(i)).getTaskid().equals(current_task_id)) {
                            temp.put(filterTasks.get(i), taskMap.get(filterTasks.get(i)));
                            tempTaskids.add(filterTasks.get(i));
                        }
                    }
                } else {
                    tempTaskids = filterTasks;
                    temp = taskMap;
                }

                break;
            case "skill":
                if (taskMap == null || taskMap.size() == 0) {
                    return temp;
                }

                if (!current_skill_id.equals("")) {
                    for (int i = 0; i < taskMap.size(); i++) {
                        // The skill value is a skill title, not an id. It is matched
                        // case-insensitively as a substring of the task's title (the task name
                        // shown is its number, "Task 1").
                        if (get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "id", taskMap.get(filterTasks.get(i)).getTaskid()).get(0).getTitle().toLowerCase().contains(current_skill_id.toLowerCase())) {
                            temp.put(filterTasks.get(i), taskMap.get(filterTasks.get(i)));
                            tempTaskids.add(filterTasks.get(i));
                        }
                    }
                } else {
                    tempTaskids = filterTasks;
                    temp = taskMap;
                }
                break;

            case "teacher":
                if (taskMap == null || taskMap.size() == 0) {
                    return temp;
                }

                if (!cur_teacher_emoji.equals("")) {
                    for (int i = 0; i < taskMap.size(); i++) {
                        // Teacher step: keeps records whose teacher emoji equals the chosen code.
                        // Records with no emoji never match a set filter.
                        if (taskMap.get(filterTasks.get(i)).getFeedbackObj().getFteacher_emoji() != null && !taskMap.get(filterTasks.get(i)).getFeedbackObj().getFteacher_emoji().isEmpty() && taskMap.get(filterTasks.get(i)).getFeedbackObj().getFteacher_emoji().equals(cur_teacher_emoji)) {
                            temp.put(filterTasks.get(i), taskMap.get(filterTasks.get(i)));
                            tempTaskids.add(filterTasks.get(i));
                        }
                    }
                } else {
                    tempTaskids = filterTasks;
                    temp = taskMap;
                }

                break;
            case "my":
                if (taskMap == null || taskMap.size() == 0) {
                    return temp;
                }

                if (!cur_my_emoji.equals("")) {
                    for (int i = 0; i < taskMap.size(); i++) {
                        if (taskMap.get(filterTasks.get(i)).getFeedbackObj().getFtask_emoji() != null && !taskMap.get(filterTasks.get(i)).getFeedbackObj().getFtask_emoji().isEmpty() && taskMap.get(filterTasks.get(i)).getFeedbackObj().getFtask_emoji().equals(cur_my_emoji)) {
                            temp.put(filterTasks.get(i), taskMap.get(filterTasks.get(i)));
                            tempTaskids.add(filterTasks.get(i));
                        }
                    }
                } else {
                    tempTaskids = filterTasks;
                    temp = taskMap;
                }

                break;
            case "pending":
                if (taskMap == null || taskMap.size() == 0) {
                    return temp;
                }

                // Pending keeps unmarked records, and only on tab 2. The completed step keeps
                // marked records only on tab 3.
                if (curTab == 2) {
                    for (int i = 0; i < taskMap.size(); i++) {
                        if (!taskMap.get(filterTasks.get(i)).isFisMarked()) {
                            temp.put(filterTasks.get(i), taskMap.get(filterTasks.get(i)));
                            tempTaskids.add(filterTasks.get(i));
                        }
                    }
                } else {
                    tempTaskids = filterTasks;
                    temp = taskMap;
                }

                break;

            case "completed":
                if (taskMap == null || taskMap.size() == 0) {
                    return temp;
                }

                if (curTab == 3) {
                    for (int i = 0; i < taskMap.size(); i++) {
                        if (taskMap.get(filterTasks.get(i)).isFisMarked()) {
                            temp.put(filterTasks.get(i), taskMap.get(filterTasks.get(i)));
                            tempTaskids.add(filterTasks.get(i));
                        }
                    }
                } else {
                    tempTaskids = filterTasks;
                    temp = taskMap;
                }

                break;

        }
        return temp;
    }


    /**
     * Resets the four images, then highlights one. Code "1" selects the very good image and code
     * "4" the bad one, so code "3" highlights the average image. Empty, "null" or any other value
     * highlights none.
     */
    private void setDialogEmojies(String emoji_str, ImageView vgd, ImageView gd, ImageView avg, ImageView bad) {

        vgd.setImageResource(R.drawable.emoji_vgd_four);
        gd.setImageResource(R.drawable.emoji_gd_three);
        avg.setImageResource(R.drawable.emoji_av_two);
        bad.setImageResource(R.drawable.emoji_bad_one);

        int emoji = -1;

        if (!emoji_str.equals("") && !emoji_str.equals("null")) {
            switch (emoji_str) {
                case "1":
                    emoji = 0;
                    break;
                case "2":
                    emoji = 1;
                    break;
                case "3":
                    emoji = 2;
                    break;
                case "4":
                    emoji = 3;
                    break;
            }
            switch (emoji) {
                case 0:
                    vgd.setImageResource(R.drawable.emoji_sel_vgd_four);
                    break;
                case 1:
                    gd.setImageResource(R.drawable.emoji_sel_gd_three);
                    break;
                case 2:
                    avg.setImageResource(R.drawable.emoji_sel_av_two);
                    break;
                case 3:
                    bad.setImageResource(R.drawable.emoji_sel_bad_one);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Reads the task's name from topicWiseTasks through its topic id and then its task id. An
     * unknown topic throws here, which Set_Task catches to use its fallback label.
     */
    private String getTaskname(r_tasks rtask) {
        HashMap<String, String> sh = topicWiseTasks.get(rtask.getTopic_id());

        return sh.get(rtask.getId());
    }

}
