/*
 * Shows one student's progress: identity, course and level, achievement and submission totals, and
 * two lists for class attendance and per-skill marks. onCreate reads the intent to choose between
 * two sets of course values, binds the views and forces left-to-right layout. If the network is
 * up, it queues one request built from the teacher, student and level ids. A successful reply is
 * parsed into StudentProgressResponse, and setData fills the labels and gives each list its
 * adapter.
 */
package com.veldanor.ui.portfolio_student_progress.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veldanor.R;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.ui.portfolio_outcome.data.PortfolioAssessmentData;
import com.veldanor.ui.portfolio_student_progress.adapter.StudentClassProgressAdapter;
import com.veldanor.ui.portfolio_student_progress.adapter.StudentSkillsProgressAdapter;
import com.veldanor.ui.portfolio_student_progress.data.ClassRecord;
import com.veldanor.ui.portfolio_student_progress.data.ProgressBySkill;
import com.veldanor.ui.portfolio_student_progress.data.StudentProgressResponse;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

import timber.log.Timber;

public class PortfolioStudentProgress extends Activity {

    private Preferences preferences;
    private ProgDialog progDialog;
    private ConnectionDetector connectionDetector;
    private TextView txtStudentId, txtStudentName, txtStudentEmail, txtStudentCourseName, txtStudentCourseLevel, txtAttendanceReport
            , txtAchievementPercentageValue, txtAchievementNumberValue, txtSubmissionPercentageValue, txtSubmissionNumberValue
            , tv_Back, txtProgressbySkills;
    private RelativeLayout relAttendance1, relAttendance2, relProgressbySkills1, relProgressbySkills2;
    private RecyclerView rvStudentClassData, rvStudentProgressbySkill;

    private StudentSkillsProgressAdapter mStudentSkillsProgressAdapter;
    private StudentClassProgressAdapter mStudentClassProgressAdapter;
    private PortfolioAssessmentData mPortfolioAssessmentData;
    private String STUDENT_ID;
    /**
     * level_id starts as an empty string and stays empty when the course extra matches neither
     * branch in init.
     */
    private String mStrCourse = "", level_name, course_name, level_id = "";
    private StudentProgressResponse mStudentProgressResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_portfolio_student_progress);

        // Order matters: init sets the preferences object, STUDENT_ID and level_id that
        // getStudentProgress uses, and findViewBYID must run before any reply reaches setData,
        // which writes to the views it looks up.
        init();
        findViewBYID();
        setUpUi();

        if (connectionDetector.isNetworkAvailable()) {
            getStudentProgress();
        } else {
            // With no network, only the connection dialog appears and no request is made, so the
            // views keep the layout's initial content.
            connectionDetector.error_Dialog();
        }
    }


    /**
     * Sets the resource configuration's layout direction from an English locale, which gives
     * left-to-right layout whatever the device language.
     */
    private void setUpUi() {
        Configuration configuration = getResources().getConfiguration();
        configuration.setLayoutDirection(new Locale("en"));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

    }

    private void init() {
        preferences = new Preferences(PortfolioStudentProgress.this);
        progDialog = new ProgDialog(PortfolioStudentProgress.this);
        connectionDetector = new ConnectionDetector(PortfolioStudentProgress.this);

        // The caller must supply a PortfolioAssessmentData and a "course" string. "course" selects
        // the plain getters and "course1" selects the getters ending in 1, so one object can
        // supply either of two sets of student, course and level values. Any other value leaves
        // those fields unset.
        mPortfolioAssessmentData = (PortfolioAssessmentData) getIntent().getSerializableExtra("PortfolioAssessmentData");
        mStrCourse = getIntent().getStringExtra("course");
        if (mStrCourse.equals("course")) {
            level_name = mPortfolioAssessmentData.getLevelName();
            course_name = mPortfolioAssessmentData.getCourseName();
            STUDENT_ID = mPortfolioAssessmentData.getStudentId();
            level_id = mPortfolioAssessmentData.getLevelId();
        } else if (mStrCourse.equals("course1")) {
            level_name = mPortfolioAssessmentData.getLevelName1();
            course_name = mPortfolioAssessmentData.getCourseName1();
            STUDENT_ID = mPortfolioAssessmentData.getStudentId1();
            level_id = mPortfolioAssessmentData.getLevelId1();
        }


    }

    private void findViewBYID() {
        txtStudentId = (TextView) findViewById(R.id.txtStudentId);
        txtStudentName = (TextView) findViewById(R.id.txtStudentName);
        txtStudentEmail = (TextView) findViewById(R.id.txtStudentEmail);
        txtStudentCourseName = (TextView) findViewById(R.id.txtStudentCourseName);
        txtStudentCourseLevel = (TextView) findViewById(R.id.txtStudentCourseLevel);

        txtAttendanceReport = (TextView) findViewById(R.id.txtAttendanceReport);
        relAttendance1 = (RelativeLayout) findViewById(R.id.relAttendance1);
        relAttendance2 = (RelativeLayout) findViewById(R.id.relAttendance2);

        txtAchievementPercentageValue = (TextView) findViewById(R.id.txtAchievementPercentageValue);
        txtAchievementNumberValue = (TextView) findViewById(R.id.txtAchievementNumberValue);
        txtSubmissionPercentageValue = (TextView) findViewById(R.id.txtSubmissionPercentageValue);
        txtSubmissionNumberValue = (TextView) findViewById(R.id.txtSubmissionNumberValue);
        tv_Back = (TextView) findViewById(R.id.tv_Back);
        txtProgressbySkills = (TextView) findViewById(R.id.txtProgressbySkills);
        relProgressbySkills1 = (RelativeLayout) findViewById(R.id.relProgressbySkills1);
        relProgressbySkills2 = (RelativeLayout) findViewById(R.id.relProgressbySkills2);
        rvStudentClassData = (RecyclerView) findViewById(R.id.rvStudentClassData);
        rvStudentProgressbySkill = (RecyclerView) findViewById(R.id.rvStudentProgressbySkill);

        rvStudentClassData.setLayoutManager(new LinearLayoutManager(PortfolioStudentProgress.this));
        rvStudentProgressbySkill.setLayoutManager(new LinearLayoutManager(PortfolioStudentProgress.this));

        tv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void getStudentProgress() {
        progDialog.ProgressDialogStart();

        // The query string is built by hand: teacher_id comes from stored preferences, and student
        // and level_id come from init. Whatever getSessionGet returns is then appended straight
        // after the level_id value. For example, teacher 7, student 42 and level 3 give
        // ?teacher_id=7&student=42&level_id=3 followed by that suffix.
        Json json = new Json(API.GET_STUDENT_PROGRESS + "?" + "teacher_id=" + preferences.getStringData("teacher_id") + "&" +
                "student=" + STUDENT_ID + "&" +
                "level_id=" + level_id + preferences.getSessionGet(), new JSONObject(), response -> {

            progDialog.ProgressDialogStop();
            Timber.d(response.toString());

            try {
                // success is read from the raw JSONObject before Gson runs. A failed reply only
                // shows the server message in a toast, and a missing key throws into the catch.
                if (response.getBoolean("success")) {
                    mStudentProgressResponse = new Gson().fromJson(response.toString(), StudentProgressResponse.class);
                    // setData runs inside this try, so an exception it throws while filling views
                    // is only printed, and views not yet written keep their previous content.
                    setData();
                } else {
                    Toast.makeText(PortfolioStudentProgress.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, error -> {
            // A request error closes the dialog and shows a generic toast; nothing is retried.
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(PortfolioStudentProgress.this, "Please try again", Toast.LENGTH_SHORT).show();
        });

        // The request runs through the app-wide queue, so onCreate returns before either callback
        // runs.
        AppController.getInstance().addToRequestQueue(json);

    }

    private void setData() {

        // Each section's heading and its two layouts are shown or hidden together, and an adapter
        // is created only when there is at least one row; an empty list hides all three views and
        // sets no adapter.
        if (mStudentProgressResponse.getClassRecord().size() > 0) {
            txtAttendanceReport.setVisibility(View.VISIBLE);
            relAttendance1.setVisibility(View.VISIBLE);
            relAttendance2.setVisibility(View.VISIBLE);

            mStudentClassProgressAdapter = new StudentClassProgressAdapter(PortfolioStudentProgress.this,
                    (ArrayList<ClassRecord>) mStudentProgressResponse.getClassRecord());
            rvStudentClassData.setAdapter(mStudentClassProgressAdapter);
        } else {
            txtAttendanceReport.setVisibility(View.GONE);
            relAttendance1.setVisibility(View.GONE);
            relAttendance2.setVisibility(View.GONE);
        }

        if (mStudentProgressResponse.getProgressBySkill().size() > 0) {
            txtProgressbySkills.setVisibility(View.VISIBLE);
            relProgressbySkills1.setVisibility(View.VISIBLE);
            relProgressbySkills2.setVisibility(View.VISIBLE);

            mStudentSkillsProgressAdapter = new StudentSkillsProgressAdapter(PortfolioStudentProgress.this, (ArrayList<ProgressBySkill>) mStudentProgressResponse.getProgressBySkill());
            rvStudentProgressbySkill.setAdapter(mStudentSkillsProgressAdapter);
        } else {
            txtProgressbySkills.setVisibility(View.GONE);
            relProgressbySkills1.setVisibility(View.GONE);
            relProgressbySkills2.setVisibility(View.GONE);
        }

        // Id, name and email come from the reply, while the course and level names come from the
        // intent values chosen in init.
        txtStudentId.setText(mStudentProgressResponse.getStudentDetails().getStudentId());
        txtStudentName.setText(mStudentProgressResponse.getStudentDetails().getStudentName());
        txtStudentEmail.setText(mStudentProgressResponse.getStudentDetails().getStudentEmail());
        txtStudentCourseName.setText(course_name);
        txtStudentCourseLevel.setText(level_name);

        txtAchievementPercentageValue.setText(mStudentProgressResponse.getCourseProgressDetail().getTotalAchievementPr());
        txtAchievementNumberValue.setText(mStudentProgressResponse.getCourseProgressDetail().getTotalAchievement());
        txtSubmissionPercentageValue.setText(mStudentProgressResponse.getCourseProgressDetail().getTotalSubmissionPr());
        txtSubmissionNumberValue.setText(mStudentProgressResponse.getCourseProgressDetail().getTotalSubmission());

    }
}
