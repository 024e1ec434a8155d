/*
 * Lists attendance log entries, each with a date, start and end times, and an attendance code
 * shown as a coloured letter. Rows are bound from filterData, a working copy. The Filter rebuilds
 * that copy from the full list by matching the typed text against each entry's class id, then
 * refreshes the list.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.model.Attendance_Sheet_Data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Attendance_Sheet_Adapter extends RecyclerView.Adapter<Attendance_Sheet_Adapter.Item_view> implements Filterable {
    Context context;
    /**
     * Full source list, never changed by filtering; every filter pass starts again from it.
     */
    ArrayList<Attendance_Sheet_Data> attendanceSheetData;
    /**
     * The rows actually displayed; getItemCount and onBindViewHolder read only this list.
     */
    ArrayList<Attendance_Sheet_Data> filterData;

    public Attendance_Sheet_Adapter(Context context, ArrayList<Attendance_Sheet_Data> attendanceSheetData) {
        this.context = context;
        this.attendanceSheetData = attendanceSheetData;
        // A separate copy is needed because publishResults clears filterData; sharing one list
        // would wipe the source rows before they could be re-added.
        filterData = new ArrayList<>(attendanceSheetData);
    }

    @NonNull
    @Override
    public Item_view onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_attendance_log, parent, false);
        return new Item_view(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view holder, int position) {
        Attendance_Sheet_Data sheetData = filterData.get(position);

        holder.tvDateAtteSheet.setText(sheetData.getClass_date());
        holder.tvStartTimeAtteSheet.setText(sheetData.getStart_time());
        holder.tvEndTimeAtteSheet.setText(sheetData.getEnd_time());

        String attendance = "";
        // Codes map as "1" to P, "2" to AAB, "3" to AB and "4" to L, each with its own colour. Any
        // other code shows empty text and leaves the colour already set on the recycled view.
        switch (sheetData.getAttendance()) {
            case "1":
                holder.tvAttendanceAtteSheet.setTextColor(ContextCompat.getColor(context, R.color.present_attendance));
                attendance = "P";
                break;
            case "2":
                holder.tvAttendanceAtteSheet.setTextColor(ContextCompat.getColor(context, R.color.orange));
                attendance = "AAB";
                break;
            case "3":
                holder.tvAttendanceAtteSheet.setTextColor(ContextCompat.getColor(context, R.color.pink_theme));
                attendance = "AB";
                break;
            case "4":
                holder.tvAttendanceAtteSheet.setTextColor(ContextCompat.getColor(context, R.color.blue_attandence));
                attendance = "L";
                break;
        }
        holder.tvAttendanceAtteSheet.setText(attendance);
    }

    @Override
    public int getItemCount() {
        return filterData.size();
    }

    public class Item_view extends RecyclerView.ViewHolder {
        TextView tvDateAtteSheet, tvStartTimeAtteSheet, tvEndTimeAtteSheet, tvAttendanceAtteSheet;

        public Item_view(View view) {
            super(view);

            tvDateAtteSheet = view.findViewById(R.id.tvDateAtteSheet);
            tvStartTimeAtteSheet = view.findViewById(R.id.tvStartTimeAtteSheet);
            tvEndTimeAtteSheet = view.findViewById(R.id.tvEndTimeAtteSheet);
            tvAttendanceAtteSheet = view.findViewById(R.id.tvAttendanceAtteSheet);
        }
    }

    /**
     * Returns the same Filter instance on every call.
     */
    @Override
    public Filter getFilter() {
        return filter;
    }

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Attendance_Sheet_Data> filtered = new ArrayList<>();
            // A null or empty constraint restores every row, which undoes any earlier filtering.
            if (constraint == null || constraint.length() == 0) {
                filtered.addAll(attendanceSheetData);
            } else {
                // The typed text is lowercased and trimmed, then matched as a substring of the
                // class id exactly as stored. For example, " 12 " matches class ids "12" and
                // "312".
                String typedString = constraint.toString().toLowerCase().trim();
                for (Attendance_Sheet_Data data : attendanceSheetData) {
                    if (data.getClass_id().contains(typedString))
                        filtered.add(data);
                }
            }

            FilterResults results = new FilterResults();
            results.values = filtered;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android's Filter runs publishResults on the UI thread after performFiltering
            // finishes on a worker thread, so filterData is only changed where RecyclerView reads
            // it.
            filterData.clear();
            // This cast holds because performFiltering always stores a List of
            // Attendance_Sheet_Data in results.values.
            filterData.addAll((Collection<? extends Attendance_Sheet_Data>) results.values);
            notifyDataSetChanged();
        }
    };

}
