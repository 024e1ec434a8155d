/*
 * Shows student names as a single-choice side list that a text filter can narrow. The constructor
 * keeps a private copy of the names as the unfiltered source and displays the caller's own list,
 * which publishResults clears and refills in place, so the caller sees the same filtered list. A
 * tap reports the position to the Click_listener, moves the highlight to that row and redraws all
 * rows.
 */
package com.veldanor.profile_section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;

import java.util.ArrayList;

public class ClassStudentAdapter  extends RecyclerView.Adapter<ClassStudentAdapter.Item_view>implements Filterable {
    Context context;
    ArrayList<String> studentsList, filterstudentsList;
    Click_listener listener;
    /**
     * Index of the highlighted row. The starting value 0 highlights the first name, and -1, set by
     * setCheckedPosition, draws every row without a highlight.
     */
    private int checkedPosition=0;


    public ClassStudentAdapter(Context context, ArrayList<String> studentsList, Click_listener listener) {
        this.context = context;
        this.studentsList = new ArrayList<>(studentsList);
        this.filterstudentsList = studentsList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Item_view onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.item_student_name,parent,false);
        return new Item_view(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view holder, int position) {
        holder.txt_studentname.setText(filterstudentsList.get(position));

        // With -1 no row is selected, so every row gets the plain look, with its divider line
        // shown.
        if(checkedPosition==-1) {
            holder.class_name.setBackgroundResource(android.R.color.transparent);
            holder.txt_studentname.setTextColor(context.getResources().getColor(R.color.new_text_color_dark));
            holder.viewLine.setVisibility(View.VISIBLE);

        } else {
            if (checkedPosition == position) {
                holder.class_name.setBackgroundResource(R.drawable.background_aseessment_pink);
                holder.txt_studentname.setTextColor(context.getResources().getColor(R.color.white));
                holder.viewLine.setVisibility(View.GONE);
            } else {
                holder.class_name.setBackgroundResource(android.R.color.transparent);
                holder.txt_studentname.setTextColor(context.getResources().getColor(R.color.new_text_color_dark));
                holder.viewLine.setVisibility(View.VISIBLE);
            }
        }

        // position is captured at bind time; notifyDataSetChanged rebinds every row, so each
        // listener and highlight matches the new selection.
        holder.itemView.setOnClickListener(view->{
            listener.click_position(position);
            checkedPosition=position;
            notifyDataSetChanged();
        });


    }

    @Override
    public int getItemCount() {
        return filterstudentsList.size();
    }


    public class Item_view extends RecyclerView.ViewHolder {
        TextView txt_studentname;
        LinearLayout class_name;
        View viewLine;

        public Item_view(@NonNull View itemView) {
            super(itemView);
            txt_studentname = itemView.findViewById(R.id.txt_studentname);
            class_name = itemView.findViewById(R.id.class_name);
            viewLine=itemView.findViewById(R.id.viewLine);


        }

    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView never reuses a
     * holder from one position at another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public void setCheckedPosition() {
        this.checkedPosition = -1;
    }

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<String> filteredList = new ArrayList<>();
            // Null or empty text restores every name from the copy.
            if (constraint == null || constraint.length()==0) {
                filteredList.addAll(studentsList);
            } else{
                // The match is a case-insensitive substring test on the trimmed text: "Ab "
                // becomes "ab" and matches "CAB" and "tabs".
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (String item : studentsList) {
                    if (item.toLowerCase().contains(filterPattern)) {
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
            // This list belongs to the caller, so clearing and refilling it keeps the caller's
            // positions in step with the rows shown.
            filterstudentsList.clear();
            filterstudentsList.addAll((ArrayList) results.values);
            notifyDataSetChanged();
        }
    };
}
