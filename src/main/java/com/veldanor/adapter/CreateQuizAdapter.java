/*
 * Edits a quiz held as a JSONArray of question objects, one row per object, with a question field,
 * up to six option fields A to F and a horizontal answer picker. Each row reads "total_option" to
 * decide which option rows to show and which letters to give the picker. Every edit to question
 * text, option text or the chosen answer is written into that row's JSONObject. The object is then
 * put back at its index, and the whole array goes to the GetJSONArray callback, so the caller gets
 * the updated array after each change. Before a holder is rebound, its old watchers are removed.
 */
package com.veldanor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;
import com.veldanor.utils.MyTextWatcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateQuizAdapter extends RecyclerView.Adapter<CreateQuizAdapter.MyviewHolder> {

    Context context;
    /**
     * Shared quiz data, edited in place by the row listeners; the same instance is handed to the
     * callback on every change.
     */
    JSONArray jsonArray;
    /**
     * Mode string: "checking" disables all text fields, and the value is also passed to
     * Practice_number_adapter.
     */
    String from;
    /**
     * Receives the whole array after each edit made in any row.
     */
    GetJSONArray getJSONArray;

    public CreateQuizAdapter(String from, Context context, JSONArray jsonArray, GetJSONArray getJSONArray) {
        this.context = context;
        this.jsonArray = jsonArray;
        this.getJSONArray = getJSONArray;
        this.from = from;
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyviewHolder(LayoutInflater.from(context).inflate(R.layout.quiz_lay, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Must run before the setText calls below. A recycled holder still carries watchers bound
        // to the previous row's object and position, and setText would otherwise reach them.
        removeWatchers(holder);
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(position);

            // The label is 1-based: position 0 shows "Question 1 :".
            holder.txtQue.setText("Question " + (position + 1) + " :");

            holder.edtQue.setText(jsonObject.getString("question"));

            // The option count is stored as a string and becomes the layout's weight sum, e.g. "3"
            // gives 3.0.
            holder.optionMain.setWeightSum(Float.parseFloat(jsonObject.getString("total_option")));

            // All six option rows are hidden first, so a recycled holder shows only the rows the
            // switch turns back on.
            hideAllLay(holder);
            // Letters for the answer picker, one for each visible option, in order A onward.
            ArrayList<String> arrayList = new ArrayList<>();
            // The switch matches on the string, so a value outside "1" to "6" leaves every option
            // row hidden and the letter list empty. Each case reads option keys up to its own
            // letter. For example, "3" reads option_a, option_b and option_c, and a missing key
            // throws JSONException, which ends the bind in the outer catch.
            switch (jsonObject.getString("total_option")) {
                case "1":
                    holder.optionALin.setVisibility(View.VISIBLE);
                    holder.edtOptionA.setText(jsonObject.getString(("option_a")));
                    arrayList.add("A");

                    break;
                case "2":
                    holder.optionALin.setVisibility(View.VISIBLE);
                    holder.optionBLin.setVisibility(View.VISIBLE);
                    holder.edtOptionA.setText(jsonObject.getString(("option_a")));
                    holder.edtOptionB.setText(jsonObject.getString(("option_b")));
                    arrayList.add("A");
                    arrayList.add("B");

                    break;
                case "3":
                    holder.optionALin.setVisibility(View.VISIBLE);
                    holder.optionBLin.setVisibility(View.VISIBLE);
                    holder.optionCLin.setVisibility(View.VISIBLE);
                    holder.edtOptionA.setText(jsonObject.getString(("option_a")));
                    holder.edtOptionB.setText(jsonObject.getString(("option_b")));
                    holder.edtOptionC.setText(jsonObject.getString(("option_c")));
                    arrayList.add("A");
                    arrayList.add("B");
                    arrayList.add("C");

                    break;
                case "4":
                    holder.optionALin.setVisibility(View.VISIBLE);
                    holder.optionBLin.setVisibility(View.VISIBLE);
                    holder.optionCLin.setVisibility(View.VISIBLE);
                    holder.optionDLin.setVisibility(View.VISIBLE);
                    holder.edtOptionA.setText(jsonObject.getString(("option_a")));
                    holder.edtOptionB.setText(jsonObject.getString(("option_b")));
                    holder.edtOptionC.setText(jsonObject.getString(("option_c")));
                    holder.edtOptionD.setText(jsonObject.getString(("option_d")));
                    arrayList.add("A");
                    arrayList.add("B");
                    arrayList.add("C");
                    arrayList.add("D");

                    break;
                case "5":
                    holder.optionALin.setVisibility(View.VISIBLE);
                    holder.optionBLin.setVisibility(View.VISIBLE);
                    holder.optionCLin.setVisibility(View.VISIBLE);
                    holder.optionDLin.setVisibility(View.VISIBLE);
                    holder.optionELin.setVisibility(View.VISIBLE);
                    holder.edtOptionA.setText(jsonObject.getString(("option_a")));
                    holder.edtOptionB.setText(jsonObject.getString(("option_b")));
                    holder.edtOptionC.setText(jsonObject.getString(("option_c")));
                    holder.edtOptionD.setText(jsonObject.getString(("option_d")));
                    holder.edtOptionE.setText(jsonObject.getString(("option_e")));
                    arrayList.add("A");
                    arrayList.add("B");
                    arrayList.add("C");
                    arrayList.add("D");
                    arrayList.add("E");

                    break;
                case "6":
                    holder.optionALin.setVisibility(View.VISIBLE);
                    holder.optionBLin.setVisibility(View.VISIBLE);
                    holder.optionCLin.setVisibility(View.VISIBLE);
                    holder.optionDLin.setVisibility(View.VISIBLE);
                    holder.optionELin.setVisibility(View.VISIBLE);
                    holder.optionFLin.setVisibility(View.VISIBLE);
                    holder.edtOptionA.setText(jsonObject.getString(("option_a")));
                    holder.edtOptionB.setText(jsonObject.getString(("option_b")));
                    holder.edtOptionC.setText(jsonObject.getString(("option_c")));
                    holder.edtOptionD.setText(jsonObject.getString(("option_d")));
                    holder.edtOptionE.setText(jsonObject.getString(("option_e")));
                    holder.edtOptionF.setText(jsonObject.getString(("option_f")));
                    arrayList.add("A");
                    arrayList.add("B");
                    arrayList.add("C");
                    arrayList.add("D");
                    arrayList.add("E");
                    arrayList.add("F");

                    break;

            }

            // The picker gets the visible letters and the stored "answer" int. Its callback writes
            // the picked value back under "answer" and pushes the array to the caller.
            holder.optionRecycler.setAdapter(new Practice_number_adapter(from, context, arrayList, jsonObject.getInt("answer"), answer -> {
                try {
                    jsonObject.put("answer", answer);
                    // jsonObject came from this array, so the put stores the same instance again
                    // at its index; the callback then receives the whole array.
                    jsonArray.put(position, jsonObject);
                    getJSONArray.getJsonArray(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }));
            // Answer choices are laid out in one horizontal row.
            holder.optionRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

            // Each watcher is kept on the holder so removeWatchers can detach exactly this
            // instance on the next bind. Edits to the question text update the "question" key.
            holder.edtQue.addTextChangedListener(holder.queWatcher = new MyTextWatcher(context, text -> {
                try {
                    jsonObject.put("question", text);
                    jsonArray.put(position, jsonObject);
                    getJSONArray.getJsonArray(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }));

            // Watchers are attached to all six option fields, even hidden ones. Each field writes
            // to its own key, option_a through option_f, following the same put-and-notify steps
            // as the question.
            holder.edtOptionA.addTextChangedListener(holder.aWatcher = new MyTextWatcher(context, text -> {
                try {
                    jsonObject.put("option_a", text);
                    jsonArray.put(position, jsonObject);
                    getJSONArray.getJsonArray(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }));

            holder.edtOptionB.addTextChangedListener(holder.bWatcher = new MyTextWatcher(context, text -> {
                try {
                    jsonObject.put("option_b", text);
                    jsonArray.put(position, jsonObject);
                    getJSONArray.getJsonArray(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }));

            holder.edtOptionC.addTextChangedListener(holder.cWatcher = new MyTextWatcher(context, text -> {
                try {
                    jsonObject.put("option_c", text);
                    jsonArray.put(position, jsonObject);
                    getJSONArray.getJsonArray(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }));

            holder.edtOptionD.addTextChangedListener(holder.dWatcher = new MyTextWatcher(context, text -> {
                try {
                    jsonObject.put("option_d", text);
                    jsonArray.put(position, jsonObject);
                    getJSONArray.getJsonArray(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }));

            holder.edtOptionE.addTextChangedListener(holder.eWatcher = new MyTextWatcher(context, text -> {
                try {
                    jsonObject.put("option_e", text);
                    jsonArray.put(position, jsonObject);
                    getJSONArray.getJsonArray(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }));

            holder.edtOptionF.addTextChangedListener(holder.fWatcher = new MyTextWatcher(context, text -> {
                try {
                    jsonObject.put("option_f", text);
                    jsonArray.put(position, jsonObject);
                    getJSONArray.getJsonArray(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }));

            // In checking mode only the text fields are disabled; answer selection is left to
            // Practice_number_adapter, which gets the same mode string.
            if (from.equals("checking")) {
                holder.edtQue.setEnabled(false);
                holder.edtOptionA.setEnabled(false);
                holder.edtOptionB.setEnabled(false);
                holder.edtOptionC.setEnabled(false);
                holder.edtOptionD.setEnabled(false);
                holder.edtOptionE.setEnabled(false);
                holder.edtOptionF.setEnabled(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the watchers stored on this holder by its previous bind, one per text field.
     */
    private void removeWatchers(MyviewHolder holder) {
        holder.edtQue.removeTextChangedListener(holder.queWatcher);
        holder.edtOptionA.removeTextChangedListener(holder.aWatcher);
        holder.edtOptionB.removeTextChangedListener(holder.bWatcher);
        holder.edtOptionC.removeTextChangedListener(holder.cWatcher);
        holder.edtOptionD.removeTextChangedListener(holder.dWatcher);
        holder.edtOptionE.removeTextChangedListener(holder.eWatcher);
        holder.edtOptionF.removeTextChangedListener(holder.fWatcher);
    }

    /**
     * GONE takes the option rows out of the layout entirely rather than only making them
     * invisible.
     */
    private void hideAllLay(MyviewHolder holder) {
        holder.optionALin.setVisibility(View.GONE);
        holder.optionBLin.setVisibility(View.GONE);
        holder.optionCLin.setVisibility(View.GONE);
        holder.optionDLin.setVisibility(View.GONE);
        holder.optionELin.setVisibility(View.GONE);
        holder.optionFLin.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // One row for each question object in the shared array.
        return jsonArray.length();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {

        TextView txtQue;
        EditText edtQue, edtOptionA, edtOptionB, edtOptionC, edtOptionD, edtOptionE, edtOptionF;
        LinearLayout optionMain, optionALin, optionBLin, optionCLin, optionDLin, optionELin, optionFLin;
        RecyclerView optionRecycler;
        /**
         * The watchers attached at the last bind, kept so they can be removed before the holder is
         * reused.
         */
        MyTextWatcher queWatcher, aWatcher, bWatcher, cWatcher, dWatcher, eWatcher, fWatcher;

        public MyviewHolder(@NonNull View itemView) {
            super(itemView);

            txtQue = itemView.findViewById(R.id.txtQue);
            edtQue = itemView.findViewById(R.id.edtQue);

            edtOptionA = itemView.findViewById(R.id.edtOptionA);
            edtOptionB = itemView.findViewById(R.id.edtOptionB);
            edtOptionC = itemView.findViewById(R.id.edtOptionC);
            edtOptionD = itemView.findViewById(R.id.edtOptionD);
            edtOptionE = itemView.findViewById(R.id.edtOptionE);
            edtOptionF = itemView.findViewById(R.id.edtOptionF);

            optionMain = itemView.findViewById(R.id.option_main_lin);
            optionALin = itemView.findViewById(R.id.option_a_lin);
            optionBLin = itemView.findViewById(R.id.option_b_lin);
            optionCLin = itemView.findViewById(R.id.option_c_lin);
            optionDLin = itemView.findViewById(R.id.option_d_lin);
            optionELin = itemView.findViewById(R.id.option_e_lin);
            optionFLin = itemView.findViewById(R.id.option_f_lin);
            optionRecycler = itemView.findViewById(R.id.optionRecycler);

        }
    }
}
