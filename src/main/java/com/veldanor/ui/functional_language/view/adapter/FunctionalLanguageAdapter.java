/*
 * Shows FunctionalLanguageData items in a RecyclerView, numbered from 1, and filters them by
 * topic. The constructor keeps the given list as the full set and a copy as the shown list.
 * Filtering always reads the full set, and publishResults swaps in a new shown list and redraws
 * every row.
 */
package com.veldanor.ui.functional_language.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.ui.functional_language.view.data.FunctionalLanguageData;

import java.util.ArrayList;

/**
 * Functional language items, one row each: the item's text under its topic. The filter keeps the
 * items of one topic (matched by name, ignoring case); an empty filter text shows all items again.
 */
public class FunctionalLanguageAdapter extends RecyclerView.Adapter<FunctionalLanguageAdapter.ItemHolder> implements Filterable {

    Context context;
    ArrayList<FunctionalLanguageData> allList;
    ArrayList<FunctionalLanguageData> showList;

    public FunctionalLanguageAdapter(Context context, ArrayList<FunctionalLanguageData> list) {
        this.context = context;
        // The caller's list is kept by reference, so later changes to it affect the next filtering
        // but not showList before then.
        this.allList = list;
        this.showList = new ArrayList<>(list);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_functional_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // Numbers follow the position in the shown list, so a filtered view starts again at "1.".
        holder.tvNumber.setText((position + 1) + ".");
        holder.tvTopicName.setText(showList.get(position).getTopicName());
        holder.tvTitle.setText(showList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return showList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<FunctionalLanguageData> result = new ArrayList<>();
                // Null and whitespace-only filter text both count as empty and match every item;
                // for example, "  grammar " matches a topic named "Grammar".
                String topic = constraint == null ? "" : constraint.toString().trim();
                for (FunctionalLanguageData data : allList) {
                    // A null topic name never matches a non-empty filter, because
                    // equalsIgnoreCase(null) returns false.
                    if (topic.isEmpty() || topic.equalsIgnoreCase(data.getTopicName())) {
                        result.add(data);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = result;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The shown list is replaced by the new result list rather than refilled.
                showList = (ArrayList<FunctionalLanguageData>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvNumber, tvTopicName, tvTitle;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tvFlNumber);
            tvTopicName = itemView.findViewById(R.id.tvFlTopicName);
            tvTitle = itemView.findViewById(R.id.tvFlTitle);
        }
    }
}
