/*
 * Shows either a teacher's submitted feedback forms or a summary of students' evaluations of that
 * teacher, chosen by the host activity's "from" extra. getFeedbackList first rebuilds nested maps
 * of the course and facilities form topics from the local Realm course, level and topic tables,
 * then fetches the teacher's feedback records from the server through Volley. In teacher mode each
 * returned course or facilities record removes its topic from those maps, so the add-form dialogs
 * offer only topics without feedback. In student mode the answers of every student evaluation are
 * tallied into two shared JSON objects. setRecData then fills a RecyclerView or embeds a summary
 * form, and submitting a new form through either add card calls getFeedbackList again, which
 * resets the lists, maps and tallies.
 */
package com.veldanor.ui.feedback.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldanor.R;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.model.FeedbackModel;
import com.veldanor.profile_section.Feedback_adapter;
import com.veldanor.realm_db.r_course;
import com.veldanor.realm_db.r_levels;
import com.veldanor.realm_db.r_topics;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Uses fields it does not declare (context, connectionDetector, progDialog, preferences,
 * get_cource_level_topic_task, customDialog), so they are inherited through BaseFragment.
 */
public class FeedbackFragment  extends BaseFragment {
    /**
     * Cached inflated view; once it is set, onCreateView returns it, so view lookup, init and
     * listener setup run only once per fragment instance.
     */
    View root;

    ImageView back_img;
    LinearLayout add_lay;
    RelativeLayout no_record_found;
    CardView tvCourseForm, tvFacilityForm;
    /**
     * Student-mode tally of free-text answers: question text mapped to an object whose "ans_array"
     * holds every non-blank answer. It is replaced with an empty object on each getFeedbackList
     * call.
     */
    JSONObject otherQueObject;
    /**
     * Local course rows titled exactly "AES" and "GES", used to label each feedback entry with a
     * course name; null until a matching title is found.
     */
    r_course aesRcourse, gesRcourse;
    RealmResults<r_course> rCourse;
    RealmResults<r_levels> rLevels;
    RealmResults<r_topics> rTopics;

    LinearLayout main_lay_for_teacher;
    RelativeLayout main_lay_for_student;

    /**
     * List handed to the adapter or summary form; setRecData fills it from the teacher list or the
     * student list depending on the mode.
     */
    ArrayList<FeedbackModel> feedbackListComman;
    ArrayList<FeedbackModel> feedbackListStudent;
    ArrayList<FeedbackModel> feedbackListTeacher;
    /**
     * Add-form choices per course: course id to level id to topic id to form title, for example
     * "Mid Course Evaluation". Topics that already have feedback are removed as records arrive.
     */
    HashMap<String, HashMap<String, HashMap<String, String>>> courseDataMapID_VAL, facilityDataMapID_VAL;
    /**
     * Course id to level id to level title, kept in step with the VAL maps so a level leaves both
     * when it has no topics left.
     */
    HashMap<String, HashMap<String, String>> courseDataMapLevels, facilityDataMapLevels;
    /**
     * Course id to course title; an entry is removed once its course has no topics left in the
     * matching VAL map.
     */
    HashMap<String, String> courseDataMapID_NAME, facilityDataMapID_NAME;
    /**
     * Student-mode tally of rated answers: question text to {"selection_new": {selection: count as
     * a string}, "extra_text_new": [non-blank extra texts]}.
     */
    JSONObject radioQueObject;

    RecyclerView feedback_list_recy;
    /**
     * Host activity's "from" extra. "student" selects the student layout and any other value the
     * teacher layout, but records are listed only when it is exactly "teacher" or "student".
     */
    String from;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached root skips inflation, so findViewByID, init (with its network
        // request) and setListener run only on the first call.
        if (null != root) {
            return root;
        }
        root = inflater.inflate(R.layout.activity_fees_screen, container, false);
        findViewByID(root);
        init();
        setListener();
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyContextWrapper.wrap(context);
    }

    /**
     * Resolves views from the inflated layout; it must run before init and setListener, which use
     * these fields.
     */
    private void findViewByID(View v) {
        feedback_list_recy = v.findViewById(R.id.feedback_recycler);
        back_img = v.findViewById(R.id.back_img);
        tvCourseForm = v.findViewById(R.id.tvCourseForm);
        tvFacilityForm = v.findViewById(R.id.tvFeedbackForm);
        no_record_found = v.findViewById(R.id.no_record_found);
        add_lay = v.findViewById(R.id.add_lay);

        main_lay_for_teacher = v.findViewById(R.id.main_lay_for_teacher);
        main_lay_for_student = v.findViewById(R.id.main_lay_for_student);

    }

    private void init() {
        // equals is called on the extra directly, so the intent must carry "from". "student" hides
        // both add-form cards and the teacher layout; any other value shows them.
        from = getActivity().getIntent().getStringExtra("from");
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

        // Without a network the request is never made, so the maps and lists stay unset until a
        // later load.
        if (connectionDetector.isNetworkAvailable()) {
            getFeedbackList();
        } else {
            connectionDetector.error_Dialog();
        }

    }

    /**
     * Rebuilds all six add-form maps from scratch, so each reload starts from every known topic
     * before the submitted ones are pruned. If the task's database is not created, the maps stay
     * empty, which setRecData treats as nothing left to add.
     */
    private void setRealmData() {
        courseDataMapID_VAL = new HashMap<>();
        facilityDataMapID_VAL = new HashMap<>();
        courseDataMapLevels = new HashMap<>();
        facilityDataMapLevels = new HashMap<>();
        courseDataMapID_NAME = new HashMap<>();
        facilityDataMapID_NAME = new HashMap<>();

        if (get_cource_level_topic_task.isCreated()) {
            rCourse = get_cource_level_topic_task.getDatafromDb(r_course.class);
            if (rCourse != null || rCourse.size() != 0) {

                for (int c = 0; c < rCourse.size(); c++) {
                    if (rCourse.get(c).getTitle().equals("AES"))
                        aesRcourse = rCourse.get(c);
                    else if (rCourse.get(c).getTitle().equals("GES"))
                        gesRcourse = rCourse.get(c);

                    // Levels of this course, queried by course_id. Each level gets its own topic
                    // map for both form kinds.
                    rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "course_id", rCourse.get(c).getId());
                    HashMap<String, HashMap<String, String>> courseTopics = new HashMap<>();
                    HashMap<String, HashMap<String, String>> facilityTopics = new HashMap<>();
                    HashMap<String, String> levelIdTitle = new HashMap<>();
                    HashMap<String, String> levelIdTitleFacility = new HashMap<>();
                    if (rLevels != null || rLevels.size() != 0) {
                        for (int l = 0; l < rLevels.size(); l++) {
                            rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "level_id", rLevels.get(l).getId());
                            HashMap<String, String> courseTitles = new HashMap<>();
                            HashMap<String, String> facilityTitles = new HashMap<>();
                            if (rTopics != null || rTopics.size() != 0) {
                                for (int t = 0; t < rTopics.size(); t++) {

                                    // The topic's sorting value marks which feedback form it belongs to
                                    switch (rTopics.get(t).getSorting()) {
                                        // Sorting "4", "14" and "29" go to the facilities form and
                                        // "5", "15" and "30" to the course form; other values join
                                        // neither. For example, a topic with sorting "15" in level
                                        // L of course C yields courseDataMapID_VAL {C: {L:
                                        // {topicId: "Mid Course Evaluation"}}} and an empty
                                        // facility map for L.
                                        case "4":
                                            facilityTitles.put(rTopics.get(t).getId(), "Facilities Feedback (Initial Course)");
                                            break;
                                        case "5":
                                            courseTitles.put(rTopics.get(t).getId(), "Initial Course Evaluation");
                                            break;
                                        case "14":
                                            facilityTitles.put(rTopics.get(t).getId(), "Facilities Feedback (Mid Course)");
                                            break;
                                        case "15":
                                            courseTitles.put(rTopics.get(t).getId(), "Mid Course Evaluation");
                                            break;
                                        case "29":
                                            facilityTitles.put(rTopics.get(t).getId(), "Facilities Feedback (End Course)");
                                            break;
                                        case "30":
                                            courseTitles.put(rTopics.get(t).getId(), "End Course Evaluation");
                                            break;
                                    }
                                }
                            }

                            // Every level is stored, even when its title maps are empty, so a
                            // level with no topics of a kind still appears in that kind's maps.
                            courseTopics.put(rLevels.get(l).getId(), courseTitles);
                            facilityTopics.put(rLevels.get(l).getId(), facilityTitles);
                            levelIdTitle.put(rLevels.get(l).getId(), rLevels.get(l).getTitle());
                            levelIdTitleFacility.put(rLevels.get(l).getId(), rLevels.get(l).getTitle());


                        }
                    }

                    // Every course is stored too, so these maps' sizes count courses, including
                    // those without topics of that kind; setRecData decides card visibility from
                    // these sizes.
                    courseDataMapID_VAL.put(rCourse.get(c).getId(), courseTopics);
                    facilityDataMapID_VAL.put(rCourse.get(c).getId(), facilityTopics);
                    courseDataMapLevels.put(rCourse.get(c).getId(), levelIdTitle);
                    facilityDataMapLevels.put(rCourse.get(c).getId(), levelIdTitleFacility);
                    courseDataMapID_NAME.put(rCourse.get(c).getId(), rCourse.get(c).getTitle());
                    facilityDataMapID_NAME.put(rCourse.get(c).getId(), rCourse.get(c).getTitle());


                }
            }
        }
    }

    /**
     * Reload entry point, called from init and after each add-form submission. It rebuilds the
     * maps, then resets the lists and the student tallies before requesting.
     */
    private void getFeedbackList() {
        setRealmData();
        progDialog.ProgressDialogStart();
        feedbackListComman = new ArrayList<>();
        feedbackListStudent = new ArrayList<>();
        feedbackListTeacher = new ArrayList<>();
        radioQueObject = new JSONObject();
        otherQueObject = new JSONObject();


        // GET request carrying teacher_id from preferences, followed directly by whatever
        // getSessionGet returns.
        Json json = new Json(API.GET_COURSE_FEEDBACK + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The progress dialog is stopped before parsing, so a parse failure still
                // dismisses it.
                progDialog.ProgressDialogStop();

                try {
                    if (response.getBoolean("success")) {
                        JSONArray array = response.getJSONArray("result");

                        // An empty result shows the no-record view but still runs setRecData,
                        // which can hide the add cards when the maps are empty.
                        if (array.length() > 0) {
                            no_record_found.setVisibility(View.GONE);
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject dataObj = array.getJSONObject(i);
                                String id = dataObj.getString("_id");
                                String student_id = dataObj.getString("student_id");
                                String teacher_id = dataObj.getString("teacher_id");
                                String course_id = dataObj.getString("course_id");
                                String level_id = "";
                                // A blank or literal "null" level_id becomes "". That value
                                // matches no level key, so the pruning below skips it and no level
                                // name is looked up.
                                if (!dataObj.getString("level_id").trim().isEmpty() && !dataObj.getString("level_id").trim().equals("null"))
                                    level_id = dataObj.getString("level_id");
                                String topic_id = dataObj.getString("topic_id");
                                String feedback = dataObj.getString("feedback");
                                String feedback_type = dataObj.getString("type");
                                String updated_at = dataObj.getString("updated_at");
                                String created_at = dataObj.getString("created_at");
                                String notes = "";
                                // academy_feedback is optional; when it is missing the notes stay
                                // empty, and the list's note action shows that text.
                                if (dataObj.has("academy_feedback")) {
                                    notes = dataObj.getString("academy_feedback");
                                }


                                JSONObject feedbackObj = new JSONObject();
                                JSONArray userArray = new JSONArray();
                                JSONArray othQueArray = new JSONArray();
                                // The feedback string is parsed only when it contains both key
                                // names as text; otherwise both answer arrays stay empty and the
                                // raw string goes into the model. Text with both names that is not
                                // valid JSON throws, which ends the whole response in the retry
                                // toast without calling setRecData.
                                if ((feedback.contains("user_answer")) && (feedback.contains("other_question"))) {
                                    feedbackObj = new JSONObject(feedback);
                                    if (feedbackObj.has("user_answer")) {
                                        userArray = feedbackObj.getJSONArray("user_answer");
                                    }
                                    if (feedbackObj.has("other_question")) {
                                        othQueArray = feedbackObj.getJSONArray("other_question");
                                    }
                                }


                                String comman_course_name = "";
                                // A course row that was not loaded, or a course_id matching
                                // neither, leaves the name empty.
                                if (gesRcourse != null && gesRcourse.getId().equalsIgnoreCase(course_id))
                                    comman_course_name = "GES";
                                else if (aesRcourse != null && aesRcourse.getId().equalsIgnoreCase(course_id))
                                    comman_course_name = "AES";


                                String comman_level_name = "";
                                // A level missing from the local database leaves the name empty.
                                if (!level_id.trim().isEmpty() && get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", level_id).size() != 0)
                                    comman_level_name = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", level_id).get(0).getTitle();


                                // Teacher mode lists every type except
                                // "teacher_evaluation_by_student". Each listed form's topic is
                                // removed from the add-form maps so the same topic cannot be
                                // offered again. An emptied level is dropped from both the value
                                // and level maps, and an emptied course from all three course
                                // maps, keeping them consistent for the dialog. An entry whose
                                // course_id or level_id is not a key from setRealmData is skipped.
                                // Removing a topic that is not present does nothing.
                                if (from.equals("teacher") && ( !feedback_type.trim().equals("teacher_evaluation_by_student")) ) {
                                    // Drop topics that already have feedback from the forms still open for adding
                                    switch (feedback_type) {
                                        case "course_evaluation_initial":
                                        case "course_evaluation_mid":
                                        case "course_evaluation_end": {
                                            // For example, if course C1 has only level L1 and L1
                                            // has only topic T1, removing T1 empties L1, so L1
                                            // leaves courseDataMapID_VAL and courseDataMapLevels.
                                            // C1 is then empty and leaves all three course maps.
                                            if (courseDataMapID_VAL.get(course_id) == null || courseDataMapID_VAL.get(course_id).get(level_id) == null) {
                                                break;
                                            }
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
                                        }

                                        case "facilities_feedback_initial":
                                        case "facilities_feedback_mid":
                                        case "facilities_feedback_end": {
                                            // Same pruning on the facility maps only; a course
                                            // emptied here can still remain in the course maps.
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
                                    }
                                    // Inserted at index 0, so the list runs in reverse response
                                    // order: result [A, B, C] gives [C, B, A].
                                    feedbackListTeacher.add(0, new FeedbackModel(id, student_id, teacher_id, course_id, level_id, topic_id, feedback, feedback_type, updated_at, created_at,
                                            comman_course_name, comman_level_name, userArray, othQueArray, notes));
                                } else if (from.equals("student")) {
                                    // Student mode keeps only evaluations of the teacher and adds
                                    // each one's answers to the shared tallies; other types are
                                    // ignored.
                                    if (feedback_type.trim().equals("teacher_evaluation_by_student")) {
                                        feedbackListStudent.add(0, new FeedbackModel(id, student_id, teacher_id, course_id, level_id, topic_id, feedback, feedback_type, updated_at, created_at,
                                                comman_course_name, comman_level_name, userArray, othQueArray, notes));
                                        combineTotalData(userArray, othQueArray);
                                    }
                                }


                            }
                        } else {
                            no_record_found.setVisibility(View.VISIBLE);
                        }

                        // Runs only on a successful response; a failure message leaves the current
                        // list and layouts as they were.
                        setRecData();

                    } else {
                        // A message that is itself a JSON object comes back from getString as its
                        // text, which starts with "{". It is read as field name to an array of
                        // errors, and only the first key's first message is shown.
                        if (response.getString("message").startsWith("{")) {
                            JSONObject msgObj = response.getJSONObject("message");
                            Iterator iterator_1 = msgObj.keys();
                            JSONArray msgArray = msgObj.getJSONArray((String) iterator_1.next());
                            Toast.makeText(context, msgArray.getString(0), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while handling the response, including a missing field in one
                    // record, abandons the rest of the records.
                    Toast.makeText(context, "Please try again...", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the dialog is closed and a toast shown; the
                // lists keep whatever this call reset them to.
                progDialog.ProgressDialogStop();
                Timber.d(error.toString());
                Toast.makeText(context, "Please try again...", Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    // Aggregates the answers of all student evaluations per question
    private void combineTotalData(JSONArray userArray, JSONArray othQueArray) {

        // For each answer, a question seen for the first time starts its selection at count "1". A
        // known question reuses its stored selection object and extra-text array, changes them in
        // place, then wraps them in a new object. Counts are stored as strings and read back by
        // getInt; for example, two evaluations choosing "5" for question Q give selection_new
        // {"5": "2"}.
        for (int i = 0; i < userArray.length(); i++) {
            try {
                JSONObject queObj = userArray.getJSONObject(i);
                JSONObject selNew = new JSONObject();
                JSONArray extraArray = new JSONArray();
                if (!radioQueObject.has(queObj.getString("question"))) {
                    selNew.put(queObj.getString("selection"), "1");
                    // Only non-blank extra_text is kept; a missing extra_text key throws and skips
                    // the rest of this answer.
                    if (!queObj.getString("extra_text").trim().isEmpty()) {
                        extraArray.put(queObj.getString("extra_text"));
                    }
                } else {
                    selNew = radioQueObject.getJSONObject(queObj.getString("question")).getJSONObject("selection_new");
                    extraArray = radioQueObject.getJSONObject(queObj.getString("question")).getJSONArray("extra_text_new");
                    if (!selNew.has(queObj.getString("selection"))) {
                        selNew.put(queObj.getString("selection"), "1");
                    } else {
                        int tot = selNew.getInt(queObj.getString("selection")) + 1;
                        selNew.put(queObj.getString("selection"), String.valueOf(tot));
                    }

                    if (!queObj.getString("extra_text").trim().isEmpty()) {
                        extraArray.put(queObj.getString("extra_text"));
                    }

                }

                radioQueObject.put(queObj.getString("question"), new JSONObject().put("selection_new", selNew)
                        .put("extra_text_new", extraArray));

            } catch (JSONException e) {
                // A JSONException skips only the current answer. For a question already seen, a
                // count raised in place before the failure stays.
                e.printStackTrace();
            }
        }

        // Free-text answers are grouped per question. A question first seen with a blank answer
        // still gets an entry with an empty "ans_array".
        for (int i = 0; i < othQueArray.length(); i++) {
            try {
                JSONObject queObj = othQueArray.getJSONObject(i);
                JSONArray ansNew = new JSONArray();
                if (!otherQueObject.has(queObj.getString("question"))) {
                    if (!queObj.getString("ans").trim().isEmpty()) {
                        ansNew.put(queObj.getString("ans"));
                    }
                } else {
                    ansNew = otherQueObject.getJSONObject(queObj.getString("question")).getJSONArray("ans_array");
                    if (!queObj.getString("ans").trim().isEmpty()) {
                        ansNew.put(queObj.getString("ans"));
                    }
                }

                // The same array object is stored again, so answers accumulate across all student
                // evaluations of this load.
                otherQueObject.put(queObj.getString("question"), new JSONObject().put("ans_array", ansNew));


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Runs after each successful response. The lists were recreated in getFeedbackList, so addAll
     * does not duplicate entries from earlier loads.
     */
    private void setRecData() {
        if (from.equals("teacher")) {
            // Because of the else-if, the facility card is hidden here only while course entries
            // remain. When both maps are empty the course card and add_lay are hidden and the
            // facility card keeps its visibility.
            if (courseDataMapID_VAL.size() == 0){
                tvCourseForm.setVisibility(View.GONE);
            }
            else if (facilityDataMapID_VAL.size() == 0){
                tvFacilityForm.setVisibility(View.GONE);
            }

            if (courseDataMapID_VAL.size() == 0 && facilityDataMapID_VAL.size() == 0)
                add_lay.setVisibility(View.GONE);
            else
                add_lay.setVisibility(View.VISIBLE);

            // Teacher mode never shows the student list, and student mode never shows the teacher
            // list.
            feedbackListComman.addAll(feedbackListTeacher);
        } else {
            feedbackListComman.addAll(feedbackListStudent);
        }

        if (feedbackListComman.size() == 0) {
            no_record_found.setVisibility(View.VISIBLE);
            if (from.equals("student")) {
                // addView throws if the view already has a parent, so no_record_found is detached
                // first. Clearing the student layout also removes any earlier summary.
                if (no_record_found.getParent() != null)
                    ((ViewGroup) no_record_found.getParent()).removeView(no_record_found);

                main_lay_for_student.removeAllViews();
                main_lay_for_student.addView(no_record_found);

            }
        } else {
            no_record_found.setVisibility(View.GONE);
            if (from.equals("student")) {


                // The summary shows the first list entry, which is the last matching record in the
                // response, together with the tallies across all of them. The callback's view
                // replaces the student layout's contents after being detached from any parent.
                customDialog.showFeedbackForm("teacher_evaluation_by_student", "TEACHER FEEDBACK SUMMARY", "Rating", "view", "What are the things that your teacher does well?", "Can you think of any suggestions that will help this teacher improve?", null, null, null, feedbackListComman.get(0), radioQueObject, otherQueObject, () -> {

                }, view -> {
                    if (view.getParent() != null)
                        ((ViewGroup) view.getParent()).removeView(view);

                    main_lay_for_student.removeAllViews();
                    main_lay_for_student.addView(view);
                });
            } else {
                // The adapter callback's second argument picks the action: 0 opens the entry's
                // form read-only according to its type, and any other value shows the entry's
                // academy notes.
                feedback_list_recy.setLayoutManager(new LinearLayoutManager(context));
                feedback_list_recy.setAdapter(new Feedback_adapter(context, feedbackListComman, (o, integer) -> {
                    FeedbackModel fm = (FeedbackModel) o;

                    if (integer==0) {

                        // Types outside these cases open nothing.
                        switch (fm.getType()) {
                            case "course_evaluation_initial":
                            case "course_evaluation_mid":
                            case "course_evaluation_end":
                                customDialog.showFeedbackForm("", "TEACHER EVALUATION FORM\n(ONGOING COURSE REVIEW)", "Question", "view", "Additional Comments:", "", null, null, null, fm, null, null, () -> {

                                }, null);

                                break;
                            case "facilities_feedback_initial":
                            case "facilities_feedback_mid":
                            case "facilities_feedback_end":
                                customDialog.showFeedbackForm("facilities_feedback", "FACILITIES FEEDBACK FORM", "Qeustion", "view", "Additional Comments:", "", null, null, null, fm, null, null, () -> {

                                }, null);

                                break;

                            case "teacher_evaluation_by_student":
                                customDialog.showFeedbackForm("teacher_evaluation_by_student", "TEACHER EVALUATION BY STUDENT SHEET", "Rating", "view", "What are the things that your teacher does well?", "Can you think of any suggestions that will help this teacher improve?", null, null, null, fm, radioQueObject, otherQueObject, () -> {

                                }, null);
                                break;
                        }
                    }else
                    {
                        customDialog.showNotes(fm.getAcademyNotes(), "Note from the Academy");
                    }
                }));
            }
        }
    }


    /**
     * Each add card opens its dialog in "add" mode with the map fields as they are at click time.
     * The completion callback reloads through getFeedbackList, which rebuilds the maps and prunes
     * the newly submitted topic.
     */
    private void setListener() {
        tvCourseForm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                customDialog.showFeedbackForm("", "TEACHER EVALUATION FORM\n(ONGOING COURSE REVIEW)", "Question", "add", "Additional Comments:", "", courseDataMapLevels, courseDataMapID_NAME, courseDataMapID_VAL, null, null, null, () -> {
                    getFeedbackList();
                }, null);

            }
        });

        tvFacilityForm.setOnClickListener(view -> {
            // Same flow as the course card, using the facility maps and a different instruction
            // line.
            customDialog.showFeedbackForm("facilities_feedback", "FACILITIES FEEDBACK FORM", "Please select an option to answer each question", "add", "Additional Comments:", "", facilityDataMapLevels, facilityDataMapID_NAME, facilityDataMapID_VAL, null, null, null, () -> {

                getFeedbackList();
            }, null);
        });
    }


}
