/*
 * Shows a list of question items from jsonArray as rows, each with the question text and either an
 * answer field or a read-only label, in a mode chosen by the action and type strings. When action
 * is "view", rows show a click area; for the type "teacher_evaluation_by_student", tapping it
 * looks up the question text in otherQueObject and opens that entry's "ans_array" in a
 * CustomDialog list. When action is "add", a text watcher writes each edit into the item's "ans"
 * key and passes the whole array to the GetJSONArray callback. The adapter edits jsonArray in
 * place, so the caller holding the same array object sees every change.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;
import com.veldanor.helper.CustomDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormDialogOtherQueAdapterNew extends RecyclerView.Adapter<FormDialogOtherQueAdapterNew.myviewHolder> {
    Context context;
    /**
     * Question items; each needs a "question" string, and non-evaluation rows in view mode also
     * read an "ans" string. In add mode the array is written to in place.
     */
    JSONArray jsonArray;
    GetJSONArray getJSONArray;
    /**
     * Compared only against "view" and "add"; any other value hides the click area and attaches no
     * answer watcher.
     */
    String action;
    /**
     * Keyed by question text; each value must hold an "ans_array" of strings. It is read only when
     * type is "teacher_evaluation_by_student".
     */
    JSONObject otherQueObject;
    String type;
    CustomDialog customDialog;

    public FormDialogOtherQueAdapterNew(String action, String type, Context context, JSONArray jsonArray, JSONObject otherQueObject, GetJSONArray getJSONAray) {
        this.context = context;
        this.jsonArray = jsonArray;
        this.getJSONArray = getJSONAray;
        this.action = action;
        this.otherQueObject = otherQueObject;
        this.type = type;
        // One dialog helper is created here and reused by every row's click listener.
        customDialog = new CustomDialog(context);
    }

    @Override
    public myviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType says; rows differ only through the
        // visibility set in onBindViewHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.feedback_form_other_text_item, parent, false);

        return new FormDialogOtherQueAdapterNew.myviewHolder(view);
    }


    @Override
    public void onBindViewHolder(final myviewHolder mHolder, int position) {
        if (action.equals("view")) {
            if (type.equals("teacher_evaluation_by_student")) {
                // INVISIBLE, not GONE, keeps the edit field's space in the row while txt1 takes
                // its place as a label filled further down.
                mHolder.etAnswerOtherQue.setVisibility(View.INVISIBLE);
                mHolder.txt1.setVisibility(View.VISIBLE);
                mHolder.linClickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONArray newJsonArray = new JSONArray();
                        try {
                            // Answers are looked up at click time using the question text as the
                            // key. A question missing from otherQueObject throws JSONException,
                            // which is caught, so the tap does nothing.
                            JSONObject jsonObject = otherQueObject.getJSONObject(jsonArray.getJSONObject(position).getString("question"));
                            newJsonArray = jsonObject.getJSONArray("ans_array");
                            ArrayList<String> ansList = new Gson().fromJson(newJsonArray.toString(), new TypeToken<ArrayList<String>>() {
                            }.getType());
                            // An empty "ans_array" opens no dialog, which matches the "-" label
                            // shown for that row.
                            if (ansList != null && ansList.size() != 0) {
                                customDialog.openListDialogForShow(jsonArray.getJSONObject(position).getString("question"), ansList, R.color.blue);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                mHolder.etAnswerOtherQue.setVisibility(View.VISIBLE);
                try {
                    // If the item has no "ans" key, the exception leaves the field text unchanged,
                    // but the hint is still cleared and txt1 hidden, because those lines sit
                    // outside this try.
                    mHolder.etAnswerOtherQue.setText(jsonArray.getJSONObject(position).getString("ans"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mHolder.etAnswerOtherQue.setHint("");
                mHolder.txt1.setVisibility(View.GONE);
            }
            // Both view-mode branches end by showing the click area; other actions hide it.
            mHolder.linClickView.setVisibility(View.VISIBLE);
        } else {
            mHolder.linClickView.setVisibility(View.GONE);
        }
        try {
            // This second try runs in every mode, so the question text is bound whether the row is
            // being viewed or filled in.
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            mHolder.tvQuestionOtherQue.setText(jsonObject.getString("question"));
            if (type.equals("teacher_evaluation_by_student")) {
                JSONArray newJsonArray = new JSONArray();
                // This lookup shares a try with the add-mode block below. For the evaluation type,
                // a question missing from otherQueObject throws here and skips attaching the
                // answer watcher for that row.
                JSONObject jsonObjectNew = otherQueObject.getJSONObject(jsonObject.getString("question"));
                newJsonArray = jsonObjectNew.getJSONArray("ans_array");
                // For example, an empty "ans_array" shows "-", and one with two comments shows
                // "View Comments".
                if (newJsonArray.length() == 0) {
                    mHolder.txt1.setText("-");
                } else {
                    mHolder.txt1.setText("View Comments");
                }
            }
            // Only add mode copies typed answers back into jsonArray.
            if (action.equals("add")) {
                mHolder.etAnswerOtherQue.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        try {
                            // Blank or whitespace-only text is stored as an empty answer. Clearing
                            // the field therefore removes the previous answer from jsonArray.
                            String ans = editable.toString().trim().isEmpty() ? "" : editable.toString();
                            jsonArray.getJSONObject(position).put("ans", ans);
                            // The whole array is passed back on every change, not
                            // just the edited item.
                            getJSONArray.getJsonArray(jsonArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position gives each row its own view type, so a recycled holder goes back
        // only to a row at the same position.
        return position;
    }

    /**
     * Caches the question label, answer field, click area and txt1 label looked up once per
     * inflated row.
     */
    public class myviewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestionOtherQue;
        EditText etAnswerOtherQue;
        LinearLayout linClickView;
        TextView txt1;

        public myviewHolder(View itemView) {
            super(itemView);
            tvQuestionOtherQue = (TextView) itemView.findViewById(R.id.tvQuestionOtherQue);
            etAnswerOtherQue = (EditText) itemView.findViewById(R.id.etAnswerOtherQue);
            linClickView = (LinearLayout) itemView.findViewById(R.id.linClickView);
            txt1 = (TextView) itemView.findViewById(R.id.txt1);
        }
    }
}
