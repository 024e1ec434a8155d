/*
 * Shows Topic_Data titles as a list in which one row at a time is highlighted. A tap stores the
 * row's position, reports it to the Context, which must implement Click_listener, and rebinds
 * every row so that only the stored position keeps the highlighted style. The first row is
 * highlighted before any tap.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;
import com.veldanor.model.Topic_Data;

import java.util.ArrayList;

public class Assessment_task_adapter extends RecyclerView.Adapter<Assessment_task_adapter.Item_view_holder> {
    /**
     * Index of the highlighted row. It starts at 0, so the first topic is highlighted; a value of
     * -1 would make onBindViewHolder skip the styling entirely.
     */
    private int item_position = 0;
    Context context;
    private Click_listener changeTask;
    private ArrayList<Topic_Data> topic_dataArrayList;

    public Assessment_task_adapter(Context context, ArrayList<Topic_Data> topic_dataArrayList) {
        this.context = context;
        // The Context is cast here, so a Context that does not implement Click_listener fails as
        // soon as the adapter is constructed.
        changeTask = (Click_listener) context;
        this.topic_dataArrayList = topic_dataArrayList;
    }

    @NonNull
    @Override
    public Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.assessments_task_item, parent, false);
        return new Item_view_holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view_holder holder, int position) {
        holder.item_text.setText(topic_dataArrayList.get(position).getTitle());
        if (item_position != -1) {
            // Both branches set the background and text colour, so a recycled holder never keeps
            // the highlight from another row.
            if (item_position == position) {
                holder.item_back.setBackgroundResource(R.drawable.essay_two_border);
                holder.item_text.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.item_back.setBackgroundResource(R.drawable.essay_one_border);
                holder.item_text.setTextColor(context.getResources().getColor(R.color.blue));
            }
        }
        // The bound position is captured; the listener is told first, then notifyDataSetChanged
        // rebinds all rows so the old highlight is cleared.
        holder.itemView.setOnClickListener(view -> {
            item_position = position;
            changeTask.click_position(position);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return topic_dataArrayList.size();
    }

    /**
     * Returning the position as the view type gives each position its own type, so RecyclerView
     * never reuses a holder across different positions.
     */
    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    public class Item_view_holder extends RecyclerView.ViewHolder {
        RelativeLayout item_back;
        TextView item_text;

        public Item_view_holder(View itemView) {
            super(itemView);
            item_back = itemView.findViewById(R.id.item_background);
            item_text = itemView.findViewById(R.id.item_text);
        }
    }
}
