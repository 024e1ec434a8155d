/*
 * Manages a teacher's tutorial records on one screen, with list and form modes. The list mode
 * fetches records from the server, shows them in a searchable list, and opens a read-only dialog,
 * an edit form or a delete prompt for each one. The form mode creates or updates a record. Two
 * layouts, listLay and addLay, swap visibility between these modes. The same form serves both
 * create and edit, told apart by isUpdate and tutorialId. Class and student pickers and name
 * lookups read maps that init() parses from Preferences. After a save the whole list is fetched
 * again, while a delete removes the record from the local list.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.R;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * One onClick method handles every view registered in setListener, dispatching on the view id.
 */
public class Profile_tutorials_new extends AppCompatActivity implements View.OnClickListener {

    /**
     * Server id of the record being edited; it is sent only when isUpdate is true, so a stale
     * value is harmless on a create.
     */
    String tutorialId = "";

    CustomDialog customDialog;
    RecyclerView tutorial_recycler;
    ConnectionDetector connectionDetector;
    RelativeLayout no_record_found;
    ProgDialog progDialog;
    Preferences preferences;
    RelativeLayout addBtn, relClass, relStudents;
    TextView tvClassName, tvStName;
    LinearLayout linTutorialDate, linTutorialTime, linReviewDate, linReviewTime;
    TextView tvTutorialDate, tvTutorialtime, tvReviewDate, tvReviewtime;
    CardView add_btn, crdCancel;
    TextView txtAdd;
    /**
     * Ids chosen in the pickers; the Add button clears them, the edit action fills them from the
     * record, and validation requires both to be non-empty.
     */
    String class_id, student_id;
    LinearLayout listLay, addLay;
    ImageView back_img;
    EditText edtSearch, etRemarksTutorials, etAcaPerTutorials, etCommentsTutorials, etActionTakenTutorials;
    /**
     * The full, unfiltered list; filter() reads it without changing it, getTutorialsList replaces
     * it, and a delete removes from it.
     */
    ArrayList<Profile_Tutorial_Model> profileTutorialModels = new ArrayList<>();
    Tutorials_adapter_new tutorials_adapter_new;
    /**
     * classNameIdMap maps the names shown in the class picker to class ids; studentsList is the
     * student-name-to-id map of the currently chosen class.
     */
    HashMap<String, String> studentsNameList, classNameIdMap, studentsList;
    /**
     * Keyed by class id; each value maps student names shown in the student picker to student ids.
     */
    HashMap<String, HashMap<String, String>> classWiseStudents;
    /**
     * Chooses between create and update in addTutorial; set by the Add button (false) and by the
     * edit action (true).
     */
    boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_tutorials_new);
        MyContextWrapper.wrap(this);
        // init runs first because getTutorialsList below needs connectionDetector, preferences and
        // progDialog. findViewByID must run before setListener, which attaches listeners to those
        // views.
        init();
        findViewByID();
        setListener();
        if (connectionDetector.isNetworkAvailable()) {
            getTutorialsList();
        } else {
            connectionDetector.error_Dialog();
        }
    }

    private void findViewByID() {
        no_record_found = findViewById(R.id.no_record_found);
        back_img = findViewById(R.id.back_img);
        tutorial_recycler = findViewById(R.id.tutorial_recycler);
        listLay = findViewById(R.id.listLay);
        addLay = findViewById(R.id.addLay);
        edtSearch = findViewById(R.id.edtSearch);
        addBtn = findViewById(R.id.addBtn);
        relClass = findViewById(R.id.relClass);
        tvClassName = findViewById(R.id.tvClassName);
        // A TextView only runs a marquee while selected, so this lets long class or student names
        // scroll if the layout uses marquee ellipsizing.
        tvClassName.setSelected(true);
        relStudents = findViewById(R.id.relStudents);
        tvStName = findViewById(R.id.tvStName);
        tvStName.setSelected(true);
        linTutorialDate = findViewById(R.id.linTutorialDate);
        tvTutorialDate = findViewById(R.id.tvTutorialDate);
        linTutorialTime = findViewById(R.id.linTutorialTime);
        tvTutorialtime = findViewById(R.id.tvTutorialtime);
        linReviewDate = findViewById(R.id.linReviewDate);
        tvReviewDate = findViewById(R.id.tvReviewDate);
        linReviewTime = findViewById(R.id.linReviewTime);
        tvReviewtime = findViewById(R.id.tvReviewtime);
        add_btn = findViewById(R.id.add_btn);
        crdCancel = findViewById(R.id.crdCancel);
        txtAdd = findViewById(R.id.txtAdd);
        etRemarksTutorials = findViewById(R.id.etRemarksTutorials);
        etAcaPerTutorials = findViewById(R.id.etAcaPerTutorials);
        etCommentsTutorials = findViewById(R.id.etCommentsTutorials);
        etActionTakenTutorials = findViewById(R.id.etActionTakenTutorials);
    }

    private void init() {
        connectionDetector = new ConnectionDetector(this);
        preferences = new Preferences(this);
        progDialog = new ProgDialog(this);
        customDialog = new CustomDialog(this);
        // Each map is parsed from a JSON string cached in Preferences; later code checks
        // classNameIdMap and classWiseStudents for null before using them.
        studentsNameList = new Gson().fromJson(preferences.getStringData("student_data_list"), new TypeToken<HashMap<String, String>>() {
        }.getType());
        classWiseStudents = new Gson().fromJson(preferences.getStringData("class_wise_student_list"), new TypeToken<HashMap<String, HashMap<String, String>>>() {
        }.getType());
        classNameIdMap = new Gson().fromJson(preferences.getStringData("class_list_map"), new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    private void setListener() {
        addBtn.setOnClickListener(this);
        relClass.setOnClickListener(this);
        relStudents.setOnClickListener(this);
        linTutorialDate.setOnClickListener(this);
        linTutorialTime.setOnClickListener(this);
        linReviewDate.setOnClickListener(this);
        linReviewTime.setOnClickListener(this);
        add_btn.setOnClickListener(this);
        back_img.setOnClickListener(this);
        crdCancel.setOnClickListener(this);
        // Only afterTextChanged does work, so every edit in the search box re-filters with the
        // full trimmed text.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString().trim());
            }
        });
    }

    /**
     * Keeps records whose created_at, student name, tutorial_date or comments contain the text,
     * ignoring case; for example "  AB " becomes "ab" and matches a comment containing "lab".
     * Empty text matches every record because contains("") is true, so clearing the box restores
     * the full list. Because tutorial_date holds both date and time, the search also matches the
     * time. The adapter receives the filtered copy.
     */
    private void filter(String newText) {
        ArrayList<Profile_Tutorial_Model> filteredList = new ArrayList<>();
        for (Profile_Tutorial_Model modal : profileTutorialModels) {
            if (modal.getCreated_at().toLowerCase().contains(newText.toLowerCase()) || modal.getSt_name().toLowerCase().contains(newText.toLowerCase()) || modal.getTutorial_date().toLowerCase().contains(newText.toLowerCase()) || modal.getComments().toLowerCase().contains(newText.toLowerCase())) {
                filteredList.add(modal);
            }
        }
        // The adapter exists only after the first setData call, so typing before the list loads
        // does nothing.
        if (tutorials_adapter_new != null) {
            tutorials_adapter_new.filterList(filteredList);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linTutorialDate:
                // Validation treats these views as unset while they still show their placeholder
                // strings, so the pickers must replace that text.
                Utils.openDatePickerDialog(this, tvTutorialDate, false, false);
                break;
            case R.id.linTutorialTime:
                Utils.openTimePickerDialog(this, tvTutorialtime, false);
                break;
            case R.id.linReviewDate:
                Utils.openDatePickerDialog(this, tvReviewDate, false, false);
                break;
            case R.id.linReviewTime:
                Utils.openTimePickerDialog(this, tvReviewtime, false);
                break;
            case R.id.crdCancel:
            // Cancel and back share onBackPressed, so from the form they return to the list
            // instead of closing the activity.
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.add_btn:
                validation();
                break;
            case R.id.addBtn:
                // Resets the form to create mode. Each view's text is restored to the exact string
                // validation compares against; the tutorial date uses R.string.tutorial_date,
                // which is also what validation checks.
                isUpdate = false;
                addLay.setVisibility(View.VISIBLE);
                listLay.setVisibility(View.GONE);
                class_id = "";
                tvClassName.setText(getResources().getString(R.string.select_class));
                student_id = "";
                tvStName.setText(getResources().getString(R.string.select_student));
                tvTutorialDate.setText(getResources().getString(R.string.tutorial_date));
                tvTutorialtime.setText(getResources().getString(R.string.select_tutorial_time));
                tvReviewDate.setText(getResources().getString(R.string.select_review_date));
                tvReviewtime.setText(getResources().getString(R.string.select_review_time));
                etRemarksTutorials.getText().clear();
                etAcaPerTutorials.getText().clear();
                etCommentsTutorials.getText().clear();
                etActionTakenTutorials.getText().clear();
                txtAdd.setText(getResources().getString(R.string.add_btn_text));
                break;
            case R.id.relClass:
                if (classNameIdMap == null || classNameIdMap.size() == 0) {
                    Toast.makeText(this, "No classes found...", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The picker lists the map's keys in HashMap iteration order, and the chosen
                // position indexes back into this same list to find the id.
                ArrayList<String> classList = new ArrayList<>(classNameIdMap.keySet());
                customDialog.openListDialog("SELECT CLASS", classList, tvClassName, R.color.blue, position -> {
                    class_id = classNameIdMap.get(classList.get(position));
                    // A class with no entry in classWiseStudents gets an empty map, so the student
                    // picker then reports that no students are found rather than showing an empty
                    // list.
                    if (classWiseStudents != null && classWiseStudents.containsKey(class_id)) {
                        studentsList = classWiseStudents.get(class_id);
                    } else {
                        studentsList = new HashMap<>();
                    }
                });
                break;
            case R.id.relStudents:
                // The student list depends on the chosen class, so a class must be picked first.
                if (class_id.trim().isEmpty()) {
                    Toast.makeText(this, "Please select class...", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (studentsList == null || studentsList.size() == 0) {
                    Toast.makeText(this, "No registered students found...", Toast.LENGTH_SHORT).show();
                    break;
                }
                ArrayList<String> stuList = new ArrayList<>(studentsList.keySet());
                customDialog.openListDialog("SELECT STUDENT", stuList, tvStName, R.color.blue, position -> {
                    student_id = studentsList.get(stuList.get(position));
                });
                break;
        }
    }

    private void validation() {
        // Checks run in a fixed order and stop at the first failure, so only one toast appears per
        // tap. The comments box is the one field not checked and may be sent empty. addTutorial
        // runs only when every check passes and the network is available.
        if (class_id.trim().isEmpty()) {
            Toast.makeText(this, "Please select class...", Toast.LENGTH_SHORT).show();
        } else if (student_id.trim().isEmpty()) {
            Toast.makeText(this, "Please select student...", Toast.LENGTH_SHORT).show();
        } else if (tvTutorialDate.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.tutorial_date))) {
            Toast.makeText(this, "Please select tutorial date...", Toast.LENGTH_SHORT).show();
        } else if (tvTutorialtime.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.select_tutorial_time))) {
            Toast.makeText(this, "Please select tutorial time...", Toast.LENGTH_SHORT).show();
        } else if (etRemarksTutorials.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter remarks...", Toast.LENGTH_SHORT).show();
        } else if (etAcaPerTutorials.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter academic performance...", Toast.LENGTH_SHORT).show();
        } else if (etActionTakenTutorials.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter taken actions...", Toast.LENGTH_SHORT).show();
        } else if (tvReviewDate.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.select_review_date))) {
            Toast.makeText(this, "Please select review date...", Toast.LENGTH_SHORT).show();
        } else if (tvReviewtime.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.select_review_time))) {
            Toast.makeText(this, "Please select review time...", Toast.LENGTH_SHORT).show();
        } else {
            if (connectionDetector.isNetworkAvailable()) {
                addTutorial();
            } else {
                connectionDetector.error_Dialog();
            }
        }
    }

    private void getTutorialsList() {
        progDialog.ProgressDialogStart();
        // The list is replaced before the request, so records from an earlier load are not mixed
        // in.
        profileTutorialModels = new ArrayList<>();
        // A GET URL with teacher_id as a query parameter; the session part from
        // preferences.getSessionGet() is appended directly after it.
        Json jsonObjectRequest = new Json(API.GET_TUTORIALS_LIST + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), response -> {
            progDialog.ProgressDialogStop();
            Timber.d(response.toString());
            try {
                if (response.getBoolean("success")) {
                    JSONArray jsonArray = response.getJSONArray("result");
                    // An empty result array counts as success but still shows the no-record view.
                    if (jsonArray.length() > 0) {
                        no_record_found.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            String id = obj.getString("id");
                            String remarks = obj.getString("remarks");
                            String academic_perfomance = obj.getString("academic_perfomance");

                            String comments = obj.getString("comments");
                            String action_taken = obj.getString("action_taken");
                            String review_date = obj.getString("review_date");
                            // review_time and class_id are optional in the response and default to
                            // "". The other keys are read with getString, which throws when a key
                            // is missing, and the catch below then skips setData.
                            String review_time = obj.has("review_time") ? obj.getString("review_time") : "";
                            String tutorial_date = obj.getString("tutorial_date");
                            String student_id = obj.getString("student_id");
                            String class_id = obj.has("class_id") ? obj.getString("class_id") : "";
                            String created_at = obj.getString("created_at");
                            String updated_at = obj.getString("updated_at");
                            // Inserting at index 0 reverses the server order; results [A, B, C]
                            // become [C, B, A]. The student name is looked up with
                            // Utils.getKeyByValue on studentsNameList. The class name becomes "-"
                            // when classNameIdMap is null or has no value equal to class_id.
                            profileTutorialModels.add(0, new Profile_Tutorial_Model(id,
                                    remarks, academic_perfomance, comments, action_taken, review_date, review_time, tutorial_date, student_id,
                                    Utils.getKeyByValue(studentsNameList, student_id), created_at, updated_at, "", class_id,
                                    classNameIdMap != null && classNameIdMap.containsValue(class_id) ? Utils.getKeyByValue(classNameIdMap, class_id) : "-"));

                        }
                    } else {
                        no_record_found.setVisibility(View.VISIBLE);
                    }
                } else {
                    no_record_found.setVisibility(View.VISIBLE);
                    // The message may be a JSON object of field errors; show the first one
                    if (response.getString("message").startsWith("{")) {
                        JSONObject object = response.getJSONObject("message");
                        // Uses whichever key the iterator yields first and shows the first entry
                        // of its array; for example {"class_id":["required"]} shows "required".
                        String key = (String) object.keys().next();
                        Toast.makeText(this, object.getJSONArray(key).getString(0), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs after both success and failure, so a failed load rebinds an empty list and
                // clears rows shown earlier.
                setData(profileTutorialModels);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // A network or server error leaves the list, the adapter and the no-record view
            // unchanged.
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void setData(ArrayList<Profile_Tutorial_Model> profileTutorialModels) {
        // A new adapter is built on every load, and the field is reassigned so that filter()
        // targets the current one. The callback's second argument is used as an action code rather
        // than a row index: 0 opens the view dialog, 1 opens the edit form and 2 asks to delete.
        tutorials_adapter_new = new Tutorials_adapter_new(this, profileTutorialModels, (item, position) -> {
            Profile_Tutorial_Model mModel = (Profile_Tutorial_Model) item;
            switch (position) {
                case 0:
                    openDialogBox(mModel);
                    break;
                case 1:
                    addLay.setVisibility(View.VISIBLE);
                    listLay.setVisibility(View.GONE);
                    isUpdate = true;
                    // Setting isUpdate and tutorialId here makes the next save send tutorial_id,
                    // so the server updates this record instead of creating one.
                    tutorialId = mModel.getId();
                    class_id = mModel.getClass_id();
                    tvClassName.setText(mModel.getClassName());
                    student_id = mModel.getStudent_id();
                    tvStName.setText(mModel.getSt_name());
                    // tutorial_date is stored as "date\ntime" by addTutorial; splitting at the
                    // line break gives the date at index 0 and the time at index 1.
                    tvTutorialDate.setText(mModel.getTutorial_date().split("\n")[0]);
                    tvTutorialtime.setText(mModel.getTutorial_date().split("\n")[1]);
                    tvReviewDate.setText(mModel.getReview_date());
                    tvReviewtime.setText(mModel.getReview_time());
                    etRemarksTutorials.setText(mModel.getRemarks());
                    etAcaPerTutorials.setText(mModel.getAcademic_perfomance());
                    etCommentsTutorials.setText(mModel.getComments());
                    etActionTakenTutorials.setText(mModel.getAction_taken());
                    txtAdd.setText(getResources().getString(R.string.update_btn_text));
                    break;
                case 2:
                    Utils.openDeleteDialog(this, "Delete Record", "Are you sure you want to delete this record?", () -> {
                        if (connectionDetector.isNetworkAvailable()) {
                            isUpdate = true;
                            deleteStudentData(mModel);
                        } else {
                            connectionDetector.error_Dialog();
                        }
                    });
                    break;
            }
        });

        tutorial_recycler.setAdapter(tutorials_adapter_new);
        tutorial_recycler.setLayoutManager(new LinearLayoutManager(this));
    }

    private void openDialogBox(Profile_Tutorial_Model mModel) {
        // Uses a full-screen, title-less theme. The transparent window background set below lets
        // the layout's own background show.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_student_tutorial);

        TextView txtClassName = dialog.findViewById(R.id.txtClassName);
        TextView txtStudentName = dialog.findViewById(R.id.txtStudentName);
        TextView tutorialDate = dialog.findViewById(R.id.txtTDate);
        TextView tutorialTime = dialog.findViewById(R.id.txtTTime);
        TextView remarks = dialog.findViewById(R.id.txtRemarks);
        TextView aPerformance = dialog.findViewById(R.id.txtCAPerformance);
        TextView txtComments = dialog.findViewById(R.id.txtComments);
        TextView txtATaken = dialog.findViewById(R.id.txtAtaken);
        TextView txtRdate = dialog.findViewById(R.id.txtRDate);
        TextView txtRtime = dialog.findViewById(R.id.txtRTime);
        ImageView popClose = dialog.findViewById(R.id.imgclose);

        txtClassName.setText(mModel.getClassName());
        txtStudentName.setText(mModel.getSt_name());
        tutorialDate.setText(mModel.getTutorial_date().split("\n")[0]);
        // Reads the same "date\ntime" format as the edit form, splitting the time into its own
        // field.
        tutorialTime.setText(mModel.getTutorial_date().split("\n")[1]);
        remarks.setText(mModel.getRemarks());
        aPerformance.setText(mModel.getAcademic_perfomance());
        txtComments.setText(mModel.getComments());
        txtATaken.setText(mModel.getAction_taken());
        txtRdate.setText(mModel.getReview_date());
        txtRtime.setText(mModel.getReview_time());

        popClose.setOnClickListener(view -> dialog.cancel());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    private void deleteStudentData(Profile_Tutorial_Model mModel) {
        // Network availability is checked again here as well as in the confirm callback.
        if (connectionDetector.isNetworkAvailable()) {
            progDialog.ProgressDialogStart();
            // Sends the whole record plus tutorial_id and is_delete=true. accumulate acts like put
            // here because each key is added only once to a fresh object.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("student_id", mModel.getStudent_id());
                jsonObject.accumulate("remarks", mModel.getRemarks());
                jsonObject.accumulate("class_id", mModel.getClass_id());
                jsonObject.accumulate("academic_perfomance", mModel.getAcademic_perfomance());
                jsonObject.accumulate("comments", mModel.getComments());
                jsonObject.accumulate("action_taken", mModel.getAction_taken());
                jsonObject.accumulate("review_date", mModel.getReview_date());
                jsonObject.accumulate("review_time", mModel.getReview_time());
                jsonObject.accumulate("tutorial_date", mModel.getTutorial_date());
                jsonObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
                jsonObject.accumulate("tutorial_id", mModel.getId());
                jsonObject.accumulate("teachers", mModel.getTeachers());
                jsonObject.accumulate("is_delete", true);
                // The body is passed through preferences.getSessionPost before posting to the
                // delete endpoint.
                Json jsonRequest = new Json(API.DELETE_TUTORIAL, preferences.getSessionPost(jsonObject), strRes -> {
                    progDialog.ProgressDialogStop();
                    try {
                        // The server message is shown whether or not the delete succeeded.
                        Toast.makeText(this, strRes.getString("message"), Toast.LENGTH_SHORT).show();

                        if (strRes.getBoolean("success")) {
                            // On success the same model object is removed locally rather than
                            // refetching the list. The recycler's current adapter is told to
                            // redraw, and the no-record view follows the remaining count.
                            profileTutorialModels.remove(mModel);
                            tutorial_recycler.getAdapter().notifyDataSetChanged();
                            if (profileTutorialModels.size() > 0) {
                                no_record_found.setVisibility(View.GONE);
                            } else {
                                no_record_found.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    progDialog.ProgressDialogStop();
                    Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
                });
                AppController.getInstance().addToRequestQueue(jsonRequest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            connectionDetector.error_Dialog();
        }
    }

    private void addTutorial() {
        if (connectionDetector.isNetworkAvailable()) {
            progDialog.ProgressDialogStart();
            JSONObject jsonObject = new JSONObject();
            try {
                String tutorialTime = tvTutorialtime.getText().toString().trim();
                String tutorialDate = tvTutorialDate.getText().toString().trim();
                // An empty time becomes "-", so the joined value always has a second line for the
                // split at index 1 in the edit form and the view dialog.
                tutorialTime = tutorialTime.isEmpty() ? "-" : tutorialTime;

                // Tutorial date and time are sent as one value separated by a line break
                tutorialDate = tutorialDate + "\n" + tutorialTime;

                // The same endpoint serves create and update; the only difference is the
                // tutorial_id key added when isUpdate is true.
                jsonObject.accumulate("student_id", student_id);
                jsonObject.accumulate("class_id", class_id);
                jsonObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
                jsonObject.accumulate("remarks", etRemarksTutorials.getText().toString().trim());
                jsonObject.accumulate("academic_perfomance", etAcaPerTutorials.getText().toString().trim());
                // The comments field is read from its text box and may be empty.
                jsonObject.accumulate("comments", etCommentsTutorials.getText().toString().trim());
                jsonObject.accumulate("action_taken", etActionTakenTutorials.getText().toString().trim());
                jsonObject.accumulate("review_date", tvReviewDate.getText().toString().trim());
                jsonObject.accumulate("review_time", tvReviewtime.getText().toString().trim());
                jsonObject.accumulate("tutorial_date", tutorialDate);
                if (isUpdate) {
                    jsonObject.accumulate("tutorial_id", tutorialId);
                }

                Json jsonRequest = new Json(API.ADD_TUTORIAL, preferences.getSessionPost(jsonObject), strRes -> {
                    progDialog.ProgressDialogStop();
                    try {
                        Toast.makeText(this, strRes.getString("message"), Toast.LENGTH_SHORT).show();
                        // On success the form is hidden and the list is fetched again instead of
                        // inserting locally, so values the server sets, such as id and created_at,
                        // appear in the list. The form fields keep their text until the Add button
                        // resets them.
                        if (strRes.getBoolean("success")) {
                            addLay.setVisibility(View.GONE);
                            listLay.setVisibility(View.VISIBLE);
                            if (connectionDetector.isNetworkAvailable()) {
                                getTutorialsList();
                            } else {
                                connectionDetector.error_Dialog();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    progDialog.ProgressDialogStop();
                    Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
                });
                AppController.getInstance().addToRequestQueue(jsonRequest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            connectionDetector.error_Dialog();
        }
    }

    @Override
    public void onBackPressed() {
        // In form mode, back only returns to the list and keeps the form's contents; from the list
        // it closes the activity.
        if (addLay.getVisibility() == View.VISIBLE) {
            addLay.setVisibility(View.GONE);
            listLay.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }
}
