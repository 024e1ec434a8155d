/*
 * A RecyclerView adapter for an attendance sheet, where each row shows a student's name and ID and
 * four checkboxes that act as one single choice. Binding reads the row's AttendanceData and checks
 * the box that matches its status code. Tapping one of the four row sections checks that box alone
 * and reports the row position and a status code through OnChangeListener.change. The adapter
 * writes nothing back to the list; recording the change is left to the listener.
 */
package com.veldanor.profile_section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.OnChangeListener;
import com.veldanor.R;
import com.veldanor.model.AttendanceData;

import java.util.ArrayList;

public class AttendanceSheetAdapter extends RecyclerView.Adapter<AttendanceSheetAdapter.Item_view> {
    Context context;
    private OnChangeListener onChangeListener;
    /**
     * Held by reference as passed in; rows are read from it on each bind.
     */
    private ArrayList<AttendanceData> attendanceDataList;

    public AttendanceSheetAdapter(Context context, ArrayList<AttendanceData> timetableNamesList, OnChangeListener onChangeListener) {
        this.context = context;
        this.attendanceDataList = timetableNamesList;
        this.onChangeListener = onChangeListener;
    }

    @Override
    public Item_view onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_attendance_sheet, parent, false);
        return new Item_view(view);
    }

    @Override
    public void onBindViewHolder(Item_view holder, final int position) {
        AttendanceData raw = attendanceDataList.get(position);
        holder.tvStudentName.setText(raw.getFirstName() + " " + raw.getLastName());
        holder.tvStudentId.setText(raw.getStudentID());

        // status codes map to the checkboxes in the same way as the click listeners below
        if (!raw.getAttendanceStatus().trim().equals("-1")) {
            switch (raw.getAttendanceStatus().trim()) {
                case "1":
                    selectedITem(holder, holder.check_1);
                    break;
                case "2":
                    selectedITem(holder, holder.check_4);
                    break;
                case "3":
                    selectedITem(holder, holder.check_2);
                    break;
                case "4":
                    selectedITem(holder, holder.check_3);
                    break;
            }
        }

        holder.lin_1.setOnClickListener(view -> {
            selectedITem(holder, holder.check_1);
            // Every listener passes -1 as the third argument; the second is the status code that
            // matches the box, e.g. lin_4 checks check_4 and reports "2".
            onChangeListener.change(position, "1", -1);
        });

        holder.lin_2.setOnClickListener(view -> {
            selectedITem(holder, holder.check_2);
            onChangeListener.change(position, "3", -1);
        });

        holder.lin_3.setOnClickListener(view -> {
            selectedITem(holder, holder.check_3);
            onChangeListener.change(position, "4", -1);
        });
        holder.lin_4.setOnClickListener(view -> {
            selectedITem(holder, holder.check_4);
            onChangeListener.change(position, "2", -1);
        });
        // Alternates row backgrounds: even positions get the light shade, odd ones white.
        if (position % 2 == 0) {
            holder.linAttendancesheer.setBackgroundColor(context.getResources().getColor(R.color.light_white_assessment));
        } else {
            holder.linAttendancesheer.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * Clears all four boxes before checking the chosen one, so at most one box per row is ever
     * checked.
     */
    private void selectedITem(Item_view holder, CheckBox ll_1) {
        holder.check_1.setChecked(false);
        holder.check_2.setChecked(false);
        holder.check_3.setChecked(false);
        holder.check_4.setChecked(false);

        ll_1.setChecked(true);
    }

    @Override
    public int getItemCount() {
        return attendanceDataList.size();
    }

    @Override
    public int getItemViewType(int pos) {
        return pos;
    }

    class Item_view extends RecyclerView.ViewHolder {
        TextView tvStudentName, tvStudentId;
        CheckBox check_1, check_2, check_3, check_4;
        LinearLayout lin_1, lin_2, lin_3, lin_4, linAttendancesheer;

        Item_view(View view) {
            super(view);
            tvStudentName = view.findViewById(R.id.tvStudentName);
            check_1 = view.findViewById(R.id.check_1);
            check_2 = view.findViewById(R.id.check_2);
            check_3 = view.findViewById(R.id.check_3);
            check_4 = view.findViewById(R.id.check_4);
            lin_1 = view.findViewById(R.id.lin_1);
            lin_2 = view.findViewById(R.id.lin_2);
            lin_3 = view.findViewById(R.id.lin_3);
            lin_4 = view.findViewById(R.id.lin_4);
            linAttendancesheer = view.findViewById(R.id.linAttendancesheer);
            tvStudentId = view.findViewById(R.id.tvStudentId);
        }

    }

}
