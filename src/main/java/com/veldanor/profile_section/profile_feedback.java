/*
 * Shows a teacher's feedback history, fetched from a web service, in one of two modes picked by
 * the "from" intent extra. onCreate binds the views, and init chooses the teacher or student
 * layout. If the network is up, init then calls getFeedbackList, which rebuilds course, level and
 * topic maps from the local Realm database before requesting every feedback entry for the stored
 * teacher id. In teacher mode each submitted evaluation prunes those maps so the add forms list
 * only topics without feedback. In student mode the answers are tallied by combineTotalData.
 * setRecData then fills a recycler list or a single summary form, and each add form reloads
 * everything through getFeedbackList when it completes.
 */
package com.veldanor.profile_section;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.FeedbackModel;
import com.veldanor.realm_db.r_course;
import com.veldanor.realm_db.r_levels;
import com.veldanor.realm_db.r_topics;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class profile_feedback extends AppCompatActivity {

    ImageView back_img;
    RecyclerView feedback_list_recy;
    CustomDialog customDialog;
    ProgDialog progDialog;
    ConnectionDetector connectionDetector;
    Preferences preferences;
    /**
     * Each response entry goes into the teacher or student list by mode and type;
     * feedbackListComman is what setRecData hands to the adapter or summary form, copied from the
     * list that matches from.
     */
    ArrayList<FeedbackModel> feedbackListTeacher, feedbackListStudent, feedbackListComman;
    Get_Cource_Level_Topic_Task get_cource_level_topic_task;
    RealmResults<r_course> rCourse;
    RealmResults<r_levels> rLevels;
    RealmResults<r_topics> rTopics;
    r_course aesRcourse, gesRcourse;

    /**
     * Maps course id to level id to topic id to a form label, e.g. C1 -> L1 -> T7 -> "Mid Course
     * Evaluation"; the add-course form receives this map after the pruning in getFeedbackList.
     */
    HashMap<String, HashMap<String, HashMap<String, String>>> courseDataMapID_VAL;
    /**
     * Course id to level id to level title, kept aligned with courseDataMapID_VAL by the same
     * removals.
     */
    HashMap<String, HashMap<String, String>> courseDataMapLevels;
    HashMap<String, String> courseDataMapID_NAME;
    /**
     * Built with the same course and level keys as the course maps but with separate inner maps,
     * so pruning one never touches the other.
     */
    HashMap<String, HashMap<String, HashMap<String, String>>> facilityDataMapID_VAL;
    HashMap<String, HashMap<String, String>> facilityDataMapLevels;
    HashMap<String, String> facilityDataMapID_NAME;
    /**
     * The extra must be present, since init calls equals on it. init treats any value other than
     * "student" as teacher, while getFeedbackList and setRecData test for "teacher" explicitly.
     */
    String from;
    CardView tvCourseForm, tvFacilityForm;
    RelativeLayout no_record_found;
    LinearLayout add_lay;
    /**
     * Per-question tallies for student mode: question -> {"selection_new": {selection -> count as
     * text}, "extra_text_new": [texts]}; reset on every getFeedbackList call.
     */
    JSONObject radioQueObject;
    /**
     * Per-question free answers for student mode: question -> {"ans_array": [answers]}.
     */
    JSONObject otherQueObject;

    LinearLayout main_lay_for_teacher;
    RelativeLayout main_lay_for_student;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_feedback);
        MyContextWrapper.wrap(this);

        // Views must be bound before init, which changes their visibility, and before setListener
        // attaches click handlers.
        findViewByID();
        init();
        setListener();
    }

    private void findViewByID() {
        feedback_list_recy = findViewById(R.id.feedback_recycler);
        back_img = findViewById(R.id.back_img);
        tvCourseForm = findViewById(R.id.tvCourseForm);
        tvFacilityForm = findViewById(R.id.tvFeedbackForm);
        no_record_found = findViewById(R.id.no_record_found);
        add_lay = findViewById(R.id.add_lay);

        main_lay_for_teacher = findViewById(R.id.main_lay_for_teacher);
        main_lay_for_student = findViewById(R.id.main_lay_for_student);
    }

    private void init() {
        customDialog = new CustomDialog(this);
        progDialog = new ProgDialog(this);
        connectionDetector = new ConnectionDetector(this);
        preferences = new Preferences(this);

        from = getIntent().getStringExtra("from");

        // Student mode hides both add-form buttons and the teacher layout, so only the summary
        // area can show.
        if (from.equals("student")) {
            tvCourseForm.setVisibility(View.GONE);
            tvFacilityForm.setVisibility(View.GONE);
            main_lay_for_teacher.setVisibility(View.GONE);
            main_lay_for_student.setVisibility(View.VISIBLE);
        } else {
            main_lay_for_teacher.setVisibility(View.VISIBLE);
            main_lay_for_student.setVisibility(View.GONE);

            tvCourseForm.setVisibility(View.VISIBLE);
            tvFacilityForm.setVisibility(View.VISIBLE);
        }

        // Without a network no request is queued and setRecData never runs, so the screen stays as
        // laid out.
        if (connectionDetector.isNetworkAvailable()) {
            getFeedbackList();
        } else {
            connectionDetector.error_Dialog();
        }

    }

    /**
     * Recreates all six maps on each call, which discards earlier pruning. If isCreated is false,
     * they stay empty, and in teacher mode setRecData then hides the form buttons.
     */
    private void setRealmData() {
        get_cource_level_topic_task = new Get_Cource_Level_Topic_Task(this);
        courseDataMapID_VAL = new HashMap<>();
        facilityDataMapID_VAL = new HashMap<>();
        courseDataMapLevels = new HashMap<>();
        facilityDataMapLevels = new HashMap<>();
        courseDataMapID_NAME = new HashMap<>();
        facilityDataMapID_NAME = new HashMap<>();

        if (get_cource_level_topic_task.isCreated()) {
            rCourse = get_cource_level_topic_task.getDatafromDb(r_course.class);
            if (rCourse != null && rCourse.size() != 0) {
                for (int i = 0; i < rCourse.size(); i++) {

                    // Only courses titled exactly "AES" or "GES" are kept for naming feedback
                    // rows. A missing one leaves its rows without a course name.
                    if (rCourse.get(i).getTitle().equals("AES")) {
                        aesRcourse = rCourse.get(i);
                    } else if (rCourse.get(i).getTitle().equals("GES")) {
                        gesRcourse = rCourse.get(i);
                    }

                    // Levels belong to a course through course_id, and topics to a level through
                    // level_id.
                    rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "course_id", rCourse.get(i).getId());

                    HashMap<String, HashMap<String, String>> courseDataMap = new HashMap<>();
                    HashMap<String, HashMap<String, String>> facilityDataMap = new HashMap<>();

                    HashMap<String, String> courseDataMap_levels_Name = new HashMap<>();
                    HashMap<String, String> facilityDataMap_levels_Name = new HashMap<>();

                    if (rLevels != null && rLevels.size() != 0) {
                        for (int j = 0; j < rLevels.size(); j++) {
                            rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "level_id", rLevels.get(j).getId());

                            HashMap<String, String> courseDataMap_topicName = new HashMap<>();
                            HashMap<String, String> facilityDataMap_topicName = new HashMap<>();

                            if (rTopics != null && rTopics.size() != 0) {
                                for (int k = 0; k < rTopics.size(); k++) {

                                    // The topic's sorting value marks it as a course evaluation or facilities feedback point
                                    switch (rTopics.get(k).getSorting()) {
                                        case "30":
                                            courseDataMap_topicName.put(rTopics.get(k).getId(), "End Course Evaluation");
                                            break;
                                        case "15":
                                            courseDataMap_topicName.put(rTopics.get(k).getId(), "Mid Course Evaluation");
                                            break;
                                        case "5":
                                            courseDataMap_topicName.put(rTopics.get(k).getId(), "Initial Course Evaluation");
                                            break;
                                        case "29":
                                            facilityDataMap_topicName.put(rTopics.get(k).getId(), "Facilities Feedback (End Course)");
                                            break;
                                        case "14":
                                            facilityDataMap_topicName.put(rTopics.get(k).getId(), "Facilities Feedback (Mid Course)");
                                            break;
                                        case "4":
                                            facilityDataMap_topicName.put(rTopics.get(k).getId(), "Facilities Feedback (Initial Course)");
                                            break;
                                    }
                                }
                            }
                            // Every level is entered in both maps even when no topic matched it,
                            // so an inner topic map can start out empty.
                            courseDataMap.put(rLevels.get(j).getId(), courseDataMap_topicName);
                            facilityDataMap.put(rLevels.get(j).getId(), facilityDataMap_topicName);

                            courseDataMap_levels_Name.put(rLevels.get(j).getId(), rLevels.get(j).getTitle());
                            facilityDataMap_levels_Name.put(rLevels.get(j).getId(), rLevels.get(j).getTitle());
                        }
                    }
                    // Courses are keyed by id, so a repeated id overwrites the earlier course's
                    // maps.
                    courseDataMapID_VAL.put(rCourse.get(i).getId(), courseDataMap);
                    facilityDataMapID_VAL.put(rCourse.get(i).getId(), facilityDataMap);

                    courseDataMapLevels.put(rCourse.get(i).getId(), courseDataMap_levels_Name);
                    facilityDataMapLevels.put(rCourse.get(i).getId(), facilityDataMap_levels_Name);

                    courseDataMapID_NAME.put(rCourse.get(i).getId(), rCourse.get(i).getTitle());
                    facilityDataMapID_NAME.put(rCourse.get(i).getId(), rCourse.get(i).getTitle());
                }
            }
        }
    }

    /**
     * Rebuilds the maps, lists and tallies before each request, so a reload never mixes in entries
     * or pruning from an earlier run.
     */
    private void getFeedbackList() {
        setRealmData();
        progDialog.ProgressDialogStart();

        feedbackListComman = new ArrayList<>();
        feedbackListStudent = new ArrayList<>();
        feedbackListTeacher = new ArrayList<>();

        radioQueObject = new JSONObject();
        otherQueObject = new JSONObject();

        // Whatever getSessionGet returns is appended directly after the teacher_id value in the
        // query. Both the response and error handlers stop the progress dialog first.
        Json json = new Json(API.GET_COURSE_FEEDBACK + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), response -> {
            progDialog.ProgressDialogStop();
            try {
                if (response.getBoolean("success")) {

                    JSONArray jsonArray = response.getJSONArray("result");
                    if (jsonArray.length() > 0) {
                        no_record_found.setVisibility(View.GONE);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String _id = jsonObject.getString("_id");
                            String student_id = jsonObject.getString("student_id");
                            String teacher_id = jsonObject.getString("teacher_id");
                            String course_id = jsonObject.getString("course_id");

                            // A blank level_id, or the text "null" that getString returns for a
                            // JSON null, becomes "". Later map lookups then use "" as the key, and
                            // levelName stays empty.
                            String level_id = "";
                            if (jsonObject.getString("level_id").trim().isEmpty() || jsonObject.getString("level_id").trim().equals("null")) {
                                level_id = "";
                            } else {
                                level_id = jsonObject.getString("level_id");
                            }

                            String topic_id = jsonObject.getString("topic_id");
                            String feedback = jsonObject.getString("feedback");
                            String type = jsonObject.getString("type");
                            String updated_at = jsonObject.getString("updated_at");
                            String created_at = jsonObject.getString("created_at");
                            String academy_feedback = "";

                            // academy_feedback is optional and defaults to "", which the adapter's
                            // notes action later shows.
                            if (jsonObject.has("academy_feedback")) {
                                academy_feedback = jsonObject.getString("academy_feedback");
                            }

                            JSONObject mainAllDateTeacher = new JSONObject();
                            JSONArray multiArrayStudent = new JSONArray();
                            JSONArray multiArrayQueStudent = new JSONArray();

                            // The feedback field is a string. It is parsed as JSON only when it
                            // contains both key names; otherwise both arrays stay empty, so the
                            // entry adds nothing to the student tallies.
                            if (feedback.contains("user_answer") && feedback.contains("other_question")) {
                                mainAllDateTeacher = new JSONObject(feedback);

                                if (mainAllDateTeacher.has("user_answer")) {
                                    multiArrayStudent = mainAllDateTeacher.getJSONArray("user_answer");
                                }

                                if (mainAllDateTeacher.has("other_question")) {
                                    multiArrayQueStudent = mainAllDateTeacher.getJSONArray("other_question");
                                }
                            }

                            String courseName = "";
                            // GES is matched before AES, and a course id matching neither leaves
                            // courseName empty.
                            if (gesRcourse != null && gesRcourse.getId().equalsIgnoreCase(course_id)) {
                                courseName = "GES";
                            } else if (aesRcourse != null && aesRcourse.getId().equalsIgnoreCase(course_id)) {
                                courseName = "AES";
                            }

                            String levelName = "";
                            if (!level_id.trim().isEmpty() && get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", level_id).size() != 0) {
                                // Takes the first local level with this id; a level missing from
                                // the local database leaves levelName empty.
                                levelName = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", level_id).get(0).getTitle();
                            } else {
                                levelName = "";
                            }

                            // Teacher mode keeps every type except teacher_evaluation_by_student,
                            // and student mode keeps only that type. The comparison trims type,
                            // but the switch below uses it as received.
                            if (from.equals("teacher") && !type.trim().equals("teacher_evaluation_by_student")) {
                                switch (type) {
                                    case "course_evaluation_end":
                                    case "course_evaluation_mid":
                                    case "course_evaluation_initial":
                                        // A submitted topic is removed so the add form offers only
                                        // topics still pending. An emptied level is then dropped,
                                        // and an emptied course is dropped from all three maps.
                                        // An entry whose course_id or level_id is not a key in the
                                        // map is skipped.
                                        if (courseDataMapID_VAL.get(course_id) == null || courseDataMapID_VAL.get(course_id).get(level_id) == null) {
                                            break;
                                        }
                                        // E.g. C1/L1 holds T5 and T15. An entry for T5 removes it;
                                        // one for T15 empties L1, which drops L1; if L1 was C1's
                                        // only level, C1 leaves all three maps.
                                        courseDataMapID_VAL.get(course_id).get(level_id).remove(topic_id);
                                        if (courseDataMapID_VAL.get(course_id).get(level_id).size() == 0) {
                                            courseDataMapID_VAL.get(course_id).remove(level_id);
                                            courseDataMapLevels.get(course_id).remove(level_id);
                                        }
                                        if (courseDataMapID_VAL.get(course_id).size() == 0) {
                                            courseDataMapID_VAL.remove(course_id);
                                            courseDataMapLevels.remove(course_id);
                                            courseDataMapID_NAME.remove(course_id);
                                        }
                                        break;
                                    // Facility entries prune the facility maps by the same steps,
                                    // so a submitted facilities topic leaves the facilities form.
                                    case "facilities_feedback_end":
                                    case "facilities_feedback_mid":
                                    case "facilities_feedback_initial":
                                        if (facilityDataMapID_VAL.get(course_id) == null || facilityDataMapID_VAL.get(course_id).get(level_id) == null) {
                                            break;
                                        }
                                        facilityDataMapID_VAL.get(course_id).get(level_id).remove(topic_id);
                                        if (facilityDataMapID_VAL.get(course_id).get(level_id).size() == 0) {
                                            facilityDataMapID_VAL.get(course_id).remove(level_id);
                                            facilityDataMapLevels.get(course_id).remove(level_id);
                                        }
                                        if (facilityDataMapID_VAL.get(course_id).size() == 0) {
                                            facilityDataMapID_VAL.remove(course_id);
                                            facilityDataMapLevels.remove(course_id);
                                            facilityDataMapID_NAME.remove(course_id);
                                        }
                                        break;
                                }

                                // Inserting at index 0 reverses the server order, so the first
                                // result ends up last in the list.
                                feedbackListTeacher.add(0, new FeedbackModel(_id, student_id, teacher_id, course_id, level_id, topic_id, feedback, type, updated_at, created_at, courseName, levelName, multiArrayStudent, multiArrayQueStudent, academy_feedback));
                            } else if (from.equals("student") && type.trim().equals("teacher_evaluation_by_student")) {
                                feedbackListStudent.add(0, new FeedbackModel(_id, student_id, teacher_id, course_id, level_id, topic_id, feedback, type, updated_at, created_at, courseName, levelName, multiArrayStudent, multiArrayQueStudent, academy_feedback));
                                // Tallies accumulate across all student entries in this response,
                                // which gives the summary form its totals.
                                combineTotalData(multiArrayStudent, multiArrayQueStudent);
                            }
                        }
                    } else {
                        // An empty result still reaches setRecData, which shows no_record_found
                        // again and, for teachers, updates the form buttons.
                        no_record_found.setVisibility(View.VISIBLE);
                    }
                    setRecData();
                } else {
                    // getString returns an object value as its JSON text, hence the "{" test. Such
                    // a message maps field names to message arrays, and only the first message of
                    // the first key is shown.
                    if (response.getString("message").startsWith("{")) {
                        JSONObject mainObject = response.getJSONObject("message");
                        Toast.makeText(this, mainObject.getJSONArray(mainObject.keys().next()).getString(0), Toast.LENGTH_SHORT).show();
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
     * Each user_answer element needs question, selection and extra_text. A missing key throws a
     * JSONException that skips only that element. E.g. two entries answering Q with "Good" give
     * selection_new {"Good": "2"}, and each non-blank extra_text is appended in order.
     */
    private void combineTotalData(JSONArray multiArrayStudent, JSONArray multiArrayQueStudent) {
        for (int i = 0; i < multiArrayStudent.length(); i++) {
            try {
                JSONObject jsonObject = multiArrayStudent.getJSONObject(i);
                JSONObject jsonObjectQue = new JSONObject();
                JSONArray jsonArrayQue = new JSONArray();
                if (!radioQueObject.has(jsonObject.getString("question"))) {
                    jsonObjectQue.put(jsonObject.getString("selection"), "1");

                    if (!jsonObject.getString("extra_text").trim().isEmpty()) {
                        jsonArrayQue.put(jsonObject.getString("extra_text"));
                    }
                } else {
                    // The stored objects are modified in place; the put below rewraps them, so
                    // earlier counts carry forward.
                    jsonObjectQue = radioQueObject.getJSONObject(jsonObject.getString("question")).getJSONObject("selection_new");
                    jsonArrayQue = radioQueObject.getJSONObject(jsonObject.getString("question")).getJSONArray("extra_text_new");

                    if (!jsonObjectQue.has(jsonObject.getString("selection"))) {
                        jsonObjectQue.put(jsonObject.getString("selection"), "1");
                    } else {
                        // Counts are stored as text, and getInt parses them back before
                        // incrementing.
                        int val = jsonObjectQue.getInt(jsonObject.getString("selection"));
                        jsonObjectQue.put(jsonObject.getString("selection"), String.valueOf(val + 1));
                    }

                    if (!jsonObject.getString("extra_text").trim().isEmpty()) {
                        jsonArrayQue.put(jsonObject.getString("extra_text"));
                    }
                }
                radioQueObject.put(jsonObject.getString("question"), new JSONObject().put("selection_new", jsonObjectQue).put("extra_text_new", jsonArrayQue));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Every other_question gets a key, even when all its answers are blank, in which case
        // ans_array stays empty.
        for (int i = 0; i < multiArrayQueStudent.length(); i++) {
            try {
                JSONObject jsonObject = multiArrayQueStudent.getJSONObject(i);
                JSONArray jsonArray = new JSONArray();
                if (!otherQueObject.has(jsonObject.getString("question"))) {
                    if (!jsonObject.getString("ans").trim().isEmpty()) {
                        jsonArray.put(jsonObject.getString("ans"));
                    }
                } else {
                    jsonArray = otherQueObject.getJSONObject(jsonObject.getString("question")).getJSONArray("ans_array");

                    if (!jsonObject.getString("ans").trim().isEmpty()) {
                        jsonArray.put(jsonObject.getString("ans"));
                    }
                }
                otherQueObject.put(jsonObject.getString("question"), new JSONObject().put("ans_array", jsonArray));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called after each successful response to match the buttons and lists to the rebuilt data.
     */
    private void setRecData() {
        if (from.equals("teacher")) {
            // Only one button is hidden per call: when the course map is empty, the facility check
            // is skipped. When both are empty, add_lay is hidden instead.
            if (courseDataMapID_VAL.size() == 0) {
                tvCourseForm.setVisibility(View.GONE);
            } else if (facilityDataMapID_VAL.size() == 0) {
                tvFacilityForm.setVisibility(View.GONE);
            }

            if (courseDataMapID_VAL.size() == 0 && facilityDataMapID_VAL.size() == 0) {
                add_lay.setVisibility(View.GONE);
            } else {
                add_lay.setVisibility(View.VISIBLE);
            }
            feedbackListComman.addAll(feedbackListTeacher);
        } else {
            feedbackListComman.addAll(feedbackListStudent);
        }

        if (feedbackListComman.size() == 0) {
            no_record_found.setVisibility(View.VISIBLE);

            if (from.equals("student")) {
                // A view can have only one parent, so no_record_found is detached before
                // main_lay_for_student takes it as its only child.
                if (no_record_found.getParent() != null) {
                    ((ViewGroup) no_record_found.getParent()).removeView(no_record_found);
                }
                main_lay_for_student.removeAllViews();
                main_lay_for_student.addView(no_record_found);
            }
        } else {
            no_record_found.setVisibility(View.GONE);

            if (from.equals("student")) {
                // The summary uses the first entry plus the tallies from all entries. The view
                // callback places the built form view inside main_lay_for_student, detached from
                // any earlier parent first.
                customDialog.showFeedbackForm("teacher_evaluation_by_student", "TEACHER FEEDBACK SUMMARY", "Rating", "view", "What are the things that your teacher does well?", "Can you think of any suggestions that will help this teacher improve?", null, null, null, feedbackListComman.get(0), radioQueObject, otherQueObject, () -> {
                }, view -> {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    main_lay_for_student.removeAllViews();
                    main_lay_for_student.addView(view);
                });
            } else {
                feedback_list_recy.setLayoutManager(new LinearLayoutManager(this));
                // positionFrom 0 opens the read-only form matching the entry's type, and any other
                // value shows the academy notes. The view forms receive no maps, since nothing is
                // chosen from them.
                feedback_list_recy.setAdapter(new Feedback_adapter(this, feedbackListComman, (data, positionFrom) -> {
                    FeedbackModel feedbackModel = (FeedbackModel) data;
                    if (positionFrom == 0) {
                        switch (feedbackModel.getType()) {
                            case "course_evaluation_initial":
                            case "course_evaluation_mid":
                            case "course_evaluation_end":
                                customDialog.showFeedbackForm("", "TEACHER EVALUATION FORM\n(ONGOING COURSE REVIEW)", "Question", "view", "Additional Comments:", "", null, null, null, feedbackModel, null, null, () -> {
                                }, null);
                                break;
                            case "facilities_feedback_initial":
                            case "facilities_feedback_mid":
                            case "facilities_feedback_end":
                                customDialog.showFeedbackForm("facilities_feedback", "FACILITIES FEEDBACK FORM", "Qeustion", "view", "Additional Comments:", "", null, null, null, feedbackModel, null, null, () -> {
                                }, null);
                                break;
                            case "teacher_evaluation_by_student":
                                customDialog.showFeedbackForm("teacher_evaluation_by_student", "TEACHER EVALUATION BY STUDENT SHEET", "Rating", "view", "What are the things that your teacher does well?", "Can you think of any suggestions that will help this teacher improve?", null, null, null, feedbackModel, radioQueObject, otherQueObject, () -> {
                                }, null);
                                break;
                        }
                    } else {
                        customDialog.showNotes(feedbackModel.getAcademyNotes(), "Note from the Academy");
                    }
                }));
            }
        }
    }

    /**
     * The add forms receive the current pruned maps. On completion they call getFeedbackList,
     * which rebuilds the maps so the new submission is pruned too.
     */
    private void setListener() {
        back_img.setOnClickListener(v -> {
            onBackPressed();
        });

        tvCourseForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.showFeedbackForm("", "TEACHER EVALUATION FORM\n(ONGOING COURSE REVIEW)", "Question", "add", "Additional Comments:", "", courseDataMapLevels, courseDataMapID_NAME, courseDataMapID_VAL, null, null, null, () -> {
                    getFeedbackList();
                }, null);
            }
        });

        tvFacilityForm.setOnClickListener(v -> {
            customDialog.showFeedbackForm("facilities_feedback", "FACILITIES FEEDBACK FORM", "Please select an option to answer each question", "add", "Additional Comments:", "", facilityDataMapLevels, facilityDataMapID_NAME, facilityDataMapID_VAL, null, null, null, () -> {
                getFeedbackList();
            }, null);
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
