/*
 * Shows feedback records for a teacher in one of two modes, chosen by the "from" argument. Teacher
 * mode lists the teacher's course and facilities feedback and offers forms for topics not yet
 * answered. Student mode shows one summary of all teacher evaluations written by students. Opening
 * the view builds lookup maps of form topics from Realm course, level and topic records, then
 * requests the feedback list from the server; each returned record either removes its topic from
 * those maps or, in student mode, adds its answers to running per-question tallies. setRecData
 * then fills the RecyclerView or the summary panel, and a form submitted from the add cards calls
 * getFeedbackList again, which rebuilds every map and list.
 */
package com.veldanor.ui.profilefeedback;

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
 * Inherited helpers connectionDetector, progDialog, preferences, customDialog and
 * get_cource_level_topic_task supply the network check, progress dialog, stored ids, dialogs and
 * Realm queries used throughout.
 */
public class Fragementprofile_feedback extends BaseFragment {
    View root;
    CardView tvCourseForm, tvFacilityForm;
    ImageView back_img;

    RealmResults<r_topics> rTopics;
    RealmResults<r_levels> rLevels;
    RealmResults<r_course> rCourse;

    /**
     * Set by setRealmData when a course titled "GES" or "AES" is found, and used only to give
     * feedback records a course name.
     */
    r_course gesRcourse, aesRcourse;

    /**
     * Pending course-evaluation topics: course id to level id to topic id to form label.
     * setRealmData fills it, and each response shrinks it, so afterwards it holds only topics with
     * no course evaluation yet; the add form reads it.
     */
    HashMap<String, HashMap<String, HashMap<String, String>>> courseDataMapID_VAL;
    /**
     * Facilities counterpart of courseDataMapID_VAL, pruned independently by facilities records.
     */
    HashMap<String, HashMap<String, HashMap<String, String>>> facilityDataMapID_VAL;
    /**
     * Course id to level id to level title, pruned in step with courseDataMapID_VAL so a level
     * disappears once none of its topics remain.
     */
    HashMap<String, HashMap<String, String>> courseDataMapLevels;
    HashMap<String, HashMap<String, String>> facilityDataMapLevels;
    /**
     * Course id to course title, dropped when the course has no pending levels left.
     */
    HashMap<String, String> courseDataMapID_NAME;
    HashMap<String, String> facilityDataMapID_NAME;

    RecyclerView feedback_list_recy;
    /**
     * Rebuilt on every load; setRecData copies the current mode's list into feedbackListComman,
     * which the adapter or summary dialog then reads.
     */
    ArrayList<FeedbackModel> feedbackListComman;
    ArrayList<FeedbackModel> feedbackListTeacher;
    ArrayList<FeedbackModel> feedbackListStudent;
    RelativeLayout no_record_found;
    RelativeLayout main_lay_for_student;
    LinearLayout main_lay_for_teacher;
    LinearLayout add_lay;
    /**
     * Any value other than "student" gets the teacher layouts, but records are kept only when the
     * value is exactly "teacher" or "student".
     */
    String from = "teacher";
    /**
     * Running per-question tallies across all student evaluations in one load, reset in
     * getFeedbackList and passed to the summary dialog. radioQueObject maps question text to
     * {selection_new: {option: count as string}, extra_text_new: [texts]}; otherQueObject maps
     * question text to {ans_array: [answers]}.
     */
    JSONObject otherQueObject;
    JSONObject radioQueObject;

    /**
     * Reads the role once; with no arguments or no "from" key the default "teacher" stays.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            from = b.getString("from", "teacher");
        }
    }

    /**
     * The inflated root is cached in the field and returned as is on later calls, so views,
     * listeners and loaded data survive a view recreation without a new request; onDestroyView
     * detaches it so it can be attached again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (root != null) {
            return root;
        }

        root = inflater.inflate(R.layout.activity_profile_feedback, container, false);
        init();
        // findViewByID also starts the first load, and setListener relies on the card views it
        // assigns, so this order must hold.
        findViewByID(root);
        MyContextWrapper.wrap(getActivity());
        setListener();
        return root;
    }

    private void init() {

    }

    private void findViewByID(View root) {
        feedback_list_recy = root.findViewById(R.id.feedback_recycler);
        back_img = root.findViewById(R.id.back_img);
        tvCourseForm = root.findViewById(R.id.tvCourseForm);
        tvFacilityForm = root.findViewById(R.id.tvFeedbackForm);
        no_record_found = root.findViewById(R.id.no_record_found);
        add_lay = root.findViewById(R.id.add_lay);
        main_lay_for_teacher = root.findViewById(R.id.main_lay_for_teacher);
        main_lay_for_student = root.findViewById(R.id.main_lay_for_student);

        // Student mode hides both add-form cards and shows the student panel, where setRecData
        // later places the summary view or the empty-state view.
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

        // Without a connection nothing is requested, so the lists stay null and setRecData does
        // not run for this view.
        if (connectionDetector.isNetworkAvailable()) {
            getFeedbackList();
        } else {
            connectionDetector.error_Dialog();
        }
    }

    /**
     * Rebuilds all six lookup maps from Realm. For each course it walks its levels and their
     * topics and files each topic whose sorting value appears in the switch under the course or
     * facilities form with a fixed label; other topics are ignored. Every level gets an entry even
     * without a matching topic, holding an empty map. If the Realm task is not created, the maps
     * stay empty.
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

            if (rCourse != null && rCourse.size() != 0) {
                for (int i = 0; i < rCourse.size(); i++) {

                    // Titles are compared exactly, so a course titled "ges" matches neither field
                    // and its records get an empty course name.
                    if (rCourse.get(i).getTitle().equals("AES")) {
                        aesRcourse = rCourse.get(i);
                    } else if (rCourse.get(i).getTitle().equals("GES")) {
                        gesRcourse = rCourse.get(i);
                    }

                    // Levels are fetched per course by course_id and topics per level by level_id,
                    // one Realm query each.
                    rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "course_id", rCourse.get(i).getId());

                    HashMap<String, HashMap<String, String>> courseDataMapTopics = new HashMap<>();
                    HashMap<String, HashMap<String, String>> facilityDataMapTopics = new HashMap<>();
                    HashMap<String, String> courseDataMapTopicID_NAME = new HashMap<>();
                    HashMap<String, String> facilityDataMapTopicID_NAME = new HashMap<>();

                    if (rLevels != null && rLevels.size() != 0) {
                        for (int j = 0; j < rLevels.size(); j++) {

                            rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "level_id", rLevels.get(j).getId());

                            HashMap<String, String> courseDataMap = new HashMap<>();
                            HashMap<String, String> facilityDataMap = new HashMap<>();

                            if (rTopics != null && rTopics.size() != 0) {
                                for (int k = 0; k < rTopics.size(); k++) {
                                    // Example: a topic with sorting "15" lands in courseDataMap as
                                    // "Mid Course Evaluation" and one with "14" in facilityDataMap
                                    // as "Facilities Feedback (Mid Course)"; the same level id
                                    // keys both trees.
                                    switch (rTopics.get(k).getSorting()) {
                                        case "29":
                                            facilityDataMap.put(rTopics.get(k).getId(), "Facilities Feedback (End Course)");
                                            break;
                                        case "30":
                                            courseDataMap.put(rTopics.get(k).getId(), "End Course Evaluation");
                                            break;
                                        case "15":
                                            courseDataMap.put(rTopics.get(k).getId(), "Mid Course Evaluation");
                                            break;
                                        case "14":
                                            facilityDataMap.put(rTopics.get(k).getId(), "Facilities Feedback (Mid Course)");
                                            break;
                                        case "4":
                                            facilityDataMap.put(rTopics.get(k).getId(), "Facilities Feedback (Initial Course)");
                                            break;
                                        case "5":
                                            courseDataMap.put(rTopics.get(k).getId(), "Initial Course Evaluation");
                                            break;
                                    }
                                }
                            }
                            courseDataMapTopics.put(rLevels.get(j).getId(), courseDataMap);
                            facilityDataMapTopics.put(rLevels.get(j).getId(), facilityDataMap);

                            // Both level-title maps start identical; they diverge only as each
                            // form's pruning removes levels.
                            courseDataMapTopicID_NAME.put(rLevels.get(j).getId(), rLevels.get(j).getTitle());
                            facilityDataMapTopicID_NAME.put(rLevels.get(j).getId(), rLevels.get(j).getTitle());
                        }
                    }
                    courseDataMapID_VAL.put(rCourse.get(i).getId(), courseDataMapTopics);
                    facilityDataMapID_VAL.put(rCourse.get(i).getId(), facilityDataMapTopics);

                    courseDataMapLevels.put(rCourse.get(i).getId(), courseDataMapTopicID_NAME);
                    facilityDataMapLevels.put(rCourse.get(i).getId(), facilityDataMapTopicID_NAME);

                    courseDataMapID_NAME.put(rCourse.get(i).getId(), rCourse.get(i).getTitle());
                    facilityDataMapID_NAME.put(rCourse.get(i).getId(), rCourse.get(i).getTitle());

                }
            }
        }
    }

    /**
     * Maps are rebuilt first because the response handler removes answered topics from them, and a
     * reload after a submitted form needs the full set to prune again. Lists and tallies are reset
     * so a reload does not duplicate entries.
     */
    private void getFeedbackList() {
        setRealmData();

        progDialog.ProgressDialogStart();
        feedbackListComman = new ArrayList<>();
        feedbackListStudent = new ArrayList<>();
        feedbackListTeacher = new ArrayList<>();
        radioQueObject = new JSONObject();
        otherQueObject = new JSONObject();

        // The URL is the feedback endpoint with teacher_id from preferences, followed directly by
        // whatever getSessionGet returns. Both callbacks stop the progress dialog before anything
        // else.
        Json json_request = new Json(API.GET_COURSE_FEEDBACK + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), response -> {
            progDialog.ProgressDialogStop();
            // If the fragment was detached before the response arrived, nothing is touched, since
            // the Toasts and views need the activity.
            if (getActivity() == null) {
                return;
            }
            try {
                if (response.getBoolean("success")) {

                    JSONArray result = response.getJSONArray("result");

                    if (result.length() > 0) {
                        no_record_found.setVisibility(View.GONE);
                        for (int i = 0; i < result.length(); i++) {

                            JSONObject object = result.getJSONObject(i);
                            String feedback_id = object.getString("_id");
                            String student_id = object.getString("student_id");
                            String teacher_id = object.getString("teacher_id");
                            String course_id = object.getString("course_id");
                            String level_id = "";
                            // A blank level_id or the literal text "null" both become an empty
                            // string, so the level-name lookup is skipped and pruning looks the
                            // level up under an empty key.
                            if (!object.getString("level_id").trim().isEmpty() && !object.getString("level_id").trim().equals("null")) {
                                level_id = object.getString("level_id");
                            }
                            String topic_id = object.getString("topic_id");
                            String feedback = object.getString("feedback");
                            String type = object.getString("type");
                            String feedback_updated_at = object.getString("updated_at");
                            String feedback_created_at = object.getString("created_at");
                            String academy_feedback = "";
                            if (object.has("academy_feedback")) {
                                academy_feedback = object.getString("academy_feedback");
                            }

                            JSONObject addFormData = new JSONObject();
                            JSONArray userAnswers = new JSONArray();
                            JSONArray otherQuestions = new JSONArray();
                            // The feedback text is parsed as JSON only when it contains both key
                            // names; otherwise userAnswers and otherQuestions stay empty arrays.
                            // Text containing both names that is not valid JSON throws, and the
                            // catch below ends handling of the whole response with a retry Toast.
                            if (feedback.contains("user_answer") && feedback.contains("other_question")) {
                                addFormData = new JSONObject(feedback);

                                if (addFormData.has("user_answer")) {
                                    userAnswers = addFormData.getJSONArray("user_answer");
                                }

                                if (addFormData.has("other_question")) {
                                    otherQuestions = addFormData.getJSONArray("other_question");
                                }
                            }

                            String course_name = "";
                            String level_name = "";

                            //get course name
                            if (gesRcourse != null && gesRcourse.getId().equalsIgnoreCase(course_id)) {
                                // Only the GES and AES courses found in Realm give a name; any
                                // other course id leaves course_name empty.
                                course_name = "GES";
                            } else if (aesRcourse != null && aesRcourse.getId().equalsIgnoreCase(course_id)) {
                                course_name = "AES";
                            }

                            //get level name
                            if (!level_id.trim().isEmpty()) {
                                // The level title comes from a fresh Realm query by id and is
                                // empty when no level matches.
                                RealmResults<r_levels> levels;
                                levels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", level_id);
                                level_name = levels.isEmpty() ? "" : levels.get(0).getTitle();
                            }

                            //add in list according to from
                            if (from.equals("teacher")) {
                                // Teacher mode keeps every record except student-written teacher
                                // evaluations.
                                if (!type.trim().equals("teacher_evaluation_by_student")) {

                                    switch (type) {
                                        case "course_evaluation_mid":
                                        case "course_evaluation_end":
                                        case "course_evaluation_initial":
                                            // Each course record removes its topic from the
                                            // pending map; if the course or level is absent, the
                                            // record is still listed below with no pruning.
                                            // Example: course C, level L with topics T1 and T2. A
                                            // record for T1 leaves {T2}; a later record for T2
                                            // empties L, so L leaves the topic and level-title
                                            // maps, and with no other levels C leaves all three
                                            // course maps.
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
                                        case "facilities_feedback_initial":
                                        case "facilities_feedback_mid":
                                        case "facilities_feedback_end":
                                            // Facilities records prune the facilities maps the
                                            // same way, independently of the course maps.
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

                                    // Inserting at index 0 reverses the server order, so the last
                                    // record returned is shown first.
                                    feedbackListTeacher.add(0, new FeedbackModel(feedback_id, student_id, teacher_id, course_id, level_id, topic_id, feedback, type, feedback_updated_at, feedback_created_at, course_name, level_name, userAnswers, otherQuestions, academy_feedback));

                                }
                            } else if (from.equals("student")) {
                                // Student mode keeps only student-written teacher evaluations,
                                // prepends them the same way and folds their answers into the
                                // shared tallies.
                                if (type.trim().equals("teacher_evaluation_by_student")) {
                                    feedbackListStudent.add(0, new FeedbackModel(feedback_id, student_id, teacher_id, course_id, level_id, topic_id, feedback, type, feedback_updated_at, feedback_created_at, course_name, level_name, userAnswers, otherQuestions, academy_feedback));

                                    combineTotalData(userAnswers, otherQuestions);
                                }
                            }

                        }
                    } else {
                        no_record_found.setVisibility(View.VISIBLE);
                    }
                    // Runs even when result is empty, so the form cards and the empty state are
                    // still updated.
                    setRecData();
                } else {
                    // An error message may be a JSON object of field names to arrays of texts;
                    // then the first text under the first key is shown, otherwise the message
                    // string itself.
                    if (response.getString("message").startsWith("{")) {
                        JSONObject jsonObject = response.getJSONObject("message");
                        Iterator<String> iter = jsonObject.keys();
                        Toast.makeText(getActivity(), jsonObject.getJSONArray(iter.next()).getString(0), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Any parsing or view failure ends handling here, and records collected so far are
                // not shown.
                e.printStackTrace();
                Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            if (getActivity() == null) {
                return;
            }

            Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });

        // The request only joins the app-wide queue here; the callbacks above run later.
        AppController.getInstance().addToRequestQueue(json_request);
    }

    /**
     * Folds one evaluation into the tallies. For each answered question the chosen option's count
     * rises by one and any non-blank extra text is appended; open questions collect non-blank
     * answers in ans_array. Example: three evaluations answering "Q1" with "5", "5" and "4" give
     * selection_new {"5":"2","4":"1"}. A malformed entry is skipped alone through its own catch.
     */
    private void combineTotalData(JSONArray userAnswers, JSONArray otherQuestions) {
        for (int i = 0; i < userAnswers.length(); i++) {
            try {
                JSONObject object = userAnswers.getJSONObject(i);
                JSONObject selectionNew = new JSONObject();
                JSONArray extraTextNew = new JSONArray();

                if (!radioQueObject.has(object.getString("question"))) {
                    selectionNew.put(object.getString("selection"), "1");
                    if (!object.getString("extra_text").trim().isEmpty()) {
                        extraTextNew.put(object.getString("extra_text"));
                    }
                } else {
                    // The stored selection_new and extra_text_new are read back, updated, and then
                    // written again under the same question below.
                    selectionNew = radioQueObject.getJSONObject(object.getString("question")).getJSONObject("selection_new");
                    extraTextNew = radioQueObject.getJSONObject(object.getString("question")).getJSONArray("extra_text_new");

                    //selection
                    if (!selectionNew.has(object.getString("selection"))) {
                        selectionNew.put(object.getString("selection"), "1");
                    } else {
                        // Counts are kept as strings; getInt parses the stored string, so "2"
                        // becomes "3".
                        selectionNew.put(object.getString("selection"), String.valueOf(selectionNew.getInt(object.getString("selection")) + 1));
                    }

                    //add extra text
                    if (!object.getString("extra_text").trim().isEmpty()) {
                        extraTextNew.put(object.getString("extra_text"));
                    }
                }

                // Replacing the entry each time keeps one record per question text, so identical
                // question text from different evaluations shares one tally.
                radioQueObject.put(object.getString("question"), new JSONObject().put("selection_new", selectionNew).put("extra_text_new", extraTextNew));


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        for (int i = 0; i < otherQuestions.length(); i++) {
            try {
                JSONObject object = otherQuestions.getJSONObject(i);
                JSONArray ansArray = new JSONArray();

                // A first-time question with a blank answer still gets an entry, holding an empty
                // ans_array.
                if (!otherQueObject.has(object.getString("question"))) {
                    if (!object.getString("ans").trim().isEmpty()) {
                        ansArray.put(object.getString("ans"));
                    }
                } else {
                    ansArray = otherQueObject.getJSONObject(object.getString("question")).getJSONArray("ans_array");

                    if (!object.getString("ans").trim().isEmpty()) {
                        ansArray.put(object.getString("ans"));
                    }
                }

                otherQueObject.put(object.getString("question"), new JSONObject().put("ans_array", ansArray));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * In teacher mode an add card is hidden when its pending map is empty; because of the else-if,
     * when both are empty only the course card is hidden here, and add_lay is hidden just after.
     */
    private void setRecData() {
        if (from.equals("teacher")) {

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


            // handle feedback_list_recy data
            feedbackListComman.addAll(feedbackListTeacher);
        } else {
            // handle feedback_list_recy data
            feedbackListComman.addAll(feedbackListStudent);
        }


        // For the empty state in student mode, the no-record view is moved out of its current
        // parent and becomes the only child of the student panel, since a view can have just one
        // parent.
        if (feedbackListComman.size() == 0) {
            no_record_found.setVisibility(View.VISIBLE);

            if (from.equals("student")) {
                if (no_record_found.getParent() != null) {
                    ((ViewGroup) no_record_found.getParent()).removeView(no_record_found);
                }

                main_lay_for_student.removeAllViews();
                main_lay_for_student.addView(no_record_found);
            }
        } else {
            no_record_found.setVisibility(View.GONE);

            if (from.equals("student")) {
                // Student mode opens the summary form in view mode for the first list entry, the
                // last record returned, together with both tallies. The second callback receives a
                // view, which is detached from any parent and becomes the only content of the
                // student panel.
                customDialog.showFeedbackForm("teacher_evaluation_by_student", "TEACHER FEEDBACK SUMMARY", "Rating", "view", "What are the things that your teacher does well?", "Can you think of any suggestions that will help this teacher improve?", null, null, null, feedbackListComman.get(0), radioQueObject, otherQueObject, () -> {

                }, view -> {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }

                    main_lay_for_student.removeAllViews();
                    main_lay_for_student.addView(view);
                });
            } else {
                // Teacher mode lists every kept record. The adapter's callback passes the record
                // and a position: position 0 opens the record's form in view mode, chosen by its
                // type, and any other position shows the record's academy notes.
                feedback_list_recy.setLayoutManager(new LinearLayoutManager(getActivity()));
                feedback_list_recy.setAdapter(new Feedback_adapter(getActivity(), feedbackListComman, (object, position) -> {

                    FeedbackModel obj = (FeedbackModel) object;

                    // A record type outside the listed cases opens nothing.
                    if (position == 0) {
                        switch (obj.getType()) {
                            case "course_evaluation_initial":
                            case "course_evaluation_mid":
                            case "course_evaluation_end":
                                customDialog.showFeedbackForm("", "COURSE EVALUATION FORM", "Question", "view", "Additional Comments:", "", null, null, null, obj, null, null, () -> {

                                }, null);
                                break;
                            case "facilities_feedback_initial":
                            case "facilities_feedback_mid":
                            case "facilities_feedback_end":
                                customDialog.showFeedbackForm("facilities_feedback", "FACILITIES FEEDBACK FORM", "Qeustion", "view", "Additional Comments:", "", null, null, null, obj, null, null, () -> {

                                }, null);
                                break;
                            case "teacher_evaluation_by_student":
                                customDialog.showFeedbackForm("teacher_evaluation_by_student", "TEACHER EVALUATION BY STUDENT SHEET", "Rating", "view", "What are the things that your teacher does well?", "Can you think of any suggestions that will help this teacher improve?", null, null, null, obj, radioQueObject, otherQueObject, () -> {

                                }, null);
                                break;
                        }
                    } else {
                        customDialog.showNotes(obj.getAcademyNotes(), "Note from the Academy");
                    }
                }));
            }
        }
    }

    /**
     * Each card opens its form in add mode with that form's pending maps, so only unanswered
     * levels and topics are offered. The fields are read at click time, so after a reload the new
     * maps are passed. The completion callback reloads the whole list, which also rebuilds the
     * maps.
     */
    private void setListener() {

        tvCourseForm.setOnClickListener(view -> customDialog.showFeedbackForm("", "COURSE EVALUATION FORM", "Question", "add", "Additional Comments:", "", courseDataMapLevels, courseDataMapID_NAME, courseDataMapID_VAL, null, null, null, () -> {

            getFeedbackList();

        }, null));

        tvFacilityForm.setOnClickListener(view -> customDialog.showFeedbackForm("facilities_feedback", "FACILITIES FEEDBACK FORM", "Please select an option to answer each question", "add", "Additional Comments:", "", facilityDataMapLevels, facilityDataMapID_NAME, facilityDataMapID_VAL, null, null, null, () -> {

            getFeedbackList();

        }, null));

    }

    /**
     * Removes all views from the cached root's parent so onCreateView can return the same root and
     * have it attached again, since Android rejects adding a view that still has a parent.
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
}
