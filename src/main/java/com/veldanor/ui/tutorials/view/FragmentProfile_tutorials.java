/*
 * Shows a teacher's tutorial records from the server in a searchable list, and lets the teacher
 * add, view, edit or delete them through dialogs. init reads class and student lookups cached as
 * JSON in preferences, and getTutorialsList fetches the records, turns them into models and hands
 * them to setData, which binds a new adapter. The fields class_id, student_id, studentsList,
 * tutorialId and isUpdate hold the state of the current form: the add button, the adapter callback
 * and the pickers set them, and validation and then addTutorial read them. showAddTutorial must
 * run before the dialog's click cases or validation, because it binds the dialog views those
 * methods read.
 */
package com.veldanor.ui.tutorials.view;

import android.annotation.SuppressLint;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.R;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.profile_section.ClassListModel;
import com.veldanor.profile_section.Profile_Tutorial_Model;
import com.veldanor.profile_section.Tutorials_adapter_new;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FragmentProfile_tutorials extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated once and cached, so a later onCreateView returns the same tree with its adapter and
     * search text intact.
     */
    View root;
    RelativeLayout no_record_found;
    ImageView back_img;
    RelativeLayout addBtn;
    RecyclerView tutorial_recycler;
    CardView add_btn, crdCancel;
    Dialog dialogAdd;
    TextView tvClassName, tvStName, tvTutorialDate, tvTutorialtime, tvReviewDate, tvReviewtime, txtAdd;
    EditText etRemarksTutorials, etAcaPerTutorials, etCommentsTutorials, etActionTakenTutorials;
    Tutorials_adapter_new tutorials_adapter_new;
    ArrayList<Profile_Tutorial_Model> profileTutorialModels = new ArrayList<>();
    LinearLayout linTutorialDate, linTutorialTime, listLay, linReviewDate, linReviewTime, relStudents;
    RelativeLayout relClass;
    /**
     * studentsList maps student id to name for the class now chosen. studentsNameList maps student
     * id to name across all classes. In classNameIdMap the values are class ids, and the key found
     * for an id is shown as the class name.
     */
    HashMap<String, String> studentsList, studentsNameList, classNameIdMap;
    /**
     * Class id mapped to that class's id-to-name student map; studentsList is read out of it
     * whenever a class is chosen or a record is opened.
     */
    HashMap<String, HashMap<String, String>> classWiseStudents;
    Gson gson;
    String class_id, student_id;
    String jsonText1;
    /**
     * When true, addTutorial adds tutorial_id to the request so the server treats it as an edit of
     * that record instead of a new one.
     */
    boolean isUpdate = false;
    EditText edtSearch;
    private ImageView imgClear;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because the cached root is returned here, findViewByID, init and setListener run only
        // once per fragment instance, and the list is not fetched again when the view is
        // recreated.
        if (root != null) return root;
        root = LayoutInflater.from(context).inflate(R.layout.activity_profile_tutorials_new, container, false);
        findViewByID(root);
        init();
        MyContextWrapper.wrap(getActivity());
        setListener();
        return root;
    }

    private void findViewByID(View view) {
        no_record_found = view.findViewById(R.id.no_record_found);
        back_img = view.findViewById(R.id.back_img);
        tutorial_recycler = view.findViewById(R.id.tutorial_recycler);
        listLay = view.findViewById(R.id.listLay);
        edtSearch = view.findViewById(R.id.edtSearch);
        addBtn = view.findViewById(R.id.addBtn);
        imgClear = view.findViewById(R.id.imgClear);
    }

    /**
     * The preference reads must finish before getTutorialsList runs, since the response handler
     * needs studentsNameList and classNameIdMap to fill in names.
     */
    private void init() {
        listclassid = new ArrayList<>();
        listclassname = new ArrayList<>();
        class_lis = new ArrayList<>();
        // Student names are keyed by student id and later looked up with each record's student_id;
        // an id missing from the map gives a null name.
        String studentData = preferences.getStringData("student_data_list");
        studentsNameList = new Gson().fromJson(studentData, new TypeToken<HashMap<String, String>>() {}.getType());
        classWiseStudents = new Gson().fromJson(preferences.getStringData("class_wise_student_list"),
                new TypeToken<HashMap<String, HashMap<String, String>>>() {}.getType());
        classNameIdMap = new Gson().fromJson(preferences.getStringData("class_list_map"),
                new TypeToken<HashMap<String, String>>() {}.getType());
        gson = new Gson();
        // An empty string means no class list was cached; the parse is skipped and both pick lists
        // stay empty, so the class picker shows "No classes found...".
        jsonText1 = preferences.getStringData("class_list");
        if (!jsonText1.equalsIgnoreCase("")) {
            class_lis = gson.fromJson(jsonText1, new TypeToken<ArrayList<ClassListModel>>() {}.getType());
            // Copies ids and names into two lists at the same index, so the position picked in the
            // name list dialog also indexes listclassid.
            for (int i = 0; i < class_lis.size(); i++) {
                String id = class_lis.get(i).getId();
                String class_nm = class_lis.get(i).getClass_name();
                listclassid.add(id);
                listclassname.add(class_nm);
            }
        }
    }

    private void setListener() {
        addBtn.setOnClickListener(this);
        back_img.setOnClickListener(this);
        // Loads the list right away while online; offline, only the error dialog is shown and the
        // list stays empty until a later successful add reloads it.
        if (connectionDetector.isNetworkAvailable())
            getTutorialsList();
        else
            connectionDetector.error_Dialog();

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the box holds text and is hidden once it is
                // empty.
                if (s.length() > 0)
                    imgClear.setVisibility(View.VISIBLE);
                else
                    imgClear.setVisibility(View.GONE);
                // Filters on each edit. The text is trimmed first, so a query of only spaces
                // becomes empty and matches every record.
                filter(s.toString().trim());
            }
        });

        // Setting the text to "" fires afterTextChanged, which hides this icon and restores the
        // full list through filter.
        imgClear.setOnClickListener(v -> {
            edtSearch.setText("");
            Utils.hideKeyboard(getActivity());
        });
    }

    /**
     * Case-insensitive substring match on created_at, student name, tutorial date and comments.
     * For example, "ali" matches a record whose student name is "Khalid". An empty query matches
     * everything, because contains("") is true.
     */
    private void filter(String text) {
        ArrayList<Profile_Tutorial_Model> filteredList = new ArrayList<>();
        // Always scans the full loaded list, not the previous result, so deleting letters widens
        // the match again.
        for (Profile_Tutorial_Model item : profileTutorialModels) {
            if (item.getCreated_at().toLowerCase().contains(text.toLowerCase())
                    || item.getSt_name().toLowerCase().contains(text.toLowerCase())
                    || item.getTutorial_date().toLowerCase().contains(text.toLowerCase())
                    || item.getComments().toLowerCase().contains(text.toLowerCase())
            )
                filteredList.add(item);
        }
        // The adapter is null until the first response reaches setData, so typing before then
        // filters nothing.
        if (tutorials_adapter_new != null)
            tutorials_adapter_new.filterList(filteredList);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Handles both the fragment's own buttons and the add/edit dialog's views; showAddTutorial
        // registers this fragment as their listener.
        switch (v.getId()) {
            case R.id.addBtn:
                // A new record starts with no ids. The empty strings also let the class and
                // student checks below and in validation call trim() without a null check.
                isUpdate = false;
                student_id = "";
                class_id = "";
                showAddTutorial(null, 0);
                break;
            case R.id.add_btn:
                validation();
                break;
            case R.id.linReviewDate:
                Utils.openDatePickerDialog(getActivity(), tvReviewDate, false, false);
                break;
            case R.id.linReviewTime:
                Utils.openTimePickerDialog(getActivity(), tvReviewtime, false);
                break;
            case R.id.linTutorialDate:
                Utils.openDatePickerDialog(getActivity(), tvTutorialDate, false, false);
                break;
            case R.id.linTutorialTime:
                Utils.openTimePickerDialog(getActivity(), tvTutorialtime, false);
                break;
            case R.id.relClass:
                if (listclassname == null || listclassname.size() == 0)
                    Toast.makeText(getActivity(), "No classes found...", Toast.LENGTH_SHORT).show();
                else
                    customDialog.openListDialog("SELECT CLASS", listclassname, tvClassName, R.color.blue, position -> {
                        // Picking a class clears the earlier student choice. That student may not
                        // belong to the new class, and validation would otherwise accept the stale
                        // student_id.
                        tvStName.setText(R.string.select_student);
                        student_id = "";
                        class_id = listclassid.get(position);
                        // An unknown class id gives an empty map, so the student picker later
                        // shows "No registered students found..." instead of failing.
                        studentsList = (classWiseStudents != null && classWiseStudents.containsKey(class_id)) ? classWiseStudents.get(class_id) : new HashMap<>();
                    });
                break;
            case R.id.relStudents:
                if (class_id.trim().isEmpty())
                    Toast.makeText(getActivity(), "Please select class...", Toast.LENGTH_SHORT).show();
                else if (studentsList == null || studentsList.size() == 0)
                    Toast.makeText(getActivity(), "No registered students found...", Toast.LENGTH_SHORT).show();
                else {
                    // Keys are student ids and values are names, both copied from the same
                    // unchanged map, so the name picked at a position pairs with the id at that
                    // position.
                    ArrayList<String> arrayList = new ArrayList<>(studentsList.keySet());
                    ArrayList<String> arrayList1 = new ArrayList<>(studentsList.values());
                    customDialog.openListDialog("SELECT STUDENT", arrayList1, tvStName, R.color.blue, position
                            -> student_id = arrayList.get(position)
                    );
                }
                break;
        }
    }

    /**
     * Checks the fields in form order and shows a toast only for the first missing one. Date and
     * time fields count as unset while they still show the placeholder text that showAddTutorial
     * puts there. Comments are the only field not required. A request is sent only when everything
     * passes and the network is up.
     */
    private void validation() {
        if (class_id.trim().isEmpty()) Toast.makeText(getActivity(), "Please select class...", Toast.LENGTH_SHORT).show();
        else if (student_id.trim().isEmpty()) Toast.makeText(getActivity(), "Please select student...", Toast.LENGTH_SHORT).show();
        else if (tvTutorialDate.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.tutorial_date)))
            Toast.makeText(getActivity(), "Please select tutorial date...", Toast.LENGTH_SHORT).show();
        else if (tvTutorialtime.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.select_tutorial_time)))
            Toast.makeText(getActivity(), "Please select tutorial time...", Toast.LENGTH_SHORT).show();
        else if (etRemarksTutorials.getText().toString().trim().isEmpty())
            Toast.makeText(getActivity(), "Please enter remarks...", Toast.LENGTH_SHORT).show();
        else if (etAcaPerTutorials.getText().toString().trim().isEmpty())
            Toast.makeText(getActivity(), "Please enter academic performance...", Toast.LENGTH_SHORT).show();
        else if (etActionTakenTutorials.getText().toString().trim().isEmpty())
            Toast.makeText(getActivity(), "Please enter taken actions...", Toast.LENGTH_SHORT).show();
        else if (tvReviewDate.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.select_review_date)))
            Toast.makeText(getActivity(), "Please select review date...", Toast.LENGTH_SHORT).show();
        else if (tvReviewtime.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.select_review_time)))
            Toast.makeText(getActivity(), "Please select review time...", Toast.LENGTH_SHORT).show();

        else if (connectionDetector.isNetworkAvailable())
            addTutorial();
        else
            connectionDetector.error_Dialog();
    }

    /**
     * Clears the model list before the request. Success and failure responses both end in setData,
     * so the recycler is rebound to the current list even when it is empty; the network error path
     * only shows a toast and keeps the old adapter.
     */
    private void getTutorialsList() {
        progDialog.ProgressDialogStart();
        profileTutorialModels = new ArrayList<>();
        // The teacher id goes in the query string, and the session part returned by
        // preferences.getSessionGet() is appended straight after it.
        Json json = new Json(API.GET_TUTORIALS_LIST + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), object -> {
            progDialog.ProgressDialogStop();
            // The response can arrive after the fragment has left its activity; stopping here
            // avoids toasts and view updates with no context.
            if (getActivity() == null) {
                return;
            }
            Timber.d(object.toString());
            try {
                if (object.getBoolean("success")) {
                    JSONArray jsonArray = object.getJSONArray("result");
                    if (jsonArray.length() > 0) {
                        no_record_found.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String remarks = jsonObject.getString("remarks");
                            String academic_perfomance = jsonObject.getString("academic_perfomance");
                            String comments = jsonObject.getString("comments");
                            String action_taken = jsonObject.getString("action_taken");
                            String review_date = jsonObject.getString("review_date");
                            // review_time and class_id may be absent from a record, so they fall
                            // back to "" instead of throwing; every other key is required, and a
                            // missing one jumps to the catch below.
                            String review_time = jsonObject.has("review_time") ? jsonObject.getString("review_time") : "";
                            String tutorial_date = jsonObject.getString("tutorial_date");
                            String student_id = jsonObject.getString("student_id");
                            String class_id = jsonObject.has("class_id") ? jsonObject.getString("class_id") : "";
                            String created_at = jsonObject.getString("created_at");
                            String updated_at = jsonObject.getString("updated_at");
                            String teachers = "";
                            // Student name comes from the cached id-to-name map. Class name is the
                            // key whose value equals class_id, or "-" when the map is missing or
                            // has no such id.
                            Profile_Tutorial_Model profile_tutorial_model = new Profile_Tutorial_Model(id, remarks, academic_perfomance,
                                    comments, action_taken, review_date, review_time, tutorial_date, student_id, studentsNameList.get(student_id),
                                    created_at, updated_at, teachers, class_id, classNameIdMap != null && classNameIdMap.containsValue(class_id) ?
                                    Utils.getKeyByValue(classNameIdMap, class_id) : "-");
                            // Inserting at index 0 reverses the server's order. Records A, B, C
                            // arrive and are listed as C, B, A.
                            profileTutorialModels.add(0, profile_tutorial_model);
                        }
                    } else no_record_found.setVisibility(View.VISIBLE);
                } else {
                    no_record_found.setVisibility(View.VISIBLE);
                    // A message that is a JSON object is treated as a map of field names to error
                    // arrays, and only the first string of the first key is shown. For
                    // {"remarks":["x"]} the toast reads "x".
                    if (object.getString("message").startsWith("{")) {
                        JSONObject jsonObject = object.getJSONObject("message");
                        Iterator<String> iterator = jsonObject.keys();
                        Toast.makeText(getActivity(), jsonObject.getJSONArray(iterator.next()).getString(0), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                }
                setData(profileTutorialModels);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
                setData(profileTutorialModels);
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * Builds a new adapter on every load, so filter and delete work on the adapter made by the
     * most recent fetch.
     */
    private void setData(ArrayList<Profile_Tutorial_Model> arrayList) {
        // action: 0 = view, 1 = edit, 2 = delete
        tutorials_adapter_new = new Tutorials_adapter_new(getActivity(), arrayList, (modelObj, position) -> {
            // The second argument is the action code described above, not a list position.
            Profile_Tutorial_Model obj = (Profile_Tutorial_Model) modelObj;
            switch (position) {
                case 0:
                    // Loads the record's ids and student map into the shared form state before the
                    // dialog opens. Mode 0 shows it read-only.
                    tutorialId = obj.getId();
                    class_id = obj.getClass_id();
                    studentsList = (classWiseStudents != null && classWiseStudents.containsKey(class_id)) ? classWiseStudents.get(class_id) : new HashMap<>();
                    student_id = obj.getStudent_id();
                    showAddTutorial(obj, 0);
                    break;
                case 1:
                    // Same as viewing, except isUpdate makes the next save send tutorial_id so the
                    // server edits this record; the form stays editable.
                    isUpdate = true;
                    tutorialId = obj.getId();
                    class_id = obj.getClass_id();
                    studentsList = (classWiseStudents != null && classWiseStudents.containsKey(class_id)) ? classWiseStudents.get(class_id) : new HashMap<>();
                    student_id = obj.getStudent_id();
                    showAddTutorial(obj, 1);
                    break;
                case 2:
                    ShowDeleteDialog(obj);
                    break;
            }
        });
        tutorial_recycler.setAdapter(tutorials_adapter_new);
        tutorial_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void openDialogBox(Profile_Tutorial_Model stData) {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_student_tutorial);
        TextView txtClassName = dialog.findViewById(R.id.txtClassName);
        TextView txtStudentName = dialog.findViewById(R.id.txtStudentName);
        TextView txtTDate = dialog.findViewById(R.id.txtTDate);
        TextView txtTTime = dialog.findViewById(R.id.txtTTime);
        TextView txtRemarks = dialog.findViewById(R.id.txtRemarks);
        TextView txtCAPerformance = dialog.findViewById(R.id.txtCAPerformance);
        TextView txtComments = dialog.findViewById(R.id.txtComments);
        TextView txtAtaken = dialog.findViewById(R.id.txtAtaken);
        TextView txtRDate = dialog.findViewById(R.id.txtRDate);
        TextView txtRTime = dialog.findViewById(R.id.txtRTime);
        ImageView imgclose = dialog.findViewById(R.id.imgclose);
        txtClassName.setText(stData.getClassName());
        txtStudentName.setText(stData.getSt_name());
        txtTDate.setText(stData.getTutorial_date().split("\n")[0]);
        txtTTime.setText(stData.getTutorial_date().split("\n")[1]);
        txtRemarks.setText(stData.getRemarks());
        txtCAPerformance.setText(stData.getAcademic_perfomance());
        txtComments.setText(stData.getComments());
        txtAtaken.setText(stData.getAction_taken());
        txtRDate.setText(stData.getReview_date());
        txtRTime.setText(stData.getReview_time());
        imgclose.setOnClickListener(v -> dialog.cancel());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Sends the whole record, with is_delete set to true, to the delete endpoint. On success it
     * removes the model from the local list and refreshes the adapter without fetching again.
     */
    private void deleteStudentData(Profile_Tutorial_Model model) {
        if (connectionDetector.isNetworkAvailable()) {
            progDialog.ProgressDialogStart();
            JSONObject addParams = new JSONObject();
            try {
                // accumulate on a fresh JSONObject simply sets each key, since no key is written
                // twice.
                addParams.accumulate("student_id", model.getStudent_id());
                addParams.accumulate("remarks", model.getRemarks());
                addParams.accumulate("class_id", model.getClass_id());
                addParams.accumulate("academic_perfomance", model.getAcademic_perfomance());
                addParams.accumulate("comments", model.getComments());
                addParams.accumulate("action_taken", model.getAction_taken());
                addParams.accumulate("review_date", model.getReview_date());
                addParams.accumulate("review_time", model.getReview_time());
                addParams.accumulate("tutorial_date", model.getTutorial_date());
                addParams.accumulate("teacher_id", preferences.getStringData("teacher_id"));
                addParams.accumulate("tutorial_id", model.getId());
                addParams.accumulate("teachers", model.getTeachers());
                addParams.accumulate("is_delete", true);
                // The body is passed through preferences.getSessionPost before sending, the same
                // as for adds.
                Json json = new Json(API.DELETE_TUTORIAL, preferences.getSessionPost(addParams), object -> {
                    progDialog.ProgressDialogStop();
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                        boolean status = object.getBoolean("success");
                        if (status) {
                            // Closes the add/edit dialog if it is still open, so it does not keep
                            // showing a record that no longer exists.
                            if (dialogAdd != null && dialogAdd.isShowing()) dialogAdd.dismiss();
                            // List removal uses the model's equals; with Object's default this
                            // removes the same instance the adapter handed back.
                            profileTutorialModels.remove(model);
                            tutorial_recycler.getAdapter().notifyDataSetChanged();
                            // Shows the empty-state view once the last record is gone.
                            if (profileTutorialModels.size() > 0) no_record_found.setVisibility(View.GONE);
                            else no_record_found.setVisibility(View.VISIBLE);
                        }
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
                AppController.getInstance().addToRequestQueue(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else connectionDetector.error_Dialog();
    }

    /**
     * Server id of the record opened from the list; sent only when isUpdate is true.
     */
    String tutorialId = "";

    /**
     * Builds the save request from the dialog's current views plus class_id and student_id. The
     * same endpoint handles both new and edited records, and tutorial_id marks an edit.
     */
    private void addTutorial() {
        if (connectionDetector.isNetworkAvailable()) {
            progDialog.ProgressDialogStart();
            JSONObject addParams = new JSONObject();
            try {
                String time = tvTutorialtime.getText().toString().trim();
                String date = tvTutorialDate.getText().toString().trim();
                // Joins date and time with a single space. Date D with time "10:30 AM" gives "D
                // 10:30 AM", and an empty time gives "D -". showAddTutorial later splits this same
                // form at the first space.
                String dateTime = date + " " + (time.isEmpty() ? "-" : time);
                addParams.accumulate("student_id", student_id);
                addParams.accumulate("class_id", class_id);
                addParams.accumulate("teacher_id", preferences.getStringData("teacher_id"));
                addParams.accumulate("remarks", etRemarksTutorials.getText().toString().trim());
                addParams.accumulate("academic_perfomance", etAcaPerTutorials.getText().toString().trim());
                addParams.accumulate("comments", etCommentsTutorials.getText().toString().trim());
                addParams.accumulate("action_taken", etActionTakenTutorials.getText().toString().trim());
                addParams.accumulate("review_date", tvReviewDate.getText().toString().trim());
                addParams.accumulate("review_time", tvReviewtime.getText().toString().trim());
                addParams.accumulate("tutorial_date", dateTime);
                if (isUpdate)
                    addParams.accumulate("tutorial_id", tutorialId);

                Json json = new Json(API.ADD_TUTORIAL, preferences.getSessionPost(addParams), object -> {
                    progDialog.ProgressDialogStop();
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                        boolean status = object.getBoolean("success");
                        // After a successful save the whole list is fetched again instead of
                        // patched, so a new record gets its server id and ordering.
                        if (status) {
                            if (dialogAdd != null && dialogAdd.isShowing()) {
                                dialogAdd.dismiss();
                            }
                            listLay.setVisibility(View.VISIBLE);
                            if (connectionDetector.isNetworkAvailable())
                                getTutorialsList();
                            else
                                connectionDetector.error_Dialog();
                        }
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
                AppController.getInstance().addToRequestQueue(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else connectionDetector.error_Dialog();
    }

    /**
     * Parallel lists filled by init: the class name at an index belongs to the id at that index.
     */
    ArrayList<String> listclassid, listclassname;
    ArrayList<ClassListModel> class_lis;

    /**
     * Builds a new dialog on every call and rebinds the view fields to it, so onClick and
     * validation always read the dialog currently shown. A null model opens an empty add form.
     * viewType 0 disables every input and hides the save button; any other value leaves the form
     * editable.
     */
    @SuppressLint("NonConstantResourceId")
    private void showAddTutorial(Profile_Tutorial_Model model, int viewType) {
        dialogAdd = new Dialog(getActivity(), R.style.AppTheme);
        // The dialog can only be closed by the cancel card, the close icon, or a successful save
        // or delete.
        dialogAdd.setCancelable(false);
        dialogAdd.setCanceledOnTouchOutside(false);
        dialogAdd.setContentView(R.layout.dialog_add_tutorials);
        relClass = dialogAdd.findViewById(R.id.relClass);
        tvClassName = dialogAdd.findViewById(R.id.tvClassName);
        tvClassName.setSelected(true);
        relStudents = dialogAdd.findViewById(R.id.relStudents);
        tvStName = dialogAdd.findViewById(R.id.tvStName);
        tvStName.setSelected(true);
        linTutorialDate = dialogAdd.findViewById(R.id.linTutorialDate);
        tvTutorialDate = dialogAdd.findViewById(R.id.tvTutorialDate);
        linTutorialTime = dialogAdd.findViewById(R.id.linTutorialTime);
        tvTutorialtime = dialogAdd.findViewById(R.id.tvTutorialtime);
        linReviewDate = dialogAdd.findViewById(R.id.linReviewDate);
        tvReviewDate = dialogAdd.findViewById(R.id.tvReviewDate);
        linReviewTime = dialogAdd.findViewById(R.id.linReviewTime);
        tvReviewtime = dialogAdd.findViewById(R.id.tvReviewtime);
        add_btn = dialogAdd.findViewById(R.id.add_btn);
        crdCancel = dialogAdd.findViewById(R.id.crdCancel);
        txtAdd = dialogAdd.findViewById(R.id.txtAdd);
        ImageView iv_close = dialogAdd.findViewById(R.id.iv_close);

        etRemarksTutorials = dialogAdd.findViewById(R.id.etRemarksTutorials);
        etAcaPerTutorials = dialogAdd.findViewById(R.id.etAcaPerTutorials);
        etCommentsTutorials = dialogAdd.findViewById(R.id.etCommentsTutorials);
        etActionTakenTutorials = dialogAdd.findViewById(R.id.etActionTakenTutorials);

        // The close icon just triggers the cancel card, so both close the dialog the same way.
        iv_close.setOnClickListener(v -> crdCancel.performClick());
        crdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAdd.dismiss();
            }
        });
        relClass.setOnClickListener(this);
        relStudents.setOnClickListener(this);

        linTutorialDate.setOnClickListener(this);
        linTutorialTime.setOnClickListener(this);
        linReviewDate.setOnClickListener(this);
        linReviewTime.setOnClickListener(this);
        add_btn.setOnClickListener(this);

        // Resets every field to its placeholder, because validation treats the placeholder text as
        // "not chosen".
        tvClassName.setText(getResources().getString(R.string.select_class));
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
        if (model != null) {
            // viewType 0 opens the tutorial read-only
            if (viewType == 0) {
                add_btn.setVisibility(View.GONE);
                relClass.setEnabled(false);
                relStudents.setEnabled(false);
                linTutorialDate.setEnabled(false);
                linTutorialTime.setEnabled(false);
                linReviewDate.setEnabled(false);
                linReviewTime.setEnabled(false);
                etRemarksTutorials.setEnabled(false);
                etAcaPerTutorials.setEnabled(false);
                etCommentsTutorials.setEnabled(false);
                etActionTakenTutorials.setEnabled(false);
            }
            try {
                // A tutorial date holding a newline is split at the newline into date and time.
                // Otherwise it is split at the first space only. For example, "D 10:30 AM" gives
                // date "D" and time "10:30 AM".
                if (model.getTutorial_date().contains("\n")) {
                    tvTutorialDate.setText(model.getTutorial_date().split("\n").length > 0 ? model.getTutorial_date().split("\n")[0] : "");
                    tvTutorialtime.setText(model.getTutorial_date().split("\n").length > 1 ? model.getTutorial_date().split("\n")[1] : "");
                } else {
                    tvTutorialDate.setText(model.getTutorial_date().split(" ").length > 0 ? model.getTutorial_date().split(" ")[0] : "");
                    // the time keeps its own space ("10:30 AM")
                    tvTutorialtime.setText(model.getTutorial_date().split(" ", 2).length > 1 ? model.getTutorial_date().split(" ", 2)[1] : "");
                }
            } catch (Exception e) {
                // Any failure while splitting leaves both fields empty instead of stopping the
                // dialog from opening.
                tvTutorialDate.setText("");
                tvTutorialtime.setText("");
            }

            tvStName.setText(model.getSt_name());
            tvReviewDate.setText(model.getReview_date());
            tvReviewtime.setText(model.getReview_time());
            tvClassName.setText(model.getClassName());
            etRemarksTutorials.setText(model.getRemarks());
            etAcaPerTutorials.setText(model.getAcademic_perfomance());
            etCommentsTutorials.setText(model.getComments());
            etActionTakenTutorials.setText(model.getAction_taken());
            // Labels the save button as an update whenever a record is shown; in view mode the
            // button is hidden anyway.
            txtAdd.setText(getActivity().getResources().getString(R.string.update_btn_text));
        }
        dialogAdd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogAdd.show();
    }

    /**
     * Asks for confirmation before deleting. When offline, the confirmation stays open and only
     * the error dialog appears, so the user can try again.
     */
    private void ShowDeleteDialog(Profile_Tutorial_Model model) {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_delete_item);
        CardView crdSave = dialog.findViewById(R.id.crdSave);
        CardView crdCancel = dialog.findViewById(R.id.crdCancel);
        dialog.show();

        crdSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectionDetector.isNetworkAvailable()) {
                    // The confirmation closes before the request starts, and progress is shown by
                    // the progress dialog started in deleteStudentData.
                    dialog.dismiss();
                    isUpdate = true;
                    deleteStudentData(model);
                } else connectionDetector.error_Dialog();
            }
        });
        crdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    @Override
    public void onDestroyView() {
        // The cached root is detached from its old container here, so the next onCreateView can
        // return it and add it to a new parent without it still being attached to the old one.
        if (root != null) {
            ViewGroup parentViewGroup = (ViewGroup) root.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
        super.onDestroyView();
    }
}
