/*
 * Lists a teacher's students with their pen profiles and lets the teacher add or edit one profile
 * in a form on the same screen. onCreate looks up the views, loads the class and student maps from
 * Preferences, fetches the list, and then registers the listeners. The fetch replaces listData and
 * rebuilds the adapter. A row tap fills the form and switches from the list layout to the form
 * layout. Add validates the form, posts it, and on success fetches again and returns to the list.
 * Filtering combines the chosen class with the search text, and the back button leaves the form
 * before it closes the screen.
 */
package com.veldanor.profile_section;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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

public class Pen_profile extends AppCompatActivity implements View.OnClickListener {

    ImageView back_img;
    CardView addData, crdCancel;
    TextView tvClassNameFilter;
    EditText edtSearch;
    LinearLayout listLay, addLay;
    TextView txtsname, txtlstyle, txtAdd, tvClassName;
    EditText edtstrength, edtweekness, edtresult, edtcomment;
    EditText etLearningStyle;
    RelativeLayout no_record_found, rellystyle;
    LinearLayout relClassFilter;
    ArrayList<PenProfileModel> listData;
    RecyclerView pen_recycler;
    Pen_profile_adapter pen_profile_adapter;
    ArrayList<String> LearningStyle;
    ScrollView scrollviewaddLay;

    ConnectionDetector connectionDetector;
    ProgDialog progDialog;
    Preferences preferences;
    CustomDialog customDialog;
    /**
     * Both maps are filled in init from JSON stored in Preferences. classNameIdMap maps class
     * names to class ids and backs both the filter dialog and the class names shown in rows.
     */
    HashMap<String, String> studentsList = new HashMap<>(), classNameIdMap = new HashMap<>();

    /**
     * student_id, classId and editId hold the row that is open in the form. classIdForFilter holds
     * the class chosen in the filter dialog and is empty until one is picked.
     */
    String student_id = "", editId, classId = "", classIdForFilter = "";
    /**
     * Decides whether add_pen_profile sends the "id" of the profile being edited.
     */
    boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findIds must run before init, because init sets a layout manager on pen_recycler and the
        // fetch it starts writes to no_record_found.
        setContentView(R.layout.activity_pen_profile);
        MyContextWrapper.wrap(Pen_profile.this);
        findIds();
        init();
        setListener();
    }

    private void findIds() {
        relClassFilter = findViewById(R.id.cvClassFilter);
        tvClassNameFilter = findViewById(R.id.tvClassNameFilter);
        edtSearch = findViewById(R.id.edtSearch);

        tvClassName = findViewById(R.id.tvClassName);
        txtsname = findViewById(R.id.txtsname);
        rellystyle = findViewById(R.id.rellystyle);
        txtlstyle = findViewById(R.id.txtlstyle);
        edtstrength = findViewById(R.id.edtstrength);
        edtweekness = findViewById(R.id.edtweekness);
        edtresult = findViewById(R.id.edtresult);
        edtcomment = findViewById(R.id.edtcomment);
        etLearningStyle = findViewById(R.id.etLearningStyle);
        no_record_found = findViewById(R.id.no_record_found);
        addData = findViewById(R.id.add_btn);
        pen_recycler = findViewById(R.id.pen_recycler);
        listLay = findViewById(R.id.listLay);
        addLay = findViewById(R.id.addLay);
        back_img = findViewById(R.id.back_img);
        txtAdd = findViewById(R.id.txtAdd);
        crdCancel = findViewById(R.id.crdCancel);
        scrollviewaddLay = findViewById(R.id.scrollviewaddLay);
    }

    private void init() {
        customDialog = new CustomDialog(Pen_profile.this);
        progDialog = new ProgDialog(Pen_profile.this);
        connectionDetector = new ConnectionDetector(Pen_profile.this);
        preferences = new Preferences(Pen_profile.this);

        pen_recycler.setLayoutManager(new LinearLayoutManager(this));

        LearningStyle = new ArrayList<>();
        LearningStyle.add("Auditory Learner");
        LearningStyle.add("Visual Learner");
        LearningStyle.add("Kinaesthetic Learner");

        // Gson turns the stored JSON into a name-to-id map. If the preference holds no JSON the
        // result is null, which the class filter click checks for.
        studentsList = new Gson().fromJson(preferences.getStringData("student_data_list"), new TypeToken<HashMap<String, String>>() {
        }.getType());
        classNameIdMap = new Gson().fromJson(preferences.getStringData("class_list_map"), new TypeToken<HashMap<String, String>>() {
        }.getType());
        // The list loads only when a network is reported. Otherwise the connection error dialog is
        // shown and listData stays null, so filtering does nothing.
        if (connectionDetector.isNetworkAvailable()) {
            get_pen_profile();
        } else {
            connectionDetector.error_Dialog();
        }
    }

    private void setListener() {
        addData.setOnClickListener(this);
        back_img.setOnClickListener(this);
        rellystyle.setOnClickListener(this);
        relClassFilter.setOnClickListener(this);
        crdCancel.setOnClickListener(this);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box while a class is chosen goes back to the class-only filter. Any
                // other change runs a search on the trimmed text, and filter() still applies the
                // chosen class because it reads classIdForFilter itself.
                if (editable.length() < 1 && !classIdForFilter.equalsIgnoreCase("")) {
                    filter("filter", classIdForFilter);
                } else {
                    filter("search", editable.toString().trim());
                }
            }
        });
    }

    /**
     * Does nothing until listData and pen_profile_adapter exist, which is only after get_pen_profile has answered.
     * The "filter" action ignores the text it is given and reads the search box, so the class
     * choice and the search text always combine.
     */
    private void filter(String action, String text) {
        // Filters are always applied to the full listData, never to the list shown last. Widening
        // or narrowing the search therefore needs no extra state.
        ArrayList<PenProfileModel> listCopy = new ArrayList<>();
        if (pen_profile_adapter == null || listData == null) {
            return;
        }
        if (action.equalsIgnoreCase("filter")) {
            text = edtSearch.getText().toString().trim();
        }
        // With no class and no text, the full list is shown again.
        if (classIdForFilter.trim().isEmpty() && text.trim().isEmpty()) {
            pen_profile_adapter.filterList(listData);
        } else {
            // The class pass runs first and the text pass second, and each pass returns its input
            // unchanged when its key is blank. For example, with a class chosen and "vis" typed,
            // rows of that class stay, and then those whose name, learning style ("Visual
            // Learner"), strength, comments, weakness or result contains "vis".
            listCopy = getFilteredData(1, getFilteredData(0, listData, classIdForFilter), text.toLowerCase());
            pen_profile_adapter.filterList(listCopy);
        }
    }

    // from == 0 keeps items of the selected class; any other value matches the text against the profile fields
    private ArrayList<PenProfileModel> getFilteredData(int from, ArrayList<PenProfileModel> listData, String text) {
        ArrayList<PenProfileModel> listCopy = new ArrayList<>();
        // A blank key returns the same list object, not a copy.
        if (text.trim().isEmpty()) {
            return listData;
        }
        for (PenProfileModel penProfileModel : listData){
            if( from == 0 && penProfileModel.getClass_id().trim().equals(classIdForFilter)){
                listCopy.add(penProfileModel);
            }
            else if(penProfileModel.getStudent_name().toLowerCase().contains(text)
                    || penProfileModel.getLearning_style().toLowerCase().contains(text)
                    || penProfileModel.getStrength().toLowerCase().contains(text)
                    || penProfileModel.getComments().toLowerCase().contains(text)
                    || penProfileModel.getWeakness().toLowerCase().contains(text)
                    || penProfileModel.getResult().toLowerCase().contains(text)){
                listCopy.add(penProfileModel);
            }

        }
        return listCopy;
    }

    private void get_pen_profile() {
        progDialog.ProgressDialogStart();
        // Builds a GET request for this teacher's students with pen_profile=true, followed by the
        // session query string from Preferences.
        Json json = new Json(API.GET_TEACHER_STUDENT + "?teacher_id=" + preferences.getStringData("teacher_id") + "&pen_profile=true" + preferences.getSessionGet(), response -> {
            progDialog.ProgressDialogStop();

            try {

                if (response.getBoolean("success")) {
                    JSONArray jsonArray = response.getJSONArray("result");

                    // A fresh list is made only when success is true. A failed response leaves
                    // listData as it was when setData is called below.
                    listData = new ArrayList<>();

                    if (jsonArray.length() != 0) {
                        no_record_found.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Each entry in result gives one row per student. The name is first
                            // and last name joined by a space.
                            String student_id = jsonObject.getString("studentid");
                            String student_name = jsonObject.getString("firstname") + " " + jsonObject.getString("lastname");

                            String classid = jsonObject.getString("class_id");

                            String penprofile_id = "", result = "", strength = "", weakness = "", comments = "", learning_style = "";
                            // Only the first entry of pen_profiles is read. A missing or empty
                            // array leaves every profile field, including the profile id, as an
                            // empty string.
                            if (jsonObject.has("pen_profiles")) {
                                JSONArray penProfileArray = jsonObject.getJSONArray("pen_profiles");
                                JSONObject pen_profile;
                                if (penProfileArray.length() != 0) {
                                    pen_profile = penProfileArray.getJSONObject(0);
                                } else {
                                    pen_profile = new JSONObject();
                                }
                                penprofile_id = pen_profile.optString("_id", "");
                                learning_style = pen_profile.optString("learning_style", "");
                                strength = pen_profile.optString("strength", "");
                                weakness = pen_profile.optString("weakness", "");
                                result = pen_profile.optString("result", "");
                                comments = pen_profile.optString("comments", "");
                            }
                            // The class name comes from a reverse lookup of the class id in
                            // classNameIdMap, and "-" is used when no name maps to that id.
                            PenProfileModel pen_profile_model = new PenProfileModel(penprofile_id, student_id, student_name, learning_style, strength, weakness, result, comments, classid, (classNameIdMap.containsValue(classid)) ? Utils.getKeyByValue(classNameIdMap, classid) : "-");
                            listData.add(pen_profile_model);
                        }
                    } else {
                        no_record_found.setVisibility(View.VISIBLE);
                    }
                } else {
                    no_record_found.setVisibility(View.VISIBLE);
                    // An error message that begins with "{" is parsed as an object, and the first
                    // string in the array under its first key is shown. Otherwise the message is
                    // shown as plain text.
                    if (response.getString("message").startsWith("{")) {

                        JSONObject jsonObject = response.getJSONObject("message");
                        Toast.makeText(Pen_profile.this, jsonObject.getJSONArray(jsonObject.keys().next()).getString(0), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Pen_profile.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }

                // Each response builds a new adapter over the full list, so a class or search
                // filter still set in the fields is not reapplied until the search text changes
                // again.
                setData(listData);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(Pen_profile.this, "Please try again...", Toast.LENGTH_SHORT).show();

        });
        AppController.getInstance().addToRequestQueue(json);
    }


    private void setData(ArrayList<PenProfileModel> listData) {
        // Sets the same layout manager again that init already set.
        pen_recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reports code 0 to open an empty form for adding and code 1 to open a form
        // filled from the row for editing. Both set student_id and classId, which validation and
        // the post rely on. Only code 1 stores editId and sets isUpdate.
        pen_profile_adapter = new Pen_profile_adapter(Pen_profile.this, listData, (itemData, position) -> {
            PenProfileModel model = (PenProfileModel) itemData;
            if (position == 0) {
                isUpdate = false;
                addLay.setVisibility(View.VISIBLE);
                // Scrolls the form back to the top, because the scroll view keeps its offset from
                // the last time it was shown.
                scrollviewaddLay.smoothScrollTo(0, 0);
                listLay.setVisibility(View.GONE);
                student_id = model.getStudent_id();
                txtsname.setText(model.getStudent_name());
                classId = model.getClass_id();
                tvClassName.setText(model.getClassName());
                // The label shows the placeholder string, while the learning style that is
                // validated and sent is read from etLearningStyle.
                txtlstyle.setText(getResources().getString(R.string.select_learning_style));
                etLearningStyle.getText().clear();
                edtstrength.getText().clear();
                edtweekness.getText().clear();
                edtresult.getText().clear();
                edtcomment.getText().clear();
                txtAdd.setText(getResources().getString(R.string.add_btn_text));
            } else if (position == 1) {
                isUpdate = true;
                addLay.setVisibility(View.VISIBLE);
                scrollviewaddLay.smoothScrollTo(0, 0);
                listLay.setVisibility(View.GONE);
                classId = model.getClass_id();
                student_id = model.getStudent_id();
                txtsname.setText(model.getStudent_name());
                tvClassName.setText(model.getClassName());
                txtlstyle.setText(model.getLearning_style());
                etLearningStyle.setText(model.getLearning_style());
                edtstrength.setText(model.getStrength());
                edtweekness.setText(model.getWeakness());
                edtresult.setText(model.getResult());
                edtcomment.setText(model.getComments());
                editId = model.get_id();
                txtAdd.setText(getResources().getString(R.string.update_btn_text));
            }
        });
        pen_recycler.setAdapter(pen_profile_adapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.cvClassFilter:
                // The list dialog shows the class names. The chosen name is mapped back to its id,
                // stored as classIdForFilter and applied at once. The dialog also writes the
                // choice into tvClassNameFilter.
                if (classNameIdMap != null && classNameIdMap.size() != 0) {
                    ArrayList<String> classList = new ArrayList<>(classNameIdMap.keySet());
                    customDialog.openListDialog("SELECT CLASS", classList, tvClassNameFilter, R.color.blue,
                            (index) -> {
                                classIdForFilter = classNameIdMap.get(classList.get(index));
                                filter("filter", classIdForFilter);
                            });
                } else {
                    Toast.makeText(this, "No classes found...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.add_btn:
                validation();
                break;
            case R.id.back_img:
            // The cancel card and the back arrow both go through onBackPressed, so from the form
            // they return to the list instead of closing the screen.
            case R.id.crdCancel:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void validation() {
        // classId is empty until a row opens the form, so pressing add before that only shows this
        // message. The fields are checked in this order and only the first empty one is reported.
        if (classId.trim().isEmpty()) {
            Toast.makeText(this, "Please select class...", Toast.LENGTH_SHORT).show();
        } else if (etLearningStyle.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(Pen_profile.this, "Please enter learning style...", Toast.LENGTH_SHORT).show();
        } else if (edtresult.getText().toString().trim().isEmpty()) {
            Toast.makeText(Pen_profile.this, "Please enter results...", Toast.LENGTH_SHORT).show();
        } else if (edtstrength.getText().toString().trim().isEmpty()) {
            Toast.makeText(Pen_profile.this, "Please enter strengths...", Toast.LENGTH_SHORT).show();
        } else if (edtweekness.getText().toString().trim().isEmpty()) {
            Toast.makeText(Pen_profile.this, "Please enter weaknesses...", Toast.LENGTH_SHORT).show();
        } else if (edtcomment.getText().toString().trim().isEmpty()) {
            Toast.makeText(Pen_profile.this, "Please enter comments...", Toast.LENGTH_SHORT).show();
        } else {
            if (connectionDetector.isNetworkAvailable()) {
                add_pen_profile();
            } else {
                connectionDetector.error_Dialog();
            }
        }

    }

    private void add_pen_profile() {
        progDialog.ProgressDialogStart();
        JSONObject jsonObject = new JSONObject();
        try {
            // accumulate works like put here because each key is added once. Only learning_style
            // is trimmed, and the other texts are sent as typed.
            jsonObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
            jsonObject.accumulate("student_id", student_id);
            jsonObject.accumulate("learning_style", etLearningStyle.getText().toString().trim());
            jsonObject.accumulate("strength", edtstrength.getText().toString());
            jsonObject.accumulate("weakness", edtweekness.getText().toString());
            jsonObject.accumulate("result", edtresult.getText().toString());
            jsonObject.accumulate("comments", edtcomment.getText().toString());
            jsonObject.accumulate("class_id", classId);
            // In edit mode the request also carries "id", set to the profile id taken from the
            // row.
            if (isUpdate) {
                jsonObject.accumulate("id", editId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // preferences.getSessionPost adds session data to the body before it is posted to the add
        // endpoint.
        Json json = new Json(API.ADD_PAN_PROFILE, preferences.getSessionPost(jsonObject), response -> {
            progDialog.ProgressDialogStop();
            Timber.d(response.toString());
            try {
                // The server message is shown on success and on failure. Only a successful save
                // reloads the list and returns from the form.
                Toast.makeText(Pen_profile.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                if (response.getBoolean("success")) {
                    get_pen_profile();
                    addLay.setVisibility(View.GONE);
                    listLay.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(Pen_profile.this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    @Override
    public void onBackPressed() {
        // While the form is visible, back hides it and shows the list without clearing the fields.
        // The next row tap refills or clears them.
        if (addLay.getVisibility() == View.VISIBLE) {
            addLay.setVisibility(View.GONE);
            listLay.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }
}
