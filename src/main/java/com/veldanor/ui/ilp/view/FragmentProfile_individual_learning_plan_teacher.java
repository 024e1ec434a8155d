/*
 * Shows a teacher's individual learning plans in two tabs: plans the teacher wrote and records the
 * students submitted, both parsed from one GET request in getteacher_ilps. Student names, class
 * names and each class's students come from maps cached in preferences, and get_pen_profile fills
 * a student-to-learning-style map that the student picker reads. One dialog, built by
 * openDialogBox, views, edits or adds a plan depending on a type code; saving runs validation and
 * then callService, which also performs confirmed deletes. The fields class_id, student_id, lStyle
 * and ilpid are shared between the dialog, the pickers in onClick and validation, so setData must
 * run before the pickers and the save button read them. Student records open a separate
 * full-screen dialog that rebuilds the chosen sub-skills from a bundled asset file.
 */
package com.veldanor.ui.ilp.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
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
import com.veldanor.Interface_list.ResultReceiver;
import com.veldanor.R;
import com.veldanor.adapter.Ilp_student_list_adapter;
import com.veldanor.adapter.Ilp_teacher_list_adapter;
import com.veldanor.adapter.ilp_sub_skill_adapter;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.model.Ilp_student_list_model;
import com.veldanor.model.Ilp_teacher_list_model;
import com.veldanor.profile_section.ClassListModel;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements OnClickListener so one onClick handles both the fragment's own views and the class,
 * student and date views of the plan dialog, which openDialogBox registers with this same
 * listener.
 */
public class FragmentProfile_individual_learning_plan_teacher extends BaseFragment implements View.OnClickListener {

    /**
     * Kept across view re-creation so onCreateView can hand back the same tree; onDestroyView
     * detaches it from its parent so it can be attached again.
     */
    View root;
    RelativeLayout no_record_found;
    TextView txtCancel;
    /**
     * Full-screen dialog for one student record, created anew by each studentSideDialog call.
     */
    Dialog studentView;
    CardView crdSave, crdCancel;
    RecyclerView ilp_recycler;
    RelativeLayout addBtn;
    CardView teacher_led, student_led, student_header_recy, teacher_header_recy;
    TextView stu_txt, tea_txt;
    TextView txtclass, txtstudent, txtlearning, txtdate;
    ArrayList<ClassListModel> class_lis;
    private ImageView imgClear;
    EditText edtSearch, edtEndOfTarget, edtUsefull, edtStrengths, edtweekness;
    RecyclerView subSkillRecycler;
    private LinearLayout LLSelectedSubSkillArea, cvSubSkillsSelected;
    LinearLayout cvSubSkills;
    /**
     * Raw JSON of the stored class list; init parses it only when it is not empty.
     */
    String jsonText1;
    CheckBox cbReadingSkill, cbWritingSkill, cbListeningSkill, cbSpeakingSkill, cbGrammarSkill, cbVocabularySkill, cbLearnerTrainingSkill;
    EditText etWhatDidYouDo, etHowDidThis, etComments, etScoreObtained;
    TextView txtSave;
    View viewClassBg, viewStudentBg, viewGrayColor;
    Gson gson;
    /**
     * Form state shared by the plan dialog, the pickers and validation. student_id has no
     * initializer, so it stays null until setData or the student picker assigns it.
     */
    String class_id = "", lStyle = "", currentDate = "", ilpid = "", student_id, from = "", currentDateandTime = "";
    /**
     * listclassid and listclassname are filled together in init from class_lis, so the same index
     * refers to the same class; the class picker relies on this when it maps the chosen position
     * to an id.
     */
    ArrayList<String> listclassid, listclassname, lerningstyle;
    Dialog dialogs;

    /**
     * studentsList maps student id to name, studentsListClassWise holds the id-to-name map of the
     * class picked in the dialog, studentWiseLearningStyle maps student id to learning style, and
     * classNameIdMap maps class name to class id, which is why the list parser looks names up by
     * value.
     */
    HashMap<String, String> studentsList, studentsListClassWise, studentWiseLearningStyle, classNameIdMap;
    /**
     * Class id to a map of that class's student ids and names, read once from preferences in init.
     */
    HashMap<String, HashMap<String, String>> classWiseStudents;
    /**
     * Skill name to a JSONArray whose index 0 lists the sub-skill names and index 1 their
     * selection flags; subSkillNameList keeps the skills in the order they were added, for the
     * sub-skill adapter.
     */
    HashMap<String, JSONArray> subSkillList;
    ArrayList<String> subSkillNameList;
    /**
     * Replaced by new lists on every getteacher_ilps call; the tab handlers and filter always read
     * whichever list the field currently holds.
     */
    ArrayList<Ilp_teacher_list_model> listData = new ArrayList<>();
    ArrayList<Ilp_student_list_model> listStudentData = new ArrayList<>();

    @SuppressLint("WrongViewCast")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached root means the views are already bound and the requests already sent, so
        // nothing is inflated or fetched again.
        if (root != null) {
            return root;
        }
        // findIds must run before init, because init attaches the search watcher to edtSearch;
        // setListeners comes last because it can start the network requests that later click a
        // tab.
        root = LayoutInflater.from(context).inflate(R.layout.activity_profile_individual_learning_plan, container, false);
        findIds(root);
        init();
        MyContextWrapper.wrap(getActivity());
        setListeners();
        return root;
    }

    /**
     * Looks up only the main layout's views; the dialog views are looked up each time a dialog is
     * built.
     */
    private void findIds(View view) {
        addBtn = (RelativeLayout) view.findViewById(R.id.addBtn);
        student_led = (CardView) view.findViewById(R.id.student_led);
        stu_txt = (TextView) view.findViewById(R.id.stu_txt);
        teacher_led = (CardView) view.findViewById(R.id.teacher_led);
        tea_txt = (TextView) view.findViewById(R.id.tea_txt);
        teacher_header_recy = (CardView) view.findViewById(R.id.teacher_header_recy);
        student_header_recy = (CardView) view.findViewById(R.id.student_header_recy);
        ilp_recycler = (RecyclerView) view.findViewById(R.id.ilp_recycler);
        imgClear = (ImageView) view.findViewById(R.id.imgClear);
        edtSearch = (EditText) view.findViewById(R.id.edtSearch);
        no_record_found = (RelativeLayout) view.findViewById(R.id.no_record_found);
    }

    private void init() {
        listclassid = new ArrayList<>();
        listclassname = new ArrayList<>();
        class_lis = new ArrayList<>();
        Gson gson1 = new Gson();
        // The three maps are JSON written to preferences elsewhere; later code checks
        // classNameIdMap and classWiseStudents for null before use, while studentsList is read
        // directly.
        String json = preferences.getStringData("student_data_list");
        studentsList = gson1.fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
        json = preferences.getStringData("class_list_map");
        classNameIdMap = gson1.fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
        json = preferences.getStringData("class_wise_student_list");
        classWiseStudents = gson1.fromJson(json, new TypeToken<HashMap<String, HashMap<String, String>>>() {
        }.getType());
        lerningstyle = new ArrayList<>();
        lerningstyle.add("Auditory Learner");
        lerningstyle.add("Visual Learner");
        lerningstyle.add("Kinaesthetic Learner");


        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-blank text is passed to filter untrimmed and shows the clear icon; blank
                // text, such as a few spaces, calls filter with an empty string, which rebinds the
                // full list, and hides the icon.
                if (!s.toString().trim().isEmpty()) {
                    filter(s.toString());
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    filter("");
                    imgClear.setVisibility(View.GONE);
                }
            }
        });

        //load the stored class list
        gson = new Gson();
        // Each stored class contributes its id and name at the same position of the two parallel
        // lists; with no stored class list both lists stay empty and the class picker shows its
        // "No classes found" toast.
        jsonText1 = preferences.getStringData("class_list");
        if (!jsonText1.equalsIgnoreCase("")) {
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

    /**
     * Registers the tab, add and clear clicks first, so the tab views are ready before
     * getteacher_ilps(0) ends by clicking the teacher tab in its response.
     */
    private void setListeners() {
        addBtn.setOnClickListener(this);
        student_led.setOnClickListener(this);
        teacher_led.setOnClickListener(this);
        imgClear.setOnClickListener(this);

        // Both requests are queued together when online; offline, only the connection error dialog
        // appears and both lists stay empty.
        if (connectionDetector.isNetworkAvailable()) {
            get_pen_profile();
            getteacher_ilps(0);
        } else {
            connectionDetector.error_Dialog();
        }

        // Each tab handler and filter also sets a layout manager when it binds an adapter, so this
        // one only covers the time before the first response.
        ilp_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onClick(View view) {
        // The first four cases belong to the main layout; viewClassBg, viewGrayColor and
        // viewStudentBg exist only in the plan dialog and reach here because openDialogBox
        // registers them.
        switch (view.getId()) {
            case R.id.addBtn:
                // Type 2 opens an empty add form. ilpid is cleared afterwards because setData with
                // a null model does not reset it, and a leftover id would turn the save into an
                // update.
                openDialogBox(null, 2);
                ilpid = "";
                break;
            case R.id.imgClear:
                edtSearch.setText("");
                Utils.hideKeyboard(getActivity());
                break;
            // The add button is hidden on the student tab, because this screen only adds
            // teacher-written plans.
            case R.id.student_led:
                addBtn.setVisibility(View.GONE);
                student_header_recy.setVisibility(View.VISIBLE);
                teacher_header_recy.setVisibility(View.GONE);
                if (listStudentData.size() > 0) {
                    no_record_found.setVisibility(View.GONE);
                } else {
                    no_record_found.setVisibility(View.VISIBLE);
                }
                // Binds the full student list, not a filtered one; tapping a row opens the student
                // record dialog.
                ilp_recycler.setAdapter(new Ilp_student_list_adapter(getActivity(), listStudentData, (o, i) -> studentSideDialog(o, i)));
                ilp_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                teacher_led.setCardBackgroundColor(getResources().getColor(R.color.light_white_assessment));
                tea_txt.setTextColor(getResources().getColor(R.color.more_light_jambli));
                student_led.setCardBackgroundColor(getResources().getColor(R.color.pink_theme));
                stu_txt.setTextColor(getResources().getColor(R.color.white));
                break;

            case R.id.teacher_led:
                addBtn.setVisibility(View.VISIBLE);
                student_header_recy.setVisibility(View.GONE);
                teacher_header_recy.setVisibility(View.VISIBLE);
                teacher_led.setCardBackgroundColor(getResources().getColor(R.color.pink_theme));
                tea_txt.setTextColor(getResources().getColor(R.color.white));
                student_led.setCardBackgroundColor(getResources().getColor(R.color.light_white_assessment));
                stu_txt.setTextColor(getResources().getColor(R.color.more_light_jambli));
                if (listData.size() > 0) {
                    no_record_found.setVisibility(View.GONE);
                } else {
                    no_record_found.setVisibility(View.VISIBLE);
                }
                // Row action codes from the teacher adapter: 0 opens a read-only view, 1 asks to
                // confirm a delete, and 2 opens the edit form. filter repeats the same mapping for
                // its adapters.
                ilp_recycler.setAdapter(new Ilp_teacher_list_adapter(getActivity(), listData, (o, i) -> {
                    Ilp_teacher_list_model ilp_list_model = (Ilp_teacher_list_model) o;
                    switch (i) {
                        case 0:
                            openDialogBox(ilp_list_model, 0);
                            break;
                        case 1:
                            AddUpdateDeleteData(ilp_list_model, false);
                            break;
                        case 2:
                            openDialogBox(ilp_list_model, 1);
                            break;
                    }

                }));
                ilp_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                break;
            // The picker reports a position in listclassname, which maps to the id at the same
            // position in listclassid. A class missing from classWiseStudents gets an empty
            // student map, so the student picker later shows its "No registered students" toast.
            case R.id.viewClassBg:
                if (listclassname != null && listclassname.size() != 0) {
                    customDialog.openListDialog("SELECT CLASS", listclassname, txtclass, R.color.blue,
                            (int i) ->  {
                                class_id = listclassid.get(i);
                                studentsListClassWise = classWiseStudents != null && classWiseStudents.containsKey(class_id)
                                        ? classWiseStudents.get(class_id) : new HashMap<>();
                            });
                } else {
                    Toast.makeText(getActivity(), "No classes found...", Toast.LENGTH_SHORT).show();
                }
                break;
            // The picked date is written into txtdate, which validation later reads as text.
            case R.id.viewGrayColor:
                Utils.openDatePickerDialog(getActivity(), txtdate, true, false);
                break;
            // A student can be picked only after a class, because studentsListClassWise is set by
            // the class picker's callback.
            case R.id.viewStudentBg:
                if (class_id.trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Please select class...", Toast.LENGTH_SHORT).show();
                } else if (studentsListClassWise == null || studentsListClassWise.size() == 0) {
                    Toast.makeText(getActivity(), "No registered students found...", Toast.LENGTH_SHORT).show();
                } else {
                    // Both lists are built from the same map one after the other; the position of
                    // the chosen name is used to read the student id from keysList.
                    ArrayList<String> keysList = new ArrayList<>(studentsListClassWise.keySet());
                    ArrayList<String> valuesList = new ArrayList<>(studentsListClassWise.values());
                    customDialog.openListDialog("SELECT STUDENT", valuesList, txtstudent, R.color.blue,
                            (int i) -> {
                                student_id = keysList.get(i);
                                // Students with no entry in the learning-style map get an empty
                                // style, which is shown as "-".
                                lStyle = studentWiseLearningStyle != null && studentWiseLearningStyle.containsKey(student_id)
                                        ? studentWiseLearningStyle.get(student_id) : "";
                                txtlearning.setText(lStyle.trim().isEmpty() ? "-" : lStyle);
                            });
                }
                break;
        }
    }

    /**
     * The order matters: stViewFindViewByIds must bind the views before stInit fills them, and
     * stSetListner attaches the score watcher only after stInit has set the score text.
     */
    private void studentSideDialog(Object o, int i) {
        studentView = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
        studentView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        studentView.setContentView(R.layout.activity_ilp);
        studentView.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        stViewFindViewByIds();
        stInit(o);
        stSetListner();

        studentView.show();
    }

    /**
     * Checks run in order, and only the first failing check shows a toast; nothing is sent unless
     * every check passes.
     */
    private void validation(String ilp_id) {
        if (txtdate.getText().toString().equalsIgnoreCase("Select Review Date")) {
            Toast.makeText(getActivity(), "Please select next review date.", Toast.LENGTH_SHORT).show();
        } else if (currentDate.equals(txtdate.getText().toString().trim())) {
            Toast.makeText(getActivity(), "Next review date should be greater than today's date.", Toast.LENGTH_SHORT).show();
        } else if (class_id.trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select class...", Toast.LENGTH_SHORT).show();
        } else if (student_id.trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select student...", Toast.LENGTH_SHORT).show();
        } else if (edtUsefull.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter useful ways of study...", Toast.LENGTH_SHORT).show();
        } else if (edtStrengths.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter strengths...", Toast.LENGTH_SHORT).show();
        } else if (edtweekness.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter weaknesses...", Toast.LENGTH_SHORT).show();
        } else if (edtEndOfTarget.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter end of course target...", Toast.LENGTH_SHORT).show();
        } else {
            // Student name, creation and update times and class name are left blank because
            // callService never sends them; an empty ilp_id makes callService create a new plan
            // instead of updating one.
            Ilp_teacher_list_model model = new Ilp_teacher_list_model(ilp_id, lStyle, txtdate.getText().toString(), edtUsefull.getText().toString(), edtStrengths.getText().toString(), edtweekness.getText().toString(), edtEndOfTarget.getText().toString(), student_id, "", "", "", class_id, "", currentDate);
            if (connectionDetector.isNetworkAvailable()) {
                AddUpdateDeleteData(model, true);
            } else {
                connectionDetector.error_Dialog();
            }
        }
    }

    /**
     * Builds a new dialog on each call and stores it in dialogs so callService can close it. Type
     * 0 shows a plan read-only with Save hidden and Cancel labelled Close, type 1 edits a plan
     * with class and student locked, and type 2 adds a plan.
     */
    private void openDialogBox(Object o, int type) {
        dialogs = new Dialog(getActivity(), R.style.AppTheme);
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.setContentView(R.layout.view_teacher_ilp);
        txtclass = (TextView) dialogs.findViewById(R.id.txtclass);
        txtstudent = (TextView) dialogs.findViewById(R.id.txtstudent);
        txtlearning = (TextView) dialogs.findViewById(R.id.txtlearning);
        txtdate = (TextView) dialogs.findViewById(R.id.txtdate);
        // txtSave, crdSave and crdCancel here are locals that shadow the fields of the same names;
        // the student dialog sets those fields instead.
        TextView txtSave = dialogs.findViewById(R.id.txtSave);
        txtlearning.setSelected(true);
        edtUsefull = (EditText) dialogs.findViewById(R.id.edtUsefull);
        edtStrengths = (EditText) dialogs.findViewById(R.id.edtStrengths);
        edtweekness = (EditText) dialogs.findViewById(R.id.edtweekness);
        edtEndOfTarget = (EditText) dialogs.findViewById(R.id.edtEndOfTarget);
        txtCancel = dialogs.findViewById(R.id.txtCancel);
        viewClassBg = dialogs.findViewById(R.id.viewClassBg);
        viewStudentBg = dialogs.findViewById(R.id.viewStudentBg);
        viewGrayColor = dialogs.findViewById(R.id.viewGrayColor);
        CardView crdSave = (CardView) dialogs.findViewById(R.id.crdSave);
        CardView crdCancel = (CardView) dialogs.findViewById(R.id.crdCancel);

        // These clicks go to the fragment's onClick, which opens the class, student and date
        // pickers.
        viewClassBg.setOnClickListener(this);
        viewStudentBg.setOnClickListener(this);
        viewGrayColor.setOnClickListener(this);
        switch (type) {
            case 0:
                setData((Ilp_teacher_list_model) o, false);
                crdSave.setVisibility(View.GONE);
                txtCancel.setText(R.string.close);
                break;
            case 1:
                // setData with true enables every input, and the two lines below then lock class
                // and student; if setData ran after them, it would unlock both again.
                setData((Ilp_teacher_list_model) o, true);
                txtSave.setText(getResources().getString(R.string.update_btn_text));
                viewClassBg.setEnabled(false);
                viewStudentBg.setEnabled(false);
                break;
            case 2:
                viewClassBg.setEnabled(true);
                viewStudentBg.setEnabled(true);
                // setData clears the form only after class and student have been enabled, so a new
                // plan can pick both.
                setData(null, true);
                txtSave.setText(getResources().getString(R.string.add_btn_text));
                break;
        }
        crdSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any label other than Update clears ilpid, so the save creates a plan. Type 0
                // never validates, but its Save card is hidden anyway.
                if (!txtSave.getText().toString().equals(getResources().getString(R.string.update_btn_text))) {
                    ilpid = "";
                }
                if (type == 1 || type == 2) {
                    validation(ilpid);
                }
            }
        });
        crdCancel.setOnClickListener(v -> {
            dialogs.dismiss();
        });
        // The transparent window background lets the layout's own rounded cards show.
        dialogs.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogs.show();
    }

    /**
     * With a model, copies its ids and style into the shared fields, fills the views and enables
     * input only when flag is true. Without one, it resets the fields and shows hints instead of
     * text. Both branches recompute currentDate as today's date in dd-MM-yyyy.
     */
    private void setData(Ilp_teacher_list_model teacher_list_model, boolean flag) {
        if (teacher_list_model != null) {
            ilpid = teacher_list_model.getId();
            class_id = teacher_list_model.getClass_id();
            student_id = teacher_list_model.getStudent_id();
            currentDate = Utils.getDateFromLong(System.currentTimeMillis(), "dd-MM-yyyy");
            lStyle = teacher_list_model.getLearning_style();

            txtdate.setText(teacher_list_model.getNext_review_date());
            txtclass.setText(teacher_list_model.getClassName());
            txtstudent.setText(teacher_list_model.getSt_name());
            txtlearning.setText(teacher_list_model.getLearning_style());

            edtUsefull.setText(teacher_list_model.getUseful_ways());
            edtStrengths.setText(teacher_list_model.getStrengths());
            edtweekness.setText(teacher_list_model.getWeakness());
            edtEndOfTarget.setText(teacher_list_model.getEnd_target());

            edtUsefull.setEnabled(flag);
            edtStrengths.setEnabled(flag);
            edtweekness.setEnabled(flag);
            edtEndOfTarget.setEnabled(flag);

            viewClassBg.setEnabled(flag);
            viewStudentBg.setEnabled(flag);
            viewGrayColor.setEnabled(flag);

        } else {
            lStyle = "";
            class_id = "";
            student_id = "";
            currentDate = Utils.getDateFromLong(System.currentTimeMillis(), "dd-MM-yyyy");

            // Only hints are set here, so any text txtdate, txtclass or txtstudent held from an
            // earlier dialog stays visible.
            txtdate.setHint(getResources().getString(R.string.select_review_date));
            txtclass.setHint(getResources().getString(R.string.select_class));
            txtstudent.setHint(getResources().getString(R.string.select_student));
            txtlearning.setText("-");

            edtUsefull.getText().clear();
            edtStrengths.getText().clear();
            edtweekness.getText().clear();
            edtEndOfTarget.getText().clear();

            edtUsefull.setEnabled(true);
            edtStrengths.setEnabled(true);
            edtweekness.setEnabled(true);
            edtEndOfTarget.setEnabled(true);
        }

    }

    /**
     * from picks which tab is clicked after the response: 1 opens the student tab, any other value
     * the teacher tab. The parameter hides the field of the same name, so the field is not read
     * here.
     */
    private void getteacher_ilps(int from) {
        if (connectionDetector.isNetworkAvailable()) {
            progDialog.ProgressDialogStart();
            // Both lists are replaced before the request is sent. They are reassigned only here, and
            // the tab handlers and filter read them.
            listData = new ArrayList<>();
            listStudentData = new ArrayList<>();
            Json json = new Json(API.GET_TEACHER_LIPS + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(),
                    response -> {
                        progDialog.ProgressDialogStop();
                        // The progress dialog is stopped first, so it does not stay on screen when
                        // the fragment has already left its activity.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            if (response.getBoolean("success")) {
                                JSONArray data = response.getJSONArray("result");
                                JSONArray data1 = response.getJSONArray("student_ilps");
                                // Inserting each row at index 0 reverses the server order: a
                                // result of A, B, C produces the list C, B, A.
                                if (data.length() != 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject json1 = data.getJSONObject(i);
                                        String id = json1.getString("id");
                                        String learning_style = json1.getString("learning_style");
                                        String next_review_date = json1.getString("next_review_date");
                                        String useful_ways = json1.getString("useful_ways");
                                        String strengths = json1.getString("strengths");
                                        String weakness = json1.getString("weakness");
                                        String end_target = json1.getString("end_target");
                                        String student_id = json1.getString("student_id");
                                        // class_id is optional in a row and becomes empty when
                                        // absent; current_date is read through a Utils helper.
                                        String class_id = json1.has("class_id") ? json1.getString("class_id") : "";
                                        String created_at = json1.getString("created_at");
                                        String updated_at = json1.getString("updated_at");
                                        String current_date = Utils.checkStringValueInJsonObject(json1, "current_date");

                                        // The student name comes from the cached id-to-name map,
                                        // and the class name is found by looking up the key whose
                                        // value is the row's class_id; a class not in the map is
                                        // shown as "-".
                                        listData.add(0, new Ilp_teacher_list_model(id, learning_style, next_review_date, useful_ways, strengths,
                                                weakness, end_target, student_id, studentsList.get(student_id), created_at, updated_at,
                                                class_id, classNameIdMap != null && classNameIdMap.containsValue(class_id) ? Utils.getKeyByValue(classNameIdMap, class_id) : "-",
                                                current_date));
                                    }
                                }

                                if (data1.length() != 0) {
                                    for (int i = 0; i < data1.length(); i++) {
                                        JSONObject json1 = data1.getJSONObject(i);
                                        String id = json1.getString("id");
                                        String skill_area = json1.getString("skill_area");
                                        String skill_writing_area = json1.getString("skill_writing_area");
                                        String what_did_you_do = json1.getString("what_did_you_do");
                                        String how_did_this_help = json1.getString("how_did_this_help");
                                        String comments = json1.getString("comments");
                                        String score = json1.getString("score");
                                        String total_score = json1.getString("total_score");
                                        String record_date = json1.getString("record_date");
                                        String student_id = json1.getString("student_id");

                                        // A skill field holding only "{}" is stored as empty, so
                                        // setTexts skips parsing it when the record is opened.
                                        if (skill_area.equalsIgnoreCase("{}")) {
                                            skill_area = "";
                                        }
                                        if (skill_writing_area.equalsIgnoreCase("{}")) {
                                            skill_writing_area = "";
                                        }
                                        String created_at = json1.getString("created_at");
                                        String updated_at = json1.getString("updated_at");
                                        // Reformats the record date from yyyy-MM-dd HH:mm:ss to
                                        // dd-MM-yyyy HH:mm; if parsing fails, the raw server
                                        // string is kept.
                                        try {
                                            record_date = Utils.getFormatedDate(record_date, "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm");
                                        } catch (Exception e) {

                                        }

                                        listStudentData.add(0, new Ilp_student_list_model(id, skill_area, skill_writing_area, what_did_you_do, how_did_this_help, comments, score, total_score,
                                                record_date, student_id, studentsList.get(student_id), created_at, updated_at));
                                    }
                                }
                            } else {
                                // An error message can be a JSON object of field names, each
                                // mapping to an array of messages; only the first message of the
                                // first key is shown.
                                if (response.getString("message").startsWith("{")) {
                                    JSONObject jdocs = response.getJSONObject("message");
                                    Iterator iterator = jdocs.keys();
                                    Toast.makeText(getActivity(), jdocs.getJSONArray((String) iterator.next()).getString(0), Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Clicking the tab rebinds the adapter to the new lists and shows or hides
                        // the no-record view.
                        if (from == 1) {
                            student_led.performClick();
                        } else {
                            teacher_led.performClick();
                        }
                    },
                    error -> {
                        progDialog.ProgressDialogStop();
                        Timber.d(error.toString());
                    });
            AppController.getInstance().addToRequestQueue(json);
        } else {
            connectionDetector.error_Dialog();
        }
    }

    /**
     * flag false means delete, which goes through a confirmation dialog; true means add or update,
     * which is sent at once.
     */
    private void AddUpdateDeleteData(Ilp_teacher_list_model model, boolean flag) {
        if (!flag) {
            ShowDeleteDialog(model, flag);
        } else {
            callService(model, flag, null);
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch; confirming passes it to
     * callService, which closes it only after a successful response.
     */
    private void ShowDeleteDialog(Ilp_teacher_list_model model, boolean flag) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_delete_item);
        CardView crdSave = (CardView) dialog.findViewById(R.id.crdSave);
        CardView crdCancel = (CardView) dialog.findViewById(R.id.crdCancel);
        dialog.show();
        crdSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callService(model, flag, dialog);
            }
        });
        crdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends one request for add, update and delete. Delete sets ilp_id and is_delete, update sets
     * ilp_id only when the model has one, and a body without ilp_id creates a new plan.
     */
    private void callService(Ilp_teacher_list_model model, boolean flag, Dialog dialog1) {
        if (connectionDetector.isNetworkAvailable()) {
            progDialog.ProgressDialogStart();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("student_id", model.getStudent_id());
                jsonObject.accumulate("learning_style", model.getLearning_style());
                jsonObject.accumulate("current_date", model.getCurrentDate());
                jsonObject.accumulate("next_review_date", model.getNext_review_date());
                jsonObject.accumulate("useful_ways", model.getUseful_ways());
                jsonObject.accumulate("strengths", model.getStrengths());
                jsonObject.accumulate("weakness", model.getWeakness());
                jsonObject.accumulate("end_target", model.getEnd_target());
                jsonObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
                jsonObject.accumulate("class_id", model.getClass_id());
                if (!flag) {
                    jsonObject.accumulate("ilp_id", model.getId());
                    jsonObject.accumulate("is_delete", true);
                } else {
                    // The add path reaches here with an empty id, set by the validation call from
                    // the save button.
                    if (!model.getId().equalsIgnoreCase("")) {
                        jsonObject.accumulate("ilp_id", model.getId());
                    }
                }
                // The plan dialog closes before the request is sent, so a failed save only shows
                // the toast.
                if (dialogs != null) {
                    dialogs.dismiss();
                }
                Json json = new Json(API.ADD_TEACHER_ILP, preferences.getSessionPost(jsonObject),
                        response -> {
                            progDialog.ProgressDialogStop();
                            if (getActivity() == null) {
                                return;
                            }
                            try {
                                if (response.getBoolean("success")) {
                                    // The delete confirmation stays open when the server rejects
                                    // the request, because it is closed only on success.
                                    if (dialog1 != null && dialog1.isShowing()) {
                                        dialog1.dismiss();
                                    }
                                    if (!flag) {
                                        // Removes the same model object the adapter row gave back,
                                        // then calls filter with the current search text so the
                                        // row also disappears from a filtered list.
                                        listData.remove(model);
                                        filter(edtSearch.getText().toString().trim().isEmpty() ? "" : edtSearch.getText().toString());
                                        Toast.makeText(getActivity(), "Successfully deleted...", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Adds and updates reload the whole list from the server
                                        // and return to the teacher tab.
                                        getteacher_ilps(0);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        },
                        error -> {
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
        } else {
            connectionDetector.error_Dialog();
        }
    }

    /**
     * Builds the student-to-learning-style map that the student picker reads. The map is replaced
     * before the request, so it is empty until the response arrives.
     */
    private void get_pen_profile() {
        studentWiseLearningStyle = new HashMap<>();
        Json json = new Json(API.GET_TEACHER_STUDENT + "?teacher_id=" + preferences.getStringData("teacher_id") + "&pen_profile=true" + preferences.getSessionGet(),
                response -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(response.toString());
                    try {
                        if (response.getBoolean("success")) {
                            JSONArray data = response.getJSONArray("result");
                            if (data.length() != 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject json1 = data.getJSONObject(i);
                                    String student_id = json1.getString("studentid");
                                    String learning_style = "";
                                    if (json1.has("pen_profiles")) {
                                        JSONArray pen_profiles = json1.getJSONArray("pen_profiles");
                                        // Only the first pen profile is used; a student with no
                                        // profile, or an empty profile array, gets an empty style.
                                        JSONObject json2 = pen_profiles.length() != 0 ? pen_profiles.getJSONObject(0) : new JSONObject();
                                        learning_style = json2.optString("learning_style", "");
                                    }

                                    studentWiseLearningStyle.put(student_id, learning_style);
                                }
                            }
                        } else {
                            if (response.getString("message").startsWith("{")) {
                                JSONObject jdocs = response.getJSONObject("message");
                                Iterator iterator = jdocs.keys();
                                Toast.makeText(getActivity(), jdocs.getJSONArray((String) iterator.next()).getString(0), Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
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
     * Which list is searched depends on which tab header is visible. An empty string rebinds the
     * full list; any other text keeps the rows where any checked field contains the text, ignoring
     * case, so "ma" matches a student named "Mary".
     */
    private void filter(String text) {
        if (student_header_recy.getVisibility() == View.VISIBLE) {
            if (text.equals("")) {
                ilp_recycler.setAdapter(new Ilp_student_list_adapter(getActivity(), listStudentData, (o, i) -> studentSideDialog(o, i)));
                ilp_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            } else {
                ArrayList<Ilp_student_list_model> temp = new ArrayList<>();
                for (Ilp_student_list_model model : listStudentData) {
                    if (model.getRecord_date().toLowerCase().contains(text.toLowerCase()) || model.getWhat_did_you_do().toLowerCase().contains(text.toLowerCase())
                            || model.getHow_did_this_help().toLowerCase().contains(text.toLowerCase()) || model.getComments().toLowerCase().contains(text.toLowerCase())
                            || model.getSt_name().toLowerCase().contains(text.toLowerCase())) {
                        temp.add(model);
                    }
                }
                ilp_recycler.setAdapter(new Ilp_student_list_adapter(getActivity(), temp, (o, i) -> studentSideDialog(o, i)));
                ilp_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        } else {
            if (text.equals("")) {
                ilp_recycler.setAdapter(new Ilp_teacher_list_adapter(getActivity(), listData, (o, i) -> {
                    Ilp_teacher_list_model ilp_list_model = (Ilp_teacher_list_model) o;
                    switch (i) {
                        case 0:
                            openDialogBox(ilp_list_model, 0);
                            break;
                        case 1:
                            AddUpdateDeleteData(ilp_list_model, false);
                            break;
                        case 2:
                            openDialogBox(ilp_list_model, 1);
                            break;
                    }
                }));
                ilp_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            } else {
                ArrayList<Ilp_teacher_list_model> temp = new ArrayList<>();
                for (Ilp_teacher_list_model model : listData) {
                    // Teacher plans are searched by next review date, student name and end target
                    // only.
                    if (model.getNext_review_date().toLowerCase().contains(text.toLowerCase()) || model.getSt_name().toLowerCase().contains(text.toLowerCase())
                            || model.getEnd_target().toLowerCase().contains(text.toLowerCase())) {
                        temp.add(model);
                    }
                }
                ilp_recycler.setAdapter(new Ilp_teacher_list_adapter(getActivity(), temp, (o, i) -> {
                    Ilp_teacher_list_model ilp_list_model = (Ilp_teacher_list_model) o;
                    switch (i) {
                        case 0:
                            openDialogBox(ilp_list_model, 0);
                            break;
                        case 1:
                            AddUpdateDeleteData(ilp_list_model, false);
                            break;
                        case 2:
                            openDialogBox(ilp_list_model, 1);
                            break;
                    }
                }));
                ilp_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        }
    }

    /**
     * State of the open student record dialog; stInit clears and refills these fields each time
     * the dialog opens.
     */
    String total_score = "", score = "", what_did_you = "", how_did_this = "", comments = "", skill_area = "", record_date = "", ilp_id = "";
    /**
     * Parsed from the sub_skill.json asset; maps each skill name to a two-part array of sub-skill
     * names and selection flags, which addRemovedatafromList copies into subSkillList.
     */
    JSONObject ilp_sub_skill_text;

    /**
     * Reassigns txtdate, txtSave, crdSave and crdCancel, which the plan dialog also uses, so they
     * point at this dialog's views until openDialogBox runs again.
     */
    private void stViewFindViewByIds() {
        etWhatDidYouDo = (EditText) studentView.findViewById(R.id.etWhatDidYouDo);
        etHowDidThis = (EditText) studentView.findViewById(R.id.etHowDidThis);
        etComments = (EditText) studentView.findViewById(R.id.etComments);
        etScoreObtained = (EditText) studentView.findViewById(R.id.etScoreObtained);
        txtSave = (TextView) studentView.findViewById(R.id.txtSave);
        txtdate = (TextView) studentView.findViewById(R.id.txtdate);
        subSkillRecycler = (RecyclerView) studentView.findViewById(R.id.subSkillRecycler);
        crdSave = (CardView) studentView.findViewById(R.id.crdSave);
        crdCancel = (CardView) studentView.findViewById(R.id.crdCancel);
        cbReadingSkill = (CheckBox) studentView.findViewById(R.id.cbReadingSkill);
        cbWritingSkill = (CheckBox) studentView.findViewById(R.id.cbWritingSkill);
        cbListeningSkill = (CheckBox) studentView.findViewById(R.id.cbListeningSkill);
        cbSpeakingSkill = (CheckBox) studentView.findViewById(R.id.cbSpeakingSkill);
        cbGrammarSkill = (CheckBox) studentView.findViewById(R.id.cbGrammarSkill);
        cbVocabularySkill = (CheckBox) studentView.findViewById(R.id.cbVocabularySkill);
        cbLearnerTrainingSkill = (CheckBox) studentView.findViewById(R.id.cbLearnerTrainingSkill);
        cvSubSkills = (LinearLayout) studentView.findViewById(R.id.cvSubSkills);
        cvSubSkillsSelected = (LinearLayout) studentView.findViewById(R.id.cvSubSkillsSelected);
        LLSelectedSubSkillArea = (LinearLayout) studentView.findViewById(R.id.LLSelectedSubSkillArea);
    }

    /**
     * The asset is parsed again on every open, because addRemovedatafromList changes the arrays it
     * holds.
     */
    private void stInit(Object o) {

        try {
            ilp_sub_skill_text = new JSONObject(Utils.getAssetJsonData(getActivity(), "sub_skill.json"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ilp_id = "";
        skill_area = "";
        what_did_you = "";
        how_did_this = "";
        comments = "";
        score = "";
        total_score = "";
        record_date = "";

        // The object is a student row model passed in by the student adapter's callback.
        Ilp_student_list_model data = (Ilp_student_list_model) o;
        ilp_id = data.getId();
        skill_area = data.getSkill_area();
        what_did_you = data.getWhat_did_you_do();
        how_did_this = data.getHow_did_this_help();
        comments = data.getComments();
        score = data.getScore();
        total_score = data.getTotal_score();
        record_date = data.getRecord_date();

        // Fresh collections, and a cleared summary layout, keep the previous record's sub-skills
        // from showing in this dialog.
        subSkillList = new HashMap<>();
        subSkillNameList = new ArrayList<>();
        LLSelectedSubSkillArea.removeAllViews();

        txtdate.setText(data.getRecord_date());
        setTexts();
    }


    /**
     * Typing a score above 10 shows a toast and clears the field: typing 1 then 2 gives 12, which
     * is cleared. Clearing fires the watcher again with empty text, which the isEmpty check skips.
     */
    private void stSetListner() {
        CardView crdCancel = studentView.findViewById(R.id.crdCancel);
        crdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentView.dismiss();
            }
        });
        etScoreObtained.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    if (Integer.parseInt(s.toString()) > 10) {
                        Toast.makeText(getActivity(), "Please add proper ILP rating", Toast.LENGTH_SHORT).show();
                        etScoreObtained.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * skill_area holds a JSON object that maps a skill name to its saved selection flags; each
     * skill is restored through addRemovedatafromList with action 1, which also ticks its
     * checkbox.
     */
    private void setTexts() {
        Gson gs1 = new Gson();
        if (!TextUtils.isEmpty(skill_area)) {
            HashMap<String, JSONArray> map = gs1.fromJson(skill_area, new TypeToken<HashMap<String, JSONArray>>() {
            }.getType());
            ArrayList<String> nameList = new ArrayList<>(map.keySet());
            for (int i = 0; i < nameList.size(); i++) {
                JSONArray data = map.get(nameList.get(i));
                addRemovedatafromList(nameList.get(i), true, 1, data);
            }
        }
        etHowDidThis.setText(how_did_this);
        etWhatDidYouDo.setText(what_did_you);
        etComments.setText(comments);
        // Setting the score fires the watcher attached by stSetListner, so a stored score above 10
        // is cleared with a toast when the dialog opens.
        etScoreObtained.setText(score);
    }

    /**
     * With flag false, removes the skill. Otherwise, adds the skill's template from the asset when
     * it is missing; a skill already present is left unchanged. action 1 also places the saved
     * flags into the template and ticks the matching checkbox.
     */
    private void addRemovedatafromList(String skills, boolean flag, int action, JSONArray jdata) {
        try {
            if (subSkillList != null && !flag) {
                subSkillList.remove(skills);
                subSkillNameList.remove(skills);
            } else {
                if (subSkillList == null) {
                    subSkillList = new HashMap<>();
                    subSkillNameList = new ArrayList<>();
                }
                if (!subSkillList.containsKey(skills)) {
                    // The array is the instance held inside ilp_sub_skill_text, so changing it
                    // below also changes the parsed asset.
                    JSONArray data = ilp_sub_skill_text.getJSONArray(skills);
                    subSkillList.put(skills, data);
                    if (action == 1) {
                        JSONArray dt = subSkillList.get(skills);
                        // Replaces the template's flags with the saved ones: from [names,
                        // defaultFlags], remove(1) leaves [names], and put(1, jdata) appends to
                        // give [names, jdata].
                        dt.remove(1);
                        dt.put(1, jdata);
                        subSkillList.put(skills, dt);
                    }
                    subSkillNameList.add(skills);
                }
            }
            refreshSelectedSubkill();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Skill names outside these seven tick no checkbox, but they still appear in the sub-skill
        // list.
        if (action == 1) {
            switch (skills) {
                case "Reading":
                    cbReadingSkill.setChecked(true);
                    break;
                case "Writing":
                    cbWritingSkill.setChecked(true);
                    break;
                case "Listening":
                    cbListeningSkill.setChecked(true);
                    break;
                case "Speaking":
                    cbSpeakingSkill.setChecked(true);
                    break;
                case "Grammar":
                    cbGrammarSkill.setChecked(true);
                    break;
                case "Vocabulary":
                    cbVocabularySkill.setChecked(true);
                    break;
                case "Learner Training":
                    cbLearnerTrainingSkill.setChecked(true);
                    break;
            }
        }

        // The adapter returns the whole edited map, which replaces subSkillList before the summary
        // is redrawn; an empty map hides both sub-skill sections.
        if (subSkillList != null && subSkillList.size() != 0) {
            subSkillRecycler.setAdapter(new ilp_sub_skill_adapter(getActivity(), subSkillList, subSkillNameList,
                    new ResultReceiver<HashMap<String, JSONArray>>() {
                        @Override
                        public void response(HashMap<String, JSONArray> subSkilllist) {
                            subSkillList = subSkilllist;
                            refreshSelectedSubkill();
                        }
                    }));
            subSkillRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            subSkillRecycler.setNestedScrollingEnabled(false);
        } else {
            cvSubSkills.setVisibility(View.GONE);
            cvSubSkillsSelected.setVisibility(View.GONE);
            LLSelectedSubSkillArea.removeAllViews();
        }
    }

    /**
     * Builds one summary row per skill, listing the sub-skill names whose flag is true. Keys come
     * from a HashMap, so the rows are not in the order the skills were added.
     */
    private void refreshSelectedSubkill() {
        if (subSkillList.size() > 0) {
            LLSelectedSubSkillArea.removeAllViews();

            boolean hasData = false;
            Set<String> keys = subSkillList.keySet();
            Iterator itr = keys.iterator();

            while (itr.hasNext()) {
                String key = (String) itr.next();
                try {
                    // index 1 holds the selection flags, index 0 the sub skill names
                    JSONArray arr = subSkillList.get(key).getJSONArray(1);
                    @SuppressLint("InflateParams") View view = LayoutInflater.from(getActivity()).inflate(R.layout.only_text_lay, null);
                    view.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    TextView onlyTxt = (TextView) view.findViewById(R.id.onlyTxt);
                    TextView descriptionTxt = (TextView) view.findViewById(R.id.descriptionTxt);
                    StringBuilder text = new StringBuilder();
                    text.append(key + " :- ");
                    onlyTxt.setText(key);
                    // With names x, y, z and flags true, false, true, the text becomes "Reading :-
                    // x", then a newline and z. A name at any index above 0 gets a leading
                    // newline, even when it is the first one selected.
                    for (int i = 0; i < arr.length(); i++) {
                        if (arr.getBoolean(i)) {
                            hasData = true;
                            if (i == 0) {
                                text.append(subSkillList.get(key).getJSONArray(0).getString(i));
                            } else {
                                text.append("\n" + subSkillList.get(key).getJSONArray(0).getString(i));
                            }
                        }
                    }
                    // A row is added only when at least one name was appended; splitting on the
                    // separator puts the skill in onlyTxt and the selected names in
                    // descriptionTxt.
                    if (text.length() > (key + " :- ").length()) {
                        String[] txt = text.toString().split(" :- ");
                        onlyTxt.setText(txt[0]);
                        descriptionTxt.setText(txt[1]);
                        LLSelectedSubSkillArea.addView(view);
                    }

                    // hasData is never reset between keys, so once any skill has a selection the
                    // section stays visible for the rest of the loop.
                    if (hasData) {
                        cvSubSkillsSelected.setVisibility(View.VISIBLE);
                    } else {
                        cvSubSkillsSelected.setVisibility(View.GONE);
                    }
                    LLSelectedSubSkillArea.invalidate();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            cvSubSkillsSelected.setVisibility(View.GONE);
        }
    }


    /**
     * A view can have only one parent, so the cached root is detached here; otherwise, returning
     * it from onCreateView later would fail when it is added again.
     */
    @Override
    public void onDestroyView() {
        if (root != null) {
            ViewGroup parentViewGroup = (ViewGroup) root.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
        super.onDestroyView();
    }
}
