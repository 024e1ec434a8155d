/*
 * Shows a teacher's lesson observations in two tabs and lets the teacher create, edit, mail and
 * annotate them. On start, the course map is read from the local Realm store and the academy
 * teacher list is requested. When that response arrives, whether it reports success or not, the
 * observation list is requested, so names can be resolved from both maps. Each fetched record goes
 * into the peer list when its observer id matches the stored teacher_id, and into the my list
 * otherwise. The tab held in `current` picks which list setListToRecycler shows and the search box
 * filters. The pickers or the edit action fill the form ids and ObservationID, which validation
 * and add_observation then read.
 */
package com.veldanor.profile_section;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.ProfileObservationModel;
import com.veldanor.realm_db.r_course;
import com.veldanor.realm_db.r_levels;
import com.veldanor.realm_db.r_topics;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * One onClick handles every clickable view of the screen by switching on the view id; the dialogs
 * and adapter rows use their own lambdas instead.
 */
public class Profile_observation extends AppCompatActivity implements View.OnClickListener {

    ImageView back_img;
    RecyclerView obs_recycler;

    LinearLayout listLay, addLay;
    /**
     * addObservation is bound to R.id.addBtn and opens a blank form, while the CardView field
     * addBtn is bound to R.id.add_btn and submits the form.
     */
    RelativeLayout no_record_found, addObservation;
    EditText edtSearch, edtLesson, edtLearning, edtTeaching, edtStrengths, edtIdeas, edtGrade, edtNoPupils, edtClassSubOrSkill;
    RelativeLayout relCourse, relLevel, relTopic, relTeacher;
    LinearLayout linDate, linStartTime, linEndTime;
    TextView tvCourse, tvLevel, tvTopic, tvDate, tvStartTime, tvEndTime, tvTeacher;
    CardView addBtn;

    Get_Cource_Level_Topic_Task get_cource_level_topic_task;
    ConnectionDetector connectionDetector;
    CustomDialog customDialog;
    ProgDialog progDialog;

    Preferences preferences;

    RealmResults<r_levels> rLevels;
    RealmResults<r_topics> rTopics;
    RealmResults<r_course> rCourse;

    /**
     * Each map is keyed by display title and holds the id as its value, so two entries with the
     * same title collapse into one and the last put wins. teacherList stays null until the teacher
     * response has been handled.
     */
    HashMap<String, String> courseList, levelList, topicList, teacherList;

    /**
     * An empty string means nothing has been chosen yet; validation rejects the form while any of
     * these four is empty after trimming.
     */
    String course_id = "";
    String level_id = "";
    String topic_id = "";
    String teacher_id = "";

    LinearLayout llMyobservation;
    LinearLayout llPeerObservation;
    TextView txtPeerObservation, txtMyobservation;
    ArrayList<ProfileObservationModel> profilePeerObservationLists;
    ArrayList<ProfileObservationModel> profileMyObservationLists;
    /**
     * CurrentObservationLists refers to whichever list is on screen; it is the same object as the
     * my or peer list, or a filtered copy made by filter.
     */
    ArrayList<ProfileObservationModel> CurrentObservationLists;
    /**
     * Parses the dd-MM-yyyy dates used by the newest-first sort. This is the same day format that
     * validation joins with the time pattern.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Holds the selected tab label and starts on the my tab; every reader compares it
     * case-insensitively.
     */
    String current = "My Observation";
    /**
     * Empty means the form adds a new observation. A value means it edits that observation:
     * add_observation then sends it as "id", and add_observationNote may send it as well.
     */
    String ObservationID = "";

    TextView txtAdd;
    /**
     * Keeps the submit button's layout text, so the blank-form action can restore it after the
     * edit action has changed it to "UPDATE".
     */
    private CharSequence txtAddLabel;
    CardView crdCancel;
    TextView txtCancel;
    ScrollView scrollobservation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_observation);
        MyContextWrapper.wrap(this);

        // findIds must run before anything touches the views, and init must run before the network
        // check, because init creates connectionDetector, preferences and the course map.
        findIds();
        init();

        // The typed count is parsed on each change. Text that is not a whole number in int range
        // is ignored.
        edtNoPupils.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    try {
                        int integer = Integer.parseInt(editable.toString());
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        });

        // Search text that is blank after trimming becomes "" and restores the whole current list.
        // Any other text is passed untrimmed, so " math" is searched with its leading space.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String filterText = editable.toString();
                if (!filterText.trim().isEmpty()) {
                    filter(editable.toString());
                } else {
                    filter("");
                }
            }
        });

        // The teacher request starts the whole load chain. Without a connection no list is ever
        // fetched, and the tabs stay disabled because only the observation response enables them.
        if (connectionDetector.isNetworkAvailable()) {
            get_academy_teachers();
        } else
            connectionDetector.error_Dialog();

        back_img.setOnClickListener(this);
        addObservation.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        relCourse.setOnClickListener(this);
        relLevel.setOnClickListener(this);
        relTopic.setOnClickListener(this);
        linDate.setOnClickListener(this);
        linStartTime.setOnClickListener(this);
        linEndTime.setOnClickListener(this);
        relTeacher.setOnClickListener(this);
        crdCancel.setOnClickListener(this);
    }

    private void findIds() {
        back_img = findViewById(R.id.back_img);
        obs_recycler = findViewById(R.id.obs_recycler);

        listLay = findViewById(R.id.list_lay);
        addLay = findViewById(R.id.add_lay);

        no_record_found = findViewById(R.id.no_record_found);

        edtSearch = findViewById(R.id.edtSearch);
        addObservation = findViewById(R.id.addBtn);

        relCourse = findViewById(R.id.relCourse);
        tvCourse = findViewById(R.id.tvCourse);

        relLevel = findViewById(R.id.relLevel);
        tvLevel = findViewById(R.id.tvLevel);

        relTopic = findViewById(R.id.relTopic);
        tvTopic = findViewById(R.id.tvTopic);

        linDate = findViewById(R.id.linDate);
        tvDate = findViewById(R.id.tvDate);

        linStartTime = findViewById(R.id.linStartTime);
        tvStartTime = findViewById(R.id.tvStartTime);

        linEndTime = findViewById(R.id.linEndTime);
        tvEndTime = findViewById(R.id.tvEndTime);

        relTeacher = findViewById(R.id.relTeacher);
        tvTeacher = findViewById(R.id.tvTeacher);

        edtGrade = findViewById(R.id.edtGrade);
        edtNoPupils = findViewById(R.id.edtNoPupils);
        edtClassSubOrSkill = findViewById(R.id.edtClassSubOrSkill);

        edtLesson = findViewById(R.id.edtLessons);
        edtLearning = findViewById(R.id.edtLearning);
        edtTeaching = findViewById(R.id.edtTeaching);
        edtStrengths = findViewById(R.id.edtStrengths);
        edtIdeas = findViewById(R.id.edtIdeas);

        addBtn = findViewById(R.id.add_btn);

        txtCancel = findViewById(R.id.txtCancel);
        crdCancel = findViewById(R.id.crdCancel);
        scrollobservation = findViewById(R.id.scrollobservation);

        llMyobservation = findViewById(R.id.llMyobservation);
        llPeerObservation = findViewById(R.id.llPeerObservation);
        txtPeerObservation = findViewById(R.id.txtPeerObservation);
        txtMyobservation = findViewById(R.id.txtMyobservation);

        txtAdd = findViewById(R.id.txtAdd);
        // Read right after binding, before any edit could replace the text with "UPDATE".
        txtAddLabel = txtAdd.getText();

        llMyobservation.setOnClickListener(this);
        llPeerObservation.setOnClickListener(this);

        // A disabled view does not react to clicks, so the tab buttons do nothing until the first
        // observation response has been processed and enables them.
        llPeerObservation.setEnabled(false);
        llMyobservation.setEnabled(false);


    }

    private void init() {
        get_cource_level_topic_task = new Get_Cource_Level_Topic_Task(this);
        customDialog = new CustomDialog(this);
        progDialog = new ProgDialog(this);
        connectionDetector = new ConnectionDetector(this);
        preferences = new Preferences(this);

        // Courses come from the local Realm store, not the network, so the course picker works as
        // soon as the screen opens.
        rCourse = get_cource_level_topic_task.getDatafromDb(r_course.class);

        courseList = new HashMap<>();
        // A null or empty result leaves courseList empty, and the course picker then only shows
        // the "No any Course found" toast.
        if (rCourse != null && rCourse.size() != 0) {
            for (r_course x : rCourse) {
                courseList.put(x.getTitle(), x.getId());
            }
        }
    }

    private void get_academy_teachers() {

        // The query string is built by plain concatenation of the stored franchise_id and
        // teacher_id, and whatever getSessionGet returns is appended straight after teacher_id.
        Json jsonObjReq = new Json(API.GET_ACADEMY_TEACHER + "?franchise_id=" + preferences.getStringData("franchise_id")
                + "&teacher_id=" + (preferences.getStringData("teacher_id"))
                + preferences.getSessionGet(), response -> {

            try {
                // A fresh map on every response replaces the previous list instead of adding to
                // it.
                teacherList = new HashMap<>();
                if (response.getBoolean("success")) {
                    JSONArray jsonArray = response.getJSONArray("result");
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            String id = jsonArray.getJSONObject(i).getString("_id");
                            String teacher_name = jsonArray.getJSONObject(i).getString("teacher_name");

                            // The signed-in teacher is left out by a trimmed id comparison, so the
                            // teacher picker can never offer the user themselves. Teachers sharing
                            // a name keep only the later id.
                            if (!id.trim().equals(preferences.getStringData("teacher_id").trim()))
                                teacherList.put(teacher_name, id);
                        }
                    }

                    // Observations are fetched only after teacherList is filled, because the
                    // list builder resolves teacher and observer names from it. An empty result
                    // leaves it empty.
                    get_observation();

                } else {

                    // The failure message may itself be a JSON object string. In that case the
                    // first entry of the array under its first key is shown; for example,
                    // {"field":["is required"]} shows "is required".
                    if (response.getString("message").startsWith("{")) {
                        JSONObject jsonObject = response.getJSONObject("message");
                        String error = jsonObject.getJSONArray(jsonObject.keys().next()).getString(0);
                        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    // Observations are still loaded when the teacher request fails. teacherList is
                    // then empty, and every teacher and observer name looked up from it falls back
                    // to "-".
                    get_observation();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }, error -> {
            // On a transport error only the retry toast is shown; no observation request follows
            // on this path.
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.crdCancel:
            case R.id.back_img:

                // The override below closes the form and returns to the list when the form is
                // open, and leaves the screen only otherwise.
                onBackPressed();

                break;

            // Resets the form to add mode. The labels go back to the placeholder strings that
            // validation compares against, so a reset form fails the date and time checks until
            // values are picked. levelList and topicList are kept, so those pickers still offer
            // the previous course's entries until a new course is chosen.
            case R.id.addBtn:

                // Clearing this makes add_observation leave out "id", so the server receives a new
                // record rather than an update.
                ObservationID = "";
                txtAdd.setText(txtAddLabel);

                addLay.setVisibility(View.VISIBLE);
                scrollobservation.smoothScrollTo(0, 0);

                listLay.setVisibility(View.GONE);

                tvCourse.setText(getResources().getString(R.string.course_txt));
                tvLevel.setText(getResources().getString(R.string.level_txt));
                tvTopic.setText(getResources().getString(R.string.topic_txt));
                tvDate.setText(getResources().getString(R.string.select_date));
                tvStartTime.setText(getResources().getString(R.string.select_start_time));

                tvEndTime.setText(getResources().getString(R.string.select_end_time));

                tvTeacher.setText(getResources().getString(R.string.teacher_txt));

                edtGrade.getText().clear();
                edtNoPupils.getText().clear();
                edtClassSubOrSkill.getText().clear();

                edtLesson.getText().clear();
                edtLearning.getText().clear();
                edtTeaching.getText().clear();
                edtStrengths.getText().clear();
                edtIdeas.getText().clear();

                course_id = "";
                level_id = "";
                topic_id = "";
                teacher_id = "";
                break;

            case R.id.add_btn:

                validation();

                break;

            case R.id.relCourse:

                if (courseList != null && courseList.size() != 0) {

                    // Titles appear in the HashMap's key order, which is not sorted. The callback
                    // index points into this same list, so the list must not be rebuilt between
                    // opening the dialog and the selection.
                    ArrayList<String> arrayList = new ArrayList<>(courseList.keySet());
                    customDialog.openListDialog("SELECT COURSE", arrayList, tvCourse, R.color.blue, item -> {
                        course_id = courseList.get(arrayList.get(item));
                        // A new course invalidates the chosen level and topic. Setting topicList
                        // to null makes the topic picker ask for a level first, instead of
                        // offering topics of the old course.
                        level_id = "";
                        topic_id = "";
                        topicList = null;
                        tvLevel.setText(getResources().getString(R.string.level_txt));
                        tvTopic.setText(getResources().getString(R.string.topic_txt));

                        // Levels are filtered by course_id in Realm, and the resulting title-to-id
                        // map feeds the level picker.
                        rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "course_id", course_id);
                        levelList = new HashMap<>();
                        if (rLevels != null && rLevels.size() != 0) {
                            for (r_levels x : rLevels) {
                                levelList.put(x.getTitle(), x.getId());
                            }
                        }

                    });
                } else {
                    Toast.makeText(this, "No any Course found...", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.relLevel:

                if (levelList != null && levelList.size() != 0) {

                    ArrayList<String> arrayList = new ArrayList<>(levelList.keySet());
                    // Case-insensitive alphabetical order is applied before the swap below.
                    Collections.sort(arrayList, String::compareToIgnoreCase);
                    // The swap runs only when there are at least three levels.
                    // With three or more, the second and third entries of the alphabetical order
                    // trade places.
                    if (arrayList.size() > 2)
                        Collections.swap(arrayList, 1, 2);

                    // Choosing a level rebuilds topicList from Realm topics with that level_id.
                    // Its keys use the "Topic <sorting> : <title>" form that the topic picker's
                    // comparator parses.
                    customDialog.openListDialog("SELECT LEVEL", arrayList, tvLevel, R.color.blue, position -> {
                        level_id = levelList.get(arrayList.get(position));
                        rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "level_id", level_id);
                        topicList = new HashMap<>();
                        if (rTopics != null && rTopics.size() != 0) {
                            for (r_topics x : rTopics) {
                                topicList.put("Topic " + x.getSorting() + " : " + x.getTitle(), x.getId());
                            }
                        }
                    });
                } else {
                    Toast.makeText(this, "Please select course...", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.relTopic:

                if (topicList != null && topicList.size() != 0) {

                    ArrayList<String> arrayList = new ArrayList<>(topicList.keySet());
                    // order by the topic number in "Topic <n> : <title>"
                    Collections.sort(arrayList, (o1, o2) -> {

                        // For "Topic 12 : Fractions" the key is split at ":" to give "Topic 12 ",
                        // trimmed to "Topic 12", split at the space to give "12", and parsed as
                        // 12. Keys without a number in that spot would make parseInt throw.
                        int str1 = Integer.parseInt(o1.split(":")[0].trim().split(" ")[1].trim());
                        int str2 = Integer.parseInt(o2.split(":")[0].trim().split(" ")[1].trim());

                        return str1 - str2;
                    });

                    // The picked key is turned back into the topic's Realm id through topicList.
                    customDialog.openListDialog("SELECT TOPIC", arrayList, tvTopic, R.color.blue, item -> topic_id = topicList.get(arrayList.get(item)));
                } else {
                    Toast.makeText(this, "Please select level...", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.linDate:
                // The picker writes the chosen date into tvDate. validation and add_observation
                // read that text later, so its format must fit dd-MM-yyyy.
                Utils.openDatePickerDialog(this, tvDate, false, false);
                break;

            case R.id.linStartTime:
                Utils.openTimePickerDialog(this, tvStartTime, false);
                break;

            case R.id.linEndTime:
                Utils.openTimePickerDialog(this, tvEndTime, false);
                break;

            case R.id.relTeacher:

                if (teacherList != null && teacherList.size() != 0) {

                    ArrayList<String> arrayList = new ArrayList<>(teacherList.keySet());
                    // The picked name is mapped back to its id. teacherList never contains the
                    // signed-in teacher.
                    customDialog.openListDialog("SELECT TEACHER", arrayList, tvTeacher, R.color.blue, item -> teacher_id = teacherList.get(arrayList.get(item)));
                } else {
                    Toast.makeText(this, "No any teacher found...", Toast.LENGTH_SHORT).show();
                }
                break;

            // The my tab hides the add entry, so new observations can only be started from the
            // peer tab. That tab lists records where the user is the observer, which is what
            // add_observation creates.
            case R.id.llMyobservation:
                current = "My Observation";
                llMyobservation.setBackgroundResource(R.drawable.background_aseessment_pink);
                llPeerObservation.setBackgroundResource(R.drawable.background_aseessment_gray);
                txtMyobservation.setTextColor(getResources().getColor(R.color.white));
                txtPeerObservation.setTextColor(getResources().getColor(R.color.new_text_color_light));

                if (current.equalsIgnoreCase("My Observation"))
                    setListToRecycler(profileMyObservationLists);
                else
                    setListToRecycler(profilePeerObservationLists);

                addObservation.setVisibility(View.GONE);
                break;

            case R.id.llPeerObservation:
                current = "Peer Observation";
                llPeerObservation.setBackgroundResource(R.drawable.background_aseessment_pink);
                llMyobservation.setBackgroundResource(R.drawable.background_aseessment_gray);
                txtPeerObservation.setTextColor(getResources().getColor(R.color.white));
                txtMyobservation.setTextColor(getResources().getColor(R.color.new_text_color_light));

                if (current.equalsIgnoreCase("My Observation"))
                    setListToRecycler(profileMyObservationLists);
                else
                    setListToRecycler(profilePeerObservationLists);

                addObservation.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void validation() {
        // Checks run in a fixed order, and the first failing one shows its toast and stops. Only
        // when every check passes and a connection exists is the observation sent. Grade is the
        // only form field not checked, so it may be sent empty.
        if (course_id.trim().isEmpty())
            Toast.makeText(this, "Please select course...", Toast.LENGTH_SHORT).show();
        else if (level_id.trim().isEmpty())
            Toast.makeText(this, "Please select level...", Toast.LENGTH_SHORT).show();
        else if (topic_id.trim().isEmpty())
            Toast.makeText(this, "Please select topic...", Toast.LENGTH_SHORT).show();
        else if (tvDate.getText().toString().trim().equals(getResources().getString(R.string.select_date).trim()))
            Toast.makeText(this, "Please select date...", Toast.LENGTH_SHORT).show();
        else if (tvStartTime.getText().toString().trim().equals(getResources().getString(R.string.select_start_time).trim()))
            Toast.makeText(this, "Please select start time...", Toast.LENGTH_SHORT).show();
        else if (tvEndTime.getText().toString().trim().equals(getResources().getString(R.string.select_end_time).trim()))
            Toast.makeText(this, "Please select end time...", Toast.LENGTH_SHORT).show();

        else if (!Utils.checkDates(tvDate.getText().toString().trim() + " " + tvStartTime.getText().toString().trim(),
                tvDate.getText().toString().trim() + " " + tvEndTime.getText().toString().trim(), "dd-MM-yyyy hh:mm aa")) {
            Toast.makeText(this, "End time cannot be lower than start time...", Toast.LENGTH_SHORT).show();
        } else if (teacher_id.trim().isEmpty())
            Toast.makeText(this, "Please select teacher...", Toast.LENGTH_SHORT).show();
        else if (edtNoPupils.getText().toString().trim().isEmpty())
            Toast.makeText(this, "Please enter no. of pupils...", Toast.LENGTH_SHORT).show();
        else if (edtClassSubOrSkill.getText().toString().trim().isEmpty())
            Toast.makeText(this, "Please enter class subject or skill...", Toast.LENGTH_SHORT).show();
        else if (edtLesson.getText().toString().trim().isEmpty())
            Toast.makeText(this, "Please enter lesson...", Toast.LENGTH_SHORT).show();
        else if (edtLearning.getText().toString().trim().isEmpty())
            Toast.makeText(this, "Please enter learning...", Toast.LENGTH_SHORT).show();
        else if (edtTeaching.getText().toString().trim().isEmpty())
            Toast.makeText(this, "Please enter teaching...", Toast.LENGTH_SHORT).show();
        else if (edtStrengths.getText().toString().trim().isEmpty())
            Toast.makeText(this, "Please enter strengths...", Toast.LENGTH_SHORT).show();
        else if (edtIdeas.getText().toString().trim().isEmpty())
            Toast.makeText(this, "Please enter ideas...", Toast.LENGTH_SHORT).show();
        else {
            if (connectionDetector.isNetworkAvailable()) {
                add_observation();
            } else
                connectionDetector.error_Dialog();
        }
    }

    private void add_observation() {
        // The progress dialog started here is stopped in both the success and the error callback.
        progDialog.ProgressDialogStart();

        JSONObject jsonObject = new JSONObject();
        try {
            // On a fresh JSONObject, accumulate stores each value as a plain field, because none
            // of these keys repeats.
            jsonObject.accumulate("teacher_id", teacher_id);
            jsonObject.accumulate("course_id", course_id);
            jsonObject.accumulate("topic_id", topic_id);
            jsonObject.accumulate("date", tvDate.getText().toString());
            jsonObject.accumulate("start_time", tvStartTime.getText().toString());
            jsonObject.accumulate("end_time", tvEndTime.getText().toString());
            jsonObject.accumulate("grade", edtGrade.getText().toString());
            // All values are sent as the text shown on screen, so pupils travels as a string even
            // though its field holds a count.
            jsonObject.accumulate("pupils", edtNoPupils.getText().toString());
            jsonObject.accumulate("timetable_subject", edtClassSubOrSkill.getText().toString());
            jsonObject.accumulate("lesson_about", edtLesson.getText().toString());
            jsonObject.accumulate("do_pupills", edtLearning.getText().toString());
            jsonObject.accumulate("does_teacher", edtTeaching.getText().toString());
            jsonObject.accumulate("strengths", edtStrengths.getText().toString());
            jsonObject.accumulate("ideas", edtIdeas.getText().toString());
            // The signed-in teacher is sent as observer, which is why a saved record reappears in
            // the peer list after the reload.
            jsonObject.accumulate("observer_teacher", preferences.getStringData("teacher_id"));

            // "id" is present only in edit mode, which the edit action sets and the blank-form
            // action clears.
            if (!ObservationID.isEmpty())
                jsonObject.accumulate("id", ObservationID);
        } catch (JSONException e) {
            // If building the body throws, the request is still sent with the keys added before
            // the failure.
            e.printStackTrace();
        }

        Json jsonObjReq = new Json(API.ADD_OBSERVATION, preferences.getSessionPost(jsonObject),
                response -> {
                    progDialog.ProgressDialogStop();

                    try {
                        // Only on success is the list reloaded and the form closed. A failure
                        // leaves the form open with its input, so the user can correct it and
                        // submit again.
                        if (response.getBoolean("success")) {
                            get_observation();

                            addLay.setVisibility(View.GONE);
                            listLay.setVisibility(View.VISIBLE);

                            Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    @Override
    public void onBackPressed() {
        // While the form is open, Back and the cancel card close it without leaving the screen,
        // and the entered values stay in the fields.
        if (addLay.getVisibility() == View.VISIBLE) {
            addLay.setVisibility(View.GONE);
            listLay.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    private void get_observation() {
        // This request runs after the teacher response, after a save and after a note, and each
        // time it rebuilds both lists.
        progDialog.ProgressDialogStart();

        Json jsonObjReq = new Json(API.GET_OBSERVATION_LIST + "?teacher_id=" + preferences.getStringData("teacher_id")
                + preferences.getSessionGet(),
                response -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(response.toString());
                    try {

                        // Both lists are recreated before the success check, so a failed response
                        // leaves both tabs empty rather than showing old data.
                        profileMyObservationLists = new ArrayList<>();
                        profilePeerObservationLists = new ArrayList<>();
                        if (response.getBoolean("success")) {
                            JSONArray jsonArray = response.getJSONArray("result");
                            if (jsonArray.length() != 0) {
                                no_record_found.setVisibility(View.GONE);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String id = jsonObject.getString("_id");
                                    String date = jsonObject.getString("date");
                                    String start_time = jsonObject.getString("start_time");
                                    String end_time = jsonObject.getString("end_time");
                                    String observer_id = "";
                                    // observer_id, teacher_id, ideas, academy_feedback, topic_id
                                    // and course_id are optional and default to "". The other
                                    // fields are read with getString, which throws when a key is
                                    // missing and aborts the whole list.
                                    if (jsonObject.has("observer_id")) {
                                        observer_id = jsonObject.getString("observer_id");
                                    }

                                    String teacher_id = "";
                                    if (jsonObject.has("teacher_id")) {
                                        teacher_id = jsonObject.getString("teacher_id");
                                    }

                                    String grade = jsonObject.getString("grade");
                                    String pupils = jsonObject.getString("pupils");
                                    String timetable_subject = jsonObject.getString("timetable_subject");
                                    String lesson_about = jsonObject.getString("lesson_about");

                                    String do_pupills = jsonObject.getString("do_pupills");
                                    String does_teacher = jsonObject.getString("does_teacher");
                                    String strengths = jsonObject.getString("strengths");

                                    String ideas = "";
                                    if (jsonObject.has("ideas")) {
                                        ideas = jsonObject.getString("ideas");
                                    }

                                    String observationnote = Utils.checkStringValueInJsonObject(jsonObject, "observation_note");

                                    String academyFeedback = "";
                                    if (jsonObject.has("academy_feedback")) {
                                        academyFeedback = jsonObject.getString("academy_feedback");
                                    }


                                    String topic_id = "", course_id;
                                    // topicName stays "-" unless the topic id is found in Realm,
                                    // in which case it becomes "Topic <sorting>" without the
                                    // title.
                                    String topicName = "-";
                                    if (jsonObject.has("topic_id")) {
                                        topic_id = jsonObject.getString("topic_id");

                                        // This reuses the shared rTopics field, so it overwrites
                                        // whatever a picker last stored there.
                                        rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "id", topic_id);
                                        if (rTopics != null && rTopics.size() != 0)
                                            topicName = "Topic " + rTopics.get(0).getSorting();
                                    }

                                    course_id = "";
                                    if (jsonObject.has("course_id")) {
                                        course_id = jsonObject.getString("course_id");
                                    }

                                    // When the stored teacher is the observer, the record goes to
                                    // the peer list, with the user's own name as observer and the
                                    // observed teacher's name taken from teacherList or "-". In
                                    // both branches the argument after course_id carries the
                                    // observer's name and the one after ideas the observed
                                    // teacher's name.
                                    if (observer_id.equalsIgnoreCase(preferences.getStringData("teacher_id"))) {

                                        profilePeerObservationLists.add(new ProfileObservationModel(id, date, start_time, end_time, grade, pupils, timetable_subject, lesson_about, do_pupills, does_teacher, strengths, teacher_id, observer_id, topic_id, course_id,
                                                preferences.getStringData("teacher_name"), courseList.containsValue(course_id) ? Utils.getKeyByValue(courseList, course_id) : "-", topicName,
                                                academyFeedback, ideas, teacherList.containsValue(teacher_id) ? Utils.getKeyByValue(teacherList, teacher_id) : "-", observationnote));

                                    } else {

                                        // In the my list, a record whose teacher_id is the user's
                                        // own shows the user's stored name as teacher. Any other
                                        // teacher_id is looked up in teacherList and falls back to
                                        // "-".
                                        String observation;
                                        if (teacher_id.equalsIgnoreCase(preferences.getStringData("teacher_id"))) {
                                            if (teacher_id.equalsIgnoreCase(preferences.getStringData("teacher_id")))
                                                observation = preferences.getStringData("teacher_name");
                                            else
                                                observation = "-";
                                        } else {
                                            if (teacherList.containsValue(teacher_id))
                                                observation = Utils.getKeyByValue(teacherList, teacher_id);
                                            else
                                                observation = "-";
                                        }

                                        profileMyObservationLists.add(new ProfileObservationModel(id, date, start_time, end_time, grade, pupils, timetable_subject, lesson_about, do_pupills, does_teacher, strengths, teacher_id, observer_id, topic_id, course_id,
                                                teacherList.containsValue(observer_id) ? Utils.getKeyByValue(teacherList, observer_id) : "-", courseList.containsValue(course_id) ? Utils.getKeyByValue(courseList, course_id) : "-", topicName,
                                                academyFeedback, ideas, observation, observationnote));
                                    }

                                }
                            } else {
                                no_record_found.setVisibility(View.VISIBLE);
                            }
                        } else {
                            no_record_found.setVisibility(View.VISIBLE);

                            if (response.getString("message").startsWith("{")) {
                                JSONObject jsonObj = response.getJSONObject("message");
                                String error = jsonObj.getJSONArray(jsonObj.keys().next()).getString(0);
                                Toast.makeText(Profile_observation.this, error, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Profile_observation.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }


                        // The tabs become usable only after a response has been processed without
                        // an exception.
                        llPeerObservation.setEnabled(true);
                        llMyobservation.setEnabled(true);

                        // Redraws whichever tab is selected, so a reload after saving keeps the
                        // user on the same tab.
                        if (current.equalsIgnoreCase("My Observation"))
                            setListToRecycler(profileMyObservationLists);
                        else
                            setListToRecycler(profilePeerObservationLists);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, error -> {
            // After a transport error the lists keep their previous contents and the tabs keep
            // their previous state.
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    private void filter(String text) {

        // The source list is chosen afresh on every call, so each keystroke filters the full list
        // of the tab and not the previous result.
        if (current.equalsIgnoreCase("My Observation"))
            CurrentObservationLists = profileMyObservationLists;
        else
            CurrentObservationLists = profilePeerObservationLists;

        // With nothing loaded for this tab, filtering leaves the screen unchanged.
        if (CurrentObservationLists != null && CurrentObservationLists.size() != 0) {

            if (text.equals("")) {
                setListToRecycler(CurrentObservationLists);
            } else {

                ArrayList<ProfileObservationModel> temp = new ArrayList<>();
                for (ProfileObservationModel d : CurrentObservationLists) {
                    // The match is a case-insensitive substring test over course, topic, date,
                    // observer and teacher names. For example, "topic 3" matches both "Topic 3"
                    // and "Topic 31".
                    if (d.getCourseName().toLowerCase().contains(text.toLowerCase())
                            || d.getTopicName().toLowerCase().contains(text.toLowerCase())
                            || d.getDate().toLowerCase().contains(text.toLowerCase())
                            || d.getObserverName().toLowerCase().contains(text.toLowerCase())
                            || d.getTeacher_name().toLowerCase().contains(text.toLowerCase())
                    ) {
                        temp.add(d);
                    }
                    //update recyclerview
                    setListToRecycler(temp);
                }
            }
        }
    }

    private void setListToRecycler(ArrayList<ProfileObservationModel> listToRecycler) {

        // After this, CurrentObservationLists is the passed list itself, so the sort below
        // reorders the caller's list, such as profileMyObservationLists, in place.
        CurrentObservationLists = new ArrayList<>();
        CurrentObservationLists = listToRecycler;

        if (CurrentObservationLists != null && CurrentObservationLists.size() > 0) {
            obs_recycler.setVisibility(View.VISIBLE);
            no_record_found.setVisibility(View.GONE);
        } else {
            obs_recycler.setVisibility(View.GONE);
            no_record_found.setVisibility(View.VISIBLE);
        }

        if (CurrentObservationLists.size() > 1) {

            try {
                // newest date first
                Collections.sort(CurrentObservationLists, (o1, o2) -> {
                    try {
                        return sdf.parse(o2.getDate()).compareTo(sdf.parse(o1.getDate()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    return 0;
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A new adapter is built on every call. The second callback argument picks the action: 0
        // opens the detail dialog, 1 mails the record, 2 shows the academy feedback and 3 loads
        // the record into the form for editing.
        Observations_adapter observations_adapter = new Observations_adapter(this, CurrentObservationLists, (item, position) -> {

            ProfileObservationModel model = (ProfileObservationModel) item;

            switch (position) {
                case 0:
                    openDialog(model);
                    break;
                case 1:
                    sendmail(model);
                    break;
                case 2:

                    customDialog.showNotes(model.getAcademyNotes(), "Note from the Academy");
                    break;
                case 3:
                    // Setting ObservationID turns the next submit into an update of this record.
                    ObservationID = model.getId();
                    addLay.setVisibility(View.VISIBLE);
                    scrollobservation.smoothScrollTo(0, 0);
                    listLay.setVisibility(View.GONE);
                    tvCourse.setText(model.getCourseName());
                    tvTopic.setText(model.getTopicName());
                    tvDate.setText(model.getDate());
                    tvStartTime.setText(model.getStart_time());
                    tvEndTime.setText(model.getEnd_time());
                    tvTeacher.setText(model.getTeacher_name());
                    edtGrade.setText(model.getGrade());
                    edtNoPupils.setText(model.getPupils());
                    edtClassSubOrSkill.setText(model.getTimetable_subject());

                    edtLesson.setText(model.getLesson_about());
                    edtLearning.setText(model.getDo_pupills());
                    edtTeaching.setText(model.getDoes_teacher());
                    edtStrengths.setText(model.getStrengths());
                    edtIdeas.setText(model.getIdeas());

                    // levelList is rebuilt for the record's course so the level picker offers that
                    // course's levels. topicList is rebuilt further below.
                    rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "course_id", model.getCourse_id());
                    levelList = new HashMap<>();
                    if (rLevels != null && rLevels.size() != 0) {
                        for (r_levels x : rLevels) {
                            levelList.put(x.getTitle(), x.getId());
                        }
                    }

                    // The level is found through the topic: topic id, then the topic's level_id,
                    // then the level row. When a row is missing, the lookup falls back to a fresh
                    // unsaved object instead of null.
                    rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "id", model.getTopic_id());

                    r_topics r_topics = rTopics != null && rTopics.size() != 0 ? rTopics.get(0) : new r_topics();
                    rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", r_topics.getLevel_id());
                    r_levels r_levels = rLevels != null && rLevels.size() != 0 ? rLevels.get(0) : new r_levels();

                    course_id = model.getCourse_id();
                    // level_id is recovered by matching the level title in levelList. It stays ""
                    // when the title is not there, and validation then rejects the submit with
                    // "Please select level".
                    level_id = levelList.containsKey(r_levels.getTitle()) ? levelList.get(r_levels.getTitle()) : "";

                    rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "level_id", level_id);
                    topicList = new HashMap<>();
                    if (rTopics != null && rTopics.size() != 0) {
                        for (r_topics x : rTopics) {
                            // Here the keys are "Topic <sorting>" without the title. The topic
                            // comparator still works, because "Topic 4" splits to "4".
                            topicList.put("Topic " + x.getSorting(), x.getId());
                        }
                    }

                    tvLevel.setText(r_levels.getTitle());
                    topic_id = model.getTopic_id();

                    teacher_id = model.getTeacher_id();

                    // The blank-form action puts the original label back from txtAddLabel.
                    txtAdd.setText("UPDATE");

                    break;
            }
        });
        // The layout manager is set again on every redraw, after the adapter.
        obs_recycler.setAdapter(observations_adapter);
        obs_recycler.setLayoutManager(new LinearLayoutManager(Profile_observation.this));
    }

    private void sendmail(ProfileObservationModel model) {
        // Builds a plain-text body with a blank line between fields. The multi-line answers start
        // on their own line after the question, and the text is handed to the mail chooser helper.
        String string = "";
        string += "Course : " + model.getCourseName() + "\n\n";
        string += "Date : " + model.getDate() + "\n\n";
        string += "Start Time : " + model.getStart_time() + "\n\n";
        string += "End Time : " + model.getEnd_time() + "\n\n";
        string += "Observer name : " + model.getObserverName() + "\n\n";
        string += "Grade : " + model.getGrade() + "\n\n";
        string += "No of Pupils on Registration : " + model.getPupils() + "\n\n";
        string += "Timetable Subject : " + model.getTimetable_subject() + "\n\n";
        string += "What is the lesson about ? " + "\n\n" + model.getLesson_about() + "\n\n";
        string += "Do pupils ? " + "\n\n" + model.getDo_pupills() + "\n\n";
        string += "Does the Teacher ? " + "\n\n" + model.getDoes_teacher() + "\n\n";
        string += "Strengths : " + "\n\n" + model.getStrengths() + "\n\n";
        string += "Ideas of Improvement : " + "\n\n" + model.getIdeas() + "\n\n";
        Utils.sendMailChooser(string, Profile_observation.this);
    }

    private void openDialog(ProfileObservationModel model) {

        // A full-screen themed dialog whose window is made transparent just before it is shown, so
        // the layout draws its own background.
        Dialog openDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        openDialog.setContentView(R.layout.viewobsevationdialog);

        TextView coursetext = openDialog.findViewById(R.id.coursetext);
        TextView leveltext = openDialog.findViewById(R.id.leveltext);
        TextView txttopics = openDialog.findViewById(R.id.txttopics);
        ImageView imgclose = openDialog.findViewById(R.id.imgclose);
        TextView txtdate = openDialog.findViewById(R.id.txtdate);
        TextView txtstrattime = openDialog.findViewById(R.id.txtstrattime);
        TextView txtendtime = openDialog.findViewById(R.id.txtendtime);
        TextView txtgradees = openDialog.findViewById(R.id.txtgradees);
        TextView txtnoregistration = openDialog.findViewById(R.id.txtnoregistration);
        TextView txtsub = openDialog.findViewById(R.id.txtsub);
        TextView edtleasons = openDialog.findViewById(R.id.edtleasons);
        TextView edtdopupils = openDialog.findViewById(R.id.edtdopupils);
        TextView edtdoesthe = openDialog.findViewById(R.id.edtdoesthe);
        TextView edtstrength = openDialog.findViewById(R.id.edtstrength);
        TextView edtideas = openDialog.findViewById(R.id.edtideas);
        TextView txtobservation = openDialog.findViewById(R.id.txtobservation);
        ImageView teacher_q = openDialog.findViewById(R.id.teacher_q);
        ImageView pupil_q = openDialog.findViewById(R.id.pupil_q);
        CardView crdCancel = openDialog.findViewById(R.id.crdCancel);

        TextView txtAdd = openDialog.findViewById(R.id.txtAdd);
        LinearLayout LLeditboxnote = openDialog.findViewById(R.id.LLeditboxnote);
        EditText edtNote = openDialog.findViewById(R.id.edtNote);
        TextView lbl_note = openDialog.findViewById(R.id.lbl_note);
        CardView add_note_btn = openDialog.findViewById(R.id.add_note_btn);
        TextView txt_yournote = openDialog.findViewById(R.id.txt_yournote);

        // The two question icons show fixed help strings from the resources, not data from the
        // record.
        teacher_q.setOnClickListener(v -> {
            customDialog.showNotes(getString(R.string.teaching_text), "Does the teacher");
        });

        pupil_q.setOnClickListener(v -> {
            customDialog.showNotes(getString(R.string.learning_text), "Do pupils");
        });

        // Same topic-to-level lookup as the edit action, with fresh empty objects used when a row
        // is missing.
        rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "id", model.getTopic_id());
        r_topics r_topics = rTopics != null && rTopics.size() != 0 ? rTopics.get(0) : new r_topics();
        rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", r_topics.getLevel_id());
        r_levels r_levels = rLevels != null && rLevels.size() != 0 ? rLevels.get(0) : new r_levels();

        coursetext.setText(model.getCourseName());
        leveltext.setText(r_levels.getTitle());
        txttopics.setText("Topic " + r_topics.getSorting());
        txtdate.setText(model.getDate());
        txtstrattime.setText("Start Time: " + model.getStart_time());
        txtendtime.setText("End Time: " + model.getEnd_time());
        txtobservation.setText(model.getObserverName());
        txtgradees.setText(model.getGrade());
        txtnoregistration.setText("No. of Pupils: " + model.getPupils());
        txtsub.setText(model.getTimetable_subject());
        edtleasons.setText(model.getLesson_about());
        edtdopupils.setText(model.getDo_pupills());
        edtdoesthe.setText(model.getDoes_teacher());
        edtstrength.setText(model.getStrengths());
        edtideas.setText(model.getIdeas());

        crdCancel.setOnClickListener(v -> openDialog.cancel());

        // When the user is not the record's observer, which is every record in the my list, the
        // note can be written or updated. When the user is the observer, the note is shown
        // read-only as "Teacher Note".
        if (!model.getObserver_id().equalsIgnoreCase(preferences.getStringData("teacher_id"))) {

            txt_yournote.setText("Your Note");

            // An existing note is filled in and the button reads "Update Note". Otherwise the box
            // starts empty with "Add Note".
            if (!model.getObservation_note().isEmpty()) {
                edtNote.setText(model.getObservation_note());
                txtAdd.setText("Update Note");
            } else {
                txtAdd.setText("Add Note");
            }

            LLeditboxnote.setVisibility(View.VISIBLE);
            lbl_note.setVisibility(View.GONE);
            add_note_btn.setVisibility(View.VISIBLE);

            add_note_btn.setOnClickListener(v -> {

                // The trimmed note must not be empty, and a connection is required before the note
                // is sent.
                if (!edtNote.getText().toString().trim().isEmpty()) {
                    if (connectionDetector.isNetworkAvailable()) {
                        add_observationNote(openDialog, model.getId(), edtNote.getText().toString().trim());
                    } else {
                        connectionDetector.error_Dialog();
                    }
                } else {
                    Toast.makeText(this, "Please enter note", Toast.LENGTH_SHORT).show();
                }

            });

        } else {

            txt_yournote.setText("Teacher Note");

            LLeditboxnote.setVisibility(View.GONE);
            lbl_note.setVisibility(View.VISIBLE);
            add_note_btn.setVisibility(View.GONE);
            lbl_note.setText(model.getObservation_note());
        }

        Window window = openDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        openDialog.show();
    }

    private void add_observationNote(Dialog dialog, String obs_id, String txt_note) {
        progDialog.ProgressDialogStart();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
            jsonObject.accumulate("observation_id", obs_id);
            jsonObject.accumulate("observation_note", txt_note);

            // "id" is added only when the edit action last loaded this same observation. Otherwise
            // the body carries just teacher_id, observation_id and the note.
            if (!ObservationID.isEmpty() && ObservationID.equals(obs_id))
                jsonObject.accumulate("id", ObservationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Json jsonObjReq = new Json(API.ADD_OBSERVATION_NOTE, preferences.getSessionPost(jsonObject),
                response -> {
                    progDialog.ProgressDialogStop();
                    // The dialog closes on any server reply, success or failure. A transport error
                    // leaves it open, so the typed note is kept for a retry.
                    dialog.dismiss();
                    try {
                        if (response.getBoolean("success")) {
                            // The reload shows the saved note in the rebuilt list models the next
                            // time the dialog is opened.
                            get_observation();

                            addLay.setVisibility(View.GONE);
                            listLay.setVisibility(View.VISIBLE);

                            Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
}
