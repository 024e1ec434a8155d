/*
 * Displays a list of Ilp_student_list_model records in rows with alternating background colours.
 * Each row shows the record's date, the what_did_you_do and how_did_this_help texts, its comments
 * and the student name. Tapping the row's view icon sends the record to the
 * AdapterItemClickCallback with code 0. listData is held by reference, so getItemCount and the
 * click handler read whatever the list holds at that moment.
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
import com.veldanor.model.Ilp_student_list_model;

import java.util.ArrayList;

import timber.log.Timber;

public class Ilp_student_list_adapter extends RecyclerView.Adapter<Ilp_student_list_adapter.ItemViewHolder> {


    /* Declare Globalized variables*/
    Context context;


    /* Declare Instance variables*/
    private ArrayList<Ilp_student_list_model> listData;


    /* Declare Instance variable for callback*/
    AdapterItemClickCallback clickCallback;

    /* Adapter Constructor*/
    public Ilp_student_list_adapter(Context context, ArrayList<Ilp_student_list_model> listData, AdapterItemClickCallback clickCallback) {
        // This value is overwritten in onCreateViewHolder, so binding uses the context of the
        // parent view rather than the one passed here.
        this.context = context;

        this.listData = listData;

        this.clickCallback = clickCallback;

    }


    /**
     * Inflating the custom adapter view with item type
     **/
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        // Taking the context from the parent means the colour resources read during binding come
        // from the hosting view's context.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.ilp_student_list_item, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Rows are striped by index: positions 0, 2, 4 get the light colour, and 1, 3, 5 get
        // white.
        if (position % 2 == 0)
            holder.lnrStudentItemMainView.setBackgroundColor(context.getResources().getColor(R.color.light_white_assessment));
        else
            holder.lnrStudentItemMainView.setBackgroundColor(context.getResources().getColor(R.color.white));

        final Ilp_student_list_model student_list = listData.get(position);

        holder.date.setText(student_list.getRecord_date());
        holder.whtdy.setText(student_list.getWhat_did_you_do());
        holder.help.setText(student_list.getHow_did_this_help());
        holder.comment.setText(student_list.getComments());
        // The record is fetched again from listData when the icon is tapped, using the position
        // captured during this bind, and is reported with code 0.
        holder.ivView.setOnClickListener(view -> clickCallback.response(listData.get(position), 0));

        // Only the name is wrapped. Any exception here is logged through Timber at debug level,
        // and the fields already set stay as they are.
        try {
            holder.tvStudentName.setText(student_list.getSt_name());
        } catch (Exception e) {
            Timber.d(e);
        }


    }

    @Override
    public int getItemCount() {
        return listData.size();
    }


    /**
     * Holds the row container used for striping, the five text fields and the view icon.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lnrStudentItemMainView;
        TextView date;
        TextView whtdy;
        TextView help;
        TextView comment;
        TextView tvStudentName;
        ImageView ivView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            lnrStudentItemMainView = itemView.findViewById(R.id.lnrStudentItemMainView);
            tvStudentName = itemView.findViewById(R.id.tvStudentName);
            date = itemView.findViewById(R.id.date);
            whtdy = itemView.findViewById(R.id.whtdy);
            help = itemView.findViewById(R.id.help);
            comment = itemView.findViewById(R.id.comment);
            ivView = itemView.findViewById(R.id.ivView);
        }
    }

}
