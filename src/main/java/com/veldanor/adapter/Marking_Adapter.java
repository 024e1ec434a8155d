/*
 * Binds MarkingModel rows into item_marking views, filling five text fields and giving rows
 * alternating background colors by position. Taps on a row's flag image report that row's position
 * through Click_listener. The host can pass that position to getSelectedData to read the matching
 * model.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;
import com.veldanor.model.MarkingModel;

import java.util.ArrayList;

public class Marking_Adapter extends RecyclerView.Adapter<Marking_Adapter.MyViewHolder> {

    /**
     * The caller's own list is kept rather than copied, so the caller's changes appear after a
     * notify call.
     */
    ArrayList<MarkingModel> dataSet;
    Context markingActivity;
    private Click_listener listener;

    private boolean Verification;

    public Marking_Adapter(ArrayList<MarkingModel> dataSet, Context markingActivity, boolean Verification, Click_listener listenerss) {
        this.dataSet = dataSet;
        this.markingActivity = markingActivity;
        this.Verification = Verification;
        this.listener = listenerss;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marking, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MarkingModel dataModel = dataSet.get(position);

        holder.stId.setText(dataModel.getStid());
        holder.stnm.setText(dataModel.getStname());
        holder.topicnm.setText(dataModel.getTopicname());
        holder.tasknm.setText(dataModel.getTaskname());
        holder.taskSkill.setText(dataModel.getSkillName());

        // The position is the one captured at bind time and is the index getSelectedData expects.
        holder.imgflag.setOnClickListener(view -> listener.click_position(position));

        // Even rows (0, 2, 4…) get light_white_assessment and odd rows get white. Both branches
        // set a color so a recycled holder never keeps the other row's color.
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

    /**
     * Throws IndexOutOfBoundsException for any pos outside 0 to size - 1.
     */
    public MarkingModel getSelectedData(int pos) {
        return dataSet.get(pos);
    }

    /**
     * Caches the item_marking child views so binding does not repeat the findViewById lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView stId;
        public TextView stnm;
        public TextView topicnm;
        public TextView tasknm;
        public TextView taskSkill;
        ImageView imgflag;
        RelativeLayout linBackgroundMarking;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.stId = (TextView) itemView.findViewById(R.id.stId);
            this.stnm = (TextView) itemView.findViewById(R.id.stname);
            this.topicnm = (TextView) itemView.findViewById(R.id.topicnm);
            this.tasknm = (TextView) itemView.findViewById(R.id.tasknm);
            this.taskSkill = (TextView) itemView.findViewById(R.id.taskskill);
            this.imgflag = (ImageView) itemView.findViewById(R.id.imgflag);
            this.linBackgroundMarking = (RelativeLayout) itemView.findViewById(R.id.linBackgroundMarking);
        }
    }
}
