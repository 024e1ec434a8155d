/*
 * Renders marking Records into item_marking_new rows: text fields, an attempt count, alternating
 * backgrounds and a per-row selection checkbox. The checkbox writes its row's selected flag
 * straight into the Record in dataSet and then notifies listenerSelection; taps on the flag image
 * go to listener. setAllChecked sets every flag and rebinds all rows, and getSelectedIDs collects
 * the ids of flagged records. Selection state therefore lives in the Records, not in the views.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;
import com.veldanor.ui.marking_student_list_new.data.Record;

import java.util.ArrayList;
import java.util.List;

public class Marking_AdapterNew extends RecyclerView.Adapter<Marking_AdapterNew.MyViewHolder> {

    /**
     * The caller's list, edited in place when selections change.
     */
    List<Record> dataSet;
    Context markingActivity;
    private Click_listener listener, listenerSelection;

    private boolean Verification;

    public Marking_AdapterNew(List<Record> dataSet, Context markingActivity, boolean Verification, Click_listener listener, Click_listener listenerSelection) {
        this.dataSet = dataSet;
        this.markingActivity = markingActivity;
        this.Verification = Verification;
        this.listener = listener;
        this.listenerSelection = listenerSelection;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marking_new, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Record record = dataSet.get(position);
        holder.stId.setText(record.getStudentId());
        holder.stnm.setText(record.getStudentName());
        holder.topicnm.setText(record.getTopicName());
        holder.tasknm.setText(record.getTaskName());
        holder.course.setText(record.getCourseName());
        holder.level.setText(record.getLevelName());
        // getIndex must not return null, because toString is called on it directly.
        holder.tv_number.setText(record.getIndex().toString());
        holder.submittedat.setText(record.getUpdatedAt());
        // For a sorting value of 3 this shows "Task No:3", with no space after the colon; the
        // topic line follows the same pattern.
        holder.taskno.setText("Task No:" + String.valueOf(record.getTaskSorting()));
        holder.topicno.setText("Topic:" + String.valueOf(record.getTopicSorting()));

        // detach the recycled holder's old listener so restoring the state doesn't update another row
        holder.check_select.setOnCheckedChangeListener(null);
        holder.check_select.setChecked(record.isSelected());
        // The callback gets only the row index, not the new value, so it must read isSelected from
        // the record.
        holder.check_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                dataSet.get(position).setSelected(b);
                listenerSelection.click_position(position);
            }
        });

        // A null or empty attempt count shows blank text, which also clears a value left by a
        // recycled row.
        if (record.getTotalAttempt() == null || record.getTotalAttempt().isEmpty()) {
            holder.tv_Attempt.setText("");
        } else {
            holder.tv_Attempt.setText(record.getTotalAttempt());

        }

        // Reports the bind-time position, which getSelectedData accepts.
        holder.imgflag.setOnClickListener(view -> listener.click_position(position));

        // Even positions get light_white_assessment and odd positions get white; setting both
        // keeps recycled rows correct.
        if (position % 2 == 0) {
            holder.linBackgroundMarking.setBackgroundColor(markingActivity.getResources().getColor(R.color.light_white_assessment));
        } else {
            holder.linBackgroundMarking.setBackgroundColor(markingActivity.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public Record getSelectedData(int pos) {
        return dataSet.get(pos);
    }

    /**
     * Every record is updated first; notifyDataSetChanged then rebinds the visible rows. Because
     * binding detaches the old listener before setChecked, this does not fire listenerSelection
     * for each row.
     */
    public void setAllChecked(boolean value) {
        for (int i = 0; i < dataSet.size(); i++) {
            dataSet.get(i).setSelected(value);
        }
        notifyDataSetChanged();

    }

    /**
     * Ids come back in dataSet order. The result is an empty list, not null, when nothing is
     * selected.
     */
    public List<String> getSelectedIDs() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < dataSet.size(); i++) {
            if (dataSet.get(i).isSelected())
                ids.add(dataSet.get(i).getId());
        }
        return ids;
    }

    /**
     * Caches the item_marking_new child views, including the checkbox whose listener is replaced
     * on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView stId;
        public TextView stnm;
        public TextView topicnm;
        public TextView tasknm, tv_number, course, level, tv_Attempt;
        ImageView imgflag;
        CheckBox check_select;
        public TextView submittedat;
        RelativeLayout linBackgroundMarking;
        public TextView taskno, topicno;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.stId = (TextView) itemView.findViewById(R.id.stId);
            this.stnm = (TextView) itemView.findViewById(R.id.stname);
            this.topicnm = (TextView) itemView.findViewById(R.id.topicnm);
            this.tasknm = (TextView) itemView.findViewById(R.id.tasknm);
            this.tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            this.course = (TextView) itemView.findViewById(R.id.course);
            this.level = (TextView) itemView.findViewById(R.id.level);
            this.tv_Attempt = (TextView) itemView.findViewById(R.id.tv_Attempt);
            this.imgflag = (ImageView) itemView.findViewById(R.id.imgflag);
            this.check_select = (CheckBox) itemView.findViewById(R.id.check_select);
            this.submittedat = (TextView) itemView.findViewById(R.id.submittedat);
            this.linBackgroundMarking = (RelativeLayout) itemView.findViewById(R.id.linBackgroundMarking);
            this.taskno = (TextView) itemView.findViewById(R.id.taskno);
            this.topicno = (TextView) itemView.findViewById(R.id.topicno);
        }
    }
}
