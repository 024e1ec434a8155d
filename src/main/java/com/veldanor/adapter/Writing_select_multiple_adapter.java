/*
 * Lists questions with a checkbox and an answer field, letting the user pick up to a fixed number
 * and write answers for the picked ones. Each row's state lives in the answerArray object at the
 * same index, as a "check" flag and a "text_ans" string. The constructor counts objects that are
 * already checked so the limit holds for restored answers; the row click toggles the flag within
 * the limit, and typing stores the trimmed answer. Changes reach a GetJSONArray callback as the
 * whole array, and "checking" mode disables both the row and the field.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;
import com.veldanor.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Writing_select_multiple_adapter extends RecyclerView.Adapter<Writing_select_multiple_adapter.Item_view_holder> {

    Context context;
    String[] questions;
    GetJSONArray getJSONArray;
    public JSONArray answerArray;
    /**
     * totalSelection is changed only by the constructor and the row click, which keeps it equal to
     * the number of true "check" flags.
     */
    int maxSelection = 0, totalSelection = 0;
    String from;

    public Writing_select_multiple_adapter(Context context, String maxSelection, String[] questions, JSONArray answerArray, String from, GetJSONArray getJSONArray) {
        this.context = context;
        this.questions = questions;
        this.getJSONArray = getJSONArray;
        this.answerArray = answerArray;
        // maxSelection must be an integer string, or Integer.parseInt throws
        // NumberFormatException. Entries that are not objects are skipped by optJSONObject when
        // counting.
        this.maxSelection = Integer.parseInt(maxSelection);
        for (int i = 0; i < answerArray.length(); i++) {
            JSONObject object = answerArray.optJSONObject(i);
            if (object != null && object.optBoolean("check")) {
                totalSelection++;
            }
        }
        this.from = from;
    }

    @Override
    public Item_view_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.writing_check_item, parent,
                false);
        return new Item_view_holder(view);
    }

    @Override
    public void onBindViewHolder(Item_view_holder holder, final int position) {
        try {
            JSONObject object = answerArray.getJSONObject(position);
            if (object.getBoolean("check")) {
                holder.chBox.setChecked(true);
            }

            // A saved non-blank answer is put back into the field; in checking mode the field is
            // shown only when it has such text.
            if (!object.getString("text_ans").trim().isEmpty()) {
                holder.ans_edt.setText(object.getString("text_ans").trim());
                if (from.equals("checking")) {
                    holder.ans_edt.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (from.equals("checking")) {
            holder.click_use.setEnabled(false);
            holder.ans_edt.setEnabled(false);
        }

        // Unchecking always succeeds: it hides the field and clears the flag but leaves text_ans
        // as it was. In this handler the callback is called only when a row is checked.
        holder.click_use.setOnClickListener(v -> {
            if (holder.chBox.isChecked()) {
                holder.chBox.setChecked(false);
                totalSelection--;
                holder.ans_edt.setVisibility(View.GONE);
                try {
                    JSONObject object = answerArray.getJSONObject(position);
                    object.put("check", false);
                    answerArray.put(position, object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // With maxSelection 2 and two rows already checked, a third tap shows the toast
                // and changes nothing.
                if (totalSelection >= maxSelection) {
                    Toast.makeText(context, "You are able to select only " + maxSelection + " question with answers...", Toast.LENGTH_SHORT).show();
                } else {
                    holder.chBox.setChecked(true);
                    totalSelection++;
                    holder.ans_edt.setVisibility(View.VISIBLE);
                    try {
                        JSONObject object = answerArray.getJSONObject(position);
                        object.put("check", true);
                        answerArray.put(position, object);
                        // A newly checked row starts with an empty answer field.
                        holder.ans_edt.getText().clear();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getJSONArray.getJsonArray(answerArray);
                }
            }
        });

        // Numbering starts at 1, e.g. position 2 shows "3. " before the question text from
        // Utils.getHtmlText.
        holder.que_txt.setText((position + 1) + ". " + Utils.getHtmlText(questions[position]));
        holder.ans_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    JSONObject object = answerArray.getJSONObject(position);
                    // Every edit stores the trimmed text in this row's text_ans and reports the
                    // array, whether or not the row is checked.
                    object.put("text_ans", s.toString().trim());
                    answerArray.put(position, object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getJSONArray.getJsonArray(answerArray);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * One view type per position keeps a holder bound to a single row, so the watcher and click
     * handler it collects stay on the same index.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return questions.length;
    }

    public class Item_view_holder extends RecyclerView.ViewHolder {

        EditText ans_edt;
        TextView que_txt;
        AppCompatCheckBox chBox;
        RelativeLayout click_use;

        public Item_view_holder(View itemView) {
            super(itemView);
            ans_edt = (EditText) itemView.findViewById(R.id.ans_edt);
            que_txt = itemView.findViewById(R.id.que_txt);
            chBox = itemView.findViewById(R.id.chBox);
            click_use = itemView.findViewById(R.id.click_use);
        }
    }
}
