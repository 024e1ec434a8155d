package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.model.NotificationModel;

import java.util.ArrayList;

/**
 * Lists notifications. A tap is reported by row index to the Context passed in.
 */
public class Notification_Adapter extends RecyclerView.Adapter<Notification_Adapter.MyViewHolder> {

    ArrayList<NotificationModel> dataSet;
    Oneclick oneclick;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView stname, tasktopicTxt, messageTxt, dateTxt;
        ImageView imgFlag;

        public MyViewHolder(View view) {
            super(view);
            stname = (TextView) view.findViewById(R.id.studentName);
            tasktopicTxt = (TextView) view.findViewById(R.id.tasktopicTxt);
            messageTxt = (TextView) view.findViewById(R.id.messageTxt);
            dateTxt = (TextView) view.findViewById(R.id.dateTxt);
            imgFlag = view.findViewById(R.id.imgFlag);
        }


    }

    public Notification_Adapter(ArrayList<NotificationModel> data, Context context) {
        this.dataSet = data;
        // The context must implement Oneclick, otherwise the cast throws ClassCastException.
        this.oneclick=(Oneclick)context;
    }

    public interface Oneclick{
        void oneclick(int position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int listPosition) {

        NotificationModel object = dataSet.get(listPosition);

        // The avatar shows the upper-cased first letter of the first name. An empty first name
        // makes substring throw.
        holder.stname.setText(object.getFirstname().substring(0, 1).toUpperCase());
        holder.tasktopicTxt.setText(object.getTaskname()+" - "+object.getTtitle());
        holder.messageTxt.setText(object.getMessage());
        holder.dateTxt.setText(object.getDate());

        // Read notifications get liststatus1 and unread ones get liststatus.
        if(object.isIs_read()){
            holder.imgFlag.setImageResource(R.drawable.liststatus1);
        }else {
            holder.imgFlag.setImageResource(R.drawable.liststatus);
        }
        // The index is captured at bind time, so the callback gets the position the row had when
        // it was last bound.
        final int position = listPosition;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneclick.oneclick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
