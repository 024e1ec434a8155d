package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;
import com.veldanor.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One statement per row with a radio button for each of its options. Each questionArray entry is
 * an object with "question", "options" (array of labels) and the chosen option's index in
 * "selected" (-1 = none); the index is also kept in "true_false", the key BaseActivity reads from
 * the answers of the true/false family. In "checking" mode the buttons only show the stored choice.
 * Every choice hands the whole array to getJSONArray.
 */
public class multiple_radio_adapter extends RecyclerView.Adapter<multiple_radio_adapter.Item_view_holder> {

    Context context;
    public JSONArray questionArray;
    String from;
    GetJSONArray getJSONArray;

    public multiple_radio_adapter(Context context, JSONArray questionArray, String from, GetJSONArray getJSONArray) {
        this.context = context;
        this.questionArray = questionArray;
        this.from = from;
        this.getJSONArray = getJSONArray;
    }

    @NonNull
    @Override
    public Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Item_view_holder(LayoutInflater.from(context).inflate(R.layout.item_multiple_radio, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view_holder holder, int position) {
        try {
            JSONObject object = questionArray.getJSONObject(position);
            holder.questionTxt.setText(Utils.getHtmlText((position + 1) + ". " + object.getString("question")));
            JSONArray options = object.getJSONArray("options");
            holder.radioGroup.removeAllViews();
            for (int i = 0; i < options.length(); i++) {
                final int optionPos = i;
                RadioButton radioButton = new RadioButton(context);
                radioButton.setText(Utils.getHtmlText(options.getString(i)));
                radioButton.setChecked(object.optInt("selected", -1) == i);
                radioButton.setEnabled(!from.equals("checking"));
                radioButton.setOnClickListener(v -> {
                    try {
                        object.put("selected", optionPos);
                        object.put("true_false", optionPos);
                        getJSONArray.getJsonArray(questionArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
                holder.radioGroup.addView(radioButton);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return questionArray.length();
    }

    public class Item_view_holder extends RecyclerView.ViewHolder {
        TextView questionTxt;
        RadioGroup radioGroup;

        public Item_view_holder(@NonNull View itemView) {
            super(itemView);
            questionTxt = itemView.findViewById(R.id.mrQuestionTxt);
            radioGroup = itemView.findViewById(R.id.mrRadioGroup);
        }
    }
}
