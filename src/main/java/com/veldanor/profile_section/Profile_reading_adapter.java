/*
 * Binds ProfileReadingModel items to reading_item rows showing the title, a reformatted date and a
 * view icon. A click on the icon reports that row's model to the callback with code 0.
 * getItemCount and onBindViewHolder both read the list passed to the constructor.
 */
package com.veldanor.profile_section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.AdapterItemClickCallback;
import com.veldanor.R;
import com.veldanor.model.ProfileReadingModel;
import com.veldanor.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class Profile_reading_adapter extends RecyclerView.Adapter<Profile_reading_adapter.ItemViewHolder> {

    Context context;
    ArrayList<ProfileReadingModel> profileReadingList;
    AdapterItemClickCallback clickCallback;

    public Profile_reading_adapter(Context context, ArrayList<ProfileReadingModel> list, AdapterItemClickCallback callback) {
        this.context = context;
        this.clickCallback = callback;
        this.profileReadingList = list;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.reading_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The model is read from the list at bind time, so a recycled holder always shows and
        // reports the item at its current position.
        ProfileReadingModel profileReadingModel = profileReadingList.get(position);
        holder.doc_title.setText(profileReadingModel.getTitle());
        try {
            // The server date is converted between the Utils formatters. If parsing fails,
            // doc_date shows the raw server date instead.
            Date inputDate = Utils.fromDateFormatter.parse(profileReadingModel.getDocument_date());
            String outputDate = Utils.toDateFormatter.format(inputDate);
            holder.doc_date.setText(outputDate);
        } catch (ParseException e) {
            e.printStackTrace();
            holder.doc_date.setText(profileReadingModel.getDocument_date());
        }
        // Set again on every bind, so the listener captures this row's model rather than the one
        // the holder showed before being recycled; the code is always 0.
        holder.doc_view.setOnClickListener(view -> clickCallback.response(profileReadingModel, 0));
    }

    @Override
    public int getItemCount() {
        return profileReadingList.size();
    }

    /**
     * Holds the title, date and view-icon views of one row; doc_view is the icon found by ivView.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView doc_title, doc_date;
        ImageView doc_view;

        public ItemViewHolder(View itemView) {
            super(itemView);
            doc_title = (TextView) itemView.findViewById(R.id.doc_title);
            doc_date = (TextView) itemView.findViewById(R.id.doc_date);
            doc_view = (ImageView) itemView.findViewById(R.id.ivView);
        }
    }
}
