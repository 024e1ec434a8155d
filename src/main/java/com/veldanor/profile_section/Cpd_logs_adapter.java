/*
 * Lists CPD log entries as striped rows showing date, location, activity and comment, with "-" for
 * blank text. Each row has edit, view, delete and notes controls that report through one callback
 * with an action code, so the owner decides what each action does. filterList swaps in another
 * list and redraws every row, letting a caller show a subset without building a new adapter.
 */
package com.veldanor.profile_section;

import android.annotation.SuppressLint;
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
import com.veldanor.helper.CustomDialog;

import java.util.ArrayList;

public class Cpd_logs_adapter extends RecyclerView.Adapter<Cpd_logs_adapter.ItemViewHolder> {
    Context context;
    /**
     * The list being shown; replaced whole by filterList and never copied, so the caller's list is
     * the one read.
     */
    ArrayList<CpdLogModel> listData;
    AdapterItemClickCallback clickCallback;
    CustomDialog customDialog;

    public Cpd_logs_adapter(Context context, ArrayList<CpdLogModel> listData, AdapterItemClickCallback clickCallback) {
        this.context = context;
        this.listData = listData;
        this.clickCallback = clickCallback;
        customDialog = new CustomDialog(context);
    }

    /**
     * The given list is used as is, and notifyDataSetChanged redraws all rows because no per-item
     * change is computed.
     */
    public void filterList(ArrayList<CpdLogModel> filteredList) {
        listData = new ArrayList<CpdLogModel>();
        listData = filteredList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cpd_logs_item, parent, false);
        return new ItemViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Captured by the click lambdas below, so each listener reports the entry bound now; a
        // recycled holder gets fresh listeners on its next bind.
        final CpdLogModel data = listData.get(position);
        String activity = data.getActivity();
        String comments = data.getComments();
        String date = data.getDate();
        String location = data.getLocation();
        String academy_feedback = data.getAcademy_feedback();
        // Blank or whitespace-only text shows "-"; each getter must return non-null, or trim
        // throws.
        holder.txtdate.setText(date.trim().isEmpty() ? "-" : date);
        holder.txtlocation.setText(location.trim().isEmpty() ? "-" : location);
        holder.txtactivity.setText(activity.trim().isEmpty() ? "-" : activity);
        holder.txtcomment.setText(comments.trim().isEmpty() ? "-" : comments);
        // Blank feedback shows the text placeholder, non-blank shows the notes icon; both branches
        // set both views because holders are reused across rows with different feedback.
        if (academy_feedback.trim().isEmpty()) {
            holder.txtNotes.setVisibility(View.VISIBLE);
            holder.ivNotes.setVisibility(View.GONE);
        } else {
            holder.ivNotes.setVisibility(View.VISIBLE);
            holder.txtNotes.setVisibility(View.GONE);
        }
        // Action codes are 0 notes, 1 edit, 2 delete and 3 view; the callback receiver must branch
        // on the same numbers.
        holder.editicon.setOnClickListener(view -> clickCallback.response(data, 1));
        holder.viewicon.setOnClickListener(view -> clickCallback.response(data, 3));
        holder.deleteicon.setOnClickListener(view -> clickCallback.response(data, 2));
        holder.ivNotes.setOnClickListener(v -> clickCallback.response(data, 0));
        // Even positions get the light shade and odd ones white, e.g. rows 0, 2 and 4 shaded;
        // setting a colour in both branches stops a recycled row keeping the other stripe.
        if (position % 2 == 0) {
            holder.linCpdItem.setBackgroundColor(context.getResources().getColor(R.color.light_white_assessment));
        } else {
            holder.linCpdItem.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }


    @Override
    public int getItemCount() {
        // Reads the current list, so after filterList the count follows the filtered list.
        return listData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txtdate, txtlocation, txtactivity, txtcomment, txtNotes;
        ImageView ivNotes, editicon, deleteicon, viewicon;
        LinearLayout linCpdItem;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            txtdate = itemView.findViewById(R.id.txtdate);
            txtlocation = itemView.findViewById(R.id.txtlocation);
            txtactivity = itemView.findViewById(R.id.txtactivity);
            txtcomment = itemView.findViewById(R.id.txtcomment);
            ivNotes = itemView.findViewById(R.id.ivNotes);
            txtNotes = itemView.findViewById(R.id.txtNotes);
            editicon = itemView.findViewById(R.id.editicon);
            deleteicon = itemView.findViewById(R.id.deleteicon);
            viewicon = itemView.findViewById(R.id.viewicon);
            linCpdItem = itemView.findViewById(R.id.linCpdItem);
        }
    }
}
