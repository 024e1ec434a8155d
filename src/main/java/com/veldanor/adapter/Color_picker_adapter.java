/*
 * Draws a grid of colour dots from a list of strings. Entries containing "#" are parsed as colours
 * and become clickable, and any other entry draws as a transparent, disabled gap. A tap reports
 * only the position to Click_listener, so the caller looks up the colour in its own list.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;

import java.util.ArrayList;

public class Color_picker_adapter extends RecyclerView.Adapter<Color_picker_adapter.myViewHolder> {

    Context context;
    ArrayList<String> colorList;
    Click_listener click_listener;

    public Color_picker_adapter(Context context, ArrayList<String> colorList, Click_listener click_listener) {
        this.context = context;
        this.colorList = colorList;
        this.click_listener = click_listener;
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new myViewHolder(LayoutInflater.from(context).inflate(R.layout.item_color_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {
        String color = colorList.get(position);

        // The first ten positions get the alpha_white background and later rows keep the layout's.
        // Because getItemViewType gives every position its own type, this background never carries
        // over to a later row through recycling.
        if (position < 10) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.alpha_white));
        }

        if (color.trim().contains("#")) {
            holder.imageView.setEnabled(true);
            // The view's background must be a GradientDrawable, or this cast throws
            // ClassCastException; setColor changes that drawable's fill.
            GradientDrawable mDrawable = (GradientDrawable) holder.imageView.getBackground();
            mDrawable.setColor(Color.parseColor(color));
            holder.imageView.setOnClickListener(v -> click_listener.click_position(position));
        } else {
            // No listener is attached in this branch, and the view is disabled and filled
            // transparent so the gap cannot be tapped.
            holder.imageView.setEnabled(false);
            GradientDrawable mDrawable = (GradientDrawable) holder.imageView.getBackground();
            mDrawable.setColor(context.getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position also ties each holder to its position, as described for the
        // background above.
        return position;
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        View imageView;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.color_picker_img);
        }
    }
}
