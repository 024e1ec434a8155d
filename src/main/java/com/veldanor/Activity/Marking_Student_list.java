/*
 * Shows a teacher the answers of students in a chosen class as one row per student and completed
 * task. The rows are split into two course lists, found by the titles AES and GES in the local
 * Realm database, and narrowed by status tab, level, topic, task, student and a name search.
 * Start-up loads courses and skills from Realm and requests the class list, whose response opens
 * the class picker; picking a class calls getStudentList, which joins the answers with Realm
 * topics, levels and tasks and then clicks the matching course card. That click runs setData,
 * which picks the course list and its level and topic maps and goes through setTopics to setdata,
 * where getFilteredData chains filterData calls and binds a new adapter. A verification intent
 * switches the request to one student at one level and hides the level and student filters.
 */
package com.veldanor.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;
import com.veldanor.adapter.Marking_Adapter;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.MarkingModel;
import com.veldanor.profile_section.ClassListModel;
import com.veldanor.realm_db.r_course;
import com.veldanor.realm_db.r_levels;
import com.veldanor.realm_db.r_skills;
import com.veldanor.realm_db.r_tasks;
import com.veldanor.realm_db.r_topics;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;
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
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class Marking_Student_list extends AppCompatActivity {

    private TextView tv_Back;
    Preferences preferences;
    ProgDialog progDialog;
    ConnectionDetector connectionDetector;
    ArrayList<ClassListModel> classlist = new ArrayList<>();
    RealmResults<r_skills> rSkills;
    RealmResults<r_course> rCourse;
    RealmResults<r_tasks> rTasks;
    RealmResults<r_topics> rTopics;
    RealmResults<r_levels> rLevels;
    /**
     * Status flags of the task completed by the answer currently being parsed in getStudentList;
     * they are copied into the MarkingModel built for that answer.
     */
    boolean isM,isE;
    /**
     * Latest updated_at among the answers of that completed task, used as the row's date and so as
     * the sort key in getFilteredData.
     */
    String taskDt;

    /**
     * Course rows whose title is exactly AES or GES; getStudentList and setData read their ids, so
     * both must exist in the local database.
     */
    r_course aesRcourse, gesRcourse;
    r_topics rtopic;
    r_tasks rtask;
    r_levels rLevel;

    CustomDialog customDialog;
    TextView topicTxt, taskTxt, skillsTxt, studentsTxt, level_txt, tv_GES, tv_AES;
    LinearLayout topicFilter, taskFilter, skillsFilter, studentsFilter, levelFilter;
    CardView cv_GES, cv_AES;
    /**
     * Filter state read by filterData. "All", or an empty search, means no filtering on that
     * field. Once chosen, level, topic and task hold ids. type is pending, marked or extra, and
     * current selects the aes or ges list.
     */
    String current = "ges", type = "pending", level = "All", topic = "All", task = "All", skill = "All", search = "";
    /**
     * stNm holds a student id from studentsIds, not a display name, or "All"; classStr holds the
     * chosen class name.
     */
    String stNm = "All", classStr = "All";
    /**
     * Pattern of the updated_at strings; used to keep the newest timestamp per task and to order
     * rows newest first.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Marking_Adapter adepter;
    LinearLayout topic_pending, topic_marked, topic_exrta;
    private LinearLayout llalltabs,llCourse;
    TextView txtpending, txtmarked, txtextra;
    /**
     * Set per answer, and true only when that answer brings its student's count for the task up to
     * the task's total practices.
     */
    boolean isVerifiedTask;
    /**
     * Per-student inner maps of the nested maps below, reused while one answer is processed and
     * then written back under the student id.
     */
    HashMap<String, Boolean> temptaskMarkedMap;
    HashMap<String, Boolean> temptaskExtraMap;
    HashMap<String, String> temptaskDateMap;
    HashMap<String, Integer> tempMap;
    /**
     * Topic label to topic id for the chosen level, including the "Topic 0" to empty-string
     * placeholder.
     */
    HashMap<String, String> tempTopicidsMap;
    HashMap<String, String> tempHash;
    /**
     * Level title to level id for the current course; setData points it at the matching entry of
     * levelMap.
     */
    HashMap<String, String> templevelMap;
    ArrayList<String> tempTopics;
    /**
     * Keyed by level id: the "Topic N" labels seen in AES answers; aesTopicsidsMap maps those
     * labels to topic ids.
     */
    HashMap<String, ArrayList<String>> aesTopics;
    /**
     * Topic id to a map from task id to its display label, "Task N" or "GP", filled lazily by
     * getAllTaskNameUsingTopicid.
     */
    HashMap<String, HashMap<String, String>> topicWiseTasks;
    HashMap<String, HashMap<String, String>> aesTopicsidsMap;
    /**
     * Student id to task id to the number of answers seen so far, compared with the task's total
     * practices.
     */
    HashMap<String, HashMap<String, Integer>> taskMap;
    /**
     * Student id to task id to the newest answer timestamp, the merged extra flag and the merged
     * marked flag respectively.
     */
    HashMap<String, HashMap<String, String>> taskDateMap;
    HashMap<String, HashMap<String, Boolean>> taskExtraMap;
    HashMap<String, HashMap<String, Boolean>> taskMarkedMap;
    HashMap<String, ArrayList<String>> gesTopics;
    HashMap<String, HashMap<String, String>> gesTopicsidsMap;
    HashMap<String, String> taskidsListMap;
    /**
     * Course id to level title to level id, holding only levels that have at least one completed
     * task.
     */
    HashMap<String, HashMap<String, String>> levelMap;
    /**
     * Point at the topic maps of the course chosen in setData.
     */
    HashMap<String, ArrayList<String>> curTopics;
    HashMap<String, HashMap<String, String>> curTopicidsMap;

    /**
     * After loading, students and studentsIds are index-aligned, with "All" and an empty id at
     * index 0; classes is index-aligned with classlist.
     */
    ArrayList<String> students, skills, classes, curLevels, taskList, skillsids;
    ArrayList<String> studentsIds;
    /**
     * Copies shown by the student dialog, so the marked tab can drop the "All" entry without
     * touching the source lists.
     */
    ArrayList<String> studentsTemp, studentsIdsTemp;
    private LinearLayout noCommentsLay;
    RecyclerView markrecycler;
    EditText filterEdt;
    /**
     * filterList is the list of the selected course that the filters run on; aesList and gesList
     * are rebuilt on every student list load.
     */
    ArrayList<MarkingModel> filterList, aesList, gesList;
    Get_Cource_Level_Topic_Task get_cource_level_topic_task;
    SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout rlTopBar, rlWorkrecord;
    private RelativeLayout rlVerticleline;
    private TextView levelNm;
    private TextView txt_norecord;

    /**
     * Set from the intent; switches the screen to one student's work at one level, with query
     * parameters and layout changes to match.
     */
    boolean verification = false;
    private String level_id, student_id, level_name;

    /**
     * Empty until a class is picked; setdata and OpenClassFilter treat empty as no class chosen.
     */
    private String ClassId = "";
    private String SelectedClassCourseName = "";
    private String marker_teacher_id;
    private String courseName;
    private String courseLevelName;


    /**
     * Binds views, wires every filter and tab, and reads courses and skills from the local
     * database. If online, it also starts the class list request, whose response opens the class
     * picker; the student list loads only after a class is chosen. In verification mode the intent
     * extras are read first, because the layout choices below depend on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marking_student_list);
        MyContextWrapper.wrap(this);
        get_cource_level_topic_task = new Get_Cource_Level_Topic_Task(this);

        studentsTemp = new ArrayList<>();
        studentsIdsTemp = new ArrayList<>();
        // The assignment inside the condition stores the extra in the field and tests it in one
        // step; the other extras are only read in verification mode and stay null otherwise.
        if ((verification = getIntent().getBooleanExtra("verification", false))) {
            level_id = getIntent().getStringExtra("level_id");
            student_id = getIntent().getStringExtra("student_id");
            level_name = getIntent().getStringExtra("level_name");
            courseName = getIntent().getStringExtra("courseName");
            courseLevelName = getIntent().getStringExtra("courseLevelName");
            marker_teacher_id = getIntent().getStringExtra("marker_teacher_id");
        }

        connectionDetector = new ConnectionDetector(this);
        progDialog = new ProgDialog(this);
        preferences = new Preferences(this);
        customDialog = new CustomDialog(this);
        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        cv_GES = findViewById(R.id.cv_GES);
        cv_AES = findViewById(R.id.cv_AES);
        tv_AES = findViewById(R.id.tv_AES);
        tv_GES = findViewById(R.id.tv_GES);
        topic_pending = findViewById(R.id.topic_pending);
        topic_marked = findViewById(R.id.topic_marked);
        topic_exrta = findViewById(R.id.topic_exrta);
        txtpending = findViewById(R.id.txtpending);
        txtmarked = findViewById(R.id.txtmarked);
        txtextra = findViewById(R.id.txtextra);
        markrecycler = findViewById(R.id.markrecycler);
        filterEdt = findViewById(R.id.edtfilter);
        topicFilter = findViewById(R.id.topicFilter);
        taskFilter = findViewById(R.id.taskFilter);
        skillsFilter = findViewById(R.id.skillsFilter);
        studentsFilter = findViewById(R.id.studentsFilter);
        levelFilter = findViewById(R.id.levelFilter);
        topicTxt = findViewById(R.id.topic_txt);
        taskTxt = findViewById(R.id.task_txt);
        skillsTxt = findViewById(R.id.subject_txt);
        studentsTxt = findViewById(R.id.students_txt);
        level_txt = findViewById(R.id.level_txt);
        level_txt.setSelected(true);
        topicTxt.setSelected(true);
        taskTxt.setSelected(true);
        skillsTxt.setSelected(true);
        studentsTxt.setSelected(true);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        rlWorkrecord = (RelativeLayout) findViewById(R.id.rlWorkrecord);
        rlVerticleline = (RelativeLayout) findViewById(R.id.rlVerticleline);
        llalltabs = (LinearLayout) findViewById(R.id.llalltabs);
        llCourse = (LinearLayout) findViewById(R.id.llCourse);
        txt_norecord = (TextView) findViewById(R.id.txt_norecord);
        noCommentsLay = (LinearLayout) findViewById(R.id.noCommentsLay);
        tv_Back = (TextView) findViewById(R.id.tv_Back);

        // Verification mode hides the top bar, the course area, the level filter and the student
        // filter, and shows the level name from the intent instead. courseName must be present in
        // this mode, or toLowerCase throws.
        if (verification) {
            rlTopBar.setVisibility(View.GONE);
            rlWorkrecord.setVisibility(View.VISIBLE);
            rlVerticleline.setVisibility(View.GONE);
            llCourse.setVisibility(View.GONE);
            levelNm = (TextView) findViewById(R.id.levelNm);
            levelNm.setText(Utils.getHtmlText(level_name));
            levelFilter.setVisibility(View.GONE);
            studentsFilter.setVisibility(View.GONE);
            // Lower-cased so it compares with the aes and ges keys that setData uses.
            current = courseName.toLowerCase();
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.task_marking_color);
        // Pull to refresh reloads the student list for the current class; the refresh spinner is
        // hidden at once because ProgDialog shows the request's progress.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (connectionDetector.isNetworkAvailable()) {
                getStudentList();
            } else {
                connectionDetector.error_Dialog();
            }
            swipeRefreshLayout.setRefreshing(false);
        });

        cv_GES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result of OpenClassFilter is not checked here, so the course still switches
                // when no class is chosen; with no loaded rows, setData only clears the level and
                // topic choices.
                OpenClassFilter( "ges");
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
            public void onClick(View view) {
                OpenClassFilter( "aes");
                current = "aes";
                setData(current);
                cv_AES.setCardBackgroundColor(getResources().getColor(R.color.pink_theme));
                tv_AES.setTextColor(getResources().getColor(R.color.white));
                cv_GES.setCardBackgroundColor(getResources().getColor(R.color.light_white_assessment));
                tv_GES.setTextColor(getResources().getColor(R.color.more_light_jambli));
            }
        });

        topic_pending.setOnClickListener(view -> {
            // Pending needs no student and goes ahead even without a class; setdata then shows the
            // Select class first prompt.
            OpenClassFilter( "pending");
            resetAllLay();
            topic_pending.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            txtpending.setTextColor(getResources().getColor(R.color.white));
            type = "pending";
            setdata();
        });

        topic_marked.setOnClickListener(view -> {
            // Marked needs a class and a single student. Without a student, the tab is only
            // remembered in type and the student dialog opens; its selection clicks this tab
            // again.
            if (!OpenClassFilter( "marked")) {
                return;
            }
            if (stNm.equalsIgnoreCase("") || stNm.equalsIgnoreCase("All")) {
                Toast.makeText(this, "Please select student to view work record.", Toast.LENGTH_SHORT).show();
                type = "marked";
                studentsFilter.performClick();
                return;
            }
            resetAllLay();
            topic_marked.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            txtmarked.setTextColor(getResources().getColor(R.color.white));
            type = "marked";
            setdata();
        });

        topic_exrta.setOnClickListener(view -> {
            // Extra needs a class but not a student; it lists answers that are both marked and
            // extra.
            if (!OpenClassFilter( "extra")) {
                return;
            }
            resetAllLay();
            topic_exrta.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            txtextra.setTextColor(getResources().getColor(R.color.white));
            type = "extra";
            setdata();
        });

        // Courses are picked by exact title; a missing title leaves the field null, and
        // getStudentList relies on both being set.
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

        // Skill titles and ids are read in one loop so they stay index-aligned; "All" and an empty
        // id are then put at index 0 of both.
        rSkills = get_cource_level_topic_task.getDatafromDb(r_skills.class);
        if (rSkills.size() != 0) {
            for (int i = 0; i < rSkills.size(); i++) {
                skills.add(rSkills.get(i).getTitle());
                skillsids.add(rSkills.get(i).getId());
            }
        }
        skills.add(0, "All");

        skillsids.add(0, "");

        // Without network nothing loads, and the class picker never opens automatically.
        if (connectionDetector.isNetworkAvailable()) {
            getClassList();
        } else {
            connectionDetector.error_Dialog();
        }

        filterEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Whitespace-only input counts as no search; every change rebuilds the list
                // through setdata.
                if (charSequence.toString().trim().isEmpty()) {
                    search = "";
                } else {
                    search = charSequence.toString().trim();
                }
                setdata();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        levelFilter.setOnClickListener(view -> {
            // curLevels is built by setData and is null when the chosen course has no completed
            // tasks.
            if (curLevels == null || curLevels.size() == 0) {
                Toast.makeText(this, "No any levels found...", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog writes the picked name into level_txt; setTopics then switches level,
            // resets topic and task and refreshes.
            customDialog.openListDialog("SELECT LEVEL", curLevels, level_txt, R.color.blue,
                    position -> setTopics(position));
        });

        topicFilter.setOnClickListener(view -> {
            // tempTopics is filled by setTopics, so a topic can only be chosen after a level.
            if (tempTopics == null || tempTopics.size() == 0) {
                Toast.makeText(this, "Please select any level first...", Toast.LENGTH_SHORT).show();
                return;
            }

            customDialog.openListDialog("SELECT TOPIC", tempTopics, topicTxt, R.color.blue, position -> {
                taskList = new ArrayList<>();
                taskidsListMap = new HashMap<>();
                // Position 0 is "All"; other positions index the sorted labels that setTopics
                // built.
                if (position != 0) {
                    topic = tempTopicidsMap.get(tempTopics.get(position));
                    taskidsListMap = topicWiseTasks.get(topic);
                    taskList = new ArrayList<>(taskidsListMap.values());
                    // GP has no number after a space, so split(" ")[1] would throw on it. It is
                    // taken out, the rest are sorted by their number, and GP is appended last.
                    // Example: Task 10, GP, Task 2 becomes All, Task 2, Task 10, GP.
                    if (taskList.contains("GP")) {
                        taskList.remove("GP");
                        Collections.sort(taskList, (task1, task2) -> {
                            String numbers1[] = task1.split(" ");
                            int index1 = Integer.valueOf(numbers1[1]);

                            String numbers2[] = task2.split(" ");
                            int index2 = Integer.valueOf(numbers2[1]);
                            return index1 - index2;
                        });
                        taskList.add("GP");
                    } else {
                        Collections.sort(taskList, (task1, task2) -> {
                            String numbers1[] = task1.split(" ");
                            int index1 = Integer.valueOf(numbers1[1]);

                            String numbers2[] = task2.split(" ");
                            int index2 = Integer.valueOf(numbers2[1]);
                            return index1 - index2;
                        });
                    }
                    taskList.add(0, "All");
                    taskTxt.setText("All");
                } else {
                    taskList.add(0, "All");
                    // With no topic chosen, the task list holds only "All" and a placeholder
                    // entry; the task filter refuses to open anyway while topic is "All".
                    taskidsListMap.put("Task 0", "");
                    topic = "All";
                    taskTxt.setText("All");
                }
                // Changing topic always clears the task choice, since the old task id may belong
                // to another topic.
                task = "All";
                setdata();
            });
        });

        taskFilter.setOnClickListener(view -> {
            if (topic.equals("All")) {
                Toast.makeText(this, "Please select any topic first...", Toast.LENGTH_SHORT).show();
                return;
            }

            if (taskList.size() == 0) {
                Toast.makeText(this, "No any tasks found...", Toast.LENGTH_SHORT).show();
                return;
            }

            customDialog.openListDialog("SELECT TASK", taskList, taskTxt, R.color.blue, position -> {
                // filterData compares task with each row's task id, so the picked label is turned
                // back into its key by searching taskidsListMap.
                if (position != 0) {
                    task = Utils.getKeyByValue(taskidsListMap, taskList.get(position));
                } else {
                    task = "All";
                }
                setdata();
            });
        });

        skillsFilter.setOnClickListener(view -> {
            // classes is only set once the class list response has rows.
            if (classes == null || classes.size() == 0) {
                Toast.makeText(this, "No any class found...", Toast.LENGTH_SHORT).show();
                return;
            }
            customDialog.openListDialog("SELECT CLASS", classes, skillsTxt, R.color.work_record_green, position -> {
                // Dialog positions index classes and classlist alike, since both are filled in the
                // same loop in getClassList.
                classStr = classes.get(position);
                ClassId = classlist.get(position).getId();
                SelectedClassCourseName = classlist.get(position).getCourse_name();

                // An empty class id does not trigger a load; otherwise the answers for this class
                // are fetched, replacing the old lists and maps.
                if (!ClassId.equalsIgnoreCase("")) {
                    getStudentList();
                }
            });
        });

        studentsFilter.setOnClickListener(view -> {
            if (students == null || students.size() == 0) {
                Toast.makeText(this, "No registered students found...", Toast.LENGTH_SHORT).show();
                return;
            }
            studentsTemp.clear();
            studentsIdsTemp.clear();
            // On the marked tab the "All" entry at index 0 is removed, so every dialog row is a
            // real student and positions index studentsIdsTemp directly.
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
                    if (position != 0) {
                        stNm = studentsIdsTemp.get(position);
                    } else {
                        if (type.equalsIgnoreCase("marked") && !stNm.equalsIgnoreCase("") && !stNm.equalsIgnoreCase("All"))
                            studentsTxt.setText(studentsTemp.get(studentsIdsTemp.indexOf(stNm)));
                        else
                            stNm = "All";
                    }
                }
                // In marked mode the pick is stored and the marked tab is clicked again, which now
                // passes its student check and refreshes; other tabs refresh directly.
                if (type.equalsIgnoreCase("marked")) {
                    stNm = studentsIdsTemp.get(position);
                    topic_marked.performClick();
                } else {
                    setdata();
                }
            });
        });

        tv_Back.setOnClickListener(view -> onBackPressed());
    }

    /**
     * Switches to the level at the given index of curLevels: it looks up the level id, loads that
     * level's topic labels sorted by number with "All" first, resets topic and task, and refreshes
     * the list. The lookup upper-cases the displayed name, so it relies on templevelMap keys being
     * upper-case level titles. requireNonNull throws if the level has no topic list.
     */
    private void setTopics(int position) {
        tempTopicidsMap = new HashMap<>();
        // A new list is filled so that sorting and adding "All" do not change the lists stored in
        // curTopics.
        tempTopics = new ArrayList<>();
        level = templevelMap.get(curLevels.get(position).toUpperCase());
        tempTopics.addAll(Objects.requireNonNull(curTopics.get(level)));
        tempTopicidsMap = curTopicidsMap.get(level);
        // Labels are "Topic N", so the second word is parsed: Topic 2 sorts before Topic 10, which
        // a plain string sort would reverse.
        Collections.sort(tempTopics, (topic1, topic2) -> {
            String numbers1[] = topic1.split(" ");
            int index1 = Integer.valueOf(numbers1[1]).intValue();

            String numbers2[] = topic2.split(" ");
            int index2 = Integer.valueOf(numbers2[1]).intValue();

            return index1 - index2;
        });
        tempTopics.add(0, "All");
        topic = "All";
        task = "All";
        topicTxt.setText("All");
        taskTxt.setText("All");
        setdata();
    }


    /**
     * Returns type, topic, task, skill, search and student to their defaults and highlights the
     * pending tab; level is kept as set by setTopics. The class label is reset only when no class
     * is chosen. Clearing filterEdt fires the text watcher, which calls setdata again.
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
        if (ClassId.equalsIgnoreCase(""))
            skillsTxt.setText("Class");
        studentsTxt.setText("Student");
        resetAllLay();
        topic_pending.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
        txtpending.setTextColor(getResources().getColor(R.color.white));
        filterEdt.setText("");
    }

    /**
     * Rebuilds the adapter from filterList run through every active filter. With no class chosen
     * it shows a prompt, and with no rows a no-record message. A new adapter and layout manager
     * are created on each call.
     */
    private void setdata() {

        if (ClassId.equalsIgnoreCase("")) {
            markrecycler.setVisibility(View.GONE);
            noCommentsLay.setVisibility(View.VISIBLE);
            txt_norecord.setText("Select class first");
            return;
        }

        adepter = new Marking_Adapter(getFilteredData(filterList), Marking_Student_list.this,verification, new Click_listener() {
            @Override
            public void click_position(int position) {

            }
        });
        if (adepter.getItemCount() > 0) {
            markrecycler.setVisibility(View.VISIBLE);
            noCommentsLay.setVisibility(View.GONE);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            markrecycler.setLayoutManager(mLayoutManager);
            markrecycler.setAdapter(adepter);
        } else {
            markrecycler.setVisibility(View.GONE);
            noCommentsLay.setVisibility(View.VISIBLE);
            txt_norecord.setText("No record found");
        }
    }

    /**
     * Applies the status tab, then level, topic, task, name search and student filters in turn,
     * each narrowing the previous result, then sorts newest first by updated_at. A null input
     * gives an empty list.
     */
    private ArrayList<MarkingModel> getFilteredData(ArrayList<MarkingModel> aesList) {
        ArrayList<MarkingModel> tempFilterList = new ArrayList<>();
        if (aesList == null)
            return tempFilterList;

        if (aesList != null && aesList.size() != 0) {
            tempFilterList = filterData(type, aesList);
            tempFilterList = filterData("level", tempFilterList);
            tempFilterList = filterData("topic", tempFilterList);
            tempFilterList = filterData("task", tempFilterList);
            tempFilterList = filterData("search", tempFilterList);
            tempFilterList = filterData("studentName", tempFilterList);
            // Descending order, because obj2 is compared with obj1; a timestamp that fails to
            // parse makes the pair compare equal.
            Collections.sort(tempFilterList, (obj1, obj2) -> {
                try {
                    return dateFormat.parse(obj2.getUpdated_at()).compareTo(dateFormat.parse(obj1.getUpdated_at()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            });
        }
        return tempFilterList;
    }

    /**
     * Keeps the rows that match one filter. Status cases test the marked and extra flags; the
     * others compare the row with the filter fields, ignoring case. When a field is "All" or the
     * search is empty, the case returns the input list itself on the first row, so nothing is
     * copied; an empty input returns a new empty list.
     */
    private ArrayList<MarkingModel> filterData(String filterType, ArrayList<MarkingModel> aesList) {
        ArrayList<MarkingModel> tempFilterList = new ArrayList<>();

        for (int i = 0; i < aesList.size(); i++) {
            MarkingModel mark = aesList.get(i);
            switch (filterType) {
                // Pending is every unmarked row, whatever its extra flag.
                case "pending":
                    if (!mark.isIs_marked()) {
                        tempFilterList.add(mark);
                    }
                    break;
                case "marked":
                    if (mark.isIs_marked() && !mark.isIs_extra()) {
                        tempFilterList.add(mark);
                    }
                    break;
                case "extra":
                    if (mark.isIs_extra() && mark.isIs_marked()) {
                        tempFilterList.add(mark);
                    }
                    break;
                case "level":
                    // level holds a level id once setTopics has run, so it is compared with the
                    // row's level id.
                    if (!level.equals("All")) {
                        if (level.toLowerCase().equals(mark.getLevelid().toLowerCase())) {
                            tempFilterList.add(mark);
                        }
                    } else
                        return aesList;
                    break;
                case "topic":
                    if (!topic.equals("All")) {
                        if (topic.toLowerCase().equals(mark.getTopicid().toLowerCase())) {
                            tempFilterList.add(mark);
                        }
                    } else
                        return aesList;
                    break;
                case "task":
                    if (!task.equals("All")) {
                        if (task.toLowerCase().equals(mark.getTaskid().toLowerCase())) {
                            tempFilterList.add(mark);
                        }
                    } else
                        return aesList;
                    break;
                case "skill":
                    if (!skill.equals("All")) {
                        if (mark.getSkillName().toLowerCase().trim().contains(skill.toLowerCase().trim())) {
                            tempFilterList.add(mark);
                        }
                    } else
                        return aesList;
                    break;
                case "class":
                    if (!classStr.equals("All")) {
                        if (mark.getClass_name().toLowerCase().trim().contains(classStr.toLowerCase().trim())) {
                            tempFilterList.add(mark);
                        }
                    } else
                        return aesList;
                    break;
                // Prefix match on the full student name: a search of ma keeps a name beginning
                // with Ma but not one that only contains ma later.
                case "search":
                    if (!search.equals("")) {
                        if (mark.getStname().toLowerCase().startsWith(search.toLowerCase())) {
                            tempFilterList.add(mark);
                        }
                    } else {
                        return aesList;
                    }
                    break;
                case "studentName":
                    // stNm is a student id, so the comparison is with getStid, not the displayed
                    // name.
                    if (stNm.equals("All")) {
                        return aesList;
                    }
                    if (mark.getStid().equals(stNm)) {
                        tempFilterList.add(mark);
                    }
                    break;
            }
        }
        return tempFilterList;
    }

    //******************************* get all students list *********************************
    private void getStudentList() {
        // Fetches students with their answers and rebuilds every list and map. For each answer it
        // looks up the topic, level and task locally and counts answers per student and task. When
        // the count reaches the task's total practices, it adds one row to the AES or GES list. It
        // then clicks the course card matching the chosen class, which runs setData and refreshes
        // the screen.
        if (progDialog != null && !progDialog.isShowing()) {
            progDialog.ProgressDialogStart();
        }

        String query;
        // Verification mode asks for one student at one level under the marker teacher; otherwise
        // it asks for all students of the chosen class. login_teacher_id is the logged-in teacher
        // in both cases.
        if(verification){
            query= "?teacher_id=" + marker_teacher_id + "&student_id=" + student_id + "&level_id=" + level_id;
        }else{
            query = "?teacher_id=" + preferences.getStringData("teacher_id") + "&class_id=" + ClassId;
        }
        String url = query+"&login_teacher_id="+preferences.getStringData("teacher_id");

        Json json = new Json(API.GET_STUDENT_LIST + url+preferences.getSessionGet(), response -> {
            progDialog.ProgressDialogStop();
            Timber.tag("GET_STUDENT_LIST_API").e(API.GET_STUDENT_LIST + url);
            try {
                if (response.getBoolean("success")) {
                    JSONArray jsonArray = response.getJSONArray("result");
                    JSONObject jsonObject;

                    // All collections are recreated so data from a previous class or refresh does
                    // not mix in.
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
                    // Both course ids get an empty level map up front so the lookups below never
                    // miss. If either course row was not found in the local database, this throws
                    // and the catch shows the retry toast.
                    levelMap.put(aesRcourse.getId(), new HashMap<>());
                    levelMap.put(gesRcourse.getId(), new HashMap<>());
                    topicWiseTasks = new HashMap<>();
                    JSONArray answerJsonArray;
                    if (jsonArray.length() != 0) {
                        String fname, lname, stid,className ="" ;
                        String cid, levelid, topicid, taskid, practiseid, ovarall, gainedm, timestamp;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            fname = jsonObject.getString("firstname");
                            lname = jsonObject.getString("lastname");
                            stid = jsonObject.getString("studentid");
                            className = "";

                            // A student appears once in the lists even if repeated in the result,
                            // and names and ids stay index-aligned.
                            if (!studentsIds.contains(stid)) {
                                studentsIds.add(stid);
                                students.add(fname + " " + lname);
                            }
                            if (classlist.size() > 0)
                            {
                                for(int cl=0;cl<classlist.size();cl++)
                                {
                                    // Matches when the student id is one of the class's student
                                    // ids. When several classes match, the last one wins.
                                    if (classlist.get(cl).getStudentIds().contains(stid))
                                    {
                                        className=classlist.get(cl).getClass_name();
                                    }
                                }
                            }

                            answerJsonArray = jsonObject.getJSONArray("answers");
                            if (answerJsonArray.length() != 0) {

                                for (int j = 0; j < answerJsonArray.length(); j++) {
                                    isVerifiedTask = false;
                                    jsonObject = answerJsonArray.getJSONObject(j);
                                    cid = jsonObject.getString("cource_id");
                                    levelid = jsonObject.getString("level_id");
                                    topicid = jsonObject.getString("topic_id");
                                    taskid = jsonObject.getString("task_id");
                                    practiseid = jsonObject.getString("practise_id");
                                    ovarall = jsonObject.getString("original_marks");
                                    timestamp = jsonObject.getString("updated_at");
                                    // Missing flags count as false, and missing marks as an empty
                                    // string.
                                    boolean ismarked = jsonObject.has("is_marked") ? jsonObject.getBoolean("is_marked") : false;
                                    boolean isextra = jsonObject.has("is_extra") ? jsonObject.getBoolean("is_extra") : false;
                                    gainedm = jsonObject.has("marks_gained") ? jsonObject.getString("marks_gained") : "";
                                    if(taskid.equals("5c5929ceb0dace39f2645bc8"))
                                        System.out.println("isis "+isextra+" "+ismarked);
                                    // Must run before the task lookup below: it fills the label
                                    // cache used by getTaskname and also overwrites the rTasks and
                                    // rtask fields, which are then set again for this answer.
                                    getAllTaskNameUsingTopicid(topicid);

                                    rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "id", topicid);
                                    rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", levelid);
                                    rTasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "id", taskid);

                                    // Answers whose topic, level or task is absent from the local
                                    // database are skipped entirely, so they are neither counted
                                    // nor listed.
                                    if ((rTopics != null && rTopics.isEmpty()) || (rLevels != null && rLevels.isEmpty()) || (rTasks != null && rTasks.isEmpty())) {
                                        continue;
                                    }

                                    rtopic = rTopics == null ? new r_topics() : rTopics.get(0);
                                    rLevel = rLevels == null ? new r_levels() : rLevels.get(0);
                                    rtask = rTasks == null ? new r_tasks() : rTasks.get(0);

                                    // Count answered practices per student and task; a task is listed
                                    // once the count reaches its total number of practices
                                    if (taskMap.size() == 0 || !taskMap.containsKey(stid)) {
                                        // The student's first answer starts fresh inner maps with
                                        // a count of 1 for this task. Example: a task with
                                        // total_practise 1 is complete at once, so this answer's
                                        // own timestamp and flags go into the row.
                                        tempMap = new HashMap<>();
                                        temptaskDateMap = new HashMap<>();
                                        temptaskMarkedMap = new HashMap<>();
                                        temptaskExtraMap = new HashMap<>();

                                        tempMap.put(taskid, 1);
                                        temptaskDateMap.put(taskid, timestamp);
                                        temptaskMarkedMap.put(taskid, ismarked);
                                        temptaskExtraMap.put(taskid, isextra);

                                        if (1 == Integer.valueOf(rtask.getTotal_practise())) {
                                            isVerifiedTask = true;
                                            taskDt = timestamp;
                                            isE = isextra;
                                            isM = ismarked;
                                        }
                                    } else {
                                        tempMap = taskMap.get(stid);
                                        temptaskDateMap = taskDateMap.get(stid);
                                        temptaskMarkedMap = taskMarkedMap.get(stid);
                                        temptaskExtraMap = taskExtraMap.get(stid);

                                        // The student's first answer for this task: the same as
                                        // above, but added to the student's existing maps.
                                        if (!tempMap.containsKey(taskid)) {
                                            tempMap.put(taskid, 1);
                                            temptaskDateMap.put(taskid, timestamp);
                                            temptaskMarkedMap.put(taskid, ismarked);
                                            temptaskExtraMap.put(taskid, isextra);

                                            if (1 == Integer.valueOf(rtask.getTotal_practise())) {
                                                isVerifiedTask = true;
                                                taskDt = timestamp;
                                                isE = isextra;
                                                isM = ismarked;
                                            }

                                        } else {
                                            // A repeat answer raises the count by one. Example
                                            // with total_practise 3: the second answer stores 2
                                            // and keeps the newer timestamp. The third reaches 3,
                                            // so a row is added with the newest of the three
                                            // timestamps and the merged flags. A fourth answer
                                            // gives 4, which matches nothing, so no second row
                                            // appears.
                                            int loop = tempMap.get(taskid) + 1;

                                            // Merging flags: once an unmarked answer is seen the
                                            // task stays unmarked, and extra can only turn true
                                            // through a marked, extra answer while the task is
                                            // still marked.
                                            if (temptaskMarkedMap.get(taskid)) {
                                                if (!ismarked) {
                                                    temptaskMarkedMap.put(taskid, ismarked);
                                                } else {

                                                    if (isextra) {
                                                        temptaskExtraMap.put(taskid, isextra);
                                                    }
                                                }
                                            }

                                            if (loop == Integer.valueOf(rtask.getTotal_practise())) {
                                                tempMap.put(taskid, loop);
                                                isVerifiedTask = true;
                                                // The later of this timestamp and the stored one
                                                // becomes the row date; parse errors go to the outer
                                                // catch.
                                                timestamp = dateFormat.parse(timestamp).compareTo(dateFormat.parse(temptaskDateMap.get(taskid))) < 0 ? temptaskDateMap.get(taskid) : timestamp;
                                                taskDt = timestamp;
                                                isE = temptaskExtraMap.get(taskid);
                                                isM = temptaskMarkedMap.get(taskid);
                                            } else {
                                                tempMap.put(taskid, loop);
                                                temptaskDateMap.put(taskid, dateFormat.parse(timestamp).compareTo(dateFormat.parse(temptaskDateMap.get(taskid))) < 0 ? temptaskDateMap.get(taskid) : timestamp);

                                            }
                                        }
                                    }

                                    // Writes the inner maps back, which is needed when they were
                                    // just created for a new student.
                                    taskMap.put(stid, tempMap);
                                    taskDateMap.put(stid, temptaskDateMap);
                                    taskMarkedMap.put(stid, temptaskMarkedMap);
                                    taskExtraMap.put(stid, temptaskExtraMap);

                                    // Answers of the AES course go to the AES maps; any other
                                    // course id is treated as GES.
                                    if (cid.equals(aesRcourse.getId())) {
                                        // Topics are recorded for every counted answer, complete
                                        // or not, collected per level id and once per topic id. A
                                        // level seen for the first time starts with a "Topic 0" to
                                        // empty-string entry.
                                        if (aesTopicsidsMap.size() != 0 && aesTopicsidsMap.containsKey(rtopic.getLevel_id().trim())) {
                                            tempHash = aesTopicsidsMap.get(rtopic.getLevel_id().trim());
                                            tempTopics = aesTopics.get(rtopic.getLevel_id().trim());
                                            if (!tempHash.containsValue(rtopic.getId().trim())) {
                                                tempTopics.add("Topic " + rtopic.getSorting());
                                                tempHash.put("Topic " + rtopic.getSorting(), rtopic.getId().trim());
                                            }
                                        } else {
                                            tempTopics = new ArrayList<String>();
                                            tempTopics.add("Topic " + rtopic.getSorting());
                                            tempHash = new HashMap<String, String>();
                                            tempHash.put("Topic 0", "");
                                            tempHash.put("Topic " + rtopic.getSorting(), rtopic.getId().trim());
                                        }
                                        aesTopicsidsMap.put(rtopic.getLevel_id(), tempHash);
                                        aesTopics.put(rtopic.getLevel_id(), tempTopics);

                                        //Verify Result ..Add data
                                        if (isVerifiedTask) {
                                            // Only completed tasks register their level under the
                                            // course, so the level filter lists just levels with
                                            // at least one row; the row carries the flags and date
                                            // saved when the task completed.
                                            templevelMap = levelMap.get(cid);
                                            if (!templevelMap.containsValue(levelid)) {
                                                templevelMap.put(rLevel.getTitle(), levelid);
                                                levelMap.put(cid, templevelMap);
                                            }
                                            aesList.add(new MarkingModel(stid, fname + " " + lname, levelid, topicid, "Topic " + rtopic.getSorting(), taskid, getTaskname(rtask), ovarall, gainedm,isM,isE,taskDt,rtask.getTitle(),className,""));
                                        }
                                    } else {
                                        // The same topic collection as for AES, kept in the GES
                                        // maps.
                                        if (gesTopicsidsMap.size() != 0 && gesTopicsidsMap.containsKey(rtopic.getLevel_id().trim())) {
                                            tempHash = gesTopicsidsMap.get(rtopic.getLevel_id().trim());
                                            tempTopics = gesTopics.get(rtopic.getLevel_id().trim());
                                            if (!tempHash.containsValue(rtopic.getId().trim())) {
                                                tempTopics.add("Topic " + rtopic.getSorting());
                                                tempHash.put("Topic " + rtopic.getSorting(), rtopic.getId().trim());
                                            }
                                        } else {
                                            tempTopics = new ArrayList<String>();
                                            tempTopics.add("Topic " + rtopic.getSorting());
                                            tempHash = new HashMap<String, String>();
                                            tempHash.put("Topic 0", "");
                                            tempHash.put("Topic " + rtopic.getSorting(), rtopic.getId().trim());
                                        }
                                        gesTopicsidsMap.put(rtopic.getLevel_id(), tempHash);
                                        gesTopics.put(rtopic.getLevel_id(), tempTopics);

                                        //Verify Result ..Add data
                                        if (isVerifiedTask) {
                                            templevelMap = levelMap.get(cid);
                                            if (!templevelMap.containsValue(levelid)) {
                                                templevelMap.put(rLevel.getTitle(), levelid);
                                                levelMap.put(cid, templevelMap);
                                            }

                                            gesList.add(new MarkingModel(stid, fname + " " + lname, levelid, topicid, "Topic " + rtopic.getSorting(), taskid, getTaskname(rtask), ovarall, gainedm,isM,isE,taskDt,rtask.getTitle(),className,""));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The "All" entry is added after the loop, so index 0 is the no-filter choice
                    // in the student dialog.
                    students.add(0, "All");
                    studentsIds.add(0, "");
                    // Clicking the card runs the same path as a user tap: OpenClassFilter, setData
                    // for that course and the card colours. A course name other than aes,
                    // including an empty one, selects GES.
                    if(SelectedClassCourseName.equalsIgnoreCase("aes")){
                        cv_AES.performClick();
                    }else{
                        cv_GES.performClick();
                    }
                } else {
                    // When message holds a JSON object, the first string of its first key's array
                    // is shown; for {"class_id":["required"]} the toast reads required.
                    if (response.getString("message").startsWith("{")) {
                        JSONObject jo = response.getJSONObject("message");
                        Toast.makeText(this, jo.getJSONArray((String) jo.keys().next()).getString(0), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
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
     * Builds, once per topic, a map from each task id to its display label, reading the topic's
     * tasks from the local database sorted by their numeric sorting value. Tasks titled grammar
     * key get no label and shift the numbers of later tasks down, and grammar practice is labelled
     * GP. Example: sortings 1 grammar key, 2, 3 grammar practice, 4 give Task 1, GP and Task 3. A
     * topic with no tasks stores an empty map, so it is not queried again.
     */
    private void getAllTaskNameUsingTopicid(String topicid) {
        HashMap<String, String> tempMap;
        if (!topicWiseTasks.containsKey(topicid)) {
            rTasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "topic_id", topicid);
            ArrayList<r_tasks> aTasks = new ArrayList<>();
            aTasks.addAll(rTasks);
            // sorting is a string, so it is parsed in order to put 2 before 10.
            Collections.sort(aTasks, (task1, task2) -> Integer.parseInt(task1.getSorting()) - Integer.parseInt(task2.getSorting()));
            tempMap = new HashMap<>();
            if (aTasks.size() != 0) {
                int intdex = 0;
                String tasknm = "";
                for (int j = 0; j < aTasks.size(); j++) {
                    rtask = aTasks.get(j);
                    if (!rtask.getTitle().trim().toLowerCase().equals("grammar key")) {
                        tasknm = "Task " + (Integer.parseInt(rtask.getSorting()) - intdex);
                        if (rtask.getTitle().trim().toLowerCase().equals("grammar practice")) {
                            tasknm = "GP";
                        }
                        tempMap.put(rtask.getId(), tasknm);
                    } else {
                        intdex++;
                    }
                }
            }
            topicWiseTasks.put(topicid, tempMap);
        }
    }

    /**
     * Looks up the cached label; the task's topic must already be in topicWiseTasks, which
     * getStudentList fills for the answer's topic just before calling this.
     */
    private String getTaskname(r_tasks rtask) {
        return topicWiseTasks.get(rtask.getTopic_id()).get(rtask.getId());
    }

    /**
     * Points filterList and the level and topic maps at the chosen course, builds the level list
     * in a fixed order, and selects a level through setTopics. With no rows for the course, it
     * clears the level and topic choices instead.
     */
    private void setData(String current) {
        filterList = new ArrayList<>();
        templevelMap = null;

        // When the chosen course has no rows, filterList stays empty and no levels or topics are
        // offered.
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

        if (templevelMap != null && templevelMap.size() != 0) {
            curLevels = new ArrayList(templevelMap.keySet());
            if (curLevels != null && curLevels.size() > 0) {
                // Levels go into fixed slots: elementary, pre-intermediate, intermediate.
                // pre-intermediate is tested before intermediate because its name contains
                // intermediate. Titles matching none of these are left out, and the rest pass
                // through Utils.toTitleCase. Example: keys INTERMEDIATE and ELEMENTARY end up in
                // the order ELEMENTARY, INTERMEDIATE, each title-cased.
                String[] levelSortingAes = new String[3];
                if (curLevels.size() != 0) {
                    for (int i = 0; i < curLevels.size(); i++) {
                        String level = curLevels.get(i).trim().toLowerCase();
                        if (level.equalsIgnoreCase("elementary")) {
                            levelSortingAes[0] = (curLevels.get(i));
                        } else if (level.contains("pre-intermediate")) {
                            levelSortingAes[1] = (curLevels.get(i));
                        } else if (level.contains("intermediate")) {
                            levelSortingAes[2] = (curLevels.get(i));
                        }
                    }
                    curLevels.clear();
                    for (int i = 0; i < levelSortingAes.length; i++) {
                        if (levelSortingAes[i] != null)
                            curLevels.add(Utils.toTitleCase(levelSortingAes[i]));
                    }
                }
                level_txt.setText(curLevels.get(0));
                // Verification mode opens the level named in the intent. Otherwise the first level
                // is chosen, and resetData then restores the default tab, filters and labels.
                if (verification) {
                    setTopics(curLevels.indexOf(Utils.toTitleCase(courseLevelName)));
                } else {
                    setTopics(0);
                    resetData();
                }
            }
        } else {
            // With no rows, levels and topics are cleared so their filters show their prompts, and
            // the list is refreshed to show no records when a class is chosen.
            curLevels = null;
            tempTopics = null;
            if (!ClassId.equalsIgnoreCase(""))
                setdata();
        }
    }

    /**
     * Grays all three status tabs; each caller then highlights the one it selects.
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
     * Fetches the teacher's classes and fills classes and classlist in step. When any exist, it
     * opens the class picker so that a class is chosen before any answers load. classlist is
     * replaced before the request, so it stays empty until the response arrives.
     */
    private void getClassList() {
        progDialog.ProgressDialogStart();
        classlist = new ArrayList<>();
        HashMap<String,String> classesIds = new HashMap<>();

        String url = API.GET_CLASS_LIST + "?teacher_id=" + preferences.getStringData("teacher_id");

        Json json = new Json(url + preferences.getSessionGet(), response -> {
            Timber.tag("GET_CLASS_LIST").e(url);
            try {
                progDialog.ProgressDialogStop();
                if (response.getBoolean("success")) {
                    JSONArray jsonArray = response.getJSONArray("result");
                    if (jsonArray.length() != 0) {
                        ArrayList<String> studentList = new ArrayList<>();
                        classes = new ArrayList<>();
                        String id, className, course_id, level_id, course_name;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            id = jo.getString("id");
                            className = jo.getString("class_name");
                            course_id = jo.getString("course_id");
                            level_id = jo.getString("level_id");
                            // course_name is read through a Utils helper rather than getString; it
                            // later decides which course card getStudentList selects.
                            course_name = Utils.checkStringValueInJsonObject(jo, "course_name");
                            JSONArray jarray = jo.getJSONArray("student_id");
                            studentList = new ArrayList<>();
                            if (jarray.length() > 0) {
                                for (int j = 0; j < jarray.length(); j++) {
                                    studentList.add(jarray.getString(j));
                                }
                            }
                            classes.add(className);
                            // Each class keeps its student id list, which getStudentList uses to
                            // give each row a class name.
                            classlist.add(new ClassListModel(id, className, course_id, level_id, jarray.length() > 0 ? jarray : new JSONArray(), studentList, course_name));
                            classesIds.put(className,id);
                        }
                        if (classlist != null && classlist.size() > 0) {
                            skillsFilter.performClick();
                        }
                    }
                } else {
                    if (response.getString("message").startsWith("{")) {
                        JSONObject jo = response.getJSONObject("message");
                        Toast.makeText(this, jo.getJSONArray((String) jo.keys().next()).getString(0), Toast.LENGTH_SHORT).show();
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
     * Returns true only when a class is chosen. Otherwise it opens the class picker if classes are
     * loaded, or shows a no-classes message, and returns false in both cases.
     */
    private boolean OpenClassFilter( String status) {
        if (ClassId.equalsIgnoreCase("")) {
            if (classlist != null && classlist.size() > 0) {
                skillsFilter.performClick();
            } else {
                markrecycler.setVisibility(View.GONE);
                noCommentsLay.setVisibility(View.VISIBLE);
                txt_norecord.setText("No any registered classes found");
                return false;
            }
            return false;
        }
        return true;
    }
}
