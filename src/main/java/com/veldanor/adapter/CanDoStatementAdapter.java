/*
 * Shows a list of can-do statements backed by a JSONArray whose objects carry question, selection
 * and extra_text. A question containing "@@" becomes a title row with the marker removed; any
 * other question becomes a row with four radio buttons and an evidence field. Each radio click or
 * text change writes into that row's JSONObject, puts it back at its position in the same array
 * and passes the whole array to GetJSONArray, so the caller holds the latest answers after every
 * edit. When from equals "checking", a shield view is shown over the radios to block input.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;
import com.veldanor.utils.MyTextWatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanDoStatementAdapter extends RecyclerView.Adapter<CanDoStatementAdapter.myviewHolder> {
    Context context;
    JSONArray jsonArray;
    GetJSONArray getJSONArray;
    /**
     * Mode string; only the value "checking" changes behaviour, by showing the shield on every
     * row.
     */
    String from;
    int flag;

    public CanDoStatementAdapter(String from, Context context, JSONArray jsonArray, GetJSONArray getJSONArray) {
        this.context = context;
        this.jsonArray = jsonArray;
        this.getJSONArray = getJSONArray;
        this.from = from;
        // flag is adapter-wide: once any radio in any row is clicked it becomes 1.
        flag = 0;

    }

    @NonNull
    @Override
    public myviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new myviewHolder(LayoutInflater.from(context).inflate(R.layout.can_do_statement_table_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull myviewHolder holder, int position) {
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            // The shield is only made visible here and is never hidden, so this relies on from
            // staying fixed for the adapter's life; nothing shown here changes it after
            // construction.
            if (from.equals("checking")) {
                disable(holder);

            }
            String question = jsonObject.getString("question");
            // Title rows are marked by "@@" anywhere in the question and never read selection or
            // extra_text, so those keys may be absent on them. Every "@@" is removed, e.g.
            // "@@Speaking@@" shows "Speaking".
            if (question.contains("@@")) {
                holder.titleLin.setVisibility(View.VISIBLE);
                holder.headerLin.setVisibility(View.GONE);
                question = question.replaceAll("@@", "");
                holder.ttxt.setText(question);
            } else {
                holder.titleLin.setVisibility(View.GONE);
                holder.headerLin.setVisibility(View.VISIBLE);
                holder.qtxt.setText(question);

                {
                    // getInt throws JSONException when selection is missing or not numeric, which
                    // skips the rest of this bind, listeners included. Values outside 1 to 4, such
                    // as 0 for an unanswered row, leave every radio as it was.
                    int i = jsonObject.getInt("selection");
                    switch (i) {
                        case 1:
                            holder.radOne.setChecked(true);
                            break;
                        case 2:
                            holder.radTwo.setChecked(true);
                            break;
                        case 3:
                            holder.radThree.setChecked(true);
                            break;
                        case 4:
                            holder.radFour.setChecked(true);
                            break;
                    }
                }
                // getString likewise needs extra_text to be present on every non-title object.
                holder.edtEvidence.setText(jsonObject.getString("extra_text"));

            }
            // Each radio stores its number, 1 to 4, as selection and puts the same object back at
            // the captured position. Because the object is the one already held in the array, the
            // change is shared even before the put. The full array is then reported to the caller.
            holder.radOne.setOnClickListener(view -> {
                try {
                    jsonObject.put("selection", 1);
                    jsonArray.put(position, jsonObject);
                    flag = 1;
                    // The four radios are cleared and the clicked one checked by hand, so exactly
                    // one shows as checked however the layout groups them.
                    unCheakedAll(holder, holder.radOne);
                    getJSONArray.getJsonArray(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            holder.radTwo.setOnClickListener(view -> {
                try {
                    jsonObject.put("selection", 2);
                    jsonArray.put(position, jsonObject);
                    flag = 1;
                    unCheakedAll(holder, holder.radTwo);
                    getJSONArray.getJsonArray(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            holder.radThree.setOnClickListener(view -> {
                try {
                    jsonObject.put("selection", 3);
                    jsonArray.put(position, jsonObject);
                    flag = 1;
                    unCheakedAll(holder, holder.radThree);
                    getJSONArray.getJsonArray(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            holder.radFour.setOnClickListener(view -> {
                try {
                    jsonObject.put("selection", 4);
                    jsonArray.put(position, jsonObject);
                    flag = 1;
                    unCheakedAll(holder, holder.radFour);
                    getJSONArray.getJsonArray(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            // The lambda receives s from MyTextWatcher, stores it as extra_text and reports the
            // whole array, in the same way as the radio listeners.
            holder.edtEvidence.addTextChangedListener(new MyTextWatcher(context, s -> {
                try {
                    jsonObject.put("extra_text", s);
                    jsonArray.put(position, jsonObject);
                    getJSONArray.getJsonArray(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }));

        } catch (JSONException e) {
            // A malformed row is logged and left partly bound instead of crashing the list.
            e.printStackTrace();
        }
    }


    private void disable(myviewHolder holder) {
        holder.not_clickable_radio_shield.setVisibility(View.VISIBLE);
    }

    /**
     * Clears all four radios first, then checks the one passed in, so the row ends with a single
     * selection.
     */
    private void unCheakedAll(myviewHolder holder, RadioButton radioButton) {
        holder.radOne.setChecked(false);
        holder.radTwo.setChecked(false);
        holder.radThree.setChecked(false);
        holder.radFour.setChecked(false);
        radioButton.setChecked(true);
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. RecyclerView therefore rebinds
        // a holder only at the position it was created for and never moves one row's holder, with
        // its checked radios, shield and listeners, to another row.
        return position;
    }

    public class myviewHolder extends RecyclerView.ViewHolder {
        TextView qtxt, ttxt;
        EditText edtEvidence;
        LinearLayout linOne, linTwo, linThree, linFour;
        RadioButton radOne, radTwo, radThree, radFour;
        LinearLayout headerLin, titleLin;
        RelativeLayout not_clickable_radio_shield;

        public myviewHolder(@NonNull View itemView) {
            super(itemView);
            qtxt = itemView.findViewById(R.id.qtxt);
            ttxt = itemView.findViewById(R.id.titletxt);
            edtEvidence = itemView.findViewById(R.id.edtEvidence);
            linOne = itemView.findViewById(R.id.linOne);
            linTwo = itemView.findViewById(R.id.linTwo);
            linThree = itemView.findViewById(R.id.linThree);
            linFour = itemView.findViewById(R.id.linFour);
            radOne = itemView.findViewById(R.id.radOne);
            radTwo = itemView.findViewById(R.id.radTwo);
            radThree = itemView.findViewById(R.id.radThree);
            radFour = itemView.findViewById(R.id.radFour);
            headerLin = itemView.findViewById(R.id.headerLin);
            titleLin = itemView.findViewById(R.id.titleLin);
            not_clickable_radio_shield = itemView.findViewById(R.id.not_clickable_radio_shield);
        }
    }
}
