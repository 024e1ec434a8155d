/*
 * Shows a teacher's assessment worklist split into two courses, AES and GES, built from four
 * server feeds: per-level student assessments, speaking-assessment requests, staff meetings and
 * remark requests. getAllData sends all four requests at once. Each response fills one AES list
 * and one GES list, looking up the level id in the local Realm level table to get a title and
 * course, and then calls setdata. setdata merges the lists for the course in current, filters them
 * by the selected tab in type and by the name prefix in search, and rebuilds the RecyclerView
 * adapter. Four boolean flags and firstTime let one progress dialog cover the whole first load,
 * while later single reloads start and stop their own. The adapter calls back either to approve a
 * speaking request or to open a dialog that shows or records a student meeting.
 */
package com.veldanor.ui.assessment_student_list;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veldanor.Interface_list.PassIDPerformAction;
import com.veldanor.R;
import com.veldanor.adapter.Assessment_Student_List_Adapter;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.model.MarkingModel;
import com.veldanor.realm_db.r_course;
import com.veldanor.realm_db.r_levels;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FragmentAssessment_Student_list extends BaseFragment {

    /**
     * Holds every course row from the local database. It is scanned once in findViewByID to pick
     * out the AES and GES courses.
     */
    RealmResults<r_course> rCourse;
    /**
     * Reused by all four response handlers for the level lookup by id. Each handler reads only the
     * first row.
     */
    RealmResults<r_levels> rLevels;

    /**
     * Set from the course titles "AES" and "GES". Their ids decide which list each parsed entry
     * joins.
     */
    r_course aesRcourse, gesRcourse;
    r_levels r_level;


    View root;

    RelativeLayout a_to_z, topics;//RelativelayoutTabbar
    SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvAES, tvGES;
    LinearLayout topic_pending, topic_marked, topic_exrta, speaking_assessment, student_meeting, remark_assessment;

    TextView txtpending, txtmarked, txtextra, speaking_assessment_text, student_meeting_text, remark_assessment_text, no_record_found;
    RecyclerView assessmentrecycler;

    Assessment_Student_List_Adapter adepter;

    /**
     * One AES list and one GES list per server feed. Each fetch method replaces its pair with new
     * empty lists before its request is sent, so a reload never appends to stale entries.
     */
    ArrayList< MarkingModel > aesStudentList = new ArrayList<>(), gesStudentList = new ArrayList<>(), aesStaffMeetingList = new ArrayList<>(), gesStaffMeetingList = new ArrayList<>(), aesRemarkAssessmentRequestList = new ArrayList<>(), gesRemarkAssessmentRequestList = new ArrayList<>();
    /**
     * Rebuilt by setdata on every call as the concatenation of the four per-feed lists for each
     * course.
     */
    ArrayList< MarkingModel > aesList, gesList;

    /**
     * type names the selected tab and must match a case in filterData. current is "aes" or "ges".
     * search is the trimmed filter text. rivisionDateLong holds the picked deadline in epoch
     * milliseconds as a string, or "" when none has been picked.
     */
    String type = "pending", current = "ges", search = "", rivisionDateLong = "";
    EditText filterEdt;
    ArrayList< MarkingModel > filterList;

    /**
     * The four flags record which of the four first-load requests have answered. firstTime is true
     * only while getAllData's batch is still open.
     */
    boolean studentList = false, speakingRequest = false, staffMeeting = false, firstTime = false, remarkAssessmentRequest = false;

    ArrayList< MarkingModel > aesSpeakingAssesmentStudentList = new ArrayList<>(), gesSpeakingAssesmentStudentList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached on the fragment. If the view is requested again, the same
        // root, listeners and loaded lists are returned, and setup and the initial load run only
        // once per fragment instance.
        if (root != null) return root;
        root = LayoutInflater.from(context).inflate(R.layout.activity_assessment_student_list_new, container, false);
        MyContextWrapper.wrap(getActivity());
        findViewByID(root);
        initialize();
        return root;
    }

    /**
     * Besides looking up views, this method loads the AES and GES courses, installs every listener
     * and starts the first full load. The course lookup must come before getAllData, because the
     * response handlers read aesRcourse.
     */
    private void findViewByID(View root) {
        swipeRefreshLayout = root.findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        swipeRefreshLayout.setColorSchemeResources(R.color.task_purple);
        a_to_z = root.findViewById(R.id.a_to_z);
        topics = root.findViewById(R.id.topics);
        tvAES = root.findViewById(R.id.tvAES);
        tvGES = root.findViewById(R.id.tvGES);
        topic_pending = root.findViewById(R.id.topic_pending);
        topic_marked = root.findViewById(R.id.topic_marked);
        topic_exrta = root.findViewById(R.id.topic_exrta);
        txtpending = root.findViewById(R.id.txtpending);
        txtmarked = root.findViewById(R.id.txtmarked);
        txtextra = root.findViewById(R.id.txtextra);
        assessmentrecycler = root.findViewById(R.id.assessmentrecycler);
        filterEdt = root.findViewById(R.id.edtfilter);
        speaking_assessment = root.findViewById(R.id.speaking_assessment);
        speaking_assessment_text = root.findViewById(R.id.speaking_assessment_text);
        student_meeting_text = root.findViewById(R.id.student_meeting_text);
        student_meeting = root.findViewById(R.id.student_meeting);
        remark_assessment_text = root.findViewById(R.id.remark_assessment_text);
        remark_assessment = root.findViewById(R.id.remark_assessment);

        // Setting the text selected allows it to marquee when the TextView is configured for that.
        remark_assessment_text.setSelected(true);


        no_record_found = root.findViewById(R.id.no_record_found);
        no_record_found.setBackgroundResource(R.drawable.pink_back_dash_border);

        // Titles are compared exactly and case-sensitively. A course titled anything other than
        // "AES" or "GES" is ignored. If several courses share a title, the last one wins.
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

        // The swipe spinner is cleared at once. Progress is shown through progDialog by getAllData
        // instead.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (connectionDetector.isNetworkAvailable()) {
                getAllData();
            } else connectionDetector.error_Dialog();
            swipeRefreshLayout.setRefreshing(false);

        });

        getAllData();

        // The a_to_z tab selects the GES list and the topics tab selects the AES list. Switching
        // course also resets the category tab to pending through resetData, but the search text is
        // kept.
        a_to_z.setOnClickListener(v -> {
            a_to_z.setBackgroundResource(R.drawable.background_aseessment_pink);
            topics.setBackgroundResource(R.drawable.background_aseessment_gray);
            tvAES.setTextColor(getResources().getColor(R.color.assessment_dark_gray));
            tvGES.setTextColor(getResources().getColor(R.color.white));
            current = "ges";
            resetData();
            setdata();
        });
        topics.setOnClickListener(v -> {
            a_to_z.setBackgroundResource(R.drawable.background_aseessment_gray);
            topics.setBackgroundResource(R.drawable.background_aseessment_pink);
            tvAES.setTextColor(getResources().getColor(R.color.white));
            tvGES.setTextColor(getResources().getColor(R.color.assessment_dark_gray));
            current = "aes";
            resetData();
            setdata();
        });
        // The six category listeners follow the same pattern: grey every tab, highlight the tapped
        // one, set type to the key that filterData switches on, and refresh the list.
        topic_pending.setOnClickListener(v -> {
            resetAllLay();
            topic_pending.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            txtpending.setTextColor(getResources().getColor(R.color.white));
            type = "pending";
            setdata();
        });

        topic_marked.setOnClickListener(v -> {
            resetAllLay();
            topic_marked.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            txtmarked.setTextColor(getResources().getColor(R.color.white));
            type = "marked";
            setdata();
        });

        topic_exrta.setOnClickListener(v -> {
            resetAllLay();
            topic_exrta.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            txtextra.setTextColor(getResources().getColor(R.color.white));
            type = "extra";
            setdata();
        });


        filterEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as no search, so the full category list is shown.
                // Every keystroke rebuilds the adapter through setdata.
                if (s.toString().trim().isEmpty()) {
                    search = "";
                } else {
                    search = s.toString().trim();
                }
                setdata();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        speaking_assessment.setOnClickListener(v -> {
            resetAllLay();
            speaking_assessment.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            speaking_assessment_text.setTextColor(getResources().getColor(R.color.white));
            type = "speaking_assesment";
            setdata();
        });

        student_meeting.setOnClickListener(v -> {
            resetAllLay();
            student_meeting.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            student_meeting_text.setTextColor(getResources().getColor(R.color.white));
            type = "student_meeting";
            setdata();
        });

        remark_assessment.setOnClickListener(v -> {
            resetAllLay();
            remark_assessment.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            remark_assessment_text.setTextColor(getResources().getColor(R.color.white));
            type = "remark_assessment";
            setdata();
        });


    }

    /**
     * Clears all four done-flags and opens the shared progress dialog before sending the requests.
     * The responses can arrive in any order. checkAndStopProgress closes the dialog only after the
     * last one. Without network nothing is sent and the existing lists stay as they are.
     */
    private void getAllData() {
        if (connectionDetector.isNetworkAvailable()) {
            studentList = false;
            speakingRequest = false;
            staffMeeting = false;
            remarkAssessmentRequest = false;

            firstTime = true;
            progDialog.ProgressDialogStart();

            getStudentList();
            getSpeakingAssesmentStudentList();
            getStaffMeetingList();
            getTeacherRemarkRequestsList();

        } else
            connectionDetector.error_Dialog();
    }

    /**
     * Also called alone from onActivityResult. In that case firstTime is false, so this request
     * opens and closes its own progress dialog.
     */
    private void getStudentList() {
        aesStudentList = new ArrayList<>();
        gesStudentList = new ArrayList<>();

        if (!firstTime) progDialog.ProgressDialogStart();
        // The query string carries the stored teacher id and type=assessment. The session suffix
        // from preferences is appended as-is.
        Json json = new Json(API.GET_STUDENT_LIST_ASSESSMENT + "?teacher_id=" + preferences.getStringData("teacher_id") + "&type=assessment" + preferences.getSessionGet(), response -> {
            Timber.d(response.toString());

            // The flag is set before the body is parsed, so a response that fails parsing still
            // counts as finished and cannot leave the shared dialog open.
            if (firstTime) {
                studentList = true;
                checkAndStopProgress();
            } else {
                progDialog.ProgressDialogStop();
            }

            try {
                if (response.getBoolean("success")) {

                    JSONArray result = response.getJSONArray("result");

                    if (result.length() != 0) {
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject object = result.getJSONObject(i);

                            String firstname = object.getString("firstname");
                            String lastname = object.getString("lastname");
                            String stid = object.getString("studentid");
                            /*
                             * Get data for subject...
                             * */
                            JSONArray levels = object.getJSONArray("levels");
                            // Each level of a student becomes its own entry. A student with three
                            // levels therefore shows up three times, once per level, with that
                            // level's marked and extra flags.
                            if (levels != null && levels.length() != 0) {
                                for (int j = 0; j < levels.length(); j++) {
                                    JSONObject level = levels.getJSONObject(j);

                                    String levelid = level.getString("id");
                                    /*
                                     * Get subject name by level id from realm table...
                                     * */
                                    rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", levelid);
                                    // A blank level is used when the local query returns null or no
                                    // rows, so the title and course id then come from an empty
                                    // r_levels object.
                                    if (rLevels == null || rLevels.isEmpty()) {
                                        r_level = new r_levels();
                                    } else {
                                        r_level = rLevels.get(0);
                                    }

                                    String level_tile = r_level.getTitle();
                                    String course_id = r_level.getCourse_id();

                                    boolean is_marked, is_extra;

                                    // A level without "is_marked" or "is_extra" is treated as
                                    // false for that flag. It then lands in the pending tab unless
                                    // the other flag says otherwise.
                                    if (level.has("is_marked")) {
                                        is_marked = level.getBoolean("is_marked");
                                    } else {
                                        is_marked = false;
                                    }

                                    if (level.has("is_extra")) {
                                        is_extra = level.getBoolean("is_extra");
                                    } else {
                                        is_extra = false;
                                    }

                                    // Only an exact match with the AES course id goes to AES.
                                    // Every other entry goes to GES, including one whose level was
                                    // not found locally, because a blank r_levels object gives a
                                    // course id that does not match through String.equals.
                                    if (aesRcourse.getId().equals(course_id)) {
                                        aesStudentList.add(new MarkingModel(stid, firstname + " " + lastname, course_id, "AES", levelid, level_tile, is_marked, is_extra));
                                    } else {
                                        gesStudentList.add(new MarkingModel(stid, firstname + " " + lastname, course_id, "GES", levelid, level_tile, is_marked, is_extra));
                                    }

                                }
                            }
                        }
                    }
                    // setdata runs whether or not the result is empty, as in the other three
                    // handlers.
                    setdata();

                } else {
                    // An error message that starts with "{" is parsed as an object of field to
                    // array of messages, and only the first message of the first key is shown. For
                    // example, {"field":["is required"]} shows "is required". Any other message is
                    // shown unchanged.
                    if (response.getString("message").startsWith("{")) {
                        JSONObject jsonObject = response.getJSONObject("message");
                        Iterator iterator = jsonObject.keys();
                        String msg = jsonObject.getJSONArray(iterator.next().toString()).getString(0);
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // A network error follows the same progress bookkeeping as a response, so a failed
            // feed still lets the first-load dialog close. The toast is skipped when the fragment
            // is no longer attached to an activity.
            if (firstTime) {
                studentList = true;
                checkAndStopProgress();
            } else {
                progDialog.ProgressDialogStop();
            }

            Timber.d(error.toString());
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * Shared by all four handlers. Only the call that sees all four flags set closes the dialog
     * and ends the first-load batch. Every later fetch then manages its own dialog.
     */
    private void checkAndStopProgress() {
        if (studentList && speakingRequest && staffMeeting && remarkAssessmentRequest) {
            firstTime = false;
            progDialog.ProgressDialogStop();
        }
    }

    /**
     * Reloaded alone after a successful approval. Like the other fetches, it uses the batch dialog
     * only while firstTime is true.
     */
    private void getSpeakingAssesmentStudentList() {
        aesSpeakingAssesmentStudentList = new ArrayList<>();
        gesSpeakingAssesmentStudentList = new ArrayList<>();

        if (!firstTime) progDialog.ProgressDialogStart();
        Json json = new Json(API.GET_SPEAKING_ASSESSMENT_REQUESTS + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), response -> {
            Timber.d(response.toString());
            if (firstTime) {
                speakingRequest = true;
                checkAndStopProgress();
            } else {
                progDialog.ProgressDialogStop();
            }

            try {
                if (response.getBoolean("success")) {

                    JSONArray result = response.getJSONArray("result");

                    if (result.length() != 0) {
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject object = result.getJSONObject(i);

                            String firstname = object.getString("firstname");
                            String lastname = object.getString("lastname");
                            // This feed carries its own course_id, and that value, not the local
                            // level row, decides AES or GES. The other three feeds take the course
                            // from the local level lookup.
                            String course_id = object.getString("course_id");
                            String level_id = object.getString("level_id");
                            String student_id = object.getString("student_id");
                            String approved = object.getString("approved");
                            String id = object.getString("id");
                            /*
                             * Get subject name by level id from realm table...
                             * */
                            rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", level_id);
                            if (rLevels == null || rLevels.isEmpty()) {
                                r_level = new r_levels();
                            } else {
                                r_level = rLevels.get(0);
                            }

                            String level_tile = r_level.getTitle();

                            if (course_id.equals(aesRcourse.getId())) {
                                // The server request id is passed as the first argument. The
                                // adapter callback later reads it back through getRequest_id for
                                // approveRequest.
                                aesSpeakingAssesmentStudentList.add(new MarkingModel(id, true, student_id, firstname + " " + lastname, course_id, "AES", level_id, level_tile, false, false));
                            } else {
                                gesSpeakingAssesmentStudentList.add(new MarkingModel(id, true, student_id, firstname + " " + lastname, course_id, "GES", level_id, level_tile, false, false));
                            }
                        }
                    }
                    setdata();

                } else {

                    if (response.getString("message").startsWith("{")) {
                        JSONObject jsonObject = response.getJSONObject("message");
                        Iterator iterator = jsonObject.keys();
                        String msg = jsonObject.getJSONArray(iterator.next().toString()).getString(0);
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            if (firstTime) {
                speakingRequest = true;
                checkAndStopProgress();
            } else {
                progDialog.ProgressDialogStop();
            }
            Timber.d(error.toString());
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * Reloaded alone after a meeting is added, so a new meeting shows up without a full refresh.
     */
    private void getStaffMeetingList() {
        aesStaffMeetingList = new ArrayList<>();
        gesStaffMeetingList = new ArrayList<>();

        if (!firstTime) progDialog.ProgressDialogStart();
        Json json = new Json(API.GET_STAFF_MEETING + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), response -> {
            Timber.d(response.toString());

            if (firstTime) {
                staffMeeting = true;
                checkAndStopProgress();
            } else {
                progDialog.ProgressDialogStop();
            }

            try {
                if (response.getBoolean("success")) {

                    JSONArray result = response.getJSONArray("result");

                    if (result.length() != 0) {
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject object = result.getJSONObject(i);

                            String id = object.getString("id");
                            String email = object.getString("email");
                            String firstname = object.getString("firstname");
                            String lastname = object.getString("lastname");
                            String pass_or_fail = object.getString("pass_or_fail");
                            String attempt_count = object.getString("attempt_count");
                            String verification_status = object.getString("verification_status");
                            String level_id = object.getString("level_id");
                            String student_id = object.getString("student_id");
                            String remark_status = object.getString("remark_status");
                            // The whole meetings array is kept on the model.
                            // openAddStudentMeetingDialog later shows its first element, and an
                            // empty array makes the dialog open in entry mode.
                            JSONArray meetings = object.getJSONArray("meetings");

                            /*
                             * Get subject name by level id from realm table...
                             * */
                            rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", level_id);
                            if (rLevels == null || rLevels.isEmpty()) {
                                r_level = new r_levels();
                            } else {
                                r_level = rLevels.get(0);
                            }

                            String level_tile = r_level.getTitle();
                            String courseID = r_level.getCourse_id();

                            if (aesRcourse.getId().equals(courseID)) {
                                aesStaffMeetingList.add(new MarkingModel(id, false, student_id, firstname + " " + lastname, courseID, "AES", level_id, level_tile, false, false, true, meetings, remark_status));
                            } else {
                                gesStaffMeetingList.add(new MarkingModel(id, false, student_id, firstname + " " + lastname, courseID, "GES", level_id, level_tile, false, false, true, meetings, remark_status));
                            }
                        }
                    }
                    setdata();

                } else {

                    if (response.getString("message").startsWith("{")) {
                        JSONObject jsonObject = response.getJSONObject("message");
                        Iterator iterator = jsonObject.keys();
                        String msg = jsonObject.getJSONArray(iterator.next().toString()).getString(0);
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            if (firstTime) {
                staffMeeting = true;
                checkAndStopProgress();
            } else {
                progDialog.ProgressDialogStop();
            }
            Timber.d(error.toString());
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * Reloaded alone from onActivityResult when the returned intent reports a remark-request
     * status.
     */
    private void getTeacherRemarkRequestsList() {
        aesRemarkAssessmentRequestList = new ArrayList<>();
        gesRemarkAssessmentRequestList = new ArrayList<>();

        if (!firstTime) progDialog.ProgressDialogStart();
        Json json = new Json(API.GET_TEACHER_REMARK_REQUESTS + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), response -> {
            Timber.d(response.toString());

            if (firstTime) {
                remarkAssessmentRequest = true;
                checkAndStopProgress();
            } else {
                progDialog.ProgressDialogStop();
            }

            try {
                if (response.getBoolean("success")) {

                    JSONArray result = response.getJSONArray("result");

                    if (result.length() != 0) {
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject object = result.getJSONObject(i);

                            // This feed names its id "_id", unlike the "id" read by the speaking
                            // and meeting feeds. Every listed key is read with getString, so a
                            // missing key throws and ends the loop through the outer catch.
                            String _id = object.getString("_id");
                            String student_id = object.getString("student_id");
                            String level_id = object.getString("level_id");
                            String comment = object.getString("comment");
                            String academy_comment = object.getString("academy_comment");
                            String teacher_id = object.getString("teacher_id");
                            String status = object.getString("status");
                            String remark_attempt_count = object.getString("remark_attempt_count");
                            String firstname = object.getString("firstname");
                            String lastname = object.getString("lastname");

                            /*
                             * Get subject name by level id from realm table...
                             * */
                            rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", level_id);
                            if (rLevels == null || rLevels.isEmpty()) {
                                r_level = new r_levels();
                            } else {
                                r_level = rLevels.get(0);
                            }

                            String level_tile = r_level.getTitle();
                            String course_id = r_level.getCourse_id();

                            if (aesRcourse.getId().equals(course_id)) {
                                aesRemarkAssessmentRequestList.add(new MarkingModel(_id, false, student_id, firstname + " " + lastname, course_id, "AES", level_id, level_tile, false, false, false, true));
                            } else {
                                gesRemarkAssessmentRequestList.add(new MarkingModel(_id, false, student_id, firstname + " " + lastname, course_id, "GES", level_id, level_tile, false, false, false, true));
                            }
                        }
                    }
                    setdata();

                } else {

                    if (response.getString("message").startsWith("{")) {
                        JSONObject jsonObject = response.getJSONObject("message");
                        Iterator iterator = jsonObject.keys();
                        String msg = jsonObject.getJSONArray(iterator.next().toString()).getString(0);
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            if (firstTime) {
                remarkAssessmentRequest = true;
                checkAndStopProgress();
            } else {
                progDialog.ProgressDialogStop();
            }

            Timber.d(error.toString());
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * Greys all six category tabs and their labels. Callers then highlight exactly one, so the tab
     * bar always shows the current type.
     */
    private void resetAllLay() {
        topic_pending.setBackground(getResources().getDrawable(R.drawable.background_aseessment_gray));
        topic_marked.setBackground(getResources().getDrawable(R.drawable.background_aseessment_gray));
        topic_exrta.setBackground(getResources().getDrawable(R.drawable.background_aseessment_gray));
        speaking_assessment.setBackground(getResources().getDrawable(R.drawable.background_aseessment_gray));
        student_meeting.setBackground(getResources().getDrawable(R.drawable.background_aseessment_gray));
        remark_assessment.setBackground(getResources().getDrawable(R.drawable.background_aseessment_gray));


        txtpending.setTextColor(getResources().getColor(R.color.assessment_dark_gray));
        txtmarked.setTextColor(getResources().getColor(R.color.assessment_dark_gray));
        txtextra.setTextColor(getResources().getColor(R.color.assessment_dark_gray));

        speaking_assessment_text.setTextColor(getResources().getColor(R.color.assessment_dark_gray));
        student_meeting_text.setTextColor(getResources().getColor(R.color.assessment_dark_gray));
        remark_assessment_text.setTextColor(getResources().getColor(R.color.assessment_dark_gray));


    }

    /**
     * Called after every response and on every tab, course or search change. It always rebuilds
     * from the per-feed lists, so the order is student entries, then speaking requests, then
     * meetings, then remark requests.
     */
    private void setdata() {

        aesList = new ArrayList<>();
        gesList = new ArrayList<>();

        aesList.addAll(aesStudentList);
        gesList.addAll(gesStudentList);

        aesList.addAll(aesSpeakingAssesmentStudentList);
        gesList.addAll(gesSpeakingAssesmentStudentList);

        aesList.addAll(aesStaffMeetingList);
        gesList.addAll(gesStaffMeetingList);

        aesList.addAll(aesRemarkAssessmentRequestList);
        gesList.addAll(gesRemarkAssessmentRequestList);

        filterList = new ArrayList<>();

        // Any value of current other than "aes" shows the GES list.
        if (current.equals("aes"))
            filterList = aesList;
        else filterList = gesList;

        ArrayList< MarkingModel > newList = getFilteredData(filterList);

        // The empty-state view is hidden first and shown again only when nothing passes the
        // filters. It therefore also appears while responses are still pending and the lists are
        // empty.
        no_record_found.setVisibility(View.GONE);
        if (newList.size() == 0)
            no_record_found.setVisibility(View.VISIBLE);

        // A new adapter is created on every call instead of updating the old one. The callback may
        // carry both flags, and then it both approves the request and opens the meeting dialog.
        adepter = new Assessment_Student_List_Adapter(newList, getActivity(), new PassIDPerformAction() {
            @Override
            public void passDataAndFlag(boolean approveFlag, boolean openMeeting, MarkingModel markingModel) {
                if (approveFlag) {
                    approveRequest(markingModel.getRequest_id());
                }

                if (openMeeting) {
                    openAddStudentMeetingDialog(markingModel);
                }
            }
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        assessmentrecycler.setLayoutManager(layoutManager);
        assessmentrecycler.setAdapter(adepter);
    }

    /**
     * The dialog is full screen and not cancellable by back or outside taps. It closes through
     * frmClose, or after the server accepts a new meeting.
     */
    private void openAddStudentMeetingDialog(MarkingModel model) {

        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.assessment_student_meeting);
        final FrameLayout frmClose = dialog.findViewById(R.id.frmClose);
        final EditText edt_Discussin_notes = dialog.findViewById(R.id.edtDiscussionNotes);
        final EditText edt_Area_Of_Improvement = dialog.findViewById(R.id.edtAreaOfImprovement);
        final EditText edt_Rivision_Task = dialog.findViewById(R.id.edtRevisionTask);
        final TextView student_name = dialog.findViewById(R.id.student_name);
        final TextView current_date = dialog.findViewById(R.id.current_date);
        final TextView rivision_date = dialog.findViewById(R.id.revision_date);
        final TextView assign_rivision = dialog.findViewById(R.id.assign_rivision);
        final LinearLayout get_rev_date_lin = dialog.findViewById(R.id.get_rev_date_lin);

        frmClose.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Cleared on every open, so a deadline picked in an earlier dialog is never sent with this
        // one.
        rivisionDateLong = "";
        student_name.setText(model.getStname());

        // A student who already has a meeting gets a read-only view of the first stored meeting.
        // meeting_date and deadline are stored as epoch-millisecond strings and are formatted as
        // dd/MM/yyyy.
        if (model.getMeetingJsonArray().length() != 0) {

            try {
                JSONObject obj = model.getMeetingJsonArray().getJSONObject(0);
                String meeting_date = obj.getString("meeting_date");
                String discussion = obj.getString("discussion");
                String improvment = obj.getString("improvment");
                String revision_tasks = obj.getString("revision_tasks");
                String deadline = obj.getString("deadline");

                edt_Discussin_notes.setText(discussion);
                edt_Area_Of_Improvement.setText(improvment);
                edt_Rivision_Task.setText(revision_tasks);

                current_date.setText(Utils.getDateFromLong(Long.parseLong(meeting_date), "dd/MM/yyyy"));
                rivision_date.setText(Utils.getDateFromLong(Long.parseLong(deadline), "dd/MM/yyyy"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The submit button is hidden and the fields are disabled. In this branch the date row
            // also gets no picker listener, so nothing can be changed.
            assign_rivision.setVisibility(View.GONE);
            edt_Discussin_notes.setEnabled(false);
            edt_Area_Of_Improvement.setEnabled(false);
            edt_Rivision_Task.setEnabled(false);

        } else {
            // In entry mode the shown meeting date is today. The date actually sent is taken again
            // at submit time in addStudentMetting.
            current_date.setText(Utils.getDateFromLong(System.currentTimeMillis(), "dd/MM/yyyy"));
            assign_rivision.setVisibility(View.VISIBLE);
            get_rev_date_lin.setOnClickListener(v -> {
                final Calendar c = Calendar.getInstance();
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mMonth = c.get(Calendar.MONTH);
                int mYear = c.get(Calendar.YEAR);

                final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                        Calendar datePickerDate = Calendar.getInstance();
                        // DatePicker months are zero-based, like Calendar's, so they pass straight
                        // through. The hour and minute stay at the current time of day, and that
                        // time is part of the stored milliseconds.
                        datePickerDate.set(year, monthOfYear, dayOfMonth);
                        rivision_date.setText(Utils.getDateFromLong(datePickerDate.getTimeInMillis(), "dd/MM/yyyy"));
                        rivisionDateLong = String.valueOf(datePickerDate.getTimeInMillis());
                    }
                }, mYear, mMonth, mDay);
                // The minimum is the current moment, so days before today cannot be picked.
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.show();
            });
        }

        // This listener is set in both branches, but the button can be reached only in entry mode,
        // because the read-only branch hides it.
        assign_rivision.setOnClickListener(v -> {
            addStudentMetting(dialog, model, edt_Discussin_notes.getText().toString(), edt_Area_Of_Improvement.getText().toString(), edt_Rivision_Task.getText().toString(), rivisionDateLong);
        });


        // The keyboard stays closed until a field is tapped.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();
    }

    private void addStudentMetting(final Dialog dialog, MarkingModel model, String disscussionNotes, String areaOfImprovement,
                                   String rivisionTask, String rivisionDateLong) {
        // Checks run in a fixed order and stop at the first blank trimmed field. Only one toast is
        // shown per tap, and no request is sent until all four values are present.
        if (disscussionNotes.trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please add discussion notes", Toast.LENGTH_SHORT).show();
        } else if (areaOfImprovement.trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please add area of improvement", Toast.LENGTH_SHORT).show();
        } else if (rivisionTask.trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please add rivision tasks", Toast.LENGTH_SHORT).show();
        } else if (rivisionDateLong.trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select rivision deadline", Toast.LENGTH_SHORT).show();
        } else {

            progDialog.ProgressDialogStart();
            JSONObject postParam = new JSONObject();

            try {
                postParam.accumulate("teacher_id", preferences.getStringData("teacher_id"));
                postParam.accumulate("student_id", model.getStid());
                postParam.accumulate("level_id", model.getLevelid());
                // meeting_date is the moment of submission. The deadline goes out as the string of
                // milliseconds built in the date picker.
                postParam.accumulate("meeting_date", System.currentTimeMillis());
                postParam.accumulate("discussion", disscussionNotes);
                postParam.accumulate("improvment", areaOfImprovement);
                postParam.accumulate("revision_tasks", rivisionTask);
                postParam.accumulate("deadline", rivisionDateLong);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The session fields are merged into the body through preferences.getSessionPost
            // before the POST.
            Json json = new Json(API.ADD_STAFF_MEETING, preferences.getSessionPost(postParam), response -> {
                progDialog.ProgressDialogStop();
                Timber.d(response.toString());

                try {
                    if (response.getBoolean("success")) {
                        // On success the dialog closes and only the staff meeting feed is fetched
                        // again. That fetch opens its own progress dialog, because firstTime is
                        // already false.
                        dialog.dismiss();
                        getStaffMeetingList();
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();

                    } else {

                        if (response.getString("message").startsWith("{")) {
                            JSONObject jsonObject = response.getJSONObject("message");
                            Iterator iterator = jsonObject.keys();
                            String msg = jsonObject.getJSONArray(iterator.next().toString()).getString(0);
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, error -> {
                progDialog.ProgressDialogStop();
                Timber.d(error.toString());
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
            });
            AppController.getInstance().addToRequestQueue(json);
        }
    }

    /**
     * Posts approved=true with the request id and teacher id. On success it refetches only the
     * speaking feed, so the approved request's new state comes from the server rather than being
     * changed locally.
     */
    private void approveRequest(String request_id) {
        progDialog.ProgressDialogStart();
        JSONObject postParam = new JSONObject();

        try {
            postParam.accumulate("approved", true);
            postParam.accumulate("id", request_id);
            postParam.accumulate("teacher_id", preferences.getStringData("teacher_id"));


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Json json = new Json(API.APPROVE_SPEAKING_ASSESSMENT_REQUEST, preferences.getSessionPost(postParam), response -> {
            progDialog.ProgressDialogStop();
            Timber.d(response.toString());

            try {
                if (response.getBoolean("success")) {
                    getSpeakingAssesmentStudentList();
                } else {

                    if (response.getString("message").startsWith("{")) {
                        JSONObject jsonObject = response.getJSONObject("message");
                        Iterator iterator = jsonObject.keys();
                        String msg = jsonObject.getJSONArray(iterator.next().toString()).getString(0);
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    private void initialize() {

    }

    /**
     * A null input gives a new empty list, and an empty input is returned as it is. Otherwise the
     * category filter runs first and the name search second. For example, type "marked" with
     * search "al" keeps only marked, non-extra assessment entries whose full name starts with "al"
     * in any case.
     */
    private ArrayList< MarkingModel > getFilteredData(ArrayList< MarkingModel > filterList) {
        ArrayList< MarkingModel > newList = new ArrayList<>();

        if (filterList == null) {
            return newList;
        } else if (filterList.size() == 0) {
            return filterList;
        } else {
            return filterData("search", filterData(type, filterList));
        }
    }

    private ArrayList< MarkingModel > filterData(String filterType, ArrayList< MarkingModel > filterList) {

        ArrayList< MarkingModel > filteredList = new ArrayList<>();

        for (int i = 0; i < filterList.size(); i++) {

            MarkingModel model = filterList.get(i);
            // Speaking requests, meetings and remark requests are kept out of the pending, marked
            // and extra tabs. Each of them appears only under its own tab.
            boolean isSpeaking = model.isIs_speaking_assesment() || model.isStaffMeeting() || model.isRemarkRequest();

            switch (filterType) {
                // Pending requires neither marked nor extra.
                case "pending":
                    if (!isSpeaking) {
                        if (!model.isIs_extra())
                            if (!model.isIs_marked())
                                filteredList.add(model);
                    }
                    break;

                // Marked requires marked and not extra. An entry that is both marked and extra
                // shows only under the extra tab.
                case "marked":
                    if (!isSpeaking) {
                        if (!model.isIs_extra())
                            if (model.isIs_marked())
                                filteredList.add(model);
                    }
                    break;

                // Extra ignores the marked flag.
                case "extra":
                    if (!isSpeaking) {
                        if (model.isIs_extra())
                            filteredList.add(model);
                    }
                    break;

                case "speaking_assesment":
                    if (model.isIs_speaking_assesment()) {
                        filteredList.add(model);
                    }
                    break;

                case "student_meeting":
                    if (model.isStaffMeeting()) {
                        filteredList.add(model);
                    }
                    break;
                case "remark_assessment":

                    if (model.isRemarkRequest()) {
                        filteredList.add(model);
                    }
                    break;

                // The search matches a case-insensitive prefix of "firstname lastname", so text
                // that matches only the last name finds nothing. With an empty search, the input
                // list itself is returned unchanged.
                case "search":
                    if (!search.equals("")) {
                        if (model.getStname().toLowerCase().startsWith(search.toLowerCase()))
                            filteredList.add(model);
                    } else
                        filteredList = filterList;
                    break;
            }
        }
        return filteredList;
    }

    /**
     * Returns the category tab to pending after a course switch. The highlight change has to
     * follow resetAllLay, which greys every tab.
     */
    private void resetData() {
        type = "pending";
        resetAllLay();
        topic_pending.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
        txtpending.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1000 with RESULT_OK is handled. A true "remark_request_status" reloads
        // the remark feed. Otherwise a false or missing "marking_status" reloads the student feed,
        // and a true one reloads nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                if (data.getBooleanExtra("remark_request_status", false)) {
                    getTeacherRemarkRequestsList();
                } else if (!data.getBooleanExtra("marking_status", false))
                    getStudentList();
            }
        }
    }
}
