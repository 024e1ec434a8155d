/*
 * Lists TopicNumModel names and gives position 0 an enlarged, white, aimborder style through
 * showRed. Tapping a row smooth-scrolls the RecyclerView this adapter is attached to until that
 * row is visible. The scroll uses the reference saved in onAttachedToRecyclerView, so clicks rely
 * on the adapter having been attached first.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.model.TopicNumModel;

import java.util.ArrayList;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.MyViewHolder> {
    Context context;
    ArrayList<TopicNumModel> dataSet;

    public TopicListAdapter(Context context, ArrayList<TopicNumModel> data) {
        this.context = context;
        this.dataSet = data;
    }

    /**
     * Set when the adapter is attached; read by each holder's click handler.
     */
    private RecyclerView recycler;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
        recycler = recyclerView;
    }

    @NonNull
    @Override
    public TopicListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_num, parent, false);
        return new TopicListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicListAdapter.MyViewHolder holder, int position) {


        TopicNumModel dataModel = dataSet.get(position);

        // String.valueOf turns whatever getName returns into the displayed text.
        holder.textViewName.setText(String.valueOf(dataModel.getName()));

        // Other rows keep the layout's default styling; because each position has its own view
        // type, the holder styled here is not reused for another row.
        if (position == 0) {
            holder.showRed();
        }


    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textViewName;
        LinearLayout main;

        public MyViewHolder(View itemView) {
            super(itemView);

            textViewName = (TextView) itemView.findViewById(R.id.textViewName);
            main = itemView.findViewById(R.id.main);

            itemView.setOnClickListener(this);
        }

        public void showRed() {
            textViewName.setTextColor(context.getResources().getColor(android.R.color.white));
            textViewName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
            main.setBackground(context.getResources().getDrawable(R.drawable.aimborder));
        }

        /**
         * Counterpart of showRed: task_marking_color text at 40sp on taskborder, against white at
         * 50sp on aimborder.
         */
        public void hideRed() {
            textViewName.setTextColor(context.getResources().getColor(R.color.task_marking_color));
            textViewName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            main.setBackground(context.getResources().getDrawable(R.drawable.taskborder));
        }


        @Override
        public void onClick(View v) {

            // Scrolls to the row's current adapter position rather than the one it was bound at.
            recycler.smoothScrollToPosition(getAdapterPosition());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
