/*
 * Lists complaints as cards showing title, description, formatted date and an unseen marker, and
 * opens the comment screen for a tapped card. A tap copies the complaint's fields into a Bundle
 * and starts Profile_complaints_Comment for a result with request code 1000. The context given to
 * the constructor is cast to Activity for that call, so it must be one.
 */
package com.veldanor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.model.ComplaintsModel;
import com.veldanor.profile_section.Profile_complaints_Comment;
import com.veldanor.utils.Utils;

import java.util.ArrayList;

public class Complatints_Adapter extends RecyclerView.Adapter<Complatints_Adapter.MyViewHolder> {

    Context context;
    /**
     * Held by reference; its size is the row count.
     */
    ArrayList<ComplaintsModel> complaints;

    public Complatints_Adapter(Context context, ArrayList<ComplaintsModel> complaints) {
        this.context = context;
        this.complaints = complaints;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complaints, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ComplaintsModel complaintsModel = complaints.get(position);
        holder.ComplaintTitle.setText(complaintsModel.getTitle());
        holder.Description.setText(complaintsModel.getDescription());
        // The date is stored as a numeric string and parsed as a long before formatting. An empty
        // string skips this step and leaves the view's text unchanged.
        if (!complaintsModel.getDate().isEmpty()) {
            String time = Utils.getDateFromLong(Long.parseLong(complaintsModel.getDate()), "EEE , dd MMM yyyy hh:mm a");
            holder.Date.setText(time);
        }
        // The marker shows while the user has not yet seen the complaint and is hidden once
        // isIs_userseen is true.
        if (!complaintsModel.isIs_userseen()) {
            holder.Unseen.setVisibility(View.VISIBLE);
        } else {
            holder.Unseen.setVisibility(View.GONE);
        }
        // The lambda captures this row's model, so the extras hold that complaint's field values
        // as they were at bind time.
        holder.itemView.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            // These key names and value types are what the started activity receives as extras:
            // status as an int, the two seen flags as booleans, the rest as strings.
            bundle.putString("complaints_id", complaintsModel.getComplaints_id());
            bundle.putString("title", complaintsModel.getTitle());
            bundle.putString("date", complaintsModel.getDate());
            bundle.putString("description", complaintsModel.getDescription());
            bundle.putString("type", complaintsModel.getType());
            bundle.putInt("status", complaintsModel.getStatus());
            bundle.putBoolean("is_userseen", complaintsModel.isIs_userseen());
            bundle.putBoolean("is_academyseen", complaintsModel.isIs_academyseen());
            // The Activity cast requires an Activity context. Request code 1000 identifies this
            // launch when the result returns to that activity's onActivityResult.
            Intent intent = new Intent(context, Profile_complaints_Comment.class).putExtras(bundle);
            ((Activity) context).startActivityForResult(intent, 1000);
        });
    }

    @Override
    public int getItemCount() {
        return complaints.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView ComplaintTitle, Date, Description;
        ImageView Unseen;

        public MyViewHolder(View itemView) {
            super(itemView);

            ComplaintTitle = itemView.findViewById(R.id.tvComplaintTitle);
            Date = itemView.findViewById(R.id.tvDate);
            Description = itemView.findViewById(R.id.tvDescription);
            Unseen = itemView.findViewById(R.id.imgUnseen);
        }
    }

}
