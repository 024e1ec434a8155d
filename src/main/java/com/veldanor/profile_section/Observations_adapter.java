/*
 * Shows classroom observations as rows with the date, observer, course and class teacher. Each row
 * has four tap targets, and each passes the row's model to one shared callback with its own action
 * code. The notes icon appears only when the observation has notes. The edit card appears only
 * when the observer id matches the "teacher_id" stored in Preferences. Rows alternate between two
 * background colours by position.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.AdapterItemClickCallback;
import com.veldanor.R;
import com.veldanor.helper.Preferences;
import com.veldanor.model.ProfileObservationModel;

import java.util.ArrayList;

public class Observations_adapter extends RecyclerView.Adapter<Observations_adapter.ItemViewHolder> {

    Context context;
    Preferences preferences;
    ArrayList<ProfileObservationModel> profileObservationLists;
    AdapterItemClickCallback clickCallback;

    public Observations_adapter(Context context, ArrayList<ProfileObservationModel> profileObservationList, AdapterItemClickCallback clickCallback) {
        this.context = context;
        preferences = new Preferences(context);
        this.profileObservationLists = profileObservationList;
        this.clickCallback = clickCallback;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context, not the parent's, and passes false so the
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.observation_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        ProfileObservationModel profileObservationList = profileObservationLists.get(position);
        holder.observation_date.setText(profileObservationList.getDate());
        holder.observed_by.setText(profileObservationList.getObserverName());
        holder.course.setText(profileObservationList.getCourseName());
        holder.class_teacher.setText(profileObservationList.getTeacher_name());

        // Notes that are only whitespace count as empty. The text view is then shown and the notes
        // icon hidden, so code 2 cannot be sent for such a row. getAcademyNotes() must not return
        // null.
        if (profileObservationList.getAcademyNotes().trim().isEmpty()) {
            holder.txtNotes.setVisibility(View.VISIBLE);
            holder.viewNotes.setVisibility(View.GONE);

        } else {
            holder.viewNotes.setVisibility(View.VISIBLE);
            holder.txtNotes.setVisibility(View.GONE);
        }

        // Compares the observer id with the stored teacher id, ignoring case. When they match, the
        // edit card is shown and the main icon is the eye drawable. Otherwise the edit card is
        // hidden and the main icon is the edit drawable. Both branches set both views, so a
        // recycled row never keeps the other row's state.
        if (profileObservationList.getObserver_id().equalsIgnoreCase(preferences.getStringData("teacher_id"))) {
            holder.cvEdit.setVisibility(View.VISIBLE);
            holder.imgView.setImageResource(R.drawable.new_eye_ic);
        } else {
            holder.cvEdit.setVisibility(View.GONE);
            holder.imgView.setImageResource(R.drawable.edit_ic);

        }
        // The action codes are 0 for the main icon, 1 for mail, 2 for the notes icon and 3 for the
        // edit card. The callback tells the actions apart only by these numbers.
        holder.imgView.setOnClickListener(view -> {
            clickCallback.response(profileObservationList, 0);
        });
        holder.imgMail.setOnClickListener(view -> {
            clickCallback.response(profileObservationList, 1);

        });
        holder.viewNotes.setOnClickListener(view -> {
            clickCallback.response(profileObservationList, 2);
        });
        holder.cvEdit.setOnClickListener(view -> {
            clickCallback.response(profileObservationList, 3);

        });

        // Even positions get the light tint and odd positions white, so rows 0 and 2 are tinted
        // and row 1 is white. Both colours are set explicitly so recycled rows take the colour of
        // their new position.
        if (position % 2 == 0) {
            holder.linObservationItem.setBackgroundColor(context.getResources().getColor(R.color.light_white_assessment));
        } else {
            holder.linObservationItem.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

    }

    @Override
    public int getItemCount() {
        return profileObservationLists.size();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imgView, imgMail, viewNotes;

        TextView observation_date, observed_by, course, class_teacher, txtNotes;

        CardView cvEdit;
        LinearLayout linObservationItem;

        /**
         * The notes icon field is bound to the view with id ivNotes.
         */
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            imgView = itemView.findViewById(R.id.imgView);
            course = itemView.findViewById(R.id.course);
            imgMail = itemView.findViewById(R.id.imgMail);
            class_teacher = itemView.findViewById(R.id.class_teacher);
            observation_date = itemView.findViewById(R.id.observation_date);
            observed_by = itemView.findViewById(R.id.observed_by);
            viewNotes = itemView.findViewById(R.id.ivNotes);
            txtNotes = itemView.findViewById(R.id.txtNotes);
            cvEdit = itemView.findViewById(R.id.cvEdit);
            linObservationItem = itemView.findViewById(R.id.linObservationItem);
        }
    }
}
