package com.veldanor.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;
import com.veldanor.helper.CustomDialog;
import com.veldanor.utils.PlaySong;
import com.veldanor.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * True/false statements. Each answerArray entry is an object with the statement in "question" and
 * the choice in "true_false" (-1 = not answered). The choice buttons carry the labels of TF; the
 * last label stores 0 and each label before it one more, so {"True", "False"} stores 1 for True
 * and 0 for False. sp 1 numbers the statements (0 for the simple variants) and tf 1 aligns them to
 * the left (0 centres them). truefalsetype 1 adds a correction box ("text_ans") under a statement
 * marked with the last label (False); truefalsetype 2 adds that box and a pick from
 * optionList.get(position), stored in "ans", once the statement is answered. correct_ans is not
 * read here: the answers are marked on the marking screens. ps is the practice's player, which
 * clearData stops. In "checking" mode everything is read-only. Every change hands the whole array
 * to getJSONArray.
 */
public class True_False_Adapter extends RecyclerView.Adapter<True_False_Adapter.Item_view_holder> {

    Context context;
    public JSONArray answerArray;
    int truefalsetype, sp, tf;
    String[] TF;
    ArrayList<JSONArray> optionList;
    String from;
    PlaySong ps;
    GetJSONArray getJSONArray;
    CustomDialog customDialog;

    public True_False_Adapter(Context context, JSONArray answerArray, int truefalsetype, int sp, int tf, String[] TF, int correct_ans,
                              ArrayList<JSONArray> optionList, String from, PlaySong ps, GetJSONArray getJSONArray) {
        this.context = context;
        this.answerArray = answerArray;
        this.truefalsetype = truefalsetype;
        this.sp = sp;
        this.tf = tf;
        this.TF = TF;
        this.optionList = optionList;
        this.from = from;
        this.ps = ps;
        this.getJSONArray = getJSONArray;
        customDialog = new CustomDialog(context);
    }

    @NonNull
    @Override
    public Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Item_view_holder(LayoutInflater.from(context).inflate(R.layout.item_true_false, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // One holder per row, so the listeners keep the position they were bound with.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view_holder holder, int position) {
        try {
            JSONObject object = answerArray.getJSONObject(position);
            String question = object.getString("question").replace("@@", "");
            holder.questionTxt.setText(Utils.getHtmlText(sp == 1 ? (position + 1) + ". " + question : question));
            holder.questionTxt.setGravity(tf == 1 ? Gravity.START : Gravity.CENTER_HORIZONTAL);
            holder.choiceGroup.setGravity(tf == 1 ? Gravity.START : Gravity.CENTER_HORIZONTAL);
            boolean enabled = !from.equals("checking");

            holder.choiceGroup.removeAllViews();
            for (int i = 0; i < TF.length; i++) {
                final int value = TF.length - 1 - i;
                RadioButton radioButton = new RadioButton(context);
                radioButton.setText(TF[i]);
                radioButton.setChecked(object.optInt("true_false", -1) == value);
                radioButton.setEnabled(enabled);
                radioButton.setOnClickListener(v -> {
                    try {
                        object.put("true_false", value);
                        setExtraInputs(holder, object, position, enabled);
                        getJSONArray.getJsonArray(answerArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
                holder.choiceGroup.addView(radioButton);
            }

            holder.correctionEdt.setText(object.optString("text_ans", ""));
            holder.correctionEdt.setEnabled(enabled);
            holder.correctionEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        if (!s.toString().trim().equals(object.optString("text_ans", ""))) {
                            object.put("text_ans", s.toString().trim());
                            getJSONArray.getJsonArray(answerArray);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.optionTxt.setOnClickListener(v -> {
                ArrayList<String> options = new ArrayList<>();
                JSONArray optionArray = optionList.get(position);
                for (int i = 0; i < optionArray.length(); i++) {
                    options.add(optionArray.optString(i));
                }
                customDialog.openListDialog("SELECT OPTION", options, holder.optionTxt, R.color.blue, pos -> {
                    try {
                        object.put("ans", options.get(pos));
                        getJSONArray.getJsonArray(answerArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            });
            setExtraInputs(holder, object, position, enabled);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the correction box while the statement holds 0, the last label (types 1 and 2), and
     * the option pick once the statement is answered (type 2).
     */
    private void setExtraInputs(Item_view_holder holder, JSONObject object, int position, boolean enabled) {
        int value = object.optInt("true_false", -1);
        holder.correctionEdt.setVisibility((truefalsetype == 1 || truefalsetype == 2) && value == 0 ? View.VISIBLE : View.GONE);
        boolean showOption = truefalsetype == 2 && value != -1 && position < optionList.size();
        holder.optionTxt.setVisibility(showOption ? View.VISIBLE : View.GONE);
        holder.optionTxt.setEnabled(enabled);
        String ans = object.optString("ans", "");
        holder.optionTxt.setText(ans.isEmpty() ? "Select option" : ans);
    }

    /**
     * Stops the practice's audio; the "clear_data" broadcast calls this when the practice is left.
     */
    public void clearData() {
        if (ps != null) {
            ps.clearMediaPlayer();
        }
    }

    @Override
    public int getItemCount() {
        return answerArray.length();
    }

    public class Item_view_holder extends RecyclerView.ViewHolder {
        TextView questionTxt, optionTxt;
        RadioGroup choiceGroup;
        EditText correctionEdt;

        public Item_view_holder(@NonNull View itemView) {
            super(itemView);
            questionTxt = itemView.findViewById(R.id.tfQuestionTxt);
            choiceGroup = itemView.findViewById(R.id.tfChoiceGroup);
            optionTxt = itemView.findViewById(R.id.tfOptionTxt);
            correctionEdt = itemView.findViewById(R.id.tfCorrectionEdt);
        }
    }
}
