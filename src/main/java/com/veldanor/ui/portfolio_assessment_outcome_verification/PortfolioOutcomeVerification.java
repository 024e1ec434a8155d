/*
 * Shows a student's learning outcomes for one course tab, GES or AES, as rows of task, topic,
 * marks and result: the rows are fetched from the portfolio web service and labelled from the
 * local Realm tables. onCreate binds the views, reads the student and course/level ids from the
 * intent extras, then clicks the tab the intent asks for; that click stores the tab's course and
 * level in cid and ilid and starts the request. Each response rebuilds listLO, LoMaplist and a
 * fresh adapter. The topic and learning-outcome dialogs then narrow the rows, with levelid
 * carrying the chosen topic across adapter rebuilds. Tapping a row opens Marking_Practice_Detail
 * in verification mode for that task.
 */
package com.veldanor.ui.portfolio_assessment_outcome_verification;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veldanor.Activity.Marking_Practice_Detail;
import com.veldanor.R;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.realm_db.r_levels;
import com.veldanor.realm_db.r_tasks;
import com.veldanor.realm_db.r_topics;
import com.veldanor.ui.marking_student_list_new.data.Record;
import com.veldanor.ui.portfolio_assessment_outcome_verification.data.LearningObjectiveModel;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PortfolioOutcomeVerification extends AppCompatActivity implements View.OnClickListener {

    private TextView
            tv_Back,
            lo_txt,
            level_txt,
            tvGes,
            tvAes;
    private CardView
            cvGes,
            cvAes;
    /**
     * Selected tab, "GES" or "AES". It chooses which topic list the topic dialog offers and
     * becomes the course name in the record handed to the detail screen.
     */
    private String Course = "GES";
    private LinearLayout
            LOFilter,
            noCommentsLay,
            levelFilter;

    private ProgDialog progDialog;
    private Preferences preferences;
    /**
     * Maps suboutcome_id to suboutcome_name for each outcome in the last response. It stays null
     * until a response arrives, and while null the outcome dialog does not open.
     */
    private HashMap<String, String> LoMaplist;
    private ConnectionDetector connectionDetector;
    /**
     * Replaced on each load and each outcome filter. Row clicks call adapter.getItem when tapped,
     * so they always resolve against whichever adapter is current.
     */
    private PortfolioOutcomeVerificationAdapter adapter;
    /**
     * Unfiltered rows of the last response. Each adapter receives a copy, so adapter filtering
     * never shrinks this list.
     */
    private ArrayList<LearningObjectiveModel> listLO;
    private SwipeRefreshLayout swipeToRefresh;
    private RecyclerView rvLearingOutcome;
    private CustomDialog customDialog;
    /**
     * Topic id picked in the topic dialog, or empty for all topics. setFilterLo reapplies it after
     * building a new adapter.
     */
    private String levelid = "";

    private Bundle b;

    private String
            student_id = "",
            student_name = "",
            course_id_ges = "",
            course_id_aes = "",
            level_id_ges = "",
            level_id_aes = "";
    /**
     * Scratch holder for the task being numbered in getAllTaskNameUsingTopicid.
     */
    private r_tasks rtask;
    private TextView text_studentName_Id;

    /**
     * Topics of the AES and GES levels, queried once in init and sorted on demand by the topic
     * dialog.
     */
    RealmResults<r_topics> rTopicsAes;
    RealmResults<r_topics> rTopicsGes;
    /**
     * Maps a topic id to a map of task id to display label, such as "Task 2" or "GP".
     * getAllTaskNameUsingTopicid fills it and getTaskname reads it.
     */
    private HashMap<String, HashMap<String, String>> topicWiseTasks;
    protected RealmResults<r_tasks> rTasks;
    /**
     * Course and level ids of the tab shown now. onClick sets them, and pull-to-refresh and
     * listdata (for the level name) reuse them.
     */
    String
            cid,
            ilid;
    Get_Cource_Level_Topic_Task get_cource_level_topic_task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_portfolio_assessment_outcome_verification);
        // Views must be bound before init writes the student label, and init must fill the ids
        // before setUpUi clicks a tab that reads them.
        findViewBYID();
        init();
        setUpUi();
    }

    private void setUpUi() {
        // Forces a left-to-right layout direction by applying an English locale to the resources'
        // configuration.
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(new Locale("en"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        // No extras, or any "Screen" value other than "AES" (ignoring case), opens the GES tab.
        // performClick runs onClick, which starts the load.
        if (getIntent().getExtras() != null && "AES".equalsIgnoreCase(getIntent().getExtras().getString("Screen"))) {
            Course = "AES";
            cvAes.performClick();
        }else{
            Course = "GES";
            cvGes.performClick();
        }
    }

    private void init() {
        preferences = new Preferences(this);
        progDialog = new ProgDialog(this);
        connectionDetector = new ConnectionDetector(this);
        customDialog = new CustomDialog(this);
        get_cource_level_topic_task = new Get_Cource_Level_Topic_Task(this);

        // With no extras, b is null and the first getString throws. The exception is printed and
        // each id stays empty, so the topic queries below search for an empty level_id.
        try {
            b = getIntent().getExtras();
            student_id = b.getString("student_id");
            student_name = b.getString("student_name");
            course_id_ges = b.getString("course_id_ges");
            course_id_aes = b.getString("course_id_aes");
            level_id_ges = b.getString("level_id_ges");
            level_id_aes = b.getString("level_id_aes");
            text_studentName_Id.setText(student_id + " - " + student_name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rTopicsAes = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "level_id", level_id_aes);
        rTopicsGes = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "level_id", level_id_ges);
    }

    private void findViewBYID() {

        cvGes = findViewById(R.id.cv_GES);
        cvAes = findViewById(R.id.cv_AES);
        cvGes.setOnClickListener(this);
        cvAes.setOnClickListener(this);

        tvGes = findViewById(R.id.tv_GES);
        tvAes = findViewById(R.id.tv_AES);

        tv_Back = findViewById(R.id.tv_Back);
        lo_txt = findViewById(R.id.lo_txt);
        text_studentName_Id = findViewById(R.id.text_studentName_Id);
        level_txt = findViewById(R.id.level_txt);

        tv_Back.setOnClickListener(view -> onBackPressed());

        levelFilter = findViewById(R.id.levelFilter);
        LOFilter = findViewById(R.id.LOFilter);
        noCommentsLay = findViewById(R.id.noCommentsLay);

        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        // A longer pull is needed before a refresh fires.
        swipeToRefresh.setDistanceToTriggerSync(400);
        swipeToRefresh.setColorSchemeResources(R.color.blue);
        rvLearingOutcome = findViewById(R.id.rvLearingOutcome);
        rvLearingOutcome.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // A refresh reloads whichever tab cid and ilid currently hold.
        swipeToRefresh.setOnRefreshListener(() -> {
            if (connectionDetector.isNetworkAvailable())
                getLearnignOutcomeData(cid, ilid);
            else
                connectionDetector.error_Dialog();
            // The spinner is cleared at once because the load shows its own progress dialog.
            swipeToRefresh.setRefreshing(false);
        });
        lo_txt.setSelected(true);

        levelFilter.setOnClickListener(view -> {
            // A null adapter means no data has loaded yet, so there is nothing to filter.
            if (adapter == null) return;
            ArrayList<String> listLevel = new ArrayList<>();
            HashMap<String, String> levels = new HashMap<>();
            RealmResults<r_topics> data;
            if (Course.equalsIgnoreCase("GES"))
                data = rTopicsGes;
            else
                data = rTopicsAes;

            // Topics are ordered by their numeric sorting value. If this throws, the error is
            // printed and the labels are still sorted again below.
            try {
                Collections.sort(data, (lhs, rhs) -> Integer.valueOf(lhs.getSorting()).compareTo(Integer.valueOf(rhs.getSorting())));
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (int i = 0; i < data.size(); i++) {
                listLevel.add("Topic " + data.get(i).getSorting());
                // Labels map to topic ids. Two topics with the same sorting value share one label,
                // and the later topic's id replaces the earlier one.
                levels.put("Topic " + data.get(i).getSorting(), data.get(i).getId());
            }

            try {
                // Sorts on the number after the space, so "Topic 10" follows "Topic 9" rather than
                // "Topic 1".
                Collections.sort(listLevel, (object1, object2) -> Integer.valueOf(object1.split(" ")[1]).compareTo(Integer.valueOf(object2.split(" ")[1])));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Putting ALL at index 0 shifts each topic down one place; the handler maps pos back
            // through listLevel to get the label.
            listLevel.add(0, "ALL");
            customDialog.openListDialog("SELECT TOPIC", listLevel, level_txt, R.color.work_record_green, pos -> {
                // Choosing ALL clears levelid. If the outcome filter also reads All, the full list
                // is rebuilt; otherwise the current outcome-filtered adapter is only cleared of
                // its topic filter.
                if (pos == 0) {
                    if (lo_txt.getText().toString().equalsIgnoreCase("ALL")) {
                        levelid = "";
                        setFilterLo("");
                    } else {
                        levelid = "";
                        adapter.getFilter().filter("");
                    }
                } else {
                    levelid = levels.get(listLevel.get(pos));
                    // The adapter filter receives the topic id, not the "Topic N" label.
                    adapter.getFilter().filter(levels.get(listLevel.get(pos)));
                }
            });
        });

        LOFilter.setOnClickListener(view -> {
            if (LoMaplist == null) return;
            // Names come from LoMaplist values, so outcomes with different ids but the same name
            // appear once per id, and setFilterLo matches all of them by name.
            ArrayList<String> listLO = new ArrayList<>(LoMaplist.values());
            Collections.sort(listLO, (lhs, rhs) -> String.valueOf(lhs).compareTo(String.valueOf(rhs)));
            // Prepending "All" makes position 0 the no-filter choice; "All" matches the "ALL"
            // check in the topic dialog because that check ignores case.
            listLO.add(0, "All");
            customDialog.openListDialog("Select Learning Outcomes", listLO, lo_txt, R.color.work_record_green, pos -> {
                lo_txt.setText(listLO.get(pos));
                // Position 0 passes an empty filter, which setFilterLo treats as no outcome
                // filter.
                if (pos == 0)
                    setFilterLo("");
                else
                    setFilterLo(listLO.get(pos));
            });
        });

    }

    /**
     * Starts a view intent only when URLUtil accepts the text as a URL; any other text does
     * nothing.
     */
    private void openLink(final String ansString) {
        if (URLUtil.isValidUrl(ansString)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(ansString));
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case highlights the chosen card and dims the other, stores that tab's course and
        // level in cid and ilid, and starts the load. Course is set right after the load starts,
        // which is before the response can arrive.
        switch (view.getId()) {
            case R.id.cv_AES:
                cvGes.setCardBackgroundColor(getResources().getColor(R.color.light_white_assessment));
                tvGes.setTextColor(getResources().getColor(R.color.more_light_jambli));
                cvAes.setCardBackgroundColor(getResources().getColor(R.color.mix_red));
                tvAes.setTextColor(getResources().getColor(R.color.white));
                cid= course_id_aes;
                ilid= level_id_aes ;
                getLearnignOutcomeData(cid, ilid);
                Course = "AES";
                break;
            case R.id.cv_GES:
                cvGes.setCardBackgroundColor(getResources().getColor(R.color.mix_red));
                tvGes.setTextColor(getResources().getColor(R.color.white));
                cvAes.setCardBackgroundColor(getResources().getColor(R.color.light_white_assessment));
                tvAes.setTextColor(getResources().getColor(R.color.more_light_jambli));
                cid= course_id_ges;
                ilid= level_id_ges ;
                getLearnignOutcomeData(cid, ilid);
                Course = "GES";
                break;

        }
    }

    private void getLearnignOutcomeData(String cid, String ilid) {
        if (connectionDetector.isNetworkAvailable()) {
            progDialog.ProgressDialogStart();
            swipeToRefresh.setRefreshing(false);
            // The query carries the student, the verifier (teacher_id from preferences), and the
            // course and level ids. The session text from preferences is appended unchanged.
            String url = API.GET_STUDENT_PORTFOLIO_LIST + "?student_id=" + student_id + "&verifier_id=" + preferences.getStringData("teacher_id") + "&course_id=" + cid + "&level_id=" + ilid+preferences.getSessionGet();
            Json jsonObjectRequest = new Json(url, response -> {
                progDialog.ProgressDialogStop();
                // Both collections are replaced before the success flag is read. When success is
                // false they stay empty while the previous adapter stays on screen.
                listLO = new ArrayList<>();
                LoMaplist = new HashMap<>();
                try {
                    if (response.getBoolean("success")) {
                        JSONArray result = response.getJSONArray("result");
                        if (result.length() > 0) {
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject obj = result.getJSONObject(i);
                                // An outcome with tasks yields one row per task. An outcome
                                // without tasks yields a single row of " - " placeholders, so
                                // every outcome in the result gets at least one row.
                                if (obj.getJSONArray("task").length() > 0) {
                                    for (int j = 0; j < obj.getJSONArray("task").length(); j++) {
                                        JSONObject tasckObj = obj.getJSONArray("task").getJSONObject(j);
                                        // Rebuilds topicWiseTasks for this task's topic, which
                                        // getTaskname below reads. The map holds only the latest
                                        // topic, so this call must come first for each task.
                                        getAllTaskNameUsingTopicid(tasckObj.getString("topic_id"));

                                        String topicname = "";
                                        String taskname = "";
                                        // The topic, and below it the task, must exist in the
                                        // local database: get(0) needs at least one match.
                                        RealmResults<r_topics> topic = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "id", tasckObj.getString("topic_id"));
                                        topicname = "Topic " + topic.get(0).getSorting();

                                        RealmResults<r_tasks> task = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "id", tasckObj.getString("task_id"));
                                        taskname = getTaskname(task.get(0));
                                        // Grammar key tasks get no entry in the task map, so their
                                        // lookup returns null and they are labelled "GK" here.
                                        if (taskname == null) {
                                            taskname = "GK";
                                        }

                                        LearningObjectiveModel cm = new LearningObjectiveModel();
                                        cm.setId(obj.getString("suboutcome_id"));
                                        cm.setSuboutcomeName(obj.getString("suboutcome_name"));
                                        cm.setTaskSubmission(taskname);
                                        // For example, marks_gained 8, original_marks 10 and marks
                                        // 80 give "8/10 (80%)".
                                        cm.setTaskMarks(tasckObj.getString("marks_gained") + "/" + tasckObj.getString("original_marks") + " (" + tasckObj.getString("marks") + "%)");
                                        cm.setResult(tasckObj.getString("result"));
                                        cm.setTopic(topicname);
                                        cm.setTopicid(tasckObj.getString("topic_id"));
                                        cm.setTask(taskname);
                                        cm.setTaskid(tasckObj.getString("task_id"));

                                        listLO.add(cm);
                                        // Keyed by id, so an outcome with several tasks still adds
                                        // only one entry.
                                        LoMaplist.put(obj.getString("suboutcome_id"), obj.getString("suboutcome_name"));
                                    }
                                } else {
                                    LearningObjectiveModel cm = new LearningObjectiveModel();
                                    cm.setId(obj.getString("suboutcome_id"));
                                    cm.setSuboutcomeName(obj.getString("suboutcome_name"));
                                    cm.setTaskSubmission(" - ");
                                    cm.setTaskMarks(" - ");
                                    cm.setResult(" - ");
                                    cm.setTopic(" - ");
                                    cm.setTopicid(" - ");
                                    cm.setTask(" - ");
                                    cm.setTaskid(" - ");

                                    listLO.add(cm);
                                    LoMaplist.put(obj.getString("suboutcome_id"), obj.getString("suboutcome_name"));
                                }
                            }
                        }

                        // The adapter gets a copy of listLO, so its filtering leaves listLO intact
                        // for setFilterLo.
                        adapter = new PortfolioOutcomeVerificationAdapter(this, new ArrayList<>(listLO), pos -> {
                            Bundle bundle = new Bundle();
                            LearningObjectiveModel data= adapter.getItem(pos);
                            bundle.putString("task_id", data.getTaskid());
                            bundle.putString("student_id", student_id);
                            bundle.putString("student_name", student_name);
                            bundle.putString("topic_name", data.getTopic());
                            bundle.putString("task_name", data.getTask());
                            bundle.putBoolean("verification", true);
                            // listdata looks up the level by ilid at tap time, so it uses the tab
                            // shown when the row is tapped.
                            bundle.putSerializable("listdata", listdata(data));
                            startActivity(new Intent(PortfolioOutcomeVerification.this, Marking_Practice_Detail.class).putExtras(bundle));
                        });
                        rvLearingOutcome.setAdapter(adapter);

                        // An empty result shows the empty-state layout in place of the list.
                        if (listLO.size() > 0) {
                            noCommentsLay.setVisibility(View.GONE);
                            rvLearingOutcome.setVisibility(View.VISIBLE);
                        } else {
                            noCommentsLay.setVisibility(View.VISIBLE);
                            rvLearingOutcome.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // Only JSON parsing errors reach this toast; a false success flag shows
                    // nothing.
                    e.printStackTrace();
                    Toast.makeText(PortfolioOutcomeVerification.this, "Please try again...", Toast.LENGTH_SHORT).show();
                }

            }, error -> {
                progDialog.ProgressDialogStop();
                Timber.d(error.toString());
                Toast.makeText(PortfolioOutcomeVerification.this, "Please try again...", Toast.LENGTH_SHORT).show();
            });
            // Both the response and error callbacks stop the progress dialog started above.
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);

        } else {
            connectionDetector.error_Dialog();
        }
    }

    // Grammar key tasks are left out of the task numbering; grammar practice is shown as "GP".
    private void getAllTaskNameUsingTopicid(String topicId) {
        // The map is recreated on each call, so afterwards it holds only the topic just passed.
        topicWiseTasks = new HashMap<>();
        if (!topicWiseTasks.containsKey(topicId)) {
            rTasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class,
                    "topic_id", topicId);
            ArrayList<r_tasks> list = new ArrayList<>();
            list.addAll(rTasks);
            // Tasks are put in numeric order of their sorting value; a non-numeric value throws
            // NumberFormatException.
            Collections.sort(list, (lhs, rhs) -> Integer.parseInt(lhs.getSorting()) - Integer.parseInt(rhs.getSorting()));

            HashMap<String, String> map = new HashMap<>();
            int gkcount = 0;
            if (list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    rtask = list.get(i);
                    if (!rtask.getTitle().trim().toLowerCase().equals("grammar key")) {
                        // For example, sorting values 1 Intro, 2 Grammar key, 3 Reading and 4
                        // Grammar practice give Task 1, no entry (gkcount becomes 1), Task 2 (3 -
                        // 1), then GP.
                        int index = (Integer.parseInt(rtask.getSorting()) - gkcount);
                        String replaceTask = "Task " + index;

                        if (rtask.getTitle().trim().toLowerCase().equals("grammar practice")) {
                            replaceTask = "GP";
                        }
                        map.put(rtask.getId(), replaceTask);
                    } else {
                        gkcount++;
                    }
                }
            }

            topicWiseTasks.put(topicId, map);
        }
    }

    private String getTaskname(r_tasks task) {
        // Needs topicWiseTasks to hold the task's topic, or the first get returns null. Returns
        // null for a grammar key task, which has no label.
        return topicWiseTasks.get(task.getTopic_id()).get(task.getId());
    }

    /**
     * The one-record list Marking_Practice_Detail heads its screen from (course, level, task and
     * topic), handed on as "listdata" like the marking lists hand on theirs.
     */
    private ArrayList<Record> listdata(LearningObjectiveModel data) {
        Record record = new Record();
        record.setCourseName(Course);
        // The level title comes from ilid, the current tab's level, which must exist locally. A
        // missing topic or task below leaves that sorting unset.
        record.setLevelName(get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", ilid).get(0).getTitle());
        RealmResults<r_topics> topics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "id", data.getTopicid());
        if (!topics.isEmpty()) record.setTopicSorting(topics.get(0).getSorting());
        RealmResults<r_tasks> tasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "id", data.getTaskid());
        if (!tasks.isEmpty()) record.setTaskSorting(tasks.get(0).getSorting());
        return new ArrayList<>(Collections.singletonList(record));
    }

    private void setFilterLo(String filterLo) {
        // A non-empty filter keeps rows whose outcome name equals it, ignoring case; the empty
        // branch shows every row.
        if (!filterLo.isEmpty()) {
            ArrayList<LearningObjectiveModel> localListLO = new ArrayList<>();
            for (LearningObjectiveModel data : listLO) {
                if (data.getSuboutcomeName().equalsIgnoreCase(filterLo)) {
                    localListLO.add(data);
                }
            }
            adapter = new PortfolioOutcomeVerificationAdapter(this, new ArrayList<>(localListLO), pos -> {
                Bundle bundle = new Bundle();
                LearningObjectiveModel data= adapter.getItem(pos);
                bundle.putString("task_id", data.getTaskid());
                bundle.putString("student_id", student_id);
                bundle.putString("student_name", student_name);
                bundle.putString("topic_name", data.getTopic());
                bundle.putString("task_name", data.getTask());
                bundle.putBoolean("verification", true);
                bundle.putSerializable("listdata", listdata(data));
                startActivity(new Intent(PortfolioOutcomeVerification.this, Marking_Practice_Detail.class).putExtras(bundle));
            });
            rvLearingOutcome.setAdapter(adapter);
            if (localListLO.size() > 0) {
                noCommentsLay.setVisibility(View.GONE);
                rvLearingOutcome.setVisibility(View.VISIBLE);
                // Reapplying levelid keeps an active topic choice combined with the new outcome
                // filter.
                if (!levelid.isEmpty()) {
                    adapter.getFilter().filter(levelid);
                }
            } else {
                noCommentsLay.setVisibility(View.VISIBLE);
                rvLearingOutcome.setVisibility(View.GONE);
            }
        } else {
            adapter = new PortfolioOutcomeVerificationAdapter(this, new ArrayList<>(listLO), pos -> {
                Bundle bundle = new Bundle();
                LearningObjectiveModel data= adapter.getItem(pos);
                bundle.putString("task_id", data.getTaskid());
                bundle.putString("student_id", student_id);
                bundle.putString("student_name", student_name);
                bundle.putString("topic_name", data.getTopic());
                bundle.putString("task_name", data.getTask());
                bundle.putBoolean("verification", true);
                bundle.putSerializable("listdata", listdata(data));
                startActivity(new Intent(PortfolioOutcomeVerification.this, Marking_Practice_Detail.class).putExtras(bundle));
            });
            rvLearingOutcome.setAdapter(adapter);
            if (listLO.size() > 0) {
                noCommentsLay.setVisibility(View.GONE);
                rvLearingOutcome.setVisibility(View.VISIBLE);
                // Even with no outcome filter, an active topic choice is applied again to the
                // rebuilt full list.
                if (!levelid.isEmpty()) {
                    adapter.getFilter().filter(levelid);
                }
            } else {
                noCommentsLay.setVisibility(View.VISIBLE);
                rvLearingOutcome.setVisibility(View.GONE);
            }
        }

    }

}
