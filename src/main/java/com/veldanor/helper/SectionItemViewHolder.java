/*
 * Holds a movable row of a sectioned list, with its txtQue text and handleImg image, and tints the
 * row background while it is selected.
 */
package com.veldanor.helper;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.ItemTouchHelperViewHolder;
import com.veldanor.R;

public class SectionItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

    public TextView txtQue;
    public ImageView handleImg;

    public SectionItemViewHolder(@NonNull View itemView) {
        super(itemView);
        txtQue = (TextView) itemView.findViewById(R.id.txtQue);
        handleImg = (ImageView) itemView.findViewById(R.id.handleImg);
    }

    @Override
    public void onItemSelected() {
        // Light gray marks the row while it is selected.
        itemView.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public void onItemClear() {
        // 0 is fully transparent and replaces whatever background the row had before.
        itemView.setBackgroundColor(0);
    }
}
