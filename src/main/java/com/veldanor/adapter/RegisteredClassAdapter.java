/*
 * Shows each registered class from the given list as one row that holds only its class name,
 * inflating one layout per row and filling its text view when the row is bound.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.profile_section.ClassListModel;

import java.util.ArrayList;

public class RegisteredClassAdapter extends RecyclerView.Adapter<RegisteredClassAdapter.Item_view_holder> {

    ArrayList<ClassListModel> array;
    Context context;

    public RegisteredClassAdapter(Context context, ArrayList<ClassListModel> array) {
        this.context = context;
        this.array = array;
    }

    @NonNull
    @Override
    public RegisteredClassAdapter.Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_registered_class, parent, false);
        return new Item_view_holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RegisteredClassAdapter.Item_view_holder holder, int position) {
        try {
            // Any exception from reading the list or the item is printed and swallowed, so the row
            // keeps whatever text its holder showed before.
            holder.tvClassName.setText(array.get(position).getClass_name());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Each position is its own view type, so a holder is only reused for the same position
        // rather than shared across rows.
        return position;
    }

    @Override
    public int getItemCount() {

        // The list must be non-null, since its size is read directly.
        return array.size();
    }

    public class Item_view_holder extends RecyclerView.ViewHolder {

        TextView tvClassName;

        public Item_view_holder(@NonNull View itemView) {

            super(itemView);
            tvClassName = itemView.findViewById(R.id.tvClassName);
        }
    }

}
