/*
 * Binds tutorial records to the rows of a RecyclerView list, showing the date, student name,
 * review date and time, and comments, with alternating row colours. Each row's view, edit and
 * delete icons pass the row's model to the supplied callback with codes 0, 1 and 2, so the owning
 * screen decides what each action does. filterList swaps in a new list and redraws every row.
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

import java.util.ArrayList;

public class Tutorials_adapter_new extends RecyclerView.Adapter<Tutorials_adapter_new.ItemViewHolder> {

    /**
     * Holds the caller's list itself, so later changes the caller makes to that list show up here
     * after the next notify call.
     */
    private ArrayList<Profile_Tutorial_Model> profileTutorialModels;
    Context context;
    AdapterItemClickCallback clickCallback;

    public Tutorials_adapter_new(Context context, ArrayList<Profile_Tutorial_Model> list, AdapterItemClickCallback clickCallback) {
        this.context = context;
        this.profileTutorialModels = list;
        this.clickCallback=clickCallback;
    }

    /**
     * The given list is kept without copying, and notifyDataSetChanged makes every visible row
     * bind again.
     */
    public void filterList(ArrayList<Profile_Tutorial_Model> filterlist) {
        profileTutorialModels = new ArrayList<>();
        profileTutorialModels = filterlist;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public Tutorials_adapter_new.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tutorials_item_new, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Tutorials_adapter_new.ItemViewHolder holder, int position) {
        Profile_Tutorial_Model profileTutorialModel = profileTutorialModels.get(position);
        try {
            // Line breaks in the date are turned into spaces so it fits on one line; if the
            // replace throws, for example on a null date, the raw value is shown instead.
            holder.tvDate.setText(profileTutorialModel.getTutorial_date().replace("\n"," "));
        }catch (Exception e)
        {
            holder.tvDate.setText(profileTutorialModel.getTutorial_date());
        }
        holder.tvStudent.setText(profileTutorialModel.getSt_name());
        try {
            // A null review date or time is shown as empty text, and the two are joined by a
            // space, so a null time leaves the date followed by a trailing space.
            holder.tvDateAndTime.setText((profileTutorialModel.getReview_date()==null?"":profileTutorialModel.getReview_date())+" "+(profileTutorialModel.getReview_time()==null?"":profileTutorialModel.getReview_time()));
        }catch (Exception e)
        {
            holder.tvDateAndTime.setText(profileTutorialModel.getReview_date()+" "+(profileTutorialModel.getReview_time().isEmpty()?"":profileTutorialModel.getReview_time()));
        }
        holder.tvComment.setText(profileTutorialModel.getComments());
        // The listeners capture this position's model and are set again on every bind, so a reused
        // holder always reports the row it now shows.
        holder.ivView.setOnClickListener(v->clickCallback.response(profileTutorialModel,0));
        holder.edit_btn.setOnClickListener(v->clickCallback.response(profileTutorialModel,1));
        holder.ivDelete.setOnClickListener(v->clickCallback.response(profileTutorialModel,2));
        // Even positions get the light shade and odd positions get white; both branches set a
        // colour so a reused row never keeps its old background.
        if (position%2==0)
        {
            holder.linTutorialItem.setBackgroundColor(context.getResources().getColor(R.color.light_white_assessment));
        }else
        {
            holder.linTutorialItem.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

    }

    @Override
    public int getItemCount() {
        return profileTutorialModels.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets text and listeners.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate,tvStudent,tvDateAndTime,tvComment;
        LinearLayout linTutorialItem;
        ImageView edit_btn, ivDelete,ivView;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate=itemView.findViewById(R.id.tvDate);
            tvStudent=itemView.findViewById(R.id.tvStudent);
            tvDateAndTime=itemView.findViewById(R.id.tvDateAndTime);
            tvComment=itemView.findViewById(R.id.tvComment);
            edit_btn=itemView.findViewById(R.id.editicon);
            ivDelete=itemView.findViewById(R.id.deleteicon);
            ivView=itemView.findViewById(R.id.ivView);
            linTutorialItem=itemView.findViewById(R.id.linTutorialItem);
        }
    }
}
