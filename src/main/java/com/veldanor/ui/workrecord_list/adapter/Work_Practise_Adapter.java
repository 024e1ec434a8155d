package com.veldanor.ui.workrecord_list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.Interface_list.OnFinishListener;
import com.veldanor.R;
import com.veldanor.model.Feedback;
import com.veldanor.realm_db.r_tasks;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;

import java.util.ArrayList;

import io.realm.RealmResults;
import org.json.JSONArray;

/**
 * The submitted practises of one work record task, shown when the task row is opened. A tap first
 * hands the practise's teacher comment image to onFinishListener and then asks for its preview
 * with [task id, practise id, task position, practise position], both positions counted from 0.
 */
public class Work_Practise_Adapter extends RecyclerView.Adapter<Work_Practise_Adapter.ItemHolder> {

    Context context;
    ArrayList<Feedback> practiseList;
    GetJSONArray getJSONArray;
    OnFinishListener onFinishListener;
    Get_Cource_Level_Topic_Task get_cource_level_topic_task;

    public Work_Practise_Adapter(Context context, ArrayList<Feedback> practiseList, GetJSONArray getJSONArray, OnFinishListener onFinishListener) {
        this.context = context;
        this.practiseList = practiseList;
        this.getJSONArray = getJSONArray;
        this.onFinishListener = onFinishListener;
        get_cource_level_topic_task = new Get_Cource_Level_Topic_Task(context);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_work_practise, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        Feedback practise = practiseList.get(position);
        // The practise sorting is its position in the task, counted from 0 ("A").
        int practisePos = Integer.parseInt(practise.getSorting().trim());
        holder.tvPractiseName.setText("Practice " + (char) ('A' + practisePos));
        if (practise.isFisMarked()) {
            holder.tvPractiseMarks.setText(practise.getMarks_gained().trim() + " / " + practise.getOriginal_marks().trim());
        } else {
            holder.tvPractiseMarks.setText("-");
        }
        holder.itemView.setOnClickListener(v -> {
            // The task position comes from the task's sorting in the local database, which counts
            // from 1, as on the marking screen.
            RealmResults<r_tasks> rTasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "id", practise.getTaskid());
            r_tasks rtask = rTasks == null || rTasks.size() == 0 ? new r_tasks() : rTasks.get(0);
            int taskPos = rtask.getSorting() == null ? 0 : Integer.parseInt(rtask.getSorting().trim()) - 1;
            onFinishListener.onFinish(practise.getComment_image());
            getJSONArray.getJsonArray(new JSONArray().put(practise.getTaskid()).put(practise.getPractise_id())
                    .put(taskPos).put(practisePos));
        });
    }

    @Override
    public int getItemCount() {
        return practiseList.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvPractiseName, tvPractiseMarks;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            tvPractiseName = itemView.findViewById(R.id.tvPractiseName);
            tvPractiseMarks = itemView.findViewById(R.id.tvPractiseMarks);
        }
    }
}
