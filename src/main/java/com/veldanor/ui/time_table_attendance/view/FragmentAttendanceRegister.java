/*
 * Shows attendance for one student at a time, choosing from a student map stored in preferences
 * and preselecting its first entry when the view is first built. Picking a student, at start or
 * through the search dialog, stores its id in student_id. When the network is up, it then fires
 * three requests, for per-class ratios, timetables and the dated attendance log. Each request
 * swaps in a new collection, and its reply is ignored if that collection has since been replaced,
 * so only the newest student's data lands. The ratios reply fills a horizontal card list. Tapping
 * a card, or the first one by default, redraws the pie chart and filters the log to that card's
 * class.
 */
package com.veldanor.ui.time_table_attendance.view;

import android.content.Intent;
import android.graphics.Color;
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
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.model.AttendanceRatiosModel;
import com.veldanor.model.Attendance_Sheet_Data;
import com.veldanor.profile_section.AttendanceLog;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The view is inflated once and kept in root, so the views and lists held here stay as they were
 * when the fragment's view is rebuilt.
 */
public class FragmentAttendanceRegister extends BaseFragment implements View.OnClickListener {
    View root;
    LinearLayout relTimetable, relAttendanceLog, relSelectStudent;
    ImageView ivBackHeaderCourse;
    RecyclerView rvAttendanceSheet, rvAttendanceSheetLog;
    TextView time_txt, tvStudent,  attendancehoure,
            txtattendance,  txtlate, txttotal,
             txtab,  txtaab;
    /**
     * studentsList maps student id to display name. timetableList maps each timetable value, which
     * is later passed to the web view dialog, to its title.
     */
    HashMap<String, String> studentsList, timetableList;
    RelativeLayout no_record_found;
    /**
     * Empty until a student is chosen; the timetable and log buttons refuse to act while it is
     * blank.
     */
    String student_id = "";
    /**
     * Replaced by a new list on every ratios request; the reply compares its captured list with
     * this field to tell whether it is still current.
     */
    ArrayList<AttendanceRatiosModel> attendanceRatiosModels;
    /**
     * Null until the first attendance request; setDataAttendance filters the log only once this
     * holds entries.
     */
    ArrayList<Attendance_Sheet_Data> listAttendanceData;
    PieChart piechartAttendance;
    TextView time_txt_tt;
    /**
     * Created only when an attendance reply has at least one entry, so it stays null until then.
     */
    Attendance_Sheet_Adapter attendanceLog;
    /**
     * Pattern of class_date values, day first, parsed by the sort in getAttendance.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already inflated view when the fragment comes back
        if (root != null)
            return root;

        // attachToRoot is false, so the fragment machinery attaches the view; context comes from
        // the base class.
        root = LayoutInflater.from(context).inflate(R.layout.activity_attendance_register, container, false);
        findViewByID(root);
        init();
        MyContextWrapper.wrap(getActivity());
        // Runs last because it reads studentsList loaded by init and may start requests whose
        // replies write into the views bound above.
        setListener();

        return root;
    }

    private void findViewByID(View root) {
        relTimetable = root.findViewById(R.id.relTimetable);
        relAttendanceLog = root.findViewById(R.id.relAttendanceLog);
        relSelectStudent = root.findViewById(R.id.relSelectStudent);
        ivBackHeaderCourse = root.findViewById(R.id.ivBackHeaderCourse);
        rvAttendanceSheet = root.findViewById(R.id.rvAttendanceSheet);
        tvStudent = root.findViewById(R.id.tvStudent);
        no_record_found = root.findViewById(R.id.no_record_found);
        rvAttendanceSheet.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAttendanceSheetLog = root.findViewById(R.id.rvAttendanceSheetLog);
        time_txt = root.findViewById(R.id.time_txt);
        no_record_found = root.findViewById(R.id.no_record_found);
        // The ratio cards scroll sideways and the log scrolls down; this horizontal manager is the
        // one rvAttendanceSheet keeps.
        rvAttendanceSheet.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvAttendanceSheetLog.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvStudent.setSelected(true);
        piechartAttendance = root.findViewById(R.id.piechartAttendance);
        txttotal = root.findViewById(R.id.txttotal);
        attendancehoure = root.findViewById(R.id.attendancehoure);
        txtattendance = root.findViewById(R.id.txtattendance);
        txtlate = root.findViewById(R.id.txtlate);
        txtab = root.findViewById(R.id.txtab);
        txtaab = root.findViewById(R.id.txtaab);
        time_txt_tt = root.findViewById(R.id.time_txt_tt);
    }

    private void init() {
        Gson gsonEvent = new Gson();
        // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type that
        // erasure would drop, so Gson builds string keys and values. If the stored JSON yields
        // nothing, studentsList stays null and the null checks later skip the student features.
        Type jsonType = new TypeToken<HashMap<String, String>>() {
        }.getType();
        studentsList = gsonEvent.fromJson(preferences.getStringData("student_data_list"), jsonType);
    }

    private void setListener() {
        relAttendanceLog.setOnClickListener(this);
        ivBackHeaderCourse.setOnClickListener(this);
        relTimetable.setOnClickListener(this);
        relSelectStudent.setOnClickListener(this);
        // Keys and values of one HashMap iterate in the same order, so index 0 of each gives a
        // matching id and name. With no students, nothing is requested and student_id stays empty.
        if (studentsList != null && studentsList.size() > 0) {
            student_id = new ArrayList<>(studentsList.keySet()).get(0);
            tvStudent.setText(new ArrayList<>(studentsList.values()).get(0));
            // Offline, only the error dialog shows and nothing loads until a student is picked
            // again with a connection.
            if (connectionDetector.isNetworkAvailable()) {
                get_attendance_ratios();
                getTimetable();
                getAttendance();
            } else {
                connectionDetector.error_Dialog();
            }
        }
    }

    private void get_attendance_ratios() {
        // Only this request drives the progress dialog; the timetable and log requests run without
        // one.
        progDialog.ProgressDialogStart();
        attendanceRatiosModels = new ArrayList<>();
        // A reply for a student picked before the current one finds another list here and is
        // dropped.
        final ArrayList<AttendanceRatiosModel> requested = attendanceRatiosModels;
        final Json json = new Json(API.GET_ATTENDANCE_RATIOS + "?student_id=" + student_id + "&teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), response -> {
            // The dialog is stopped before the checks below, so a stale or late reply still clears
            // it.
            progDialog.ProgressDialogStop();
            if (getActivity() == null || requested != attendanceRatiosModels) {
                return;
            }
            try {
                if (response.getBoolean("success")) {
                    JSONArray array = response.getJSONArray("result");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // Each entry needs every key read here. A missing key makes getString
                            // throw, which jumps to the catch below and keeps the entries parsed
                            // so far.
                            JSONObject obj = array.getJSONObject(i);
                            String course_id = obj.getString("course_id");
                            String level_id = obj.getString("level_id");
                            String class_name = obj.getString("class_name");
                            String class_id = obj.getString("class_id");
                            String total = obj.getString("total");
                            String P = obj.getString("P");
                            String L = obj.getString("L");
                            String AB = obj.getString("AB");
                            String AAB = obj.getString("AAB");
                            attendanceRatiosModels.add(new AttendanceRatiosModel(course_id, level_id, total, P, L, AB, AAB, class_name, class_id));
                        }
                        if (attendanceRatiosModels.size() == 0) {
                            no_record_found.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    no_record_found.setVisibility(View.VISIBLE);
                    progDialog.ProgressDialogStop();
                    // The message is either plain text or a JSON object mapping a field to an
                    // array of texts. For an object such as {"student_id":["required"]}, the first
                    // key's first text, here required, is shown. An empty object makes next()
                    // throw; the catch below handles it and no toast appears.
                    if (response.getString("message").startsWith("{")) {
                        JSONObject errors = response.getJSONObject("message");
                        Iterator x = errors.keys();
                        JSONArray jsonArray = errors.getJSONArray((String) x.next());
                        Toast.makeText(getActivity(), jsonArray.getString(0), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Runs after success, failure and parse errors alike, so the card list always shows
            // the current list, even if it is empty or partial.
            setRecycler();


        }, error -> {
            // A detached fragment only clears the dialog; otherwise the empty state shows and the
            // empty list is bound.
            if (getActivity() == null) {
                progDialog.ProgressDialogStop();
                return;
            }
            no_record_found.setVisibility(View.VISIBLE);
            setRecycler();
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    private void setRecycler() {
        // The click handler reads the field at click time rather than a captured list.
        rvAttendanceSheet.setAdapter(new AttendanceRatiosAdapter(getActivity(), attendanceRatiosModels, new Click_listener() {
            @Override
            public void click_position(int pos) {
                setDataAttendance(attendanceRatiosModels.get(pos));

            }
        }));
        // The first card is applied at once, so the chart and the log filter match it without a
        // tap.
        if (attendanceRatiosModels.size() > 0) {
            setDataAttendance(attendanceRatiosModels.get(0));
        }

    }


    private void getTimetable() {
        timetableList = new HashMap<>();
        // A reply for a student picked before the current one is dropped.
        final HashMap<String, String> requested = timetableList;
        final Json json = new Json(API.GET_TIMETABLE + "?student_id=" + student_id + "&teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), response -> {
            // No detach check here: a current reply still fills the map and may toast.
            if (requested != timetableList) {
                return;
            }
            try {
                if (response.getBoolean("success")) {
                    JSONArray array = response.getJSONArray("result");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            // _id and title must be present or getString throws and the rest of
                            // the array is skipped; class_id is optional.
                            String _id = obj.getString("_id");
                            String title = obj.getString("title");
                            String class_id = "";
                            if (obj.has("class_id"))
                                class_id = obj.getString("class_id");
                            String timetable = obj.getString("timetable");
                            // Keyed by timetable, so two entries with the same timetable keep only
                            // the later title.
                            timetableList.put(timetable, title);
                        }

                    }
                } else {

                    // Message handling matches get_attendance_ratios; a failure only toasts and
                    // leaves the map empty.
                    if (response.getString("message").startsWith("{")) {
                        JSONObject errors = response.getJSONObject("message");
                        Iterator x = errors.keys();
                        JSONArray jsonArray = errors.getJSONArray((String) x.next());
                        Toast.makeText(getActivity(), jsonArray.getString(0), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            Timber.d(error.toString());
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relTimetable:
                // trim makes a blank id count as no student.
                if(student_id.trim().isEmpty()){
                    Toast.makeText(getActivity(), "Please select student", Toast.LENGTH_SHORT).show();
                    return;
                }
                setData();
                break;
            case R.id.relAttendanceLog:
                if(student_id.trim().isEmpty()){
                    Toast.makeText(getActivity(), "Please select student", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The log screen receives only the student id, as the extra named student_id.
                startActivity(new Intent(getActivity(), AttendanceLog.class).putExtra("student_id", student_id));
                break;
            case R.id.relSelectStudent:
                if (studentsList == null || studentsList.size() == 0) {
                    Toast.makeText(getActivity(), "Students not found!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both snapshots come from the same map in the same order, so a dialog position
                // indexes both lists.
                ArrayList<String> ids = new ArrayList<>(studentsList.keySet());
                ArrayList<String> names = new ArrayList<>(studentsList.values());
                customDialog.openListDialogSearch("SELECT STUDENT", names, position -> {
                    tvStudent.setText(new ArrayList<>(studentsList.values()).get(position));
                    student_id = ids.get(position);
                    // Rerunning all three requests swaps in new collections, so replies still
                    // pending for the previous student are discarded when they arrive.
                    if (connectionDetector.isNetworkAvailable()) {
                        get_attendance_ratios();
                        getTimetable();
                        getAttendance();
                    } else {
                        connectionDetector.error_Dialog();
                    }
                });
                break;
        }
    }

    private void setData() {
        // timetableList fills asynchronously; until its reply arrives it is empty and the toast
        // shows.
        if (timetableList.size() != 0) {
            ArrayList<String> timetables = new ArrayList<>(timetableList.values());
            if (timetables.size() != 0) {
                customDialog.openListDialog("SELECT TIMETABLE", timetables, time_txt_tt, R.color.blue, position -> {
                    // The chosen title is mapped back to its timetable key, which the web view
                    // dialog then opens.
                    String key = Utils.getKeyByValue(timetableList, timetables.get(position));
                    customDialog.openWebViewDialog(key);
                });
            }
        } else {
            Toast.makeText(getActivity(), "Timetable not available", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Styles btn as the active tab with white text, larger size and the blue dashed background,
     * and button as the inactive one, gray and smaller.
     */
    private void changeButtons(TextView btn, TextView button) {
        btn.setTextColor(getResources().getColor(R.color.white));
        button.setTextColor(getResources().getColor(R.color.gray));
        btn.setTextSize(getResources().getDimension(R.dimen._15ssp));
        button.setTextSize(getResources().getDimension(R.dimen._8ssp));
        btn.setBackground(getResources().getDrawable(R.drawable.blue_back_dash_border));
        button.setBackground(getResources().getDrawable(R.drawable.dotted_line_border_only));
    }

    private void getAttendance() {
        // A fresh list per request, and a reply for a student picked before the current one is
        // dropped, so switching students never mixes entries from earlier responses.
        listAttendanceData = new ArrayList<>();
        final ArrayList<Attendance_Sheet_Data> requested = listAttendanceData;
        final Json json = new Json(API.GET_ATTENDANCE + "?student_id=" + student_id + "&teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), response -> {
            if (requested != listAttendanceData) {
                return;
            }
            try {
                if (response.getBoolean("success")) {
                    JSONArray array = response.getJSONArray("result");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String _id = obj.getString("_id");
                            // Entries need _id, class_date, start_time, end_time and attendance or
                            // getString throws; class_id defaults to empty when absent.
                            String class_date = obj.getString("class_date");

                            String class_id = "";
                            if (obj.has("class_id"))
                                class_id = obj.getString("class_id");
                            String start_time = obj.getString("start_time");
                            String end_time = obj.getString("end_time");
                            String attendance = obj.getString("attendance");
                            listAttendanceData.add(new Attendance_Sheet_Data(_id, class_date, class_id, start_time, end_time, attendance));
                        }

                        // A new adapter per reply, bound before the sort below.
                        attendanceLog = new Attendance_Sheet_Adapter(getActivity(), listAttendanceData);
                        rvAttendanceSheetLog.setAdapter(attendanceLog);
                        if (listAttendanceData.size() > 0) {
                            rvAttendanceSheetLog.setVisibility(View.VISIBLE);
                            no_record_found.setVisibility(View.GONE);
                            try {
                                // Newest class date first
                                Collections.sort(listAttendanceData, (o1, o2) -> {
                                    try {
                                        // Parsing o2 before o1 reverses the natural order, so a
                                        // later day sorts first. Dates not matching dd-MM-yyyy
                                        // compare as equal and keep their relative place, since
                                        // Collections.sort is stable.
                                        Date a = dateFormat.parse(o2.getClass_date());
                                        Date b = dateFormat.parse(o1.getClass_date());
                                        return a.compareTo(b);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    return 0;
                                });
                                // The log starts filtered to the class of the newest entry;
                                // tapping a ratio card refilters it to that card's class.
                                attendanceLog.getFilter().filter(listAttendanceData.get(0).getClass_id());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        if (listAttendanceData.size() == 0) {
                            no_record_found.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    if (response.getString("message").startsWith("{")) {
                        // Either message form hides the log and shows the empty state before the
                        // toast.
                        rvAttendanceSheetLog.setVisibility(View.GONE);
                        no_record_found.setVisibility(View.VISIBLE);
                        JSONObject errors = response.getJSONObject("message");
                        Iterator x = errors.keys();
                        JSONArray jsonArray = errors.getJSONArray((String) x.next());
                        Toast.makeText(getActivity(), jsonArray.getString(0), Toast.LENGTH_SHORT).show();
                    } else {
                        rvAttendanceSheetLog.setVisibility(View.GONE);
                        no_record_found.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            Timber.d(error.toString());
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * A total that is empty or no number counts as 0, so the chart shows 0 slices. An empty P, L,
     * AB or AAB counts as 0.
     */
    private void setDataAttendance(AttendanceRatiosModel ratiosModel) {
        double totalD = 0.0;
        try {
            // A total that is not a number throws NumberFormatException, which is caught here and
            // leaves totalD at 0.
            totalD = Double.parseDouble(ratiosModel.getTotal());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        double presentD = 0.0;
        if (!ratiosModel.getP().isEmpty())
            presentD = Double.parseDouble(ratiosModel.getP());


        double lateD = 0.0;
        if (!ratiosModel.getL().isEmpty())
            lateD = Double.parseDouble(ratiosModel.getL());
        double absentD = 0.0;
        if (!ratiosModel.getAb().isEmpty())
            absentD = Double.parseDouble(ratiosModel.getAb());

        double abAuthD = 0.0;
        if (!ratiosModel.getAab().isEmpty())
            abAuthD = Double.parseDouble(ratiosModel.getAab());

        // Counts display as doubles, so 3 shows as 3.0.
        attendancehoure.setText(presentD + "");
        txtlate.setText(lateD + "");
        txtab.setText(absentD + "");
        txtaab.setText(abAuthD + "");


        // Slice colours follow entry order: the present colour for attended and pink for absent.
        final int[] MY_COLORS = {
                getResources().getColor(R.color.present_attendance),
                getResources().getColor(R.color.pink_theme),
        };

        // Percent mode shows each slice as its share of the two slices' sum, not the raw values
        // added below.
        piechartAttendance.setUsePercentValues(true);

        piechartAttendance.setDescription(null);

        piechartAttendance.setExtraOffsets(5, 10, 5, 5);

        piechartAttendance.setDragDecelerationFrictionCoef(0.2f);

        piechartAttendance.setTransparentCircleRadius(61f);

        piechartAttendance.setHoleColor(Color.WHITE);

        ArrayList<PieEntry> yValues = new ArrayList<>();
        // Present, late and authorised absence count as attended
        txttotal.setText((presentD + abAuthD + lateD) + "/" + totalD);
        double per1 = (double) (presentD + abAuthD + lateD) * 100;
        // Math.round on a double returns a long that is cast to int. With a total of 0, 0/0 gives
        // NaN, which rounds to 0. A positive count over 0 gives infinity, whose long maximum casts
        // to -1. Neither passes the checks below, so both slices become 0.
        int presetP = (int) Math.round(per1 / totalD);

        double per2 = (double) (absentD) * 100;
        int absentP = (int) Math.round(per2 / totalD);

        // Each if/else adds exactly one entry, so the data set always has two entries matching the
        // two colours.
        if (presetP > 0)
            yValues.add(new PieEntry((float) Float.parseFloat(presetP + "")));
        else
            yValues.add(new PieEntry((float) Float.parseFloat("0.0")));


        if (absentP > 0)
            yValues.add(new PieEntry((float) Float.parseFloat(absentP + "")));
        else
            yValues.add(new PieEntry((float) Float.parseFloat("0.0")));


        PieDataSet dataSet = new PieDataSet(yValues, "");

        dataSet.setSliceSpace(1f);
        // A shift of 0 keeps a tapped slice from moving outward.
        dataSet.setSelectionShift(0);
        dataSet.setColors(MY_COLORS);

        PieData data = new PieData(dataSet);
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);

        piechartAttendance.setData(data);

        // Redraws the chart with the new data.
        piechartAttendance.invalidate();


        // Applies only once the log has loaded; before that, getAttendance applies its own default
        // filter.
        if (listAttendanceData != null && listAttendanceData.size() > 0 && attendanceLog!=null) {
            attendanceLog.getFilter().filter(ratiosModel.getClass_id());
        }
    }

    @Override
    public void onDestroyView() {
        // onCreateView returns the same root again, so it is removed from its old parent here;
        // adding a view that still has a parent throws IllegalStateException.
        if (root != null) {
            ViewGroup parentViewGroup = (ViewGroup) root.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
        super.onDestroyView();
    }


}
