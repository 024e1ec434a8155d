/*
 * Shows one row per PenProfileModel in a RecyclerView, filling six text fields and choosing
 * between an edit and an add button for each row. onCreateViewHolder inflates pen_profile_item and
 * ItemViewHolder looks up its views once; onBindViewHolder then fills them for each position and
 * forwards button taps to the supplied AdapterItemClickCallback, with code 1 for edit and 0 for
 * add. filterList swaps in a different list and redraws, so getItemCount follows whichever list
 * was passed last.
 */
package com.veldanor.profile_section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.AdapterItemClickCallback;
import com.veldanor.R;

import java.util.ArrayList;

public class Pen_profile_adapter extends RecyclerView.Adapter<Pen_profile_adapter.ItemViewHolder> {
    Context context;
    ArrayList<PenProfileModel> listData;
    AdapterItemClickCallback clickCallback;

    public Pen_profile_adapter(Context context, ArrayList<PenProfileModel> listData,
                               AdapterItemClickCallback clickCallback) {
        this.context=context;
        this.listData=listData;
        this.clickCallback=clickCallback;
    }

    /**
     * Takes the given list itself as the backing data, so later changes to that list show up after
     * the next notify; notifyDataSetChanged makes every visible row rebind.
     */
    public void filterList(ArrayList<PenProfileModel> filteredList) {
        listData = new ArrayList<>();
        listData = filteredList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Pen_profile_adapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pen_profile_item,parent,false);
        return new Pen_profile_adapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        PenProfileModel penProfileModel = listData.get(position);
        String student_name = penProfileModel.getStudent_name();
        String comments = penProfileModel.getComments();
        String learning_style = penProfileModel.getLearning_style();
        String result = penProfileModel.getResult();
        String strength = penProfileModel.getStrength();
        String weakness = penProfileModel.getWeakness();

        // Each getter must return a non-null string, since equalsIgnoreCase is called on the
        // value; an empty string is shown as "-", so an empty result displays "-" while "Good"
        // displays as is.
        holder.sname.setText(student_name.equalsIgnoreCase("")?"-":student_name);
        holder.lstyle.setText(learning_style.equalsIgnoreCase("")?"-":learning_style);
        holder.stregths.setText(strength.equalsIgnoreCase("")?"-":strength);
        holder.weaknesses.setText(weakness.equalsIgnoreCase("")?"-":weakness);
        holder.results.setText(result.equalsIgnoreCase("")?"-":result);
        holder.comments.setText(!comments.equalsIgnoreCase("")?comments:"-");

        // The student name is left out of this check: a row counts as having no profile when all
        // five other fields are empty, and then offers only the add button; any one filled field
        // shows only the edit button.
        if (comments.equalsIgnoreCase("") &&
                learning_style.equalsIgnoreCase("") &&
                result.equalsIgnoreCase("") &&
                strength.equalsIgnoreCase("") &&
                weakness.equalsIgnoreCase(""))
        {
            holder.edit_btn.setVisibility( View.GONE);
            holder.add_student.setVisibility(View.VISIBLE);
        }
        else {
            holder.edit_btn.setVisibility( View.VISIBLE);
            holder.add_student.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind because holders are reused for other positions;
        // each lambda captures this position's model.
        holder.edit_btn.setOnClickListener(v -> clickCallback.response(penProfileModel,1));
        holder.add_student.setOnClickListener(v -> clickCallback.response(penProfileModel,0));

        //here set background color for recyclerview alternate
        if (position % 2 == 0) {
            // Even positions get the light shade and odd ones white, so rows 0, 2 and 4 alternate
            // with 1, 3 and 5; both branches set a color because a reused view keeps its previous
            // background.
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.light_white_assessment));
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

    }



    @Override
    public int getItemCount() {
        return listData.size();
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView sname,lstyle,weaknesses,stregths,results,comments;
        CardView edit_btn, add_student;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            sname = itemView.findViewById(R.id.sname);
            lstyle = itemView.findViewById(R.id.lstyle);
            stregths = itemView.findViewById(R.id.strenghts);
            weaknesses = itemView.findViewById(R.id.weaknesses);
            results = itemView.findViewById(R.id.results);
            comments = itemView.findViewById(R.id.comments);
            edit_btn = itemView.findViewById(R.id.editIcon);
            add_student = itemView.findViewById(R.id.addBtn);
        }
    }
}
