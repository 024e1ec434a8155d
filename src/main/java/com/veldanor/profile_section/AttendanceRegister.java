/*
 * Lets the user pick a student from a stored name-to-id map, then loads three things for that
 * student: per-class attendance counts, a timetable map and an attendance log. Each load sends a
 * request whose URL carries the student_id, the stored teacher_id and a session suffix, and fills
 * a collection field from the JSON reply. Each loader puts a new collection in its field before
 * sending, and its callback compares that field with the reference it captured, so only replies
 * for the latest selection are applied. The counts feed a horizontal list; tapping a card, or
 * loading, draws that class's pie chart and labels. The timetable and log buttons need a student
 * to be chosen first.
 */
package com.veldanor.profile_section;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;
import com.veldanor.adapter.AttendanceRatiosAdapter;
import com.veldanor.adapter.Attendance_Sheet_Adapter;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.AttendanceRatiosModel;
import com.veldanor.model.Attendance_Sheet_Data;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class AttendanceRegister extends AppCompatActivity implements View.OnClickListener {
    ConnectionDetector connectionDetector;
    ProgDialog progDialog;
    Preferences preferences;
    /**
     * timetableList maps each timetable value to its title; studentsList maps a student's display
     * name to the id sent in requests.
     */
    HashMap<String, String> timetableList, studentsList;
    LinearLayout relTimetable, relAttendanceLog, relSelectStudent;
    ImageView ivBackHeaderCourse;
    TextView tvStudent;
    RelativeLayout no_record_found;
    CustomDialog customDialog;
    /**
     * Stays empty until a student is chosen in the dialog; onClick checks it before the timetable
     * and log actions, and it is put into each request URL without encoding.
     */
    String student_id = "";
    /**
     * Parses class_date as day-month-four-digit-year for the newest-first sort of the log; a value
     * in any other form makes that comparison return 0.
     */
    SimpleDateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy");

    // attendance sheet
    RecyclerView rvAttendanceSheet;
    /**
     * Replaced by a new list on every ratios request; the list's identity marks which request is
     * current, and setRecycler and the card click callback read the field at call time.
     */
    ArrayList<AttendanceRatiosModel> attendanceRatiosModels;

    // attendance pie chart
    PieChart piechartAttendance;
    TextView time_txt;
    // attendance log
    RecyclerView rvAttendanceSheetLog;
    Attendance_Sheet_Adapter attendanceLog;
    /**
     * Same replace-per-request rule as attendanceRatiosModels: getAttendance compares this
     * reference to drop stale replies.
     */
    ArrayList<Attendance_Sheet_Data> listAttendanceData;
    TextView txttotal, attendancehoure, txtattendance, txtlate, txtab, txtaab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_register);
        MyContextWrapper.wrap(this);
        // Views can only be found after setContentView, and init must run before setListener so
        // that studentsList, customDialog and connectionDetector exist by the time any click
        // reaches onClick.
        findViewByID();
        init();
        setListener();
    }

    private void findViewByID() {
        relTimetable = findViewById(R.id.relTimetable);
        relAttendanceLog = findViewById(R.id.relAttendanceLog);
        relSelectStudent = findViewById(R.id.relSelectStudent);
        ivBackHeaderCourse = findViewById(R.id.ivBackHeaderCourse);
        tvStudent = findViewById(R.id.tvStudent);
        no_record_found = findViewById(R.id.no_record_found);
        rvAttendanceSheet = findViewById(R.id.rvAttendanceSheet);
        rvAttendanceSheet.setLayoutManager(new LinearLayoutManager(this));
        rvAttendanceSheetLog = findViewById(R.id.rvAttendanceSheetLog);
        time_txt = findViewById(R.id.time_txt);
        no_record_found = findViewById(R.id.no_record_found);
        // This horizontal manager is the one the ratio list keeps, because it replaces the manager
        // set just above.
        rvAttendanceSheet.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));
        rvAttendanceSheetLog.setLayoutManager(new LinearLayoutManager(this));
        tvStudent.setSelected(true);

        // attendance pie chart
        piechartAttendance = findViewById(R.id.piechartAttendance);
        txttotal = findViewById(R.id.txttotal);
        attendancehoure = findViewById(R.id.attendancehoure);
        txtattendance = findViewById(R.id.txtattendance);
        txtlate = findViewById(R.id.txtlate);
        txtab = findViewById(R.id.txtab);

        txtaab = findViewById(R.id.txtaab);
    }

    private void init() {
        progDialog = new ProgDialog(this);
        connectionDetector = new ConnectionDetector(this);
        preferences = new Preferences(this);
        customDialog = new CustomDialog(this);
        // Reads the name-to-id map saved as JSON under "student_data_list"; if nothing usable is
        // stored the map can be null, which onClick handles with a "Students not found!" toast.
        studentsList = new Gson().fromJson(preferences.getStringData("student_data_list"), new TypeToken<HashMap<String, String>>(){}.getType());
    }

    private void setListener() {
        relAttendanceLog.setOnClickListener(this);
        ivBackHeaderCourse.setOnClickListener(this);
        relTimetable.setOnClickListener(this);
        relSelectStudent.setOnClickListener(this);
    }

    // ========== get attendance sheet =============
    private void get_attendance_ratios() {
        // The dialog is stopped in both callbacks, and on success it is stopped before the stale
        // check, so a dropped reply still closes it.
        progDialog.ProgressDialogStart();
        attendanceRatiosModels = new ArrayList<>();
        // A reply for a student picked before the current one finds another list here and is
        // dropped.
        final ArrayList<AttendanceRatiosModel> requested = attendanceRatiosModels;

        // The session text from getSessionGet is appended as it is, with no separator added here,
        // right after the teacher_id value.
        Json jsonObjectRequest = new Json(API.GET_ATTENDANCE_RATIOS + "?student_id=" + student_id + "&teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), jsonObject -> {
            progDialog.ProgressDialogStop();
            // A newer selection has already put a fresh list in the field, so this reply belongs
            // to an earlier student and must not touch the views.
            if (requested != attendanceRatiosModels) {
                return;
            }
            try {
                if (jsonObject.getBoolean("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    if (jsonArray.length() > 0) {
                        // Each result object must carry all nine keys; getString throws on a
                        // missing one, the catch below swallows it, and the items parsed so far
                        // stay. For example, if the third object lacks "AAB", two cards are shown.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject oojj = jsonArray.getJSONObject(i);
                            String course_id = oojj.getString("course_id");
                            String level_id = oojj.getString("level_id");
                            String class_name = oojj.getString("class_name");
                            String class_id = oojj.getString("class_id");
                            String total = oojj.getString("total");
                            String p = oojj.getString("P");
                            String l = oojj.getString("L");
                            String ab = oojj.getString("AB");
                            String aab = oojj.getString("AAB");
                            AttendanceRatiosModel ratiosModel = new AttendanceRatiosModel(course_id, level_id, total, p, l, ab, aab, class_name, class_id);
                            attendanceRatiosModels.add(ratiosModel);
                        }
                    }
                    if (attendanceRatiosModels.size() == 0) {
                        no_record_found.setVisibility(View.VISIBLE);
                    } else {
                        no_record_found.setVisibility(View.GONE);
                    }
                } else {
                        no_record_found.setVisibility(View.VISIBLE);
                    progDialog.ProgressDialogStop();
                    // The message may be plain text or a JSON object that maps a field to an array
                    // of messages. For {"student_id":["required"]} the toast shows "required";
                    // only the first key's first entry is used.
                    if (jsonObject.getString("message").startsWith("{")) {
                        JSONObject firstContendJsonObject = jsonObject.getJSONObject("message");
                        Iterator<?> keys = firstContendJsonObject.keys();
                        String message = firstContendJsonObject.getJSONArray(keys.next().toString()).getString(0);
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after success, after a server failure and after a caught parse error, so the
            // list and the chart always match the current field.
            setRecycler();
        }, error -> {
            // The field is still the new empty list here, so setRecycler clears the chart and the
            // count labels.
            no_record_found.setVisibility(View.VISIBLE);
            setRecycler();
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void setRecycler() {
        // A new adapter is built on each call; its click callback passes the tapped position,
        // which is looked up in the field when the tap happens.
        rvAttendanceSheet.setAdapter(new AttendanceRatiosAdapter(this, attendanceRatiosModels, new Click_listener() {
            @Override
            public void click_position(int pos) {
                setDataAttendance(attendanceRatiosModels.get(pos));
            }
        }));
        // The first class is shown by default, so the chart is never left showing a previous
        // student's data.
        if (attendanceRatiosModels.size() > 0) {
            setDataAttendance(attendanceRatiosModels.get(0));
        } else {
            piechartAttendance.clear();
            txttotal.setText("");
            attendancehoure.setText("");
            txtlate.setText("");
            txtab.setText("");
            txtaab.setText("");
        }
    }

    // ============ get attendance sheet end ========

    private void getTimetable() {
        // A fresh map also stands for this request in the stale-reply check below.
        timetableList = new HashMap<>();
        // A reply for a student picked before the current one is dropped.
        final HashMap<String, String> requested = timetableList;
        Json jsonObjectRequest = new Json(API.GET_TIMETABLE + "?student_id=" + student_id + "&teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), jsonObject -> {
            if (requested != timetableList) {
                return;
            }
            try {
                if (jsonObject.getBoolean("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject oojj = jsonArray.getJSONObject(i);
                            String _id = oojj.getString("_id");
                            String title = oojj.getString("title");
                            String class_id = "";
                            if (oojj.has("class_id")) {
                                class_id = oojj.getString("class_id");
                            }
                            String timetable = oojj.getString("timetable");
                            // Keyed by the timetable value, so two results with the same timetable
                            // keep only the later title.
                            timetableList.put(timetable, title);
                        }
                    }
                } else {
                    if (jsonObject.getString("message").startsWith("{")) {
                        JSONObject firstContendJsonObject = jsonObject.getJSONObject("message");
                        Iterator<?> keys = firstContendJsonObject.keys();
                        String message = firstContendJsonObject.getJSONArray(keys.next().toString()).getString(0);
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // On a network error the map stays empty, so a later tap on the timetable button
            // reports "Timetable not available".
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBackHeaderCourse:
                finish();
                break;
            case R.id.relSelectStudent:
                // Guards against both a null map from init and an empty stored map.
                if (studentsList != null && studentsList.size() != 0) {
                    // The names follow HashMap iteration order, not any sorted order; the index
                    // returned by the dialog is mapped back through this same list.
                    ArrayList<String> studentNameList = new ArrayList<>(studentsList.keySet());
                    customDialog.openListDialog("SELECT STUDENT", studentNameList, tvStudent, R.color.blue, index -> {
                        // student_id is updated before the network check, so it holds the new
                        // choice even when offline and nothing is reloaded.
                        student_id = studentsList.get(studentNameList.get(index));
                        if (connectionDetector.isNetworkAvailable()) {
                            // The three requests are sent together and finish independently; each
                            // one drops its own reply if a later selection replaces its field.
                            get_attendance_ratios();
                            getTimetable();
                            getAttendance();
                        } else {
                            connectionDetector.error_Dialog();
                        }
                    });
                } else {
                    Toast.makeText(this, "Students not found!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.relTimetable:
                // A whitespace-only id counts as no selection.
                if (student_id.trim().isEmpty()) {
                    Toast.makeText(this, "Please select student", Toast.LENGTH_SHORT).show();
                    return;
                }
                setData();
                break;
            case R.id.relAttendanceLog:
                if (student_id.trim().isEmpty()) {
                    Toast.makeText(this, "Please select student", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The log screen gets the chosen id through the "student_id" extra.
                startActivity(new Intent(this, AttendanceLog.class).putExtra("student_id", student_id));
                break;
        }
    }

    private void setData() {
        // timetableList is null when a student was picked while offline, because getTimetable was
        // never called; that case gets the same toast as an empty timetable.
        if (timetableList != null && timetableList.size() != 0) {
            List<String> timetableListt = new ArrayList<>(timetableList.values());
        } else {
            Toast.makeText(this, "Timetable not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Styles one label as selected (white text, larger size, blue dashed background) and the other
     * as unselected (gray, smaller, dotted border).
     */
    private void changeButtons(TextView tvSelect, TextView tvUnselect) {
        tvSelect.setTextColor(getResources().getColor(R.color.white));
        tvUnselect.setTextColor(getResources().getColor(R.color.gray));

        tvSelect.setTextSize(getResources().getDimension(R.dimen._15ssp));
        tvUnselect.setTextSize(getResources().getDimension(R.dimen._8ssp));

        tvSelect.setBackground(getResources().getDrawable(R.drawable.blue_back_dash_border));
        tvUnselect.setBackground(getResources().getDrawable(R.drawable.dotted_line_border_only));
    }

    // attendance log
    private void getAttendance() {
        // A new empty list and adapter are attached at once, so the previous student's log
        // disappears while the request is pending.
        listAttendanceData = new ArrayList<>();
        // A reply for a student picked before the current one is dropped.
        final ArrayList<Attendance_Sheet_Data> requested = listAttendanceData;
        attendanceLog = new Attendance_Sheet_Adapter(this, listAttendanceData);
        rvAttendanceSheetLog.setAdapter(attendanceLog);
        Json jsonObjectRequest = new Json(API.GET_ATTENDANCE + "?student_id=" + student_id + "&teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), jsonObject -> {
            if (requested != listAttendanceData) {
                return;
            }
            try {
                if (jsonObject.getBoolean("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject oojj = jsonArray.getJSONObject(i);
                            String _id = oojj.getString("_id");
                            String class_date = oojj.getString("class_date");
                            String start_time = oojj.getString("start_time");
                            String end_time = oojj.getString("end_time");
                            String attendance = oojj.getString("attendance");
                            Attendance_Sheet_Data attendanceData = new Attendance_Sheet_Data(_id, class_date, start_time, end_time, attendance);
                            listAttendanceData.add(attendanceData);
                        }

                        // The adapter is rebuilt over the same list object that the sort below
                        // reorders.
                        attendanceLog = new Attendance_Sheet_Adapter(this, listAttendanceData);
                        rvAttendanceSheetLog.setAdapter(attendanceLog);

                        if (listAttendanceData.size() > 1) {
                            // sort by date, newest first
                            try {
                                // Compares o2 to o1 so that later dates come first: an entry from
                                // the 12th of a month is listed before one from the 3rd of that
                                // month. An unparseable date makes the pair compare as equal.
                                Collections.sort(listAttendanceData, (o1, o2) -> {
                                    try {
                                        return dateFormat.parse(o2.getClass_date()).compareTo(dateFormat.parse(o1.getClass_date()));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    return 0;
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (listAttendanceData.size() == 0) {
                            no_record_found.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (jsonObject.getString("message").startsWith("{")) {
                        JSONObject firstContendJsonObject = jsonObject.getJSONObject("message");
                        Iterator<?> keys = firstContendJsonObject.keys();
                        String message = firstContendJsonObject.getJSONArray(keys.next().toString()).getString(0);
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // On a network error only a toast is shown; the log list stays empty.
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    // ================ set pie chart  =========================
    private void setDataAttendance(AttendanceRatiosModel attendanceRatiosModel) {
        // The counts come from the server as strings and are shown in the labels unchanged;
        // txtattendance is not set here.
        String total = attendanceRatiosModel.getTotal();
        String p = attendanceRatiosModel.getP();
        String l = attendanceRatiosModel.getL();
        String ab = attendanceRatiosModel.getAb();
        String aab = attendanceRatiosModel.getAab();
        txttotal.setText(total);
        attendancehoure.setText(p);
        txtlate.setText(l);
        txtab.setText(ab);
        txtaab.setText(aab);

        // The colour order is present, blue, orange, then pink, one per category in slice order.
        int[] color = {getResources().getColor(R.color.present_attendance), getResources().getColor(R.color.blue_attandence), getResources().getColor(R.color.orange), getResources().getColor(R.color.pink_theme)};

        // Slices show percentages rather than raw counts: with P=6 and L=2 and the other two zero,
        // the slices read 75% and 25%.
        piechartAttendance.setUsePercentValues(true);
        piechartAttendance.setDescription(null);

        piechartAttendance.setExtraOffsets(5, 10, 5, 5);
        piechartAttendance.setDragDecelerationFrictionCoef(0.2f);

        piechartAttendance.setTransparentCircleRadius(61f);
        piechartAttendance.setHoleColor(Color.WHITE);

        ArrayList<PieEntry> yVals = new ArrayList<>();
        ArrayList<Integer> sliceColors = new ArrayList<>();
        // Only non-zero counts get a slice, so zero categories draw no empty label. Slices are
        // added in P, L, AAB, AB order, and each slice takes its own category's colour. Every
        // count must be numeric: parseFloat throws on non-numeric text, and nothing here
        // catches it.
        if (Float.parseFloat(p)>0) {
            yVals.add(new PieEntry(Float.parseFloat(p)));
            sliceColors.add(color[0]);
        }

        if (Float.parseFloat(l) > 0) {
            yVals.add(new PieEntry(Float.parseFloat(l)));
            sliceColors.add(color[1]);
        }

        if (Float.parseFloat(aab) > 0) {
            yVals.add(new PieEntry(Float.parseFloat(aab)));
            sliceColors.add(color[2]);
        }

        if (Float.parseFloat(ab) > 0) {
            yVals.add(new PieEntry(Float.parseFloat(ab)));
            sliceColors.add(color[3]);
        }

        // The empty label hides the data set name; sliceColors runs in step with yVals, so each
        // slice keeps its category's colour even when zero categories are skipped. If all four
        // counts are zero the chart has no slices.
        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(1);
        dataSet.setSelectionShift(2);
        dataSet.setColors(sliceColors);

        PieData data = new PieData(dataSet);
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);
        piechartAttendance.setData(data);
        piechartAttendance.invalidate();
    }
}
