/*
 * Shows a dialog list of colour swatches built from two parallel arrays, one of colour strings and
 * one of titles. Tapping a swatch stores the chosen colour string in the static
 * BaseActivity.underlinecolor and closes the dialog.
 */
package com.veldanor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Activity.BaseActivity;
import com.veldanor.R;

public class ColorChooseAdapter extends RecyclerView.Adapter<ColorChooseAdapter.Item_view_holder> {
    Context context;
    String[] colorList, colorTitleList;
    Dialog dialog;

    /**
     * colorTitleList must have at least as many entries as colorList, since the count comes from
     * colorList and titles are read at the same position.
     */
    public ColorChooseAdapter(Context context, String[] colorList, Dialog dialog, String[] colorTitleList) {
        this.context = context;
        this.colorList = colorList;
        this.colorTitleList = colorTitleList;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.color_card_lay, parent, false);
        return new Item_view_holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view_holder holder, int position) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException otherwise; trimming first lets " #FF0000" parse.
        holder.color_card.setCardBackgroundColor(Color.parseColor(colorList[position].trim()));
        holder.color_for_txt.setText(colorTitleList[position]);
        holder.color_card.setOnClickListener(view -> {
            // The stored value is trimmed in the same way, so it is the exact string that parsed
            // for the swatch.
            BaseActivity.underlinecolor = colorList[position].trim();
            dialog.dismiss();
        });
    }

    @Override
    public int getItemCount() {
        return colorList.length;
    }

    public class Item_view_holder extends RecyclerView.ViewHolder {
        CardView color_card;
        TextView color_for_txt;

        public Item_view_holder(@NonNull View itemView) {
            super(itemView);
            color_card = itemView.findViewById(R.id.color_card);
            color_for_txt = itemView.findViewById(R.id.color_for_txt);
        }
    }
}
