/*
 * Shows a teacher's class logs from the server as a searchable list, turning each log's ids into
 * readable names through Realm lookups and a class map saved in preferences. get_class_logs fills
 * profileClassLogsList and hands it to setData, which builds the adapter; filter and
 * getFilteredData then narrow that list by the header class pick and the search text. Adding,
 * viewing, editing and deleting all go through one dialog from showAddClassLog and one endpoint in
 * add_class_logs, and every successful save loads the list again. Inside the dialog, picks must go
 * in order: a course fills levelList, a level fills topicList, a topic fills taskList. Each pick
 * stores its id in a shared field that validation reads later.
 */
package com.veldanor.ui.class_log;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.R;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.model.ProfileClassLogsModel;
import com.veldanor.profile_section.ClassListModel;
import com.veldanor.profile_section.ClassLogsAdapter;
import com.veldanor.realm_db.r_course;
import com.veldanor.realm_db.r_levels;
import com.veldanor.realm_db.r_tasks;
import com.veldanor.realm_db.r_topics;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@SuppressWarnings("ALL")
public class FragmentProfile_class_logs  extends BaseFragment implements View.OnClickListener {

    ImageView backImg;
    RelativeLayout addClassLog, no_record_found;
    RecyclerView classLogRecycler;
    /**
     * Holds the last add, view or edit dialog built; the save response dismisses it only if it is
     * still showing.
     */
    Dialog dialogAdd;

    ClassLogsAdapter classLogsAdapter;
    /**
     * When true, add_class_logs sends editId as "id". The edit row action and the delete
     * confirmation set it; the header add button clears it.
     */
    boolean isUpdate = false;
    /**
     * Each map goes from display text to id. classList comes from preferences and courseList from
     * Realm in init. levelList, topicList and taskList are rebuilt as their parent is picked.
     * Because names are the keys, two entries with the same name keep only the last id put.
     */
    HashMap<String, String> classList, courseList, levelList, topicList, taskList;
    RealmResults<r_course> rCourse;
    RealmResults<r_levels> rLevels;
    RealmResults<r_tasks> rTasks;
    RealmResults<r_topics> rTopics;
    /**
     * class_lis holds the stored class list, and listclassid and listclassname are filled from it
     * in step, so one picker position indexes both.
     */
    ArrayList<ClassListModel> class_lis;
    ArrayList<String> listclassid, listclassname;
    /**
     * The full list from the last response. Filters only read it and hand a subset to the adapter,
     * so clearing a filter can always bring every row back.
     */
    ArrayList<ProfileClassLogsModel> profileClassLogsList;
    /**
     * Ids picked in the add dialog and read by validation, where "" means not picked yet.
     * class_id_filter is the header class choice and stays set across later searches.
     */
    String course_id = "", class_id = "", level_id = "", topic_id = "", task_id = "", class_id_filter = "";
    CardView addLog, crdCancel;
    TextView txtAdd;
    /**
     * These dialog views, and those on the next lines, are reassigned by each showAddClassLog
     * call, so onClick, resetData and validation act on the latest dialog.
     */
    EditText edtSearch, edtComments, edtStudentNum, edtTasksAndWork, edtWorkDone;
    private ImageView imgClear;

    Gson gson;
    /**
     * editId is the server id of the log being edited or deleted; it only leaves the device while
     * isUpdate is true.
     */
    String jsonText1, editId;
    LinearLayout linDate, linSelClass, listLay;
    TextView tvDate, tvCourse, tvClass, tvSelClass, tvLevel, tvTopic, tvTask;
    RelativeLayout relCourse, relLevel, relTopic, relTask, relClass;
    View root;

    /**
     * root caches the inflated tree. When the fragment's view is created again, the same tree is
     * returned and the setup, including the first network fetch, does not run a second time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = root;
        if (v == null) {
            root = v = LayoutInflater.from(context).inflate(R.layout.activity_class_logs, container, false);
            findIds(v);
            init();
            MyContextWrapper.wrap(getActivity());
            setListeners();
        }
        return root;
    }

    /**
     * Wires the header views, then starts the first load, so the list appears only after the
     * search box is already listening.
     */
    private void setListeners() {
        backImg.setOnClickListener(this);
        linSelClass.setOnClickListener(this);
        addClassLog.setOnClickListener(this);
        imgClear.setOnClickListener(this);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the search box has text.
                if (s.length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                }
                // When the box is emptied but a header class is set, that class filter is applied
                // on its own. Otherwise the trimmed text is searched, and filter still applies
                // class_id_filter first. Example: class "c1" picked and "algebra" typed keeps only
                // c1 logs with "algebra" in a searched field.
                if (s.length() < 1 && !class_id_filter.equalsIgnoreCase("")) {
                    filter("filter", class_id_filter);
                } else {
                    filter("search", s.toString().trim());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Without a network the list is never requested here, and profileClassLogsList stays null,
        // which filter checks before it touches the adapter.
        if (connectionDetector.isNetworkAvailable()) {
            get_class_logs();
        } else {
            connectionDetector.error_Dialog();
        }

        classLogRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Finds only the header views; the dialog views are looked up each time in showAddClassLog.
     */
    private void findIds(View v) {
        no_record_found = v.findViewById(R.id.no_record_found);
        backImg = v.findViewById(R.id.back_img);
        edtSearch = v.findViewById(R.id.edtSearch);
        linSelClass = v.findViewById(R.id.linSelClass);
        tvSelClass = v.findViewById(R.id.tvSelClass);
        addClassLog = v.findViewById(R.id.addBtn);
        classLogRecycler = v.findViewById(R.id.classLog_recycler);
        imgClear = v.findViewById(R.id.imgClear);
        listLay = v.findViewById(R.id.listLay);
    }

    private void init() {
        listclassid = new ArrayList<>();
        listclassname = new ArrayList<>();
        class_lis = new ArrayList<>();
        classList = new HashMap<>();
        // Gson gives null for an empty stored string, so classList falls back to an empty map and
        // the containsValue calls in get_class_logs keep working.
        classList = new Gson().fromJson(preferences.getStringData("class_list_map"), new TypeToken<HashMap<String, String>>() {
        }.getType());
        if (classList == null) {
            classList = new HashMap<>();
        }
        gson = new Gson();
        jsonText1 = preferences.getStringData("class_list");
        // The stored class list is parsed only when present, and each class adds its id and name
        // at the same index of listclassid and listclassname.
        if (!jsonText1.equalsIgnoreCase("")) {
            class_lis = gson.fromJson(jsonText1, new TypeToken<ArrayList<ClassListModel>>() {
            }.getType());
            for (int i = 0; i < class_lis.size(); i++) {
                String id = class_lis.get(i).getId();
                String cls_name = class_lis.get(i).getClass_name();
                listclassid.add(id);
                listclassname.add(cls_name);
            }
        }

        // Load courses from the Realm database
        rCourse = get_cource_level_topic_task.getDatafromDb(r_course.class);
        // Course titles become keys with their ids as values; the course picker lists these keys
        // and maps the picked one back to an id.
        courseList = new HashMap<>();
        if (rCourse != null && rCourse.size() != 0) {
            for (r_course cource : rCourse) {
                courseList.put(cource.getTitle(), cource.getId());
            }
        }
    }

    private void get_class_logs() {
        progDialog.ProgressDialogStart();
        // The teacher id and whatever preferences.getSessionGet returns are appended straight to
        // the list URL.
        String url = API.GET_CLASS_LOGS_LIST + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet();
        Json json = new Json(
                url,
                response -> {
                    // A fresh list on each response, so reloading after a save replaces the rows
                    // instead of adding to them.
                    profileClassLogsList = new ArrayList<>();
                    progDialog.ProgressDialogStop();
                    // Stops the progress dialog first, then returns when the fragment is detached,
                    // since the toasts and views below need the activity.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        // Rows are built only when success is true and result is a non-empty
                        // array; either other case shows the no-record view.
                        if (response.getBoolean("success")) {
                            JSONArray responseArray = response.getJSONArray("result");
                            if (responseArray.length() != 0) {
                                no_record_found.setVisibility(View.GONE);
                                for (int i = 0; i < responseArray.length(); i++) {
                                    JSONObject jsonObject = responseArray.getJSONObject(i);
                                    // "_id" is read with getString, which throws when the key is
                                    // missing. The catch below then shows a retry message and the
                                    // rows read so far.
                                    String id = jsonObject.getString("_id");
                                    String date = Utils.checkStringValueInJsonObject(jsonObject, "date");
                                    String course_id = Utils.checkStringValueInJsonObject(jsonObject, "course_id");
                                    String topic_id = Utils.checkStringValueInJsonObject(jsonObject, "topics");
                                    String task_id = Utils.checkStringValueInJsonObject(jsonObject, "tasks");
                                    String level_id = Utils.checkStringValueInJsonObject(jsonObject, "level_id");
                                    String teacher_name = Utils.checkStringValueInJsonObject(jsonObject, "teachers");
                                    String students = Utils.checkStringValueInJsonObject(jsonObject, "students");
                                    String work_done = Utils.checkStringValueInJsonObject(jsonObject, "work_done");
                                    String tasks_assessments = Utils.checkStringValueInJsonObject(jsonObject, "tasks_assessments");
                                    String comments = Utils.checkStringValueInJsonObject(jsonObject, "comments");
                                    String class_id = Utils.checkStringValueInJsonObject(jsonObject, "class_id");

                                    // Topic, level and task ids are each matched in Realm by exact
                                    // id. When nothing matches, a new empty object is used, and
                                    // its null title leaves the name as "".
                                    rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "id", topic_id);
                                    r_topics topics = new r_topics();
                                    if (rTopics != null && rTopics.size() != 0) {
                                        topics = rTopics.get(0);
                                    }
                                    rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", level_id);
                                    r_levels levels = new r_levels();
                                    if (rLevels != null && rLevels.size() != 0) {
                                        levels = rLevels.get(0);
                                    }
                                    rTasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "id", task_id);
                                    r_tasks tasks = new r_tasks();
                                    if (rTasks != null && rTasks.size() != 0) {
                                        tasks = rTasks.get(0);
                                    }
                                    String levelname = "";
                                    String topicname = "";
                                    String taskname = "";
                                    if (levels.getTitle() != null) {
                                        levelname = levels.getTitle();
                                    }
                                    if (topics.getTitle() != null) {
                                        topicname = topics.getTitle();
                                    }
                                    if (tasks.getTitle() != null) {
                                        taskname = tasks.getTitle();
                                    }

                                    // Course and class names are used only when containsValue
                                    // finds the id among the map values; then Utils.getKeyByValue
                                    // supplies the name, and any other id shows "-". Example:
                                    // courseList {"Maths" → "c7"} turns course_id "c7" into
                                    // "Maths" and "c9" into "-".
                                    profileClassLogsList.add(new ProfileClassLogsModel(id, date, course_id, topic_id, task_id, level_id, teacher_name, students, work_done, tasks_assessments, comments, class_id, courseList.containsValue(course_id) ? Utils.getKeyByValue(courseList, course_id) : "-", classList.containsValue(class_id) ? Utils.getKeyByValue(classList, class_id) : "-", levelname, topicname, taskname));
                                }

                                if (profileClassLogsList.size() == 0) {
                                    no_record_found.setVisibility(View.VISIBLE);
                                }
                            } else {
                                no_record_found.setVisibility(View.VISIBLE);
                            }
                        } else {
                            no_record_found.setVisibility(View.VISIBLE);
                            // A message that is itself a JSON object is read as field → array of
                            // texts, and only the first text of the first key is shown. Example:
                            // {"date":["required"]} shows "required".
                            if (response.getString("message").startsWith("{")) {
                                JSONObject err_message_obj = response.getJSONObject("message");
                                Iterator<String> keys = err_message_obj.keys();
                                Toast.makeText(getActivity(), err_message_obj.getJSONArray((String) keys.next()).getString(0), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // setData runs on every parsed response, success or not, so once
                        // profileClassLogsList is non-null the adapter that filter uses also
                        // exists.
                        setData(profileClassLogsList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
                        // On any parse error the rows read before the failure are still shown.
                        setData(profileClassLogsList);
                    }
                },
                error -> {
                    // A request error shows the no-record view before the detached check and
                    // leaves the list and adapter as they were.
                    no_record_found.setVisibility(View.VISIBLE);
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
     * Builds a new adapter over the given list for each load. In the row callback, action 0 opens
     * the dialog read-only, action 1 sets isUpdate and opens it for editing so the save sends the
     * id, and action 2 asks to confirm a delete.
     */
    private void setData(ArrayList<ProfileClassLogsModel> profileClassLogsList) {
        classLogsAdapter = new ClassLogsAdapter(getActivity(), profileClassLogsList, (item, action) -> {
            ProfileClassLogsModel profileClassLogsModel = (ProfileClassLogsModel) item;
            switch (action) {
                case 0: {
                    showAddClassLog(profileClassLogsModel, 0);
                    break;
                }
                case 1: {
                    isUpdate = true;
                    showAddClassLog(profileClassLogsModel, 1);
                    break;
                }
                case 2: {
                    ShowDeleteDialog(profileClassLogsModel, true);
                    break;
                }
            }
        });
        classLogRecycler.setAdapter(classLogsAdapter);
    }

    /**
     * Clears the dialog's texts and the five picked ids and sets the button text to add.
     * levelList, topicList and taskList keep their contents from earlier picks.
     */
    private void resetData() {
        tvDate.setText("");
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
            // The header add button starts a new log, so isUpdate is cleared and the save sends no
            // id.
            case R.id.addBtn: {
                isUpdate = false;
                showAddClassLog(null, 0);
                break;
            }
            // add_btn is the save card inside the dialog; validation decides whether anything is
            // sent.
            case R.id.add_btn: {
                validation();
                break;
            }
            // The picked date is written into tvDate, which validation checks and sends as typed
            // there.
            case R.id.linDate: {
                Utils.openDatePickerDialog(getActivity(), tvDate, false, false);
                break;
            }
            case R.id.linSelClass: {
                if (listclassname != null && listclassname.size() != 0) {
                    // The header picker takes the id at the same index of listclassid, filters at
                    // once and recolours the label.
                    customDialog.openListDialog("SELECT CLASS", listclassname, tvSelClass, R.color.blue, position -> {
                        class_id_filter = listclassid.get(position);
                        filter("filter", class_id_filter);
                        setColor();
                    });
                } else {
                    Toast.makeText(getActivity(), "No classes found...", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.relClass: {
                if (listclassname != null && listclassname.size() != 0) {
                    // The dialog's class picker only sets class_id for the log and leaves the
                    // header filter alone.
                    customDialog.openListDialog("SELECT CLASS", listclassname, tvClass, R.color.blue, position -> {
                        class_id = listclassid.get(position);
                    });
                } else {
                    Toast.makeText(getActivity(), "No classes found...", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.relCourse: {
                if (courseList != null && courseList.size() != 0) {
                    // Course names come from HashMap keys, so their order in the picker is not
                    // fixed; the picked index goes back to a name and then to an id.
                    ArrayList<String> arrayList = new ArrayList<>(courseList.keySet());
                    customDialog.openListDialog("SELECT COURSE", arrayList, tvCourse, R.color.blue, position -> {
                        course_id = courseList.get(arrayList.get(position));
                        // Picking a course rebuilds levelList and clears the level, topic and task
                        // choices, so they must be picked again for the new course.
                        level_id = "";
                        topic_id = "";
                        task_id = "";
                        tvLevel.setText("");
                        tvTopic.setText("");
                        tvTask.setText("");
                        topicList = null;
                        taskList = null;
                        rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "course_id", course_id);
                        levelList = new HashMap<>();
                        if (rLevels != null && rLevels.size() != 0) {
                            for (r_levels levels : rLevels) {
                                levelList.put(levels.getTitle(), levels.getId());
                            }
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "No any course found", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.relLevel: {
                if (levelList != null && levelList.size() != 0) {
                    ArrayList<String> arrayList = new ArrayList<>(levelList.keySet());
                    ArrayList<String> levelIds = new ArrayList<>(levelList.values());

                    // Keys are level ids and values are titles. The TreeSet then orders the ids by
                    // current_level, by its number when both have one ("Level 2" before "Level 10"),
                    // and by id when current levels are equal, so no level is dropped.
                    HashMap<String, String> levelTitles = new HashMap<>();
                    HashMap<String, String> currentLevels = new HashMap<>();
                    for (int i = 0; i < levelIds.size(); i++) {
                        // Each level id is queried twice in Realm, taking the title and
                        // current_level of the first match. get(0) expects a match, and these ids
                        // came from the same table when the course was picked.
                        levelTitles.put(levelIds.get(i), get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", levelIds.get(i)).get(0).getTitle());
                        currentLevels.put(levelIds.get(i), get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", levelIds.get(i)).get(0).getCurrent_level());
                    }
                    SortedSet<String> sortedSet = new TreeSet<>(CustomDialog.byCurrentLevel(currentLevels));
                    sortedSet.addAll(levelTitles.keySet());
                    // The ids, now in level order, are turned back into titles, replacing the
                    // HashMap key order the picker would otherwise show.
                    if (arrayList.size() > 0) {
                        arrayList.clear();
                        for (String ss : sortedSet) {
                            arrayList.add(levelTitles.get(ss));
                        }
                    }
                    customDialog.openListDialog("SELECT LEVEL", arrayList, tvLevel, R.color.blue, position -> {
                        // The picked title is looked up in levelList for its id. topicList keys
                        // take the form "Topic N : title", and the topic sort reads that number.
                        // Example: sorting 3 with title "Fractions" gives "Topic 3 : Fractions".
                        level_id = levelList.get(arrayList.get(position));
                        rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "level_id", level_id);
                        topicList = new HashMap<>();
                        if (rTopics != null && rTopics.size() != 0) {
                            for (r_topics topics : rTopics) {
                                topicList.put("Topic " + topics.getSorting() + " : " + topics.getTitle(), topics.getId());
                            }
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "Please select course", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.relTopic: {
                if (topicList != null && topicList.size() != 0) {
                    ArrayList<String> arrayList = new ArrayList<>(topicList.keySet());

                    // Sorts by the number between "Topic " and the colon, as an integer. Example:
                    // "Topic 10 : X" goes after "Topic 2 : Y", where plain string order would put
                    // it first.
                    Collections.sort(arrayList, (o1, o2) -> (Integer.parseInt(o1.split(":")[0].trim().split(" ")[1].trim()) - Integer.parseInt(o2.split(":")[0].trim().split(" ")[1].trim())));

                    customDialog.openListDialog("SELECT TOPIC", arrayList, tvTopic, R.color.blue, position -> {
                        topic_id = topicList.get(arrayList.get(position));
                        // Picking a topic rebuilds taskList, keyed by task title, from the tasks
                        // whose topic_id matches.
                        rTasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "topic_id", topic_id);
                        taskList = new HashMap<>();
                        if (rTasks != null && rTasks.size() != 0) {
                            for (r_tasks tasks : rTasks) {
                                taskList.put(tasks.getTitle(), tasks.getId());
                            }
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "Please select level", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.relTask: {
                // validation never checks task_id, so a log can be saved with no task picked.
                if (taskList != null && taskList.size() != 0) {
                    ArrayList<String> arrayList = new ArrayList<>(taskList.keySet());
                    customDialog.openListDialog("SELECT TASK" , arrayList , tvTask , R.color.blue , position -> {
                        task_id = taskList.get(arrayList.get(position));
                    });
                } else {
                    Toast.makeText(getActivity(), "Please select topic", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.imgClear: {
                // Emptying the box fires afterTextChanged, which reapplies the class filter or
                // shows every row.
                edtSearch.setText("");
                Utils.hideKeyboard(getActivity());
                break;
            }
        }
    }

    /**
     * The header label keeps one colour while it still shows the "SELECT CLASS" prompt and takes
     * the other once a class name is there.
     */
    private void setColor() {
        if (tvSelClass.getText().toString().equalsIgnoreCase("SELECT CLASS")) {
            tvSelClass.setTextColor(getResources().getColor(R.color.more_light_jambli));
        } else {
            tvSelClass.setTextColor(getResources().getColor(R.color.level_dark_blue));
        }
    }

    /**
     * Fills a full-screen layout with a log's resolved names and texts; the close icon cancels it.
     */
    private void openDialog(ProfileClassLogsModel classLogsModel) {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_class_log_dialog);

        ImageView imgclose = dialog.findViewById(R.id.imgclose);
        TextView txtdate = dialog.findViewById(R.id.txtdate);
        TextView coursetext = dialog.findViewById(R.id.coursetext);
        TextView txtclass = dialog.findViewById(R.id.txtclass);
        TextView txttopics = dialog.findViewById(R.id.txttopics);
        TextView txttasks = dialog.findViewById(R.id.txttasks);
        TextView txtlevel = dialog.findViewById(R.id.txtlevel);
        TextView txtstudentnumber = dialog.findViewById(R.id.txtstudentnum);
        TextView edtworkdone = dialog.findViewById(R.id.edtworkdone);
        TextView edttaskwork = dialog.findViewById(R.id.edttaskswork);
        TextView edtcomments = dialog.findViewById(R.id.edtcomments);

        coursetext.setText(classLogsModel.getCourseName());
        txtclass.setText(classLogsModel.getClassName());
        txttopics.setText(classLogsModel.getTopicName());
        txtdate.setText(classLogsModel.getDate());
        txttasks.setText(classLogsModel.getTaskName());
        txtlevel.setText(classLogsModel.getLevelName());
        txtstudentnumber.setText(classLogsModel.getStudents());
        edtworkdone.setText(classLogsModel.getWork_done());
        edttaskwork.setText(classLogsModel.getTasks_assessments());
        edtcomments.setText(classLogsModel.getComments());

        imgclose.setOnClickListener(v -> dialog.cancel());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * For "filter" the id argument is not used and the current search text is searched; for any
     * other type, id is the search text. Both paths take the class from the class_id_filter field.
     */
    private void filter(String type, String id) {
        String text = "";
        ArrayList<ProfileClassLogsModel> arrayList = new ArrayList<>();
        if (type.equalsIgnoreCase("filter")) {
            text = edtSearch.getText().toString().trim();
        } else {
            text = id;
        }
        // With no class and no text, the adapter gets the whole list back.
        if (class_id_filter.trim().isEmpty() && text.trim().isEmpty()) {
            if (profileClassLogsList != null) {
                classLogsAdapter.filterList(profileClassLogsList);
            }
        } else if (profileClassLogsList != null) {
            // The class step (type 0) runs before the lowercased text step (type 1). An empty
            // class or text makes its step pass its input through, so one filter can be on without
            // the other.
            arrayList = getFilteredData(1, getFilteredData(0, profileClassLogsList, class_id_filter), text.toLowerCase());
            classLogsAdapter.filterList(arrayList);
        }
    }

    /**
     * For type 0 the text only decides whether to filter, and rows are matched against the
     * class_id_filter field. For type 1 a row is kept when any listed field, lowercased, contains
     * the text, and raw topic, task and level ids count as well.
     */
    private ArrayList<ProfileClassLogsModel> getFilteredData(int type, ArrayList<ProfileClassLogsModel> input, String text) {
        ArrayList<ProfileClassLogsModel> item = new ArrayList<>();
        if (text.trim().isEmpty()) {
            // Empty text returns the input list itself, not a copy.
            item = input;
        } else {
            for (ProfileClassLogsModel details : input) {
                if (type == 0 && details.getClass_id().trim().equals(class_id_filter)) {
                    item.add(details);
                } else if (type != 0) {
                    if (details.getDate().toLowerCase().contains(text) ||
                            details.getCourseName().toLowerCase().contains(text) ||
                            details.getClassName().toLowerCase().contains(text) ||
                            details.getTopic_id().toLowerCase().contains(text) ||
                            details.getTask_id().toLowerCase().contains(text) ||
                            details.getLevel_id().toLowerCase().contains(text) ||
                            details.getComments().toLowerCase().contains(text) ||
                            details.getStudents().toLowerCase().contains(text) ||
                            details.getTopicName().toLowerCase().contains(text) ||
                            details.getLevelName().toLowerCase().contains(text) ||
                            details.getWork_done().toLowerCase().contains(text) ||
                            details.getTeacher_name().toLowerCase().contains(text) ||
                            details.getTasks_assessments().toLowerCase().contains(text) ||
                            details.getComments().toLowerCase().contains(text)) {
                        item.add(details);
                    }
                }
            }
        }
        return item;
    }

    /**
     * The checks run in order and stop at the first failure, showing one toast. A date counts as
     * unset while tvDate is empty or shows the select_date text.
     */
    private void validation() {
        if (tvDate.getText().toString().trim().isEmpty() || tvDate.getText().toString().trim().equals(getResources().getString(R.string.select_date).trim())) {
            Toast.makeText(getActivity(), "Please select date...", Toast.LENGTH_SHORT).show();
        } else if (class_id.trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select class...", Toast.LENGTH_SHORT).show();
        } else if (course_id.trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select course...", Toast.LENGTH_SHORT).show();
        } else if (level_id.trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select level...", Toast.LENGTH_SHORT).show();
        } else if (topic_id.trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select topic...", Toast.LENGTH_SHORT).show();
        }  else if (edtStudentNum.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter student number...", Toast.LENGTH_SHORT).show();
        }  else if (edtWorkDone.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter work done & homework set...", Toast.LENGTH_SHORT).show();
        }  else if (edtTasksAndWork.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter tasks & assessed work...", Toast.LENGTH_SHORT).show();
        } else if (edtComments.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter comments...", Toast.LENGTH_SHORT).show();
        } else {
            // Every check has passed, so the log is sent with mode 0; isUpdate alone decides
            // whether the id goes with it.
            if (connectionDetector.isNetworkAvailable()) {
                // A new or edited log takes teacher_name from preferences, not from the log being
                // edited.
                add_class_logs(0, preferences.getStringData("teacher_id"), tvDate.getText().toString(), course_id, class_id, topic_id, task_id, level_id, edtStudentNum.getText().toString(), edtWorkDone.getText().toString(), edtTasksAndWork.getText().toString(), edtComments.getText().toString(), preferences.getStringData("teacher_name"));
            } else {
                connectionDetector.error_Dialog();
            }
        }
    }

    /**
     * mode 0 saves and mode 1 deletes; both send the same fields to the same endpoint.
     */
    private void add_class_logs(int mode, String teacher_id, String date, String course_id, String class_id, String topic_id, String task_id, String level_id, String students, String work_done, String tasks_assessments, String comments, String teacher_name) {
        progDialog.ProgressDialogStart();
        JSONObject js = new JSONObject();
        try {
            js.accumulate("teacher_id", teacher_id);
            js.accumulate("date", date);
            js.accumulate("course_id", course_id);
            js.accumulate("topic_id", topic_id);
            js.accumulate("task_id", task_id);
            js.accumulate("level_id", level_id);
            js.accumulate("teacher_name", teacher_name);
            js.accumulate("students", students);
            js.accumulate("work_done", work_done);
            js.accumulate("tasks_assessments", tasks_assessments);
            js.accumulate("comments", comments);
            js.accumulate("class_id", class_id);
            // The id is added only for edits and deletes, so a plain add carries no id.
            if (isUpdate) {
                js.accumulate("id", editId);
            }
            // A delete is the same request with is_delete set to true.
            if (mode == 1) {
                js.accumulate("is_delete", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Json json = new Json(
                API.ADD_CLASS_LOGS,
                preferences.getSessionPost(js),
                response -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(response.toString());
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        // The server message is shown whether the request succeeded or not.
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                        if (response.getBoolean("success")) {
                            // On success the dialog is closed only if it is still open, since a
                            // delete comes from its own dialog. The list is then fetched again,
                            // which builds a new adapter from the fresh rows.
                            if (dialogAdd != null && dialogAdd.isShowing()) {
                                dialogAdd.dismiss();
                            }
                            get_class_logs();
                            listLay.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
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
     * Builds a new dialog for each call. A null model gives a blank add form; with a model, mode 0
     * shows the log read-only and mode 1 opens it for editing.
     */
    private void showAddClassLog(ProfileClassLogsModel profileClassLogsModel, int mode) {
        dialogAdd = new Dialog(getActivity(), R.style.AppTheme);
        dialogAdd.setCancelable(false);
        dialogAdd.setCanceledOnTouchOutside(false);
        dialogAdd.setContentView(R.layout.dialog_add_class_log);
        linDate = dialogAdd.findViewById(R.id.linDate);
        tvDate = dialogAdd.findViewById(R.id.tvDate);
        relCourse = dialogAdd.findViewById(R.id.relCourse);
        tvCourse = dialogAdd.findViewById(R.id.tvCourse);
        relClass = dialogAdd.findViewById(R.id.relClass);
        tvClass = dialogAdd.findViewById(R.id.tvClass);
        relLevel = dialogAdd.findViewById(R.id.relLevel);
        relTopic = dialogAdd.findViewById(R.id.relTopic);
        relTask = dialogAdd.findViewById(R.id.relTask);
        ImageView imgclose = dialogAdd.findViewById(R.id.iv_close);
        edtStudentNum = dialogAdd.findViewById(R.id.edtStudentNum);
        edtWorkDone = dialogAdd.findViewById(R.id.edtWorkDone);
        edtTasksAndWork = dialogAdd.findViewById(R.id.edtTasksAndWork);
        edtComments = dialogAdd.findViewById(R.id.edtComments);
        tvLevel = dialogAdd.findViewById(R.id.tvLevel);
        tvTask = dialogAdd.findViewById(R.id.tvTask);
        tvTopic = dialogAdd.findViewById(R.id.tvTopic);
        addLog = dialogAdd.findViewById(R.id.add_btn);
        txtAdd = dialogAdd.findViewById(R.id.txtAdd);
        crdCancel = dialogAdd.findViewById(R.id.crdCancel);

        linDate.setOnClickListener(this);
        relCourse.setOnClickListener(this);
        relLevel.setOnClickListener(this);
        relTopic.setOnClickListener(this);
        relTask.setOnClickListener(this);
        relClass.setOnClickListener(this);
        addLog.setOnClickListener(this);

        // resetData runs before any prefill, so the add path starts blank and the edit path
        // overwrites the cleared values.
        resetData();
        setColor();

        imgclose.setOnClickListener(v -> {
            // The close icon reuses the cancel card's handler, so both close the dialog the same
            // way.
            crdCancel.performClick();
        });

        crdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAdd.dismiss();
            }
        });

        // Copying the log's ids as well as its texts lets validation pass on edit without picking
        // everything again.
        if (profileClassLogsModel != null) {
            // mode 0 hides the save card and disables every input, so the dialog can only be
            // closed.
            if (mode == 0) {
                addLog.setVisibility(View.GONE);
                setfiledEnable(false);
            }
            ProfileClassLogsModel m = profileClassLogsModel;
            course_id = m.getCourse_id();
            level_id = m.getLevel_id();
            topic_id = m.getTopic_id();
            class_id = m.getClass_id();
            task_id = m.getTask_id();
            tvDate.setText(m.getDate());
            tvCourse.setText(m.getCourseName());
            tvClass.setText(m.getClassName());
            tvLevel.setText(m.getLevelName());
            tvTopic.setText(m.getTopicName());
            tvTask.setText(m.getTaskName());
            edtStudentNum.setText(m.getStudents());
            edtWorkDone.setText(m.getWork_done());
            edtTasksAndWork.setText(m.getTasks_assessments());
            edtComments.setText(m.getComments());
            // editId is set even in view mode, but it is sent only while isUpdate is true.
            editId = m.getId();
            txtAdd.setText(getResources().getString(R.string.update_btn_text));
        }
        dialogAdd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogAdd.show();
    }

    /**
     * Turns the date, pickers, save card and text inputs on or off together; the view mode calls
     * it with false.
     */
    private void setfiledEnable(boolean enable) {
        linDate.setEnabled(enable);
        relCourse.setEnabled(enable);
        relLevel.setEnabled(enable);
        relTask.setEnabled(enable);
        relTopic.setEnabled(enable);
        relClass.setEnabled(enable);
        addLog.setEnabled(enable);
        edtStudentNum.setEnabled(enable);
        edtWorkDone.setEnabled(enable);
        edtTasksAndWork.setEnabled(enable);
        edtComments.setEnabled(enable);
    }

    /**
     * Confirming sets isUpdate and editId so the id is sent, then posts the log's own stored
     * values, including its teacher_name, with mode 1. Without a network the confirm dialog stays
     * open and the error dialog shows.
     */
    private void ShowDeleteDialog(ProfileClassLogsModel profileClassLogsModel, boolean b) {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_delete_item);
        CardView crdSave = dialog.findViewById(R.id.crdSave);
        CardView crdCancel = dialog.findViewById(R.id.crdCancel);
        dialog.show();
        crdSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectionDetector.isNetworkAvailable()) {
                    dialog.dismiss();
                    isUpdate = true;
                    editId = profileClassLogsModel.getId();
                    add_class_logs(1, preferences.getStringData("teacher_id"), profileClassLogsModel.getDate(), profileClassLogsModel.getCourse_id(), profileClassLogsModel.getClass_id(), profileClassLogsModel.getTopic_id(), profileClassLogsModel.getTask_id(), profileClassLogsModel.getLevel_id(), profileClassLogsModel.getStudents(), profileClassLogsModel.getWork_done(), profileClassLogsModel.getTasks_assessments(), profileClassLogsModel.getComments(), profileClassLogsModel.getTeacher_name());
                } else {
                    connectionDetector.error_Dialog();
                }
            }
        });
        crdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * root is kept for reuse by onCreateView, so all children of its old parent are removed here.
     * A view can have only one parent, and adding root to a new container would fail while it is
     * still attached.
     */
    @Override
    public void onDestroyView() {
        final View v = root;
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        super.onDestroyView();
    }
}
