/*
 * Lists student level results that the signed-in teacher must verify and lets the teacher agree or
 * disagree with each one. getStudentList fetches the rows from the server and splits them into two
 * lists: rows whose status for this teacher's role is 0 go to the pending list, and rows with
 * status 2 go to the disagreed list. setdata filters the chosen list by the course tab held in
 * `current` and rebuilds the RecyclerView, so it must run after any change to `type`, `current` or
 * the lists. openAgreeDisagreeDialog sends a decision through addAssessmentResult and, on success,
 * fetches the lists again.
 */
package com.veldanor.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.veldanor.R;
import com.veldanor.adapter.Verification_Student_List_Adapter;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.VerificationModel;
import com.veldanor.realm_db.r_course;
import com.veldanor.realm_db.r_levels;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Verification_Student_list extends AppCompatActivity {

    /**
     * Course rows read from the local Realm store in onCreate; they are used only to find the AES
     * and GES courses.
     */
    RealmResults<r_course> rCourse;
    /**
     * Each tab has a red (selected) and a gray (unselected) layer, and the click handlers show
     * exactly one layer of each pair.
     */
    RelativeLayout a_to_z, topics, a_to_z_gray, a_to_z_red, topics_gray, topics_red;
    TextView no_record_found;

    /**
     * Rows currently handed to the adapter; setdata rebuilds this list from scratch on every call.
     */
    ArrayList<VerificationModel> filterList;
    Verification_Student_List_Adapter adepter;

    RecyclerView assessmentrecycler;
    LinearLayout topic_pending, topic_disagree;
    TextView txtpending, txtdisagree;
    /**
     * Chooses which list setdata shows: "agree" selects the pending list, and any other value
     * selects the disagreed list.
     */
    String type = "agree";

    // string for setting selection of a_z or topic
    String current = "ges";
    String search = "";

    /**
     * Set by getAllData while the first request is sent, so that getStudentList does not start a
     * second progress dialog and its callbacks go through checkAndStopProgress.
     */
    boolean firstTime;

    Get_Cource_Level_Topic_Task get_cource_level_topic_task;
    /**
     * Found by title in onCreate; it stays null when no course titled AES is stored, and then
     * every row is labelled GES.
     */
    r_course aesRcourse = null;
    r_course gesRcourse = null;
    private RealmResults<r_levels> rLevels;
    private r_levels r_level;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ConnectionDetector connectionDetector;
    private ProgDialog progDialog;
    private Preferences preferences;

    private ArrayList<VerificationModel> agreeList, disagreeList;
    /**
     * Replaced with empty lists at the start of every getStudentList call and filled by setList;
     * setdata reads only from these.
     */
    private ArrayList<VerificationModel> agreeStudentList, disagreeStudentList;
    /**
     * Both must be true before checkAndStopProgress closes the first-load progress dialog;
     * getAllData clears both before each full reload.
     */
    private boolean studentList = false, disagreeRequest = false;
    private LinearLayout Logout;
    private CustomDialog customDialog;
    private ImageView imgInfo;
    private int teacherType = 0; // '0' -> verification student list, otherwise IEUK teacher students

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_student_list);
        MyContextWrapper.wrap(Verification_Student_list.this);

        get_cource_level_topic_task = new Get_Cource_Level_Topic_Task(Verification_Student_list.this);
        connectionDetector = new ConnectionDetector(Verification_Student_list.this);
        progDialog = new ProgDialog(Verification_Student_list.this);
        preferences = new Preferences(Verification_Student_list.this);
        customDialog = new CustomDialog(Verification_Student_list.this);

        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        swipeRefreshLayout.setColorSchemeResources(R.color.red_verification);

        // Read from the launching Intent; when the extra is absent the value is 0, the
        // verification list.
        teacherType = getIntent().getIntExtra("type", 0);

        a_to_z = findViewById(R.id.a_to_z);
        topics = findViewById(R.id.topics);
        a_to_z_gray = findViewById(R.id.a_to_z_gray);
        a_to_z_red = findViewById(R.id.a_to_z_red);
        topics_red = findViewById(R.id.topics_red);
        topics_gray = findViewById(R.id.topics_gray);
        no_record_found = findViewById(R.id.no_record_found);
        no_record_found.setBackgroundResource(R.drawable.red_back_dash_border);
        assessmentrecycler = findViewById(R.id.assessmentrecycler);
        topic_pending = findViewById(R.id.topic_pending);
        topic_disagree = findViewById(R.id.topic_disagree);
        txtpending = findViewById(R.id.txtpending);
        txtdisagree = findViewById(R.id.txtdisagree);
        imgInfo = findViewById(R.id.imgInfo);
        Logout = findViewById(R.id.llLogout);
        // For is_ieuk logins the logout button is shown and the disagree button is hidden, so only
        // the pending list can be selected.
        if (preferences.getBooleanData("is_ieuk")) {
            Logout.setVisibility(View.VISIBLE);
            topic_disagree.setVisibility(View.GONE);
        }
        // The AES and GES course rows are looked up once here; getStudentList later compares each
        // level's course id with the AES course id.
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


        // The pull spinner is stopped as soon as the load is queued, and the progress dialog
        // covers the load instead.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (connectionDetector.isNetworkAvailable()) {
                getAllData();
            } else {
                connectionDetector.error_Dialog();
            }
            swipeRefreshLayout.setRefreshing(false);
        });

        // Loads on open with the defaults set by the fields: the GES tab and the pending list.
        getAllData();

        // The first tab styling matches current = "ges": A to Z is highlighted and topics is gray.
        a_to_z_red.setVisibility(View.VISIBLE);
        topics_gray.setVisibility(View.VISIBLE);
        a_to_z_gray.setVisibility(View.GONE);
        topics_red.setVisibility(View.GONE);
        // The A to Z tab maps to the GES course and the topics tab maps to AES; switching course
        // also resets to the pending list before redrawing.
        a_to_z.setOnClickListener(view -> {
            a_to_z_red.setVisibility(View.VISIBLE);
            topics_gray.setVisibility(View.VISIBLE);
            a_to_z_gray.setVisibility(View.GONE);
            topics_red.setVisibility(View.GONE);
            current = "ges";
            resetData();
            setdata();
        });
        topics.setOnClickListener(view -> {
            a_to_z_red.setVisibility(View.GONE);
            topics_gray.setVisibility(View.GONE);
            a_to_z_gray.setVisibility(View.VISIBLE);
            topics_red.setVisibility(View.VISIBLE);
            current = "aes";
            resetData();
            setdata();
        });

        // The pending and disagreed buttons only switch `type` and redraw from the lists already
        // fetched, with no network call.
        topic_pending.setOnClickListener(view -> {
            resetAllLay();
            topic_pending.setBackground(getResources().getDrawable(R.drawable.red_back_dash_border));
            txtpending.setTextColor(getResources().getColor(R.color.white));
            type = "agree";
            setdata();
        });
        topic_disagree.setOnClickListener(view -> {
            resetAllLay();
            topic_disagree.setBackground(getResources().getDrawable(R.drawable.red_back_dash_border));
            txtdisagree.setTextColor(getResources().getColor(R.color.white));
            type = "disagree";
            setdata();
        });

        Logout.setOnClickListener(view -> openLogoutDialog());
        imgInfo.setOnClickListener(view -> {
            customDialog.showNotes(getString(R.string.verification_notes), "Verification Notes");
        });

    }


    /*
    Fetch All Data from server
     */
    private void getAllData() {
        // Full reload used on open and on pull to refresh. It clears both load flags and opens one
        // progress dialog that getStudentList then reuses. Without a network connection only the
        // error dialog appears, and the lists stay as they are.
        if (connectionDetector.isNetworkAvailable()) {
            studentList = false;
            disagreeRequest = false;
            firstTime = true;
            progDialog.ProgressDialogStart();
            getStudentList();
            firstTime = false;
        } else {
            connectionDetector.error_Dialog();
        }
    }


    /*
    Fetch all student list process handle
     */
    private void getStudentList() {
        // The lists are replaced before the request is sent, so they stay empty if the request
        // fails. The failure path does not call setdata, so the screen keeps the rows drawn
        // earlier.
        agreeStudentList = new ArrayList<>();
        disagreeStudentList = new ArrayList<>();
        String url;
        // When this is not the first load, for example after a decision or a returning activity,
        // this call opens its own progress dialog.
        if (!firstTime)
            progDialog.ProgressDialogStart();
        /*
            Set URL according to the teacher type:
            0 - verification student list
            otherwise - IEUK teacher students
         */
        if (teacherType == 0)
            url = API.GET_STUDENTLIST_VERIFICATION;
        else
            url = API.GET_VELDANOR_STUDENTS;

        // The teacher id comes from preferences, and the suffix returned by getSessionGet is
        // appended after it.
        Json json = new Json(url + "?teacher_id="
                + preferences.getStringData("teacher_id")
                + preferences.getSessionGet(),
                response -> {
                    Timber.d(response.toString());
                    // While firstTime is still set, closing the dialog is left to
                    // checkAndStopProgress; otherwise this request closes its own dialog here.
                    if (firstTime) {
                        studentList = true;
                        checkAndStopProgress();
                    } else {
                        progDialog.ProgressDialogStop();
                    }
                    try {
                        if (response.getBoolean("success")) {
                            JSONArray jsonArray = response.getJSONArray("result");
                            // An empty result still calls setdata, so the recycler is cleared and
                            // the placeholder shown.
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String id = Utils.checkStringValueInJsonObject(jsonObject, "id");
                                    String student_id = Utils.checkStringValueInJsonObject(jsonObject, "student_id");
                                    String firstname = Utils.checkStringValueInJsonObject(jsonObject, "firstname");
                                    String lastname = Utils.checkStringValueInJsonObject(jsonObject, "lastname");
                                    String email = Utils.checkStringValueInJsonObject(jsonObject, "email");
                                    boolean pass_or_fail = Utils.checkBooleanValueInJsonObject(jsonObject, "pass_or_fail");
                                    String level_id = Utils.checkStringValueInJsonObject(jsonObject, "level_id");
                                    int attempt_count = Utils.checkIntValueInJsonObject(jsonObject, "attempt_count");
                                    int verification_status = Utils.checkIntValueInJsonObject(jsonObject, "verification_status");

                                    String teacher_id = Utils.checkStringValueInJsonObject(jsonObject, "teacher_id");
                                    String new_teacher_id = Utils.checkStringValueInJsonObject(jsonObject, "new_teacher_id");
                                    int marks_gained = Utils.checkIntValueInJsonObject(jsonObject, "marks_gained");
                                    int passing_marks = Utils.checkIntValueInJsonObject(jsonObject, "passing_marks");
                                    int total_marks = Utils.checkIntValueInJsonObject(jsonObject, "total_marks");

                                    String teacher_status = Utils.checkStringValueInJsonObject(jsonObject, "teacher_status");
                                    String teacher_comment = Utils.checkStringValueInJsonObject(jsonObject, "teacher_comment");
                                    String ieuk_comment = Utils.checkStringValueInJsonObject(jsonObject, "ieuk_comment");

                                    String veldanor_id = Utils.checkStringValueInJsonObject(jsonObject, "veldanor_id");
                                    String veldanor_status = Utils.checkStringValueInJsonObject(jsonObject, "veldanor_status");

                                    String external_teacher_id = Utils.checkStringValueInJsonObject(jsonObject, "external_teacher_id");
                                    String external_teacher_status = Utils.checkStringValueInJsonObject(jsonObject, "external_teacher_status");
                                    String remark_status = Utils.checkStringValueInJsonObject(jsonObject, "remark_status");

                                    // The level's title and course come from the local Realm
                                    // store, looked up by level_id; a null result falls back to a
                                    // new empty r_levels object.
                                    rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", level_id);
                                    if (rLevels == null) {
                                        r_level = new r_levels();
                                    } else {
                                        r_level = rLevels.get(0);

                                    }
                                    String levelTitle = r_level.getTitle();
                                    String course_id = r_level.getCourse_id();
                                    String title;
                                    // Course label: a level whose course id equals the stored AES
                                    // course id is labelled AES, and every other level is labelled
                                    // GES, including when no AES course is stored. setdata matches
                                    // this label against `current`.
                                    if (aesRcourse != null && course_id.equals(aesRcourse.getId())) {
                                        title = "AES";
                                    } else {
                                        title = "GES";
                                    }

                                    setList(id, student_id, firstname + " " + lastname, email, course_id, title, level_id, levelTitle,
                                            pass_or_fail, attempt_count, verification_status, teacher_id, new_teacher_id, marks_gained, passing_marks,
                                            total_marks, teacher_status, teacher_comment, ieuk_comment, veldanor_id, veldanor_status,
                                            external_teacher_id, external_teacher_status, remark_status);
                                }
                            }
                            setdata();
                        } else {
                            // A message starting with "{" is parsed as a JSON object whose values
                            // are arrays, and the first string of the first key's array is shown.
                            // This branch does not run setdata, so the old rows stay drawn.
                            if (response.getString("message").startsWith("{")) {
                                JSONObject jsonObject = response.getJSONObject("message");
                                Toast.makeText(Verification_Student_list.this,
                                        jsonObject.getJSONArray(jsonObject.keys().next()).getString(0),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Verification_Student_list.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                setdata();
                            }
                        }
                    } catch (Exception e) {
                        // Any parse error, including a non-numeric status in setList, ends
                        // processing here, so setdata is skipped even for rows already added.
                        e.printStackTrace();
                    }
                },
                error -> {
                    // A network failure follows the same dialog rule as a success, but it leaves
                    // the lists empty and does not redraw.
                    if (firstTime) {
                        studentList = true;
                        checkAndStopProgress();
                    } else {
                        progDialog.ProgressDialogStop();
                    }
                    Timber.d(error.toString());
                    Toast.makeText(Verification_Student_list.this, "Please try again...", Toast.LENGTH_SHORT).show();
                });
        AppController.getInstance().addToRequestQueue(json);
    }

    /*
    Set fetched data in arraylist
     */
    private void setList(String id, String student_id, String name, String email, String course_id, String course_name,
                         String level_id, String level_name, boolean pass_or_fail, int attempt_count, int verfication_status,
                         String teacher_id, String new_teacher_id, int marks_gained, int passing_marks, int total_marks,
                         String teacher_status, String teacher_comment, String ieuk_comment, String veldanor_id,
                         String veldanor_status, String external_teacher_id, String external_teacher_status, String remark_status) {
        // Decides which status field counts for this row and files the row by it. When the
        // screen's teacherType is 0, teacher_status decides. Otherwise an empty
        // external_teacher_id means role 2 with veldanor_status, and a non-empty one means role 1
        // with external_teacher_status. For example, teacherType 5 with external_teacher_id "" and
        // veldanor_status "2" gives role 2 and the disagreed list.
        boolean isOpen = false;
        // Role of this row; it is stored in the model so that addAssessmentResult can pick the
        // field names. It shadows the field of the same name, which is read here as
        // this.teacherType.
        int teacherType;
        // A blank status string counts as 0, so a row with no decision yet is pending; a
        // non-numeric value makes Integer.parseInt throw.
        int teacherStatus = 0;
        if (this.teacherType == 0) {
            teacherType = 0;
            if (!teacher_status.trim().isEmpty()) {
                teacherStatus = Integer.parseInt(teacher_status.trim());
            }
        } else if (external_teacher_id.trim().isEmpty()) {
            teacherType = 2;
            if (!veldanor_status.trim().isEmpty()) {
                teacherStatus = Integer.parseInt(veldanor_status.trim());
            }
        } else {
            teacherType = 1;
            if (!external_teacher_status.trim().isEmpty()) {
                teacherStatus = Integer.parseInt(external_teacher_status.trim());
            }

        }
        // Only statuses 0 and 2 are kept; any other value, such as 1, leaves the row out of both
        // lists.
        if (teacherStatus == 0) {
            agreeStudentList.add(new VerificationModel(id, student_id, name, email, course_id, course_name, level_id, level_name,
                    pass_or_fail, attempt_count, verfication_status, teacher_id, new_teacher_id, marks_gained, passing_marks,
                    total_marks, teacher_status, teacher_comment, ieuk_comment, veldanor_id, veldanor_status,
                    external_teacher_id, external_teacher_status, remark_status, teacherType, isOpen));

        } else if (teacherStatus == 2) {
            disagreeStudentList.add(new VerificationModel(id, student_id, name, email, course_id, course_name, level_id, level_name,
                    pass_or_fail, attempt_count, verfication_status, teacher_id, new_teacher_id, marks_gained, passing_marks,
                    total_marks, teacher_status, teacher_comment, ieuk_comment, veldanor_id, veldanor_status,
                    external_teacher_id, external_teacher_status, remark_status, teacherType, isOpen));
        }
    }

    /*
    Progress Bar dismissed after all data fetched
     */
    private void checkAndStopProgress() {
        // Closes the first-load dialog only once both flags are true, then clears firstTime so
        // that later loads manage their own dialog.
        if (studentList && disagreeRequest) {
            firstTime = false;
            progDialog.ProgressDialogStop();
        }
    }

    /*
    Set Fetched data to RecyclerView
     */
    private void setdata() {
        // filterList holds the rows of the chosen list whose course is the selected tab's.
        filterList = new ArrayList<>();
        // The pending list is picked only when type is "agree". The course match ignores case, so
        // the label "GES" matches current "ges".
        for (VerificationModel model : type.equalsIgnoreCase("agree") ? agreeStudentList : disagreeStudentList) {
            if (model.getCourseName().equalsIgnoreCase(current))
                filterList.add(model);
        }
        // The placeholder is hidden first and shown again only when no row matched.
        no_record_found.setVisibility(View.GONE);
        no_record_found.setBackgroundResource(R.drawable.red_back_dash_border);

        if (filterList.size() == 0)
            no_record_found.setVisibility(View.VISIBLE);

        // Each call sets a new adapter and layout manager rather than updating the old adapter.
        adepter = new Verification_Student_List_Adapter(filterList, Verification_Student_list.this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        assessmentrecycler.setLayoutManager(mLayoutManager);
        assessmentrecycler.setAdapter(adepter);
    }

    /**
     * Returns the screen to the pending list and highlights its button; it is used when the course
     * tab changes.
     */
    private void resetData() {
        type = "agree";
        resetAllLay();
        topic_pending.setBackground(getResources().getDrawable(R.drawable.red_back_dash_border));
        txtpending.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Draws both list buttons as unselected; callers then restyle the one they select.
     */
    private void resetAllLay() {
        topic_pending.setBackground(getResources().getDrawable(R.drawable.red_dash_border));
        topic_disagree.setBackground(getResources().getDrawable(R.drawable.red_dash_border));
        txtpending.setTextColor(getResources().getColor(R.color.red_verification));
        txtdisagree.setTextColor(getResources().getColor(R.color.red_verification));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1000 reloads the lists, and that reload takes the
        // path that is not the first load.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            getStudentList();
        }
    }

    /*
    Click on Agree or Disagree button then its handle with agree and disagree condition.
     */

    public void openAgreeDisagreeDialog(VerificationModel model, int type) {
        // Shows a full-screen decision dialog for one row; `type` is sent as the new status. With
        // type 1 the comment may be empty, and with type 2 a comment is required. Cancel and close
        // only dismiss the dialog; after a failed send the dialog stays open.
        final Dialog dialog = new Dialog(Verification_Student_list.this, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_agree_disagree);

        ImageView imgclose = (ImageView) dialog.findViewById(R.id.imgclose);
        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        TextView tvCancle = (TextView) dialog.findViewById(R.id.tvCancle);
        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);

        RelativeLayout rlComments = (RelativeLayout) dialog.findViewById(R.id.rlComments);
        EditText edtComments = (EditText) dialog.findViewById(R.id.edtComments);
        if (type == 2)
            txtMessage.setText("Please tell us why you agree or disagree with the allocated marks by the first marker.");

        imgclose.setOnClickListener(view -> {
            dialog.dismiss();
        });
        tvCancle.setOnClickListener(view -> {
            dialog.dismiss();
        });
        tvYes.setOnClickListener(view -> {
            // With type 2, a blank comment or the literal text "null" is refused with a toast and
            // nothing is sent.
            if (type == 1 || (type == 2 && checkBlankOrNullString(edtComments.getText().toString().trim()))) {
                addAssessmentResult(model, type, edtComments.getText().toString().trim(), dialog);
            } else {
                Toast.makeText(this, "Please enter comments...", Toast.LENGTH_SHORT).show();
            }
        });
        // The keyboard stays hidden when the dialog opens, until the comment field is tapped.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Returns true when the text is usable, meaning it is neither empty nor the word "null";
     * callers pass trimmed text.
     */
    private boolean checkBlankOrNullString(String s) {
        return !s.equals("") && !s.equals("null");
    }

    /**
     * Sends one decision. The row's stored role picks the field names: role 0 sends teacher_status
     * and teacher_comment, role 1 sends external_teacher_status and external_comment, and role 2
     * sends veldanor_status and veldanor_comment. Each uses the dialog's type as the status.
     */
    private void addAssessmentResult(VerificationModel model, int type, String toString, Dialog dialog) {
        if (connectionDetector.isNetworkAvailable()) {
            JSONObject params = new JSONObject();
            // On a new object, accumulate just sets each key once. A JSONException is only logged,
            // and the request is still sent with whatever keys were added.
            try {
                params.accumulate("student_id", model.getStudent_id());
                params.accumulate("teacher_id", model.getTeacher_id());
                params.accumulate("level_id", model.getLevel_id());
                params.accumulate("pass_or_fail", model.isPass_or_fail());
                params.accumulate("total_marks", model.getTotal_marks());
                params.accumulate("marks_gained", model.getMarks_gained());
                params.accumulate("passing_marks", model.getPassing_marks());
                params.accumulate("login_teacher_id", preferences.getStringData("teacher_id"));

                switch (model.getTeacher_type()) {
                    case 0:
                        params.accumulate("teacher_status", type);
                        params.accumulate("teacher_comment", toString);
                        break;
                    case 1:
                        params.accumulate("external_teacher_status", type);
                        params.accumulate("external_comment", toString);
                        break;
                    case 2:
                        params.accumulate("veldanor_status", type);
                        params.accumulate("veldanor_comment", toString);
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            progDialog.ProgressDialogStart();
            // The request body is params passed through getSessionPost.
            Json json = new Json(API.ADD_ASSESSMENT_RESULT,
                    preferences.getSessionPost(params),
                    response -> {
                        progDialog.ProgressDialogStop();
                        Timber.d(response.toString());
                        try {
                            // On success the dialog closes and both lists are fetched again, so
                            // they show each row's new status as the server reports it.
                            if (response.getBoolean("success")) {
                                dialog.dismiss();
                                Toast.makeText(Verification_Student_list.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                getStudentList();
                            } else {
                                // Error messages are handled the same way as in getStudentList;
                                // the dialog stays open so the teacher can try again.
                                if (response.getString("message").startsWith("{")) {
                                    JSONObject jsonObject = response.getJSONObject("message");
                                    Toast.makeText(Verification_Student_list.this,
                                            jsonObject.getJSONArray(jsonObject.keys().next()).getString(0),
                                            Toast.LENGTH_SHORT).show();
                                } else
                                    Toast.makeText(Verification_Student_list.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        progDialog.ProgressDialogStop();
                        Timber.d(error.toString());
                        Toast.makeText(Verification_Student_list.this, "Please try again...", Toast.LENGTH_SHORT).show();
                    });
            AppController.getInstance().addToRequestQueue(json);
        } else {
            connectionDetector.error_Dialog();
        }
    }

    /**
     * Asks for confirmation; only the Logout button calls preferences.logout, and Cancel just
     * closes the dialog.
     */
    private void openLogoutDialog() {
        new MaterialAlertDialogBuilder(Verification_Student_list.this)
                .setTitle("Logout")
                .setCancelable(false)
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("Logout", (dialog, which) -> {
                    dialog.dismiss();
                    preferences.logout("varification");
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }
}
