/*
 * Lets a teacher pick a class, date, start time and end time, load that session's student register
 * from the server, mark each student and post the marks back. Classes come from a JSON list cached
 * in preferences under "class_list", and the class dialog fills class_id and level_id from lists
 * built in onCreate. Both buttons run validation first, which sends "Get" to getAttendanceData and
 * "Add" to building a timesheet for sendAttendanceData. A Get has to come before an Add: it copies
 * the session into the loaded fields and fills attendanceDataList, which the adapter callback
 * updates as marks change and the Add step reads.
 */
package com.veldanor.profile_section;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.Activity.CustomTimePickerDialog;
import com.veldanor.R;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.AttendanceData;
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

public class Timetable_Attendance extends AppCompatActivity implements View.OnClickListener
{
    LinearLayout linStartTime,linEndTime;
    TextView txtcourse, txtdate, txtsttime, txtendtime;
    LinearLayout linDate;
    LinearLayout btnsubmit;
    CustomTimePickerDialog pickker;
    Calendar cldr;
    int day, month, yearr, hour, minutes;
    DatePickerDialog picker;
    TimePickerDialog timepicker;
    RelativeLayout lnrclass;
    JSONArray jsonArray = new JSONArray(), array;
    /**
     * class_id and level_id start empty and are set only by the class dialog; validation treats an
     * empty class_id as no class chosen.
     */
    String jsonText1, class_id = "", level_id = "";
    /**
     * A copy of the class, date and times taken when a Get starts; the Add request sends these
     * rather than whatever the fields show at submit time.
     */
    String loadedClassId = "", loadedDate = "", loadedStartTime = "", loadedEndTime = "";
    /**
     * listclassid and listclassname are filled in the same order as class_lis, so one dialog
     * position indexes all three.
     */
    ArrayList<String> listclassid, listclassname, listdata;
    ArrayList<ClassListModel> class_lis;
    Gson gson;
    Preferences preferences;
    CustomDialog customDialog;
    LinearLayout attendance_main_lay;
    LinearLayout crdsubmit;
    ArrayList<String> filter_student, lisrLevelid, listLevelname;
    int startTimehour = 0, endTimehour = 0, startTimeminite = 0, endTimeminite = 0;
    String student_id, studentid;
    JSONArray sendArray = new JSONArray();
    ImageView ivBackHeaderCourse;
    /**
     * Stays null until the first Get, which is how Add detects that no register was loaded; each
     * Get replaces it with a fresh list.
     */
    ArrayList<AttendanceData> attendanceDataList;
    RecyclerView rvAttendanceSheet;
    ConnectionDetector connectionDetector;
    ProgDialog progDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable_attendance);
        MyContextWrapper.wrap(Timetable_Attendance.this);
        progDialog = new ProgDialog(Timetable_Attendance.this);
        connectionDetector = new ConnectionDetector(Timetable_Attendance.this);
        preferences = new Preferences(Timetable_Attendance.this);
        customDialog = new CustomDialog(Timetable_Attendance.this);
        // Views are looked up before setListener runs, because setListener attaches to those same
        // views.
        findViewBYID();
        init();
        setListener();
        listclassid = new ArrayList<>();
        listclassname = new ArrayList<>();
        lisrLevelid = new ArrayList<>();
        listLevelname = new ArrayList<>();
        class_lis = new ArrayList<>();
        gson = new Gson();
        jsonText1 = preferences.getStringData("class_list");
        // An empty stored string skips parsing and leaves the class lists empty, so tapping the
        // class row only shows "Class not available".
        if (!jsonText1.equalsIgnoreCase("")) {
            // The anonymous TypeToken keeps the generic element type so Gson builds ClassListModel
            // objects rather than plain maps.
            class_lis = gson.fromJson(jsonText1, new TypeToken<ArrayList<ClassListModel>>() {
            }.getType());
            for (int i = 0; i < class_lis.size(); i++) {
                String id = class_lis.get(i).getId();
                String class_name = class_lis.get(i).getClass_name();
                listclassid.add(id);
                listclassname.add(class_name);
            }
        }
    }

    private void findViewBYID() {

        rvAttendanceSheet = findViewById(R.id.rvAttendanceSheet);
        ivBackHeaderCourse = findViewById(R.id.back_img);
        attendance_main_lay = findViewById(R.id.attendance_main_lay);
        lnrclass = findViewById(R.id.lnrclass);
        txtcourse = findViewById(R.id.txtcourse);
        txtdate = findViewById(R.id.txtdate);
        linDate = findViewById(R.id.linDate);
        crdsubmit = findViewById(R.id.get_register_class);
        linStartTime = findViewById(R.id.linStartTime);
        linEndTime = findViewById(R.id.linEndTime);
        txtsttime = findViewById(R.id.txtsttime);
        txtendtime = findViewById(R.id.txtendtime);

        txtcourse.setSelected(true);

        btnsubmit = findViewById(R.id.submit_attendance_btn);

        rvAttendanceSheet.setLayoutManager(new LinearLayoutManager(this));
    }

    private void init() {
        filter_student = new ArrayList<>();
        array = new JSONArray();
        listdata = new ArrayList<>();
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


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_attendance_btn:
                validation("Add");
                break;
            case R.id.lnrclass:
                if (listclassname == null || listclassname.size() == 0) {
                    Toast.makeText(Timetable_Attendance.this, "Class not available", Toast.LENGTH_SHORT).show();
                    break;
                }
                customDialog.openListDialog("SELECT CLASS", listclassname, txtcourse, R.color.blue,pos->
                {
                    // pos indexes listclassid and class_lis alike, because onCreate filled both
                    // lists in the same order.
                    class_id = listclassid.get(pos);
                    level_id = class_lis.get(pos).getLevel_id();
                });
                break;
            case R.id.linDate: {
                cldr = Calendar.getInstance();
                // The picker opens on today's date each time, not on the date chosen earlier.
                day = cldr.get(Calendar.DAY_OF_MONTH);
                month = cldr.get(Calendar.MONTH);
                yearr = cldr.get(Calendar.YEAR);
                // DatePickerDialog months are zero-based, so the chosen month gets 1 added;
                // picking the fifth day of the third month writes "5-3-" and the year, with no
                // zero padding.
                picker = new DatePickerDialog(Timetable_Attendance.this,
                        (view1, year, monthOfYear, dayOfMonth) ->txtdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year), yearr, month, day);
                picker.show();
                break;
            }
            case R.id.linStartTime:
                // Both time fields use the same helper, and validation later compares the text it
                // writes.
                Utils.openTimePickerDialog(this,txtsttime,true);
                break;
            case R.id.linEndTime:
                Utils.openTimePickerDialog(this,txtendtime,true);
                break;
            case R.id.get_register_class:
                validation("Get");
                break;
            case R.id.back_img:
                finish();
                break;
        }
    }

    private void validation(String stage) {
        // Checks run in this order and stop at the first one that fails, so only one toast shows
        // per tap.
        if (class_id.trim().isEmpty()) {
            Toast.makeText(Timetable_Attendance.this, "Please select class...", Toast.LENGTH_SHORT).show();
        } else if (txtdate.getText().toString().trim().isEmpty()) {
            Toast.makeText(Timetable_Attendance.this, "Please select date...", Toast.LENGTH_SHORT).show();
        } else if (txtsttime.getText().toString().trim().isEmpty()) {
            Toast.makeText(Timetable_Attendance.this, "Please select start time...", Toast.LENGTH_SHORT).show();
        } else if (txtendtime.getText().toString().trim().isEmpty()) {
            Toast.makeText(Timetable_Attendance.this, "Please select end time...", Toast.LENGTH_SHORT).show();
        } else if (txtsttime.getText().toString().trim().compareTo(txtendtime.getText().toString().trim()) >= 0) {
            Toast.makeText(Timetable_Attendance.this, "End time cannot be before the start time...please amend.", Toast.LENGTH_SHORT).show();
        } else {
            // When offline, the error dialog is shown and no request is made for either stage.
            if (connectionDetector.isNetworkAvailable()) {
                switch (stage)
                {
                    case "Get":
                        getAttendanceData();
                        break;
                    case "Add":
                        // the register has not been loaded yet
                        if (attendanceDataList == null)
                        {
                            Toast.makeText(this,"Please submit attendance for all students!",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        JSONArray attendanceTimesheet = new JSONArray();

                        // Builds one {"student_id", "attendance"} object per row; a single row
                        // still at "-1" aborts the whole submit, so nothing is sent until every
                        // student is marked.
                        for(int i = 0; i < attendanceDataList.size(); i++)
                        {
                            JSONObject jsonObject = new JSONObject();
                            try
                            {
                                AttendanceData attendanceData = attendanceDataList.get(i);
                                if(attendanceData.getAttendanceStatus().equals("-1"))
                                {
                                    Toast.makeText(this,"Please submit attendance for all students!",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                jsonObject.put("student_id",attendanceData.getStudentID());
                                jsonObject.put("attendance",attendanceData.getAttendanceStatus());
                            }
                            catch (JSONException e)
                            {
                                // If a put fails, the error is only logged and the object is still
                                // added to the sheet without that field.
                                e.printStackTrace();
                            }
                            attendanceTimesheet.put(jsonObject);
                        }

                        sendAttendanceData(attendanceTimesheet);
                        break;
                }
            } else {
                connectionDetector.error_Dialog();
            }
        }
    }

    /**
     * The class, date and times are the ones used by the last "Get", so the statuses are
     * submitted for the session they were loaded for.
     */
    private void sendAttendanceData(JSONArray attendanceSheet)
    {
        progDialog.ProgressDialogStart();
        JSONObject jsonObject = new JSONObject();
        try
        {
            // accumulate on a new object with distinct keys stores each value once, so here it
            // acts like put.
            jsonObject.accumulate("class_id",loadedClassId);
            jsonObject.accumulate("class_date",loadedDate);
            jsonObject.accumulate("start_time",loadedStartTime);
            jsonObject.accumulate("end_time",loadedEndTime);
            jsonObject.accumulate("students",attendanceSheet);
            // The body goes through preferences.getSessionPost before sending; on success only the
            // server's "message" text is shown.
            Json json = new Json(API.ADD_ATTENDANCE, preferences.getSessionPost(jsonObject), response -> {

                progDialog.ProgressDialogStop();
                try
                {
                    Toast.makeText(Timetable_Attendance.this,response.getString("message"),Toast.LENGTH_SHORT).show();
                }
                catch (JSONException e1)
                {
                    e1.printStackTrace();
                }

            }, error -> {
                // Any request failure just stops the progress dialog and asks the user to retry;
                // the marks in attendanceDataList are kept, so Add can be pressed again.
                progDialog.ProgressDialogStop();
                Toast.makeText(Timetable_Attendance.this, "Please try again...", Toast.LENGTH_SHORT).show();
            });
            AppController.getInstance().addToRequestQueue(json);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    private void getAttendanceData()
    {
        // Names as they stand: edClassDate holds the end-time text and edStartTime the start-time
        // text.
        String stClassDate = txtdate.getText().toString().trim(),
                edClassDate = txtendtime.getText().toString().trim(),
                edStartTime = txtsttime.getText().toString().trim();

        // The list is replaced before the request goes out, so it stays empty until the reply
        // fills it, and stays empty if the reply fails.
        attendanceDataList = new ArrayList<>();
        loadedClassId = class_id;
        loadedDate = stClassDate;
        loadedStartTime = edStartTime;
        loadedEndTime = edClassDate;

        progDialog.ProgressDialogStart();
        // The register is hidden while loading and is shown again only on a successful reply.
        attendance_main_lay.setVisibility(View.GONE);

        // The query is built by joining the field texts as they are; the teacher id is sent both
        // as teacher_id and as login_teacher_id, and the string from getSessionGet is appended at
        // the end.
        Json json = new Json(API.GET_STUDENT_LIST + "?teacher_id=" + preferences.getStringData("teacher_id") + "&only_students=true&attendance=true&class_id=" + class_id + "&start_time=" + edStartTime + "&end_time=" + edClassDate + "&class_date=" + stClassDate + "&login_teacher_id=" + preferences.getStringData("teacher_id")+preferences.getSessionGet(), jsonObject -> {
            progDialog.ProgressDialogStop();
            try {
                if(jsonObject.getBoolean("success")) {
                    attendance_main_lay.setVisibility(View.VISIBLE);
                    JSONArray items = jsonObject.getJSONArray("result");
                    if(items.length() != 0)
                    {
                        for(int i = 0; i < items.length(); i++)
                        {
                            JSONObject item = items.getJSONObject(i);

                            String firstname = item.getString("firstname"),
                                    lastname = item.getString("lastname"),
                                    studentid = item.getString("studentid");

                            JSONArray subItems = item.getJSONArray("attendance");

                            // A student with no stored record gets one row with status "-1",
                            // meaning unmarked, which the Add step refuses to send.
                            if(subItems.length() == 0)
                            {
                                attendanceDataList.add(new AttendanceData(firstname,lastname,studentid,"-1"));
                            }
                            else
                            {
                                // Each stored record adds its own row and only its "attendance"
                                // value is kept, so a student with two records appears twice.
                                for (int j = 0; j < subItems.length(); j++)
                                {
                                    JSONObject subItem = subItems.getJSONObject(j);

                                    String _id = subItem.getString("_id"),
                                            class_date = subItem.getString("class_date"),
                                            start_time = subItem.getString("start_time"),
                                            end_time = subItem.getString("end_time"),
                                            attendance = subItem.getString("attendance");

                                    attendanceDataList.add(new AttendanceData(firstname,lastname,studentid,attendance));
                                }
                            }
                        }

                        if(attendanceDataList.size() == 0)
                        {
                            attendance_main_lay.setVisibility(View.GONE);
                            Toast.makeText(this,"There are no any students for this session!",Toast.LENGTH_SHORT).show();
                        }

                        // The callback writes the chosen status into the list at the row's
                        // position; the Add step reads the marks from that list.
                        rvAttendanceSheet.setAdapter(new AttendanceSheetAdapter(this,attendanceDataList, (position, status, view) -> {
                            attendanceDataList.get(position).setAttendanceStatus(status);
                        }));
                    }
                    else
                    {
                        attendance_main_lay.setVisibility(View.GONE);
                        Toast.makeText(this,"There are no any students for this session!",Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    // The message can be an object that maps field names to arrays of errors;
                    // getString then returns its JSON text, which starts with "{". The first error
                    // of the first key is shown, so {"class_id":["Required"]} shows "Required".
                    if(jsonObject.getString("message").startsWith("{"))
                    {
                        JSONObject jsonObject1=jsonObject.getJSONObject("message");
                        Iterator<String> temp=jsonObject1.keys();
                        JSONArray jsonArray=jsonObject1.getJSONArray(temp.next());
                        Toast.makeText(Timetable_Attendance.this,jsonArray.getString(0),Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(Timetable_Attendance.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, error -> {
            progDialog.ProgressDialogStop();
            Toast.makeText(Timetable_Attendance.this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }
}
