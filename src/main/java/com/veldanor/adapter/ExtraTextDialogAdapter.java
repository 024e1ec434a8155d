/*
 * Shows a list of strings one per row, with square brackets removed from each, and hides the
 * divider view under the last row.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class ExtraTextDialogAdapter extends RecyclerView.Adapter<ExtraTextDialogAdapter.myviewHolder> {

    ArrayList<String> evidenceList = new ArrayList<>();
    Context context;

    public ExtraTextDialogAdapter(Context context, ArrayList<String> evidenceList) {
        this.context = context;
        this.evidenceList = evidenceList;
    }

    @NotNull
    @Override
    public myviewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new myviewHolder(LayoutInflater.from(context).inflate(R.layout.row_extra_text, parent, false));
    }

    /**
     * Each position gets its own view type, so the holder whose divider was hidden for the last
     * row is not reused for another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NotNull myviewHolder holder, int position) {
        if (position == evidenceList.size() - 1)
            holder.viewExtraText.setVisibility(View.GONE);

        // replaceAll takes regular expressions, so the brackets are escaped. For example, "[Good,
        // Clear]" becomes "Good, Clear".
        String a = evidenceList.get(position).replaceAll("\\[", "").replaceAll("\\]", "");
        holder.tvExtraText.setText(a);
    }

    @Override
    public int getItemCount() {
        return evidenceList.size();
    }

    public class myviewHolder extends RecyclerView.ViewHolder {
        TextView tvExtraText;
        View viewExtraText;

        public myviewHolder(View itemView) {
            super(itemView);
            tvExtraText = itemView.findViewById(R.id.tvExtraText);
            viewExtraText = itemView.findViewById(R.id.viewExtraText);
        }
    }
}
