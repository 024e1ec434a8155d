package com.veldanor.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.multi_choice_question_listener;
import com.veldanor.R;
import com.veldanor.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multiple choice questions: question i is questions[i] with the options optionQue.get(i), and its
 * answer is the object at i of answerArray: "ans_pos" the chosen option index as text ("-1" = none;
 * several indexes joined by "," when ticked together), "ans" the chosen option texts joined by ", "
 * and "text_ans" a written answer. mcq_refer sets the row: 0 one option, 1 several options, 2 one
 * option and a writing box below, 3 the box above the options, 4 only the box. Every answer is
 * reported as getMultiChoice_data(answerArray, 0, 0). correct_ans holds the right option indexes of
 * each question (joined by "," for several), questions separated by ";". setCheck(true) locks the
 * rows, marks them on the next redraw (right options green, wrong choices red) and reports the
 * marks as getMultiChoice_data(answerArray, 1, marks), score marks per right question (1 when score
 * is 0). In "checking" mode the rows only show the answers.
 */
public class multiple_choice_question_adapter extends RecyclerView.Adapter<multiple_choice_question_adapter.Item_view_holder> {

    Context context;
    String[] questions;
    public JSONArray answerArray;
    ArrayList<JSONArray> optionQue;
    String from;
    boolean check;
    String[] correctAnswers;
    int mcq_refer;
    int score;
    multi_choice_question_listener listener;

    public multiple_choice_question_adapter(Context context, String[] questions, JSONArray answerArray, ArrayList<JSONArray> optionQue,
                                            String from, boolean check, String correct_ans, int mcq_refer, int score,
                                            multi_choice_question_listener listener) {
        this.context = context;
        this.questions = questions;
        this.answerArray = answerArray;
        this.optionQue = optionQue;
        this.from = from;
        this.check = check;
        this.correctAnswers = correct_ans.split(";");
        this.mcq_refer = mcq_refer;
        this.score = score == 0 ? 1 : score;
        this.listener = listener;
        // Questions not answered yet get an empty answer object, so every row has one.
        try {
            for (int i = answerArray.length(); i < questions.length; i++) {
                answerArray.put(i, new JSONObject().put("ans_pos", "-1").put("ans", "").put("text_ans", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * true locks the answers, marks them on the next redraw and reports the marks.
     */
    public void setCheck(boolean check) {
        this.check = check;
        if (check) {
            int right = 0;
            for (int i = 0; i < questions.length; i++) {
                if (!getChosen(answerArray.optJSONObject(i)).isEmpty() && getChosen(answerArray.optJSONObject(i)).equals(getRight(i))) {
                    right++;
                }
            }
            listener.getMultiChoice_data(answerArray, 1, right * score);
        }
    }

    private HashSet<String> getRight(int position) {
        HashSet<String> right = new HashSet<>();
        if (position < correctAnswers.length && !correctAnswers[position].trim().isEmpty()) {
            for (String s : correctAnswers[position].split(",")) {
                right.add(s.trim());
            }
        }
        return right;
    }

    private HashSet<String> getChosen(JSONObject answer) {
        HashSet<String> chosen = new HashSet<>();
        String ansPos = answer == null ? "" : answer.optString("ans_pos", "-1");
        for (String s : ansPos.split(",")) {
            if (!s.trim().isEmpty() && !s.trim().equals("-1")) {
                chosen.add(s.trim());
            }
        }
        return chosen;
    }

    @NonNull
    @Override
    public Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Item_view_holder(LayoutInflater.from(context).inflate(R.layout.item_multiple_choice_question, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view_holder holder, int position) {
        try {
            JSONObject answer = answerArray.getJSONObject(position);
            boolean enabled = !from.equals("checking") && !check;
            holder.questionTxt.setText(Utils.getHtmlText((position + 1) + ". " + questions[position]));
            JSONArray options = mcq_refer == 4 || position >= optionQue.size() ? new JSONArray() : optionQue.get(position);
            HashSet<String> chosen = getChosen(answer);
            HashSet<String> right = getRight(position);
            holder.optionGroup.removeAllViews();
            for (int i = 0; i < options.length(); i++) {
                String index = String.valueOf(i);
                CompoundButton button = mcq_refer == 1 ? new CheckBox(context) : new RadioButton(context);
                button.setText(Utils.getHtmlText(options.getString(i)));
                button.setChecked(chosen.contains(index));
                button.setEnabled(enabled);
                if (check && right.contains(index)) {
                    button.setTextColor(context.getResources().getColor(R.color.green));
                } else if (check && chosen.contains(index)) {
                    button.setTextColor(context.getResources().getColor(R.color.red));
                }
                button.setOnClickListener(v -> {
                    try {
                        setChoice(holder.optionGroup, options, answer);
                        listener.getMultiChoice_data(answerArray, 0, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
                holder.optionGroup.addView(button);
            }
            setWritingBox(holder, answer, enabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the ticked options of a row, in option order.
     */
    private void setChoice(RadioGroup group, JSONArray options, JSONObject answer) throws JSONException {
        ArrayList<String> positions = new ArrayList<>();
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((CompoundButton) group.getChildAt(i)).isChecked()) {
                positions.add(String.valueOf(i));
                texts.add(options.getString(i));
            }
        }
        answer.put("ans_pos", positions.isEmpty() ? "-1" : TextUtils.join(",", positions));
        answer.put("ans", TextUtils.join(", ", texts));
    }

    private void setWritingBox(Item_view_holder holder, JSONObject answer, boolean enabled) {
        boolean withBox = mcq_refer >= 2;
        holder.writeEdt.setVisibility(withBox ? View.VISIBLE : View.GONE);
        if (!withBox) {
            return;
        }
        // Refer 3 puts the box above the options.
        LinearLayout parent = (LinearLayout) holder.writeEdt.getParent();
        parent.removeView(holder.writeEdt);
        parent.addView(holder.writeEdt, mcq_refer == 3 ? parent.indexOfChild(holder.optionGroup) : parent.getChildCount());
        if (holder.writeWatcher != null) {
            holder.writeEdt.removeTextChangedListener(holder.writeWatcher);
        }
        holder.writeEdt.setText(answer.optString("text_ans", ""));
        holder.writeEdt.setEnabled(enabled);
        holder.writeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (!s.toString().trim().equals(answer.optString("text_ans", ""))) {
                        answer.put("text_ans", s.toString().trim());
                        listener.getMultiChoice_data(answerArray, 0, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        holder.writeEdt.addTextChangedListener(holder.writeWatcher);
    }

    @Override
    public int getItemCount() {
        return questions.length;
    }

    public class Item_view_holder extends RecyclerView.ViewHolder {
        TextView questionTxt;
        RadioGroup optionGroup;
        EditText writeEdt;
        TextWatcher writeWatcher;

        public Item_view_holder(@NonNull View itemView) {
            super(itemView);
            questionTxt = itemView.findViewById(R.id.mcqQuestionTxt);
            optionGroup = itemView.findViewById(R.id.mcqOptionGroup);
            writeEdt = itemView.findViewById(R.id.mcqWriteEdt);
        }
    }
}
