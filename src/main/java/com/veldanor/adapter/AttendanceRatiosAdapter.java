/*
 * Shows one attendance summary per class: the raw counts as text, a computed attendance
 * percentage, and a class-name chip. The chip of the selected row is drawn highlighted, and the
 * first row is selected at the start. Tapping a chip reports its position to the Click_listener,
 * makes it the selected row and rebinds the list so the highlight moves.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;
import com.veldanor.model.AttendanceRatiosModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AttendanceRatiosAdapter extends RecyclerView.Adapter<AttendanceRatiosAdapter.Item_view> {
    Context context;
    /**
     * Index of the highlighted class chip; 0 highlights the first class before any tap.
     */
    private int checkedPosition = 0;
    ArrayList<AttendanceRatiosModel> attendanceRatiosModels;
    Click_listener listener;


    public AttendanceRatiosAdapter(Context context, ArrayList<AttendanceRatiosModel> list_data, Click_listener listener) {
        this.context = context;
        // The list is kept by reference, not copied, so the caller's later changes appear only
        // after a notify call.
        attendanceRatiosModels = list_data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Item_view onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.attendance_item, parent, false);
        return new Item_view(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view holder, int position) {
        double total;
        AttendanceRatiosModel model = attendanceRatiosModels.get(position);
        String st_Total = model.getTotal();
        String st_present = model.getP();
        String st_leave = model.getL();
        String st_absent = model.getAb();
        String st_ab = model.getAab();
        holder.txttotal.setText(st_Total);
        holder.attendancehoure.setText(st_present);
        holder.txtlate.setText(st_leave);
        holder.txtab.setText(st_absent);
        holder.txtaab.setText(st_ab);
        holder.txt_classname.setText(model.getClass_name());


        // A trimmed total of "0" shows "0%" directly, so no division by zero occurs; a total like
        // " 0 " takes this path too.
        if (st_Total.trim().equals("0")) {
            holder.txtattendance.setText("0%");
        } else {
            try {
                // Empty count strings count as zero. A non-numeric count or an empty total throws
                // NumberFormatException, which the catch turns into "0%".
                double presentNo = st_present.isEmpty() ? 0 : Double.parseDouble(st_present);
                double lateNo = st_leave.isEmpty() ? 0 : Double.parseDouble(st_leave);
                double aabNo = st_ab.isEmpty() ? 0 : Double.parseDouble(st_ab);
                total = Double.parseDouble(st_Total);
                // Only the P, L and AAB values count as attended; the Ab value is left out.
                // Example: P=8, L=1, AAB=1, total=12 gives 10*100/12 = 83.333…, shown as "83.33%",
                // and 20 of 20 shows "100%" because "##.##" drops trailing zeros.
                double percentage = (presentNo + lateNo + aabNo) * 100 / total;
                holder.txtattendance.setText(new DecimalFormat("##.##").format(percentage) + "%");
            } catch (Exception e) {
                e.printStackTrace();
                holder.txtattendance.setText("0%");
            }
        }
        // Both branches set the background and text colour, so rebinding a recycled holder always
        // clears or applies the highlight correctly.
        if(checkedPosition == position){
            holder.linClassName.setBackgroundResource(R.drawable.bg_new_pink_rounded_corner);
            holder. txt_classname.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            holder.linClassName.setBackgroundResource(R.drawable.bg_new_blue_border_rounded_corner);
            holder. txt_classname.setTextColor(context.getResources().getColor(R.color.new_text_color_dark));
        }
        // Only the class-name area reacts to taps. The captured position is reported before
        // checkedPosition changes, and notifyDataSetChanged then restyles every row.
        holder.class_name.setOnClickListener(v -> {
            listener.click_position(position);
            checkedPosition = position;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return attendanceRatiosModels.size();
    }

    /**
     * Each position is its own view type, so holders are never shared between rows at different
     * positions.
     */
    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    public class Item_view extends RecyclerView.ViewHolder {
        LinearLayout data_lay, linClassName;
        RelativeLayout class_name;
        ImageView down_img;
        TextView txttotal, txtlate, txtattendance, txtab, txtaab, attendancehoure, txt_classname;

        public Item_view(View view) {
            super(view);
            txttotal = view.findViewById(R.id.txttotal);
            attendancehoure = view.findViewById(R.id.attendancehoure);
            txtattendance = view.findViewById(R.id.txtattendance);
            txtab = view.findViewById(R.id.txtab);
            txtaab = view.findViewById(R.id.txtaab);
            txtlate = view.findViewById(R.id.txtlate);
            class_name = view.findViewById(R.id.class_name);
            data_lay = view.findViewById(R.id.data_lay);
            down_img = view.findViewById(R.id.down_img);
            txt_classname = view.findViewById(R.id.txt_classname);
            linClassName = view.findViewById(R.id.linClassName);
        }
    }
}
