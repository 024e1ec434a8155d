/*
 * Shows one row per class attendance record in a RecyclerView. The constructor copies the given
 * list, and getItemCount reports its size as the row total. onCreateViewHolder inflates a row and
 * lets Item_view look up its text views once. onBindViewHolder then fills those cached views from
 * the record at the requested position and shades rows alternately by position.
 */
package com.veldanor.ui.portfolio_student_progress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.ui.portfolio_student_progress.data.ClassRecord;

import java.util.ArrayList;

public class StudentClassProgressAdapter extends RecyclerView.Adapter<StudentClassProgressAdapter.Item_view>{
    Context context;
    ArrayList<ClassRecord> ListData ;



    public StudentClassProgressAdapter(Context context, ArrayList<ClassRecord> ListData) {
        this.context = context;
        // The copy means later changes to the caller's list never reach this adapter, and there is
        // no method to replace rows, so new data needs a new adapter.
        this.ListData = new ArrayList<>(ListData);
    }

    @NonNull
    @Override
    public Item_view onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing parent with attachToParent false gives the row the RecyclerView's layout params
        // while leaving the attaching to RecyclerView.
        View view = layoutInflater.inflate(R.layout.item_student_class_progress, parent, false);
        return new StudentClassProgressAdapter.Item_view(view);
    }

    /**
     * Both colours are set on every bind because a recycled row keeps the background of its
     * previous position; for example, positions 0 and 2 get light_white_assessment and position 1
     * gets white.
     */
    @Override
    public void onBindViewHolder(@NonNull Item_view holder, int position) {

        // Alternate row background colours
        if(position%2==0)
            holder.lnrMainView.setBackgroundColor(context.getResources().getColor(R.color.light_white_assessment));
        else
            holder.lnrMainView.setBackgroundColor(context.getResources().getColor(R.color.white));


        final ClassRecord mClassRecord = ListData.get(position);

        holder.txtClassName.setText(mClassRecord.getClassName());
        // Each value is the server's String shown unchanged, with no number formatting; for
        // example, an attendance_ratio of "87.5" appears as 87.5.
        holder.txtTotalHours.setText(mClassRecord.getTotalHour().toString());
        holder.AttendedHours.setText(mClassRecord.getAttendedHours().toString());
        holder.txtAttendance.setText(mClassRecord.getAttendanceRatio().toString());
        holder.txtTimesLate.setText(mClassRecord.getTimesLate().toString());
        holder.txtTimesAbsent.setText(mClassRecord.getTimesAbsent().toString());
        holder.txtTimesAuthorisedAbsent.setText(mClassRecord.getTimesAuthorisedAbsent().toString());


    }



    @Override
    public int getItemCount() {
        return ListData.size();
    }

    /**
     * Caches the row's views at creation so that binding does not search the view tree again for
     * each row.
     */
    public class Item_view extends RecyclerView.ViewHolder {
        private TextView txtClassName;
        private TextView txtTotalHours;
        private TextView AttendedHours;
        private TextView txtAttendance;
        private TextView txtTimesLate;
        private TextView txtTimesAbsent;
        private TextView txtTimesAuthorisedAbsent;

        LinearLayout lnrMainView;
        public Item_view(View itemView)
        {
            super(itemView);
            lnrMainView=(LinearLayout) itemView.findViewById(R.id.lnrMainView);
           txtClassName = (TextView) itemView.findViewById(R.id.txtClassName);
           txtTotalHours = (TextView) itemView.findViewById(R.id.txtTotalHours);
           AttendedHours = (TextView) itemView.findViewById(R.id.AttendedHours);
           txtAttendance = (TextView) itemView.findViewById(R.id.txtAttendance);
           txtTimesLate = (TextView) itemView.findViewById(R.id.txtTimesLate);
           txtTimesAbsent = (TextView) itemView.findViewById(R.id.txtTimesAbsent);
           txtTimesAuthorisedAbsent = (TextView) itemView.findViewById(R.id.txtTimesAuthorisedAbsent);
        }
    }
}
