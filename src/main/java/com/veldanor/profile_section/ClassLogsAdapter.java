/*
 * Fills a RecyclerView with class-log rows showing date, course, level, topic, task and teacher,
 * with alternating row shading. The three icons on each row report that row's model through a
 * single AdapterItemClickCallback with a code (0 for editView, 1 for editIcon, 2 for deleteIcon),
 * leaving the action to the caller. filterList swaps in a new list and redraws every row.
 */
package com.veldanor.profile_section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.AdapterItemClickCallback;
import com.veldanor.R;
import com.veldanor.model.ProfileClassLogsModel;

import java.util.ArrayList;

public class ClassLogsAdapter extends RecyclerView.Adapter<ClassLogsAdapter.MyViewHolder> {
    Context context;
    ArrayList<ProfileClassLogsModel> profileReadingList;
    AdapterItemClickCallback clickCallback;

    /**
     * clickCallback must not be null, since every icon tap calls it.
     */
    public ClassLogsAdapter(Context ctx, ArrayList<ProfileClassLogsModel> profileReadingList, AdapterItemClickCallback clickCallback) {
        this.context = ctx;
        this.profileReadingList = profileReadingList;
        this.clickCallback = clickCallback;
    }

    /**
     * The adapter keeps a reference to the list passed in, not a copy, so later changes the caller
     * makes to that list appear on the next bind.
     */
    public void filterList(ArrayList<ProfileClassLogsModel> filterList) {
        profileReadingList = new ArrayList<>();
        profileReadingList = filterList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_class_logs, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ProfileClassLogsModel currentItem = profileReadingList.get(position);
        if (position % 2 == 0) {
            holder.lnrMain.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.lnrMain.setBackgroundColor(context.getResources().getColor(R.color.light_white_assessment));
        }
        holder.date.setText(currentItem.getDate());
        holder.course.setText(currentItem.getCourseName());
        holder.topics.setText(currentItem.getTopicName());
        holder.tasks.setText(currentItem.getTaskName());
        holder.teacher.setText(currentItem.getTeacher_name());
        // The listeners capture currentItem rather than the position, so a tap reports the model
        // bound to that holder at its last bind.
        holder.editView.setOnClickListener(view->{
            clickCallback.response(currentItem,0);
        });
        holder.editIcon.setOnClickListener(view -> {
            clickCallback.response(currentItem,1);
        });
        holder.deleteIcon.setOnClickListener(view -> {
            clickCallback.response(currentItem,2);
        });
        holder.level.setText(currentItem.getLevelName());
        // This runs after the earlier colour choice and sets the final shading: even positions end
        // light_white_assessment and odd ones white, so row 0 is shaded and row 1 is white.
        if (position % 2 == 0) {
            holder.lnrMain.setBackgroundColor(context.getResources().getColor(R.color.light_white_assessment));
        } else {

            holder.lnrMain.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return profileReadingList.size();
    }

    /**
     * Finds the row's views by id once, when the holder is created, so binding does no lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView date, course, topics, tasks, teacher, level;
        LinearLayout lnrMain;
        ImageView editView, editIcon, deleteIcon;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            lnrMain = itemView.findViewById(R.id.lnrMain);
            date = itemView.findViewById(R.id.txtdate);
            course = itemView.findViewById(R.id.txtcourse);
            topics = itemView.findViewById(R.id.txttopics);
            tasks = itemView.findViewById(R.id.txttasks);
            teacher = itemView.findViewById(R.id.txtteacher);
            editView = itemView.findViewById(R.id.editView);
            editIcon = itemView.findViewById(R.id.editIcon);
            deleteIcon = itemView.findViewById(R.id.deleteIcon);
            level = itemView.findViewById(R.id.txtlevel);
        }
    }
}
