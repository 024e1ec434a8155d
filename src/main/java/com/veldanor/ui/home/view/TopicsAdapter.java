/*
 * Binds a list of Topic_Data into RecyclerView rows with Picasso. Each row shows a numbered label,
 * a progress bar and the image of the topic's first task. A tap is passed back as the row position
 * through the Click_listener given at construction, so the caller looks up the topic in its own
 * list.
 */
package com.veldanor.ui.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;
import com.veldanor.model.Topic_Data;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TopicsAdapter extends RecyclerView.Adapter<TopicsAdapter.TopicsHolder> {

    Context context;
    Click_listener onClickListener;
    /**
     * The caller's list is stored as given, so the row count follows later changes to it once the
     * adapter is notified.
     */
    ArrayList<Topic_Data> topic_data;

    public TopicsAdapter(Context context, ArrayList<Topic_Data> topic_data, Click_listener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
        this.topic_data = topic_data;
    }

    @NonNull
    @Override
    public TopicsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dashboard_topic_list, parent, false);
        return new TopicsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicsHolder holder, int position) {
        // Every topic needs at least one task, because the image comes from element 0 of its task
        // list.
        Topic_Data topic_data = this.topic_data.get(position);
        // The image loads only when the first task's image string is neither empty nor the literal
        // text "null". Otherwise any pending load is cancelled and the recycled view's image is cleared.
        if (!topic_data.getTask_dataArrayList().get(0).getTimage().equals("") && !topic_data.getTask_dataArrayList().get(0).getTimage().equals("null")) {
            Picasso.get().load(topic_data.getTask_dataArrayList().get(0).getTimage()).into(holder.topicImg);
        } else {
            Picasso.get().cancelRequest(holder.topicImg);
            holder.topicImg.setImageDrawable(null);
        }
        // The label is built from the position, not from the topic: position 0 shows "Topic 1" and
        // position 4 shows "Topic 5".
        holder.tvTopicName.setText("Topic " + (position + 1));
        holder.pbTopicProgress.setProgress(50);
        // The lambda captures the position at bind time and hands that number to the listener. The
        // number stays correct only while the rows are not moved without a rebind.
        holder.itemView.setOnClickListener(v -> {
            onClickListener.click_position(position);
        });
    }

    @Override
    public int getItemCount() {
        return topic_data.size();
    }

    public class TopicsHolder extends RecyclerView.ViewHolder {
        TextView tvTopicName;
        ImageView topicImg;
        ProgressBar pbTopicProgress;

        public TopicsHolder(@NonNull View itemView) {
            super(itemView);
            topicImg = itemView.findViewById(R.id.iv_topicImage);
            tvTopicName = itemView.findViewById(R.id.tv_TopicName);
            pbTopicProgress = itemView.findViewById(R.id.pb_TopicProgress);
        }
    }

}
