/*
 * Lists question and answer pairs in which each answer can be revealed or hidden by tapping. Every
 * item in answerArray holds "que", "ans" and a boolean "sel". Binding reads "sel" to choose which
 * views are visible. The show and hide tap areas switch the views directly, write "sel" back into
 * the same item, and pass the whole array to the GetJSONArray callback, so the choice persists
 * across rebinding and reaches the caller.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hide_show_answer_adapter extends RecyclerView.Adapter<Hide_show_answer_adapter.Item_view_holder> {
    Context context;
    /**
     * Public and changed in place by the click listeners. Each item needs "que", "ans" and "sel";
     * if "sel" is missing, getBoolean throws, and visibility stays as the layout or an earlier
     * bind left it.
     */
    public JSONArray answerArray;
    GetJSONArray getJSONArray;

    public Hide_show_answer_adapter(Context context, JSONArray answerArray, GetJSONArray getJSONArray) {
        this.context = context;
        this.getJSONArray = getJSONArray;
        this.answerArray = answerArray;
    }

    @Override
    public Item_view_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.hide_ans_item, parent, false);
        Item_view_holder sliderLayoutViewHolder = new Item_view_holder(itemView);
        return sliderLayoutViewHolder;
    }

    @Override
    public void onBindViewHolder(final Item_view_holder holder, final int position) {
        try {
            final JSONObject ansObject = answerArray.getJSONObject(position);
            // Numbering is 1-based: the item at position 0 is shown as "1. " followed by its
            // question.
            holder.que_txt.setText((position + 1) + ". " + ansObject.getString("que"));
            holder.ans_txt.setText("Answer : " + ansObject.getString("ans"));

            // When "sel" is true, the answer and the hide control are shown. When it is false,
            // only the show control is visible.
            if (ansObject.getBoolean("sel")) {
                holder.ans_txt.setVisibility(View.VISIBLE);
                holder.showRel.setVisibility(View.GONE);
                holder.hideRel.setVisibility(View.VISIBLE);
            } else {
                holder.ans_txt.setVisibility(View.GONE);
                holder.hideRel.setVisibility(View.GONE);
                holder.showRel.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The views are updated at once without notifying the adapter. Storing "sel" makes the
        // next bind of this row come back in the same state.
        holder.showRel.setOnClickListener(view -> {
            holder.ans_txt.setVisibility(View.VISIBLE);
            holder.showRel.setVisibility(View.GONE);
            holder.hideRel.setVisibility(View.VISIBLE);
            try {
                // The position captured at bind time picks the item to update.
                answerArray.getJSONObject(position).put("sel", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The callback runs even if the put above failed, passing the array as it then stands.
            getJSONArray.getJsonArray(answerArray);
        });

        holder.hideRel.setOnClickListener(view -> {
            holder.ans_txt.setVisibility(View.GONE);
            holder.hideRel.setVisibility(View.GONE);
            holder.showRel.setVisibility(View.VISIBLE);
            try {
                answerArray.getJSONObject(position).put("sel", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getJSONArray.getJsonArray(answerArray);
        });
    }

    @Override
    public int getItemCount() {
        return answerArray.length();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is recycled only for a row at the same
        // position.
        return position;
    }

    public class Item_view_holder extends RecyclerView.ViewHolder {
        TextView ans_txt, que_txt;
        RelativeLayout showRel, hideRel;

        public Item_view_holder(View itemView) {
            super(itemView);
            ans_txt = itemView.findViewById(R.id.ans_txt);
            que_txt = itemView.findViewById(R.id.que_txt);
            showRel = itemView.findViewById(R.id.showRel);
            hideRel = itemView.findViewById(R.id.hideRel);
        }
    }
}
