/*
 * Adapter for a list in which each row can show up to two course blocks for a student, plus a
 * combined block when both are present. onBindViewHolder reads a PortfolioAssessmentData for each
 * position. It fills each block with submitted-task and gained-mark counts and their percentages.
 * The row's icons report back to the PortfolioAssessment listener, passing the row, 0 or 1 for the
 * icon, and "course" or "course1" for the block. OutcomeFilter reads outcomeData through getlist
 * and checkContainsOutcome and writes its result into filterdoutcomeData.
 */
package com.veldanor.ui.portfolio_outcome.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.PortfolioAssessment;
import com.veldanor.R;
import com.veldanor.helper.CustomDialog;
import com.veldanor.ui.portfolio_outcome.data.PorfolioOutcomeModel;
import com.veldanor.ui.portfolio_outcome.data.PortfolioAssessmentData;

import java.util.ArrayList;

public class PortfolioOutcomeAdapter extends RecyclerView.Adapter<PortfolioOutcomeAdapter.Item_view> {
    Context context;
    String outcomeName="";
    ArrayList<PortfolioAssessmentData> outcomeData;
    CustomDialog customDialog;
    PortfolioAssessment listener;
    // Target list filled by OutcomeFilter
    ArrayList<PorfolioOutcomeModel> filterdoutcomeData = new ArrayList<>();
    public PortfolioOutcomeAdapter(Context context, ArrayList<PortfolioAssessmentData> outcomeData, PortfolioAssessment listener) {
        this.context = context;
        // The adapter keeps its own copy of the list, so adding or removing items in the caller's
        // list later does not change the row count.
        this.outcomeData = new ArrayList<>(outcomeData);
        customDialog = new CustomDialog(context);
        this.listener = listener;
    }


    @Override
    public Item_view onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_assessment_outcome, parent, false);
        return new Item_view(view);
    }

    @Override
    public void onBindViewHolder(Item_view holder, int position) {
        // The row data comes from outcomeData, so the row count and content follow that list.
        PortfolioAssessmentData dt = outcomeData.get(position);

        // Even positions get the light background and odd positions get white, which gives a
        // striped list.
        if (position % 2 == 0) {

            holder.linBackgroundMarking.setBackgroundColor(context.getResources().getColor(R.color.light_white_assessment));
        } else {
            holder.linBackgroundMarking.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // The first course block is shown only when the first course name is non-empty, and
        // getCourseName must not be null here.
        if (!dt.getCourseName().isEmpty()){
        holder.linCourse1.setVisibility(View.VISIBLE);
        holder.tv_studentId.setText(dt.getStudentId()+"\n"+dt.getStudentName());
        holder.tv_course.setText(dt.getCourseName());
        // The first status is written here only when there is no second status; the branches below
        // can overwrite tv_status again.
        if (dt.getStatus1() == null || dt.getStatus1().isEmpty()) {
            holder.tv_status.setText(dt.getStatus());
        }
        float subPercentage = 0;
        try {
            // Example: 3 submitted of 4 tasks gives 3*100/4 = 75. A value that does not parse
            // leaves 0, while a total of "0" does not throw and produces a float Infinity or NaN.
            subPercentage = ((Float.parseFloat(dt.getSubmittedTask()) * 100) / Float.parseFloat(dt.getTotalTask()));
        } catch (Exception e) {

        }
        float markPercentage = 0;
        try {
            markPercentage = ((Float.parseFloat(dt.getGainedMarks()) * 100) / Float.parseFloat(dt.getTotalMarks()));
        } catch (Exception e) {

        }



        // The grey part shows the raw counts and the rest shows the percentage to two decimals,
        // for example "(3/4) 75.00%".
        holder.tv_submission.setText(Html.fromHtml("<font color='#8e98b9'>(" + (dt.getSubmittedTask().toString()) + "/" + dt.getTotalTask() + ") </font>" + String.format("%.02f",subPercentage) + "%"));
        holder.tv_Achievement.setText(Html.fromHtml("<font color='#8e98b9'>(" + (dt.getGainedMarks().toString()) + "/" + dt.getTotalMarks() + ") </font>" + String.format("%.02f",markPercentage) + "%"));
        // Each icon sends the same row with its own index: 0 for the progress icon and 1 for the
        // work-record icon.
        holder.iv_student_progress.setOnClickListener(v -> {
            listener.response(dt,0,"course");
        });
        holder.iv_work_record.setOnClickListener(v -> {
            listener.response(dt,1,"course");
        });
        }
        else {
            holder.linCourse1.setVisibility(View.GONE);
        }
        // The second course block shows only for a non-null, non-empty second course name.
        if (dt.getCourseName1() != null && !dt.getCourseName1().isEmpty()) {
            holder.linCourse2.setVisibility(View.VISIBLE);
            // When the first course is missing, the student id, name and status come from the
            // second set of fields, because the first block is hidden.
            if(dt.getCourseName().isEmpty()){
             holder.tv_studentId1.setText(dt.getStudentId1()+"\n"+dt.getStudentName1());
            holder.tv_status1.setText(dt.getStatus1());
            }

            holder.tv_course1.setText(dt.getCourseName1());
            // An empty second status falls back to the first status in tv_status; a null second
            // status would throw here.
            if (dt.getStatus1().isEmpty()){
                holder.tv_status.setText(dt.getStatus());
            }
            float subPercentage1 = 0;
            try {
                subPercentage1 = ((Float.parseFloat(dt.getSubmittedTask1()) * 100) / Float.parseFloat(dt.getTotalTask1()));
            } catch (Exception e) {

            }
            float markPercentage1 = 0;
            try {
                markPercentage1 = ((Float.parseFloat(dt.getGainedMarks1()) * 100) / Float.parseFloat(dt.getTotalMarks1()));
           } catch (Exception e) {

            }
            holder.tv_submission1.setText(Html.fromHtml("<font color='#8e98b9'>(" + (dt.getSubmittedTask1().toString()) + "/" + dt.getTotalTask1() + ") </font>" + String.format("%.02f", subPercentage1) + "%"));
            holder.tv_Achievement1.setText(Html.fromHtml("<font color='#8e98b9'>(" + (dt.getGainedMarks1().toString()) + "/" + dt.getTotalMarks1() + ") </font>" + String.format("%.02f", markPercentage1) + "%"));
            holder.iv_student_progress1.setOnClickListener(v -> {
                listener.response(dt,0,"course1");
            });
            holder.iv_work_record1.setOnClickListener(v -> {
                listener.response(dt,1,"course1");
            });
        }
        else {
            holder.linCourse2.setVisibility(View.GONE);
        }

        // The combined block appears only when both course names are present. It recomputes the
        // same four percentages that the blocks above calculated.
        if (!dt.getCourseName().isEmpty() && dt.getCourseName1() != null && !dt.getCourseName1().isEmpty()) {
            holder.lintotal.setVisibility(View.VISIBLE);

            // With both courses present, tv_status always shows the first status, so the
            // assignments made above are overwritten.
            holder.tv_status.setText(dt.getStatus());
            if(dt.getStatus1().isEmpty()){
                holder.tv_status.setText(dt.getStatus());
            }
            float subPercentage = 0;
            try {
                subPercentage = ((Float.parseFloat(dt.getSubmittedTask()) * 100) / Float.parseFloat(dt.getTotalTask()));
            } catch (Exception e) {

            }
            float markPercentage = 0;
            try {
                markPercentage = ((Float.parseFloat(dt.getGainedMarks()) * 100) / Float.parseFloat(dt.getTotalMarks()));
            } catch (Exception e) {

            }
            float subPercentage1 = 0;
            try {
                subPercentage1 = ((Float.parseFloat(dt.getSubmittedTask1()) * 100) / Float.parseFloat(dt.getTotalTask1()));
            } catch (Exception e) {

            }
            float markPercentage1 = 0;
            try {
                markPercentage1 = ((Float.parseFloat(dt.getGainedMarks1()) * 100) / Float.parseFloat(dt.getTotalMarks1()));
            } catch (Exception e) {

          }
            // This is a plain mean of the two percentages, not weighted by task or mark totals.
            // For example, 75% and 50% give 62.50% even if the courses have different task counts.
            float average_Submission = (subPercentage + subPercentage1) / 2;
            float average_Achievement = (markPercentage + markPercentage1) / 2;
            holder.tv_submission_total.setText(String.format("%.02f", (average_Submission)) + "%");
            holder.tv_Achievement_total.setText(String.format("%.02f", (average_Achievement)) + "%");

        }  else {
            holder.lintotal.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return outcomeData.size();
    }

    /**
     * Looks up every view of a row once when the holder is created, so binding only sets text,
     * visibility and listeners.
     */
    public class Item_view extends RecyclerView.ViewHolder {
        TextView tv_Achievement, tv_submission, tv_course,tv_studentId,tv_studentId1,tv_Achievement1, tv_submission1, tv_course1,tv_status,tv_status1;
        TextView tv_submission_total,tv_Achievement_total;
        ImageView iv_student_progress,iv_student_progress1;
        ImageView iv_work_record,iv_work_record1;
        LinearLayout linBackgroundMarking,linCourse1,linCourse2,lintotal;

        public Item_view(View itemView) {
            super(itemView);
            //init view
            tv_Achievement =  itemView.findViewById(R.id.tv_Achievement);
            tv_submission = itemView.findViewById(R.id.tv_submission);
            tv_course = itemView.findViewById(R.id.tv_course);
            tv_studentId =  itemView.findViewById(R.id.tv_studentId);
            tv_studentId1  = itemView.findViewById(R.id.tv_studentId1);
            iv_student_progress = itemView.findViewById(R.id.iv_student_progress);
            iv_work_record = itemView.findViewById(R.id.iv_work_record);
            linBackgroundMarking = itemView.findViewById(R.id.linBackgroundMarking);
            linCourse1 = itemView.findViewById(R.id.linCourse1);
            linCourse2 = itemView.findViewById(R.id.linCourse2);
            lintotal = itemView.findViewById(R.id.lintotal);
            tv_Achievement1 =  itemView.findViewById(R.id.tv_Achievement1);
            tv_submission1 = itemView.findViewById(R.id.tv_submission1);
            tv_course1 = itemView.findViewById(R.id.tv_course1);
            iv_student_progress1 = itemView.findViewById(R.id.iv_student_progress1);
            iv_work_record1 = itemView.findViewById(R.id.iv_work_record1 );
            tv_submission_total =  itemView.findViewById(R.id.tv_submission_total);
            tv_Achievement_total = itemView.findViewById(R.id.tv_Achievement_total);
            tv_status =  itemView.findViewById(R.id.tv_status);
            tv_status1 = itemView.findViewById(R.id.tv_status1);
        }
    }

    // Blanks the student id of every entry whose id already appeared earlier in the list
    ArrayList<PortfolioAssessmentData> getlist(ArrayList<PortfolioAssessmentData> lstData)
    {
        ArrayList<PortfolioAssessmentData>list=new ArrayList<>();
        for (PortfolioAssessmentData data:lstData){
            // Example: ids "A", "A", "B" become "A", "", "B". The entries are changed in place, so
            // the same objects elsewhere see the blanked ids too.
            data.setStudentId(checkContainsOutcome(list,data.getStudentId())?"":data.getStudentId());
            list.add(data);
        }
        return   list;
    }
    boolean checkContainsOutcome(ArrayList<PortfolioAssessmentData>list, String outcome_id){
        for (PortfolioAssessmentData dt: list){
            // The match ignores case and compares against student ids, so "a" matches "A". A null
            // id never matches and returns false.
            if (outcome_id != null && outcome_id.equalsIgnoreCase(dt.getStudentId()))
                return true;
        }
        return  false;
    }
}
