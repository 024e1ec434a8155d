/*
 * Lets a teacher choose a class, date and start and end time, fetch that session's student list
 * with any saved attendance, mark each student and post the marks back. onCreateView inflates the
 * layout once, then findViewBYID binds views, init loads the cached class list and setListener
 * routes every click to onClick. The "Get" path of validation calls getAttendanceData, which
 * snapshots the selection into the loaded_* fields and fills attendanceDataList. The "Add" path
 * reads that same list and hands it to sendAttendanceData, which posts it with the snapshot, so a
 * fetch has to run before a submit.
 */
package com.veldanor.ui.class_register;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.Activity.CustomTimePickerDialog;
import com.veldanor.R;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.model.AttendanceData;
import com.veldanor.profile_section.AttendanceSheetAdapter;
import com.veldanor.model.Attendance_Sheet_Data;
import com.veldanor.profile_section.ClassListModel;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTimetable_Attendance extends BaseFragment implements View.OnClickListener {
    View root;
    ImageView ivBackHeaderCourse;
    String jsonText1;
    LinearLayout linDate;
    LinearLayout linStartTime, linEndTime, btnsubmit, crdsubmit;
    LinearLayout attendance_main_lay;
    RelativeLayout lnrclass;
    TextView txtcourse, txtsttime, txtendtime, txtdate;
    ArrayList<String> listclassname, listclassid, lisrLevelid, listLevelname, listdata;
    ArrayList<ClassListModel> class_lis;
    /**
     * Rows shown in the sheet. The adapter callback writes each row's chosen status back into this
     * list, and submission reads it from here.
     */
    ArrayList<AttendanceData> attendanceDataList;
    RecyclerView rvAttendanceSheet;
    /**
     * Set together when a class is picked in the selection dialog; an empty class_id blocks both
     * fetching and submitting.
     */
    String class_id = "", level_id = "";
    /**
     * Selection copied at fetch time, so a submit goes to the session whose students are on
     * screen, even if the pickers were changed afterwards.
     */
    String loaded_class_id = "", loaded_class_date = "", loaded_start_time = "", loaded_end_time = "";
    String student_id, studentid;
    ArrayList<String> filter_student;
    int startTimehour = 0, endTimehour = 0, startTimeminite = 0,
            endTimeminite = 0;
    int day, month, yearr, hour, minutes;
    JSONArray array;
    CustomTimePickerDialog pickker;
    Gson gson;
    ArrayList<Attendance_Sheet_Data> listData;
    JSONArray sendArray = new JSONArray();
    JSONArray jsonArray = new JSONArray();
    Calendar cldr;
    TimePickerDialog timepicker;
    DatePickerDialog picker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view inflated earlier so picked values and the loaded sheet survive the
        // fragment's view being recreated. onDestroyView detaches it from its old parent so it can
        // be attached again.
        if (root != null) {
            return root;
        }
        root = LayoutInflater.from(context).inflate(R.layout.activity_timetable_attendance, container, false);
        findViewBYID(root);
        init();
        MyContextWrapper.wrap(getActivity());
        setListener();
        return root;
    }

    private void findViewBYID(View view) {
        rvAttendanceSheet = view.findViewById(R.id.rvAttendanceSheet);
        ivBackHeaderCourse = view.findViewById(R.id.back_img);
        attendance_main_lay = view.findViewById(R.id.attendance_main_lay);
        lnrclass = view.findViewById(R.id.lnrclass);
        txtcourse = view.findViewById(R.id.txtcourse);
        txtdate = view.findViewById(R.id.txtdate);
        linDate = view.findViewById(R.id.linDate);
        crdsubmit = view.findViewById(R.id.get_register_class);
        linStartTime = view.findViewById(R.id.linStartTime);
        linEndTime = view.findViewById(R.id.linEndTime);
        txtsttime = view.findViewById(R.id.txtsttime);
        txtendtime = view.findViewById(R.id.txtendtime);
        txtcourse.setSelected(true);
        btnsubmit = view.findViewById(R.id.submit_attendance_btn);
        // The sheet is a vertical list, one row per entry in attendanceDataList.
        rvAttendanceSheet.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void init() {

        // declare Array
        listclassid = new ArrayList<>();
        listclassname = new ArrayList<>();
        lisrLevelid = new ArrayList<>();
        listLevelname = new ArrayList<>();
        class_lis = new ArrayList<>();
        filter_student = new ArrayList<>();
        array = new JSONArray();
        listdata = new ArrayList<>();
        gson = new Gson();

        // get class list data
        jsonText1 = (preferences.getStringData("class_list"));
        // With no cached class list the lists stay empty, and tapping the class row then only
        // shows "No classes found...".
        if (!jsonText1.equalsIgnoreCase("")) {
            // A TypeToken is needed because Gson cannot infer the element type of a generic
            // ArrayList from the class alone.
            class_lis = gson.fromJson(jsonText1, new TypeToken<ArrayList<ClassListModel>>() {
            }.getType());
            // listclassid, listclassname and class_lis share the same indexes, so a position
            // picked in the dialog can index all three.
            for (int i = 0; i < class_lis.size(); i++) {
                String class_id = class_lis.get(i).getId();
                String class_name = class_lis.get(i).getClass_name();
                listclassid.add(class_id);
                listclassname.add(class_name);
            }
        }
    }

    private void setListener() {
        ivBackHeaderCourse.setOnClickListener(this);
        lnrclass.setOnClickListener(this);
        linDate.setOnClickListener(this);
        linStartTime.setOnClickListener(this);
        linEndTime.setOnClickListener(this);
        btnsubmit.setOnClickListener(this);
        crdsubmit.setOnClickListener(this);
    }

    //set click event
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linDate:
                // Current Date
                cldr = Calendar.getInstance();
                day = cldr.get(Calendar.DAY_OF_MONTH);
                month = cldr.get(Calendar.MONTH);
                yearr = cldr.get(Calendar.YEAR);
                // DatePickerDialog months are zero-based, hence the +1: January arrives as 0 and
                // is shown as 1. Day and month are not zero-padded.
                picker = new DatePickerDialog(getActivity(), (view12, year, monthOfYear, dayOfMonth) -> txtdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year), yearr, month, day);
                picker.show();
                break;
            case R.id.get_register_class:
                validation("Get");
                break;
            case R.id.submit_attendance_btn:
                validation("Add");
                break;
            case R.id.linStartTime:
                Utils.openTimePickerDialog(getActivity(), txtsttime, true);
                break;
            case R.id.linEndTime:
                Utils.openTimePickerDialog(getActivity(), txtendtime, true);
                break;
            case R.id.lnrclass:
                // The dialog lists listclassname, and its callback maps the position back to the
                // parallel id list and to the model's level.
                if (listclassname != null && listclassname.size() != 0) {
                    // show dialog to select class
                    customDialog.openListDialog("SELECT CLASS", listclassname, txtcourse, R.color.blue, position -> {
                        class_id = listclassid.get(position);
                        level_id = class_lis.get(position).getLevel_id();
                    });
                } else
                    Toast.makeText(getActivity(), "No classes found...", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure, so only one message is shown per tap.
     * Both "Get" and "Add" need a class, a date and a valid time range.
     */
    private void validation(String type) {
        if (class_id.trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select class...", Toast.LENGTH_SHORT).show();
        } else if (txtdate.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select date...", Toast.LENGTH_SHORT).show();
        } else if (txtsttime.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select start time...", Toast.LENGTH_SHORT).show();
        } else if (txtendtime.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select end time...", Toast.LENGTH_SHORT).show();
        } else if (txtsttime.getText().toString().trim().compareTo(txtendtime.getText().toString().trim()) >= 0) {
            Toast.makeText(getActivity(), "End time cannot be before the start time...please amend.", Toast.LENGTH_SHORT).show();
        } else {
            if (connectionDetector.isNetworkAvailable()) {
                switch (type) {
                    case "Get":
                        getAttendanceData();
                        break;
                    case "Add":
                        JSONArray studentRequestArray = new JSONArray();
                        // One request entry is built per sheet row, in sheet order.
                        for (int i = 0; i < attendanceDataList.size(); i++) {
                            JSONObject studentRequestObject = new JSONObject();
                            try {
                                AttendanceData attendanceData = attendanceDataList.get(i);
                                // "-1" is the placeholder given to students with no saved record.
                                // A single unmarked student cancels the whole submission before
                                // any request is made.
                                if (attendanceData.getAttendanceStatus().equals("-1")) {
                                    Toast.makeText(getActivity(), "Please submit attendance for all students!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                studentRequestObject.put("student_id", attendanceData.getStudentID());
                                studentRequestObject.put("attendance", attendanceData.getAttendanceStatus());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            studentRequestArray.put(studentRequestObject);
                        }
                        sendAttendanceData(studentRequestArray);
                        break;
                }
            } else {
                connectionDetector.error_Dialog();
            }
        }
    }

    private void sendAttendanceData(JSONArray studentRequestArray) {

        // The progress dialog is stopped in both the success and the error callbacks, so it cannot
        // stay open once the request finishes.
        progDialog.ProgressDialogStart();

        // accumulate behaves like put on a fresh object. Each key is added once here, so no key
        // turns into an array.
        JSONObject returnObject = new JSONObject();
        try {
            // The snapshot from the last fetch is sent, not the current text of the pickers.
            returnObject.accumulate("class_id", loaded_class_id);
            returnObject.accumulate("class_date", loaded_class_date);
            returnObject.accumulate("start_time", loaded_start_time);
            returnObject.accumulate("end_time", loaded_end_time);
            returnObject.accumulate("students", studentRequestArray);

            Json json = new Json(API.ADD_ATTENDANCE, preferences.getSessionPost(returnObject), response -> {
                progDialog.ProgressDialogStop();
                // The response can arrive after the fragment has left its activity, and without an
                // activity no Toast can be shown.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // The server's own message is shown whether or not the save succeeded.
                    Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, error -> {
                progDialog.ProgressDialogStop();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
            });

            // The request runs on the shared app queue, and its callbacks come back later to this
            // fragment.
            AppController.getInstance().addToRequestQueue(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getAttendanceData() {
        // These are read after validation has already checked that none is blank.
        String class_date = txtdate.getText().toString().trim();
        String end_time = txtendtime.getText().toString().trim();
        String start_time = txtsttime.getText().toString().trim();
        // A new list replaces the old one, so rows from an earlier session never mix with this
        // one, even if the request fails.
        attendanceDataList = new ArrayList<>();
        loaded_class_id = class_id;
        loaded_class_date = class_date;
        loaded_start_time = start_time;
        loaded_end_time = end_time;
        progDialog.ProgressDialogStart();

        // api call
        attendance_main_lay.setVisibility(View.GONE);
        // The teacher id is sent both as teacher_id and as login_teacher_id. The session query
        // from preferences is appended last.
        Json json = new Json(API.GET_STUDENT_LIST + "?teacher_id=" + preferences.getStringData("teacher_id") + "&only_students=true&attendance=true" + "&class_id=" + class_id + "&start_time=" +
                start_time + "&end_time=" + end_time + "&class_date=" + class_date + "&login_teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), response -> {
            progDialog.ProgressDialogStop();
            try {
                // success false means an error message instead of a result array. Those cases are
                // handled by the branches further down.
                if (response.getBoolean("success")) {
                    attendance_main_lay.setVisibility(View.VISIBLE);
                    JSONArray jsonArrayResult = response.getJSONArray("result");
                    if (jsonArrayResult.length() != 0) {
                        for (int i = 0; i < jsonArrayResult.length(); i++) {
                            JSONObject jsonStudentObject = jsonArrayResult.getJSONObject(i);
                            String student_firstname = jsonStudentObject.getString("firstname");
                            String student_lastname = jsonStudentObject.getString("lastname");
                            String student_id = jsonStudentObject.getString("studentid");
                            JSONArray jsonStudentAttendanceAry = jsonStudentObject.getJSONArray("attendance");
                            // A student with no saved record for this session still gets a row,
                            // marked "-1" until the teacher picks a status.
                            if (jsonStudentAttendanceAry.length() == 0) {
                                attendanceDataList.add(new AttendanceData(
                                        student_firstname,
                                        student_lastname,
                                        student_id,
                                        "-1"
                                ));
                            } else {
                                // One row is added per saved record, so a student with two records
                                // for the session appears twice.
                                for (int j = 0; j < jsonStudentAttendanceAry.length(); j++) {
                                    JSONObject objectSection = jsonStudentAttendanceAry.getJSONObject(j);
                                    // These reads discard their values, but getString throws if a
                                    // key is missing. That jumps to the catch below and leaves the
                                    // list holding only the rows added so far.
                                    objectSection.getString("_id");
                                    objectSection.getString("class_date");
                                    objectSection.getString("start_time");
                                    objectSection.getString("end_time");
                                    String attendance = objectSection.getString("attendance");

                                    attendanceDataList.add(new AttendanceData(
                                            student_firstname,
                                            student_lastname,
                                            student_id,
                                            attendance
                                    ));
                                }
                            }
                        }
                    }
                    // Covers both an empty result array and students that produced no rows. The
                    // sheet is hidden again while the empty adapter is still attached.
                    if (attendanceDataList.size() == 0) {
                        attendance_main_lay.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "There are no any students for this session!", Toast.LENGTH_SHORT).show();
                    }
                    // Whatever status the adapter reports for a position is stored on that row.
                    // The "Add" branch later sends exactly these values.
                    rvAttendanceSheet.setAdapter(new AttendanceSheetAdapter(getActivity(), attendanceDataList, (position, result, extra_id) -> {
                        attendanceDataList.get(position).setAttendanceStatus(result);
                    }));
                } else if (response.getString("message").startsWith("{")) {
                    JSONObject jsonObject = response.getJSONObject("message");
                    Iterator<String> keys = jsonObject.keys();
                    Toast.makeText(getActivity(), jsonObject.getJSONArray(keys.next()).getString(0), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            // Same detached-fragment guard as in sendAttendanceData.
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });

        AppController.getInstance().addToRequestQueue(json);
    }

    @Override
    public void onDestroyView() {
        // root is reused by onCreateView, so it must leave its old container here. Android refuses
        // to add a view that still has a parent.
        if (root != null) {
            ViewGroup parentViewGrp = (ViewGroup) root.getParent();
            if (parentViewGrp != null) {
                parentViewGrp.removeAllViews();
            }
        }
        super.onDestroyView();
    }
}
