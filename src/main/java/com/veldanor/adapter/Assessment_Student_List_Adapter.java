/*
 * Shows one MarkingModel per RecyclerView row, with the student name, an HTML course and level
 * line, and one control chosen from the model's flags. Speaking assessments get an approve button.
 * Staff meetings get an add or view meeting button plus a remark status note. Every other row gets
 * a flag image. Taps on the approve and meeting buttons go back to the host through
 * PassIDPerformAction, together with the row's model. A tap on the flag starts the
 * Assessment_Marking screen for a result, so the supplied Context must be an Activity.
 */
package com.veldanor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Activity.Assessment_Marking;
import com.veldanor.Interface_list.PassIDPerformAction;
import com.veldanor.R;
import com.veldanor.model.MarkingModel;
import com.veldanor.utils.Utils;

import java.util.ArrayList;

public class Assessment_Student_List_Adapter extends RecyclerView.Adapter<Assessment_Student_List_Adapter.MyViewHolder> {

    /**
     * Used for colour lookups, and cast to Activity when the flag is tapped; a non-Activity
     * Context would throw a ClassCastException on that tap.
     */
    Context assessmentActivity;
    /**
     * Receives the approve and meeting taps; the first two booleans tell the host which button was
     * pressed.
     */
    PassIDPerformAction passIDPerformAction;


    /**
     * The list reference is stored as given, so the caller must notify the adapter after changing
     * that list.
     */
    public Assessment_Student_List_Adapter(ArrayList<MarkingModel> list, Context assessmentActivity, PassIDPerformAction passIDPerformAction) {
        this.list = list;
        this.assessmentActivity = assessmentActivity;
        this.passIDPerformAction = passIDPerformAction;

    }

    /**
     * Backing rows; onBindViewHolder reads them by adapter position and getItemCount returns their
     * size.
     */
    ArrayList<MarkingModel> list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView txtstatus;
        ImageView imgflage;
        public TextView approve_btn, add_meeting_btn, remark_notes;

        /**
         * Looks up each child view once so that rebinding a recycled row needs no further
         * findViewById calls.
         */
        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txttitle);
            txtstatus = (TextView) view.findViewById(R.id.txtstatus);
            imgflage = (ImageView) view.findViewById(R.id.imgflage);
            approve_btn = (TextView) view.findViewById(R.id.approve_btn);
            add_meeting_btn = (TextView) view.findViewById(R.id.add_meeting_btn);
            remark_notes = (TextView) view.findViewById(R.id.remark_notes);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_assessment_student_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int position) {

        // Holders are recycled, so all controls and the remark note are hidden first; otherwise a row would keep
        // buttons shown for an earlier model.
        viewHolder.approve_btn.setVisibility(View.GONE);
        viewHolder.add_meeting_btn.setVisibility(View.GONE);
        viewHolder.imgflage.setVisibility(View.GONE);
        viewHolder.remark_notes.setVisibility(View.GONE);
        MarkingModel model = list.get(position);
        // The branches run in priority order. A model flagged as both a speaking assessment and a
        // staff meeting shows only the approve button, and a model with neither flag shows only
        // the flag image.
        if (model.isIs_speaking_assesment()) {
            viewHolder.approve_btn.setVisibility(View.VISIBLE);
        } else if (model.isStaffMeeting()) {
            // A meeting array that is not empty means a meeting already exists, so the button
            // reads "View Meeting" on light green; an empty array gives "Add Meeting" on solid
            // green.
            if (model.getMeetingJsonArray().length() != 0) {
                viewHolder.add_meeting_btn.setText("View Meeting");
                viewHolder.add_meeting_btn.setBackgroundResource(R.drawable.border_black_solid_light_green);
            } else {
                viewHolder.add_meeting_btn.setText("Add Meeting");
                viewHolder.add_meeting_btn.setBackgroundResource(R.drawable.border_black_solid_green);
            }
            // Enabled state and full alpha are restored on every bind because a recycled holder
            // may have been dimmed by remark status 0 or 1 for an earlier model.
            viewHolder.add_meeting_btn.setVisibility(View.VISIBLE);
            viewHolder.add_meeting_btn.setEnabled(true);
            viewHolder.add_meeting_btn.setAlpha(1.0F);
            viewHolder.remark_notes.setVisibility(View.VISIBLE);
            // The status is trimmed first, so " 1 " is treated as "1". Statuses "0" and "1"
            // disable the meeting button at half alpha, "2" and "3" leave it usable, and any other
            // value hides the note.
            switch (model.getRemark_status().trim()) {
                case "0":
                    viewHolder.add_meeting_btn.setEnabled(false);
                    viewHolder.add_meeting_btn.setAlpha(0.5F);
                    viewHolder.remark_notes.setText("Requested for remark");
                    viewHolder.remark_notes.setTextColor(assessmentActivity.getResources().getColor(R.color.yellow));
                    break;
                case "1":
                    viewHolder.add_meeting_btn.setEnabled(false);
                    viewHolder.add_meeting_btn.setAlpha(0.5F);
                    viewHolder.remark_notes.setText("Remark request accepted");
                    viewHolder.remark_notes.setTextColor(assessmentActivity.getResources().getColor(R.color.green));
                    break;
                case "2":
                    viewHolder.remark_notes.setText("Remark request rejected");
                    viewHolder.remark_notes.setTextColor(assessmentActivity.getResources().getColor(R.color.red));
                    break;
                case "3":
                    viewHolder.remark_notes.setText("Remark has been done");
                    viewHolder.remark_notes.setTextColor(assessmentActivity.getResources().getColor(R.color.task_marking_color));
                    break;
                default:
                    viewHolder.remark_notes.setVisibility(View.GONE);
            }
        } else {
            viewHolder.imgflage.setVisibility(View.VISIBLE);
        }
        // Both button listeners are set on every bind, whatever the buttons' visibility, and each
        // captures this bind's model, so a tap always reports the row's current MarkingModel.
        viewHolder.add_meeting_btn.setOnClickListener(view -> {
            passIDPerformAction.passDataAndFlag(false, true, model);
        });
        viewHolder.approve_btn.setOnClickListener(view -> {
            passIDPerformAction.passDataAndFlag(true, false, model);
        });
        viewHolder.title.setText(model.getStname());

        // For course "Math" and level "L1" this builds "<font color='black'>Math</font><br>L1",
        // which Utils.getHtmlText turns into styled text on two lines.
        String title_value = "<font color='black'>" + model.getCourseName() + "</font><br>"
                + model.getLevelName();
        viewHolder.txtstatus.setText(Utils.getHtmlText(title_value));

        // Packs the level, student and status extras and opens Assessment_Marking with request
        // code 1000, so the hosting Activity receives the result with that code.
        viewHolder.imgflage.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("level_id", model.getLevelid());
            bundle.putString("student_id", model.getStid());
            bundle.putString("student_name", model.getStname());
            bundle.putBoolean("marking_status", model.isIs_marked());
            bundle.putBoolean("remark_request_status", model.isRemarkRequest());
            // The level name sent to the marking screen puts the course in bold black, then " - ",
            // then the level name.
            bundle.putString("level_name", "<b><font color='black'>" + model.getCourseName() + "</font></b>" + " - "
                    + model.getLevelName());
            Intent mIntent = new Intent(assessmentActivity, Assessment_Marking.class).putExtras(bundle);
            ((Activity) assessmentActivity).startActivityForResult(mIntent, 1000);

        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
