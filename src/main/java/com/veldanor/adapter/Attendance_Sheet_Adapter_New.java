/*
 * Fills a RecyclerView with attendance records, one row per Attendance_Sheet_Data entry in the
 * list given to the constructor. onCreateViewHolder inflates raw_attendance_log, and Item_view
 * looks up its four text views once per row view. onBindViewHolder copies the date and times as
 * given and turns the attendance code into a short coloured label. The list is held by reference,
 * so getItemCount and each bind see whatever it holds when the view asks.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.model.Attendance_Sheet_Data;

import java.util.ArrayList;

public class Attendance_Sheet_Adapter_New extends RecyclerView.Adapter<Attendance_Sheet_Adapter_New.Item_view> {

    Context context;
    ArrayList<Attendance_Sheet_Data> attendanceSheetData;

    public Attendance_Sheet_Adapter_New(Context context, ArrayList<Attendance_Sheet_Data> attendanceSheetData) {
        this.context = context;
        this.attendanceSheetData = attendanceSheetData;
    }

    @NonNull
    @Override
    public Item_view onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.raw_attendance_log, parent, false);
        return new Item_view(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view holder, int position) {
        // position indexes straight into the list, so the list must not shrink between notifying
        // the view and the next bind.
        Attendance_Sheet_Data data = attendanceSheetData.get(position);

        holder.tvDateAtteSheet.setText(data.getClass_date());
        holder.tvStartTimeAtteSheet.setText(data.getStart_time());
        holder.tvEndTimeAtteSheet.setText(data.getEnd_time());
        String attendance;
        // The code is matched as an exact string: "1" gives green "P", "2" sky blue "AAB", "3" red
        // "AB" and "4" blue "L". Anything else, such as "01" or " 1", falls to the default and
        // shows an empty label.
        switch (data.getAttendance()) {
            case "1":
                holder.tvAttendanceAtteSheet.setTextColor(ContextCompat.getColor(context, R.color.green_attendance));
                attendance = "P";
                break;
            case "2":
                holder.tvAttendanceAtteSheet.setTextColor(ContextCompat.getColor(context, R.color.sky_blue_attendance));
                attendance = "AAB";
                break;
            case "3":
                holder.tvAttendanceAtteSheet.setTextColor(ContextCompat.getColor(context, R.color.red_attendance));
                attendance = "AB";
                break;
            case "4":
                holder.tvAttendanceAtteSheet.setTextColor(ContextCompat.getColor(context, R.color.blue_attendance));
                attendance = "L";
                break;
            default:
                attendance = "";
        }

        // The text is set once after the switch, so every branch, the default included, writes the
        // label.
        holder.tvAttendanceAtteSheet.setText(attendance);

    }

    @Override
    public int getItemCount() {
        return attendanceSheetData.size();
    }

    public class Item_view extends RecyclerView.ViewHolder {

        TextView tvDateAtteSheet, tvStartTimeAtteSheet, tvEndTimeAtteSheet, tvAttendanceAtteSheet;

        /**
         * The ids are looked up here once per row view, so each bind only sets text and colour.
         */
        public Item_view(@NonNull View itemView) {
            super(itemView);
            tvDateAtteSheet = itemView.findViewById(R.id.tvDateAtteSheet);
            tvStartTimeAtteSheet = itemView.findViewById(R.id.tvStartTimeAtteSheet);
            tvEndTimeAtteSheet = itemView.findViewById(R.id.tvEndTimeAtteSheet);
            tvAttendanceAtteSheet = itemView.findViewById(R.id.tvAttendanceAtteSheet);
        }
    }
}
