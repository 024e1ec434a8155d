/*
 * Shows one student's attendance records in a list. onCreate sets up the views and reads the
 * student id from the launching Intent. If the id is non-blank and the network is available, it
 * queues one request to API.GET_ATTENDANCE. The success callback turns the result array into
 * Attendance_Sheet_Data items, sorts them newest first and binds them through
 * Attendance_Sheet_Adapter_New. A failure response or a request error shows a Toast instead, and
 * the back icon finishes the activity.
 */
package com.veldanor.profile_section;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.adapter.Attendance_Sheet_Adapter_New;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.Attendance_Sheet_Data;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class AttendanceLog extends AppCompatActivity implements View.OnClickListener
{
    ImageView ivBackHeaderCourse;
    RecyclerView rvAttendanceSheet;
    Attendance_Sheet_Adapter_New attendanceLog;

    RelativeLayout no_record_found;
    ArrayList<Attendance_Sheet_Data> listAttendanceData;

    Preferences preferences;
    ConnectionDetector connectionDetector;
    String student_id="";
    ProgDialog progDialog;
    /**
     * Used by the comparator below. Each class_date must be written as day, month and four-digit
     * year separated by dashes, or that record compares as equal to everything.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_log);
        MyContextWrapper.wrap(this);
        // The order matters. init() must run before the check below because it sets student_id and
        // connectionDetector, and findViewBYID() must run before setListener(), which attaches to
        // ivBackHeaderCourse.
        findViewBYID();
        init();
        setListener();

        if (!student_id.trim().isEmpty())
        {
            if (connectionDetector.isNetworkAvailable())
                getAttendance();
            else
                connectionDetector.error_Dialog();
        }
    }

    private void findViewBYID()
    {
        rvAttendanceSheet = findViewById(R.id.rvAttendanceSheet);
        ivBackHeaderCourse = findViewById(R.id.ivBackHeaderCourse);
        no_record_found = findViewById(R.id.no_record_found);
    }


    private void init()
    {
        progDialog = new ProgDialog(this);
        connectionDetector = new ConnectionDetector(this);
        preferences = new Preferences(this);
        // The launching Intent is expected to carry a String extra "student_id". It replaces the
        // empty default, and a blank value means no request is made.
        student_id = getIntent().getStringExtra("student_id");
    }

    private void setListener()
    {
        ivBackHeaderCourse.setOnClickListener(this);
    }

    private void getAttendance() {
        // A fresh list per call, so a repeated call never appends to an earlier result.
        listAttendanceData = new ArrayList<>();
        progDialog.ProgressDialogStart();
        Json jsonGetAttendance = new Json(API.GET_ATTENDANCE + "?student_id=" + student_id + "&teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet()
                , response -> {
            // Closed first so the dialog disappears even if the parsing below throws.
            progDialog.ProgressDialogStop();

            try {
                if (response.getBoolean("success")) {
                    JSONArray result = response.getJSONArray("result");
                    if (result.length() > 0) {
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject object = result.getJSONObject(i);
                            // Every record must have all five keys. A missing one throws
                            // JSONException, which the outer catch prints, so no adapter is bound
                            // for that response.
                            String id = object.getString("_id");
                            String class_date = object.getString("class_date");
                            String start_time = object.getString("start_time");
                            String end_time = object.getString("end_time");
                            String attendance = object.getString("attendance");

                            listAttendanceData.add(new Attendance_Sheet_Data(id, class_date, start_time, end_time, attendance));
                        }
                        // A list of zero or one item is already in order, so sorting is skipped.
                        if (listAttendanceData.size()>1){
                            try {
                                // newest class date first
                                Collections.sort(listAttendanceData, (a, b) -> {
                                    // Compares b to a, so later dates come first: a class on the
                                    // 10th of a month sorts before one on the 3rd. A
                                    // ParseException on either side returns 0.
                                    try {
                                        return dateFormat.parse(b.getClass_date()).compareTo(dateFormat.parse(a.getClass_date()));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    return 0;
                                });
                            } catch (Exception e) {
                                // An exception escaping the sort is only printed; the list keeps
                                // whatever order it had reached and is still shown.
                                e.printStackTrace();
                            }
                        }
                        // The layout manager and adapter are attached only on a successful
                        // response with at least one record.
                        rvAttendanceSheet.setLayoutManager(new LinearLayoutManager(AttendanceLog.this));
                        attendanceLog = new Attendance_Sheet_Adapter_New(AttendanceLog.this, listAttendanceData);
                        rvAttendanceSheet.setAdapter(attendanceLog);
                        if (listAttendanceData.size() == 0) {
                            no_record_found.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    String msg = response.getString("message");
                    // A message holding a JSON object arrives here as its text form, which starts
                    // with '{'. For {"email":["is invalid"]}, the first key is email and the Toast
                    // shows "is invalid".
                    if (msg.startsWith("{")) {
                        JSONObject jsonObject = response.getJSONObject("message");
                        String s = jsonObject.keys().next();
                        JSONArray val = jsonObject.getJSONArray(s);
                        String s1 = val.getString(0);
                        Toast.makeText(AttendanceLog.this, s1, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AttendanceLog.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }, error -> {
            // Errors close the dialog, are logged through Timber and show a generic retry Toast.
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(jsonGetAttendance);
    }

    @Override
    public void onClick(View view)
    {
        // Only the back icon is registered with this listener.
        if (view.getId() == R.id.ivBackHeaderCourse)
        finish();
    }
}
