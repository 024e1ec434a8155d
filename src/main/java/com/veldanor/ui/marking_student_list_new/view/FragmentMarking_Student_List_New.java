/*
 * Shows a teacher's student practice records for marking, filtered by class, student, course,
 * level, topic and task, and paged twenty records at a time. On creation it loads courses from the
 * local Realm store and requests the teacher's classes from the server. When the classes arrive it
 * opens the class picker, and picking a class loads that class's students and the first page of
 * records. The course, level, topic and task pickers cascade: each choice clears the choices below
 * it and rebuilds the next picker's list from the local store. Every record fetch goes through
 * getStudentPracticeList, which reads the shared filter fields, pageno and type, swaps in a new
 * adapter and redraws the five page buttons. Ticking records shows a bulk-marking button whose
 * dialog posts one comment for all selected ids and then reloads the list.
 */
package com.veldanor.ui.marking_student_list_new.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.veldanor.R;
import com.veldanor.Activity.Marking_Practice_Detail;
import com.veldanor.Interface_list.Click_listener;
import com.veldanor.adapter.Marking_AdapterNew;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.profile_section.ClassListModel;
import com.veldanor.realm_db.r_course;
import com.veldanor.realm_db.r_levels;
import com.veldanor.realm_db.r_tasks;
import com.veldanor.realm_db.r_topics;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.ui.marking_student_list_new.data.Record;
import com.veldanor.ui.marking_student_list_new.data.Student;
import com.veldanor.ui.marking_student_list_new.data.StudentListResponse;
import com.veldanor.ui.marking_student_list_new.data.StudentPracticeListResponse;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import io.realm.RealmResults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Handles clicks for the page buttons, the paging arrows and the bulk-marking and search cards
 * registered in findViewBYID; the other views get their own lambdas there.
 */
public class FragmentMarking_Student_List_New extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated once and kept, so that onCreateView can hand back the same view tree with its
     * filters and loaded page intact.
     */
    View root;
    LinearLayout topic_pending, topic_marked, topic_exrta, noCommentsLay;
    TextView course_txt, tv_total_entries, txtpending, txtmarked, txtextra, skillsTxt, studentsTxt;
    LinearLayout topicFilter, taskFilter, levelFilter, CourseFilter, ClassFilter, studentsFilter;
    private RelativeLayout RelPagging;
    RecyclerView markrecycler;
    private CardView crdClearSearch, crdAddBulkMarking, crdSubmitSearch;
    TextView topicTxt, taskTxt, level_txt;
    ArrayList<ClassListModel> classlist = new ArrayList<>();
    /**
     * ClassId stays empty until a class is picked, and the class picker only fetches when it is
     * non-empty. StudentId is null until a student is picked and is set to empty by cleanFilter.
     */
    private String classStr = "All";
    private String ClassId = "", StudentId;
    private ArrayList<String> classes;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView txt_norecord;
    /**
     * Passed to startActivityForResult when a row opens the detail screen, and matched again in
     * onActivityResult.
     */
    static int ON_REQUEST_RESULT_MARKING = 146;
    Marking_AdapterNew adapterNew;
    private String SelectedClassCourseName = "";
    private boolean isRefreshAll = true;
    private List<Student> mStudentList;
    /**
     * Filled in the same order as mStudentList, so a position in the student picker also indexes
     * the matching Student.
     */
    private ArrayList<String> mStudentNamelist = new ArrayList<>();
    private Dialog dialogAdd;
    private CheckBox check_selectAll;
    // filter by course topic and task
    RealmResults<r_tasks> rTasks;
    RealmResults<r_topics> rTopics;
    RealmResults<r_levels> rLevels;
    private RealmResults<r_course> rCourse;
    /**
     * Each id is optional: a null or empty value makes getStudentPracticeList leave that key out
     * of the search, which is how "ALL" and cleanFilter remove a filter.
     */
    private String courseId, levelId, topicId, taskId;

    HashMap<String, String> studentsList;

    // Titles in the order of mCourseIDs, so a picker position indexes both.
    HashMap<String, String> mCourseList = new LinkedHashMap<>();
    /**
     * Maps a level title to its id, with "ALL" mapped to an empty id so that choosing ALL clears
     * the level filter.
     */
    HashMap<String, String> mLevelList;
    HashMap<String, String> mTopicList;
    private ArrayList<String> mCourseIDs = new ArrayList<>();
    private ArrayList<String> mLevelIDs = new ArrayList<>();
    /**
     * The cur* lists are the labels shown in each picker, with "ALL" at index 0. A non-empty list
     * is what unlocks the next picker down the chain.
     */
    private ArrayList<String> curLevels = new ArrayList<>();
    private ArrayList<String> curTopic = new ArrayList<>();
    private ArrayList<String> mTopicIds = new ArrayList<>();
    private ArrayList<String> curTasks = new ArrayList<>();
    private ArrayList<String> mTasksIds = new ArrayList<>();
    HashMap<String, String> mTaskList;
    /**
     * Sent as practise_opt_id. The pending, marked and extra tabs set it to is_marked_by,
     * work_record and is_extra.
     */
    private String type = "is_marked_by";
    ImageView img_first, img_next, img_last, img_previous;
    /**
     * Page numbers start at 1 and are sent as PageIndex.
     */
    int pageno = 1;
    /**
     * Page numbers as strings, split into groups of up to five, built in setuppager. currentBunch
     * picks the group whose numbers are on the five buttons.
     */
    List<List<String>> list_totalBunch;
    /**
     * Set from the record count as ceil(count / 20). With 45 records, 45 / 20f = 2.25 gives 3
     * pages.
     */
    int total_pages;
    private ImageView imgTeacheInfo;
    private TextView tv_five, tv_four, tv_three, tv_two, tv_one;
    private TextView tv_Back;
    int currentBunch = 0;
    /**
     * Read from the hosting activity's intent and forwarded to the detail screen with every row
     * click.
     */
    boolean verification = false;
    /**
     * Kept so that the row click listener can pass the whole page of records to the detail screen.
     */
    StudentPracticeListResponse mStudentPracticeListResponse;

    /**
     * A second call returns the cached root without redoing the Realm query or the class request;
     * onDestroyView detaches it from its old parent so that it can be added again.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (root != null)
            return root;

        root = inflater.inflate(R.layout.activity_marking_student_list_new, container, false);

        // Courses come from the local Realm store, not the server. If there are none, mCourseList
        // stays empty and the course picker does nothing.
        rCourse = get_cource_level_topic_task.getDatafromDb(r_course.class);

        if (rCourse.size() != 0) {

            mCourseList = new LinkedHashMap<>();
            mCourseIDs = new ArrayList<>();
            for (int j = 0; j < rCourse.size(); j++) {
                mCourseList.put(rCourse.get(j).getId(), rCourse.get(j).getTitle());
                mCourseIDs.add(rCourse.get(j).getId());

            }
        }
        // Views and listeners must be wired before init, because a successful class response calls
        // ClassFilter.performClick.
        findViewBYID(root);
        init();

        return root;

    }

    private void init() {

        // Without the extra, verification keeps its default of false.
        if (getActivity().getIntent().hasExtra("verification")) {

            verification = getActivity().getIntent().getBooleanExtra("verification", false);

        }

        // Offline, the class list is never requested, so the class picker does not open on its own
        // and no records are loaded.
        if (connectionDetector.isNetworkAvailable()) {
            getClassList();

        } else {
            connectionDetector.error_Dialog();
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyContextWrapper.wrap(context);
    }

    private void findViewBYID(View v) {
        swipeRefreshLayout = v.findViewById(R.id.swipeToRefresh);
        // The pull must travel 400 pixels before a refresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(400);

        topic_pending = v.findViewById(R.id.topic_pending);
        topic_marked = v.findViewById(R.id.topic_marked);
        topic_exrta = v.findViewById(R.id.topic_exrta);
        txtpending = v.findViewById(R.id.txtpending);
        txtmarked = v.findViewById(R.id.txtmarked);
        txtextra = v.findViewById(R.id.txtextra);
        course_txt = v.findViewById(R.id.course_txt);
        crdClearSearch = v.findViewById(R.id.crdClearSearch);
        tv_total_entries = v.findViewById(R.id.tv_total_entries);

        topicFilter = v.findViewById(R.id.topicFilter);
        taskFilter = v.findViewById(R.id.taskFilter);
        ClassFilter = v.findViewById(R.id.ClassFilter);
        studentsFilter = v.findViewById(R.id.studentsFilter);
        levelFilter = v.findViewById(R.id.levelFilter);
        CourseFilter = v.findViewById(R.id.CourseFilter);
        check_selectAll = v.findViewById(R.id.check_selectAll);
        RelPagging = v.findViewById(R.id.RelPagging);

        topicTxt = v.findViewById(R.id.topic_txt);
        taskTxt = v.findViewById(R.id.task_txt);
        skillsTxt = v.findViewById(R.id.subject_txt);
        studentsTxt = v.findViewById(R.id.students_txt);
        level_txt = v.findViewById(R.id.level_txt);
        txt_norecord = v.findViewById(R.id.txt_norecord);
        markrecycler = v.findViewById(R.id.markrecycler);
        noCommentsLay = v.findViewById(R.id.noCommentsLay);
        crdAddBulkMarking = v.findViewById(R.id.crdAddBulkMarking);
        crdSubmitSearch = v.findViewById(R.id.crdSubmitSearch);
        markrecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        tv_one = v.findViewById(R.id.tv_one);
        tv_two = v.findViewById(R.id.tv_two);
        tv_three = v.findViewById(R.id.tv_three);
        tv_four = v.findViewById(R.id.tv_four);
        tv_five = v.findViewById(R.id.tv_five);
        img_last = v.findViewById(R.id.img_last);
        img_next = v.findViewById(R.id.img_next);
        img_previous = v.findViewById(R.id.img_previous);
        img_first = v.findViewById(R.id.img_first);

        tv_Back = v.findViewById(R.id.tv_Back);
        imgTeacheInfo = v.findViewById(R.id.imgteacherInfo);
        // The info icon gets a lambda here, so its clicks open a dialog built from the marking_pdf
        // string rather than going to onClick.
        imgTeacheInfo.setOnClickListener(v1 -> customDialog.openWebViewDialog(getString(R.string.marking_pdf)));

        // These labels are selected so that they can scroll as a marquee when their layout asks
        // for marquee ellipsizing.
        level_txt.setSelected(true);
        topicTxt.setSelected(true);
        taskTxt.setSelected(true);
        skillsTxt.setSelected(true);
        studentsTxt.setSelected(true);

        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        tv_four.setOnClickListener(this);
        tv_five.setOnClickListener(this);
        img_last.setOnClickListener(this);
        img_next.setOnClickListener(this);
        img_previous.setOnClickListener(this);
        img_first.setOnClickListener(this);
        crdAddBulkMarking.setOnClickListener(this);
        crdSubmitSearch.setOnClickListener(this);


        swipeRefreshLayout.setColorSchemeResources(R.color.task_marking_color);
        // Pulling to refresh only reports a missing network and stops the spinner. It does not
        // reload the records.
        swipeRefreshLayout.setOnRefreshListener(() -> {

            if (!connectionDetector.isNetworkAvailable()) {
                connectionDetector.error_Dialog();
            }

            swipeRefreshLayout.setRefreshing(false);
        });

        ClassFilter.setOnClickListener(v012 -> {

            // classes stays null until getClassList gets a success response with at least one
            // class.
            if (classes == null || classes.size() == 0) {
                Toast.makeText(getActivity(), "No any class found...", Toast.LENGTH_SHORT).show();

            } else {
                // classes and classlist are appended together in getClassList, so the picked
                // position indexes both.
                customDialog.openListDialog("SELECT CLASS", classes, skillsTxt, R.color.work_record_green, position -> {
                    classStr = classes.get(position);
                    ClassId = classlist.get(position).getId();
                    SelectedClassCourseName = classlist.get(position).getCourse_name();

                    // Filters are cleared before fetching, so a new class starts at page 1 with no
                    // student or course filter. The student list and the records are requested at
                    // the same time and arrive independently.
                    if (!ClassId.equalsIgnoreCase("")) {
                        cleanFilter();
                        getStudentList();
                        getStudentPracticeList();
                    }
                });
            }
        });

        studentsFilter.setOnClickListener(v13 -> {
            if (mStudentNamelist != null && mStudentNamelist.size() != 0) {
                // The picked position indexes mStudentList because mStudentNamelist was built from
                // it in the same order.
                customDialog.openListDialog("SELECT STUDENT", mStudentNamelist, studentsTxt, R.color.blue, position -> StudentId = mStudentList.get(position).getStudentid());
            }
        });

        CourseFilter.setOnClickListener(v16 -> {
            // The titles come out in LinkedHashMap insertion order, which is the order of
            // mCourseIDs, so the position picks the matching id.
            if (mCourseList.size() > 0)
                customDialog.openListDialog("SELECT COURSE", new ArrayList<String>(mCourseList.values()), course_txt, R.color.blue, position -> {

                    // A new course clears the level, topic and task choices and empties curTasks,
                    // so the task picker stays locked until a topic is picked again.
                    level_txt.setText("Level");
                    courseId = mCourseIDs.get(position);
                    levelId = "";
                    topicId = "";
                    topicTxt.setText("Topic");
                    taskId = "";
                    taskTxt.setText("Task");
                    curTasks.clear();

                    // Levels for the chosen course are read from the local store by course_id.
                    rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "course_id", mCourseIDs.get(position));

                    if (rLevels.size() > 0) {
                        mLevelList = new HashMap<>();
                        mLevelIDs = new ArrayList<>();

                        HashMap<String, String> data1 = new HashMap<>();
                        HashMap<String, String> currentLevels = new HashMap<>();

                        // The "ALL" entry maps to an empty id both in the title map and in the id
                        // list.
                        mLevelList.put("ALL", "");
                        mLevelIDs.add("");

                        for (int k = 0; k < rLevels.size(); k++) {
                            mLevelList.put(rLevels.get(k).getTitle(), rLevels.get(k).getId());
                            mLevelIDs.add(rLevels.get(k).getId());
                            // Keyed by level id, with current levels kept for ordering.
                            data1.put(rLevels.get(k).getId(), rLevels.get(k).getTitle());
                            currentLevels.put(rLevels.get(k).getId(), rLevels.get(k).getCurrent_level());
                        }

                        // Ids are ordered by current level, by its number when both have one
                        // ("Level 2" before "Level 10"), and by id when current levels are equal,
                        // so no level is dropped.
                        SortedSet<String> keys = new TreeSet<>(CustomDialog.byCurrentLevel(currentLevels));
                        // Adding the ids after building the comparator sorts them by current
                        // level. The loop below then turns each sorted id back into its title.
                        keys.addAll(data1.keySet());
                        curLevels.clear();
                        for (String key : keys) {
                            curLevels.add(data1.get(key));
                        }
                        // "ALL" is inserted at the front after sorting, so it always stays the
                        // first choice.
                        curLevels.add(0, "ALL");
                    }
                });
        });
        levelFilter.setOnClickListener(v1 -> {
            if (curLevels.size() > 0) {

                // curLevels is only filled once a course with levels has been picked; until then
                // the else branch asks for a course.
                customDialog.openListDialog("SELECT LEVEL", curLevels, level_txt, R.color.blue, position -> {
                    topicId = "";
                    topicTxt.setText("Topic");
                    taskId = "";
                    taskTxt.setText("Task");
                    curTasks.clear();

                    // The level id is found by looking up the picked title in mLevelList, so
                    // picking "ALL" yields an empty id.
                    levelId = mLevelList.get(curLevels.get(position));
                    // Topics for the chosen level are read from the local store. curTopic is
                    // cleared first, so a level with no topics leaves the topic picker locked.
                    rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "level_id", levelId);
                    curTopic.clear();
                    if (rTopics.size() > 0) {
                        mTopicList = new HashMap<>();
                        mTopicIds = new ArrayList<>();

                        HashMap<Integer, String> data1 = new HashMap<>();

                        mTopicList.put("ALL", "");
                        mTopicIds.add("");

                        for (int k = 0; k < rTopics.size(); k++) {
                            // Each label is the topic's sort number followed by its title, and
                            // mTopicList maps that label back to the topic id when the topic is
                            // picked.
                            mTopicList.put(rTopics.get(k).getSorting() + " " + rTopics.get(k).getTitle(), rTopics.get(k).getId());
                            mTopicIds.add(rTopics.get(k).getId());
                            // The key is the sort number parsed as an integer, so the TreeSet
                            // below orders topics numerically: 2 before 10, not after "10" as
                            // strings would sort. A non-numeric sort value throws
                            // NumberFormatException.
                            data1.put(Integer.parseInt(rTopics.get(k).getSorting()), Integer.parseInt(rTopics.get(k).getSorting()) + " " + rTopics.get(k).getTitle());
                        }

                        SortedSet<Integer> keys = new TreeSet<>(data1.keySet());
                        curTopic.clear();
                        for (Integer key : keys) {
                            curTopic.add(data1.get(key));
                        }
                        // "ALL" goes first, and mTopicList maps it to an empty id.
                        curTopic.add(0, "ALL");
                    }
                });
            } else {
                // curTopic is empty until a level is picked, and it is cleared whenever a level's
                // topics are reloaded.
                Toast.makeText(getActivity(), "Please select the course first", Toast.LENGTH_SHORT).show();
            }
        });

        topicFilter.setOnClickListener(v14 -> {
            if (curTopic.size() > 0) {
                customDialog.openListDialog("SELECT TOPIC", curTopic, topicTxt, R.color.blue, position -> {
                    // The picked label is looked up in mTopicList to get the topic id; "ALL" gives
                    // an empty id.
                    topicId = mTopicList.get(curTopic.get(position));
                    taskTxt.setText("Task");
                    taskId = "";
                    curTasks.clear();

                    // Tasks for the chosen topic are read from the local store by topic_id.
                    rTasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "topic_id", topicId);

                    if (rTasks.size() > 0) {
                        mTaskList = new HashMap<>();
                        mTasksIds = new ArrayList<>();

                        HashMap<Integer, String> data1 = new HashMap<>();

                        mTaskList.put("ALL", "");
                        mTasksIds.add("");

                        for (int k = 0; k < rTasks.size(); k++) {
                            mTaskList.put(rTasks.get(k).getSorting() + " " + rTasks.get(k).getTitle(), rTasks.get(k).getId());
                            mTasksIds.add(rTasks.get(k).getId());
                            // Tasks are keyed by their parsed sort number, so they are listed in
                            // numeric order, the same way topics are.
                            data1.put(Integer.parseInt(rTasks.get(k).getSorting()), Integer.parseInt(rTasks.get(k).getSorting()) + " " + rTasks.get(k).getTitle());
                        }

                        SortedSet<Integer> keys = new TreeSet<>(data1.keySet());
                        curTasks.clear();
                        for (Integer key : keys) {
                            curTasks.add(data1.get(key));
                        }
                        curTasks.add(0, "ALL");
                    }
                });
            } else {
                Toast.makeText(getActivity(), "Please select the level first", Toast.LENGTH_SHORT).show();
            }
        });

        taskFilter.setOnClickListener(v15 -> {
            if (curTasks.size() > 0) {
                // The task id comes from the picked label; "ALL" maps to an empty id, so no
                // task_id is sent.
                customDialog.openListDialog("SELECT TASK", curTasks, taskTxt, R.color.blue, position -> taskId = mTaskList.get(curTasks.get(position)));
            } else {
                Toast.makeText(getActivity(), "please select topic first", Toast.LENGTH_SHORT).show();
            }
        });

        // Each tab greys all three tabs, highlights itself, sets type and fetches again from page
        // 1 and the first button group.
        topic_pending.setOnClickListener(v17 -> {
            resetAllLay();
            topic_pending.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            txtpending.setTextColor(getResources().getColor(R.color.white));

            type = "is_marked_by";
            pageno = 1;
            currentBunch = 0;

            getStudentPracticeList();

        });
        // The marked tab needs a student: it opens the student picker and fetches only after a
        // student is picked. If there are no students yet, nothing is fetched, but type is already
        // set to work_record for the next fetch.
        topic_marked.setOnClickListener(v18 -> {
            resetAllLay();
            topic_marked.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            txtmarked.setTextColor(getResources().getColor(R.color.white));
            type = "work_record";

            if (mStudentNamelist != null && mStudentNamelist.size() != 0) {
                customDialog.openListDialog("SELECT STUDENT", mStudentNamelist, studentsTxt, R.color.blue, position -> {
                    StudentId = mStudentList.get(position).getStudentid();
                    pageno = 1;
                    currentBunch = 0;

                    getStudentPracticeList();
                });
            }
        });
        // The extra tab behaves like the pending tab, with type is_extra.
        topic_exrta.setOnClickListener(v19 -> {
            resetAllLay();
            topic_exrta.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            txtextra.setTextColor(getResources().getColor(R.color.white));
            type = "is_extra";
            pageno = 1;
            currentBunch = 0;

            getStudentPracticeList();

        });

        check_selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all ticks or clears every row of the current adapter, then shows or hides
                // the bulk button to match.
                if (adapterNew != null && adapterNew.getItemCount() > 0) {
                    adapterNew.setAllChecked(isChecked);
                    checkAnySelected();
                }
            }
        });
        // After clearing the filters, clicking the pending tab also resets type to is_marked_by
        // and reloads page 1.
        crdClearSearch.setOnClickListener(v110 -> {
            cleanFilter();
            topic_pending.performClick();
        });
        tv_Back.setOnClickListener(v111 -> requireActivity().onBackPressed());

    }

    /**
     * ClassId is not touched here, so clearing filters keeps the current class. The list starts
     * again at page 1.
     */
    private void cleanFilter() {
        pageno = 1;
        currentBunch = 0;
        // An empty StudentId sends no student_id, so records for every student in the class are
        // returned.
        StudentId = "";
        courseId = "";
        levelId = "";
        topicId = "";
        taskId = "";

        // The labels go back to their placeholder texts to match the cleared ids.
        studentsTxt.setText("Student");
        course_txt.setText("Course");
        level_txt.setText("Level");
        topicTxt.setText("Topic");
        taskTxt.setText("Task");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Jumping to the first page also moves to the first button group and redraws it before
            // the fetch.
            case R.id.img_first:
                pageno = 1;
                currentBunch = 0;
                setupButton(currentBunch);
                getStudentPracticeList();
                break;
            // The last page sits in the last group. With 12 pages the groups are [1-5], [6-10] and
            // [11, 12], so currentBunch becomes 2 and the buttons show 11 and 12.
            case R.id.img_last:
                pageno = total_pages;
                getStudentPracticeList();
                currentBunch = list_totalBunch.size() - 1;
                setupButton(currentBunch);
                break;
            case R.id.img_next:
                // When the current page sits in the fifth button of its group and is not the last
                // page, "next" moves to the following group and redraws the buttons. Otherwise it
                // only steps forward, and never beyond total_pages. For example, page 5 in [1-5]
                // goes to group [6-10] and page 6.
                if (currentBunch >= 0 && pageno < total_pages && list_totalBunch.get(currentBunch).indexOf("" + pageno) == 4) {
                    currentBunch++;
                    pageno = pageno + 1;
                    setupButton(currentBunch);
                    getStudentPracticeList();
                } else if (pageno < total_pages) {
                    pageno = pageno + 1;
                    getStudentPracticeList();
                }
                break;
            // This mirrors next: page 6 at the first button of [6-10] moves to group [1-5] and
            // page 5. Otherwise it steps back one page, but never below page 1.
            case R.id.img_previous:
                if (currentBunch > 0 && list_totalBunch.get(currentBunch).indexOf("" + pageno) == 0) {
                    currentBunch--;
                    pageno = pageno - 1;
                    setupButton(currentBunch);
                    getStudentPracticeList();
                } else if (pageno >= 2) {
                    pageno = pageno - 1;
                    getStudentPracticeList();
                }

                // The highlight is redrawn at once from the new pageno, and again by the fetch
                // response.
                setbuttonnumber();
                break;

            // Each number button fetches the page written on it, which is whatever group
            // setupButton drew last.
            case R.id.tv_one:
                pageno = Integer.parseInt(tv_one.getText().toString());
                getStudentPracticeList();
                break;
            case R.id.tv_two:
                pageno = Integer.parseInt(tv_two.getText().toString());
                getStudentPracticeList();

                break;
            case R.id.tv_three:
                pageno = Integer.parseInt(tv_three.getText().toString());
                getStudentPracticeList();

                break;
            case R.id.tv_four:
                pageno = Integer.parseInt(tv_four.getText().toString());
                getStudentPracticeList();
                break;
            case R.id.tv_five:
                pageno = Integer.parseInt(tv_five.getText().toString());
                getStudentPracticeList();
                setbuttonnumber();
                break;
            case R.id.crdAddBulkMarking:
                showAddBulkMarking();
                break;
            case R.id.crdSubmitSearch:
                // The filtered list may have fewer pages, so it starts at page 1.
                pageno = 1;
                // Resetting the group too keeps the button labels in line with page 1 when the
                // response redraws them.
                currentBunch = 0;
                getStudentPracticeList();
                break;
            case R.id.imgteacherInfo:
                customDialog.showAlertWithTitle("Marking Instruction", getString(R.string.instructions_note));
                break;

        }
    }

    /**
     * Clears the highlight from all five buttons, then highlights the one whose position in the
     * current group holds pageno. For example, page 7 in [6-10] is at index 1, so tv_two is
     * highlighted. If pageno is not in the group, indexOf gives -1 and no button is highlighted.
     */
    private void setbuttonnumber() {
        tv_one.setBackgroundResource(R.drawable.blank_border_paging);
        tv_two.setBackgroundResource(R.drawable.blank_border_paging);
        tv_three.setBackgroundResource(R.drawable.blank_border_paging);
        tv_four.setBackgroundResource(R.drawable.blank_border_paging);
        tv_five.setBackgroundResource(R.drawable.blank_border_paging);

        tv_one.setTextColor(getResources().getColor(R.color.new_text_color_dark));
        tv_two.setTextColor(getResources().getColor(R.color.new_text_color_dark));
        tv_three.setTextColor(getResources().getColor(R.color.new_text_color_dark));
        tv_four.setTextColor(getResources().getColor(R.color.new_text_color_dark));
        tv_five.setTextColor(getResources().getColor(R.color.new_text_color_dark));

        int curr_index = list_totalBunch.get(currentBunch).indexOf("" + pageno);

        if (curr_index == 4) {
            tv_five.setBackgroundResource(R.drawable.blank_border_selected);
            tv_five.setTextColor(getResources().getColor(R.color.white));
        } else if (curr_index == 3) {
            tv_four.setBackgroundResource(R.drawable.blank_border_selected);
            tv_four.setTextColor(getResources().getColor(R.color.white));
        } else if (curr_index == 2) {
            tv_three.setBackgroundResource(R.drawable.blank_border_selected);
            tv_three.setTextColor(getResources().getColor(R.color.white));
        } else if (curr_index == 1) {
            tv_two.setBackgroundResource(R.drawable.blank_border_selected);
            tv_two.setTextColor(getResources().getColor(R.color.white));
        } else if (curr_index == 0) {
            tv_one.setBackgroundResource(R.drawable.blank_border_selected);
            tv_one.setTextColor(getResources().getColor(R.color.white));
        }

    }

    /**
     * The cached root is removed from its container, which lets onCreateView return it again
     * without an "already has a parent" error. removeAllViews clears every child of that
     * container, not just root.
     */
    @Override
    public void onDestroyView() {
        if (root != null) {
            ViewGroup parentViewGroup = (ViewGroup) root.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
        super.onDestroyView();
    }

    /**
     * Requests the teacher's classes with teacher_id and the session suffix added to the URL, and
     * shows a progress dialog until a response or an error arrives.
     */
    private void getClassList() {
        progDialog.ProgressDialogStart();
        // A fresh list on every call keeps classlist positions in line with the classes list built
        // below.
        classlist = new ArrayList<>();
        HashMap<String, String> classnameId = new HashMap<>();
        Json json = new Json(API.GET_CLASS_LIST + "?teacher_id=" + preferences.getStringData("teacher_id")
                + preferences.getSessionGet(), response -> {
            Timber.tag("GET_CLASS_LIST").e(API.GET_CLASS_LIST +
                    "?teacher_id=" + preferences.getStringData("teacher_id")
                    + preferences.getSessionGet());
            try {
                // The progress dialog is stopped before parsing, so a parsing failure cannot leave
                // it showing.
                progDialog.ProgressDialogStop();
                if (response.getBoolean("success")) {
                    JSONArray jsonArray = response.getJSONArray("result");
                    if (jsonArray.length() != 0) {
                        ArrayList<String> student_list_class = new ArrayList<>();
                        classes = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String id = jsonObject1.getString("id");
                            String class_name = jsonObject1.getString("class_name");

                            String course_id = Utils.checkStringValueInJsonObject(jsonObject1, "course_id");
                            String level_id = Utils.checkStringValueInJsonObject(jsonObject1, "level_id");
                            String course_name = Utils.checkStringValueInJsonObject(jsonObject1, "course_name");

                            // getJSONArray throws when a class has no student_id array. The catch
                            // below then stops the loop, and the classes after that one are not
                            // added.
                            JSONArray array = jsonObject1.getJSONArray("student_id");

                            if (array.length() > 0) {
                                student_list_class = new ArrayList<>();
                                for (int l = 0; l < array.length(); l++) {
                                    student_list_class.add(array.getString(l));
                                }
                            }
                            // Both lists are appended in the same step, so one picker position
                            // indexes both the class names and the models.
                            classes.add(class_name);
                            classlist.add(new ClassListModel(id, class_name, course_id, level_id, array.length() > 0 ? array : new JSONArray(), student_list_class, course_name));
                            classnameId.put(class_name, id);
                        }
                        if (classlist != null && classlist.size() > 0) {
                            // Clicking the filter opens the class picker as soon as the classes
                            // are loaded, so the user picks a class before any records are shown.
                            ClassFilter.performClick();
                        }
                    }
                } else {
                    // A message that starts with "{" is read as an object mapping each key to an
                    // array of messages. The first message of the first key is shown.
                    if (response.getString("message").startsWith("{")) {
                        JSONObject jsonObject = response.getJSONObject("message");
                        Iterator<String> keys = jsonObject.keys();
                        Toast.makeText(getActivity(), jsonObject.getJSONArray(keys.next()).getString(0), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Any exception from parsing or from the UI calls above is only logged, and no
                // toast is shown.
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            // The callback can arrive after the fragment has left its activity, and a toast needs
            // an activity context.
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * Posts the teacher and class ids, wrapped by getSessionPost, and rebuilds the student picker
     * from the response. It does not show a progress dialog, although its error path stops one.
     */
    private void getStudentList() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
            jsonObject.accumulate("login_teacher_id", preferences.getStringData("teacher_id"));
            jsonObject.accumulate("class_id", ClassId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Json json = new Json(API.GET_IEUK_STUDENT_LIST_NEW, preferences.getSessionPost(jsonObject), response -> {
            if (getActivity() == null) {
                return;
            }
            try {
                if (response.getBoolean("success")) {

                    // Gson maps the whole response, so StudentListResponse must match the server's
                    // field names.
                    StudentListResponse mStudentListResponse = new Gson().fromJson(response.toString(), StudentListResponse.class);
                    mStudentList = mStudentListResponse.getStudents();

                    // The name list is rebuilt in place, so the picker labels line up with the new
                    // mStudentList by index.
                    mStudentNamelist.clear();
                    for (int i = 0; i < mStudentList.size(); i++) {
                        mStudentNamelist.add(mStudentList.get(i).getName());
                    }
                } else {
                    Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * Greys all three tabs so that the caller can highlight just one.
     */
    private void resetAllLay() {
        topic_pending.setBackground(getResources().getDrawable(R.drawable.background_aseessment_gray));
        topic_marked.setBackground(getResources().getDrawable(R.drawable.background_aseessment_gray));
        topic_exrta.setBackground(getResources().getDrawable(R.drawable.background_aseessment_gray));
        txtpending.setTextColor(getResources().getColor(R.color.new_text_color_light));
        txtmarked.setTextColor(getResources().getColor(R.color.new_text_color_light));
        txtextra.setTextColor(getResources().getColor(R.color.new_text_color_light));
    }

    /**
     * Builds the search from the shared fields: class, type, the optional filters and pageno. It
     * replaces the adapter with the returned page, then redraws the pager. Offline, it only shows
     * the network error dialog and leaves the current list in place.
     */
    private void getStudentPracticeList() {
        if (connectionDetector.isNetworkAvailable()) {
            progDialog.ProgressDialogStart();

            JSONObject jsonObject = new JSONObject();
            JSONObject postObj = new JSONObject();
            try {
                jsonObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
                jsonObject.accumulate("login_teacher_id", preferences.getStringData("teacher_id"));
                jsonObject.accumulate("class_id", ClassId);
                jsonObject.accumulate("practise_opt_id", type);
                jsonObject.accumulate("token_app_type", "veldanor");
                jsonObject.accumulate("token", preferences.getStringData("token_veldanor"));

                // Each optional filter is sent only when it has a value, so an empty id from "ALL"
                // or from cleanFilter widens the search.
                if (! (StudentId == null || StudentId.isEmpty())) {
                    jsonObject.accumulate("student_id", StudentId);
                }
                if (! (courseId == null || courseId.isEmpty())) {
                    jsonObject.accumulate("course_id", courseId);
                }
                if (! (levelId == null || levelId.isEmpty())) {
                    jsonObject.accumulate("level_id", levelId);
                }
                if (! (topicId == null || topicId.isEmpty())) {
                    jsonObject.accumulate("topic_id", topicId);
                }
                if (! (taskId == null || taskId.isEmpty())) {
                    jsonObject.accumulate("task_id", taskId);
                }

                JSONObject jsonObjectData = new JSONObject();
                jsonObjectData.put("PageIndex", pageno);
                // In org.json, putting null removes the key, so SortIndex and SortDirection are
                // not sent.
                jsonObjectData.put("SortIndex", null);
                jsonObjectData.put("SortDirection", null);
                // PageSize must stay at 20, because the response handler divides the count by 20
                // to get total_pages.
                jsonObjectData.put("PageSize", 20);
                jsonObjectData.put("SearchParams", jsonObject);

                postObj.accumulate("Data", jsonObjectData);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Json json = new Json(API.GET_IEUK_STUDENT_MARKING_LIST_NEW, postObj, response -> {
                progDialog.ProgressDialogStop();
                if (getActivity() == null) {
                    return;
                }

                try {
                    if (response.getBoolean("success")) {

                        mStudentPracticeListResponse = new Gson().fromJson(response.toString(), StudentPracticeListResponse.class);

                        adapterNew = new Marking_AdapterNew(mStudentPracticeListResponse.getRecords(), getActivity(), false, new Click_listener() {
                            // A row click opens the detail screen with that record's ids and
                            // names, its position and the whole page of records. Its result
                            // returns through onActivityResult.
                            @Override
                            public void click_position(int position) {
                                Record record = adapterNew.getSelectedData(position);
                                Bundle bundle = new Bundle();
                                bundle.putString("task_id", record.getTaskId());
                                bundle.putString("student_id", record.getStudentId());
                                bundle.putString("student_name", record.getStudentName());
                                bundle.putString("topic_name", record.getTopicName());
                                bundle.putString("task_name", record.getTaskName());
                                bundle.putBoolean("verification", verification);
                                bundle.putInt("item_position", position);
                                bundle.putSerializable("listdata", (Serializable) mStudentPracticeListResponse.getRecords());
                                Intent intent = new Intent(getActivity(), Marking_Practice_Detail.class).putExtras(bundle);
                                startActivityForResult(intent, ON_REQUEST_RESULT_MARKING);
                            }
                        }, new Click_listener() {
                            @Override
                            public void click_position(int position) {
                                // The second listener runs when a row's check state changes, so
                                // the bulk button follows the selection.
                                checkAnySelected();
                            }
                        });
                        markrecycler.setAdapter(adapterNew);
                        // Only a non-empty page shows the list and the pager. Reading records 0
                        // and size - 1 for the entry range depends on this check.
                        if (adapterNew.getItemCount() > 0) {
                            markrecycler.setVisibility(View.VISIBLE);
                            RelPagging.setVisibility(View.VISIBLE);
                            noCommentsLay.setVisibility(View.GONE);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            markrecycler.setLayoutManager(mLayoutManager);
                            // The range comes from the first and last record's index fields, and
                            // the total comes from the response's count.
                            tv_total_entries.setText(getString(R.string.showing_entries, "" + mStudentPracticeListResponse.getRecords().get(0).getIndex(), "" + mStudentPracticeListResponse.getRecords().get(mStudentPracticeListResponse.getRecords().size() - 1).getIndex(), "" + mStudentPracticeListResponse.getCountQueryCount()));
                            // The count is divided as a float so that a partly filled last page
                            // still counts: 41 records give 41 / 20f = 2.05, which rounds up to 3
                            // pages.
                            total_pages = (int) Math.ceil((mStudentPracticeListResponse.getCountQueryCount()) / 20f);
                            // setuppager draws the group at currentBunch, so every caller sets
                            // currentBunch before fetching.
                            setuppager();
                            setbuttonnumber();
                        } else {
                            markrecycler.setVisibility(View.GONE);
                            noCommentsLay.setVisibility(View.VISIBLE);
                            txt_norecord.setText("No record found");
                            RelPagging.setVisibility(View.GONE);
                        }

                    } else {
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, error -> {
                progDialog.ProgressDialogStop();
                Timber.d(error.toString());
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
            });
            AppController.getInstance().addToRequestQueue(json);
        } else {
            connectionDetector.error_Dialog();

        }
    }

    /**
     * The bulk button shows only while at least one record is ticked. With no adapter or an empty
     * page, its visibility is left as it is.
     */
    final void checkAnySelected() {
        if (adapterNew != null && adapterNew.getItemCount() > 0) {
            if (getselectedIDs() != null && !getselectedIDs().isEmpty()) {
                crdAddBulkMarking.setVisibility(View.VISIBLE);
            } else {
                crdAddBulkMarking.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lists the pages 1 to total_pages as strings and splits them into groups of five for the
     * buttons. With 12 pages this gives [1-5], [6-10] and [11, 12].
     */
    private void setuppager() {
        List<String> pagelist = new ArrayList<>();
        for (int i = 1; i <= total_pages; i++) {
            pagelist.add("" + i);
        }
        list_totalBunch = new ArrayList<>(Utils.partitionBasedOnSize(pagelist, 5));
        setupButton(currentBunch);
    }

    /**
     * Hides all five buttons, then labels and shows as many as the group holds. Group [11, 12]
     * shows only tv_one with 11 and tv_two with 12.
     */
    private void setupButton(int index) {
        tv_one.setVisibility(View.GONE);
        tv_two.setVisibility(View.GONE);
        tv_three.setVisibility(View.GONE);
        tv_four.setVisibility(View.GONE);
        tv_five.setVisibility(View.GONE);

        if (list_totalBunch.get(index).size() == 5) {
            tv_one.setText(list_totalBunch.get(index).get(0));
            tv_two.setText(list_totalBunch.get(index).get(1));
            tv_three.setText(list_totalBunch.get(index).get(2));
            tv_four.setText(list_totalBunch.get(index).get(3));
            tv_five.setText(list_totalBunch.get(index).get(4));
            tv_one.setVisibility(View.VISIBLE);
            tv_two.setVisibility(View.VISIBLE);
            tv_three.setVisibility(View.VISIBLE);
            tv_four.setVisibility(View.VISIBLE);
            tv_five.setVisibility(View.VISIBLE);
        } else if (list_totalBunch.get(index).size() == 4) {
            tv_one.setText(list_totalBunch.get(index).get(0));
            tv_two.setText(list_totalBunch.get(index).get(1));
            tv_three.setText(list_totalBunch.get(index).get(2));
            tv_four.setText(list_totalBunch.get(index).get(3));
            tv_one.setVisibility(View.VISIBLE);
            tv_two.setVisibility(View.VISIBLE);
            tv_three.setVisibility(View.VISIBLE);
            tv_four.setVisibility(View.VISIBLE);
        } else if (list_totalBunch.get(index).size() == 3) {
            tv_one.setText(list_totalBunch.get(index).get(0));
            tv_two.setText(list_totalBunch.get(index).get(1));
            tv_three.setText(list_totalBunch.get(index).get(2));
            tv_one.setVisibility(View.VISIBLE);
            tv_two.setVisibility(View.VISIBLE);
            tv_three.setVisibility(View.VISIBLE);
        } else if (list_totalBunch.get(index).size() == 2) {
            tv_one.setText(list_totalBunch.get(index).get(0));
            tv_two.setText(list_totalBunch.get(index).get(1));
            tv_one.setVisibility(View.VISIBLE);
            tv_two.setVisibility(View.VISIBLE);
        } else if (list_totalBunch.get(index).size() == 1) {
            tv_one.setText(list_totalBunch.get(index).get(0));
            tv_one.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the ticks from the current adapter, so callers check that adapterNew is not null
     * first.
     */
    private List<String> getselectedIDs() {
        return adapterNew.getSelectedIDs();
    }

    /**
     * Opens a comment dialog for the ticked records. The back key and outside touches are ignored,
     * so only the close or cancel buttons, or a successful send, dismiss it.
     */
    private void showAddBulkMarking() {
        dialogAdd = new Dialog(getActivity(), R.style.AppTheme);
        dialogAdd.setCancelable(false);
        dialogAdd.setCanceledOnTouchOutside(false);
        dialogAdd.setContentView(R.layout.dialog_add_bulk_marking);

        CardView addBtn = (CardView) dialogAdd.findViewById(R.id.add_btn);
        EditText edtcomment = (EditText) dialogAdd.findViewById(R.id.edtcomment);
        ImageView iv_close = (ImageView) dialogAdd.findViewById(R.id.iv_close);
        CardView crdCancel = dialogAdd.findViewById(R.id.crdCancel);

        iv_close.setOnClickListener(v -> dialogAdd.dismiss());
        crdCancel.setOnClickListener(v -> dialogAdd.dismiss());

        addBtn.setOnClickListener(v -> {
            // A comment is required. With no network, the dialog stays open so the typed text is
            // kept.
            if (!edtcomment.getText().toString().isEmpty()) {
                if (connectionDetector.isNetworkAvailable()) {
                    // The dialog closes as soon as the request is queued, without waiting for the
                    // server's answer.
                    getStudentBulkMarking(edtcomment.getText().toString().trim());
                    dialogAdd.dismiss();
                } else {
                    connectionDetector.error_Dialog();
                }
            } else {
                Toast.makeText(getActivity(), "Please enter your comments.", Toast.LENGTH_SHORT).show();
            }

        });
        // A transparent window background lets the dialog layout's own shape show through.
        dialogAdd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogAdd.show();
    }

    /**
     * Posts the trimmed comment and the ticked practice ids at the top level, with the teacher ids
     * and token under Data.SearchParams. On success it fetches the current page again with the
     * same filters.
     */
    private void getStudentBulkMarking(String comment) {

        if (connectionDetector.isNetworkAvailable()) {
            progDialog.ProgressDialogStart();

            JSONObject jsonObject = new JSONObject();
            JSONObject postObj = new JSONObject();
            try {
                jsonObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
                jsonObject.accumulate("login_teacher_id", preferences.getStringData("teacher_id"));
                jsonObject.accumulate("token_app_type", "veldanor");
                jsonObject.accumulate("token", preferences.getStringData("token_veldanor"));
                JSONObject jsonObjectData = new JSONObject();
                postObj.put("comment", comment);
                // The ids are read when the request is built, from the adapter on screen at that
                // moment.
                postObj.put("practise_ids", new JSONArray(getselectedIDs()));

                jsonObjectData.put("SearchParams", jsonObject);
                postObj.accumulate("Data", jsonObjectData);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Json json = new Json(API.GET_IEUK_STUDENT_BULK_MARKING, postObj, response -> {
                progDialog.ProgressDialogStop();
                if (getActivity() == null) {
                    return;
                }

                try {
                    if (response.getBoolean("success")) {
                        getStudentPracticeList();
                    } else {
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, error -> {
                progDialog.ProgressDialogStop();
                Timber.d(error.toString());
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
            });
            AppController.getInstance().addToRequestQueue(json);
        } else {
            connectionDetector.error_Dialog();
        }
    }

    /**
     * When the detail screen returns RESULT_OK, the current page is fetched again with the same
     * filters and page number. Any other result leaves the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ON_REQUEST_RESULT_MARKING && resultCode == Activity.RESULT_OK) {
            isRefreshAll = false;
            if (connectionDetector.isNetworkAvailable()) {
                getStudentPracticeList();
            } else {
                connectionDetector.error_Dialog();
            }
        }
    }

}
