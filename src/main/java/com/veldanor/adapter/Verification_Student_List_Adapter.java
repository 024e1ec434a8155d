/*
 * Shows one card per student awaiting verification. Tapping the details area expands or collapses
 * an options panel, and the row's expanded flag is kept in its model. The four option cards start
 * other screens: the work record opens Marking_Student_list in verification mode, the assessment
 * opens Assessment_Marking for a result, and agree and disagree hand the model to the host
 * activity's dialog. The context must be a Verification_Student_list activity, because the last
 * three handlers cast it to that type.
 */
package com.veldanor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Activity.Assessment_Marking;
import com.veldanor.Activity.Marking_Student_list;
import com.veldanor.Activity.Verification_Student_list;
import com.veldanor.R;
import com.veldanor.model.VerificationModel;

import java.util.ArrayList;

public class Verification_Student_List_Adapter extends RecyclerView.Adapter<Verification_Student_List_Adapter.MyViewHolder> {
    /**
     * Host screen, used to load animations, start activities and, through casts, call Activity and
     * Verification_Student_list methods.
     */
    Context assessmentActivity;
    /**
     * Rows in display order; each model also holds the expanded flag, which outlives view
     * recycling.
     */
    ArrayList<VerificationModel> list;

    public Verification_Student_List_Adapter(ArrayList<VerificationModel> list, Context assessmentActivity) {
        this.list = list;
        this.assessmentActivity = assessmentActivity;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verification_student_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        VerificationModel model = list.get(position);
        holder.txtstudentname.setText(model.getStudentName());
        holder.txtstudentid.setText(model.getStudent_id());
        holder.txtcourse.setText(model.getCourseName().toUpperCase());
        holder.txtlevel.setText(model.getLevelName().toUpperCase());
        // Stops any slide or spin left over from a row this holder showed before. The line, panel
        // and arrow are then laid out from the model's expanded flag alone, so a recycled holder
        // never shows another student's state.
        holder.lloptions.clearAnimation();
        holder.imgflag.clearAnimation();
        holder.viewline.setVisibility(model.isExpanded() ? View.VISIBLE : View.GONE);
        holder.lloptions.setVisibility(model.isExpanded() ? View.VISIBLE : View.GONE);
        // A collapsed arrow rests at 270 degrees and an expanded one at 1, the same end values
        // that the click handler sets.
        holder.imgflag.setRotation(model.isExpanded() ? 1 : 270);

        // Each toggle writes the new state back into the model so that a later rebind restores it.
        // The divider switches at once, the panel slides through expandOrCollapse, and the arrow
        // plays a 500 ms linear spin about its centre (pivot 0.5, 0.5).
        holder.lldetails.setOnClickListener(v -> {
            if (model.isExpanded()) {
                holder.viewline.setVisibility(View.GONE);
                // Any string other than "expand" collapses the panel.
                expandOrCollapse(holder.lloptions, "");
                model.setExpanded(false);
                RotateAnimation rotate = new RotateAnimation(90f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(500);
                rotate.setInterpolator(new LinearInterpolator());
                holder.imgflag.setRotation(270);
                holder.imgflag.startAnimation(rotate);
            } else {
                holder.viewline.setVisibility(View.VISIBLE);
                RotateAnimation rotate = new RotateAnimation(270f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(500);
                rotate.setInterpolator(new LinearInterpolator());
                holder.imgflag.setRotation(1);
                holder.imgflag.startAnimation(rotate);
                expandOrCollapse(holder.lloptions, "expand");
                model.setExpanded(true);
            }
        });

        // Opens the student's work record in verification mode, passing the marker's teacher id
        // along with the student, course and level details.
        holder.workrecord.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("level_id", model.getLevel_id());
            bundle.putString("student_id", model.getStudent_id());
            bundle.putString("student_name", model.getStudentName());
            bundle.putBoolean("marking_status", true);
            bundle.putBoolean("verification", true);
            bundle.putString("courseName", model.getCourseName());
            bundle.putString("courseLevelName", model.getLevelName());
            bundle.putString("marker_teacher_id", model.getTeacher_id());
            // level_name is HTML with the course in bold black, e.g. course "Maths" and level
            // "Level 2" give <b><font color='black'>Maths</font></b> - Level 2.
            bundle.putString("level_name",  "<b><font color='black'>" + model.getCourseName() + "</font></b>" + " - " + model.getLevelName());
            Intent mIntent = new Intent(assessmentActivity, Marking_Student_list.class).putExtras(bundle);
            assessmentActivity.startActivity(mIntent);
        });

        // Starts Assessment_Marking with request code 1000, so the result comes back to the host
        // activity's onActivityResult; the cast requires the context to be an Activity.
        holder.assessment.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("level_id", model.getLevel_id());
            bundle.putString("student_id", model.getStudent_id());
            bundle.putString("student_name", model.getStudentName());
            bundle.putBoolean("marking_status", true);
            bundle.putBoolean("remark_request_status", false);
            bundle.putString("level_name",  "<b><font color='black'>" + model.getCourseName() + "</font></b>" + " - " + model.getLevelName());
            Intent mIntent = new Intent(assessmentActivity, Assessment_Marking.class).putExtras(bundle);
            ((Activity) assessmentActivity).startActivityForResult(mIntent, 1000);
        });

        // Agree and disagree open the same host dialog with this model, told apart by code 1 for
        // agree and 2 for disagree.
        holder.agree.setOnClickListener(v -> {
            ((Verification_Student_list)assessmentActivity).openAgreeDisagreeDialog(model, 1);
        });

        holder.disagree.setOnClickListener(v -> {
            ((Verification_Student_list)assessmentActivity).openAgreeDisagreeDialog(model, 2);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per inflation, so binding does no further lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtstudentname, txtstudentid, txtcourse, txtlevel;
        private ImageView imgflag;
        private View viewline;
        private CardView workrecord, assessment, agree, disagree;
        private LinearLayout lloptions, lldetails;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtstudentname = itemView.findViewById(R.id.txtstudentname);
            txtstudentid = itemView.findViewById(R.id.txtstudentid);
            txtcourse = itemView.findViewById(R.id.txtcourse);
            txtlevel = itemView.findViewById(R.id.txtlevel);
            imgflag = itemView.findViewById(R.id.imgflag);
            workrecord = itemView.findViewById(R.id.workrecord);
            assessment = itemView.findViewById(R.id.assessment);
            agree = itemView.findViewById(R.id.agree);
            disagree = itemView.findViewById(R.id.disagree);
            lloptions = itemView.findViewById(R.id.lloptions);
            viewline = itemView.findViewById(R.id.viewline);
            lldetails = itemView.findViewById(R.id.lldetails);
        }
    }

    /**
     * For expand, the view is made visible at once so bottom_down plays on screen. For collapse,
     * the view stays visible while bottom_up runs and is set to GONE only in onAnimationEnd;
     * hiding it earlier would cut the slide.
     */
    private void expandOrCollapse(final View v, String exp_or_colp) {
        Animation a;
        if (exp_or_colp.equals("expand")) {
            a = AnimationUtils.loadAnimation(assessmentActivity, R.anim.bottom_down);
            v.startAnimation(a);
            v.setVisibility(View.VISIBLE);
        } else {
            a = AnimationUtils.loadAnimation(assessmentActivity, R.anim.bottom_up);
            v.startAnimation(a);
            a.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {

                    v.setVisibility(View.GONE);
                }
            });
        }

    }
}
