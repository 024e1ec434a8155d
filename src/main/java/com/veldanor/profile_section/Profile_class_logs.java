/*
 * Activity screen where a teacher lists, searches, views, adds, edits and deletes class log
 * entries, switching between a list pane and an add/edit form inside the same screen. Logs are
 * fetched from a web service by teacher id, and the ids in each log are turned into titles using a
 * class map stored in preferences and lookups in the local database. The form's pickers cascade:
 * choosing a course builds the level map, a level builds the topic map and a topic builds the task
 * map, each read by the next picker. Search text and the class filter are applied together over
 * the last fetched list, and each successful save or delete triggers a fresh fetch.
 */
package com.veldanor.profile_section;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.R;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.ProfileClassLogsModel;
import com.veldanor.realm_db.r_course;
import com.veldanor.realm_db.r_levels;
import com.veldanor.realm_db.r_tasks;
import com.veldanor.realm_db.r_topics;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Profile_class_logs extends AppCompatActivity implements View.OnClickListener {

    ImageView backImg;
    /**
     * listLay holds the log list and addLay the add/edit form; the code hides one whenever it
     * shows the other, and onBackPressed uses addLay's visibility to decide whether to close the
     * form or the whole screen.
     */
    LinearLayout linSelClass, linDate, listLay, addLay;
    EditText edtSearch, edtStudentNum, edtWorkDone, edtTasksAndWork, edtComments;
    TextView tvSelClass, tvDate, tvCourse, tvClass, tvLevel, tvTopic, tvTask,txtAdd;
    RelativeLayout addClassLog, relCourse, relClass, relLevel, relTopic, relTask, no_record_found;
    RecyclerView classLogRecycler;
    Preferences preferences;
    ConnectionDetector connectionDetector;
    ProgDialog progDialog;
    /**
     * Last list fetched from the server; filtering always starts from this field, and each
     * response replaces it with a new list.
     */
    ArrayList<ProfileClassLogsModel> profileClassLogsList;
    ClassLogsAdapter classLogsAdapter;
    /**
     * Each map goes from display title to id. classList comes from preferences and courseList from
     * the local database at startup; levelList, topicList and taskList are rebuilt only when the
     * picker one step above makes a choice, so they stay null until then.
     */
    HashMap<String, String> classList, courseList, levelList, topicList, taskList;
    CustomDialog customDialog;
    Get_Cource_Level_Topic_Task get_cource_level_topic_task;
    /**
     * Ids chosen in the form; an empty string means not chosen, which validation relies on.
     * class_id_filter is separate: only the list's class filter sets it, and the form never
     * changes it.
     */
    String course_id = "", class_id = "", level_id = "", topic_id = "", task_id = "", class_id_filter = "";
    RealmResults<r_course> rCourse;
    RealmResults<r_levels> rLevels;
    RealmResults<r_topics> rTopics;
    RealmResults<r_tasks> rTasks;
    CardView addLog,crdCancel;
    /**
     * isUpdate decides whether add_class_logs sends editId as the record id; edit and delete set
     * it, and resetData clears it.
     */
    boolean isUpdate = false;
    String editId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_logs);
        MyContextWrapper.wrap(Profile_class_logs.this);
        // findIds must run before init, because init ends with setColor, which reads tvSelClass;
        // listeners are attached only after the views exist.
        findIds();
        init();
        setListeners();
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied search box with a class filter still set reapplies only the class
                // filter, because for the "filter" type filter rereads the now empty search text
                // as its keyword; otherwise the trimmed text is searched, and empty text with no
                // class filter shows the full list.
                if (s.length() < 1 && !class_id_filter.equalsIgnoreCase("")) {
                    filter("filter", class_id_filter);
                } else {
                    filter("search", s.toString().trim());
                }
            }
        });

        // The list is fetched only when a connection is detected; otherwise an error dialog is
        // shown, classLogsAdapter stays null and filter returns at once.
        if (connectionDetector.isNetworkAvailable())
            get_class_logs();
        else
            connectionDetector.error_Dialog();

        classLogRecycler.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setListeners() {
        backImg.setOnClickListener(this);
        linSelClass.setOnClickListener(this);
        addClassLog.setOnClickListener(this);
        linDate.setOnClickListener(this);
        relCourse.setOnClickListener(this);
        relClass.setOnClickListener(this);
        addLog.setOnClickListener(this);
        relLevel.setOnClickListener(this);
        relTopic.setOnClickListener(this);
        relTask.setOnClickListener(this);
        crdCancel.setOnClickListener(this);
    }

    private void findIds() {
        no_record_found = findViewById(R.id.no_record_found);
        backImg = findViewById(R.id.back_img);
        edtSearch = findViewById(R.id.edtSearch);
        linSelClass = findViewById(R.id.linSelClass);
        tvSelClass = findViewById(R.id.tvSelClass);
        addClassLog = findViewById(R.id.addBtn);
        classLogRecycler = findViewById(R.id.classLog_recycler);
        listLay = findViewById(R.id.listLay);
        addLay = findViewById(R.id.addLay);
        linDate = findViewById(R.id.linDate);
        tvDate = findViewById(R.id.tvDate);
        relCourse = findViewById(R.id.relCourse);
        tvCourse = findViewById(R.id.tvCourse);
        relClass = findViewById(R.id.relClass);
        tvClass = findViewById(R.id.tvClass);
        relLevel = findViewById(R.id.relLevel);
        relTopic = findViewById(R.id.relTopic);
        relTask = findViewById(R.id.relTask);
        edtStudentNum = findViewById(R.id.edtStudentNum);
        edtWorkDone = findViewById(R.id.edtWorkDone);
        edtTasksAndWork = findViewById(R.id.edtTasksAndWork);
        edtComments = findViewById(R.id.edtComments);
        tvLevel = findViewById(R.id.tvLevel);
        tvTask = findViewById(R.id.tvTask);
        tvTopic = findViewById(R.id.tvTopic);
        addLog = findViewById(R.id.add_btn);
        txtAdd = findViewById(R.id.txtAdd);
        crdCancel = findViewById(R.id.crdCancel);
    }

    private void init() {
        customDialog = new CustomDialog(this);
        progDialog = new ProgDialog(this);
        connectionDetector = new ConnectionDetector(this);
        preferences = new Preferences(this);
        get_cource_level_topic_task = new Get_Cource_Level_Topic_Task(this);
        classList = new HashMap<>();
        // Parses the stored JSON into a class-name-to-id map; Gson returns null for a null string,
        // which is why classList is null-checked before each use.
        classList = new Gson().fromJson(preferences.getStringData("class_list_map"), new TypeToken<HashMap<String, String>>() {
        }.getType());
        rCourse = get_cource_level_topic_task.getDatafromDb(r_course.class);
        courseList = new HashMap<>();
        // Titles are keys, so when two courses share a title only the last id read is kept.
        if (rCourse != null && rCourse.size() != 0) {
            for (r_course course : rCourse) {
                courseList.put(course.getTitle(), course.getId());
            }
        }
        setColor();
    }

    private void get_class_logs() {
        progDialog.ProgressDialogStart();
        // The teacher id and the session text from preferences are appended directly to the URL;
        // the lambdas below handle the response and the error once the queued request completes.
        Json json = new Json(API.GET_CLASS_LOGS_LIST + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), response -> {
            // A new list is created for every response, so a failed or empty response still gives
            // setData an empty list to show.
            profileClassLogsList = new ArrayList<>();
            progDialog.ProgressDialogStop();

            try {
                // A missing success key makes getBoolean throw, which lands in the catch below and
                // skips setData.
                if (response.getBoolean("success")) {
                    JSONArray resultArray = response.getJSONArray("result");
                    if (resultArray.length() != 0) {
                        no_record_found.setVisibility(View.GONE);
                        for (int i = 0; i < resultArray.length(); i++) {
                            JSONObject object = resultArray.getJSONObject(i);
                            String id = object.getString("_id");
                            // _id is read with getString while other fields go through the Utils
                            // helper, so a log without _id throws and the whole response ends in
                            // the catch block without setData being called.
                            String date = Utils.checkStringValueInJsonObject(object, "date");
                            String course_id = Utils.checkStringValueInJsonObject(object, "course_id");
                            String topics = Utils.checkStringValueInJsonObject(object, "topics");
                            String tasks = Utils.checkStringValueInJsonObject(object, "tasks");
                            String level_id = Utils.checkStringValueInJsonObject(object, "level_id");
                            String teachers = Utils.checkStringValueInJsonObject(object, "teachers");
                            String students = Utils.checkStringValueInJsonObject(object, "students");
                            String work_done = Utils.checkStringValueInJsonObject(object, "work_done");
                            String tasks_assessments = Utils.checkStringValueInJsonObject(object, "tasks_assessments");
                            String comments = Utils.checkStringValueInJsonObject(object, "comments");
                            String class_id = Utils.checkStringValueInJsonObject(object, "class_id");

                            // Resolve topic, level and task titles from the local database
                            rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "id", topics);
                            // When no local row has the id, a new empty object is used so the
                            // title reads below need no separate branch.
                            r_topics topics1 = rTopics == null || rTopics.size() == 0 ? new r_topics() : rTopics.get(0);
                            rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", level_id);
                            r_levels levels = rLevels == null || rLevels.size() == 0 ? new r_levels() : rLevels.get(0);
                            rTasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "id", tasks);
                            r_tasks task = rTasks == null || rTasks.size() == 0 ? new r_tasks() : rTasks.get(0);

                            String level_name = levels.getTitle();
                            String topic_name = topics1.getTitle();
                            String task_name = task.getTitle();

                            // Course and class names come from reverse lookups on the title-to-id
                            // maps, with "-" when the id is not a value in the map; classList is
                            // null-checked because the preference may have parsed to null.
                            profileClassLogsList.add(new ProfileClassLogsModel(id, date, course_id, topics, tasks, level_id, teachers, students, work_done, tasks_assessments, comments, class_id,
                                    courseList.containsValue(course_id) ? Utils.getKeyByValue(this.courseList, course_id) : "-",
                                    classList != null && classList.containsValue(class_id) ? Utils.getKeyByValue(this.classList, class_id) : "-", level_name, topic_name ,task_name));
                        }
                        if (profileClassLogsList.size() == 0) {
                            no_record_found.setVisibility(View.VISIBLE);
                        }
                    } else {
                        no_record_found.setVisibility(View.VISIBLE);
                    }
                } else {
                    no_record_found.setVisibility(View.VISIBLE);
                    // The message is either plain text or an object of field -> error list
                    if (response.getString("message").startsWith("{")) {
                        JSONObject jsonObject = response.getJSONObject("message");
                        String key = jsonObject.keys().next();
                        JSONArray keyArray = jsonObject.getJSONArray(key);
                        String valueToDisplay = keyArray.getString(0);
                        Toast.makeText(this, valueToDisplay, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                }

                // Runs after both success and failure responses, so the adapter is rebuilt each
                // time; the new adapter shows the whole list, dropping any active search or class
                // filter until one changes again.
                setData(profileClassLogsList);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // On a network error the previous list and adapter stay as they were; only the
            // empty-state view and a toast are shown.
            no_record_found.setVisibility(View.VISIBLE);
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        // AppController queues the request; nothing here waits for it, so the screen stays usable
        // while the progress dialog is up.
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * Builds a new adapter over the given list; the callback's item is cast to
     * ProfileClassLogsModel, so the adapter must pass the row's model object together with the
     * action code.
     */
    private void setData(ArrayList<ProfileClassLogsModel> profileClassLogsList) {
        // position: 0 = view, 1 = edit, 2 = delete
        classLogsAdapter = new ClassLogsAdapter(this, profileClassLogsList, (item, position) -> {
            ProfileClassLogsModel model = (ProfileClassLogsModel) item;
            switch (position) {
                case 0:
                    openDialog(model);
                    break;
                case 1:
                    // resetData clears isUpdate, so it must run before isUpdate is set to true
                    // here; the model's ids are then copied into the form fields so validation
                    // passes without reselecting, and editId records which log the save will
                    // update.
                    resetData();
                    isUpdate = true;
                    addLay.setVisibility(View.VISIBLE);
                    listLay.setVisibility(View.GONE);
                    course_id = model.getCourse_id();
                    level_id = model.getLevel_id();
                    topic_id = model.getTopic_id();
                    class_id = model.getClass_id();
                    task_id = model.getTask_id();
                    tvDate.setText(model.getDate());
                    tvCourse.setText(model.getCourseName());
                    tvClass.setText(model.getClassName());
                    tvLevel.setText(model.getLevelName());
                    tvTopic.setText(model.getTopicName());
                    tvTask.setText(model.getTaskName());
                    edtStudentNum.setText(model.getStudents());
                    edtWorkDone.setText(model.getWork_done());
                    edtTasksAndWork.setText(model.getTasks_assessments());
                    edtComments.setText(model.getComments());
                    editId = model.getId();
                    txtAdd.setText(getResources().getString(R.string.update_btn_text));
                    break;
                case 2:
                    Utils.openDeleteDialog(this, "Delete Log", "Are you sure you want to delete this log?", () -> {
                        if (connectionDetector.isNetworkAvailable()) {
                            // Delete reuses the save request: isUpdate and editId make it send the
                            // log's id, action 1 adds is_delete, and the log's own stored values
                            // fill the other fields.
                            isUpdate = true;
                            editId = model.getId();
                            add_class_logs(1, preferences.getStringData("teacher_id"), model.getDate(), model.getCourse_id(), model.getClass_id(), model.getTopic_id(),
                                    model.getTask_id(), model.getLevel_id(), model.getStudents(), model.getWork_done(), model.getTasks_assessments(), model.getComments(), model.getTeacher_name());
                        } else {
                            connectionDetector.error_Dialog();
                        }
                    });
                    break;
            }
        });

        // The layout manager set in onCreate is kept; only the adapter is replaced on each load.
        classLogRecycler.setAdapter(classLogsAdapter);
    }

    /**
     * Returns the form to its empty state: the date label goes back to the placeholder string that
     * validation compares against, the ids become empty so validation rejects them, and the button
     * text reads as add again.
     */
    private void resetData() {
        isUpdate = false;
        tvDate.setText(getResources().getString(R.string.select_date));
        tvCourse.setText("");
        tvClass.setText("");
        tvLevel.setText("");
        tvTopic.setText("");
        tvTask.setText("");
        edtStudentNum.getText().clear();
        edtWorkDone.getText().clear();
        edtTasksAndWork.getText().clear();
        edtComments.getText().clear();
        txtAdd.setText(getResources().getString(R.string.add_btn_text));
        course_id = "";
        class_id = "";
        level_id = "";
        topic_id = "";
        task_id = "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.linSelClass:
                if (classList != null && classList.size() != 0) {
                    // HashMap key order is not defined, so the class names may appear in any order
                    // in the picker.
                    ArrayList<String> classNames = new ArrayList<>(classList.keySet());
                    // The picked class id becomes the list filter and is combined with any current
                    // search text; tvSelClass is passed to the dialog, and setColor then recolors
                    // it depending on whether it still reads SELECT CLASS.
                    customDialog.openListDialog("SELECT CLASS", classNames, tvSelClass, R.color.blue, position -> {
                        class_id_filter = classList.get(classNames.get(position));
                        filter("filter", class_id_filter);
                        setColor();
                    });
                } else
                    Toast.makeText(this, "No classes found...", Toast.LENGTH_SHORT).show();
                break;

            case R.id.addBtn:
                // Opens an empty form; resetData also clears any isUpdate left over from an edit
                // or delete, so the next save creates a new log.
                addLay.setVisibility(View.VISIBLE);
                listLay.setVisibility(View.GONE);
                resetData();
                break;

            case R.id.linDate:
                // Whatever text tvDate ends up with is what validation checks and what
                // add_class_logs sends as the date.
                Utils.openDatePickerDialog(this, tvDate, false, false);
                break;
            case R.id.relCourse:
                if (courseList != null && courseList.size() != 0) {
                    ArrayList<String> courseNames = new ArrayList<>(courseList.keySet());
                    customDialog.openListDialog("SELECT COURSE", courseNames, tvCourse, R.color.blue, position -> {
                        // A course pick rebuilds levelList from local levels whose course_id
                        // matches; if none match, levelList is empty and the level picker shows
                        // the "select course" toast.
                        course_id = courseList.get(courseNames.get(position));
                        rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "course_id", course_id);
                        levelList = new HashMap<>();
                        if (rLevels != null && rLevels.size() != 0) {
                            for (r_levels rLevel : rLevels) {
                                levelList.put(rLevel.getTitle(), rLevel.getId());
                            }
                        }
                    });
                } else
                    Toast.makeText(this, "No any course found", Toast.LENGTH_SHORT).show();
                break;

            case R.id.relClass:
                if (classList != null && classList.size() != 0) {
                    ArrayList<String> classNames = new ArrayList<>(classList.keySet());
                    // The form's class pick sets only class_id and leaves the list filter
                    // untouched.
                    customDialog.openListDialog("SELECT CLASS", classNames, tvClass, R.color.blue, position -> class_id = classList.get(classNames.get(position)));
                } else
                    Toast.makeText(this, "No classes found", Toast.LENGTH_SHORT).show();
                break;

            case R.id.relLevel:
                if (levelList != null && levelList.size() != 0) {
                    ArrayList<String> levelNames = new ArrayList<>(levelList.keySet());
                    // Order levels as elementary, pre-intermediate, intermediate; others are dropped
                    String[] temp = new String[3];
                    if (levelNames.size() > 0) {
                        for (int i = 0; i < levelNames.size(); i++) {
                            String title = levelNames.get(i).trim().toLowerCase();
                            if (title.equalsIgnoreCase("elementary")) {
                                temp[0] = levelNames.get(i);
                            } else if (title.contains("pre-intermediate")) {
                                temp[1] = levelNames.get(i);
                            } else if (title.contains("intermediate")) {
                                temp[2] = levelNames.get(i);
                            }
                        }
                        // If no title matches any of the three slots, levelNames ends up empty and
                        // the dialog opens with nothing to pick.
                        levelNames.clear();
                        for (int i = 0; i < 3; i++) {
                            if (temp[i] != null)
                                levelNames.add(temp[i]);
                        }
                    }
                    customDialog.openListDialog("SELECT LEVEL", levelNames, tvLevel, R.color.blue, position -> {
                        level_id = levelList.get(levelNames.get(position));
                        rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "level_id", level_id);
                        topicList = new HashMap<>();
                        if (rTopics != null && rTopics.size() != 0) {
                            for (r_topics topics : rTopics) {
                                // Topic labels embed the sorting value so the topic picker can
                                // order them by number; two topics with the same sorting and title
                                // collapse into one key.
                                topicList.put("Topic " + topics.getSorting() + " : " + topics.getTitle(), topics.getId());
                            }
                        }
                    });
                } else
                    Toast.makeText(this, "Please select course", Toast.LENGTH_SHORT).show();
                break;

            case R.id.relTopic:
                if (topicList != null && topicList.size() != 0) {
                    ArrayList<String> topicNames = new ArrayList<>(topicList.keySet());
                    // Sort by the number in "Topic <n> : <title>"
                    Collections.sort(topicNames, (o1, o2) -> {
                        // For "Topic 10 : Verbs", splitting on ":" gives "Topic 10 ", and trimming
                        // and splitting on spaces gives "10", so 10 sorts after 2 rather than
                        // before it as plain text would; a label whose number part is not an
                        // integer makes parseInt throw.
                        int num1 = Integer.parseInt(o1.split(":")[0].trim().split(" ")[1].trim());
                        int num2 = Integer.parseInt(o2.split(":")[0].trim().split(" ")[1].trim());
                        return num1 - num2;
                    });
                    customDialog.openListDialog("SELECT TOPIC", topicNames, tvTopic, R.color.blue, position -> {
                        topic_id = topicList.get(topicNames.get(position));
                        // A topic pick rebuilds taskList from local tasks whose topic_id matches.
                        rTasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "topic_id", topic_id);
                        taskList = new HashMap<>();
                        if (rTasks != null && rTasks.size() != 0) {
                            for (r_tasks task : rTasks) {
                                taskList.put(task.getTitle(), task.getId());
                            }
                        }
                    });
                } else
                    Toast.makeText(this, "Please select level", Toast.LENGTH_SHORT).show();
                break;

            case R.id.relTask:
                if (taskList != null && taskList.size() != 0) {
                    ArrayList<String> taskNames = new ArrayList<>(taskList.keySet());
                    // The task pick only sets task_id; validation does not require it.
                    customDialog.openListDialog("SELECT TASK", taskNames, tvTask, R.color.blue, position -> task_id = taskList.get(taskNames.get(position)));
                } else
                    Toast.makeText(this, "Please select topic", Toast.LENGTH_SHORT).show();
                break;

            case R.id.add_btn:
                validation();
                break;
            case R.id.crdCancel:
                onBackPressed();
                break;
        }
    }

    /**
     * Uses the light color while tvSelClass still shows the SELECT CLASS placeholder, compared
     * case-insensitively, and the dark color once a class name is shown.
     */
    private void setColor() {
        if (tvSelClass.getText().toString().equalsIgnoreCase("SELECT CLASS"))
            tvSelClass.setTextColor(getResources().getColor(R.color.more_light_jambli));
        else
            tvSelClass.setTextColor(getResources().getColor(R.color.level_dark_blue));
    }

    private void openDialog(ProfileClassLogsModel model) {
        // Shows one log read-only in a full-screen, untitled dialog; its window background is made
        // transparent below so only the layout's own drawing shows, and the close icon cancels it.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_class_log_dialog);
        ImageView imgclose = dialog.findViewById(R.id.imgclose);
        TextView txtdate = dialog.findViewById(R.id.txtdate);
        TextView coursetext = dialog.findViewById(R.id.coursetext);
        TextView txtclass = dialog.findViewById(R.id.txtclass);
        TextView txttopics = dialog.findViewById(R.id.txttopics);
        TextView txttasks = dialog.findViewById(R.id.txttasks);
        TextView txtlevel = dialog.findViewById(R.id.txtlevel);
        TextView txtstudentnum = dialog.findViewById(R.id.txtstudentnum);
        TextView edtworkdone = dialog.findViewById(R.id.edtworkdone);
        TextView edttaskswork = dialog.findViewById(R.id.edttaskswork);
        TextView edtcomments = dialog.findViewById(R.id.edtcomments);

        coursetext.setText(model.getCourseName());
        txtclass.setText(model.getClassName());
        txttopics.setText(model.getTopicName());
        txtdate.setText(model.getDate());
        txttasks.setText(model.getTaskName());
        txtlevel.setText(model.getLevelName());
        txtstudentnum.setText(model.getStudents());
        edtworkdone.setText(model.getWork_done());
        edttaskswork.setText(model.getTasks_assessments());
        edtcomments.setText(model.getComments());

        imgclose.setOnClickListener(view -> dialog.cancel());

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * type only decides where the keyword comes from: for "filter" it is reread from the search
     * box, so a class pick keeps the current search text. Both filters empty shows the full list;
     * otherwise the class filter runs first and its result is searched for the lower-cased
     * keyword.
     */
    private void filter(String type, String keyword) {
        if (classLogsAdapter == null)
            return;
        ArrayList<ProfileClassLogsModel> filteredList = new ArrayList<>();

        if (type.equalsIgnoreCase("filter")) {
            keyword = edtSearch.getText().toString().trim();
        }

        if (class_id_filter.trim().isEmpty() && keyword.trim().isEmpty())
            classLogsAdapter.filterList(profileClassLogsList);
        else {
            // Example: with class filter "c1" and empty search text, the first pass keeps the
            // class c1 logs and the second pass, given an empty keyword, returns that list
            // unchanged.
            filteredList = getFilteredData(1, getFilteredData(0, profileClassLogsList, class_id_filter), keyword.toLowerCase());
            classLogsAdapter.filterList(filteredList);
        }
    }

    /**
     * An empty keyword returns the input list itself, not a copy. For type 0 an item is kept when
     * its trimmed class_id equals class_id_filter, read from the field rather than the keyword; an
     * item that fails that test, and every item for type 1, is kept if any of the listed fields,
     * lower-cased, contains the keyword.
     */
    private ArrayList<ProfileClassLogsModel> getFilteredData(int type, ArrayList<ProfileClassLogsModel> profileClassLogsList, String keyword) {
        ArrayList<ProfileClassLogsModel> tempLIst = new ArrayList<>();
        if (keyword.trim().isEmpty())
            return profileClassLogsList;
        else {
            for (ProfileClassLogsModel item : profileClassLogsList) {
                if (type == 0 && item.getClass_id().trim().equals(class_id_filter))
                    tempLIst.add(item);
                else if (item.getDate().toLowerCase().contains(keyword) ||
                        item.getCourseName().toLowerCase().contains(keyword) ||
                        item.getClassName().toLowerCase().contains(keyword) ||
                        item.getTopic_id().toLowerCase().contains(keyword) ||
                        item.getTask_id().toLowerCase().contains(keyword) ||
                        item.getLevel_id().toLowerCase().contains(keyword) ||
                        item.getComments().toLowerCase().contains(keyword) ||
                        item.getStudents().toLowerCase().contains(keyword) ||
                        item.getWork_done().toLowerCase().contains(keyword) ||
                        item.getTeacher_name().toLowerCase().contains(keyword) ||
                        item.getTasks_assessments().toLowerCase().contains(keyword) ||
                        item.getComments().toLowerCase().contains(keyword)) {
                    tempLIst.add(item);
                }
            }
            return tempLIst;
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown. The date counts as missing
     * while tvDate still shows the select_date placeholder, and an id counts as missing when it is
     * empty after trimming; task_id is not checked, so a log can be saved without a task.
     */
    private void validation() {
        if (tvDate.getText().toString().trim().equals(getResources().getString(R.string.select_date).trim()))
            Toast.makeText(this, "Please select date...", Toast.LENGTH_SHORT).show();
        else if (class_id.trim().isEmpty())
            Toast.makeText(this, "Please select class...", Toast.LENGTH_SHORT).show();
        else if (course_id.trim().isEmpty())
            Toast.makeText(this, "Please select course...", Toast.LENGTH_SHORT).show();
        else if (level_id.trim().isEmpty())
            Toast.makeText(this, "Please select level...", Toast.LENGTH_SHORT).show();
        else if (topic_id.trim().isEmpty())
            Toast.makeText(this, "Please select topic...", Toast.LENGTH_SHORT).show();
        else if (edtStudentNum.getText().toString().trim().isEmpty())
            Toast.makeText(this, "Please enter student number...", Toast.LENGTH_SHORT).show();
        else if (edtWorkDone.getText().toString().trim().isEmpty())
            Toast.makeText(this, "Please enter work done & homework set...", Toast.LENGTH_SHORT).show();
        else if (edtTasksAndWork.getText().toString().trim().isEmpty())
            Toast.makeText(this, "Please enter tasks & assessed work...", Toast.LENGTH_SHORT).show();
        else if (edtComments.getText().toString().trim().isEmpty())
            Toast.makeText(this, "Please enter comments...", Toast.LENGTH_SHORT).show();
        else {
            // The save is sent only when a connection is detected, with action 0 and the teacher
            // name read from preferences.
            if (connectionDetector.isNetworkAvailable())
                add_class_logs(0, preferences.getStringData("teacher_id"), tvDate.getText().toString(), course_id, class_id, topic_id,
                        task_id, level_id, edtStudentNum.getText().toString(),
                        edtWorkDone.getText().toString(), edtTasksAndWork.getText().toString(), edtComments.getText().toString(),
                        preferences.getStringData("teacher_name"));
            else
                connectionDetector.error_Dialog();
        }
    }

    // action 1 marks the log as deleted
    private void add_class_logs(int action, String teacher_id, String date, String course_id, String class_id, String topic_id,
                                String task_id, String level_id, String students, String work_done, String tasks_assessments, String comments, String teacher_name) {
        // One endpoint creates, updates and deletes: the id key is added only when isUpdate is set
        // and is_delete only for action 1, so a plain add sends neither.
        progDialog.ProgressDialogStart();
        JSONObject object = new JSONObject();
        try {
            // accumulate stores each value under its key and turns it into an array only when a
            // key repeats; each key here is added once.
            object.accumulate("teacher_id", teacher_id);
            object.accumulate("date", date);
            object.accumulate("course_id", course_id);
            object.accumulate("topic_id", topic_id);
            object.accumulate("task_id", task_id);
            object.accumulate("level_id", level_id);
            object.accumulate("teacher_name", teacher_name);
            object.accumulate("students", students);
            object.accumulate("work_done", work_done);
            object.accumulate("tasks_assessments", tasks_assessments);
            object.accumulate("comments", comments);
            object.accumulate("class_id", class_id);
            if (isUpdate)
                object.accumulate("id", editId);
            if (action == 1)
                object.accumulate("is_delete", true);

        } catch (JSONException e) {
            // A JSONException is only logged, and the request below is still sent with whatever
            // keys were added before it.
            e.printStackTrace();
        }
        // The body goes through preferences.getSessionPost before sending. The server message is
        // shown in every case; only on success is the list refetched and the form hidden, so a
        // rejected save leaves the form open with its values.
        Json json = new Json(API.ADD_CLASS_LOGS, preferences.getSessionPost(object), response -> {
            progDialog.ProgressDialogStop();
            Timber.d(response.toString());
            try {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                if (response.getBoolean("success")) {
                    get_class_logs();
                    addLay.setVisibility(View.GONE);
                    listLay.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // A network error also keeps the form and its values as they were.
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the form and shows the list again; only from the list does it finish
        // the activity. The cancel card goes through this same path.
        if (addLay.getVisibility() == View.VISIBLE) {
            addLay.setVisibility(View.GONE);
            listLay.setVisibility(View.VISIBLE);
        } else
            finish();
    }

}
