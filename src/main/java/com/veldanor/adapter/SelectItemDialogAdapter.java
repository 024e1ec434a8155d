/*
 * Shows a searchable list of strings for a selection dialog and reports each tap by its position
 * in the visible list. The constructor keeps its own copy of the full list and filters into the
 * caller's list. publishResults clears and refills that list, so its contents change for the
 * caller on each search. getSelectedValuePosition maps the last tap back to its index in the full
 * list.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;

import java.util.ArrayList;
import java.util.List;

public class SelectItemDialogAdapter extends RecyclerView.Adapter<SelectItemDialogAdapter.myViewHolder> implements Filterable {
    ArrayList<String> itemList, filteritemList;
    Context context;
    Click_listener click_listener;
    int clicked_pos = -1;

    public SelectItemDialogAdapter(Context context, ArrayList<String> filteritemList, Click_listener click_listener) {
        this.context = context;
        // The full list is copied once here; each search filters from this copy, not from the
        // items currently shown.
        this.itemList = new ArrayList<>(filteritemList);
        this.filteritemList = filteritemList;
        this.click_listener = click_listener;
    }

    @NonNull
    @Override
    public SelectItemDialogAdapter.myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new myViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SelectItemDialogAdapter.myViewHolder holder, int position) {
        String item = filteritemList.get(position);
        holder.tvListName.setText(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the position in the filtered list at bind time.
                clicked_pos = position;
                click_listener.click_position(position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not shared between rows.
        return position;
    }

    @Override
    public int getItemCount() {
        return filteritemList.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<String> filteredList = new ArrayList<>();
            // A null or empty query restores every item. Otherwise matching is a case-insensitive
            // substring test on the trimmed query; for example, " Ab " matches "Cabin".
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(itemList);
            } else {
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for (String item : itemList) {
                    if (item.toLowerCase().contains(filterPattern) || item.toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android's Filter runs this on the main thread; the shared list is refilled in place
            // and every row is rebound.
            filteritemList.clear();
            filteritemList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    public class myViewHolder extends RecyclerView.ViewHolder {
        TextView tvListName;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);
            tvListName = itemView.findViewById(R.id.tvListName);
        }
    }

    public int getSelectedValuePosition() {
        // Needs a tap since the last reset, because -1 is not a valid index. With duplicate
        // strings, indexOf returns the first match in the full list.
        String selectedValue = filteritemList.get(clicked_pos);
        int clickedItemPosition = itemList.indexOf(selectedValue);
        return clickedItemPosition;
    }
    public void resetClickedPos() {
        clicked_pos = -1;
    }
}
