/*
 * Displays a list of Ilp_teacher_list_model records in striped rows showing the current date,
 * student name, end target and next review date. Each row has three icons that send the row's
 * record to the AdapterItemClickCallback with a different integer code: 0 for the icon held in
 * action, 1 for delete and 2 for imgEdit. The callback tells the three taps apart only by that
 * code.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.AdapterItemClickCallback;
import com.veldanor.R;
import com.veldanor.model.Ilp_teacher_list_model;

import java.util.ArrayList;

public class Ilp_teacher_list_adapter extends RecyclerView.Adapter<Ilp_teacher_list_adapter.ItemViewHolder> {


    /* Declare Globalized variables*/
    Context context;


    /* Declare Instance variables*/
    private ArrayList<Ilp_teacher_list_model> listData;


    /* Declare Instance variable for callback*/

    private AdapterItemClickCallback clickCallback;

    /* Adapter Constructor*/
    public Ilp_teacher_list_adapter(Context context, ArrayList<Ilp_teacher_list_model> listData, AdapterItemClickCallback clickCallback) {
        // Replaced in onCreateViewHolder by the parent's context, which is the one used when
        // binding.
        this.context = context;

        this.listData = listData;

        this.clickCallback = clickCallback;

    }


    /**
     * Inflating the custom adapter view with item type
     **/
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.ilp_teacher_list_item, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Even positions take the light colour and odd positions white, so neighbouring rows
        // alternate.
        if (position % 2 == 0)
            holder.lnrTeacherItemMainView.setBackgroundColor(context.getResources().getColor(R.color.light_white_assessment));
        else
            holder.lnrTeacherItemMainView.setBackgroundColor(context.getResources().getColor(R.color.white));

        final Ilp_teacher_list_model teacher_list = listData.get(position);

        // A blank or whitespace-only date is shown as "-". For example, "  " trims to empty and
        // displays "-", while "12-03" is shown unchanged.
        holder.date.setText(teacher_list.getCurrentDate().trim().isEmpty()
                ? "-" : teacher_list.getCurrentDate());
        holder.txtname.setText(teacher_list.getSt_name());
        holder.target.setText(teacher_list.getEnd_target());
        holder.ndate.setText(teacher_list.getNext_review_date());

        // Each listener captures this row's record object directly, so the callback receives the
        // record bound here.
        holder.action.setOnClickListener(view -> clickCallback.response(teacher_list, 0));
        // The code passed to the callback is the only thing separating these taps. 0, 1 and 2 must
        // match what the callback handles.
        holder.delete.setOnClickListener(view -> clickCallback.response(teacher_list, 1));
        holder.imgEdit.setOnClickListener(view -> clickCallback.response(teacher_list, 2));
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lnrTeacherItemMainView;
        TextView date;
        TextView txtname;
        TextView target;
        TextView ndate;
        ImageView action;
        ImageView delete;
        ImageView imgEdit;

        public ItemViewHolder(View itemView) {
            super(itemView);
            lnrTeacherItemMainView = itemView.findViewById(R.id.lnrTeacherItemMainView);
            date = itemView.findViewById(R.id.date);
            txtname = itemView.findViewById(R.id.txtname);
            target = itemView.findViewById(R.id.target);
            ndate = itemView.findViewById(R.id.ndate);
            // The field named action is bound to the ivView id in the item layout.
            action = itemView.findViewById(R.id.ivView);
            delete = itemView.findViewById(R.id.deleteicon);
            imgEdit = itemView.findViewById(R.id.imgEdit);
        }
    }
}
