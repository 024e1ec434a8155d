/*
 * Shows a teacher's assessment work for two courses, AES and GES, in one filterable list. On start
 * it finds both courses in the local Realm store, then queues four requests together: assessment
 * students, speaking-assessment requests, staff meetings and remark requests. Each response is
 * split into an AES and a GES list by matching course ids. setdata merges the four lists of the
 * selected course, filters them by the selected tab and the typed name, and rebuilds the
 * RecyclerView adapter. One shared progress dialog stays up until all four initial loads have
 * answered; this is tracked by four flags and firstTime.
 */
package com.veldanor.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veldanor.Interface_list.PassIDPerformAction;
import com.veldanor.R;
import com.veldanor.adapter.Assessment_Student_List_Adapter;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.MarkingModel;
import com.veldanor.realm_db.r_course;
import com.veldanor.realm_db.r_levels;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The per-source lists are kept as fields, so any single reload can replace its own pair and
 * setdata can remerge them without refetching the others.
 */
public class Assessment_Student_list extends AppCompatActivity {
    /**
     * a_to_z and topics are the two course toggles: a_to_z selects GES and topics selects AES, as
     * set in their click listeners.
     */
    RelativeLayout a_to_z, topics;
    /**
     * Six tab buttons. Each click greys all six through resetAllLay and then highlights the
     * clicked one.
     */
    LinearLayout topic_pending, topic_marked, remark_assessment, topic_exrta, speaking_assessment, student_meeting;
    RecyclerView assessmentrecycler;
    TextView txtpending, txtmarked, txtextra, no_record_found, remark_assessment_text;
    private TextView tvGES, tvAES;
    EditText filterEdt;
    SwipeRefreshLayout swipeRefreshLayout;
    //Vars
    String current = "ges", rivisionDateLong = "";
    /**
     * Eight source lists, one AES and one GES list per request, and each get method replaces its
     * own pair. setdata rebuilds aesList and gesList from them, and filterList points at the
     * selected one.
     */
    ArrayList<MarkingModel> filterList, aesList, gesList, aesRemarkAssessmentRequestList, gesRemarkAssessmentRequestList, aesStudentList, gesStudentList, aesSpeakingAssesmentStudentList, gesSpeakingAssesmentStudentList, aesStaffMeetingList, gesStaffMeetingList;
    /**
     * type is the tab key that filterData switches on. search is the trimmed text of the filter
     * box, or "" when the box is blank.
     */
    String type = "pending", search = "";
    /**
     * These are the course rows found by title in onCreate. aesRcourse stays null when no course
     * is titled AES, and then every parsed entry goes to the GES lists.
     */
    r_course aesRcourse, gesRcourse;
    /**
     * Scratch fields reused by every parse loop for the local level lookup.
     */
    r_levels r_level;
    ProgDialog progDialog;
    RealmResults<r_course> rCourse;
    RealmResults<r_levels> rLevels;
    Preferences preferences;
    Assessment_Student_List_Adapter adepter;
    Get_Cource_Level_Topic_Task get_cource_level_topic_task;
    ConnectionDetector connectionDetector;
    TextView student_meeting_text, speaking_assessment_text;
    /**
     * Completion flags for the four initial requests. firstTime is true only between getAllData
     * and the moment all four have answered, whether with success or error.
     */
    boolean studentList = false, speakingRequest = false, staffMeeting = false, firstTime = false, remarkAssessmentRequest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_student_list_new);
        MyContextWrapper.wrap(this);
        get_cource_level_topic_task = new Get_Cource_Level_Topic_Task(this);
        connectionDetector = new ConnectionDetector(this);
        progDialog = new ProgDialog(this);
        preferences = new Preferences(this);

        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        // Pull distance, in pixels, needed before a refresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        swipeRefreshLayout.setColorSchemeResources(R.color.task_purple);
        // Findviews
        a_to_z = findViewById(R.id.a_to_z);
        topics = findViewById(R.id.topics);
        tvAES = findViewById(R.id.tvAES);
        tvGES = findViewById(R.id.tvGES);
        topic_pending = findViewById(R.id.topic_pending);
        topic_marked = findViewById(R.id.topic_marked);
        topic_exrta = findViewById(R.id.topic_exrta);
        txtpending = findViewById(R.id.txtpending);
        txtmarked = findViewById(R.id.txtmarked);
        txtextra = findViewById(R.id.txtextra);
        assessmentrecycler = findViewById(R.id.assessmentrecycler);
        filterEdt = findViewById(R.id.edtfilter);
        speaking_assessment = findViewById(R.id.speaking_assessment);
        speaking_assessment_text = findViewById(R.id.speaking_assessment_text);
        student_meeting_text = findViewById(R.id.student_meeting_text);
        student_meeting = findViewById(R.id.student_meeting);
        remark_assessment_text = findViewById(R.id.remark_assessment_text);
        remark_assessment = findViewById(R.id.remark_assessment);
        remark_assessment_text.setSelected(true);
        no_record_found = findViewById(R.id.no_record_found);
        no_record_found.setBackgroundResource(R.drawable.pink_back_dash_border);

        //Datbase operations
        rCourse = get_cource_level_topic_task.getDatafromDb(r_course.class);
        // Scans every stored course and keeps the ones titled exactly AES and GES. Titles are
        // compared case-sensitively, and when titles repeat, the last match wins.
        if (rCourse.size() != 0) {
            for (int i = 0; i < rCourse.size(); i++) {
                if (rCourse.get(i).getTitle().equals("AES")) {
                    aesRcourse = rCourse.get(i);
                } else if (rCourse.get(i).getTitle().equals("GES")) {
                    gesRcourse = rCourse.get(i);
                }
            }
        }


        //Listeners
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // A pull reloads all four sources through getAllData, which checks the network again
            // on its own.
            if (connectionDetector.isNetworkAvailable()) {
                getAllData();
            } else {
                connectionDetector.error_Dialog();
            }
            // The swipe spinner is stopped at once, and loading progress is shown by progDialog
            // instead.
            swipeRefreshLayout.setRefreshing(false);
        });

        // All eight lists are created before the first load because setdata calls addAll on each.
        // This way tab clicks still work when getAllData skips the requests for lack of network.
        aesStudentList = new ArrayList<>();
        gesStudentList = new ArrayList<>();
        aesSpeakingAssesmentStudentList = new ArrayList<>();
        gesSpeakingAssesmentStudentList = new ArrayList<>();
        aesStaffMeetingList = new ArrayList<>();
        gesStaffMeetingList = new ArrayList<>();
        aesRemarkAssessmentRequestList = new ArrayList<>();
        gesRemarkAssessmentRequestList = new ArrayList<>();
        // First load. Responses may arrive and call setdata at any point after this, using
        // whatever type, current and search hold at that moment.
        getAllData();

        // Selecting GES: styles the toggle, switches current, falls back to the pending tab
        // through resetData, then redraws.
        a_to_z.setOnClickListener(view -> {
            a_to_z.setBackgroundResource(R.drawable.background_aseessment_pink);
            topics.setBackgroundResource(R.drawable.background_aseessment_gray);
            tvAES.setTextColor(getResources().getColor(R.color.assessment_dark_gray));
            tvGES.setTextColor(getResources().getColor(R.color.white));
            current = "ges";
            resetData();
            setdata();
        });
        // Same steps as the listener above, for AES.
        topics.setOnClickListener(view -> {
            a_to_z.setBackgroundResource(R.drawable.background_aseessment_gray);
            topics.setBackgroundResource(R.drawable.background_aseessment_pink);
            tvAES.setTextColor(getResources().getColor(R.color.white));
            tvGES.setTextColor(getResources().getColor(R.color.assessment_dark_gray));
            current = "aes";
            resetData();
            setdata();
        });

        // Each tab listener follows the same order: grey all tabs, highlight this one, set type,
        // redraw. setdata must come after the type change because it reads that field.
        topic_pending.setOnClickListener(view -> {
            resetAllLay();
            topic_pending.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            txtpending.setTextColor(getResources().getColor(R.color.white));
            type = "pending";
            setdata();
        });
        topic_marked.setOnClickListener(view -> {
            resetAllLay();
            topic_marked.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            txtmarked.setTextColor(getResources().getColor(R.color.white));
            type = "marked";
            setdata();
        });
        topic_exrta.setOnClickListener(view -> {
            resetAllLay();
            topic_exrta.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            txtextra.setTextColor(getResources().getColor(R.color.white));
            type = "extra";
            setdata();
        });

        filterEdt.addTextChangedListener(new TextWatcher() {
            // Re-filters on every keystroke. Whitespace-only text counts as no search, so the
            // whole tab list is shown; typing " an " sets search to "an".
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().isEmpty()) {
                    search = "";
                } else {
                    search = s.toString().trim();
                }
                setdata();
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
        });

        // The key "speaking_assesment" must match the spelling in filterData's switch, or this tab
        // would always be empty.
        speaking_assessment.setOnClickListener(view -> {
            resetAllLay();
            speaking_assessment.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            speaking_assessment_text.setTextColor(getResources().getColor(R.color.white));
            type = "speaking_assesment";
            setdata();
        });

        // Lists the staff-meeting entries, which filterData selects through isStaffMeeting.
        student_meeting.setOnClickListener(view -> {
            resetAllLay();
            student_meeting.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            student_meeting_text.setTextColor(getResources().getColor(R.color.white));
            type = "student_meeting";
            setdata();
        });
        // Lists the remark-request entries, which filterData selects through isRemarkRequest.
        remark_assessment.setOnClickListener(view -> {
            resetAllLay();
            remark_assessment.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
            remark_assessment_text.setTextColor(getResources().getColor(R.color.white));
            type = "remark_assessment";
            setdata();
        });
    }

    /**
     * Resets the four flags and sets firstTime before queuing, so each callback only marks its
     * flag, and the one dialog opened here stops when the last request answers. Without network it
     * shows the error dialog and leaves the current lists as they are.
     */
    private void getAllData() {
        if (connectionDetector.isNetworkAvailable()) {
            studentList = false;
            speakingRequest = false;
            staffMeeting = false;
            remarkAssessmentRequest = false;
            firstTime = true;
            progDialog.ProgressDialogStart();
            // The four requests are queued back to back and may answer in any order. Each one
            // redraws on its own success.
            getStudentList();
            getSpeakingAssesmentStudentList();
            getStaffMeetingList();
            getTeacherRemarkRequestsList();
        } else {
            connectionDetector.error_Dialog();
        }
    }

    /**
     * Loads assessment students. Each student carries a levels array and gets one MarkingModel per
     * level; for example, a student with level L1 in AES and level L2 in GES yields one AES entry
     * and one GES entry.
     */
    private void getStudentList() {
        // Replacing the lists before the request means the old entries disappear the next time
        // setdata runs, and a failed request leaves these two lists empty.
        aesStudentList = new ArrayList<>();
        gesStudentList = new ArrayList<>();
        // Once the initial load has finished, a standalone reload such as one from
        // onActivityResult opens and closes its own dialog.
        if (!firstTime) {
            progDialog.ProgressDialogStart();
        }
        // The query carries the teacher id, a fixed type=assessment, and whatever session suffix
        // Preferences appends.
        Json json = new Json(API.GET_STUDENT_LIST_ASSESSMENT + "?teacher_id=" + preferences.getStringData("teacher_id") + "&type=assessment" + preferences.getSessionGet(),
                response -> {
                    Timber.d(response.toString());
                    // Progress bookkeeping runs before parsing, so the dialog is released even if
                    // parsing throws.
                    if (firstTime) {
                        studentList = true;
                        checkAndStopProgress();
                    } else {
                        progDialog.ProgressDialogStop();
                    }
                    try {
                        if (response.getBoolean("success")) {
                            JSONArray jsonArray = response.getJSONArray("result");
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonArrayJSONObject = jsonArray.getJSONObject(i);
                                    String firstname = jsonArrayJSONObject.getString("firstname");
                                    String lastname = jsonArrayJSONObject.getString("lastname");
                                    String studentid = jsonArrayJSONObject.getString("studentid");
                                    // getJSONArray throws when levels is absent, which ends
                                    // parsing through the catch. An empty array adds no entries
                                    // for that student.
                                    JSONArray levelsArray = jsonArrayJSONObject.getJSONArray("levels");
                                    if (levelsArray != null && levelsArray.length() != 0) {
                                        for (int k = 0; k < levelsArray.length(); k++) {
                                            JSONObject levelsJSONObject = levelsArray.getJSONObject(k);
                                            String levelid = levelsJSONObject.getString("id");
                                            // Level title and course come from the local Realm
                                            // copy. An unknown level id falls back to a new
                                            // r_levels, whose default title and course id are then
                                            // used.
                                            rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", levelid);
                                            r_level = rLevels == null || rLevels.isEmpty() ? new r_levels() : rLevels.get(0);
                                            String levelTitle = r_level.getTitle();
                                            String course_id = r_level.getCourse_id();
                                            // Both flags default to false when the key is absent
                                            // from the level object.
                                            boolean is_marked = levelsJSONObject.has("is_marked") ? levelsJSONObject.getBoolean("is_marked") : false;
                                            boolean is_extra = levelsJSONObject.has("is_extra") ? levelsJSONObject.getBoolean("is_extra") : false;
                                            // An entry goes to AES only when its level's course id
                                            // equals the stored AES course id. Everything else
                                            // goes to GES, including unknown levels and the case
                                            // where no AES course was found.
                                            if (aesRcourse != null && aesRcourse.getId().equals(course_id)) {
                                                aesStudentList.add(new MarkingModel(studentid, firstname + " " + lastname, course_id, "AES", levelid, levelTitle, is_marked, is_extra));
                                            } else {
                                                gesStudentList.add(new MarkingModel(studentid, firstname + " " + lastname, course_id, "GES", levelid, levelTitle, is_marked, is_extra));
                                            }
                                        }
                                    }
                                }
                            }
                            // Redraws after each successful response, so the list fills in as each
                            // source arrives.
                            setdata();
                        } else {
                            // The message may be a plain string or a JSON object of field to
                            // message array. For {"email":["Required"]}, the toast shows
                            // "Required", the first message of the first key.
                            if (response.getString("message").startsWith("{")) {
                                JSONObject jsonObject = response.getJSONObject("message");
                                String strings = jsonObject.keys().next();
                                Toast.makeText(this, jsonObject.getJSONArray(strings).getString(0), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Unlike the other three loaders, a parse failure here also shows a retry
                        // toast.
                        Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            // The error path sets the flag too, so a failed request still lets the shared dialog
            // close.
            if (firstTime) {
                studentList = true;
                checkAndStopProgress();
            } else {
                progDialog.ProgressDialogStop();
            }
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * Stops the dialog only once all four flags are set, and clearing firstTime here makes later
     * single reloads manage their own dialog. Example: if responses arrive as students, meetings,
     * speaking, remarks, the dialog stops on the remark callback.
     */
    private void checkAndStopProgress() {
        if (studentList && speakingRequest && staffMeeting && remarkAssessmentRequest) {
            firstTime = false;
            progDialog.ProgressDialogStop();
        }
    }


    /**
     * Loads speaking-assessment requests. Unlike the student list, course_id is read from the
     * response itself, and the local level only supplies the title. Entries keep the request id,
     * which approveRequest later sends back.
     */
    private void getSpeakingAssesmentStudentList() {
        aesSpeakingAssesmentStudentList = new ArrayList<>();
        gesSpeakingAssesmentStudentList = new ArrayList<>();
        if (!firstTime) {
            progDialog.ProgressDialogStart();
        }
        Json json = new Json(API.GET_SPEAKING_ASSESSMENT_REQUESTS + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(),
                response -> {
                    Timber.d(response.toString());
                    if (firstTime) {
                        speakingRequest = true;
                        checkAndStopProgress();
                    } else {
                        progDialog.ProgressDialogStop();
                    }
                    try {
                        if (response.getBoolean("success")) {
                            JSONArray jsonArray = response.getJSONArray("result");
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonArrayJSONObject = jsonArray.getJSONObject(i);
                                    String firstname = jsonArrayJSONObject.getString("firstname");
                                    String lastname = jsonArrayJSONObject.getString("lastname");
                                    String course_id = jsonArrayJSONObject.getString("course_id");
                                    String level_id = jsonArrayJSONObject.getString("level_id");
                                    String student_id = jsonArrayJSONObject.getString("student_id");
                                    // The value is discarded. If the approved key is missing,
                                    // getString throws, the catch ends parsing, and setdata is
                                    // skipped for this response.
                                    jsonArrayJSONObject.getString("approved");
                                    String id = jsonArrayJSONObject.getString("id");
                                    rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", level_id);
                                    r_level = rLevels == null || rLevels.isEmpty() ? new r_levels() : rLevels.get(0);
                                    String levelTitle = r_level.getTitle();

                                    if (aesRcourse != null && aesRcourse.getId().equals(course_id)) {
                                        aesSpeakingAssesmentStudentList.add(new MarkingModel(id, true, student_id, firstname + " " + lastname, course_id, "AES", level_id, levelTitle, false, false));
                                    } else {
                                        gesSpeakingAssesmentStudentList.add(new MarkingModel(id, true, student_id, firstname + " " + lastname, course_id, "GES", level_id, levelTitle, false, false));
                                    }
                                }
                            }
                            setdata();
                        } else {
                            if (response.getString("message").startsWith("{")) {
                                JSONObject jsonObject = response.getJSONObject("message");
                                String strings = jsonObject.keys().next();
                                Toast.makeText(this, jsonObject.getJSONArray(strings).getString(0), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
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
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * Loads staff meetings. Each record's meetings array and remark_status are stored in the model
     * for the meeting dialog, and the course comes from the local level, as in the student list.
     */
    private void getStaffMeetingList() {
        aesStaffMeetingList = new ArrayList<>();
        gesStaffMeetingList = new ArrayList<>();
        if (!firstTime) {
            progDialog.ProgressDialogStart();
        }
        Json json = new Json(API.GET_STAFF_MEETING + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(),
                response -> {
                    Timber.d(response.toString());
                    if (firstTime) {
                        staffMeeting = true;
                        checkAndStopProgress();
                    } else {
                        progDialog.ProgressDialogStop();
                    }
                    try {
                        if (response.getBoolean("success")) {
                            JSONArray jsonArray = response.getJSONArray("result");
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonArrayJSONObject = jsonArray.getJSONObject(i);
                                    String id = jsonArrayJSONObject.getString("id");
                                    // Several keys in this loop are read and discarded, but each
                                    // must still be present or parsing stops at that record.
                                    jsonArrayJSONObject.getString("email");
                                    String firstname = jsonArrayJSONObject.getString("firstname");
                                    String lastname = jsonArrayJSONObject.getString("lastname");
                                    jsonArrayJSONObject.getString("pass_or_fail");
                                    jsonArrayJSONObject.getString("attempt_count");
                                    jsonArrayJSONObject.getString("verification_status");
                                    String level_id = jsonArrayJSONObject.getString("level_id");
                                    String student_id = jsonArrayJSONObject.getString("student_id");
                                    String remark_status = jsonArrayJSONObject.getString("remark_status");
                                    // meetings is required, so a record without it ends parsing
                                    // through the catch.
                                    JSONArray meetings = jsonArrayJSONObject.getJSONArray("meetings");
                                    rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", level_id);
                                    r_level = rLevels == null || rLevels.isEmpty() ? new r_levels() : rLevels.get(0);
                                    String levelTitle = r_level.getTitle();
                                    String course_id = r_level.getCourse_id();

                                    if (aesRcourse != null && aesRcourse.getId().equals(course_id)) {
                                        aesStaffMeetingList.add(new MarkingModel(id, false, student_id, firstname + " " + lastname, course_id, "AES", level_id, levelTitle, false, false, true, meetings, remark_status));
                                    } else {
                                        gesStaffMeetingList.add(new MarkingModel(id, false, student_id, firstname + " " + lastname, course_id, "GES", level_id, levelTitle, false, false, true, meetings, remark_status));
                                    }
                                }
                            }
                            setdata();
                        } else {
                            if (response.getString("message").startsWith("{")) {
                                JSONObject jsonObject = response.getJSONObject("message");
                                String strings = jsonObject.keys().next();
                                Toast.makeText(this, jsonObject.getJSONArray(strings).getString(0), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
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
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * Loads remark requests. The record id comes from the _id key, not from id, and the course
     * comes from the local level.
     */
    private void getTeacherRemarkRequestsList() {
        aesRemarkAssessmentRequestList = new ArrayList<>();
        gesRemarkAssessmentRequestList = new ArrayList<>();
        if (!firstTime) {
            progDialog.ProgressDialogStart();
        }
        Json json = new Json(API.GET_TEACHER_REMARK_REQUESTS + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(),
                response -> {
                    Timber.d(response.toString());
                    if (firstTime) {
                        remarkAssessmentRequest = true;
                        checkAndStopProgress();
                    } else {
                        progDialog.ProgressDialogStop();
                    }
                    try {
                        if (response.getBoolean("success")) {
                            JSONArray jsonArray = response.getJSONArray("result");
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonArrayJSONObject = jsonArray.getJSONObject(i);
                                    String _id = jsonArrayJSONObject.getString("_id");
                                    String student_id = jsonArrayJSONObject.getString("student_id");
                                    String level_id = jsonArrayJSONObject.getString("level_id");
                                    // These reads keep nothing but throw on a missing key, which
                                    // stops the loop and skips setdata for this response.
                                    jsonArrayJSONObject.getString("comment");
                                    jsonArrayJSONObject.getString("academy_comment");
                                    jsonArrayJSONObject.getString("teacher_id");
                                    jsonArrayJSONObject.getString("status");
                                    jsonArrayJSONObject.getString("remark_attempt_count");
                                    String firstname = jsonArrayJSONObject.getString("firstname");
                                    String lastname = jsonArrayJSONObject.getString("lastname");
                                    rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", level_id);
                                    r_level = rLevels == null || rLevels.isEmpty() ? new r_levels() : rLevels.get(0);
                                    String levelTitle = r_level.getTitle();
                                    String course_id = r_level.getCourse_id();

                                    if (aesRcourse != null && aesRcourse.getId().equals(course_id)) {
                                        aesRemarkAssessmentRequestList.add(new MarkingModel(_id, false, student_id, firstname + " " + lastname, course_id, "AES", level_id, levelTitle, false, false, false, true));
                                    } else {
                                        gesRemarkAssessmentRequestList.add(new MarkingModel(_id, false, student_id, firstname + " " + lastname, course_id, "GES", level_id, levelTitle, false, false, false, true));
                                    }
                                }
                            }
                            setdata();
                        } else {
                            if (response.getString("message").startsWith("{")) {
                                JSONObject jsonObject = response.getJSONObject("message");
                                String strings = jsonObject.keys().next();
                                Toast.makeText(this, jsonObject.getJSONArray(strings).getString(0), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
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
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * Greys every tab background and label so the caller can highlight exactly the chosen tab. A
     * new tab has to be added here too.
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
     * Rebuilds both merged lists from the eight source lists on every call, in a fixed order:
     * students, speaking requests, meetings, remark requests. It then filters the selected course
     * and installs a fresh adapter and layout manager, so the scroll position is not kept.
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
        // filterList ends up referring to aesList or gesList itself, not to a copy.
        filterList = new ArrayList<>();
        if (current.equals("aes")) {
            filterList = aesList;
        } else {
            filterList = gesList;
        }
        ArrayList<MarkingModel> finalArrayList = getFilteredData(filterList);
        // The empty-state placeholder shows only when filtering leaves no entries.
        no_record_found.setVisibility(View.GONE);
        if (finalArrayList.size() == 0) {
            no_record_found.setVisibility(View.VISIBLE);
        }
        // When the adapter reports isApprove, the entry's request id is approved; when it reports
        // isOpenMeeting, the meeting dialog opens. If both flags are true, both run in that order.
        adepter = new Assessment_Student_List_Adapter(finalArrayList, Assessment_Student_list.this, new PassIDPerformAction() {
            @Override
            public void passDataAndFlag(boolean isApprove, boolean isOpenMeeting, MarkingModel markingModel) {
                if (isApprove) {
                    approveRequest(markingModel.getRequest_id());
                }
                if (isOpenMeeting) {
                    openAddStudentMeetingDialog(markingModel);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        assessmentrecycler.setLayoutManager(linearLayoutManager);
        assessmentrecycler.setAdapter(adepter);
    }

    /**
     * Opens a full-screen, non-cancelable dialog that only the close frame or a successful save
     * dismisses. With an existing meeting it shows the first one read-only; otherwise it takes
     * notes and a deadline.
     */
    private void openAddStudentMeetingDialog(MarkingModel markingModel) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.assessment_student_meeting);
        FrameLayout frmClose = dialog.findViewById(R.id.frmClose);
        EditText edtDiscussionNotes = dialog.findViewById(R.id.edtDiscussionNotes);
        EditText edtAreaOfImprovement = dialog.findViewById(R.id.edtAreaOfImprovement);
        EditText edtRevisionTask = dialog.findViewById(R.id.edtRevisionTask);
        TextView student_name = dialog.findViewById(R.id.student_name);
        TextView current_date = dialog.findViewById(R.id.current_date);
        TextView revision_date = dialog.findViewById(R.id.revision_date);
        TextView assign_rivision = dialog.findViewById(R.id.assign_rivision);
        LinearLayout get_rev_date_lin = dialog.findViewById(R.id.get_rev_date_lin);
        frmClose.setOnClickListener(view -> {
            dialog.dismiss();
        });

        // Clears any deadline left from an earlier dialog, so a save without picking a date is
        // rejected by addStudentMetting.
        rivisionDateLong = "";
        student_name.setText(markingModel.getStname());
        // Only index 0 of the meeting array is shown, even when several meetings exist.
        if (markingModel.getMeetingJsonArray().length() != 0) {
            try {
                JSONObject jsonArrayJSONObject = markingModel.getMeetingJsonArray().getJSONObject(0);
                String meeting_date = jsonArrayJSONObject.getString("meeting_date");
                String discussion = jsonArrayJSONObject.getString("discussion");
                String improvment = jsonArrayJSONObject.getString("improvment");
                String revision_tasks = jsonArrayJSONObject.getString("revision_tasks");
                String deadline = jsonArrayJSONObject.getString("deadline");
                edtDiscussionNotes.setText(discussion);
                edtAreaOfImprovement.setText(improvment);
                edtRevisionTask.setText(revision_tasks);
                // meeting_date and deadline are parsed as epoch-millisecond strings and shown as
                // day/month/year.
                current_date.setText(Utils.getDateFromLong(Long.parseLong(meeting_date), "dd/MM/yyyy"));
                revision_date.setText(Utils.getDateFromLong(Long.parseLong(deadline), "dd/MM/yyyy"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For an existing meeting, the save button is hidden and the text fields are disabled.
            // The date row gets no picker listener in this branch.
            assign_rivision.setVisibility(View.GONE);
            edtDiscussionNotes.setEnabled(false);
            edtAreaOfImprovement.setEnabled(false);
            edtRevisionTask.setEnabled(false);
        } else {
            current_date.setText(Utils.getDateFromLong(System.currentTimeMillis(), "dd/MM/yyyy"));
            assign_rivision.setVisibility(View.VISIBLE);
            get_rev_date_lin.setOnClickListener(view -> {
                // The picker opens on today, and setMinDate blocks earlier days.
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar calendar1 = Calendar.getInstance();
                        // set(year, month, day) keeps the current time of day, so picking the 12th
                        // at 15:30 stores the 12th at 15:30 in milliseconds.
                        calendar1.set(year, month, dayOfMonth);
                        revision_date.setText(Utils.getDateFromLong(calendar1.getTimeInMillis(), "dd/MM/yyyy"));
                        rivisionDateLong = String.valueOf(calendar1.getTimeInMillis());
                    }
                }, year, month, day);
                datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                datePickerDialog.show();
            });
        }
        // Reads the fields when the button is clicked, together with rivisionDateLong as last set
        // by the picker.
        assign_rivision.setOnClickListener(view -> {
            addStudentMetting(dialog, markingModel, edtDiscussionNotes.getText().toString(), edtAreaOfImprovement.getText().toString(), edtRevisionTask.getText().toString(), rivisionDateLong);
        });
        // Keeps the keyboard hidden when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Checks discussion, improvement, revision tasks and deadline in that order, and stops at the
     * first empty one with a toast; whitespace-only text counts as empty. It then posts the
     * meeting with the current time as meeting_date.
     */
    private void addStudentMetting(Dialog dialog,
                                   MarkingModel markingModel,
                                   String discussion,
                                   String improvement,
                                   String revision_tasks,
                                   String deadline) {
        if (discussion.trim().isEmpty()) {
            Toast.makeText(this, "Please add discussion notes", Toast.LENGTH_SHORT).show();
            return;
        }
        if (improvement.trim().isEmpty()) {
            Toast.makeText(this, "Please add area of improvement", Toast.LENGTH_SHORT).show();
            return;
        }
        if (revision_tasks.trim().isEmpty()) {
            Toast.makeText(this, "Please add rivision tasks", Toast.LENGTH_SHORT).show();
            return;
        }
        if (deadline.trim().isEmpty()) {
            Toast.makeText(this, "Please select rivision deadline", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog starts only after validation passes, so rejected input never leaves
        // it showing.
        progDialog.ProgressDialogStart();
        JSONObject jsonObject = new JSONObject();
        try {
            // On a fresh object, accumulate stores each distinct key once, just as put would.
            jsonObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
            jsonObject.accumulate("student_id", markingModel.getStid());
            jsonObject.accumulate("level_id", markingModel.getLevelid());
            jsonObject.accumulate("meeting_date", System.currentTimeMillis());
            jsonObject.accumulate("discussion", discussion);
            jsonObject.accumulate("improvment", improvement);
            jsonObject.accumulate("revision_tasks", revision_tasks);
            // deadline is sent as the millisecond string from the picker, while meeting_date is
            // sent as a number.
            jsonObject.accumulate("deadline", deadline);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Json json = new Json(API.ADD_STAFF_MEETING,
                preferences.getSessionPost(jsonObject),
                response -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(response.toString());
                    try {
                        // On success the dialog closes and only the meeting list is reloaded. If
                        // the initial load has already finished, that reload shows its own
                        // progress dialog.
                        if (response.getBoolean("success")) {
                            dialog.dismiss();
                            getStaffMeetingList();
                            Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            if (response.getString("message").startsWith("{")) {
                                JSONObject usernameJsonObject = response.getJSONObject("message");
                                String un_strings = usernameJsonObject.keys().next();
                                Toast.makeText(this, usernameJsonObject.getJSONArray(un_strings).getString(0), Toast.LENGTH_SHORT).show();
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
     * Posts approval of one speaking request id along with the teacher id. On success only the
     * speaking list is reloaded, and no confirmation toast is shown.
     */
    private void approveRequest(String id) {
        progDialog.ProgressDialogStart();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("approved", true);
            jsonObject.accumulate("id", id);
            jsonObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Json json = new Json(API.APPROVE_SPEAKING_ASSESSMENT_REQUEST,
                preferences.getSessionPost(jsonObject),
                response -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(response.toString());
                    try {
                        if (response.getBoolean("success")) {
                            getSpeakingAssesmentStudentList();
                        } else {
                            if (response.getString("message").startsWith("{")) {
                                JSONObject usernameJsonObject = response.getJSONObject("message");
                                String un_strings = usernameJsonObject.keys().next();
                                Toast.makeText(this, usernameJsonObject.getJSONArray(un_strings).getString(0), Toast.LENGTH_SHORT).show();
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
     * A null list yields a new empty list, and an empty list is returned as is. Otherwise the tab
     * filter runs first and the name filter runs on its output; with tab "pending" and search
     * "an", an unmarked, non-extra student entry named "Anna Lee" passes both steps.
     */
    private ArrayList<MarkingModel> getFilteredData(ArrayList<MarkingModel> markingModelArrayList) {
        ArrayList<MarkingModel> finalArrayList = new ArrayList<>();
        if (markingModelArrayList != null) {
            if (markingModelArrayList.size() != 0) {
                finalArrayList = filterData("search", filterData(type, markingModelArrayList));
            } else {
                finalArrayList = markingModelArrayList;
            }
        }
        return finalArrayList;
    }

    // Filters by tab type, or by name prefix when type is "search" (empty search keeps the whole list)
    private ArrayList<MarkingModel> filterData(String type, ArrayList<MarkingModel> markingModelArrayList) {
        // An unknown type matches no case and yields an empty list.
        ArrayList<MarkingModel> finalArrayList = new ArrayList<>();
        for (int i = 0; i < markingModelArrayList.size(); i++) {
            MarkingModel markingModel = markingModelArrayList.get(i);
            // Speaking, meeting and remark entries are kept out of the marked, pending and extra
            // tabs.
            boolean isSpeakingMeetingOrRemark = markingModel.isIs_speaking_assesment() || markingModel.isStaffMeeting() || markingModel.isRemarkRequest();
            switch (type) {
                case "marked":
                    if (!isSpeakingMeetingOrRemark && !markingModel.isIs_extra() && markingModel.isIs_marked()) {
                        finalArrayList.add(markingModel);
                    }
                    break;
                case "pending":
                    if (!isSpeakingMeetingOrRemark && !markingModel.isIs_extra() && !markingModel.isIs_marked()) {
                        finalArrayList.add(markingModel);
                    }
                    break;
                // An extra entry shows under extra whatever its marked flag, and never under
                // marked or pending.
                case "extra":
                    if (!isSpeakingMeetingOrRemark && markingModel.isIs_extra()) {
                        finalArrayList.add(markingModel);
                    }
                    break;
                case "speaking_assesment":
                    if (markingModel.isIs_speaking_assesment()) {
                        finalArrayList.add(markingModel);
                    }
                    break;
                case "student_meeting":
                    if (markingModel.isStaffMeeting()) {
                        finalArrayList.add(markingModel);
                    }
                    break;
                case "remark_assessment":
                    if (markingModel.isRemarkRequest()) {
                        finalArrayList.add(markingModel);
                    }
                    break;
                case "search":
                    if (!search.equals("")) {
                        // This is a case-insensitive prefix match on the full "first last" name,
                        // so "anna l" matches "Anna Lee" but "lee" does not.
                        if (markingModel.getStname().toLowerCase().startsWith(search.toLowerCase())) {
                            finalArrayList.add(markingModel);
                        }
                    } else {
                        // Returns the input list object itself, which is assigned again on each
                        // pass of the loop.
                        finalArrayList = markingModelArrayList;
                    }
                    break;
            }
        }
        return finalArrayList;
    }

    /**
     * Puts the tab back to pending and highlights it, leaving the search text untouched. It is
     * called when switching course, and setdata follows.
     */
    private void resetData() {

        type = "pending";
        resetAllLay();
        topic_pending.setBackground(getResources().getDrawable(R.drawable.background_aseessment_pink));
        txtpending.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK and request code 1000 trigger a reload.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                boolean remarkRequestStatus = data.getBooleanExtra("remark_request_status", false);
                boolean marking_status = data.getBooleanExtra("marking_status", false);
                // A true remark status reloads the remark list. Otherwise the student list reloads
                // only when marking_status is false, so a true marking_status with no remark
                // status reloads nothing.
                if (remarkRequestStatus) {
                    getTeacherRemarkRequestsList();
                } else {
                    if (!marking_status) {
                        getStudentList();
                    }
                }
            }
        }
    }
}
