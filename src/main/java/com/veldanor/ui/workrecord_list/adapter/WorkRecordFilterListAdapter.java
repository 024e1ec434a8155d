package com.veldanor.ui.workrecord_list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;

import java.util.ArrayList;

/**
 * One filter choice list of the work record filter panel (topics, tasks or skills). The chosen row
 * is drawn highlighted and its index goes to the listener; index 0 is the "All" entry the callers
 * put first, which clearPosition selects again.
 */
public class WorkRecordFilterListAdapter extends RecyclerView.Adapter<WorkRecordFilterListAdapter.ItemHolder> {

    Context context;
    ArrayList<String> list;
    int selPos;
    Click_listener click_listener;

    public WorkRecordFilterListAdapter(Context context, ArrayList<String> list, int selPos, Click_listener click_listener) {
        this.context = context;
        this.list = list;
        this.selPos = selPos;
        this.click_listener = click_listener;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_work_record_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.tvFilterName.setText(list.get(position));
        holder.tvFilterName.setTextColor(context.getResources().getColor(position == selPos ? R.color.white : R.color.black));
        holder.tvFilterName.setBackgroundColor(context.getResources().getColor(position == selPos ? R.color.dark_blue : R.color.white));
        holder.itemView.setOnClickListener(v -> {
            selPos = holder.getAdapterPosition();
            notifyDataSetChanged();
            click_listener.click_position(selPos);
        });
    }

    /**
     * Goes back to the first entry ("All") after the caller has removed the filter.
     */
    public void clearPosition() {
        selPos = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvFilterName;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            tvFilterName = itemView.findViewById(R.id.tvFilterName);
        }
    }
}
