/*
 * Shows one student's courses as a two-column grid of cards, with a list of student names above it
 * for switching. onCreate binds the views, then decodes three maps that Gson stored in
 * Preferences: student name to id, class name to id, and a nested per-class student map. If the
 * student map has entries, its first key becomes the current student and that student's courses
 * are fetched at once. getcourse_list queues a request through AppController; the reply rebuilds
 * the course and first-level lists and hands both to Course_Profile_Adapter, whose
 * enrolment-letter taps open CustomDialog.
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

public class CourseProfile extends AppCompatActivity implements View.OnClickListener {
    //definition variables
    Preferences preferences;
    /**
     * rvCourseLevel holds the course cards; rv_studentlist holds the student names whose taps
     * reload the cards.
     */
    RecyclerView rvCourseLevel, rv_studentlist;
    /**
     * Rebuilt on every fetch; entry i here and entry i of listlevelCourse describe the same
     * course, which the adapter relies on.
     */
    ArrayList<CourseModel> listCourse;
    ArrayList<CourseLevelModel> listlevelCourse;
    ArrayList<Course_Data> courseData;
    Course_Profile_Adapter course_profile_adapter;
    ClassStudentAdapter studentAdapter;
    /**
     * Id of the student whose courses are shown, taken first from the stored map and replaced on
     * each tap in the student list.
     */
    String student_id;
    ImageView ivBackHeaderCourse;
    TextView student_text;
    ProgDialog progDialog;
    ConnectionDetector connectionDetector;
    RelativeLayout select_student, no_record_found;
    Dialog dialogbox;
    /**
     * Id of the class last picked in the class dialog; only onClick sets it.
     */
    String classIdForFilter;
    CustomDialog customDialog;
    /**
     * Student display name to student id, decoded from the "student_data_list" preference; it may
     * be null, which onCreate checks before use.
     */
    HashMap<String, String> studentsList;
    /**
     * Starts empty but is overwritten by the decoded preference, which may be null, so onClick
     * checks both null and size.
     */
    HashMap<String, String> classNameIdMap = new HashMap<>();
    /**
     * Nested map decoded from "class_wise_student_list"; each value has the same name-to-id shape
     * as studentsList.
     */
    HashMap<String, HashMap<String, String>> classWiseStudents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_profile);
        MyContextWrapper.wrap(this);
        progDialog = new ProgDialog(this);
        connectionDetector = new ConnectionDetector(this);
        preferences = new Preferences(this);
        // Views must be bound before init and setListener, which call methods on them and would
        // throw NullPointerException on unbound fields.
        findViewBYID();
        init();
        setListener();

        // The anonymous TypeToken keeps the generic map type, so Gson builds a HashMap<String,
        // String> rather than a raw map.
        studentsList = new Gson().fromJson(preferences.getStringData("student_data_list"), new TypeToken<HashMap<String, String>>() {
        }.getType());
        classNameIdMap = new Gson().fromJson(preferences.getStringData("class_list_map"), new TypeToken<HashMap<String, String>>() {
        }.getType());
        classWiseStudents = new Gson().fromJson(preferences.getStringData("class_wise_student_list"), new TypeToken<HashMap<String, HashMap<String, String>>>() {
        }.getType());
        preferences.getStringData("class_wise_student_list");

        // HashMap key order is hash order, not save order, so the student loaded first is
        // whichever key comes first; e.g. with {"Ann":"7","Ben":"9"} iterated Ann then Ben, the
        // header shows Ann and student id 7 is fetched.
        if (studentsList != null && studentsList.size() != 0) {
            ArrayList<String> studentNameList = new ArrayList<String>(studentsList.keySet());
            student_text.setText(studentNameList.get(0));
            student_id = studentsList.get(studentNameList.get(0));
            // Without a network the fetch is not started and only the error dialog appears, so the
            // grid stays empty.
            if (connectionDetector.isNetworkAvailable())
                getcourse_list(student_id);
            else
                connectionDetector.error_Dialog();
        }

        // The names are snapshotted once so a tapped position maps back to the same name the
        // adapter shows; with no stored students the list is empty and no taps can happen.
        ArrayList<String> sNameList = studentsList != null
                ? new ArrayList<String>(studentsList.keySet()) : new ArrayList<String>();
        studentAdapter = new ClassStudentAdapter(this, sNameList, new Click_listener() {
            @Override
            public void click_position(int positon) {
                // The position indexes the snapshot, and the name then looks up the id;
                // studentsList is non-null here because a null map yields no rows.
                student_id = studentsList.get(sNameList.get(positon));
                getcourse_list(student_id);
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
        no_record_found = findViewById(R.id.no_record_found);
    }

    private void init() {
        customDialog = new CustomDialog(this);
        courseData = new ArrayList<>();
        rvCourseLevel.setLayoutManager(new GridLayoutManager(this, 2));
        rv_studentlist.setLayoutManager(new LinearLayoutManager(this));
        preferences = new Preferences(this);
    }

    private void setListener() {
        ivBackHeaderCourse.setOnClickListener(this);
        select_student.setOnClickListener(this);
    }

    /**
     * Clears all three lists and starts the progress dialog, which both reply callbacks stop, so a
     * new student's reply never mixes with the previous cards.
     */
    private void getcourse_list(String student_id) {
        listCourse = new ArrayList<>();
        listlevelCourse = new ArrayList<>();
        courseData = new ArrayList<>();
        progDialog.ProgressDialogStart();
        // For student id 12 the query begins "?student_id=12&teacher_id=", followed by the stored
        // teacher id and the session value joined with no separator.
        String url = API.COURSES + "?student_id=" + student_id + "&teacher_id=" + (preferences.getStringData("teacher_id") + preferences.getSessionGet());
        Json json = new Json(url, response -> {
            progDialog.ProgressDialogStop();
            Timber.d(response.toString());
            try {
                // getBoolean throws if "success" is missing, which sends the reply to the catch
                // block.
                Boolean status = response.getBoolean("success");
                if (status) {

                    JSONArray jsonArray = response.getJSONArray("result");
                    if (jsonArray.length() > 0) {
                        no_record_found.setVisibility(View.GONE);
                        // A course is added only if it has at least one level, and only its first
                        // level goes into the level list. The adapter reads both lists at the same
                        // index, so each card shows its own course's first level.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id = object.getString("id");
                            String title = object.getString("title");
                            String hours = object.getString("hours");
                            String image = object.getString("image");
                            String duration = object.getString("duration");
                            String start_date = object.getString("start_date");
                            String end_date = object.getString("end_date");
                            // Only the enrolment letter is read leniently. A missing key in any
                            // getString or getJSONArray call above throws, which skips building
                            // the adapter; the catch block then clears the cards and shows the
                            // empty state.
                            String enrollmentLetter = Utils.checkStringValueInJsonObject(object, "course_enrollment_latter");
                            JSONArray levels = object.getJSONArray("levels");
                            if (levels.length() > 0) {
                                // Every level is parsed although only j == 0 is kept, so a later
                                // level with a missing key still throws and fails the whole reply.
                                for (int j = 0; j < levels.length(); j++) {
                                    JSONObject levelObject = levels.getJSONObject(j);
                                    String levelId = levelObject.getString("id");
                                    String levelTitle = levelObject.getString("title");
                                    String totalHours = levelObject.getString("totalhours");
                                    String progressCount = levelObject.getString("progress_Count");

                                    if (j == 0)
                                        listlevelCourse.add(new CourseLevelModel(levelId,
                                                levelTitle, totalHours, progressCount, ""));
                                }
                                listCourse.add(new CourseModel(id, title, hours, image, duration,
                                        start_date, end_date, enrollmentLetter));
                            }
                        }
                        // Reached when every course had an empty levels array, so no card will be
                        // shown.
                        if (listCourse.isEmpty())
                            no_record_found.setVisibility(View.VISIBLE);
                    } else {
                        no_record_found.setVisibility(View.VISIBLE);
                    }
                } else {
                    no_record_found.setVisibility(View.VISIBLE);
                }
                // The adapter is rebuilt on every non-throwing path, including failure and empty
                // results, so the grid is replaced rather than keeping the previous student's
                // cards.
                course_profile_adapter = new Course_Profile_Adapter(this, listCourse, listlevelCourse, (items, pos) ->
                        customDialog.openEnrolmentLetter(((CourseModel) items).getCourse_enrollment_latter()));
                rvCourseLevel.setAdapter(course_profile_adapter);
            } catch (Exception e) {
                e.printStackTrace();
                rvCourseLevel.setAdapter(null);
                no_record_found.setVisibility(View.VISIBLE);
                Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            // A request error stops the progress dialog but leaves the grid and the empty-state
            // view as they were.
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        // The request runs asynchronously; both callbacks run after this method has returned.
        AppController.getInstance().addToRequestQueue(json);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_img) {
            finish();
        } else if (id == R.id.relStudents) {
            // With no stored classes a toast is shown and the dialog is not opened.
            if (classNameIdMap == null || classNameIdMap.size() == 0) {
                Toast.makeText(this, "No classes found...", Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<String> classNamesList = new ArrayList<>(classNameIdMap.keySet());
            // The chosen position indexes the same classNamesList snapshot that was passed in, so
            // the stored id matches the name the user picked.
            customDialog.openListDialog("SELECT CLASS", classNamesList, student_text, R.color.blue, position -> {
                classIdForFilter = classNameIdMap.get(classNamesList.get(position));
            });
        }
    }
}
