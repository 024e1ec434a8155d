package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.OnChangeListener;
import com.veldanor.R;
import com.veldanor.utils.Utils;

import java.util.ArrayList;

/**
 * Word choices for the reading blanks. which_type 0 lists the options of the current blank and
 * selPos is the option already chosen for it (-1 for none); any other which_type is the shared word
 * grid, where the third constructor value is the grid's column count and no word is marked. A tap
 * reports (position, word, which_type) to onChangeListener; in the option list it also marks the
 * word.
 */
public class Reading_total_blanks_adapter extends RecyclerView.Adapter<Reading_total_blanks_adapter.Item_view_holder> {

    ArrayList<String> options;
    Context context;
    int selPos;
    int which_type;
    OnChangeListener onChangeListener;

    public Reading_total_blanks_adapter(ArrayList<String> options, Context context, int selPosOrColumns, int which_type, OnChangeListener onChangeListener) {
        this.options = options;
        this.context = context;
        this.selPos = which_type == 0 ? selPosOrColumns : -1;
        this.which_type = which_type;
        this.onChangeListener = onChangeListener;
    }

    @NonNull
    @Override
    public Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Item_view_holder(LayoutInflater.from(context).inflate(R.layout.item_blank_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view_holder holder, int position) {
        holder.optionTxt.setText(Utils.getHtmlText(options.get(position)));
        holder.optionTxt.setBackgroundResource(position == selPos ? R.drawable.blank_border_selected : R.drawable.blank_border);
        holder.itemView.setOnClickListener(v -> {
            int clicked = holder.getAdapterPosition();
            // Only a blank's own option list keeps its choice marked; the shared grid serves
            // every blank.
            if (which_type == 0) {
                selPos = clicked;
                notifyDataSetChanged();
            }
            onChangeListener.change(clicked, options.get(clicked), which_type);
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public class Item_view_holder extends RecyclerView.ViewHolder {
        TextView optionTxt;

        public Item_view_holder(@NonNull View itemView) {
            super(itemView);
            optionTxt = itemView.findViewById(R.id.optionTxt);
        }
    }
}
