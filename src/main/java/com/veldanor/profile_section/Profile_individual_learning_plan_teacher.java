/*
 * Lets a teacher browse, search, add, edit and delete individual learning plan records for their
 * students, and read the records students have filed themselves. onCreate starts two requests:
 * get_pen_profile fills a map from student id to learning style, and getteacher_ilps fills the
 * teacher list and the student list and then clicks a tab to bind one of them to the shared
 * RecyclerView. Each view, edit or add opens a freshly inflated dialog whose widgets are bound
 * into activity fields, so validation and callService read whichever dialog was opened last.
 * Saving goes through validation, AddUpdateDeleteData and callService; a save reloads everything,
 * while a delete edits listData in place.
 */
package com.veldanor.profile_section;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.veldanor.Interface_list.ResultReceiver;
import com.veldanor.R;
import com.veldanor.adapter.Ilp_student_list_adapter;
import com.veldanor.adapter.Ilp_teacher_list_adapter;
import com.veldanor.adapter.ilp_sub_skill_adapter;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.Ilp_student_list_model;
import com.veldanor.model.Ilp_teacher_list_model;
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

public class Profile_individual_learning_plan_teacher extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout addBtn;
    CardView student_led, teacher_led, teacher_header_recy, student_header_recy;
    TextView stu_txt, tea_txt;

    RecyclerView ilp_recycler;
    /**
     * Both lists are swapped for new objects at the start of every getteacher_ilps call, so an
     * adapter built earlier keeps pointing at the old list until a tab click builds a new adapter.
     */
    ArrayList<Ilp_teacher_list_model> listData = new ArrayList<>();
    ArrayList<Ilp_student_list_model> listStudentData = new ArrayList<>();

    /**
     * dialogs holds the teacher plan dialog and studentView the student record dialog; each open
     * creates a new Dialog and overwrites the field.
     */
    Dialog dialogs, studentView;
    /**
     * txtdate is also rebound by stViewFindViewByIds, so it points into whichever of the two
     * dialogs was opened most recently.
     */
    TextView txtclass, txtstudent, txtlearning, txtdate;
    CardView crdSave, crdCancel;
    ArrayList<String> lerningstyle;

    Preferences preferences;
    ProgDialog progDialog;
    ConnectionDetector connectionDetector;
    EditText edtUsefull, edtStrengths, edtweekness, edtEndOfTarget, edtSearch;
    RelativeLayout no_record_found;
    /**
     * Decoded in init from preferences: classNameIdMap maps displayed class name to class id,
     * studentsList maps displayed student name to student id, classWiseStudents maps class id to
     * that class's name-to-id map.
     */
    HashMap<String, String> classNameIdMap;
    HashMap<String, String> studentsList;
    HashMap<String, String> studentsListClassWise;
    HashMap<String, HashMap<String, String>> classWiseStudents;
    /**
     * Selection state for the teacher dialog, read by validation. class_id and student_id are set
     * by the pickers or by setData, currentDate holds today as dd-MM-yyyy, and an empty ilpid
     * means the save creates a new record.
     */
    String class_id = "";
    String lStyle = "";
    String currentDate = "";
    String ilpid = "";

    TextView txtSave;
    String from = "";
    CustomDialog customDialog;
    /**
     * Keyed by student id, filled by get_pen_profile; a student with no learning style maps to an
     * empty string.
     */
    HashMap<String, String> studentWiseLearningStyle;
    View viewClassBg, viewStudentBg, viewGrayColor;
    String currentDateandTime = "";

    /**
     * Copies of the student record being shown, taken from the model in stInit and written to the
     * widgets by setTexts.
     */
    String ilp_id = "";
    String skill_area = "";
    String what_did_you = "";
    String how_did_this = "";
    String comments = "";
    String score = "";
    String total_score = "";
    String record_date = "";
    EditText etWhatDidYouDo, etHowDidThis, etComments, etScoreObtained;
    /**
     * Skill name to a two-element array: index 0 holds the sub-skill labels and index 1 a boolean
     * flag for each label, as read by refreshSelectedSubkill.
     */
    HashMap<String, JSONArray> subSkillList;
    JSONObject ilp_sub_skill_text;
    /**
     * Skill names in the order they were added, handed to the sub-skill adapter together with
     * subSkillList.
     */
    ArrayList<String> subSkillNameList;
    RecyclerView subSkillRecycler;
    CheckBox cbReadingSkill, cbWritingSkill, cbListeningSkill, cbSpeakingSkill,
            cbGrammarSkill, cbVocabularySkill, cbLearnerTrainingSkill;
    LinearLayout cvSubSkills;
    private LinearLayout cvSubSkillsSelected;
    private LinearLayout LLSelectedSubSkillArea;
    String student_id;
    LinearLayout crddate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_individual_learning_plan);
        MyContextWrapper.wrap(this);
        // findIds has to run before init, because init attaches the search watcher to edtSearch,
        // which findIds looks up.
        findIds();
        init();
        setListeners();

        // The two requests are queued together and may answer in any order; the learning-style map
        // is only read later, when a student is picked in the dialog.
        if (connectionDetector.isNetworkAvailable()) {
            get_pen_profile();
            getteacher_ilps(0);
        } else {
            connectionDetector.error_Dialog();
        }

        ilp_recycler.setLayoutManager(new LinearLayoutManager(this));
    }

    private void findIds() {
        addBtn = (RelativeLayout) findViewById(R.id.addBtn);
        student_led = (CardView) findViewById(R.id.student_led);
        stu_txt = (TextView) findViewById(R.id.stu_txt);
        teacher_led = (CardView) findViewById(R.id.teacher_led);
        tea_txt = (TextView) findViewById(R.id.tea_txt);
        teacher_header_recy = (CardView) findViewById(R.id.teacher_header_recy);
        student_header_recy = (CardView) findViewById(R.id.student_header_recy);
        ilp_recycler = (RecyclerView) findViewById(R.id.ilp_recycler);
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        no_record_found = (RelativeLayout) findViewById(R.id.no_record_found);


    }


    private void init() {

        progDialog = new ProgDialog(this);
        connectionDetector = new ConnectionDetector(this);
        customDialog = new CustomDialog(this);

        preferences = new Preferences(Profile_individual_learning_plan_teacher.this);
        // The keys are the names shown in the pickers and the values are ids, since later code
        // uses getKeyByValue to turn an id back into a name.
        studentsList = new Gson().fromJson(preferences.getStringData("student_data_list"), new TypeToken<HashMap<String, String>>() {
        }.getType());

        String classMap = preferences.getStringData("class_list_map");
        classNameIdMap = new Gson().fromJson(classMap, new TypeToken<HashMap<String, String>>() {
        }.getType());

        String class_wise_students = preferences.getStringData("class_wise_student_list");
        // Outer keys are class ids, matching how the class picker and setData look up class_id;
        // each inner map has the same name-to-id shape as studentsList.
        classWiseStudents = new Gson().fromJson(class_wise_students, new TypeToken<HashMap<String, HashMap<String, String>>>() {
        }.getType());

        lerningstyle = new ArrayList<>();
        lerningstyle.add("Auditory Learner");
        lerningstyle.add("Visual Learner");
        lerningstyle.add("Kinaesthetic Learner");

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only input restores the full list. Other input is passed without
                // trimming, so a leading space is part of the match: " am" does not match "Sam".
                if (!editable.toString().trim().isEmpty()) {
                    filter(editable.toString());
                } else {
                    filter("");
                }

            }
        });
    }

    private void setListeners() {
        addBtn.setOnClickListener(this);
        student_led.setOnClickListener(this);
        teacher_led.setOnClickListener(this);

    }


    /**
     * One dispatcher for the screen's tab and add views and for the picker views inside the
     * teacher dialog, which openDialogBox routes here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addBtn:
                // openDialogBox(null, 2) goes through setData(null), which leaves ilpid untouched,
                // so it is cleared here to keep a previously edited record's id from being sent
                // with a new one.
                openDialogBox(null, 2);
                ilpid = "";
                break;

            case R.id.back_img:

                onBackPressed();

                break;
            case R.id.crdCancel:
                // Cancel of the student record dialog; the record is only viewed here.
                studentView.dismiss();
                break;
            case R.id.student_led:
                // Student-filed records can only be viewed from this screen, so the add button is
                // hidden on this tab.
                addBtn.setVisibility(View.GONE);
                student_header_recy.setVisibility(View.VISIBLE);
                teacher_header_recy.setVisibility(View.GONE);
                if (listStudentData.size() > 0) {
                    no_record_found.setVisibility(View.GONE);
                } else {
                    no_record_found.setVisibility(View.VISIBLE);
                }
                // A new adapter is built on each click so it picks up the list object that
                // getteacher_ilps most recently created.
                ilp_recycler.setAdapter(new Ilp_student_list_adapter(this, listStudentData, (newsdata, i) -> {
                    studentSideDialog(newsdata,i);
                }));
                ilp_recycler.setLayoutManager(new LinearLayoutManager(this));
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
                // The adapter reports an action code for the tapped row: 0 opens the record
                // read-only, 1 asks for delete confirmation, 2 opens it for editing.
                ilp_recycler.setAdapter(new Ilp_teacher_list_adapter(this, listData, (newsdata, i) -> {
                    Ilp_teacher_list_model data = (Ilp_teacher_list_model) newsdata;
                    switch (i) {
                        case 0:
                            openDialogBox(data, 0);
                            break;
                        case 1:

                            AddUpdateDeleteData(data, false);
                            break;
                        case 2:
                            openDialogBox(data, 1);
                            break;
                    }

                }));
                ilp_recycler.setLayoutManager(new LinearLayoutManager(this));
                break;
            case R.id.viewClassBg:

                if (classNameIdMap != null && classNameIdMap.size() != 0) {
                    ArrayList<String> classNames = new ArrayList<>(classNameIdMap.keySet());
                    customDialog.openListDialog("SELECT CLASS", classNames, txtclass,
                            R.color.blue, i -> {
                                // Picking a class narrows the student picker to that class; a
                                // class id missing from classWiseStudents gives an empty map, and
                                // the student picker then shows the "No registered students"
                                // toast.
                                class_id = classNameIdMap.get(classNames.get(i));
                                studentsListClassWise = classWiseStudents != null && classWiseStudents.containsKey(class_id) ?
                                        classWiseStudents.get(class_id) : new HashMap<>();
                            });
                } else {
                    Toast.makeText(this, "No classes found", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.viewGrayColor:
                Utils.openDatePickerDialog(this, txtdate, true, false);

                break;

            case R.id.viewStudentBg:
                if (!class_id.trim().isEmpty()) {
                    if (studentsListClassWise != null && studentsListClassWise.size() != 0) {
                        ArrayList<String> students = new ArrayList<>(studentsListClassWise.keySet());
                        customDialog.openListDialog("SELECT STUDENT", students, txtstudent, R.color.blue,
                                i -> {
                                    // The name is taken from the class-wise list but resolved
                                    // through the global studentsList, then the learning style is
                                    // looked up by id and shown as "-" when empty or unknown.
                                    student_id = studentsList.get(students.get(i));
                                    lStyle = studentWiseLearningStyle != null && studentWiseLearningStyle.containsKey(student_id) ?
                                            studentWiseLearningStyle.get(student_id) : "";
                                    txtlearning.setText(lStyle.trim().isEmpty() ? "-" : lStyle);
                                });
                    } else {
                        Toast.makeText(this, "No registered students found...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please select class...", Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }

    private void studentSideDialog(Object o,int i) {

        // The three setup steps must keep this order: stInit writes into widgets that
        // stViewFindViewByIds binds, and stSetListner attaches the score watcher only after
        // setTexts has filled the score.
        studentView = new Dialog(Profile_individual_learning_plan_teacher.this, android.R.style.Theme_Black_NoTitleBar);
        studentView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        studentView.setContentView(R.layout.activity_ilp);
        studentView.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        stViewFindViewByIds();

        stInit(o);

        stSetListner();

        studentView.show();

    }

    /**
     * Checks run in a fixed order and only the first failing one shows a toast; nothing is sent
     * unless all of them pass.
     */
    private void validation(String ilpid) {
        // Compares against the literal placeholder text, so the check only catches a date view
        // still showing exactly that string.
        if (txtdate.getText().toString().equalsIgnoreCase("Select Review Date")) {
            Toast.makeText(this, "Please select next review date.", Toast.LENGTH_SHORT).show();
        } else if(currentDate.equals(txtdate.getText().toString().trim())){
            Toast.makeText(this, "Next review date should be greater than today's date.", Toast.LENGTH_SHORT).show();
        }else if (class_id.trim().isEmpty()) {
            Toast.makeText(this, "Please select class...", Toast.LENGTH_SHORT).show();
        } else if (student_id.trim().isEmpty()) {
            Toast.makeText(this, "Please select student...", Toast.LENGTH_SHORT).show();
        } else if (edtUsefull.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter useful ways of study...", Toast.LENGTH_SHORT).show();
        } else if (edtStrengths.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter strengths...", Toast.LENGTH_SHORT).show();
        } else if (edtweekness.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter weaknesses...", Toast.LENGTH_SHORT).show();
        } else if (edtEndOfTarget.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter end of course target...", Toast.LENGTH_SHORT).show();
        } else {
            // The student name, timestamps and class name are left empty because callService does
            // not send them.
            Ilp_teacher_list_model data = new Ilp_teacher_list_model(ilpid, lStyle,
                    txtdate.getText().toString(), edtUsefull.getText().toString(), edtStrengths.getText().toString(),
                    edtweekness.getText().toString(), edtEndOfTarget.getText().toString(), student_id, "", "",
                    "", class_id,
                    "",currentDate);
            if (connectionDetector.isNetworkAvailable()) {
                AddUpdateDeleteData(data, true);
            } else {
                connectionDetector.error_Dialog();
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // type: 0 = view only, 1 = edit, 2 = add
    private void openDialogBox(Object newsdata, int type) {
        // Each call inflates a new dialog and rebinds the shared activity fields to its widgets,
        // so earlier dialogs no longer feed validation.
        dialogs = new Dialog(Profile_individual_learning_plan_teacher.this, android.R.style.Theme_Black_NoTitleBar);
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.setContentView(R.layout.view_teacher_ilp);

        txtclass = (TextView) dialogs.findViewById(R.id.txtclass);
        txtstudent = (TextView) dialogs.findViewById(R.id.txtstudent);
        txtlearning = (TextView) dialogs.findViewById(R.id.txtlearning);
        txtdate = (TextView) dialogs.findViewById(R.id.txtdate);
        // These locals hide the same-named activity fields; the fields are left for the student
        // dialog.
        TextView txtSave = (TextView) dialogs.findViewById(R.id.txtSave);
        edtUsefull = (EditText) dialogs.findViewById(R.id.edtUsefull);
        edtStrengths = (EditText) dialogs.findViewById(R.id.edtStrengths);
        edtweekness = (EditText) dialogs.findViewById(R.id.edtweekness);
        edtEndOfTarget = (EditText) dialogs.findViewById(R.id.edtEndOfTarget);

        viewClassBg = dialogs.findViewById(R.id.viewClassBg);
        viewStudentBg = dialogs.findViewById(R.id.viewStudentBg);
        viewGrayColor = dialogs.findViewById(R.id.viewGrayColor);

        CardView crdSave = (CardView) dialogs.findViewById(R.id.crdSave);
        CardView crdCancel = (CardView) dialogs.findViewById(R.id.crdCancel);

        // The pickers are routed through the activity's onClick, which fills class_id, student_id,
        // lStyle and txtdate.
        viewClassBg.setOnClickListener(this);
        viewStudentBg.setOnClickListener(this);
        viewGrayColor.setOnClickListener(this);

        // Type 0 leaves the Save label at its layout default, and Save then does nothing because
        // of the type check below.
        switch (type) {
            case 0:
                setData((Ilp_teacher_list_model) newsdata, false);
                break;
            case 1:
                setData((Ilp_teacher_list_model) newsdata, true);
                txtSave.setText(getResources().getString(R.string.update_btn_text));

                break;
            case 2:

                setData(null, true);
                txtSave.setText(getResources().getString(R.string.add_btn_text));

                break;


        }

        crdSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button label is how Save tells edit from add: unless it shows the update
                // text, ilpid is cleared so the request creates a record.
                if (!txtSave.getText().toString().equals(getResources().getString(R.string.update_btn_text))) {
                    ilpid = "";
                }
                if (type == 1 || type == 2)
                    validation(ilpid);
            }
        });

        crdCancel.setOnClickListener(view -> dialogs.dismiss());
        dialogs.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogs.show();
    }

    /**
     * Fills the dialog from an existing record or resets it for a new one; status decides whether
     * an existing record is editable.
     */
    private void setData(Ilp_teacher_list_model newsdata, boolean status) {
        if (newsdata != null) {

            ilpid = newsdata.getId();
            class_id = newsdata.getClass_id();
            // Restores the class's student map so the student picker works on an edited record
            // without choosing the class again.
            studentsListClassWise = classWiseStudents != null && classWiseStudents.containsKey(class_id) ?
                    classWiseStudents.get(class_id) : new HashMap<>();
            student_id = newsdata.getStudent_id();
            // currentDate is recomputed on every open, so validation always compares against the
            // day the dialog was opened.
            currentDate = Utils.getDateFromLong(System.currentTimeMillis(), "dd-MM-yyyy");
            lStyle = newsdata.getLearning_style();
            txtdate.setText(newsdata.getNext_review_date());
            txtclass.setText(newsdata.getClassName());
            txtstudent.setText(newsdata.getSt_name());
            txtlearning.setText(newsdata.getLearning_style());
            edtUsefull.setText(newsdata.getUseful_ways());
            edtStrengths.setText(newsdata.getStrengths());
            edtweekness.setText(newsdata.getWeakness());
            edtEndOfTarget.setText(newsdata.getEnd_target());

            // With status false, the text fields and all three pickers are disabled, giving the
            // read-only view.
            edtUsefull.setEnabled(status);
            edtStrengths.setEnabled(status);
            edtweekness.setEnabled(status);
            edtEndOfTarget.setEnabled(status);
            viewClassBg.setEnabled(status);
            viewStudentBg.setEnabled(status);
            viewGrayColor.setEnabled(status);

        } else {
            // The pickers' enabled state is not touched here, since the views were freshly
            // inflated by openDialogBox.
            lStyle = "";
            class_id = "";
            student_id = "";
            currentDate = Utils.getDateFromLong(System.currentTimeMillis(), "dd-MM-yyyy");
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
     * i chooses the tab clicked after loading: 1 for the student tab, anything else for the
     * teacher tab.
     */
    private void getteacher_ilps(int i) {
        if (connectionDetector.isNetworkAvailable()) {
            progDialog.ProgressDialogStart();
            // Fresh lists are created before the request, so a failed request leaves both empty.
            listData = new ArrayList<>();
            listStudentData = new ArrayList<>();
            Json request = new Json(API.GET_TEACHER_LIPS + "?teacher_id=" + preferences.getStringData("teacher_id")
                    + preferences.getSessionGet(), response -> {
                progDialog.ProgressDialogStop();

                try {
                    if (response.getBoolean("success")) {
                        JSONArray resultArray = response.getJSONArray("result");
                        JSONArray studentIlpArray = response.getJSONArray("student_ilps");
                        // Each record is inserted at index 0, reversing the response order: ids 5,
                        // 6, 7 end up as 7, 6, 5.
                        if (resultArray.length() != 0) {
                            for (int j = 0; j < resultArray.length(); j++) {
                                JSONObject object = resultArray.getJSONObject(j);
                                String id = object.getString("id");
                                String learning_style = object.getString("learning_style");
                                String next_review_date = object.getString("next_review_date");
                                String useful_ways = object.getString("useful_ways");
                                String strengths = object.getString("strengths");
                                String weakness = object.getString("weakness");
                                String end_target = object.getString("end_target");
                                String student_id = object.getString("student_id");
                                // Only class_id is optional; a missing required key makes
                                // getString throw, which stops parsing the remaining records,
                                // though the tab click below still runs.
                                String class_id = object.has("class_id") ? object.getString("class_id") : "";
                                String created_at = object.getString("created_at");
                                String updated_at = object.getString("updated_at");
                                String current_date = Utils.checkStringValueInJsonObject(object, "current_date");

                                // Ids are turned back into display names through reverse lookup; a
                                // class id absent from classNameIdMap shows as "-".
                                listData.add(0, new Ilp_teacher_list_model(id, learning_style, next_review_date, useful_ways, strengths,
                                        weakness, end_target, student_id, Utils.getKeyByValue(studentsList, student_id),
                                        created_at, updated_at, class_id, classNameIdMap != null && classNameIdMap.containsValue(class_id) ?
                                        Utils.getKeyByValue(classNameIdMap, class_id) : "-",current_date));
                            }
                        }

                        if ((studentIlpArray.length() != 0)) {
                            for (int k = 0; k < studentIlpArray.length(); k++) {
                                JSONObject object = studentIlpArray.getJSONObject(k);
                                String id = object.getString("id");
                                String skill_area = object.getString("skill_area");
                                String skill_writing_area = object.getString("skill_writing_area");
                                String what_did_you_do = object.getString("what_did_you_do");
                                String how_did_this_help = object.getString("how_did_this_help");
                                String comments = object.getString("comments");
                                String score = object.getString("score");
                                String total_score = object.getString("total_score");
                                String record_date = object.getString("record_date");
                                String st_id = object.getString("student_id");
                                // An empty JSON object is turned into an empty string so setTexts
                                // skips the skill parsing for that record.
                                skill_area = !skill_area.equalsIgnoreCase("{}") ? skill_area : "";
                                skill_writing_area = !skill_writing_area.equalsIgnoreCase("{}") ? skill_writing_area : "";
                                String created_at = object.getString("created_at");
                                String updated_at = object.getString("updated_at");

                                listStudentData.add(0, new Ilp_student_list_model(id, skill_area, skill_writing_area, what_did_you_do,
                                        how_did_this_help, comments, score, total_score,record_date, st_id,
                                        Utils.getKeyByValue(studentsList, st_id), created_at, updated_at));
                            }
                        }
                    } else {
                        // The message may itself be an object of arrays; only the first array of
                        // the first key is shown, so {"field":["first","second"]} shows "first".
                        if (response.getString("message").startsWith("{")) {
                            JSONObject jsonObject = response.getJSONObject("message");
                            Toast.makeText(Profile_individual_learning_plan_teacher.this, jsonObject.getJSONArray(jsonObject.keys().next()).getString(0), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Profile_individual_learning_plan_teacher.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after success, failure and parse errors alike, rebuilding the visible
                // adapter against the newly filled lists.
                if (i == 1) {
                    student_led.performClick();
                } else {
                    teacher_led.performClick();
                }
            }, error -> {
                // On a network error the tab is not clicked, so the adapter still shows the lists
                // from before this call.
                progDialog.ProgressDialogStop();
                Timber.d(error.toString());
            });
            AppController.getInstance().addToRequestQueue(request);
        } else {
            connectionDetector.error_Dialog();
        }
    }


    /**
     * isAdd false means delete and goes through a confirmation first; true covers both create and
     * update, which callService tells apart by the id.
     */
    private void AddUpdateDeleteData(Ilp_teacher_list_model data, boolean isAdd) {

        if (!isAdd) {
            ShowDeleteDialog(data, isAdd);
        } else {
            callService(data, isAdd, null);
        }
    }

    private void ShowDeleteDialog(Ilp_teacher_list_model data, boolean isAdd) {
        Dialog dialog = new Dialog(Profile_individual_learning_plan_teacher.this, R.style.CustomDialogTheme);
        // The dialog cannot be dismissed by back or by touching outside, so only its two buttons
        // close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_delete_item);
        CardView crdSave = (CardView) dialog.findViewById(R.id.crdSave);
        CardView crdCancel = (CardView) dialog.findViewById(R.id.crdCancel);
        dialog.show();
        crdSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is passed along so it is closed only after the server reports
                // success; on failure it stays open.
                callService(data, isAdd, dialog);
            }
        });

        crdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }


    private void callService(Ilp_teacher_list_model data, boolean isAdd, Dialog dialog) {

        if (connectionDetector.isNetworkAvailable()) {
            progDialog.ProgressDialogStart();
            // Each key is added once to a fresh object, so accumulate here stores plain values as
            // put would.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("student_id", data.getStudent_id());
                jsonObject.accumulate("learning_style", data.getLearning_style());
                jsonObject.accumulate("current_date", data.getCurrentDate());
                jsonObject.accumulate("next_review_date", data.getNext_review_date());
                jsonObject.accumulate("useful_ways", data.getUseful_ways());
                jsonObject.accumulate("strengths", data.getStrengths());
                jsonObject.accumulate("weakness", data.getWeakness());
                jsonObject.accumulate("end_target", data.getEnd_target());
                jsonObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
                jsonObject.accumulate("class_id", data.getClass_id());
                // A delete resends the whole record plus ilp_id and is_delete; an update adds
                // ilp_id only when it is non-empty, and a create omits it. All three go to the
                // same endpoint.
                if (!isAdd) {
                    jsonObject.accumulate("ilp_id", data.getId());
                    jsonObject.accumulate("is_delete", true);

                } else if (!data.getId().equalsIgnoreCase(""))
                    jsonObject.accumulate("ilp_id", data.getId());

                Json json = new Json(API.ADD_TEACHER_ILP, preferences.getSessionPost(jsonObject),
                        response -> {
                            progDialog.ProgressDialogStop();
                            try {
                                if (response.getBoolean("success")) {
                                    // dialog is null for create and update, which come straight
                                    // from validation.
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    if (!isAdd) {
                                        // A delete is applied locally without reloading;
                                        // re-running filter rebuilds the adapter so a search
                                        // result list also drops the item.
                                        listData.remove(data);
                                        ilp_recycler.getAdapter().notifyDataSetChanged();
                                        filter(edtSearch.getText().toString().trim().isEmpty() ? "" : edtSearch.getText().toString());
                                        Toast.makeText(Profile_individual_learning_plan_teacher.this, "Successfully deleted...", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Create and update close the edit dialog and reload both
                                        // lists, which then lands on the teacher tab.
                                        if (dialogs != null)
                                            dialogs.dismiss();
                                        getteacher_ilps(0);
                                    }

                                } else {
                                    Toast.makeText(Profile_individual_learning_plan_teacher.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        },
                        error -> {
                            progDialog.ProgressDialogStop();
                            Toast.makeText(Profile_individual_learning_plan_teacher.this, "Please try again...", Toast.LENGTH_SHORT).show();
                        });
                AppController.getInstance().addToRequestQueue(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            connectionDetector.error_Dialog();
        }
    }


    //CALLING PEN PROFILE API FOR GETTING STUDENT LEARNING STYLES
    private void get_pen_profile() {

        // The map is replaced on every call so styles from an earlier load do not linger.
        studentWiseLearningStyle = new HashMap<>();

        Json json = new Json(API.GET_TEACHER_STUDENT + "?teacher_id=" + preferences.getStringData("teacher_id")
                + "&pen_profile=true" + preferences.getSessionGet(), response -> {
            // This request starts no progress dialog of its own.
            Timber.d(response.toString());
            try {
                if (response.getBoolean("success")) {
                    JSONArray jsonArray = response.getJSONArray("result");

                    if (jsonArray.length() != 0) {

                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject object = jsonArray.getJSONObject(j);
                            String studentid = object.getString("studentid");
                            String learning_style = "";
                            if (object.has("pen_profiles")) {
                                JSONArray pen_profile_array = object.getJSONArray("pen_profiles");
                                // Only the first pen profile of a student is read; a missing or
                                // empty array gives an empty style, and optString also gives empty
                                // when the key is absent.
                                object = pen_profile_array.length() != 0 ? pen_profile_array.getJSONObject(0) : new JSONObject();
                                learning_style = object.optString("learning_style");
                            }
                            // Every listed student gets an entry, so students without a style map
                            // to "" and the picker shows "-".
                            studentWiseLearningStyle.put(studentid, learning_style);
                        }

                    }
                } else {
                    if (response.getString("message").startsWith("{")) {
                        JSONObject jsonObject = response.getJSONObject("message");
                        Toast.makeText(Profile_individual_learning_plan_teacher.this, jsonObject.getJSONArray(jsonObject.keys().next()).getString(0), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Profile_individual_learning_plan_teacher.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);

    }

    /**
     * The visible list header decides which list is searched, and each call builds a new adapter.
     */
    private void filter(String text) {
        if (student_header_recy.getVisibility() == View.VISIBLE) {
            if (text.equals("")) {
                ilp_recycler.setAdapter(new Ilp_student_list_adapter(this, listStudentData, (newsdata, i) -> {
                    studentSideDialog(newsdata,i);
                }));
                ilp_recycler.setLayoutManager(new LinearLayoutManager(this));
            } else {
                ArrayList<Ilp_student_list_model> temp = new ArrayList<>();
                for (Ilp_student_list_model d : listStudentData) {
                    // Matching is a case-insensitive substring test over four fields: "TEST"
                    // matches a comment containing "unit test".
                    if (d.getRecord_date().toLowerCase().contains(text.toLowerCase()) ||
                            d.getWhat_did_you_do().toLowerCase().contains(text.toLowerCase()) ||
                            d.getHow_did_this_help().toLowerCase().contains(text.toLowerCase()) ||
                            d.getComments().toLowerCase().contains(text.toLowerCase())) {
                        temp.add(d);
                    }
                }
                ilp_recycler.setAdapter(new Ilp_student_list_adapter(this, temp, (newsdata, i) -> {
                    studentSideDialog(newsdata,i);
                }));
                ilp_recycler.setLayoutManager(new LinearLayoutManager(this));
            }
        } else {
            if (text.equals("")) {
                ilp_recycler.setAdapter(new Ilp_teacher_list_adapter(this, listData, (newsdata, i) -> {
                    Ilp_teacher_list_model data = (Ilp_teacher_list_model) newsdata;
                    switch (i) {
                        case 0:
                            openDialogBox(data, 0);
                            break;
                        case 1:

                            AddUpdateDeleteData(data, false);
                            break;
                        case 2:
                            openDialogBox(data, 1);
                            break;
                    }

                }));
                ilp_recycler.setLayoutManager(new LinearLayoutManager(this));
            } else {
                ArrayList<Ilp_teacher_list_model> temp = new ArrayList<>();
                for (Ilp_teacher_list_model d : listData) {
                    // Searches the review date, student name and end target; "03-" matches any
                    // review date containing that text.
                    if (d.getNext_review_date().toLowerCase().contains(text.toLowerCase()) ||
                            d.getSt_name().toLowerCase().contains(text.toLowerCase()) ||
                            d.getEnd_target().toLowerCase().contains(text.toLowerCase())) {
                        temp.add(d);
                    }
                }
                ilp_recycler.setAdapter(new Ilp_teacher_list_adapter(this, temp, (newsdata, i) -> {
                    Ilp_teacher_list_model data = (Ilp_teacher_list_model) newsdata;
                    switch (i) {
                        case 0:
                            openDialogBox(data, 0);
                            break;
                        case 1:

                            AddUpdateDeleteData(data, false);
                            break;
                        case 2:
                            openDialogBox(data, 1);
                            break;
                    }

                }));
                ilp_recycler.setLayoutManager(new LinearLayoutManager(this));
            }
        }

    }


    private void stViewFindViewByIds() {
        // Several of these fields, such as txtdate, txtSave, crdSave and crdCancel, are shared
        // with the teacher dialog's code and are rebound here for the student dialog.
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

    private void stInit(Object o) {
        try {
            // The asset is parsed again on each open, so the in-place flag edits made in
            // addRemovedatafromList only affect this record's copy.
            ilp_sub_skill_text = new JSONObject(Utils.getAssetJsonData(this, "sub_skill.json"));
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
        // The values reset above are all overwritten from the record here.
        Ilp_student_list_model data = (Ilp_student_list_model) o;
        ilp_id = data.getId();
        skill_area = data.getSkill_area();
        what_did_you = data.getWhat_did_you_do();
        how_did_this = data.getHow_did_this_help();
        comments = data.getComments();
        score = data.getScore();
        total_score = data.getTotal_score();
        record_date = data.getRecord_date();

        // New collections and a cleared panel keep the previous record's skills from showing in
        // this one.
        subSkillList = new HashMap<>();
        subSkillNameList = new ArrayList<>();

        LLSelectedSubSkillArea.removeAllViews();

        setTexts();
    }

    private void stSetListner() {

        // Both buttons go to the activity's onClick, where Cancel dismisses studentView.
        crdSave.setOnClickListener(this);
        crdCancel.setOnClickListener(this);

        etScoreObtained.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Scores above 10 are cleared at once: "11" is wiped, "10" stays. Clearing fires
                // this method again with empty text, which does nothing.
                if (!charSequence.toString().isEmpty() && Integer.parseInt(charSequence.toString()) > 10) {
                    Toast.makeText(Profile_individual_learning_plan_teacher.this, "Please add proper ILP rating", Toast.LENGTH_SHORT).show();
                    etScoreObtained.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    private void setTexts() {

        if (!TextUtils.isEmpty(skill_area)) {

            // skill_area is a JSON object from skill name to that skill's saved flag array.
            HashMap<String, JSONArray> skill_Name = new Gson().fromJson(skill_area, new TypeToken<HashMap<String, JSONArray>>() {
            }.getType());
            ArrayList<String> arrayList = new ArrayList<>(skill_Name.keySet());

            for (int k = 0; k < arrayList.size(); k++) {
                JSONArray jsonArray = skill_Name.get(arrayList.get(k));
                // Passing 1 marks the call as loading saved data, so the saved flags replace the
                // template's and the matching checkbox is ticked.
                addRemovedatafromList(arrayList.get(k), true, 1, jsonArray);

            }
        }
        etHowDidThis.setText(how_did_this);
        etWhatDidYouDo.setText(what_did_you);
        etComments.setText(comments);
        etScoreObtained.setText(score);
        txtdate.setText(record_date);

    }


    /**
     * isAdd false removes a skill; otherwise the skill's template is added once. i equal to 1
     * means jsonArray holds saved flags for it.
     */
    private void addRemovedatafromList(String fromString, boolean isAdd, int i, JSONArray jsonArray) {
        try {
            if (subSkillList != null && !isAdd) {
                subSkillList.remove(fromString);
                subSkillNameList.remove(fromString);
            } else {
                if (subSkillList == null) {
                    subSkillList = new HashMap<>();
                    subSkillNameList = new ArrayList<>();
                }
                // A skill already present is ignored, so a repeated name does not reset its flags.
                if (!subSkillList.containsKey(fromString)) {

                    // The template comes from the asset data as a pair of labels and default
                    // flags; a name not in the asset throws JSONException, which skips the rest of
                    // the try block.
                    subSkillList.put(fromString, ilp_sub_skill_text.getJSONArray(fromString));
                    // replace the selection flags with the saved ones
                    if (i == 1) {
                        JSONArray tempArray = subSkillList.get(fromString);
                        // remove(1) shortens the pair to one element and put(1) then appends the
                        // saved flags, so the array returns to length 2 with new flags.
                        tempArray.remove(1);
                        tempArray.put(1, jsonArray);
                        subSkillList.put(fromString, tempArray);
                    }
                    subSkillNameList.add(fromString);
                }
            }

            refreshSelectedSubkill();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Checkboxes are matched by exact skill name; any other name ticks nothing.
        if (i == 1) {
            switch (fromString) {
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

        if (subSkillList != null && subSkillList.size() != 0) {
            // The adapter reports the whole updated map through the callback, which replaces
            // subSkillList and redraws the selection panel.
            subSkillRecycler.setAdapter(new ilp_sub_skill_adapter(this, subSkillList, subSkillNameList, new ResultReceiver<HashMap<String, JSONArray>>() {
                @Override
                public void response(HashMap<String, JSONArray> response) {
                    subSkillList = response;
                    refreshSelectedSubkill();
                }
            }));
            subSkillRecycler.setLayoutManager(new LinearLayoutManager(this));
            subSkillRecycler.setNestedScrollingEnabled(false);
        } else {
            // With no skills left, both sub-skill sections are hidden and the panel is emptied.
            cvSubSkills.setVisibility(View.GONE);
            cvSubSkillsSelected.setVisibility(View.GONE);
            LLSelectedSubSkillArea.removeAllViews();
        }

    }

    /**
     * Rebuilds the panel that lists, per skill, the labels whose flags are true.
     */
    private void refreshSelectedSubkill() {
        if (subSkillList.size() > 0) {
            LLSelectedSubSkillArea.removeAllViews();
            // toShow is not reset per skill, so once any skill has a true flag the panel stays
            // visible for the rest of the loop.
            boolean toShow = false;

            for (String s : subSkillList.keySet()) {
                try {
                    JSONArray mainArray = subSkillList.get(s).getJSONArray(1);
                    View v = LayoutInflater.from(this).inflate(R.layout.only_text_lay, null);
                    TextView onlyTxt = v.findViewById(R.id.onlyTxt);
                    TextView descriptionTxt = v.findViewById(R.id.descriptionTxt);
                    StringBuilder builder = new StringBuilder();
                    builder.append(s + " :- ");
                    onlyTxt.setText(s);


                    // Chosen labels are joined with no separator: labels a, b, c with flags true,
                    // false, true give "Reading :- ac".
                    for (int i = 0; i < mainArray.length(); i++) {

                        boolean value = mainArray.getBoolean(i);
                        if (value) {
                            if (i == 0) {

                                builder.append(subSkillList.get(s).getJSONArray(0).getString(i));
                            } else {
                                builder.append(subSkillList.get(s).getJSONArray(0).getString(i));
                            }
                            toShow = true;
                        }

                    }
                    // A row is added only when at least one label was appended beyond the prefix.
                    if (builder.length() > (s + " :- ").length()) {
                        String finalValue = builder.toString();
                        // The built text is split back on the separator to put the skill name and
                        // the joined labels into separate text views.
                        final String[] split = finalValue.split(" :- ");
                        onlyTxt.setText(split[0]);
                        descriptionTxt.setText(split[1]);
                        LLSelectedSubSkillArea.addView(v);
                    }

                    if (toShow) {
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



}
