/*
 * Lists feedback entries one per row, showing a readable type label, the course and level names,
 * and a notes icon or a placeholder text depending on whether academy notes exist. Taps go to the
 * AdapterItemClickCallback with the row's FeedbackModel and an action code: 0 for the view area, 1
 * for the notes icon. Even rows get a lighter background.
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
import com.veldanor.helper.CustomDialog;
import com.veldanor.model.FeedbackModel;

import java.util.ArrayList;

public class Feedback_adapter extends RecyclerView.Adapter<Feedback_adapter.ItemViewHolder> {

    Context context;
    ArrayList<FeedbackModel> feedbackModels;
    AdapterItemClickCallback adapterItemClickCallback;
    CustomDialog customDialog;


    public Feedback_adapter(Context context, ArrayList<FeedbackModel> feedbackModels, AdapterItemClickCallback adapterItemClickCallback) {
        this.context = context;
        this.feedbackModels = feedbackModels;
        this.adapterItemClickCallback = adapterItemClickCallback;
        customDialog = new CustomDialog(context);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.feedback_item, parent, false);


        return new ItemViewHolder(v);
    }


    /**
     * Returning the position makes each row its own view type, so a holder is only ever rebound at
     * the position it was created for. This keeps the even-row background, which is never reset,
     * off the odd rows. It also keeps the position captured by the click listeners current.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.tvType.setText(getTypeName(feedbackModels.get(position).getType()));
        // Empty course and level names are shown as " - " instead of leaving the cell blank.
        holder.tvCourseName.setText(feedbackModels.get(position).getCourseName().equalsIgnoreCase("") ? " - " : feedbackModels.get(position).getCourseName());
        holder.tvLevelName.setText(!feedbackModels.get(position).getLevelName().equalsIgnoreCase("") ? feedbackModels.get(position).getLevelName() : " - ");

        // Notes made only of whitespace count as empty: the placeholder text shows and the icon
        // hides, so action code 1 can only fire when notes exist.
        if (feedbackModels.get(position).getAcademyNotes().trim().isEmpty()) {
            holder.txtNotes.setVisibility(View.VISIBLE);
            holder.viewNotes.setVisibility(View.GONE);
        } else {
            holder.viewNotes.setVisibility(View.VISIBLE);
            holder.txtNotes.setVisibility(View.GONE);

        }


        // The listener is set again on every bind, replacing the one from any earlier bind of this
        // holder.
        holder.ivView.setOnClickListener(v -> {
            adapterItemClickCallback.response(feedbackModels.get(position), 0);
        });
        holder.viewNotes.setOnClickListener(v -> {
            adapterItemClickCallback.response(feedbackModels.get(position), 1);
        });

        // Rows 0, 2, 4 and so on get the lighter color; odd rows keep the layout's own background.
        if (position % 2 == 0) {
            holder.idlinFeedBackBack.setBackgroundColor(context.getResources().getColor(R.color.light_white_assessment));
        }
    }

    /**
     * Maps a stored type code to its label; for example "facilities_feedback_mid" gives
     * "Facilities Feedback (Mid Course)". Any unknown code gives "-", and a null type throws,
     * because a switch on a String dereferences it.
     */
    private String getTypeName(String type) {
        switch (type) {
            case "course_evaluation_initial":
                return "Initial Course Feedback";

            case "course_evaluation_mid":
                return "Mid Course Feedback";

            case "course_evaluation_end":
                return "End Course Feedback";

            case "facilities_feedback_initial":
                return "Facilities Feedback (Initial Course)";

            case "facilities_feedback_mid":
                return "Facilities Feedback (Mid Course)";

            case "facilities_feedback_end":
                return "Facilities Feedback (End Course)";
            default:
                return "-";
        }
    }

    @Override
    public int getItemCount() {
        return feedbackModels.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvType, tvCourseName, tvLevelName, txtNotes;
        LinearLayout ivView,idlinFeedBackBack;
        ImageView viewNotes;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            tvType = itemView.findViewById(R.id.tvType);
            tvCourseName = itemView.findViewById(R.id.tvCourseName);
            tvLevelName = itemView.findViewById(R.id.tvLevelName);
            ivView = itemView.findViewById(R.id.ivView);
            txtNotes = itemView.findViewById(R.id.txtNotes);
            viewNotes = itemView.findViewById(R.id.ivNotes);
            idlinFeedBackBack = itemView.findViewById(R.id.idlinFeedBackBack);
        }
    }
}
