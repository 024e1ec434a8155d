/*
 * Holds a section header row and its txtQue text view; RecyclerViewDragItemHelper checks for this
 * type to block dragging and swiping.
 */
package com.veldanor.helper;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;

public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView txtQue;
    public SectionHeaderViewHolder(@NonNull View itemView) {
        super(itemView);

        txtQue = (TextView) itemView.findViewById(R.id.txtQue);
    }
}
