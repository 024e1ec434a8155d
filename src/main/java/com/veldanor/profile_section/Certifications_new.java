/*
 * Shows a teacher one student's courses as a two-column grid of cards, next to a side list of
 * student names used to switch students. onCreate rebuilds the saved student, class and class-wise
 * maps from JSON strings in Preferences, preselects the first student name and loads that
 * student's courses. Tapping another name loads again for that name. getcourse_list sends one
 * request through the shared AppController queue; its reply rebuilds the parallel course and level
 * lists and sets a fresh adapter on the grid. The back arrow closes the screen, and the student
 * header opens a class picker built from the saved class map.
 */
package com.veldanor.profile_section;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.CourseLevelModel;
import com.veldanor.model.CourseModel;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class Certifications_new extends AppCompatActivity implements View.OnClickListener {

    ImageView ivBackHeaderCourse;
    Preferences preferences;
    RecyclerView rvCourseLevel, rv_studentlist;
    /**
     * Parallel to listlevelCourse: index i in both lists belongs to the same course card, and
     * getcourse_list replaces both with new lists on each load rather than clearing them.
     */
    ArrayList<CourseModel> listCourse;
    ArrayList<CourseLevelModel> listlevelCourse;
    Course_Profile_Adapter course_profile_adapter;
    String classIdForFilter;
    Dialog dialogbox;
    RelativeLayout select_student,no_record_found;
    TextView student_text;
    String student_id;
    HashMap<String, String> studentsList;
    ProgDialog progDialog;
    ClassStudentAdapter studentAdapter;
    CustomDialog customDialog;
    HashMap<String, HashMap<String, String>> classWiseStudents;
    ArrayList<Course_Data> courseData;
    /**
     * The empty map set here is replaced in onCreate by the Gson result, which is null when the
     * saved string is null or empty, so onClick checks for null before using it.
     */
    HashMap<String, String> classNameIdMap = new HashMap<>();
    ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_profile);
        MyContextWrapper.wrap(Certifications_new.this);
        progDialog = new ProgDialog(Certifications_new.this);
        connectionDetector = new ConnectionDetector(this);
        preferences = new Preferences(this);
        findViewBYID();
        init();
        setListener();
        // TypeToken carries the generic HashMap types that a plain class literal would lose, so
        // Gson builds String-to-String maps (and a map of maps for the class-wise list).
        studentsList = new Gson().fromJson(preferences.getStringData("student_data_list"), new TypeToken<HashMap<String, String>>() {
        }.getType());
        classNameIdMap = new Gson().fromJson(preferences.getStringData("class_list_map"), new TypeToken<HashMap<String, String>>() {
        }.getType());
        classWiseStudents = new Gson().fromJson(preferences.getStringData("class_wise_student_list"), new TypeToken<HashMap<String, HashMap<String, String>>>() {
        }.getType());
        preferences.getStringData("class_wise_student_list");
        // Names are the keys and ids the values. The first key in HashMap iteration order (neither
        // alphabetical nor insertion order) becomes the preselected student; sNameList is copied
        // from the same unchanged keySet, so this name is row 0 of the side list, which
        // ClassStudentAdapter highlights by default.
        if (studentsList != null && studentsList.size() != 0) {
            String studentName = new ArrayList<>(studentsList.keySet()).get(0);
            student_text.setText(studentName);
            student_id = studentsList.get(studentName);
            if (connectionDetector.isNetworkAvailable()) {
                getcourse_list(student_id, studentName);
            } else {
                // With no network nothing is requested here, so the grid stays empty until a
                // student is tapped.
                connectionDetector.error_Dialog();
            }
        }
        // sNameList is the very list ClassStudentAdapter shows and filters in place, so a clicked
        // position indexes the names currently on screen even after filtering.
        ArrayList<String> sNameList = studentsList != null ? new ArrayList<>(studentsList.keySet()) : new ArrayList<>();
        studentAdapter = new ClassStudentAdapter(Certifications_new.this,
                sNameList, new Click_listener() {
            @Override
            public void click_position(int position) {
                student_id = studentsList.get(sNameList.get(position));
                // Unlike the first load, this reload does not check the network before sending the
                // request.
                getcourse_list(student_id, sNameList.get(position));
            }
        });
        rv_studentlist.setAdapter(studentAdapter);

    }

    private void findViewBYID() {
        ivBackHeaderCourse = findViewById(R.id.back_img);
        rvCourseLevel = findViewById(R.id.rvCourseLevel);
        rv_studentlist = findViewById(R.id.rv_studentlist);
        select_student = findViewById(R.id.relStudents);
        student_text = findViewById(R.id.tvStName);
        no_record_found=findViewById(R.id.no_record_found);
    }

    private void init() {
        customDialog = new CustomDialog(this);
        courseData = new ArrayList<>();
        rvCourseLevel.setLayoutManager(new GridLayoutManager(Certifications_new.this, 2));
        rv_studentlist.setLayoutManager(new LinearLayoutManager(Certifications_new.this));
        preferences = new Preferences(Certifications_new.this);
    }

    private void setListener() {
        ivBackHeaderCourse.setOnClickListener(this);
        select_student.setOnClickListener(this);
    }

    /**
     * The lists are replaced before the request goes out, so the adapter built in the reply holds
     * only this student's courses.
     */
    private void getcourse_list(String studentId, String class_name) {
        listCourse = new ArrayList<>();
        listlevelCourse = new ArrayList<>();
        courseData = new ArrayList<>();
        progDialog.ProgressDialogStart();

        // The query holds student_id and teacher_id, followed directly by the session suffix from
        // Preferences; for student 12 and teacher 5 it reads COURSES?student_id=12&teacher_id=5
        // plus that suffix.
        Json json = new Json(API.COURSES + "?student_id=" + studentId + "&teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), res -> {
            // The progress dialog is closed before any parsing, so a parse failure further on
            // cannot leave it showing.
            progDialog.ProgressDialogStop();
            Timber.d(res.toString());
            try {
                if (res.getBoolean("success")) {
                    JSONArray result = res.getJSONArray("result");
                    if (result.length() > 0) {
                        no_record_found.setVisibility(View.GONE);
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jsonObject = result.getJSONObject(i);

                            // getString throws JSONException on a missing key, which jumps to the
                            // catch and skips the adapter update below.
                            String id = jsonObject.getString("id");
                            String title = jsonObject.getString("title");
                            String hours = jsonObject.getString("hours");
                            String image = jsonObject.getString("image");
                            String duration = jsonObject.getString("duration");
                            String start_date = jsonObject.getString("start_date");
                            String end_date = jsonObject.getString("end_date");
                            String Data = Utils.checkStringValueInJsonObject(jsonObject, "course_enrollment_latter");
                            JSONArray level_list = jsonObject.getJSONArray("levels");
                            // A course is added only when it has at least one level, and its
                            // first level goes with it, so card i shows course i's level.
                            if (level_list.length() > 0) {

                                for (int j = 0; j < level_list.length(); j++) {
                                    JSONObject levelObject = level_list.getJSONObject(j);

                                    String level_id = levelObject.getString("id");
                                    String title_level = levelObject.getString("title");
                                    String total_hours = levelObject.getString("totalhours");
                                    String progress_Count = levelObject.getString("progress_Count");
                                    // Every level is still read, so a later level missing a key
                                    // aborts the whole reply, but only level 0 is stored.
                                    if (j == 0)
                                        listlevelCourse.add(new CourseLevelModel(level_id, title_level, total_hours, progress_Count, ""));
                                }
                                listCourse.add(new CourseModel(id, title, hours, image, duration, start_date, end_date, Data));
                            }

                        }

                    } else {
                        no_record_found.setVisibility(View.VISIBLE);

                    }

                } else {
                    no_record_found.setVisibility(View.VISIBLE);
                }
                // Reached on every reply that parses, including success false or an empty result,
                // where the grid is reset to empty lists. Inside the lambda this is the activity,
                // and a card tap passes that course's enrolment letter to
                // CustomDialog.openEnrolmentLetter.
                course_profile_adapter = new Course_Profile_Adapter(this, listCourse, listlevelCourse, (items, pos) ->
                        customDialog.openEnrolmentLetter(((CourseModel) items).getCourse_enrollment_latter()));
                rvCourseLevel.setAdapter(course_profile_adapter);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }, err -> {
            progDialog.ProgressDialogStop();
            Timber.d(err.toString());
            // A failed request only closes the dialog and shows a toast; the grid and
            // no_record_found keep their last state.
            Toast.makeText(Certifications_new.this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.relStudents:
                // The class names are offered in HashMap key order, and the chosen name's id is
                // stored in classIdForFilter.
                if (classNameIdMap != null && classNameIdMap.size() != 0) {
                    ArrayList<String> classList = new ArrayList<>(classNameIdMap.keySet());
                    customDialog.openListDialog("SELECT CLASS", classList, student_text, R.color.blue, position -> {
                        classIdForFilter = classNameIdMap.get(classList.get(position));
                    });
                } else {
                    Toast.makeText(Certifications_new.this, "No classes found...", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
