/*
 * Builds one list row per skill name, then fills it with a fresh checkbox for each sub-skill,
 * taken from that skill's first array and checked from its second. Each checkbox listener writes
 * straight into the flags array held in subSkillList. The map handed to resultReceiver therefore
 * already carries every change made so far, and no separate copy of the selection is kept.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.ResultReceiver;
import com.veldanor.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One row per chosen ILP skill (in the order of nameList) with a checkbox per sub-skill. Each
 * skill maps to [sub-skill names, selection flags] (the sub_skill.json shape); ticking a box
 * stores its flag at the same index and hands the whole map to resultReceiver.
 */
public class ilp_sub_skill_adapter extends RecyclerView.Adapter<ilp_sub_skill_adapter.Item_view_holder> {

    Context context;
    /**
     * Every name in nameList needs an entry here whose index 0 is the names array and whose index
     * 1 is the flags array.
     */
    HashMap<String, JSONArray> subSkillList;
    ArrayList<String> nameList;
    ResultReceiver<HashMap<String, JSONArray>> resultReceiver;

    public ilp_sub_skill_adapter(Context context, HashMap<String, JSONArray> subSkillList, ArrayList<String> nameList, ResultReceiver<HashMap<String, JSONArray>> resultReceiver) {
        this.context = context;
        this.subSkillList = subSkillList;
        this.nameList = nameList;
        this.resultReceiver = resultReceiver;
    }

    @NonNull
    @Override
    public Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Item_view_holder(LayoutInflater.from(context).inflate(R.layout.item_ilp_sub_skill, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view_holder holder, int position) {
        String skill = nameList.get(position);
        holder.skillTxt.setText(skill);
        // Recycled holders still hold the previous skill's checkboxes, so they are cleared before
        // the new ones are added.
        holder.subSkillLin.removeAllViews();
        try {
            JSONArray names = subSkillList.get(skill).getJSONArray(0);
            JSONArray flags = subSkillList.get(skill).getJSONArray(1);
            for (int i = 0; i < names.length(); i++) {
                final int index = i;
                CheckBox checkBox = new CheckBox(context);
                checkBox.setText(names.getString(i));
                // A flag missing from a saved selection counts as not selected.
                checkBox.setChecked(flags.optBoolean(i, false));
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    try {
                        // Fills any gap before index with false rather than leaving nulls. For
                        // example, with two flags and index 4, positions 2 and 3 become false,
                        // then position 4 takes the new state.
                        for (int j = flags.length(); j < index; j++) {
                            flags.put(j, false);
                        }
                        flags.put(index, isChecked);
                        resultReceiver.response(subSkillList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
                holder.subSkillLin.addView(checkBox);
            }
        } catch (JSONException e) {
            // If either array is missing or a name is not text, the row keeps only the checkboxes
            // added before the failure.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Rows follow nameList only, so skills in the map but not in the list get no row.
        return nameList.size();
    }

    public class Item_view_holder extends RecyclerView.ViewHolder {
        TextView skillTxt;
        LinearLayout subSkillLin;

        public Item_view_holder(@NonNull View itemView) {
            super(itemView);
            skillTxt = itemView.findViewById(R.id.skillTxt);
            subSkillLin = itemView.findViewById(R.id.subSkillLin);
        }
    }
}
