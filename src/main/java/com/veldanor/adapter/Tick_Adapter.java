/*
 * Shows a JSONArray of answer objects as checkboxes, reading each object for an HTML "name" label
 * and a boolean "checked" flag. A click writes the new flag into answerArray in place and hands
 * the whole array to getJSONArray. fr chooses between single choice, where checking one box clears
 * every other, and multiple choice. When from is "checking" the boxes are shown read-only.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;
import com.veldanor.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tick_Adapter extends RecyclerView.Adapter<Tick_Adapter.Item_view_holder> {

    Context context;
    /**
     * Public and changed in place by clicks, so the array given to the constructor carries the
     * user's answers.
     */
    public JSONArray answerArray;
    int fr;
    String from;
    GetJSONArray getJSONArray;

    public Tick_Adapter(Context context, int fr, JSONArray answerArray,String from, GetJSONArray getJSONArray) {
        this.context = context;
        this.answerArray = answerArray;
        this.fr = fr;
        this.from = from;
        this.getJSONArray = getJSONArray;
    }


    @NonNull
    @Override
    public Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.tick_item,parent,false);
        return new Item_view_holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view_holder holder, final int position) {
        try
        {
            // A missing "checked" or "name" key throws here, and the catch below then skips the
            // rest of this row's binding, including its click listener.
            JSONObject selected_object = answerArray.getJSONObject(position);

            if(selected_object.getBoolean("checked"))
            {
                holder.checkBox.setChecked(true);
            }
            else
            {
                holder.checkBox.setChecked(false);
            }

            holder.checkBox.setText(Utils.getHtmlText(selected_object.getString("name").trim()));


            // Only the exact string "checking" disables the box; any other value keeps it
            // clickable.
            if (from.equals("checking"))
                holder.checkBox.setEnabled(false);
            else
                holder.checkBox.setEnabled(true);

            holder.checkBox.setOnClickListener(v -> {

                try
                {
                    if(holder.checkBox.isChecked())
                    {
                        if(fr==0) // 0 = single choice, otherwise multiple choice
                        {
                            // Single choice clears every flag, sets the clicked one, then redraws
                            // all rows so a previously checked box appears unchecked; in multiple
                            // choice only this flag changes, since the box already shows its own
                            // state.
                            answerArray = setFasle(answerArray);
                            answerArray.getJSONObject(position).put("checked",true);
                            notifyDataSetChanged();
                        }
                        else {
                            answerArray.getJSONObject(position).put("checked",true);
                        }
                        getJSONArray.getJsonArray(answerArray);
                    }
                    else
                    {
                        // Unchecking is accepted in both modes, so single choice can end with no
                        // option selected.
                        answerArray.getJSONObject(position).put("checked",false);
                        getJSONArray.getJsonArray(answerArray);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            });
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Sets "checked" to false on each object and returns the same array; an element that is not an
     * object is logged and skipped, and an empty array comes back unchanged.
     */
    private JSONArray setFasle(JSONArray array)
    {

        if(array.length() != 0)
        {
            for(int i=0;i<array.length();i++)
            {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    obj.put("checked",false);

                    array.put(i,obj);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return array;
    }


    @Override
    public int getItemCount() {
        return answerArray.length();
    }

    public class Item_view_holder extends RecyclerView.ViewHolder
    {

        AppCompatCheckBox checkBox;

        public Item_view_holder(@NonNull View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.chBox);
        }
    }

    /**
     * Position as view type keeps each holder tied to one row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
