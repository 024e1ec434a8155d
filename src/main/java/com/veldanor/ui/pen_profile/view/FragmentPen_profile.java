/*
 * Shows a teacher's students, each with a pen profile of learning style, strength, weakness,
 * result and comments, and lets the teacher add or edit that profile. onCreateView inflates the
 * layout once, reads cached student and class data from preferences and queues get_pen_profile;
 * its response rebuilds listData and a fresh adapter through setData. The class picker and the
 * search box both go through filter, which narrows listData first by class id and then by free
 * text before handing the result to the adapter. Tapping a row's action opens showAddPenProfile,
 * which binds the dialog's views to fields. validation and add_pen_profile then read those fields
 * and, on success, reload the whole list.
 */
package com.veldanor.ui.pen_profile.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.R;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.profile_section.ClassListModel;
import com.veldanor.profile_section.PenProfileModel;
import com.veldanor.profile_section.Pen_profile_adapter;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The class-filter card, the back image and the dialog's add button all share this class's
 * onClick.
 */
public class FragmentPen_profile extends BaseFragment implements View.OnClickListener {

    /**
     * student_id and classId hold the student and class of the profile open in the dialog, and
     * they are what validation checks and add_pen_profile sends. classIdForFilter is the class
     * chosen in the picker; empty means no class filter.
     */
    String student_id = "", classId = "", classIdForFilter = "";
    RecyclerView pen_recycler;
    /**
     * Replaced by a new list on each successful load. filter always starts from this list, never
     * from what the adapter currently shows.
     */
    ArrayList<PenProfileModel> listData = new ArrayList<>();
    CardView addData, crdCancel;
    EditText edtstrength, edtweekness, edtresult, edtcomment, etLearningStyle, edtSearch;
    View root;
    TextView txtlstyle, txtsname, tvClassName, txtAdd, tvClassNameFilter;
    Dialog dialogAdd;
    ImageView iv_close, back_img;
    ScrollView scrollviewaddLay;
    /**
     * The _id of the profile being edited, sent as "id" only when isUpdate is true.
     */
    String editId;
    Pen_profile_adapter pen_profile_adapter;
    RelativeLayout rellystyle, no_record_found;
    Gson gson;
    String jsonText1;
    ArrayList<ClassListModel> class_lis;
    LinearLayout listLay, relClassFilter;
    /**
     * Maps class name to class id, so a row's class name is found by looking up its id among the
     * values.
     */
    HashMap<String, String> classNameIdMap = new HashMap<>();
    /**
     * listclassname and listclassid are parallel lists: the picker's chosen index into the names
     * is used as the index into the ids.
     */
    ArrayList<String> listclassname;
    ArrayList<String> listclassid;
    ArrayList<String> LearningStyle;
    HashMap<String, String> studentsList = new HashMap<>();
    /**
     * Set by the adapter callback before the dialog opens. When true, add_pen_profile sends editId
     * so the request updates an existing profile.
     */
    boolean isUpdate = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so returning to this fragment reuses the same root and does
        // not refetch the list. onDestroyView detaches it from its old parent so this reuse can
        // work.
        if (root != null) {
            return root;
        } else {
            root = LayoutInflater.from(context).inflate(R.layout.activity_pen_profile, container, false);
            findIds(root);
            init();
            MyContextWrapper.wrap(getActivity());
            setListener();
            return root;
        }
    }

    private void findIds(View view) {
        relClassFilter = view.findViewById(R.id.cvClassFilter);
        tvClassNameFilter = view.findViewById(R.id.tvClassNameFilter);
        edtSearch = view.findViewById(R.id.edtSearch);
        no_record_found = view.findViewById(R.id.no_record_found);
        pen_recycler = view.findViewById(R.id.pen_recycler);
        listLay = view.findViewById(R.id.listLay);
        back_img = view.findViewById(R.id.back_img);
    }

    private void init() {

        listclassid = new ArrayList<>();
        listclassname = new ArrayList<>();
        class_lis = new ArrayList<>();
        pen_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        LearningStyle = new ArrayList<>();
        LearningStyle.add("Auditory Learner");
        LearningStyle.add("Visual Learner");
        LearningStyle.add("Kinaesthetic Learner");

        // Both maps come from JSON strings stored in preferences. The class map is loaded before
        // the request below is queued, because its response uses the map to resolve class names.
        Type studentList = new TypeToken<HashMap<String, String>>() {
        }.getType();
        studentsList = new Gson().fromJson(preferences.getStringData("student_data_list"), studentList);

        Type classList = new TypeToken<HashMap<String, String>>() {
        }.getType();
        classNameIdMap = new Gson().fromJson(preferences.getStringData("class_list_map"), classList);


        // The request is only queued here; its result is handled later in the response callback.
        if (connectionDetector.isNetworkAvailable()) {
            get_pen_profile();
        } else connectionDetector.error_Dialog();

        gson = new Gson();
        jsonText1 = preferences.getStringData("class_list");
        // An empty stored string skips parsing and leaves both class lists empty, so the picker
        // then shows "No classes found...".
        if (!jsonText1.equalsIgnoreCase("")) {
            Type listTypeClassList = new TypeToken<ArrayList<ClassListModel>>() {
            }.getType();
            class_lis = gson.fromJson(jsonText1, listTypeClassList);
            for (int i = 0; i < class_lis.size(); i++) {
                String cid = class_lis.get(i).getId();
                String cName = class_lis.get(i).getClass_name();
                listclassid.add(cid);
                listclassname.add(cName);
            }
        }

    }

    private void setListener() {
        back_img.setOnClickListener(this);
        relClassFilter.setOnClickListener(this);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the search while a class is selected reapplies the class filter alone.
                // Any other text goes through the search path, where empty text with no class
                // selected shows the whole list.
                if (s.length() < 1 && !classIdForFilter.equalsIgnoreCase("")) {
                    filter("filter", classIdForFilter);
                } else {
                    filter("search", s.toString().trim());
                }
            }
        });
    }

    // It is to filter list from Search Bar or Student Filter
    private void filter(String type, String text) {
        ArrayList<PenProfileModel> finalList = new ArrayList<>();
        ArrayList<PenProfileModel> classFiltered = new ArrayList<>();
        ArrayList<PenProfileModel> searchFiltered = new ArrayList<>();

        // There is nothing to filter before the first response has built the adapter.
        if (pen_profile_adapter == null || listData == null) {
            return;
        }

        // If "filter" is triggered, get search text from EditText
        if (type.equalsIgnoreCase("filter")) {
            // On the class-filter path the text argument is the class id. It is replaced by the
            // current search text so that both filters combine.
            text = edtSearch.getText().toString().trim();
        }

        // With neither filter set, the full listData is shown. For example, with class "c1" picked
        // and search "ali", only rows of class c1 whose text fields contain "ali" remain.
        if (classIdForFilter.trim().isEmpty() && text.trim().isEmpty()) {
            // No filters -> Show all
            pen_profile_adapter.filterList(listData);
            return;
        }

        // 1. Apply class filter (if selected)
        if (!classIdForFilter.trim().isEmpty()) {
            classFiltered = getFilteredData(0, listData, classIdForFilter);
        } else {
            classFiltered = listData;
        }

        // 2. Apply search filter (if entered)
        if (!text.trim().isEmpty()) {
            // Search ignores case: the query is lowered here and each field is lowered in
            // getFilteredData.
            searchFiltered = getFilteredData(1, classFiltered, text.toLowerCase());
        } else {
            searchFiltered = classFiltered;
        }

        // 3. Final list
        finalList = searchFiltered;

        pen_profile_adapter.filterList(finalList);
    }

    /**
     * With type 0, an item is kept when its trimmed class id equals classIdForFilter. When that
     * does not match, and for type 1, an item is kept when its student name, learning style,
     * strength, comments, weakness or result, in lower case, contains text. Empty text returns the
     * input list itself, not a copy.
     */
    private ArrayList<PenProfileModel> getFilteredData(int type, ArrayList<PenProfileModel> filteredList, String text) {
        ArrayList<PenProfileModel> tempList = new ArrayList<>();
        if(text.trim().isEmpty()){
            return filteredList;
        }
        for (PenProfileModel item : filteredList) {
            if (type==0 && item.getClass_id().trim().equals(classIdForFilter)) {
                tempList.add(item);
            } else if (item.getStudent_name().toLowerCase().contains(text) ||
                    item.getLearning_style().toLowerCase().contains(text) ||
                    item.getStrength().toLowerCase().contains(text) ||
                    item.getComments().toLowerCase().contains(text) ||
                    item.getWeakness().toLowerCase().contains(text) ||
                    item.getResult().toLowerCase().contains(text)) {
                tempList.add(item);
            }
        }

        return tempList;
    }

    //Get pen Profile list api integration

    private void get_pen_profile() {
        progDialog.ProgressDialogStart();
        // The query asks for the teacher's students with pen_profile=true, and the string from
        // getSessionGet is appended as-is after it.
        Json json = new Json(API.GET_TEACHER_STUDENT + "?teacher_id=" + preferences.getStringData("teacher_id") + "&pen_profile=true" + preferences.getSessionGet(), response -> {
            progDialog.ProgressDialogStop();
            try {
                if (response.getBoolean("success")) {
                    JSONArray jsonArray = response.getJSONArray("result");
                    // listData is replaced only on success. After a failed response the previous
                    // list stays and is shown again by setData below.
                    listData = new ArrayList<>();
                    if (jsonArray.length() != 0) {
                        no_record_found.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String student_id = object.getString("studentid");
                            String student_name = object.getString("firstname");
                            // The displayed name is the first name and last name joined by one
                            // space.
                            student_name = student_name +" "+ object.getString("lastname");
                            String class_id = object.getString("class_id");
                            // Fields default to empty strings, so a student without a pen_profiles
                            // key still gets a row with an empty profile and an empty _id.
                            String _id = "", learning_style = "", strength = "", weakness = "", result = "", comments = "";

                            if (object.has("pen_profiles")) {
                                JSONArray jsonArray2 = object.getJSONArray("pen_profiles");
                                JSONObject object2;
                                if (jsonArray2.length() != 0) {
                                    // Only the first profile in the array is used. An empty array
                                    // gives an empty JSONObject, whose optString calls return
                                    // empty strings.
                                    object2 = jsonArray2.getJSONObject(0);
                                } else object2 = new JSONObject();
                                _id = object2.optString("_id");
                                learning_style = object2.optString("learning_style");
                                strength = object2.optString("strength");
                                weakness = object2.optString("weakness");
                                result = object2.optString("result");
                                comments = object2.optString("comments");
                            }
                            // The class name is the map key whose value is this class id, or "-"
                            // when no class in the cached map has that id.
                            listData.add(new PenProfileModel(_id, student_id, student_name, learning_style, strength, weakness, result, comments,
                                    class_id, classNameIdMap.containsValue(class_id) ? Utils.getKeyByValue(classNameIdMap, class_id) : "-"));
                        }
                    } else {
                        no_record_found.setVisibility(View.VISIBLE);
                    }
                } else {
                    no_record_found.setVisibility(View.VISIBLE);
                    // A message starting with "{" is parsed as an object of arrays, and only the
                    // first string of the first key's array is shown. For example,
                    // {"teacher_id":["required"]} shows the toast "required".
                    if (response.getString("message").startsWith("{")) {
                        JSONObject jsonObject = response.getJSONObject("message");
                        Iterator<String> iterator = jsonObject.keys();
                        String key = iterator.next();

                        JSONArray jsonArray = jsonObject.getJSONArray(key);
                        String firstValue = jsonArray.getString(0);

                        Toast.makeText(getActivity(), firstValue, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                }
                // Runs for success and failure alike and builds a fresh adapter over the whole
                // list. A class or search filter takes effect again only on the next text change
                // or class pick.
                setData(listData);

            } catch (Exception e) {
                // A JSON error here is only printed, so the view stays as it was at the point of
                // failure.
                e.printStackTrace();
            }

        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            // The fragment may have been detached while the request was in flight, and then no
            // toast is shown.
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    private void setData(ArrayList<PenProfileModel> listData) {
        pen_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The callback's second argument is an action code, not a list position: 0 opens an empty
        // add dialog and 1 opens it filled for editing. isUpdate is set first so add_pen_profile
        // knows which request to build.
        pen_profile_adapter = new Pen_profile_adapter(getActivity(), listData, (item, position) -> {
            PenProfileModel d = (PenProfileModel) item;
            switch (position) {
                case 0:
                    isUpdate = false;
                    showAddPenProfile(d, 0);
                    break;
                case 1:
                    isUpdate = true;
                    showAddPenProfile(d, 1);
                    break;

            }
        });
        pen_recycler.setAdapter(pen_profile_adapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cvClassFilter:
                if (listclassname == null || listclassname.size() == 0) {
                    Toast.makeText(getActivity(), "No classes found...", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog writes the chosen name into tvClassNameFilter, and the returned
                    // index picks the matching id from the parallel id list.
                    customDialog.openListDialog("SELECT CLASS", listclassname, tvClassNameFilter, R.color.blue, position -> {
                        classIdForFilter = listclassid.get(position);
                        filter("filter", classIdForFilter);
                    });
                }
                break;
            // add_btn is the dialog's submit button, wired to this listener in showAddPenProfile.
            case R.id.add_btn:
                validation();
                break;
        }
    }

    private void validation() {
        // Checks run in this order and stop at the first empty field, so only one toast shows.
        // classId comes from the tapped student row, not from a picker in the dialog.
        if (classId.trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select class...", Toast.LENGTH_SHORT).show();
        } else if (etLearningStyle.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Please enter learning style...", Toast.LENGTH_SHORT).show();
        } else if (edtresult.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter results...", Toast.LENGTH_SHORT).show();
        } else if (edtstrength.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter strengths...", Toast.LENGTH_SHORT).show();
        } else if (edtweekness.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter weaknesses...", Toast.LENGTH_SHORT).show();
        } else if (edtcomment.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter comments...", Toast.LENGTH_SHORT).show();
        } else {
            if (connectionDetector.isNetworkAvailable()) {
                add_pen_profile();

            } else
                connectionDetector.error_Dialog();

        }
    }

    // add api "learning_style","comments","student_id","result", "strength", "weakness", "teacher_id", "class_id", "id"

    private void add_pen_profile() {
        progDialog.ProgressDialogStart();

        JSONObject object = new JSONObject();
        try {
            // accumulate on a fresh object acts like put because no key repeats. Only the learning
            // style is trimmed; the other texts are sent as typed.
            object.accumulate("teacher_id", preferences.getStringData("teacher_id"));
            object.accumulate("student_id", student_id);
            object.accumulate("learning_style", etLearningStyle.getText().toString().trim());
            object.accumulate("strength", edtstrength.getText().toString());
            object.accumulate("weakness", edtweekness.getText().toString());
            object.accumulate("result", edtresult.getText().toString());
            object.accumulate("comments", edtcomment.getText().toString());
            object.accumulate("class_id", classId);
            // Without "id" the request adds a profile; with it, the profile named by editId is
            // updated.
            if (isUpdate) {
                object.accumulate("id", editId);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // getSessionPost builds the body from object, and the same endpoint serves both add and
        // update.
        Json json = new Json(API.ADD_PAN_PROFILE, preferences.getSessionPost(object), response -> {
            progDialog.ProgressDialogStop();
            Timber.d(response.toString());
            if (getActivity() == null) {
                return;
            }
            try {
                // The server message is shown whether or not success is true. Only on success is
                // the dialog closed and the list reloaded, which also rebuilds the adapter.
                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                if (response.getBoolean("success")) {
                    if (dialogAdd != null && dialogAdd.isShowing()) dialogAdd.dismiss();
                    get_pen_profile();
                    listLay.setVisibility(View.VISIBLE);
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
        AppController.getInstance().addToRequestQueue(json);
    }

    private void showAddPenProfile(PenProfileModel data, int i) {
        // A new Dialog is built on every open and its views overwrite the fields, so validation
        // and add_pen_profile always read the dialog opened last.
        dialogAdd = new Dialog(getActivity(), R.style.AppTheme);
        dialogAdd.setCancelable(false);
        dialogAdd.setCanceledOnTouchOutside(false);
        dialogAdd.setContentView(R.layout.dialog_add_pen_profile);

        tvClassName = dialogAdd.findViewById(R.id.tvClassName);
        txtsname = dialogAdd.findViewById(R.id.txtsname);
        rellystyle = dialogAdd.findViewById(R.id.rellystyle);
        txtlstyle = dialogAdd.findViewById(R.id.txtlstyle);
        iv_close = dialogAdd.findViewById(R.id.iv_close);
        edtstrength = dialogAdd.findViewById(R.id.edtstrength);
        edtweekness = dialogAdd.findViewById(R.id.edtweekness);
        edtresult = dialogAdd.findViewById(R.id.edtresult);
        edtcomment = dialogAdd.findViewById(R.id.edtcomment);
        etLearningStyle = dialogAdd.findViewById(R.id.etLearningStyle);
        addData = dialogAdd.findViewById(R.id.add_btn);
        txtAdd = dialogAdd.findViewById(R.id.txtAdd);
        crdCancel = dialogAdd.findViewById(R.id.crdCancel);
        scrollviewaddLay = dialogAdd.findViewById(R.id.scrollviewaddLay);
        scrollviewaddLay.smoothScrollTo(0, 0);

        // student_id and classId are taken from the tapped row. The dialog only displays them, and
        // these fields are what the request sends.
        student_id = data.getStudent_id();
        txtsname.setText(data.getStudent_name());
        classId = data.getClass_id();
        tvClassName.setText(data.getClassName());
        txtlstyle.setText(getResources().getString(R.string.select_learning_style));
        // The inputs are cleared so add mode starts blank; the edit branch below then fills them.
        etLearningStyle.getText().clear();
        edtstrength.getText().clear();
        edtweekness.getText().clear();
        edtresult.getText().clear();
        edtcomment.getText().clear();

        addData.setOnClickListener(this);
        // The learning-style row and the add button both route to this fragment's onClick.
        rellystyle.setOnClickListener(this);
        crdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAdd.dismiss();
            }
        });
        // The close icon reuses the cancel card's handler, which dismisses the dialog.
        iv_close.setOnClickListener(v -> crdCancel.performClick());

        txtAdd.setText(getResources().getString(R.string.add_btn_text));

        // Edit mode fills every input from the row, records its _id in editId and switches the
        // button label to the update text.
        if (i == 1) {
            scrollviewaddLay.smoothScrollTo(0, 0);
            classId = data.getClass_id();
            student_id = data.getStudent_id();

            txtsname.setText(data.getStudent_name());
            tvClassName.setText(data.getClassName());
            txtlstyle.setText(data.getLearning_style());
            etLearningStyle.setText(data.getLearning_style());
            edtstrength.setText(data.getStrength());
            edtweekness.setText(data.getWeakness());
            edtresult.setText(data.getResult());
            edtcomment.setText(data.getComments());
            editId = data.get_id();

            txtAdd.setText(getActivity().getResources().getString(R.string.update_btn_text));

        }
        // Removes the default window background behind the dialog's own layout.
        dialogAdd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogAdd.show();

    }

    @Override
    public void onDestroyView() {
        // Because root is cached and reused in onCreateView, it must leave its old container here;
        // otherwise adding it to a new one throws IllegalStateException. removeAllViews clears
        // every child of that parent, not just root.
        if (root != null) {
            ViewGroup parentViewGroup = (ViewGroup) root.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
        super.onDestroyView();
    }
}
