/*
 * Shows the logged-in teacher's classroom observations in two tabs, lets the teacher search them,
 * view one, email it or add a note to it, and create or edit a peer observation in a form dialog.
 * onCreateView builds the view once: init loads the course titles from the local database, and
 * findIds wires the views and, when online, starts get_academy_teachers. Whether that response
 * succeeds or reports failure, it calls get_observation, which splits the records into the two tab
 * lists and shows the current tab. The tab label, the picked course, level, topic and teacher ids,
 * and ObservationID are fields shared by the click handler, the form dialog and the upload
 * requests.
 */
package com.veldanor.ui.observation.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.model.ProfileObservationModel;
import com.veldanor.profile_section.Observations_adapter;
import com.veldanor.realm_db.r_course;
import com.veldanor.realm_db.r_levels;
import com.veldanor.realm_db.r_topics;
import com.veldanor.ui.base.BaseFragment;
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
import java.util.Iterator;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements View.OnClickListener so that one onClick handles both the fragment's own views and
 * the views of the add/edit dialog, which showAddObservation binds again each time it builds that
 * dialog.
 */
public class FragmentProfile_observation extends BaseFragment implements View.OnClickListener {
    /**
     * Cached so that onCreateView returns the same view on later calls, keeping the fetched lists
     * and the selected tab.
     */
    View root;

    ImageView back_img;
    RecyclerView obs_recycler;
    RelativeLayout no_record_found, addObservation;
    LinearLayout listLay;
    EditText edtSearch;
    /**
     * tvTopic through tvTeacher, like the other form fields below, belong to the add/edit dialog
     * and are reassigned every time showAddObservation runs, so they always refer to the latest
     * dialog.
     */
    TextView tvTopic, tvCourse, tvLevel, tvDate, tvStartTime, tvEndTime, tvTeacher, txtMyobservation, txtPeerObservation;
    RelativeLayout relCourse, relLevel, relTopic, relTeacher;
    CardView addBtn, crdCancel;
    LinearLayout linDate, linStartTime, linEndTime, llPeerObservation, llMyobservation;
    EditText edtGrade, edtNoPupils, edtClassSubOrSkill, edtLesson, edtLearning, edtTeaching, edtStrengths, edtIdeas;

    private ImageView imgClear;
    /**
     * The four ids hold the choices made in the dialog pickers, and an empty id means nothing has
     * been chosen yet, which validation rejects. current is the tab label that onClick,
     * get_observation and filter compare case-insensitively. ObservationID is empty for a new
     * observation and holds the edited record's id otherwise.
     */
    String course_id = "", level_id = "", topic_id = "", teacher_id = "", current = "My Observation", ObservationID = "";
    RealmResults<r_course> rCourse;
    RealmResults<r_levels> rLevels;
    RealmResults<r_topics> rTopics;

    /**
     * The two tab lists are replaced on every get_observation response. CurrentObservationLists is
     * set to the list being shown itself, not to a copy, so the sort in setListToRecycler reorders
     * the tab list in place.
     */
    ArrayList<ProfileObservationModel> profilePeerObservationLists, profileMyObservationLists, CurrentObservationLists;

    /**
     * Each map is keyed by display title and maps to an id. Two entries with the same title keep
     * only the id put last, and names are recovered from ids with Utils.getKeyByValue.
     */
    HashMap<String, String> courseList, levelList, topicList, teacherList;
    ImageView iv_close;
    TextView txtAdd, txtCancel;
    /**
     * Holds the most recently built add/edit dialog, so the upload responses can close it after a
     * successful save.
     */
    Dialog dialogAdd;
    ScrollView scrollobservation;
    /**
     * Parses item dates for the newest-first sort in setListToRecycler, with the day first, then
     * the month, then the four-digit year.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On a repeat call the cached view is returned, and init, findIds and the network calls
        // are skipped.
        if (root != null) {
            return root;
        }
        // The view is inflated with the context field from the base class rather than with the
        // inflater that was passed in.
        root = LayoutInflater.from(context).inflate(R.layout.activity_profile_observation, container, false);
        // init runs before findIds because findIds starts the request chain that ends in
        // get_observation, which reads courseList to turn course ids into names.
        init();
        findIds(root);
        MyContextWrapper.wrap(getActivity());
        return root;
    }

    private void findIds(View inflate) {

        back_img = inflate.findViewById(R.id.back_img);
        obs_recycler = inflate.findViewById(R.id.obs_recycler);
        listLay = inflate.findViewById(R.id.list_lay);
        no_record_found = inflate.findViewById(R.id.no_record_found);
        edtSearch = inflate.findViewById(R.id.edtSearch);
        addObservation = inflate.findViewById(R.id.addBtn);
        llMyobservation = inflate.findViewById(R.id.llMyobservation);
        llPeerObservation = inflate.findViewById(R.id.llPeerObservation);
        txtPeerObservation = inflate.findViewById(R.id.txtPeerObservation);
        txtMyobservation = inflate.findViewById(R.id.txtMyobservation);
        imgClear = inflate.findViewById(R.id.imgClear);

        llMyobservation.setOnClickListener(this);
        llPeerObservation.setOnClickListener(this);
        // Both tabs stay disabled until a get_observation response has been parsed and re-enables
        // them.
        llPeerObservation.setEnabled(false);
        llMyobservation.setEnabled(false);
        imgClear.setEnabled(false);
        // Filters on every edit. Text that is empty or only whitespace hides the clear icon and
        // shows the whole tab list. Other text is passed to filter without trimming, so leading or
        // trailing spaces are part of the search term.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                if (!edit.toString().trim().isEmpty()) {
                    imgClear.setVisibility(View.VISIBLE);
                    filter(edit.toString());

                } else {
                    imgClear.setVisibility(View.GONE);
                    filter("");
                }
            }
        });

        // Without a network connection neither teachers nor observations are requested, and the
        // tabs stay disabled.
        if (connectionDetector.isNetworkAvailable()) {
            get_academy_teachers();
        } else {
            connectionDetector.error_Dialog();
        }


        back_img.setOnClickListener(this);
        addObservation.setOnClickListener(this);
    }

    private void init() {
        // courseList maps course title to id for every course row in the local database. It stays
        // empty when there are none, and the course picker then shows a toast instead of opening.
        rCourse = get_cource_level_topic_task.getDatafromDb(r_course.class);
        courseList = new HashMap<>();
        if (rCourse != null && rCourse.size() != 0) {
            for (r_course course : rCourse) {
                courseList.put(course.getTitle(), course.getId());
            }
        }


    }

    /**
     * Fetches the academy's teachers for the stored franchise and teacher ids. It fills
     * teacherList with name-to-id entries and then loads the observations, which need that map to
     * resolve names.
     */
    private void get_academy_teachers() {
        // The query string is built by plain concatenation, and whatever
        // preferences.getSessionGet() returns is appended right after the teacher_id value.
        Json jsObjRequest = new Json(API.GET_ACADEMY_TEACHER +"?franchise_id="+preferences.getStringData("franchise_id")+"&teacher_id="+preferences.getStringData("teacher_id")+preferences.getSessionGet(), response -> {

            try {
                // The map is replaced before the success flag is read, so the failure branch also
                // leaves an empty map, not a null one, for get_observation to query.
                teacherList = new HashMap<>();
                if (response.getBoolean("success")) {
                    JSONArray result = response.getJSONArray("result");
                    if (result.length() != 0) {
                        for (int i = 0; i < result.length(); i++) {
                            String _id = result.getJSONObject(i).getString("_id");
                            // A teacher without a teacher_name is stored under the empty string,
                            // so several such teachers collapse into the last one read.
                            String teacher_name = result.getJSONObject(i).has("teacher_name") ? result.getJSONObject(i).getString("teacher_name") : "";


                            // The logged-in teacher is left out, comparing trimmed ids, so the
                            // teacher picker never offers the user their own name.
                            if (!_id.trim().equals(preferences.getStringData("teacher_id").trim())){
                                teacherList.put(teacher_name, _id);
                            }
                        }
                    }
                    get_observation();
                } else {
                    // The message may be a JSON object that maps field names to arrays of errors.
                    // Only the first error of the first key is shown, so
                    // {"teacher_id":["required"]} toasts "required".
                    if (response.getString("message").startsWith("{")) {
                        JSONObject object = response.getJSONObject("message");
                        Iterator<?> keys = object.keys();
                        Toast.makeText(getActivity(), "" + object.getJSONArray((String) keys.next()).getString(0), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getActivity(), "" + response.getString("message"), Toast.LENGTH_SHORT).show();

                    // Observations are still loaded after a failed teacher request, and names that
                    // cannot be resolved then show as "-".
                    get_observation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, error -> {
            // After a network error no observation request follows, so a first load leaves the
            // list empty and the tabs disabled.
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });

        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id. add_btn, the rel pickers and the lin date and time rows live
        // in the add/edit dialog and are only registered once showAddObservation has bound them.
        switch (view.getId()) {
            case R.id.add_btn:
                // The dialog's save button runs every form check in order, and sends the
                // observation only when all of them pass.
                validation();
                break;
            case R.id.addBtn:
                // The fragment's add bar starts a new record: ObservationID is cleared so
                // add_observation sends no "id".
                ObservationID = "";
                showAddObservation(null, 0);
                break;
            case R.id.imgClear:
                edtSearch.setText("");
                Utils.hideKeyboard(getActivity());
                break;
            case R.id.llMyobservation:
                // The add bar is hidden on this tab and shown on the peer tab, so new observations
                // can only be started from the list of observations the teacher made as observer.
                current = "My Observation";
                llMyobservation.setBackgroundResource(R.drawable.background_aseessment_pink);
                llPeerObservation.setBackgroundResource(R.drawable.background_aseessment_gray);
                txtMyobservation.setTextColor(getResources().getColor(R.color.white));
                txtPeerObservation.setTextColor(getResources().getColor(R.color.new_text_color_light));
                if (current.equalsIgnoreCase("My Observation")) {
                    setListToRecycler(profileMyObservationLists);
                } else {
                    setListToRecycler(profilePeerObservationLists);
                }
                addObservation.setVisibility(View.GONE);
                break;

            case R.id.llPeerObservation:
                current = "Peer Observation";
                llPeerObservation.setBackgroundResource(R.drawable.background_aseessment_pink);
                llMyobservation.setBackgroundResource(R.drawable.background_aseessment_gray);
                txtPeerObservation.setTextColor(getResources().getColor(R.color.white));
                txtMyobservation.setTextColor(getResources().getColor(R.color.new_text_color_light));
                if (current.equalsIgnoreCase("My Observation")) {
                    setListToRecycler(profileMyObservationLists);
                } else {
                    setListToRecycler(profilePeerObservationLists);
                }
                addObservation.setVisibility(View.VISIBLE);
                break;

            case R.id.relCourse:
                // Picking a course resets the level and topic selections and their labels, and
                // rebuilds levelList from the local levels with that course_id. topicList is set
                // to null so the topic picker refuses to open until a level is picked.
                if (courseList != null && courseList.size() != 0) {
                    // The order comes from the HashMap's key set, so courses are not listed
                    // alphabetically.
                    ArrayList<String> courses = new ArrayList<>(courseList.keySet());
                    customDialog.openListDialog("SELECT COURSE", courses, tvCourse, R.color.blue, position -> {
                        course_id = courseList.get(courses.get(position));
                        level_id = "";
                        topic_id = "";
                        topicList = null;
                        tvLevel.setText(getResources().getString(R.string.level_txt));
                        tvTopic.setText(getResources().getString(R.string.topic_txt));
                        rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "course_id", course_id);
                        levelList = new HashMap<>();
                        if (rLevels != null && rLevels.size() != 0) {
                            for (r_levels levels : rLevels) {
                                levelList.put(levels.getTitle(), levels.getId());
                            }
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "No any Course found...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.relLevel:
                // levelList is null until a course has been picked in this fragment, which is why
                // the else branch asks for a course.
                if (levelList != null && levelList.size() != 0) {
                    ArrayList<String> levels = new ArrayList<>();
                    ArrayList<String> currntlevels_id = new ArrayList<>(levelList.values());
                    // Levels are listed in the order of their current_level value
                    HashMap<String, String> list = new HashMap<>();
                    HashMap<String, String> currentLevels = new HashMap<>();
                    // Each level id is looked up twice in the local database, once for the title
                    // and once for the current level; get(0) assumes the id is present.
                    for (int i = 0; i < currntlevels_id.size(); i++) {
                        list.put(currntlevels_id.get(i), get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class,
                                "id", currntlevels_id.get(i)).get(0).getTitle());
                        currentLevels.put(currntlevels_id.get(i), get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class,
                                "id", currntlevels_id.get(i)).get(0).getCurrent_level());
                    }
                    // Ids are ordered by current level, by its number when both have one ("Level 2"
                    // before "Level 10"), and by id when current levels are equal, so no level is dropped.
                    TreeSet<String> keys = new TreeSet<>(CustomDialog.byCurrentLevel(currentLevels));
                    keys.addAll(list.keySet());
                    // Titles are added in the TreeSet's key order. For level ids a with current
                    // level "Level 10" and b with "Level 2", b's title is listed first.
                    for (String key : keys) {
                        levels.add(list.get(key));
                    }
                    customDialog.openListDialog("SELECT LEVEL", levels, tvLevel, R.color.blue, position -> {
                        // The chosen id is found again by title, so two levels of a course with
                        // the same title resolve to the id put last. Picking a level rebuilds
                        // topicList but does not clear topic_id or the topic label.
                        level_id = levelList.get(levels.get(position));
                        rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "level_id", level_id);
                        topicList = new HashMap<>();
                        if (rTopics != null && rTopics.size() != 0) {
                            for (r_topics topics : rTopics) {
                                // Labels take the form "Topic <sorting> : <title>", the format the
                                // topic comparator parses, so sorting 3 with title "Fractions"
                                // becomes "Topic 3 : Fractions".
                                topicList.put("Topic " + topics.getSorting() + " : " + topics.getTitle(), topics.getId());
                            }
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "Please select course...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.relTopic:
                if (topicList != null && topicList.size() != 0) {
                    ArrayList<String> topics = new ArrayList<>(topicList.keySet());
                    // Sort by the topic number in "Topic <n> : <title>"
                    Collections.sort(topics, (a1, a2) -> {
                        // "Topic 12 : Fractions" is split at ':' into "Topic 12 ", trimmed, and
                        // split at the space into "12". The plain "Topic 12" labels built by
                        // showAddObservation give the same result. Sorting values must be
                        // integers, since parseInt throws on anything else.
                        String val1 = a1.split(":")[0].trim().split(" ")[1].trim();
                        String val2 = a2.split(":")[0].trim().split(" ")[1].trim();
                        if (Integer.parseInt(val1) < Integer.parseInt(val2)) {
                            return -1;
                        }
                        if (Integer.parseInt(val1) > Integer.parseInt(val2)) {
                            return 1;
                        }
                        return 0;
                    });
                    customDialog.openListDialog("SELECT TOPIC", topics, tvTopic, R.color.blue, position ->
                            topic_id = topicList.get(topics.get(position)));
                } else {
                    Toast.makeText(getActivity(), "Please select level...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.relTeacher:
                // teacherList keeps only teachers other than the logged-in one, so an empty map
                // here means no other teacher came back from the academy request.
                if (teacherList != null && teacherList.size() != 0) {
                    ArrayList<String> teachers = new ArrayList<>(teacherList.keySet());
                    customDialog.openListDialog("SELECT TEACHER", teachers, tvTeacher, R.color.blue, position ->
                            teacher_id = teacherList.get(teachers.get(position)));
                } else {
                    Toast.makeText(getActivity(), "No any teacher found...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.linDate:
                // The date and time pickers write into the dialog's text views, and validation
                // tells a made choice from none by comparing those texts with the placeholder
                // strings.
                Utils.openDatePickerDialog(getActivity(), tvDate, false, false);
                break;
            case R.id.linStartTime:
                Utils.openTimePickerDialog(getActivity(), tvStartTime, false);
                break;
            case R.id.linEndTime:
                Utils.openTimePickerDialog(getActivity(), tvEndTime, false);
                break;
        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure with a toast. Grade is never
     * checked and may be empty, and the request is sent only when every check passes and a network
     * is available.
     */
    private void validation() {
        if (course_id.trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select course...", Toast.LENGTH_SHORT).show();
        } else if (level_id.trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select level...", Toast.LENGTH_SHORT).show();
        } else if (topic_id.trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select topic...", Toast.LENGTH_SHORT).show();
        } else if (tvDate.getText().toString().trim().equals(getResources().getString(R.string.select_date).trim())) {
            Toast.makeText(getActivity(), "Please select date...", Toast.LENGTH_SHORT).show();
        } else if (tvStartTime.getText().toString().trim().equals(getResources().getString(R.string.select_start_time).trim())) {
            Toast.makeText(getActivity(), "Please select start time...", Toast.LENGTH_SHORT).show();
        } else if (tvEndTime.getText().toString().trim().equals(getResources().getString(R.string.select_end_time).trim())) {
            Toast.makeText(getActivity(), "Please select end time...", Toast.LENGTH_SHORT).show();
        } else if (!Utils.checkDates(tvDate.getText().toString().trim() + " " + tvStartTime.getText().toString().trim(), tvDate.getText().toString().trim() + " " + tvEndTime.getText().toString().trim(), "dd-MM-yyyy hh:mm aa")) {
            Toast.makeText(getActivity(), "End time cannot be lower than start time...", Toast.LENGTH_SHORT).show();
        } else if (teacher_id.trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select teacher...", Toast.LENGTH_SHORT).show();
        } else if (edtNoPupils.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter no. of pupils...", Toast.LENGTH_SHORT).show();
        } else if (edtClassSubOrSkill.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter class subject or skill...", Toast.LENGTH_SHORT).show();
        } else if (edtLesson.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter lesson...", Toast.LENGTH_SHORT).show();
        } else if (edtLearning.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter learning...", Toast.LENGTH_SHORT).show();
        } else if (edtTeaching.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter teaching...", Toast.LENGTH_SHORT).show();
        } else if (edtStrengths.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter strengths...", Toast.LENGTH_SHORT).show();
        } else if (edtIdeas.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter ideas...", Toast.LENGTH_SHORT).show();
        } else {
            if (connectionDetector.isNetworkAvailable()) {
                add_observation();
            } else {
                connectionDetector.error_Dialog();
            }
        }
    }

    /**
     * Builds the request body from the picked ids and the dialog's texts, with the logged-in
     * teacher as observer_teacher. level_id is not sent; only the topic is.
     */
    private void add_observation() {
        progDialog.ProgressDialogStart();
        JSONObject params = new JSONObject();
        try {
            params.accumulate("teacher_id", teacher_id);
            params.accumulate("course_id", course_id);
            params.accumulate("topic_id", topic_id);
            params.accumulate("date", tvDate.getText().toString());
            params.accumulate("start_time", tvStartTime.getText().toString());
            params.accumulate("end_time", tvEndTime.getText().toString());
            params.accumulate("grade", edtGrade.getText().toString());
            params.accumulate("pupils", edtNoPupils.getText().toString());
            params.accumulate("timetable_subject", edtClassSubOrSkill.getText().toString());
            params.accumulate("lesson_about", edtLesson.getText().toString());
            params.accumulate("do_pupills", edtLearning.getText().toString());
            params.accumulate("does_teacher", edtTeaching.getText().toString());
            params.accumulate("strengths", edtStrengths.getText().toString());
            params.accumulate("ideas", edtIdeas.getText().toString());
            params.accumulate("observer_teacher", preferences.getStringData("teacher_id"));
            // "id" is added only when ObservationID was set by the adapter's edit action, so a new
            // record carries no id.
            if (!ObservationID.isEmpty()) {
                params.accumulate("id", ObservationID);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is passed through preferences.getSessionPost before sending. On success the
        // form dialog closes and the list is reloaded. On failure only the message is shown and
        // the dialog stays open for correction.
        Json jsObjRequest = new Json(API.ADD_OBSERVATION, preferences.getSessionPost(params), response -> {
            progDialog.ProgressDialogStop();
            // The progress dialog is stopped first, and if the fragment is no longer attached no
            // toast or view update follows.
            if (getActivity() == null) {
                return;
            }
            try {
                if (response.getBoolean("success")) {
                    if (dialogAdd != null && dialogAdd.isShowing()) {
                        dialogAdd.dismiss();
                    }
                    get_observation();
                    listLay.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });

        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }


    /**
     * Fetches every observation for the logged-in teacher and rebuilds both tab lists. A record
     * whose observer is the logged-in teacher goes to the peer list and any other record to the
     * "My Observation" list. Names come from courseList and teacherList, and topic labels from the
     * local database.
     */
    private void get_observation() {
        progDialog.ProgressDialogStart();
        Json jsObjRequest = new Json(API.GET_OBSERVATION_LIST + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(),
                response -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(response.toString());
                    try {
                        // Both lists are replaced before the success flag is read, so a failed
                        // response leaves empty lists rather than stale ones.
                        profileMyObservationLists = new ArrayList<>();
                        profilePeerObservationLists = new ArrayList<>();
                        if (response.getBoolean("success")) {
                            JSONArray result = response.getJSONArray("result");
                            if (result.length() != 0) {
                                // The no-records view is set here, but setListToRecycler sets it
                                // again below from the list of the tab being shown.
                                no_record_found.setVisibility(View.GONE);
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject object = result.getJSONObject(i);
                                    String _id = object.getString("_id");
                                    String date = object.getString("date");
                                    String start_time = object.getString("start_time");
                                    String end_time = object.getString("end_time");
                                    // Only observer_id, teacher_id, ideas, academy_feedback and
                                    // topic_id/course_id are optional here. A record missing any
                                    // field read with getString throws, which stops parsing at the
                                    // catch below before the tabs are enabled and the list is
                                    // shown.
                                    String observer_id = object.has("observer_id") ? object.getString("observer_id") : "";
                                    String teacher_id = object.has("teacher_id") ? object.getString("teacher_id") : "";
                                    String grade = object.getString("grade");
                                    String pupils = object.getString("pupils");
                                    String timetable_subject = object.getString("timetable_subject");
                                    String lesson_about = object.getString("lesson_about");
                                    String do_pupills = object.getString("do_pupills");
                                    String does_teacher = object.getString("does_teacher");
                                    String strengths = object.getString("strengths");
                                    String ideas = object.has("ideas") ? object.getString("ideas") : "";
                                    String observation_note = Utils.checkStringValueInJsonObject(object, "observation_note");
                                    String academy_feedback = object.has("academy_feedback") ? object.getString("academy_feedback") : "";
                                    // topicname stays "-" when the record has no topic_id or the
                                    // topic is not in the local database. Otherwise it becomes
                                    // "Topic <sorting>".
                                    String topic_id = "", topicname = "-", course_id = "";
                                    if (object.has("topic_id")) {
                                        topic_id = object.getString("topic_id");
                                        rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "id", topic_id);
                                        if (rTopics != null && rTopics.size() != 0) {
                                            topicname = "Topic " + rTopics.get(0).getSorting();
                                        }
                                    }

                                    if (object.has("course_id")) {
                                        course_id = object.getString("course_id");
                                    }

                                    // Observations made by the current teacher are peer observations
                                    if (observer_id.equalsIgnoreCase(preferences.getStringData("teacher_id"))) {
                                        // In the slot the other branch fills from observer_id, a
                                        // peer record gets the logged-in teacher's stored name.
                                        // The observed teacher's name is looked up in teacherList,
                                        // or "-" when it is not there.
                                        String teacher_name = preferences.getStringData("teacher_name");
                                        profilePeerObservationLists.add(new ProfileObservationModel(_id, date, start_time, end_time,
                                                grade, pupils, timetable_subject, lesson_about, do_pupills, does_teacher, strengths, teacher_id,
                                                observer_id, topic_id, course_id, teacher_name,
                                                courseList.containsValue(course_id) ? Utils.getKeyByValue(courseList, course_id) : "-",
                                                topicname, academy_feedback, ideas, teacherList.containsValue(teacher_id) ? Utils.getKeyByValue(teacherList, teacher_id) : "-", observation_note));
                                    } else {
                                        // The observed teacher's name is the stored own name when
                                        // teacher_id is the logged-in teacher, otherwise the
                                        // teacherList name, and "-" when neither applies.
                                        String teacher_name = "-";
                                        if (teacher_id.equalsIgnoreCase(preferences.getStringData("teacher_id")))
                                            if (teacher_id.equalsIgnoreCase(preferences.getStringData("teacher_id"))) {
                                                teacher_name = preferences.getStringData("teacher_name");
                                            }
                                            else{
                                                teacher_name = "-";
                                            }
                                        else if (teacherList.containsValue(teacher_id)) {
                                            teacher_name = Utils.getKeyByValue(teacherList, teacher_id);
                                        }

                                        // The observer name is looked up in teacherList, which
                                        // never contains the logged-in teacher, and falls back to
                                        // "-". An unknown course also shows as "-".
                                        profileMyObservationLists.add(new ProfileObservationModel(_id, date, start_time, end_time,
                                                grade, pupils, timetable_subject, lesson_about, do_pupills, does_teacher, strengths, teacher_id, observer_id,
                                                topic_id, course_id, teacherList.containsValue(observer_id) ? Utils.getKeyByValue(teacherList, observer_id) : "-",
                                                courseList.containsValue(course_id) ? Utils.getKeyByValue(courseList, course_id) : "-", topicname,
                                                academy_feedback, ideas, teacher_name, observation_note));
                                    }
                                }
                            } else
                                no_record_found.setVisibility(View.VISIBLE);
                        } else {
                            no_record_found.setVisibility(View.VISIBLE);
                            if (response.getString("message").startsWith("{")) {
                                JSONObject object = response.getJSONObject("message");
                                Iterator<?> keys = object.keys();
                                Toast.makeText(getActivity(), "" + object.getJSONArray((String) keys.next()).getString(0), Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(getActivity(), "" + response.getString("message"), Toast.LENGTH_SHORT).show();

                        }

                        // The tabs are enabled only after a response has been parsed without an
                        // exception.
                        llPeerObservation.setEnabled(true);
                        llMyobservation.setEnabled(true);

                        if (current.equalsIgnoreCase("My Observation")) {
                            setListToRecycler(profileMyObservationLists);
                        } else {
                            setListToRecycler(profilePeerObservationLists);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });

        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Always filters against the full list of the current tab, not against the last filtered
     * result. The match is a case-insensitive substring test on course name, topic name, date,
     * observer name and teacher name, so "fra" keeps an item whose course is "Fractions". When the
     * tab list is null or empty, the view is left unchanged.
     */
    private void filter(String text) {
        if (current.equalsIgnoreCase("My Observation")) {
            CurrentObservationLists = profileMyObservationLists;
        } else {
            CurrentObservationLists = profilePeerObservationLists;
        }
        if (CurrentObservationLists != null && CurrentObservationLists.size() != 0) {
            {
                if (text.equals("")) {
                    setListToRecycler(CurrentObservationLists);
                } else {
                    ArrayList<ProfileObservationModel> arrayListNew = new ArrayList<>();
                    for (ProfileObservationModel item : CurrentObservationLists) {
                        if (item.getCourseName().toLowerCase().contains(text.toLowerCase()) || item.getTopicName().toLowerCase().contains(text.toLowerCase()) ||
                                item.getDate().toLowerCase().contains(text.toLowerCase()) || item.getObserverName().toLowerCase().contains(text.toLowerCase()) || item.getTeacher_name().toLowerCase().contains(text.toLowerCase())) {
                            arrayListNew.add(item);
                        }
                        setListToRecycler(arrayListNew);
                    }
                }
            }
        }
    }

    /**
     * Shows the given list. It switches between the recycler and the no-records view, sorts the
     * list in place newest first, and installs a new adapter on every call.
     */
    private void setListToRecycler(ArrayList<ProfileObservationModel> observationLists) {
        CurrentObservationLists = new ArrayList<>();
        CurrentObservationLists = observationLists;
        if (CurrentObservationLists != null && CurrentObservationLists.size() > 0) {
            obs_recycler.setVisibility(View.VISIBLE);
            no_record_found.setVisibility(View.GONE);
        } else {
            obs_recycler.setVisibility(View.GONE);
            no_record_found.setVisibility(View.VISIBLE);
        }

        if (CurrentObservationLists.size() > 1) {
            try {
                // Newest date first
                Collections.sort(CurrentObservationLists, (lhs, rhs) -> {
                    try {
                        return dateFormat.parse(rhs.getDate()).compareTo(dateFormat.parse(lhs.getDate()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return 0;
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The adapter reports the action as an int. 0 opens the read-only view, 1 emails the
        // record, 2 shows the academy's note, and 3 opens the form in edit mode.
        Observations_adapter adapter = new Observations_adapter(getActivity(), CurrentObservationLists, (object, from) -> {
            ProfileObservationModel item = (ProfileObservationModel) object;
            switch (from) {
                case 0:
                    openDialog(item);
                    break;
                case 1:
                    sendmail(item);
                    break;
                case 2:
                    customDialog.showNotes(item.getAcademyNotes(), "Note from the Academy");
                    break;
                case 3:
                    // ObservationID is set before the dialog opens, because showAddObservation
                    // does not touch it and add_observation reads it to send "id".
                    ObservationID = item.getId();
                    showAddObservation(item, 3);
                    break;
            }
        });
        obs_recycler.setAdapter(adapter);
        obs_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    /**
     * Builds a plain-text summary with each section followed by a blank line and hands it to
     * Utils.sendMailChooser. Names that could not be resolved appear as "-".
     */
    private void sendmail(ProfileObservationModel item) {
        String strText = "Course : " + item.getCourseName() + "\n\n";
        String strdate = "Date : " + item.getDate() + "\n\n";
        String strstartTime = "Start Time : " + item.getStart_time() + "\n\n";
        String strendTime = "End Time : " + item.getEnd_time() + "\n\n";
        String strobserver = "Observer name : " + item.getObserverName() + "\n\n";
        String strgrade = "Grade : " + item.getGrade() + "\n\n";
        String strobservationNote = "No of Pupils on Registration : " + item.getPupils() + "\n\n";
        String strTimetable_subject = "Timetable Subject : " + item.getTimetable_subject() + "\n\n";
        String strlessons_about = "What is the lesson about ? " + "\n\n" + item.getLesson_about() + "\n\n";
        String strdid_pupils = "Do pupils ? " + "\n\n" + item.getDo_pupills() + "\n\n";
        String strdid_teacher = "Does the Teacher ? " + "\n\n" + item.getDoes_teacher() + "\n\n";
        String strstrengths = "Strengths : " + "\n\n" + item.getStrengths() + "\n\n";
        String strideas = "Ideas of Improvement : " + "\n\n" + item.getIdeas() + "\n\n";
        Utils.sendMailChooser(strText + strdate + strstartTime + strendTime + strobserver + strgrade + strobservationNote + strTimetable_subject +
                strlessons_about + strdid_pupils + strdid_teacher + strstrengths + strideas, getActivity());
    }

    /**
     * Opens a full-screen, read-only view of one observation. The level is not stored on the item,
     * so it is derived from the topic id through the topic's level_id. When either lookup finds
     * nothing, a new empty r_topics or r_levels object stands in, so the text setters below still
     * have an object to read.
     */
    private void openDialog(ProfileObservationModel item) {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.viewobsevationdialog);
        TextView txtCources = (TextView) dialog.findViewById(R.id.coursetext);
        TextView txtLevels = (TextView) dialog.findViewById(R.id.leveltext);
        TextView txttopicss = (TextView) dialog.findViewById(R.id.txttopics);
        ImageView imgclose = dialog.findViewById(R.id.imgclose);
        TextView txtdata = (TextView) dialog.findViewById(R.id.txtdate);
        TextView txtstarttime = (TextView) dialog.findViewById(R.id.txtstrattime);
        TextView txtendtime = (TextView) dialog.findViewById(R.id.txtendtime);
        TextView txtgrades = (TextView) dialog.findViewById(R.id.txtgradees);
        TextView txtno_registration = (TextView) dialog.findViewById(R.id.txtnoregistration);
        TextView txtClass_sub = (TextView) dialog.findViewById(R.id.txtsub);
        TextView edtlesons = (TextView) dialog.findViewById(R.id.edtleasons);
        TextView edtdo_pupils = (TextView) dialog.findViewById(R.id.edtdopupils);
        TextView edtdo_the = (TextView) dialog.findViewById(R.id.edtdoesthe);
        TextView edtstrength = (TextView) dialog.findViewById(R.id.edtstrength);
        TextView edtideas = (TextView) dialog.findViewById(R.id.edtideas);
        TextView txtobservationname = (TextView) dialog.findViewById(R.id.txtobservation);
        ImageView teacher_q = (ImageView) dialog.findViewById(R.id.teacher_q);
        ImageView pupil_q = (ImageView) dialog.findViewById(R.id.pupil_q);
        CardView crdCr = dialog.findViewById(R.id.crdCancel);
        TextView txtAdd = (TextView) dialog.findViewById(R.id.txtAdd);
        LinearLayout edtNotebox = (LinearLayout) dialog.findViewById(R.id.LLeditboxnote);
        EditText edtNote = (EditText) dialog.findViewById(R.id.edtNote);
        TextView lbl_note = (TextView) dialog.findViewById(R.id.lbl_note);
        CardView add_note_btn = (CardView) dialog.findViewById(R.id.add_note_btn);
        TextView txt_yournote = (TextView) dialog.findViewById(R.id.txt_yournote);
        teacher_q.setOnClickListener(v -> {
            customDialog.showNotes(getString(R.string.teaching_text), "Does the teacher");
        });
        pupil_q.setOnClickListener(v -> {
            customDialog.showNotes(getString(R.string.learning_text), "Do pupils");
        });
        rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "id", item.getTopic_id());
        r_topics topics = new r_topics();
        if (rTopics != null && rTopics.size() != 0) {
            topics = rTopics.get(0);
        }

        rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", topics.getLevel_id());
        r_levels levels = new r_levels();
        if (rLevels != null && rLevels.size() != 0) {
            levels = rLevels.get(0);
        }

        txtCources.setText(item.getCourseName());
        txtLevels.setText(levels.getTitle());
        // The topic is shown only as "Topic <sorting>", without its title.
        txttopicss.setText("Topic " + topics.getSorting());
        txtdata.setText(item.getDate());
        txtstarttime.setText("Start Time: " + item.getStart_time());
        txtendtime.setText("End Time: " + item.getEnd_time());
        txtobservationname.setText(item.getObserverName());
        txtgrades.setText(item.getGrade());
        txtno_registration.setText("No. of Pupils: " + item.getPupils());
        txtClass_sub.setText(item.getTimetable_subject());
        edtlesons.setText(item.getLesson_about());
        edtdo_pupils.setText(item.getDo_pupills());
        edtdo_the.setText(item.getDoes_teacher());
        edtstrength.setText(item.getStrengths());
        edtideas.setText(item.getIdeas());
        crdCr.setOnClickListener(v -> dialog.cancel());
        // The observed teacher may add or update a note; the observer only reads it
        if (!item.getObserver_id().equalsIgnoreCase(preferences.getStringData("teacher_id"))) {
            txt_yournote.setText("Your Note");
            // An existing note is put in the edit box and the button reads "Update Note".
            // Otherwise the box starts empty and the button reads "Add Note".
            if (!item.getObservation_note().isEmpty()) {
                edtNote.setText(item.getObservation_note());
                txtAdd.setText("Update Note");
            } else {
                txtAdd.setText("Add Note");
            }

            edtNotebox.setVisibility(View.VISIBLE);
            lbl_note.setVisibility(View.GONE);
            add_note_btn.setVisibility(View.VISIBLE);
            add_note_btn.setOnClickListener(v -> {
                // Only a non-blank note is sent, trimmed, and the view dialog is passed along so
                // the response can close it.
                if (!edtNote.getText().toString().trim().isEmpty()) {
                    if (connectionDetector.isNetworkAvailable()) {
                        add_observationNote(dialog, item.getId(), edtNote.getText().toString().trim());
                    } else {
                        connectionDetector.error_Dialog();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please enter note", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The observer sees the observed teacher's note as plain text, with no edit box or
            // button.
            txt_yournote.setText("Teacher Note");
            edtNotebox.setVisibility(View.GONE);
            lbl_note.setVisibility(View.VISIBLE);
            add_note_btn.setVisibility(View.GONE);
            lbl_note.setText(item.getObservation_note());
        }
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.show();
    }

    /**
     * Posts a note on an observation in the logged-in teacher's name. On a success result the list
     * is reloaded so the new note shows in later views.
     */
    private void add_observationNote(Dialog dialog,String id, String note) {

        progDialog.ProgressDialogStart();
        JSONObject params = new JSONObject();
        try {
            params.accumulate("teacher_id", preferences.getStringData("teacher_id"));
            params.accumulate("observation_id", id);
            params.accumulate("observation_note", note);
            // "id" is sent only when ObservationID, left set by a previous edit action, is this
            // observation's id.
            if (!ObservationID.isEmpty() && ObservationID.equals(id)) {
                params.accumulate("id", ObservationID);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Json jsObjRequest = new Json(API.ADD_OBSERVATION_NOTE, preferences.getSessionPost(params), response -> {
            progDialog.ProgressDialogStop();
            // The view dialog is closed before the attachment check and before the success flag is
            // read, so it is already closed when a failure message toasts.
            dialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            try {
                if (response.getBoolean("success")) {
                    if (dialogAdd != null && dialogAdd.isShowing()) {
                        dialogAdd.dismiss();
                    }
                    get_observation();
                    listLay.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });

        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }


    /**
     * Builds a new form dialog on every call and rebinds every dialog field to it. It resets the
     * labels to placeholders and clears the picked ids. When item is non-null, it then fills the
     * form from the item and rebuilds levelList and topicList for that item's course and level.
     */
    private void showAddObservation(ProfileObservationModel item, int value) {
        dialogAdd = new Dialog(getActivity(), R.style.CustomDialogTheme);
        // Back presses and outside taps do not close the form, so only the close icon or the
        // cancel card dismiss it.
        dialogAdd.setCancelable(false);
        dialogAdd.setCanceledOnTouchOutside(false);
        dialogAdd.setContentView(R.layout.dialog_add_observation);
        relCourse = dialogAdd.findViewById(R.id.relCourse);
        tvCourse = dialogAdd.findViewById(R.id.tvCourse);
        relLevel = dialogAdd.findViewById(R.id.relLevel);
        tvLevel = dialogAdd.findViewById(R.id.tvLevel);
        relTopic = dialogAdd.findViewById(R.id.relTopic);
        tvTopic = dialogAdd.findViewById(R.id.tvTopic);
        linDate = dialogAdd.findViewById(R.id.linDate);
        tvDate = dialogAdd.findViewById(R.id.tvDate);
        iv_close = dialogAdd.findViewById(R.id.iv_close);
        linStartTime = dialogAdd.findViewById(R.id.linStartTime);
        tvStartTime = dialogAdd.findViewById(R.id.tvStartTime);
        linEndTime = dialogAdd.findViewById(R.id.linEndTime);
        tvEndTime = dialogAdd.findViewById(R.id.tvEndTime);
        relTeacher = dialogAdd.findViewById(R.id.relTeacher);
        tvTeacher = dialogAdd.findViewById(R.id.tvTeacher);
        edtGrade = dialogAdd.findViewById(R.id.edtGrade);
        edtNoPupils = dialogAdd.findViewById(R.id.edtNoPupils);
        edtClassSubOrSkill = dialogAdd.findViewById(R.id.edtClassSubOrSkill);
        edtLesson = dialogAdd.findViewById(R.id.edtLessons);
        edtLearning = dialogAdd.findViewById(R.id.edtLearning);
        edtTeaching = dialogAdd.findViewById(R.id.edtTeaching);
        edtStrengths = dialogAdd.findViewById(R.id.edtStrengths);
        edtIdeas = dialogAdd.findViewById(R.id.edtIdeas);
        addBtn = dialogAdd.findViewById(R.id.add_btn);
        txtCancel = dialogAdd.findViewById(R.id.txtCancel);
        crdCancel = dialogAdd.findViewById(R.id.crdCancel);
        scrollobservation = dialogAdd.findViewById(R.id.scrollobservation);
        txtAdd = dialogAdd.findViewById(R.id.txtAdd);
        scrollobservation.smoothScrollTo(0, 0);
        // The close icon simply triggers the cancel card's click, so both close the form the same
        // way.
        iv_close.setOnClickListener(v -> crdCancel.performClick());
        crdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAdd.dismiss();
            }
        });

        // These placeholder strings are the ones validation compares against to detect an unchosen
        // date, start time or end time.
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

        // All form clicks go to the fragment's onClick, which acts on these view ids.
        addBtn.setOnClickListener(this);
        relCourse.setOnClickListener(this);
        relLevel.setOnClickListener(this);
        relTopic.setOnClickListener(this);
        linDate.setOnClickListener(this);
        linStartTime.setOnClickListener(this);
        linEndTime.setOnClickListener(this);
        relTeacher.setOnClickListener(this);

        // Clearing the ids keeps choices from an earlier dialog from passing validation. Edit mode
        // refills them below.
        course_id = "";
        level_id = "";
        topic_id = "";
        teacher_id = "";

        // The pupil count is checked as it is typed: non-empty text outside 1 to 30 is cleared
        // with a toast, so typing "3" then "5" gives "35", which is wiped. Text that is not a
        // number is ignored. Clearing the field fires the watcher again with empty text, which the
        // length check skips.
        edtNoPupils.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    try {
                        int number = Integer.parseInt(s.toString());
                        if (number > 30 || number < 1) {
                            edtNoPupils.setText("");
                            Toast.makeText(getActivity(), "Please insert pupils between 1 to 30", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });

        // In edit mode the texts come from the item. Because the watcher is already attached, a
        // stored pupil count outside 1 to 30 is cleared as soon as it is set.
        if (item != null) {
            scrollobservation.smoothScrollTo(0, 0);
            tvCourse.setText(item.getCourseName());
            tvTopic.setText(item.getTopicName());
            tvDate.setText(item.getDate());
            tvStartTime.setText(item.getStart_time());
            tvEndTime.setText(item.getEnd_time());
            tvTeacher.setText(item.getTeacher_name());
            edtGrade.setText(item.getGrade());
            edtNoPupils.setText(item.getPupils());
            edtClassSubOrSkill.setText(item.getTimetable_subject());
            edtLesson.setText(item.getLesson_about());
            edtLearning.setText(item.getDo_pupills());
            edtTeaching.setText(item.getDoes_teacher());
            edtStrengths.setText(item.getStrengths());
            edtIdeas.setText(item.getIdeas());


            // levelList is rebuilt for the item's course so the level picker works without picking
            // the course again.
            rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "course_id", item.getCourse_id());
            levelList = new HashMap<>();
            if (rLevels != null && rLevels.size() != 0) {
                for (r_levels levels : rLevels) {
                    levelList.put(levels.getTitle(), levels.getId());
                }
            }
            rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "id", item.getTopic_id());
            r_topics topics = new r_topics();
            if (rTopics != null && rTopics.size() != 0) {
                topics = rTopics.get(0);
            }
            rLevels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", topics.getLevel_id());
            r_levels levels = new r_levels();
            if (rLevels != null && rLevels.size() != 0) {
                levels = rLevels.get(0);
            }
            course_id = item.getCourse_id();
            // level_id is found by the derived level's title. It is "" when that title is not
            // among the course's levels, and validation will then ask for a level.
            level_id = levelList.containsKey(levels.getTitle()) ? levelList.get(levels.getTitle()) : "";
            rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "level_id", level_id);
            topicList = new HashMap<>();
            if (rTopics != null && rTopics.size() != 0) {
                for (r_topics topic : rTopics) {
                    // These labels are "Topic <n>" without a title, unlike the "Topic <n> :
                    // <title>" labels from the level picker. The topic comparator handles both.
                    topicList.put("Topic " + topic.getSorting(), topic.getId());
                }
            }

            tvLevel.setText(levels.getTitle());
            topic_id = item.getTopic_id();
            // teacher_id comes from the item, while tvTeacher already shows the name stored on the
            // item.
            teacher_id = item.getTeacher_id();
            // Only edit mode relabels the save button. A new record keeps the label the layout
            // defines.
            txtAdd.setText("UPDATE");
        }

        dialogAdd.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialogAdd.show();
    }

    @Override
    public void onDestroyView() {
        // Because onCreateView can return the cached root again, it is detached from its parent
        // here by removing every child of that parent, not only root.
        if (root != null) {
            ViewGroup parentViewGroup = (ViewGroup) root.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
        super.onDestroyView();
    }
}
