/*
 * Binds ProgressModel entries to rows. Each row shows a criterion title, its percentage text, a
 * rounded minimum requirement and a progress bar scaled by total and completed values. The adapter
 * keeps the list reference it is given, and getItemCount reads that list's current size.
 */
package com.veldanor.ui.portfolioProgressVerifier;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.ui.portfolioProgressVerifier.data.ProgressModel;

import java.util.ArrayList;

/**
 * adapter class used to show portfolio assessment , progress bar
 **/
public class PortfolioAssessmentAdapter extends RecyclerView.Adapter<PortfolioAssessmentAdapter.Item_view> {

    Context context;
    ArrayList<ProgressModel> courseData;


    public PortfolioAssessmentAdapter(Context cont, ArrayList<ProgressModel> courseData) {
        this.context = cont;
        this.courseData = courseData;

    }

    @NonNull
    @Override
    public PortfolioAssessmentAdapter.Item_view onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PortfolioAssessmentAdapter.Item_view(LayoutInflater.from(context).inflate(R.layout.item_portfolio_assessment_progress, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull PortfolioAssessmentAdapter.Item_view holder, int position) {

        ProgressModel courseDataSet = courseData.get(position);
        holder.tv_CriteareaTitle.setText(courseDataSet.getProgressTitle());
        holder.tv_CriteareaProgress.setText(courseDataSet.getProgressPercentage());
        // The minimum is parsed as a double and rounded to a whole number, so "72.6" shows
        // "Minimum requirement 73%"; a non-numeric value throws NumberFormatException.
        holder.tv_minimumValue.setText("Minimum requirement " + (int) Math.round(Double.parseDouble(courseDataSet.getMinimumRequirement())) + "%");
        // Both values must be whole-number strings, since Integer.parseInt rejects "12.0". The
        // maximum is set first so the new progress is not clamped against the bar's previous
        // maximum.
        holder.pb_TopicProgress.setMax(Integer.parseInt(courseDataSet.getTotalProgress()));
        holder.pb_TopicProgress.setProgress(Integer.parseInt(courseDataSet.getProgress()));
    }

    @Override
    public int getItemCount() {
        return courseData.size();
    }

    /**
     * Holds the four row views, found once per inflated row so that binding does not look them up
     * again.
     */
    public class Item_view extends RecyclerView.ViewHolder {
        TextView tv_minimumValue, tv_CriteareaTitle, tv_CriteareaProgress;
        ProgressBar pb_TopicProgress;

        public Item_view(View itemView) {
            super(itemView);

            tv_minimumValue = itemView.findViewById(R.id.tv_minimumValue);
            tv_CriteareaTitle = itemView.findViewById(R.id.tv_CriteareaTitle);
            tv_CriteareaProgress = itemView.findViewById(R.id.tv_CriteareaProgress);
            pb_TopicProgress = itemView.findViewById(R.id.pb_TopicProgress);
        }
    }
}
