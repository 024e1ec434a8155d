/*
 * Shows one row per skill area, with its total marks and percentage, in a RecyclerView. The
 * constructor copies the list, getItemCount gives its size, and onCreateViewHolder inflates a row
 * whose views Item_view caches. onBindViewHolder shades the row by position and writes the
 * record's three strings into it.
 */
package com.veldanor.ui.portfolio_student_progress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.ui.portfolio_student_progress.data.ProgressBySkill;

import java.util.ArrayList;

public class StudentSkillsProgressAdapter extends RecyclerView.Adapter<StudentSkillsProgressAdapter.Item_view> {

    Context context;
    ArrayList<ProgressBySkill> ListData ;

    public StudentSkillsProgressAdapter(Context context, ArrayList<ProgressBySkill> ListData) {
        this.context = context;
        // Copying keeps the rows fixed: the caller's later edits are not seen, and no refresh
        // method exists here.
        this.ListData = new ArrayList<>(ListData);
    }

    @NonNull
    @Override
    public Item_view onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_student_skill_progress, parent, false);
        return new StudentSkillsProgressAdapter.Item_view(view);
    }

    /**
     * Both background branches run on each bind because recycled rows keep their old colour; even
     * positions get light_white_assessment and odd positions get white.
     */
    @Override
    public void onBindViewHolder(@NonNull Item_view holder, int position) {

        // Alternate row background colours
        if(position%2==0)
            holder.lnrMainView.setBackgroundColor(context.getResources().getColor(R.color.light_white_assessment));
        else
            holder.lnrMainView.setBackgroundColor(context.getResources().getColor(R.color.white));


        final ProgressBySkill mProgressBySkill = ListData.get(position);

        holder.txtSkillName.setText(mProgressBySkill.getSkillArea());
        // The marks and percentage are passed to setText exactly as the server sent them, with no
        // parsing or formatting.
        holder.txtTotalMarks.setText(mProgressBySkill.getTotalMarks());
        holder.txtTotalPercentage.setText(mProgressBySkill.getTotalMarksPr());

    }



    @Override
    public int getItemCount() {
        return ListData.size();
    }

    /**
     * Finds the three text views and the row container once per created row, so binding only sets
     * text and colour.
     */
    public class Item_view extends RecyclerView.ViewHolder {
       TextView txtSkillName;
       TextView txtTotalMarks;
       TextView txtTotalPercentage;
        LinearLayout lnrMainView;
        public Item_view(View itemView)
        {
            super(itemView);
             txtSkillName = (TextView) itemView.findViewById(R.id.txtSkillName);
             txtTotalMarks = (TextView) itemView.findViewById(R.id.txtTotalMarks);
             txtTotalPercentage = (TextView) itemView.findViewById(R.id.txtTotalPercentage);
            lnrMainView=(LinearLayout) itemView.findViewById(R.id.lnrMainView);
        }
    }
}
