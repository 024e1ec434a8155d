/*
 * Shows learning-objective rows in a RecyclerView, grouped under sub-outcome headings, and lets a
 * text filter narrow the rows. The constructor keeps a private copy of the full list in listData.
 * It shows filterData, which is the same list object the caller passed in. The filter reads from
 * listData and rewrites filterData in place, so the caller's list changes too. onBindViewHolder
 * compares each row with the row above it in filterData to decide whether to print a heading. The
 * eye icon passes the row position to the Click_listener, which can resolve it with getItem.
 */
package com.veldanor.ui.portfolio_assessment_outcome_verification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;
import com.veldanor.ui.portfolio_assessment_outcome_verification.data.LearningObjectiveModel;

import java.util.ArrayList;

public class PortfolioOutcomeVerificationAdapter extends RecyclerView.Adapter<PortfolioOutcomeVerificationAdapter.Item_view> implements Filterable {
    Context context;
    /**
     * listData is the unfiltered source for every filter pass; filterData is what getItemCount,
     * getItem and binding read.
     */
    ArrayList<LearningObjectiveModel> listData, filterData;
    Click_listener listener;
    /**
     * Written on every bind and read only within that same bind, so it carries no value from one
     * row to the next.
     */
    String outcomeName="";

    public PortfolioOutcomeVerificationAdapter(Context context, ArrayList<LearningObjectiveModel> modelArrayList, Click_listener listener) {
        this.context = context;
        // The copy keeps the full set available after a filter pass has cleared filterData.
        this.listData = new ArrayList<>(modelArrayList);
        this.filterData = modelArrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Item_view onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_assessment_outcome_verification, parent, false);
        return new Item_view(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view holder, final int position) {
        // Shading follows adapter position, not item: positions 0, 2 and 4 get the light shade and
        // 1, 3 and 5 get white, so rows change shade after filtering.
        if (position % 2 == 0) {
            holder.lnrMainView.setBackgroundColor(context.getResources().getColor(R.color.light_white_assessment));
        } else {
            holder.lnrMainView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        LearningObjectiveModel model = filterData.get(position);
        // Show the outcome name only on the first row of each outcome group
        outcomeName = position == 0 ? "" : filterData.get(position - 1).getSuboutcomeName();
        // The comparison ignores case, so "Reading" above "reading" counts as one group. Example:
        // names A, A, B give the headings A, blank, B.
        if(!outcomeName.equalsIgnoreCase(model.getSuboutcomeName())){
            outcomeName = model.getSuboutcomeName();
            holder.tv_outcomename.setText(model.getSuboutcomeName());
        }else{
            // outcomeName holds the name from the row above. Position 0 always shows its name
            // so the list starts with a heading.
            if(position!=0){
                holder.tv_outcomename.setText("");
            }else {
                outcomeName = model.getSuboutcomeName();
                holder.tv_outcomename.setText(model.getSuboutcomeName());
            }
        }

        // Only rows where both ids equal the literal " - " show the dash instead of the eye icon;
        // a row where just one id is " - " still shows the icon.
        if(model.getTopicid().equalsIgnoreCase(" - ") && model.getTaskid().equalsIgnoreCase(" - ")){
            holder.iv_eye.setVisibility(View.GONE);
            holder.tv_dash.setVisibility(View.VISIBLE);
        }else{
            holder.iv_eye.setVisibility(View.VISIBLE);
            holder.tv_dash.setVisibility(View.GONE);
        }
        // Topic and task are joined with one space; a null part prints as "null" through string
        // concatenation.
        holder.tv_taskname.setText(model.getTopic()+" "+model.getTask());
        holder.tv_marks.setText(model.getTaskMarks());
        holder.tv_result.setText(model.getResult());
        // The position passed on is an index into the currently shown filterData, the same index
        // getItem expects.
        holder.iv_eye.setOnClickListener(view -> {
            listener.click_position(position);
        });

    }

    @Override
    public int getItemCount() {
        return filterData.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public LearningObjectiveModel getItem(int position) {
        return filterData.get(position);
    }

    /**
     * Android runs performFiltering off the main thread and publishResults on it. The matching
     * therefore only reads listData, and all list changes and notification happen in
     * publishResults.
     */
    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            ArrayList<LearningObjectiveModel> filteredList = new ArrayList<>();

            // A null or empty query restores every item from listData.
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(listData);
            } else {
                // A query of only spaces trims to "", and contains("") is true, so every item
                // matches.
                String filterPattern = charSequence.toString().toLowerCase().trim();

                for (LearningObjectiveModel item : listData) {
                    // This is a case-insensitive substring test on the topic id; for example, the
                    // query "T1" matches the ids "t12" and "at1".
                    if (item.getTopicid().toLowerCase().contains(filterPattern) || item.getTopicid().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Clearing and refilling keeps the adapter and the caller on one list object;
            // notifyDataSetChanged rebinds every row, so headings and shading are recomputed.
            filterData.clear();
            filterData.addAll((ArrayList) filterResults.values);
            notifyDataSetChanged();
        }
    };


    /**
     * Caches the views of one inflated row so that binding does not repeat findViewById.
     */
    public class Item_view extends RecyclerView.ViewHolder {
        TextView tv_topicname, tv_taskname, tv_marks, tv_result, tv_outcomename, tv_dash;
        ImageView iv_eye;
        RelativeLayout lnrMainView;

        public Item_view(@NonNull View itemView) {
            super(itemView);
            tv_outcomename = itemView.findViewById(R.id.tv_outcomename);
            tv_taskname = itemView.findViewById(R.id.tv_taskname);
            tv_marks = itemView.findViewById(R.id.tv_marks);
            tv_result = itemView.findViewById(R.id.tv_result);
            iv_eye = itemView.findViewById(R.id.iv_eye);
            tv_dash = itemView.findViewById(R.id.tv_dash);
            lnrMainView = itemView.findViewById(R.id.lnrMainView);
        }
    }


}
