/*
 * Binds one card per course in a grid, pairing course i with level i from a second list that
 * CourseProfile builds in step. Each card shows the course title joined to its level title, an
 * upper-cased level label and the course fields, with "-" for blank values. Tapping the
 * enrolment-letter area passes that course to the callback, which CourseProfile uses to open the
 * letter.
 */
package com.veldanor.profile_section;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.AdapterItemClickCallback;
import com.veldanor.R;
import com.veldanor.model.CourseLevelModel;
import com.veldanor.model.CourseModel;

import java.util.ArrayList;

import timber.log.Timber;

public class Course_Profile_Adapter extends RecyclerView.Adapter<Course_Profile_Adapter.Item_view> {
    Context context;
    /**
     * Both lists are kept by reference; CourseProfile builds new lists and a new adapter on every
     * fetch instead of changing these.
     */
    private ArrayList<CourseModel> courseData;
    private ArrayList<CourseLevelModel> listlevelCourse;
    private AdapterItemClickCallback clickCallback;
    private String levelnumber;

    public Course_Profile_Adapter(Context context, ArrayList<CourseModel> courseData,
                                  ArrayList<CourseLevelModel> listlevelCourse, AdapterItemClickCallback clickCallback) {
        this.context = context;
        this.courseData = courseData;
        this.listlevelCourse = listlevelCourse;
        this.clickCallback = clickCallback;
    }

    @NonNull
    @Override
    public Item_view onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself; the parent is still
        // passed so the layout params resolve.
        View v = LayoutInflater.from(context).inflate(R.layout.raw_course_level, parent, false);
        return new Item_view(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Item_view holder, int position) {

        CourseModel courseModel = courseData.get(position);
        String title = courseModel.getTitle();
        // This lookup needs the level list to hold one level per course, in course order; a flat
        // list of every course's levels shows a later course an earlier course's level.
        String leveltitle = listlevelCourse.get(position).getLeveltitle();
        Timber.tag("levelTite").d(leveltitle);
        // E.g. course "Math" with level "Level 1" shows "Math : Level 1".
        holder.listTitle.setText(title + " : " + leveltitle);
        Timber.tag("levelTite :").d(leveltitle);
        // getLevelDisplay must not return null, or toUpperCase throws during binding.
        holder.tvEDAResult.setText(listlevelCourse.get(position).getLevelDisplay().toUpperCase());
        // Blank or whitespace-only values show "-", others show untrimmed; duration has no
        // fallback and may show blank. Every getter must be non-null for trim.
        holder.tvCourseTitle.setText(courseModel.getTitle().trim().isEmpty() ? "-" : courseModel.getTitle());
        holder.tvCourseHours.setText(courseModel.getHours().trim().isEmpty() ? "-" : courseModel.getHours());
        holder.tvCourseDuration.setText(courseModel.getDuration());
        holder.tvCourseStartDate.setText(courseModel.getStart_date().trim().isEmpty() ? "-" : courseModel.getStart_date());
        holder.tvCourseEndDate.setText(courseModel.getEnd_date().trim().isEmpty() ? "-" : courseModel.getEnd_date());
        // The position argument is always 0; the receiver identifies the course by the model
        // passed, not by index.
        holder.cvCourseEnrLetter.setOnClickListener(v -> clickCallback.response(courseModel, 0));
    }


    @Override
    public int getItemCount() {
        // Row count comes from courseData, so listlevelCourse must hold at least as many entries
        // or get(position) throws IndexOutOfBoundsException.
        return courseData.size();
    }


    public class Item_view extends RecyclerView.ViewHolder {
        TextView listTitle, tvEDAResult, tvCourseTitle, tvCourseHours, tvCourseDuration,
                tvCourseStartDate, tvCourseEndDate;
        LinearLayout cvCourseEnrLetter;

        public Item_view(@NonNull View itemView) {
            super(itemView);
            listTitle = itemView.findViewById(R.id.listTitle);
            tvEDAResult = itemView.findViewById(R.id.tvEDAResult);
            tvCourseTitle = itemView.findViewById(R.id.tvCourseTitle);
            tvCourseHours = itemView.findViewById(R.id.tvCourseHours);
            tvCourseDuration = itemView.findViewById(R.id.tvCourseDuration);
            tvCourseStartDate = itemView.findViewById(R.id.tvCourseStartDate);
            tvCourseEndDate = itemView.findViewById(R.id.tvCourseEndDate);
            cvCourseEnrLetter = itemView.findViewById(R.id.cvCourseEnrLetter);
        }
    }

}
