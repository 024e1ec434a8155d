/*
 * Shows menu models as selectable tabs and reports taps by position through a Click_listener. The
 * selected position lives in selPos: updateList moves it and redraws only the old and new rows,
 * and onBindViewHolder picks the filled or white background from it. Host fragments also call
 * updateList when their back stack changes, so the highlight follows navigation as well as taps.
 */
package com.veldanor.ui.management.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;
import com.veldanor.ui.management.data.ManagementMenuModel;

import java.util.ArrayList;

public class ManagementMenuAdapter extends RecyclerView.Adapter<ManagementMenuAdapter.Item_view_holder> {
    ArrayList<ManagementMenuModel> menuModels;
    Context context;
    Click_listener click_listener;

    /**
     * Starts at 0, so the first tab is highlighted before any tap or back-stack change.
     */
    int selPos = 0;

    public ManagementMenuAdapter(Context context, ArrayList<ManagementMenuModel> menuModels, Click_listener click_listener) {
        this.menuModels = menuModels;
        this.context = context;
        this.click_listener = click_listener;
    }

    /**
     * Example: with selPos 0, updateList(2) stores 2 and notifies rows 0 and 2, which rebind with
     * the white and the filled background. A previous value of -1 is skipped because no row sits
     * there.
     */
    public void updateList(int newPos) {
        int prevPost = selPos;
        selPos = newPos;
        if (prevPost != -1)
            notifyItemChanged(prevPost);
        notifyItemChanged(selPos);
    }

    @NonNull
    @Override
    public Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_management_menu, parent, false);

        return new Item_view_holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view_holder holder, @SuppressLint("RecyclerView") int position) {
        holder.tvMenuName.setText(menuModels.get(position).getMenuName());
        holder.ivMenuImage.setImageResource(menuModels.get(position).getMenuImage());

        // Only the background marks the selection; both branches set the same text colour.
        if (selPos == position) {
            holder.linMainMenu.setBackground(ContextCompat.getDrawable(context, R.drawable.background_fill_maroon_curv));
            holder.tvMenuName.setTextColor(ContextCompat.getColor(context, R.color.dark_blue));
        } else {
            holder.linMainMenu.setBackground(ContextCompat.getDrawable(context, R.drawable.background_fill_white_curv));
            holder.tvMenuName.setTextColor(ContextCompat.getColor(context, R.color.dark_blue));
        }

        holder.linMainMenu.setOnClickListener(view -> {
            // A tap on the tab already selected does nothing, so the host never pushes the same
            // tab twice in a row. For any other tab the highlight moves before the host is told.
            if (selPos != position) {
                updateList(position);
                click_listener.click_position(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuModels.size();
    }

    public class Item_view_holder extends RecyclerView.ViewHolder {

        AppCompatTextView tvMenuName;
        AppCompatImageView ivMenuImage;
        LinearLayout linMainMenu;

        public Item_view_holder(@NonNull View itemView) {
            super(itemView);
            tvMenuName = itemView.findViewById(R.id.tvMenuName);
            ivMenuImage = itemView.findViewById(R.id.ivMenuImage);
            linMainMenu = itemView.findViewById(R.id.linMainMenu);
        }
    }
}
