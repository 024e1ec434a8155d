/*
 * Shows an individual learning plan record with every input disabled. In "Edit" mode the intent
 * extras fill the text fields and date, and the skill_area extra seeds which skills and sub-skills
 * are ticked. Sub-skill data comes from the asset sub_skill.json, where each skill name maps to an
 * array. Index 0 of that array holds sub-skill names, and index 1 holds one flag per name.
 * subSkillList keeps that array for each selected skill: addRemovedatafromList adds or drops
 * entries, refreshSelectedSubkill renders the ticked names, and the sub-skill adapter reports
 * edited flags back by replacing the map.
 */
package com.veldanor.profile_section;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.Interface_list.ResultReceiver;
import com.veldanor.R;
import com.veldanor.adapter.ilp_sub_skill_adapter;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndividualLearningPlan extends AppCompatActivity implements View.OnClickListener {

    Preferences preferences;
    ProgDialog progDialog;
    ConnectionDetector connectionDetector;

    Dialog dialog;
    LinearLayout crddate;
    TextView txtdate, tvAddIlp;

    EditText etWhatDidYouDo, etHowDidThis, etComments, etScoreObtained;
    CheckBox cbReadingSkill, cbWritingSkill, cbListeningSkill, cbSpeakingSkill, cbGrammarSkill, cbVocabularySkill, cbLearnerTrainingSkill;
    RecyclerView subSkillRecycler;
    /**
     * Parsed once from assets in init. addRemovedatafromList takes arrays out of it by skill name,
     * so a skill name with no key here throws JSONException there.
     */
    JSONObject ilp_sub_skill_text;
    /**
     * Selected skill name to its [names, flags] array. It is null until the first skill is added,
     * which validation treats as no sub-skill chosen.
     */
    HashMap<String, JSONArray> subSkillList;
    /**
     * Skill names in the order they were added, passed with the map to the sub-skill adapter.
     */
    ArrayList<String> subSkillNameList;
    LinearLayout cvSubSkills;
    private LinearLayout cvSubSkillsSelected = null;
    private LinearLayout LLSelectedSubSkillArea = null;
    /**
     * from decides whether init loads an existing record. currentDateandTime holds the record_date
     * extra shown in the date field.
     */
    String from = "", currentDateandTime = "";
    /**
     * Values copied from the intent extras in Edit mode. Of these, ilp_id, skill_area and
     * total_score are not put in a text view.
     */
    String ilp_id = "", skill_area = "", what_did_you = "", how_did_this = "", comments = "", score = "", total_score = "";


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here applies MyContextWrapper before onCreate runs for this
        // activity.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ilp);

        // Views must be found before init, because init in Edit mode writes to them and ticks
        // checkboxes.
        findViewBYID();
        init();
        setListener();
    }

    private void findViewBYID() {
        etWhatDidYouDo = findViewById(R.id.etWhatDidYouDo);
        etHowDidThis = findViewById(R.id.etHowDidThis);
        etComments = findViewById(R.id.etComments);
        etScoreObtained = findViewById(R.id.etScoreObtained);
        crddate = findViewById(R.id.selDatelin);
        txtdate = findViewById(R.id.txtdate);
        subSkillRecycler = findViewById(R.id.subSkillRecycler);
        cbReadingSkill = findViewById(R.id.cbReadingSkill);
        cbWritingSkill = findViewById(R.id.cbWritingSkill);
        cbListeningSkill = findViewById(R.id.cbListeningSkill);
        cbSpeakingSkill = findViewById(R.id.cbSpeakingSkill);
        cbGrammarSkill = findViewById(R.id.cbGrammarSkill);
        cbVocabularySkill = findViewById(R.id.cbVocabularySkill);
        cbLearnerTrainingSkill = findViewById(R.id.cbLearnerTrainingSkill);
        cvSubSkills = findViewById(R.id.cvSubSkills);
        cvSubSkillsSelected = findViewById(R.id.cvSubSkillsSelected);
        LLSelectedSubSkillArea = findViewById(R.id.LLSelectedSubSkillArea);

        // set disabled field of ilp
        etWhatDidYouDo.setEnabled(false);
        etHowDidThis.setEnabled(false);
        etComments.setEnabled(false);
        etScoreObtained.setEnabled(false);
        cbReadingSkill.setEnabled(false);
        cbWritingSkill.setEnabled(false);
        cbListeningSkill.setEnabled(false);
        cbSpeakingSkill.setEnabled(false);
        cbGrammarSkill.setEnabled(false);
        cbVocabularySkill.setEnabled(false);
        cbLearnerTrainingSkill.setEnabled(false);
    }


    private void init() {
        connectionDetector = new ConnectionDetector(IndividualLearningPlan.this);
        progDialog = new ProgDialog(IndividualLearningPlan.this);
        preferences = new Preferences(IndividualLearningPlan.this);
        try {
            // If the asset cannot be parsed, the error is only printed and ilp_sub_skill_text
            // stays null, so later skill lookups fail.
            ilp_sub_skill_text = new JSONObject(Utils.getAssetJsonData(IndividualLearningPlan.this, "sub_skill.json"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        from = getIntent().getStringExtra("from");
        if (from.equalsIgnoreCase("Edit")) {
            try {
                ilp_id = getIntent().getStringExtra("ilp_id");
                skill_area = getIntent().getStringExtra("skill_area");
                if (!TextUtils.isEmpty(skill_area)) {
                    Gson gson = new Gson();
                    // skill_area maps each skill name to its flags array, e.g.
                    // {"Reading":[false,true]}. Each entry is added in mode 1, so its flags
                    // replace the asset defaults and its checkbox gets ticked.
                    HashMap<String, JSONArray> params = gson.fromJson(skill_area, new TypeToken<HashMap<String, JSONArray>>() {
                    }.getType());
                    ArrayList<String> skill_list = new ArrayList<>(params.keySet());
                    for (int i = 0; i < skill_list.size(); i++) {
                        JSONArray jArray = params.get(skill_list.get(i));
                        addRemovedatafromList(skill_list.get(i), true, 1, jArray);
                    }
                }
                what_did_you = getIntent().getStringExtra("what_did_you");
                how_did_this = getIntent().getStringExtra("how_did_this");
                comments = getIntent().getStringExtra("comments");
                score = getIntent().getStringExtra("score");
                total_score = getIntent().getStringExtra("total_score");
                currentDateandTime = getIntent().getStringExtra("record_date");

                etHowDidThis.setText(how_did_this);
                etWhatDidYouDo.setText(what_did_you);
                etComments.setText(comments);
                etScoreObtained.setText(score);
                txtdate.setText(currentDateandTime);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "No record found.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast. The order is: date, at least
     * one skill box, a non-null subSkillList, a ticked sub-skill for each selected skill, the
     * three trimmed text fields, then the score, which is not trimmed, so spaces pass.
     */
    private void validation() {

        if (txtdate.getText().toString().isEmpty()) {
            Toast.makeText(IndividualLearningPlan.this, "Select Date", Toast.LENGTH_SHORT).show();
        } else if (!cbReadingSkill.isChecked() && !cbWritingSkill.isChecked() && !cbListeningSkill.isChecked() && !cbSpeakingSkill.isChecked() && !cbGrammarSkill.isChecked() && !cbVocabularySkill.isChecked() && !cbLearnerTrainingSkill.isChecked()) {
            Toast.makeText(IndividualLearningPlan.this, "Please Select Skill Area", Toast.LENGTH_SHORT).show();
        } else if (subSkillList == null) {
            Toast.makeText(IndividualLearningPlan.this, "Please Select Sub Skill Area", Toast.LENGTH_SHORT).show();
        } else {
            boolean isSubSkill = true;
            ArrayList<String> skillName = new ArrayList<>(subSkillList.keySet());
            for (int i = 0; i < skillName.size(); i++) {
                JSONArray jsonArray = subSkillList.get(skillName.get(i));
                try {
                    JSONArray bool = jsonArray.getJSONArray(1);
                    // The flags array is matched on its text, so [false,true] passes and
                    // [false,false] fails. An entry whose index 1 is not an array only prints the
                    // error and counts as passing.
                    if (!bool.toString().contains("true")) {
                        isSubSkill = false;
                        Toast.makeText(IndividualLearningPlan.this, "Please Select Sub Skill Area of " + skillName.get(i), Toast.LENGTH_SHORT).show();
                        break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (isSubSkill) {
                if (etWhatDidYouDo.getText().toString().trim().isEmpty()) {
                    Toast.makeText(IndividualLearningPlan.this, "Please enter what did you do", Toast.LENGTH_SHORT).show();
                } else if (etHowDidThis.getText().toString().trim().isEmpty()) {
                    Toast.makeText(IndividualLearningPlan.this, "Please enter how did this help you", Toast.LENGTH_SHORT).show();
                } else if (etComments.getText().toString().trim().isEmpty()) {
                    Toast.makeText(IndividualLearningPlan.this, "Please enter comments", Toast.LENGTH_SHORT).show();
                } else if (etScoreObtained.getText().toString().isEmpty()) {
                    Toast.makeText(IndividualLearningPlan.this, "Please enter your ILP rate", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    /**
     * Builds a map of skill name to flags array from subSkillList and serialises it with Gson, the
     * same shape init reads from the skill_area extra. subSkillList must be non-null before this
     * is called.
     */
    private String getSkillsData() {
        HashMap<String, JSONArray> params = new HashMap<String, JSONArray>();
        ArrayList<String> skillName = new ArrayList<>(subSkillList.keySet());
        for (int i = 0; i < skillName.size(); i++) {
            JSONArray jsonArray = subSkillList.get(skillName.get(i));
            try {
                JSONArray bool = jsonArray.getJSONArray(1);
                params.put(skillName.get(i), bool);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Gson gson = new Gson();
        return gson.toJson(params, new TypeToken<HashMap<String, JSONArray>>() {
        }.getType());
    }

    private void setListener() {


    }

    @Override
    public void onClick(View v) {

        // Each skill checkbox passes its state after the click, so ticking adds the skill and
        // unticking removes it. Mode 0 keeps the asset's default flags, so the empty array passed
        // here is not read.
        switch (v.getId()) {
            case R.id.selDatelin:
                Utils.openDatePickerDialog(IndividualLearningPlan.this, txtdate, true, false);
                break;

            case R.id.cbReadingSkill:
                addRemovedatafromList("Reading", cbReadingSkill.isChecked(), 0, new JSONArray());
                break;

            case R.id.cbWritingSkill:
                addRemovedatafromList("Writing", cbWritingSkill.isChecked(), 0, new JSONArray());
                break;

            case R.id.cbListeningSkill:
                addRemovedatafromList("Listening", cbListeningSkill.isChecked(), 0, new JSONArray());
                break;

            case R.id.cbSpeakingSkill:
                addRemovedatafromList("Speaking", cbSpeakingSkill.isChecked(), 0, new JSONArray());
                break;

            case R.id.cbGrammarSkill:
                addRemovedatafromList("Grammar", cbGrammarSkill.isChecked(), 0, new JSONArray());
                break;

            case R.id.cbVocabularySkill:
                addRemovedatafromList("Vocabulary", cbVocabularySkill.isChecked(), 0, new JSONArray());
                break;

            case R.id.cbLearnerTrainingSkill:
                addRemovedatafromList("Learner Training", cbLearnerTrainingSkill.isChecked(), 0, new JSONArray());
                break;
            case R.id.ivBackHeaderCourse:
                finish();
                break;

        }
    }

    /**
     * Adds skillname when check is true, or when no map exists yet, and removes it otherwise. It
     * then refreshes the summary, ticks the matching checkbox in mode 1 and rebuilds the sub-skill
     * list. Adding a skill already present leaves the map as it is, so flags set earlier survive.
     */
    private void addRemovedatafromList(String skillname, boolean check, int mode, JSONArray jArray) {
        try {
            if (subSkillList == null || check) {
                if (subSkillList == null) {
                    subSkillList = new HashMap<>();
                    subSkillNameList = new ArrayList<>();
                }
                if (!subSkillList.containsKey(skillname)) {
                    // The lookup is by exact key, so the names passed from onClick and the
                    // skill_area extra must match the asset's keys, "Learner Training" included.
                    subSkillList.put(skillname, ilp_sub_skill_text.getJSONArray(skillname));

                    if (mode == 1) {
                        JSONArray jsonArray = subSkillList.get(skillname);
                        // Mode 1 swaps the default flags for the supplied array. For a two-element
                        // [names, flags] array, remove(1) leaves [names] and put(1, …) appends the
                        // new flags at index 1.
                        jsonArray.remove(1);
                        jsonArray.put(1, jArray);
                        subSkillList.put(skillname, jsonArray);
                    }
                    subSkillNameList.add(skillname);
                }
            } else {
                subSkillList.remove(skillname);
                subSkillNameList.remove(skillname);
            }
            // Runs before the checkbox is ticked below. refreshSelectedSubkill needs a non-null
            // map, which every path reaching here has.
            refreshSelectedSubkill();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only mode 1 ticks boxes; in mode 0 the box was already toggled by the click that led
        // here.
        if (mode == 1) {
            switch (skillname) {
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

            // A new adapter is built on each change. Its callback replaces subSkillList with the
            // map it returns, so later reads see the adapter's edited flags.
            subSkillRecycler.setAdapter(new ilp_sub_skill_adapter(IndividualLearningPlan.this, subSkillList, subSkillNameList, new ResultReceiver<HashMap<String, JSONArray>>() {
                @Override
                public void response(HashMap<String, JSONArray> result) {
                    subSkillList = result;
                }
            }));
            subSkillRecycler.setLayoutManager(new LinearLayoutManager(IndividualLearningPlan.this));
            subSkillRecycler.setNestedScrollingEnabled(false);
        } else {
            // With no skills left, both cards are hidden and the summary views removed.
            cvSubSkills.setVisibility(View.GONE);
            cvSubSkillsSelected.setVisibility(View.GONE);
            LLSelectedSubSkillArea.removeAllViews();
        }
    }


    /**
     * Rebuilds the summary from scratch: one text view per skill that has at least one ticked
     * sub-skill, with each ticked name on its own indented line. Example: names [A, B, C] with
     * flags [false, true, true] under Reading give "Reading :- \n\t\tB\n\t\tC".
     */
    private void refreshSelectedSubkill() {
        if (subSkillList.size() > 0) {
            LLSelectedSubSkillArea.removeAllViews();
            boolean isSubskillSelcet = false;
            for (String key : subSkillList.keySet()) {
                try {
                    JSONArray jsonArray = subSkillList.get(key).getJSONArray(1);

                    @SuppressLint("InflateParams") View view = LayoutInflater.from(IndividualLearningPlan.this).inflate(R.layout.only_text_lay, null);
                    TextView onlyTxt = view.findViewById(R.id.onlyTxt);
                    StringBuilder message = new StringBuilder(key + " :- ");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Flags and names are parallel arrays read by the same index, so the flags
                        // array must not be longer than the names array.
                        Boolean check = jsonArray.getBoolean(i);
                        if (check) {
                            isSubskillSelcet = true;
                            message.append("\n\t\t").append(subSkillList.get(key).getJSONArray(0).getString(i));
                        }
                    }

                    // A skill with no ticked flags leaves only its "key :- " prefix and gets no
                    // view.
                    if (message.length() > (key + " :- ").length()) {
                        onlyTxt.setText(message.toString());
                        LLSelectedSubSkillArea.addView(view);
                    }

                    // updated after each skill that was read completely
                    if (isSubskillSelcet) {
                        // isSubskillSelcet is never reset inside the loop, so once any skill has a
                        // ticked flag the card stays visible for the rest of the pass.
                        cvSubSkillsSelected.setVisibility(View.VISIBLE);
                    } else {
                        cvSubSkillsSelected.setVisibility(View.GONE);
                    }

                    LLSelectedSubSkillArea.invalidate();

                } catch (JSONException e) {
                    // A malformed entry only prints the error and skips that skill's row.
                    e.printStackTrace();
                }
            }

        } else {
            // An empty map hides the selected card but does not remove views here;
            // addRemovedatafromList clears them when the map is empty.
            cvSubSkillsSelected.setVisibility(View.GONE);
        }
    }

}
