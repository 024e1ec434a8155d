/*
 * Lists student task submissions for a teacher to mark. Rows are split into two courses (AES and
 * GES) and three tabs (pending, marked, extra), with level, topic, task, class, student and
 * name-search filters. findViewByID loads the courses from the local database and requests the
 * class list; picking a class calls getStudentList, which turns the response into per-course rows
 * and lookup maps and then clicks a course card so that setData orders the levels and calls
 * setTopics. Every filter change ends in setdata, which rebuilds the adapter from the
 * getFilteredData chain over filterList. A "verification" intent flag queries one student and one
 * level and hides the level and student filters.
 */
package com.veldanor.ui.marking_student_list.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veldanor.Activity.Marking_Practice_Detail;
import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;
import com.veldanor.adapter.Marking_Adapter;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.model.MarkingModel;
import com.veldanor.profile_section.ClassListModel;
import com.veldanor.realm_db.r_course;
import com.veldanor.realm_db.r_levels;
import com.veldanor.realm_db.r_skills;
import com.veldanor.realm_db.r_tasks;
import com.veldanor.realm_db.r_topics;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * All filter state lives in fields that filterData reads when the list is drawn, so each filter
 * listener only changes a field or a label and then calls setdata.
 */
public class FragmentMarking_Student_list extends BaseFragment {

    CardView cv_GES, cv_AES;
    TextView tv_AES, tv_GES, txtpending, txtmarked, txtextra;
    LinearLayout topic_pending, topic_marked, topic_exrta;
    RecyclerView markrecycler;
    EditText filterEdt;
    LinearLayout topicFilter, taskFilter, skillsFilter, studentsFilter, levelFilter;
    TextView topicTxt, taskTxt, skillsTxt, studentsTxt, level_txt;

    /**
     * Filled only in verification mode, from the host activity's intent; they shape the
     * student-list query and the preselected level and course.
     */
    private String level_id, student_id, level_name, courseName, courseLevelName,marker_teacher_id;

    RealmResults<r_course> rCourse;
    r_course gesRcourse, aesRcourse;
    r_topics rtopic;
    r_tasks rtask;
    RealmResults<r_topics> rTopics;
    RealmResults<r_levels> rLevels;
    RealmResults<r_tasks> rTasks;
    r_levels rLevel;
    RealmResults<r_skills> rSkills;

    /**
     * Rows for each course built by getStudentList; filterList points at one of these lists rather
     * than holding a copy.
     */
    ArrayList<MarkingModel> aesList;
    ArrayList<MarkingModel> gesList;
    ArrayList<MarkingModel> filterList;
    /**
     * students/studentsIds, skills/skillsids, taskList and tempTopics begin with "All" (its id is
     * "" in the parallel id lists), so dialog position 0 means no filter; classes and curLevels
     * have no such entry.
     */
    ArrayList<String> curLevels, skills, skillsids, students, studentsIds, studentsTemp, studentsIdsTemp, taskList, classes, tempTopics;
    ArrayList<ClassListModel> classlist = new ArrayList<>();

    /**
     * Per course, level id -> list of "Topic N" labels found in the answers; curTopics points at
     * the map of the course being shown.
     */
    HashMap<String, ArrayList<String>> aesTopics, gesTopics, curTopics;
    /**
     * aes/gesTopicsidsMap map level id -> (topic label -> topic id, plus "Topic 0" -> "");
     * levelMap maps course id -> (level title -> level id); topicWiseTasks maps topic id -> (task
     * id -> task label); curTopicidsMap points at the current course's map.
     */
    HashMap<String, HashMap<String, String>> aesTopicsidsMap, gesTopicsidsMap, levelMap, curTopicidsMap, topicWiseTasks;
    /**
     * Student id -> task id -> number of answers seen so far for that task; a row is added when
     * this count reaches the task's total_practise.
     */
    HashMap<String, HashMap<String, Integer>> taskMap;
    /**
     * Student id -> task id -> latest updated_at among that task's answers, compared through
     * dateFormat.
     */
    HashMap<String, HashMap<String, String>> taskDateMap;
    /**
     * Student id -> task id -> extra flag; it takes the first answer's value and can later only
     * switch on, never back off.
     */
    HashMap<String, HashMap<String, Boolean>> taskExtraMap;
    /**
     * Student id -> task id -> marked flag; a single unmarked answer turns it false and nothing
     * turns it back on.
     */
    HashMap<String, HashMap<String, Boolean>> taskMarkedMap;
    /**
     * Scratch maps reused while parsing and filtering; templevelMap is also the current course's
     * level title -> level id map that setTopics reads.
     */
    HashMap<String, String> tempTopicidsMap, templevelMap, temptaskDateMap, taskidsListMap, tempHash;
    HashMap<String, Integer> tempMap;
    HashMap<String, Boolean> temptaskExtraMap;
    HashMap<String, Boolean> temptaskMarkedMap;

    Marking_Adapter adepter;

    /**
     * current is "aes" or "ges" and type the tab; level, topic and task hold ids and stNm a
     * student id, and "All" in any of them turns that filter off in filterData.
     */
    String current = "ges", type = "pending", level = "All", topic = "All", task = "All", skill = "All", search = "",
            taskDt, stNm = "All", classStr = "All";

    /**
     * Parses updated_at strings; in the row sort an unparseable date makes the pair compare as
     * equal, while in getStudentList it throws and ends the parse.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * isE, isM and taskDt carry the extra flag, marked flag and date for the row being built;
     * isVerifiedTask tells whether the current answer completes its task.
     */
    boolean isE, isM,verification = false,isVerifiedTask;

    /**
     * Request code that onActivityResult matches to reload after the detail screen.
     */
    private static int ON_REQUEST_RESULT_MARKING = 146;
    private LinearLayout llCourse, noCommentsLay;
    private RelativeLayout rlTopBar;
    private RelativeLayout rlWorkrecord;
    private TextView levelNm;
    private RelativeLayout rlVerticleline;
    private TextView txt_norecord;
    private LinearLayout llalltabs;
    /**
     * An empty ClassId means no class is chosen yet; setdata and OpenClassFilter check it before
     * showing rows.
     */
    private String ClassId = "",SelectedClassCourseName = "";
    /**
     * True for a full filter reset after loading (first load, swipe refresh); false after an OK
     * return from the detail screen, so setData restores the earlier topic and task.
     */
    private boolean isRefreshAll = true;

    View root;

    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so when the view is created again the old views and filter
        // state are reused without reloading anything.
        if (root != null)
            return root;
        root = LayoutInflater.from(context).inflate(R.layout.activity_marking_student_list, container, false);
        MyContextWrapper.wrap(getActivity());
        // initialize must run before findViewByID, which reads verification, level_name and
        // courseName.
        initialize();
        findViewByID(root);
        return root;
    }

    private void initialize() {
        studentsTemp = new ArrayList<>();
        studentsIdsTemp = new ArrayList<>();
        // The extras come from the host activity's intent, not from fragment arguments.
        verification = getActivity().getIntent().getBooleanExtra("verification",false);
        if (verification) {
            level_id = getActivity().getIntent().getStringExtra("level_id");
            student_id = getActivity().getIntent().getStringExtra("student_id");
            level_name = getActivity().getIntent().getStringExtra("level_name");
            courseName = getActivity().getIntent().getStringExtra("courseName");
            courseLevelName = getActivity().getIntent().getStringExtra("courseLevelName");
            marker_teacher_id = getActivity().getIntent().getStringExtra("marker_teacher_id");
        }
    }

    private void findViewByID(View root) {
        swipeRefreshLayout = root.findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        cv_GES = root.findViewById(R.id.cv_GES);
        cv_AES = root.findViewById(R.id.cv_AES);
        tv_AES = root.findViewById(R.id.tv_AES);
        tv_GES = root.findViewById(R.id.tv_GES);
        topic_pending = root.findViewById(R.id.topic_pending);
        topic_marked = root.findViewById(R.id.topic_marked);
        topic_exrta = root.findViewById(R.id.topic_exrta);
        txtpending = root.findViewById(R.id.txtpending);
        txtmarked = root.findViewById(R.id.txtmarked);
        txtextra = root.findViewById(R.id.txtextra);
        markrecycler = root.findViewById(R.id.markrecycler);
        filterEdt = root.findViewById(R.id.edtfilter);
        topicFilter = root.findViewById(R.id.topicFilter);
        taskFilter = root.findViewById(R.id.taskFilter);
        skillsFilter = root.findViewById(R.id.skillsFilter);
        studentsFilter = root.findViewById(R.id.studentsFilter);
        levelFilter = root.findViewById(R.id.levelFilter);
        topicTxt = root.findViewById(R.id.topic_txt);
        taskTxt = root.findViewById(R.id.task_txt);
        skillsTxt = root.findViewById(R.id.subject_txt);
        studentsTxt = root.findViewById(R.id.students_txt);
        level_txt = root.findViewById(R.id.level_txt);
        level_txt.setSelected(true);
        topicTxt.setSelected(true);
        taskTxt.setSelected(true);
        skillsTxt.setSelected(true);
        studentsTxt.setSelected(true);

        rlTopBar = root.findViewById(R.id.rlTopBar);
        rlWorkrecord = root.findViewById(R.id.rlWorkrecord);
        rlVerticleline = root.findViewById(R.id.rlVerticleline);
        llalltabs = root.findViewById(R.id.llalltabs);
        llCourse = root.findViewById(R.id.llCourse);
        txt_norecord = root.findViewById(R.id.txt_norecord);
        noCommentsLay = root.findViewById(R.id.noCommentsLay);

        // In verification mode the header, course cards, level and student filters are hidden and
        // the course comes from the intent; courseName must be present, or toLowerCase throws.
        if (verification) {
            rlTopBar.setVisibility(View.GONE);
            rlWorkrecord.setVisibility(View.VISIBLE);
            rlVerticleline.setVisibility(View.GONE);
            llCourse.setVisibility(View.GONE);
            levelNm = root.findViewById(R.id.levelNm);
            levelNm.setText(Utils.getHtmlText(level_name));
            levelFilter.setVisibility(View.GONE);
            studentsFilter.setVisibility(View.GONE);
            current = courseName.toLowerCase();
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.task_marking_color);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (connectionDetector.isNetworkAvailable()){
                isRefreshAll = true;
                getStudentList();
            }else {
                connectionDetector.error_Dialog();
            }
            // The swipe spinner stops at once; the reload shows its own progress dialog.
            swipeRefreshLayout.setRefreshing(false);
        });

        // Course card: switches current and rebuilds levels, topics and rows. getStudentList also
        // clicks one of these cards after loading, which is how a new load reaches the screen.
        cv_GES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is not checked: without a class the card still switches and setdata
                // shows "Select class first".
                OpenClassFilter("ges");
                current = "ges";
                setData(current);
                cv_GES.setCardBackgroundColor(getResources().getColor(R.color.pink_theme));
                tv_GES.setTextColor(getResources().getColor(R.color.white));
                cv_AES.setCardBackgroundColor(getResources().getColor(R.color.light_white_assessment));
                tv_AES.setTextColor(getResources().getColor(R.color.more_light_jambli));

            }
        });

        cv_AES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenClassFilter("aes");
                current = "aes";
                setData(current);
                cv_AES.setCardBackgroundColor(getResources().getColor(R.color.pink_theme));
                tv_AES.setTextColor(getResources().getColor(R.color.white));
                cv_GES.setCardBackgroundColor(getResources().getColor(R.color.light_white_assessment));
                tv_GES.setTextColor(getResources().getColor(R.color.more_light_jambli));
            }
        });

        // Pending tab: highlights itself and redraws with type "pending", which keeps only
        // unmarked rows.
        topic_pending.setOnClickListener(v -> {
            OpenClassFilter("pending");
            resetAllLay();
            topic_pending.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            txtpending.setTextColor(getResources().getColor(R.color.white));
            type = "pending";
            setdata();
        });

        // The marked tab needs a chosen student; without one it opens the student dialog, whose
        // callback clicks this tab again once a student is picked.
        topic_marked.setOnClickListener(v -> {
            if (!OpenClassFilter("marked"))
                return;
            if (stNm.equalsIgnoreCase("") || stNm.equalsIgnoreCase("All")) {
                Toast.makeText(getActivity(), "Please select student to view work record.", Toast.LENGTH_SHORT).show();
                // type is set before the dialog opens so that the student dialog drops its "All"
                // entry.
                type = "marked";
                studentsFilter.performClick();
            } else {
                resetAllLay();
                topic_marked.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
                txtmarked.setTextColor(getResources().getColor(R.color.white));
                type = "marked";
                setdata();
            }
        });

        // Extra tab: needs a chosen class, then redraws with type "extra".
        topic_exrta.setOnClickListener(v -> {
            if (!OpenClassFilter("extra"))
                return;
            resetAllLay();
            topic_exrta.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            txtextra.setTextColor(getResources().getColor(R.color.white));
            type = "extra";
            setdata();
        });

        // Courses are matched by the exact titles "AES" and "GES"; getStudentList reads both ids,
        // and a missing course makes its parse fail into the retry message.
        rCourse = get_cource_level_topic_task.getDatafromDb(r_course.class);
        if (rCourse.size() != 0) {
            for (int i = 0; i < rCourse.size(); i++) {
                if (rCourse.get(i).getTitle().equals("AES")) {
                    aesRcourse = rCourse.get(i);
                } else if (rCourse.get(i).getTitle().equals("GES")) {
                    gesRcourse = rCourse.get(i);
                }
            }
        }

        skills = new ArrayList<>();
        skillsids = new ArrayList<>();

        // Skill titles and ids from the local database are kept in two parallel lists.
        rSkills = get_cource_level_topic_task.getDatafromDb(r_skills.class);
        if (rSkills.size() != 0) {
            for (int i = 0; i < rSkills.size(); i++) {
                skills.add(rSkills.get(i).getTitle());
                skillsids.add(rSkills.get(i).getId());
            }
        }
        // "All" goes first with an empty id so both lists stay index-aligned.
        skills.add(0, "All");
        skillsids.add(0, "");

        // Loading the class list is the first step; its response opens the class dialog, whose
        // choice loads the students.
        if (connectionDetector.isNetworkAvailable()) {
            getClassList();
        } else {
            connectionDetector.error_Dialog();
        }

        filterEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().isEmpty()) {
                    search = "";
                } else {
                    // The search text is trimmed and later matched as a case-insensitive prefix of
                    // the student name.
                    search = s.toString().trim();
                }
                setdata();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        levelFilter.setOnClickListener(v -> {
            if (curLevels == null || curLevels.size() == 0) {
                Toast.makeText(getActivity(), "No any levels found...", Toast.LENGTH_SHORT).show();
                return;
            }
            // The chosen position indexes curLevels, which setData fills with level titles in
            // display order.
            customDialog.openListDialog("SELECT LEVEL", curLevels, level_txt, R.color.blue,
                    position -> setTopics(position));
        });

        topicFilter.setOnClickListener(v -> {
            if (tempTopics == null || tempTopics.size() == 0) {
                Toast.makeText(getActivity(), "Please select any level first...", Toast.LENGTH_SHORT).show();
                return;
            }
            customDialog.openListDialog("SELECT TOPIC", tempTopics, topicTxt, R.color.blue, position -> {
                // taskList and taskidsListMap are rebuilt on each choice, so tasks of the
                // previously chosen topic never remain.
                taskList = new ArrayList<>();
                taskidsListMap = new HashMap<>();
                if (position != 0) {
                    try {
                        // tempTopicidsMap turns the label back into the topic id, and
                        // topicWiseTasks gives that topic's task id -> label map.
                        topic = tempTopicidsMap.get(tempTopics.get(position));
                        taskidsListMap = topicWiseTasks.get(topic);

                        taskList = new ArrayList<>(taskidsListMap.values());
                        // "GP" is taken out before sorting because the comparator parses the
                        // number after the space, which "GP" lacks; it is then added last.
                        // Example: Task 10, GP, Task 2 become Task 2, Task 10, GP.
                        if (taskList.contains("GP")) {
                            taskList.remove("GP");
                            Collections.sort(taskList, (s1, s2) -> Integer.valueOf(s1.split(" ")[1]) - Integer.valueOf(s2.split(" ")[1]));
                            taskList.add("GP");
                        } else {
                            Collections.sort(taskList, (s1, s2) -> Integer.valueOf(s1.split(" ")[1]) - Integer.valueOf(s2.split(" ")[1]));
                        }
                    } catch (Exception e) {
                    }
                    // A failure in the block above is swallowed, so the list still gets its "All"
                    // entry and the task label is reset.
                    taskList.add(0, "All");
                    taskTxt.setText("All");
                } else {
                    taskList.add(0, "All");
                    // Position 0 means all topics; the task dialog then refuses to open until a
                    // topic is chosen.
                    taskidsListMap.put("Task 0", "");
                    topic = "All";
                    taskTxt.setText("All");
                }
                // Any topic change resets the task filter before redrawing.
                task = "All";
                setdata();
            });
        });

        taskFilter.setOnClickListener(v -> {
            if (topic.equals("All")) {
                Toast.makeText(getActivity(), "Please select any topic first...", Toast.LENGTH_SHORT).show();
                return;
            }
            if (taskList.size() != 0) {
                customDialog.openListDialog("SELECT TASK", taskList, taskTxt, R.color.blue, position -> {
                    if (position != 0) {
                        // task becomes what Utils.getKeyByValue returns for the chosen label in
                        // taskidsListMap, and filterData compares it with each row's task id.
                        task = Utils.getKeyByValue(taskidsListMap, taskList.get(position));
                    } else {
                        task = "All";
                    }
                    setdata();
                });
            } else {
                Toast.makeText(getActivity(), "No any tasks found...", Toast.LENGTH_SHORT).show();
            }
        });

        // This filter picks a class; classes and classlist are filled in the same loop, so one
        // dialog position indexes both.
        skillsFilter.setOnClickListener(v -> {
            if (classes == null || classes.size() == 0) {
                Toast.makeText(getActivity(), "No any class found...", Toast.LENGTH_SHORT).show();
                return;
            }
            customDialog.openListDialog("SELECT CLASS", classes, skillsTxt, R.color.work_record_green, position -> {
                classStr = classes.get(position);
                ClassId = classlist.get(position).getId();
                SelectedClassCourseName = classlist.get(position).getCourse_name();
                // A class with an empty id starts no request.
                if (!ClassId.equalsIgnoreCase("")) {
                    getStudentList();
                }
            });
        });

        studentsFilter.setOnClickListener(v -> {
            if (students == null || students.size() == 0) {
                Toast.makeText(getActivity(), "No registered students found...", Toast.LENGTH_SHORT).show();
                return;
            }
            studentsTemp.clear();
            studentsIdsTemp.clear();
            // For the marked tab the leading "All" entry is removed from the temporary copies, so
            // a specific student must be picked; the original lists keep it.
            if (type.equalsIgnoreCase("marked")) {
                studentsTemp.addAll(students);
                studentsIdsTemp.addAll(studentsIds);
                try {
                    studentsTemp.remove(0);
                    studentsIdsTemp.remove(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                studentsTemp.addAll(students);
                studentsIdsTemp.addAll(studentsIds);
            }
            customDialog.openListDialog("SELECT STUDENT", studentsTemp, studentsTxt, R.color.blue, position -> {
                if (!type.equalsIgnoreCase("marked")) {
                    // Outside the marked tab, position 0 (All) clears the student filter and any
                    // other position stores that student's id.
                    if (position != 0) {
                        stNm = studentsIdsTemp.get(position);
                    } else {
                        if (type.equalsIgnoreCase("marked") && !stNm.equalsIgnoreCase("") && !stNm.equalsIgnoreCase("All")) {
                            studentsTxt.setText(studentsTemp.get(studentsIdsTemp.indexOf(stNm)));
                        } else {
                            stNm = "All";
                        }
                    }
                }
                // In the marked tab the chosen student's id is stored and the tab is clicked
                // again, which now passes its student check and shows that student's rows.
                if (type.equalsIgnoreCase("marked")) {
                    stNm = studentsIdsTemp.get(position);
                    topic_marked.performClick();
                } else {
                    setdata();
                }
            });
        });
    }

    private void setTopics(int position) {
        tempTopicidsMap = new HashMap<>();
        tempTopics = new ArrayList<>();
        // templevelMap maps the level titles shown in curLevels to level ids, so level becomes an
        // id.
        level = templevelMap.get(curLevels.get(position));
        // requireNonNull throws when the current course has no topics recorded for this level id.
        tempTopics.addAll(Objects.requireNonNull(curTopics.get(level)));
        tempTopicidsMap = curTopicidsMap.get(level);
        // Topic labels are sorted by their number, so "Topic 2" comes before "Topic 10", which a
        // plain string sort would reverse.
        Collections.sort(tempTopics, (s1, s2) -> Integer.valueOf(s1.split(" ")[1]) - Integer.valueOf(s2.split(" ")[1]));
        // "All" is added after sorting, since the comparator cannot parse it.
        tempTopics.add(0, "All");
        topic = "All";
        task = "All";
        topicTxt.setText("All");
        taskTxt.setText("All");
        setdata();
    }

    /**
     * Puts the tab, filters and labels back to their starting state for a freshly loaded list.
     */
    private void resetData() {
        type = "pending";
        topic = "All";
        task = "All";
        skill = "All";
        search = "";
        stNm = "All";
        topicTxt.setText("Topic");
        taskTxt.setText("Task");
        // The class label is kept when a class is chosen, so reloading its students still shows
        // which class is listed.
        if (ClassId.equalsIgnoreCase("")) {
            skillsTxt.setText("Class");
        }
        studentsTxt.setText("Student");
        resetAllLay();
        topic_pending.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
        txtpending.setTextColor(getResources().getColor(R.color.white));
        // Setting the text runs the TextWatcher's onTextChanged, which sets search to "" and calls
        // setdata, so this also redraws the list with the reset filters.
        filterEdt.setText("");
    }

    private void setdata() {
        // Without a chosen class no rows are built; the empty layout asks for a class instead.
        if (ClassId.equalsIgnoreCase("")) {
            markrecycler.setVisibility(View.GONE);
            noCommentsLay.setVisibility(View.VISIBLE);
            txt_norecord.setText("Select class first");
            return;
        }
        // A new adapter is built on each call from the current filters; its item count decides
        // between the list and the empty message.
        adepter = new Marking_Adapter(getFilteredData(filterList), getActivity(), verification, new Click_listener() {
            @Override
            public void click_position(int position) {
                // The clicked row comes from the adapter, and the filtered list is computed again
                // with the current filters and sent together with the row's position.
                MarkingModel item = adepter.getSelectedData(position);
                Bundle bundle = new Bundle();
                bundle.putString("task_id", item.getTaskid());
                bundle.putString("student_id", item.getStid());
                bundle.putString("student_name", item.getStname());
                bundle.putString("topic_name", item.getTopicname());
                bundle.putString("task_name", item.getTaskname());
                bundle.putBoolean("verification", verification);
                bundle.putInt("item_position", position);
                bundle.putSerializable("listdata", getFilteredData(filterList));
                Intent i = new Intent(getActivity(), Marking_Practice_Detail.class)
                        .putExtras(bundle);
                // The result comes back through onActivityResult with this request code.
                startActivityForResult(i, ON_REQUEST_RESULT_MARKING);
            }
        });

        if(adepter.getItemCount() > 0){
            markrecycler.setVisibility(View.VISIBLE);
            noCommentsLay.setVisibility(View.GONE);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            markrecycler.setLayoutManager(manager);
            markrecycler.setAdapter(adepter);
        }else{
            markrecycler.setVisibility(View.GONE);
            noCommentsLay.setVisibility(View.VISIBLE);
            txt_norecord.setText("No record found");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the detail screen returns OK the list is reloaded with isRefreshAll false, so
        // setData keeps the level, topic, task, tab, student and search.
        if (requestCode == ON_REQUEST_RESULT_MARKING && resultCode == Activity.RESULT_OK) {
            isRefreshAll = false;
            if (connectionDetector.isNetworkAvailable()) {
                getStudentList();
            } else {
                connectionDetector.error_Dialog();
            }
        }
    }

    private ArrayList<MarkingModel> getFilteredData(ArrayList<MarkingModel> filterList) {
        ArrayList<MarkingModel> list = new ArrayList();
        // null gives a new empty list, while an empty input list is returned as it is.
        if (filterList == null)
            return list;
        if (filterList.size() == 0)
            return filterList;
        // Filters run innermost first: tab type, level, topic, task, name search, then student id.
        // Example: pending tab with level L1 and the rest "All" keeps unmarked rows whose level id
        // is L1, and the four later steps pass that list through unchanged.
        list = filterData("studentName", filterData("search", filterData("task",
                filterData("topic", filterData("level", filterData(type, filterList))))));
        // Rows are sorted by updated_at, newest first; when either date cannot be parsed the pair
        // compares as equal.
        Collections.sort(list, (s1, s2) -> {
            try {
                return dateFormat.parse(s2.getUpdated_at()).compareTo(dateFormat.parse(s1.getUpdated_at()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        });
        return list;
    }

    /**
     * Applies one filter, chosen by key, to the list and returns the result; the values it
     * compares come from the fields, not from parameters.
     */
    private ArrayList<MarkingModel> filterData(String key, ArrayList<MarkingModel> list) {
        ArrayList<MarkingModel> temp = new ArrayList<>();
        for (int z = 0; z < list.size(); z++) {
            MarkingModel data = list.get(z);
            switch (key) {
                // Pending keeps only rows whose task is not fully marked.
                case "pending":
                    if (!data.isIs_marked())
                        temp.add(data);
                    break;
                // Marked keeps every row; the marked tab narrows the list through the student
                // filter, which it forces to one student.
                case "marked":
                    temp.add(data);
                    break;
                case "extra":
                    // An extra row must be extra, marked, marked by "manual" (any case), and pass
                    // Utils.checkIsBeforeDays for its updated_at with -15.
                    if (data.isIs_extra() && data.isIs_marked() && data.getIs_marked_by().equalsIgnoreCase("manual") &&
                            Utils.checkIsBeforeDays(data.getUpdated_at(), -15)) {
                        temp.add(data);
                    }
                    break;
                case "level":
                    // With "All" the input list itself is the result (the same object, not a
                    // copy); otherwise level ids are compared case-insensitively. On an empty list
                    // the loop never runs and the new empty list is returned.
                    if (!level.equals("All")) {
                        if (level.toLowerCase().equals(data.getLevelid().toLowerCase())) {
                            temp.add(data);
                        }
                    } else {
                        temp = list;
                    }
                    break;
                case "topic":
                    if (!topic.equals("All")) {
                        // Topic ids are compared case-insensitively.
                        if (topic.toLowerCase().equals(data.getTopicid().toLowerCase())) {
                            temp.add(data);
                        }
                    } else {
                        temp = list;
                    }
                    break;
                case "task":
                    if (!task.equals("All")) {
                        // Task ids are compared case-insensitively.
                        if (task.toLowerCase().equals(data.getTaskid().toLowerCase())) {
                            temp.add(data);
                        }
                    } else {
                        temp = list;
                    }
                    break;
                case "skill":
                    if (!skill.equals("All")) {
                        // Skill matching is a case-insensitive substring test on the trimmed
                        // names.
                        if (data.getSkillName().toLowerCase().trim().contains(skill.toLowerCase().trim())) {
                            temp.add(data);
                        }
                    } else {
                        temp = list;
                    }
                    break;
                case "class":
                    if (!classStr.equals("All")) {
                        // Class matching is a case-insensitive substring test on the trimmed
                        // names.
                        if (data.getClass_name().toLowerCase().trim().contains(classStr.toLowerCase().trim())) {
                            temp.add(data);
                        }
                    } else {
                        temp = list;
                    }
                    break;
                case "search":
                    if (!search.equals("")) {
                        // The search matches the start of the student name, case-insensitively.
                        if (data.getStname().toLowerCase().startsWith(search.toLowerCase()))
                            temp.add(data);
                    } else {
                        temp = list;
                    }
                    break;
                case "studentName":
                    if (!stNm.equals("All")) {
                        // The student filter compares ids exactly, with case.
                        if (data.getStid().equals(stNm))
                            temp.add(data);
                    } else {
                        temp = list;
                    }
                    break;
            }
        }
        return temp;
    }

    /**
     * Loads the answers for the chosen class (or, in verification mode, for one student and level)
     * and rebuilds all rows and lookup maps from them.
     */
    private void getStudentList() {
        // The progress dialog is started only if it is not already showing.
        if (progDialog != null && !progDialog.isShowing())
            progDialog.ProgressDialogStart();

        String extraUrl = "";

        // Verification mode queries by the marker teacher, student and level from the intent;
        // otherwise by the logged-in teacher and the chosen class.
        if(verification){
            extraUrl = "?teacher_id=" + marker_teacher_id + "&student_id=" + student_id + "&level_id=" + level_id;
        }else{
            extraUrl = "?teacher_id=" + preferences.getStringData("teacher_id") + "&class_id=" + ClassId;
        }

        // The logged-in teacher id is added to both forms of the query.
        extraUrl += "&login_teacher_id="+preferences.getStringData("teacher_id");

        final String query = extraUrl;

        Json postJson = new Json(API.GET_STUDENT_LIST + query + preferences.getSessionGet(), res -> {
            progDialog.ProgressDialogStop();
            // The fragment may be detached by the time the response arrives, so nothing is touched
            // without an activity.
            if (getActivity() == null)
                return;
            Timber.tag("GET_STUDENT_LIST_API").e(API.GET_STUDENT_LIST + query);
            try {
                if (res.getBoolean("success")) {
                    JSONArray result = res.getJSONArray("result");
                    // Every list and map is recreated, so nothing from an earlier class or load
                    // survives; levelMap starts with an empty map for each course id so later
                    // lookups by course id find one.
                    aesList = new ArrayList<>();
                    gesList = new ArrayList<>();
                    aesTopics = new HashMap<>();
                    aesTopicsidsMap = new HashMap<>();
                    gesTopics = new HashMap<>();
                    gesTopicsidsMap = new HashMap<>();
                    students = new ArrayList<>();
                    studentsIds = new ArrayList<>();
                    taskMap = new HashMap<>();
                    taskDateMap = new HashMap<>();
                    taskExtraMap = new HashMap<>();
                    taskMarkedMap = new HashMap<>();
                    levelMap = new HashMap<>();
                    levelMap.put(aesRcourse.getId(), new HashMap<>());
                    levelMap.put(gesRcourse.getId(), new HashMap<>());
                    topicWiseTasks = new HashMap<>();
                    if (result.length() != 0) {
                        String className = "";
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jobs = result.getJSONObject(i);
                            String fname = jobs.getString("firstname");
                            String lname = jobs.getString("lastname");
                            String student_id = jobs.getString("studentid");
                            // A student listed in several result entries is added once; students
                            // and studentsIds stay index-aligned.
                            if(!studentsIds.contains(student_id)){
                                studentsIds.add(student_id);
                                students.add(fname + " " + lname);
                            }

                            // className becomes the last class in classlist whose student-id list
                            // contains this id, or stays empty when none does.
                            className = "";
                            if(classlist.size()>0){
                                for (int z = 0;z<classlist.size();z++){
                                    if(classlist.get(z).getStudentIds().contains(student_id)){
                                        className = classlist.get(z).getClass_name();
                                    }
                                }
                            }
                            JSONArray s_answer = jobs.getJSONArray("answers");
                            if (s_answer.length() != 0) {
                                for (int j = 0; j < s_answer.length(); j++) {
                                    // Reset for each answer: a row is added only when this answer
                                    // completes its task.
                                    isVerifiedTask = false;
                                    JSONObject answer = s_answer.getJSONObject(j);
                                    String cid = answer.getString("cource_id");
                                    String lvlid = answer.getString("level_id");
                                    String topicid = answer.getString("topic_id");
                                    String taskid = answer.getString("task_id");
                                    // practise_id is read only for its presence: getString throws
                                    // when it is missing, which sends the whole response to the
                                    // catch below.
                                    answer.getString("practise_id");
                                    String mark = answer.getString("original_marks");
                                    String submitDate = answer.getString("updated_at");
                                    // A missing is_marked_by counts as "", which is neither
                                    // "manual" nor "student_self_marking".
                                    String marking_by = null;
                                    if (answer.has("is_marked_by")) {
                                        marking_by = answer.getString("is_marked_by");
                                    } else {
                                        marking_by = "";
                                    }
                                    boolean isMarked = false;
                                    boolean isExtra = false;
                                    String isGainMarks = "";

                                    // Without an is_marked field an answer counts as marked only
                                    // when it was marked by "student_self_marking".
                                    if (answer.has("is_marked")) {
                                        isMarked = answer.getBoolean("is_marked");
                                    } else {
                                        if (marking_by.equalsIgnoreCase("student_self_marking")) {
                                            isMarked = true;
                                        }
                                    }
                                    if (answer.has("is_extra")) {
                                        isExtra = answer.getBoolean("is_extra");
                                    }
                                    if (answer.has("marks_gained")) {
                                        isGainMarks = answer.getString("marks_gained");
                                    }
                                    // Must run before rTasks and rtask are set below, because it
                                    // overwrites both fields while building the topic's task
                                    // labels.
                                    getAllTaskNameUsingTopicid(topicid);

                                    rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "id", topicid);
                                    rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", lvlid);
                                    rTasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "id", taskid);
                                    rtopic = rTopics == null || rTopics.size() == 0 ? new r_topics() : rTopics.get(0);
                                    rLevel = rLevels == null || rLevels.size() == 0 ? new r_levels() : rLevels.get(0);
                                    rtask = rTasks == null ? new r_tasks() : rTasks.size()>0 ? rTasks.get(0) : new r_tasks();
                                    // Answers whose task, topic or level is missing from the local
                                    // database are skipped entirely, so they add no topics, levels or rows.
                                    if (rTasks.size() != 0 && rTopics.size() != 0 && rLevels.size() != 0) {
                                        // First answer from this student: fresh per-task maps
                                        // start the task at count 1. A task whose total_practise
                                        // is 1 is complete at once and takes this answer's date
                                        // and flags; a non-numeric total_practise throws into the
                                        // catch below.
                                        if (taskMap.size() == 0 || !taskMap.containsKey(student_id)) {
                                            tempMap = new HashMap<>();
                                            temptaskDateMap = new HashMap<>();
                                            temptaskMarkedMap = new HashMap<>();
                                            temptaskExtraMap = new HashMap<>();
                                            tempMap.put(taskid, 1);
                                            temptaskDateMap.put(taskid, submitDate);
                                            temptaskMarkedMap.put(taskid, isMarked);
                                            temptaskExtraMap.put(taskid, isExtra);
                                            if (1 == Integer.valueOf(rtask.getTotal_practise())) {
                                                isVerifiedTask = true;
                                                taskDt = submitDate;
                                                isE = isExtra;
                                                isM = isMarked;
                                            }
                                        } else {
                                            // A student seen before: that student's per-task maps
                                            // are updated in place.
                                            tempMap = taskMap.get(student_id);
                                            temptaskDateMap = taskDateMap.get(student_id);
                                            temptaskMarkedMap = taskMarkedMap.get(student_id);
                                            temptaskExtraMap = taskExtraMap.get(student_id);

                                            // First answer for this task from a known student:
                                            // handled like the first answer above.
                                            if (!tempMap.containsKey(taskid)) {
                                                tempMap.put(taskid, 1);
                                                temptaskDateMap.put(taskid, submitDate);
                                                temptaskMarkedMap.put(taskid, isMarked);
                                                temptaskExtraMap.put(taskid, isExtra);
                                                if (1 == Integer.valueOf(rtask.getTotal_practise())) {
                                                    isVerifiedTask = true;
                                                    taskDt = submitDate;
                                                    isE = isExtra;
                                                    isM = isMarked;
                                                }
                                            } else {
                                                // Repeat answer for the task: the count grows, the
                                                // marked and extra flags are merged, and the date
                                                // keeps the later of the two.
                                                int count = tempMap.get(taskid);
                                                count++;

                                                // Once an unmarked answer appears the task stays
                                                // unmarked; extra can switch on only while every
                                                // answer so far is marked.
                                                if (temptaskMarkedMap.get(taskid)) {
                                                    if (!isMarked) {
                                                        temptaskMarkedMap.put(taskid, isMarked);
                                                    } else if (isExtra) {
                                                        temptaskExtraMap.put(taskid, isExtra);
                                                    }
                                                }

                                                // Only the answer that brings the count to
                                                // total_practise adds a row. Example: total_practise
                                                // 3 with answers dated day 1, day 3, day 2 gives
                                                // counts 1, 2, 3, and the third adds a row dated day
                                                // 3, the later of day 2 and the stored day 3. A
                                                // fourth answer makes 4 and adds nothing.
                                                if (count == Integer.valueOf(rtask.getTotal_practise())) {
                                                    tempMap.put(taskid, count);
                                                    isVerifiedTask = true;
                                                    taskDt = dateFormat.parse(submitDate).compareTo(
                                                            dateFormat.parse(temptaskDateMap.get(taskid))) < 0 ? temptaskDateMap.get(taskid) : submitDate;
                                                    isE = temptaskExtraMap.get(taskid);
                                                    isM = temptaskMarkedMap.get(taskid);
                                                } else {
                                                    tempMap.put(taskid, count);
                                                    temptaskDateMap.put(taskid, dateFormat.parse(submitDate).compareTo(
                                                            dateFormat.parse(temptaskDateMap.get(taskid))) < 0 ? temptaskDateMap.get(taskid) : submitDate);
                                                }
                                            }
                                        }
                                        // Writing back matters for a new student's fresh maps; for
                                        // a known student the same map objects are stored again.
                                        taskMap.put(student_id, tempMap);
                                        taskDateMap.put(student_id, temptaskDateMap);
                                        taskMarkedMap.put(student_id, temptaskMarkedMap);
                                        taskExtraMap.put(student_id, temptaskExtraMap);

                                        // taskDt falls back to this answer's date only while it
                                        // was never set; it is read only when isVerifiedTask is
                                        // true.
                                        taskDt = taskDt == null ? submitDate : taskDt;

                                        // Answers whose course id equals the AES course go to the
                                        // AES maps and list; any other course id is treated as
                                        // GES.
                                        if (cid.equals(aesRcourse.getId())) {
                                            // Topics are grouped by the topic's level id: a new
                                            // group starts with this topic's label and a "Topic 0"
                                            // -> "" entry, and later topics join once per topic
                                            // id.
                                            if (aesTopicsidsMap.size() == 0 || !aesTopicsidsMap.containsKey(rtopic.getLevel_id().trim())) {
                                                tempTopics = new ArrayList<>();
                                                tempTopics.add("Topic " + rtopic.getSorting());
                                                tempHash = new HashMap<>();
                                                tempHash.put("Topic 0", "");
                                                tempHash.put("Topic " + rtopic.getSorting(), rtopic.getId().trim());
                                            } else {
                                                tempHash = aesTopicsidsMap.get(rtopic.getLevel_id().trim());
                                                tempTopics = aesTopics.get(rtopic.getLevel_id().trim());
                                                if (!tempHash.containsValue(rtopic.getId().trim())) {
                                                    tempTopics.add("Topic " + rtopic.getSorting());
                                                    tempHash.put("Topic " + rtopic.getSorting(), rtopic.getId().trim());
                                                }
                                            }

                                            aesTopicsidsMap.put(rtopic.getLevel_id(), tempHash);
                                            aesTopics.put(rtopic.getLevel_id(), tempTopics);

                                            // Topics are recorded for every valid answer, but a
                                            // level and a row only for a completed task.
                                            if (isVerifiedTask) {
                                                templevelMap = levelMap.get(cid);
                                                // Each level id is added once, under its title.
                                                if (!templevelMap.containsValue(lvlid)) {
                                                    templevelMap.put(rLevel.getTitle(), lvlid);
                                                    levelMap.put(cid, templevelMap);
                                                }
                                                // getTaskname gives the short label ("Task 2" or
                                                // "GP") while rtask.getTitle() keeps the task's
                                                // stored title.
                                                aesList.add(new MarkingModel(student_id, fname + " " + lname, lvlid, topicid, "Topic " + rtopic.getSorting(), taskid,
                                                        getTaskname(rtask), mark, isGainMarks, isM, isE, taskDt,rtask.getTitle(),className,marking_by));
                                            }
                                        } else {
                                            // Same grouping as the AES branch, into the GES maps.
                                            if (gesTopicsidsMap.size() == 0 || !gesTopicsidsMap.containsKey(rtopic.getLevel_id().trim())) {
                                                tempTopics = new ArrayList<>();
                                                tempTopics.add("Topic " + rtopic.getSorting());
                                                tempHash = new HashMap<>();
                                                tempHash.put("Topic 0", "");
                                                tempHash.put("Topic " + rtopic.getSorting(), rtopic.getId().trim());
                                            } else {
                                                tempHash = gesTopicsidsMap.get(rtopic.getLevel_id().trim());
                                                tempTopics = gesTopics.get(rtopic.getLevel_id().trim());
                                                if (!tempHash.containsValue(rtopic.getId().trim())) {
                                                    tempTopics.add("Topic " + rtopic.getSorting());
                                                    tempHash.put("Topic " + rtopic.getSorting(), rtopic.getId().trim());
                                                }
                                            }

                                            gesTopicsidsMap.put(rtopic.getLevel_id(), tempHash);
                                            gesTopics.put(rtopic.getLevel_id(), tempTopics);

                                            if (isVerifiedTask) {
                                                templevelMap = levelMap.get(cid);
                                                if (!templevelMap.containsValue(lvlid)) {
                                                    templevelMap.put(rLevel.getTitle(), lvlid);
                                                    levelMap.put(cid, templevelMap);
                                                }
                                                gesList.add(new MarkingModel(student_id, fname + " " + lname, lvlid, topicid, "Topic " + rtopic.getSorting(), taskid,
                                                        getTaskname(rtask), mark, isGainMarks, isM, isE, taskDt,rtask.getTitle(),className,marking_by));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // "All" is added after parsing so it stays first with an empty id.
                    students.add(0, "All");
                    studentsIds.add(0, "");
                    // The card click highlights the class's course and runs setData to show the
                    // rows; any course name other than "aes", including "", shows GES.
                    if(SelectedClassCourseName.equalsIgnoreCase("aes")){
                        cv_AES.performClick();
                    }else {
                        cv_GES.performClick();
                    }
                } else if (res.getString("message").startsWith("{")) {
                    JSONObject jobs = res.getJSONObject("message");
                    Iterator iterator = jobs.keys();
                    Toast.makeText(getActivity(), jobs.getJSONArray((String) iterator.next()).getString(0), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), res.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any JSON, number or date failure during the parse ends here with a retry
                // message.
                e.printStackTrace();
                Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            // On a network error the progress dialog stops and a retry message is shown while an
            // activity is still attached.
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });
        // The request runs on the app's shared queue; both callbacks arrive later.
        AppController.getInstance().addToRequestQueue(postJson);
    }

    /**
     * Builds, once per topic id and load, the map from task id to the short label shown in the
     * task filter and on each row.
     */
    private void getAllTaskNameUsingTopicid(String topicid) {
        if (!topicWiseTasks.containsKey(topicid)) {
            rTasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "topic_id", topicid);
            ArrayList<r_tasks> list1 = new ArrayList<>();
            list1.addAll(rTasks);
            // Tasks are sorted by their numeric sorting value; a non-numeric value throws out to
            // getStudentList's catch.
            Collections.sort(list1, (s1, s2) -> Integer.parseInt(s1.getSorting()) - Integer.parseInt(s2.getSorting()));
            HashMap<String, String> hash = new HashMap<>();
            if (list1.size() != 0) {
                int index = 0;
                for (int ab = 0; ab < list1.size(); ab++) {
                    rtask = list1.get(ab);
                    // Tasks titled "grammar key" get no label and shift later numbers down by one;
                    // "grammar practice" becomes "GP". Example: sortings 1 Reading, 2 Grammar Key,
                    // 3 Writing, 4 Grammar Practice give Task 1, none, Task 2, GP.
                    if (!rtask.getTitle().trim().toLowerCase().equals("grammar key")) {
                        String task = "Task " + (Integer.parseInt(rtask.getSorting()) - index);
                        if(rtask.getTitle().trim().toLowerCase().equals("grammar practice")){
                            task = "GP";
                        }
                        hash.put(rtask.getId(), task);
                    } else {
                        index++;
                    }
                }
            }
            // The map is stored even when empty, so the topic is not queried again in this load.
            topicWiseTasks.put(topicid, hash);
        }
    }

    /**
     * Returns null for a task without a label, such as a grammar key; getAllTaskNameUsingTopicid
     * must already have run for the task's topic id, or c_item is null and this throws.
     */
    private String getTaskname(r_tasks rt1) {
        HashMap<String, String> c_item = topicWiseTasks.get(rt1.getTopic_id());
        return c_item.get(rt1.getId());
    }

    /**
     * Points the filters at one course's rows and maps, orders its levels, picks a level and then
     * either resets or restores the filters.
     */
    private void setData(String current) {
        filterList = new ArrayList<>();
        // templevelMap is cleared so that a course without rows falls into the empty branch below.
        templevelMap = null;
        if (current.equals("aes")) {
            if (aesList != null && aesList.size() != 0) {
                filterList = aesList;
                templevelMap = levelMap.get(aesRcourse.getId());
                curTopicidsMap = aesTopicsidsMap;
                curTopics = aesTopics;
            }
        } else {
            if (gesList != null && gesList.size() != 0) {
                filterList = gesList;
                templevelMap = levelMap.get(gesRcourse.getId());
                curTopicidsMap = gesTopicsidsMap;
                curTopics = gesTopics;
            }
        }

        // A course with no rows has no levels: the level and topic dialogs refuse to open and
        // setdata shows the empty message.
        if (templevelMap == null || templevelMap.size() == 0) {
            curLevels = null;
            tempTopics = null;
            setdata();
            return;
        }

        // Levels are reordered by each level's current_level value from the local database, by
        // its number when both have one ("Level 2" before "Level 10"), and by id when current
        // levels are equal, so no level is dropped.
        curLevels = new ArrayList<>(templevelMap.keySet());

        ArrayList<String> ids = new ArrayList<>(templevelMap.values());
        HashMap<String, String> order = new HashMap<>();
        HashMap<String, String> currentLevels = new HashMap<>();

        // For each level id the title and current_level are read from the local database; get(0)
        // relies on the level being stored there, which getStudentList checked before recording
        // it.
        for (int a = 0; a < ids.size(); a++) {
            order.put(ids.get(a), get_cource_level_topic_task.
                    getDatafromDbWithEqualQuery(r_levels.class, "id", ids.get(a)).get(0).getTitle());
            currentLevels.put(ids.get(a), get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class,
                    "id", ids.get(a)).get(0).getCurrent_level());
        }

        // The sorted set holds level ids; curLevels is then rebuilt from their titles in that
        // order.
        SortedSet<String> keys = new TreeSet<>(CustomDialog.byCurrentLevel(currentLevels));
        keys.addAll(order.keySet());
        if (curLevels == null || curLevels.size() <= 0)
            return;
        curLevels.clear();
        for (String key : keys) {
            curLevels.add(order.get(key));
        }

        // The level shown before stays selected if this course still has it; otherwise the first
        // level is shown.
        if (curLevels.contains(level_txt.getText().toString().trim())) {
            level_txt.setText(curLevels.get(curLevels.indexOf(level_txt.getText().toString().trim())));
        } else {
            level_txt.setText(curLevels.get(0));
        }

        // Filter values are saved before setTopics resets topic and task to "All", so they can be
        // restored below.
        String keepLevel = level, keepTopic = topic, keepTask = task;
        String keepTopicTxt = topicTxt.getText().toString(), keepTaskTxt = taskTxt.getText().toString();
        if (verification) {
            // In verification mode the level comes from the intent: courseLevelName upper-cased
            // must equal one of the level titles, since its index goes to setTopics.
            setTopics(curLevels.indexOf(courseLevelName.toUpperCase()));
        } else {
            if(curLevels.contains(level_txt.getText().toString().trim())){
                setTopics(curLevels.indexOf(level_txt.getText().toString().trim()));
            }else {
                setTopics(0);
            }
            // A full reset after a fresh load or swipe; after returning from the detail screen the
            // tab, student and search are left as they were.
            if (isRefreshAll)
                resetData();
        }
        // After the detail screen, the earlier topic and task come back only if the level is
        // unchanged and the old topic id is still listed for it.
        if (!isRefreshAll && keepLevel.equals(level) && tempTopicidsMap.containsValue(keepTopic)) {
            topic = keepTopic;
            task = keepTask;
            topicTxt.setText(keepTopicTxt);
            taskTxt.setText(keepTaskTxt);
            setdata();
        }
    }

    /**
     * Greys out all three tabs; callers then highlight the chosen one.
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
     * Loads the teacher's classes, keeps each class with its student ids, and opens the class
     * dialog when any exist.
     */
    private void getClassList() {
        progDialog.ProgressDialogStart();
        // classlist is replaced before the request, so it is empty until the response arrives.
        classlist = new ArrayList<>();
        HashMap<String, String> classid = new HashMap<>();
        Json postJson = new Json(API.GET_CLASS_LIST + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), res -> {
            Timber.tag("GET_CLASS_LIST").e(API.GET_CLASS_LIST + "?teacher_id=" + preferences.getStringData("teacher_id"));
            try {
                progDialog.ProgressDialogStop();
                if (getActivity() == null)
                    return;
                if (res.getBoolean("success")) {
                    JSONArray result = res.getJSONArray("result");
                    if (result.length() != 0) {
                        JSONObject jobs = null;
                        ArrayList<String> students_id_List = new ArrayList<>();
                        classes = new ArrayList<>();
                        // classes and classlist are filled together so one dialog position indexes
                        // both; each ClassListModel keeps its student ids, which getStudentList
                        // uses to name a row's class.
                        for (int x = 0; x < result.length(); x++) {
                            jobs = result.getJSONObject(x);
                            String cid = jobs.getString("id");
                            String cnm = jobs.getString("class_name");
                            String course_id = jobs.getString("course_id");
                            String level_id = jobs.getString("level_id");
                            String course_name = Utils.checkStringValueInJsonObject(jobs, "course_name");
                            JSONArray array = jobs.getJSONArray("student_id");
                            students_id_List = new ArrayList<>();
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    students_id_List.add(array.getString(i));
                                }
                            }
                            classes.add(cnm);
                            classlist.add(new ClassListModel(cid, cnm, course_id, level_id, array.length() > 0 ? array : new JSONArray(), students_id_List,course_name));
                            classid.put(cnm, cid);
                        }
                        if (classlist != null && classlist.size() > 0){
                            // The class dialog opens at once, since no rows are shown until a
                            // class is chosen.
                            skillsFilter.performClick();
                        }
                    }
                } else if (res.getString("message").startsWith("{")) {
                    JSONObject jobs = res.getJSONObject("message");
                    Iterator iterator = jobs.keys();
                    Toast.makeText(getActivity(), jobs.getJSONArray((String) iterator.next()).getString(0), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), res.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(postJson);
    }

    /**
     * Returns true only when a class is chosen; otherwise it opens the class dialog, or shows a
     * message when no classes were loaded, and returns false.
     */
    private boolean OpenClassFilter(String type) {
        if (ClassId.equalsIgnoreCase("")) {
            if (classlist != null && classlist.size() > 0) {
                skillsFilter.performClick();
            } else {
                markrecycler.setVisibility(View.GONE);
                noCommentsLay.setVisibility(View.VISIBLE);
                txt_norecord.setText("No any registered classes found");
            }
            return false;
        } else {
            return true;
        }
    }
}
