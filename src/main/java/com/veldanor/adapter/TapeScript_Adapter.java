/*
 * Lists tape script entries, showing the title part of each string and opening a dialog with the
 * title and content when the entry's card is tapped. One CustomDialog instance is used for all
 * rows.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.helper.CustomDialog;

import java.util.ArrayList;

public class TapeScript_Adapter extends RecyclerView.Adapter<TapeScript_Adapter.MyViewHolder> {
    Context context;
    ArrayList<String> tempArray;
    CustomDialog customDialog;

    /**
     * The dialog is built once with the given context and reused by every row's click.
     */
    public TapeScript_Adapter(Context context, ArrayList<String> tempArray) {

        customDialog = new CustomDialog(context);
        this.tempArray = tempArray;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tapscript_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        String tText = tempArray.get(position);
        // An entry without "#%", or with nothing after it, gets empty content. For example, "Part A#%Hello"
        // gives title "Part A" and content "Hello". Text after a second "#%" is dropped.
        String[] parts = tText.trim().split("#%", -1);
        String title = parts[0];
        String content = parts.length > 1 ? parts[1] : "";
        // A blank title leaves tapTxt as it was. A holder is never reused for another position,
        // because each position is its own view type.
        if (!title.trim().isEmpty()) {
            holder.tapTxt.setText(title);
        }
        holder.showTapScriptBtn.setOnClickListener(view -> {

            customDialog.show_TapScriptDialog(title, content);
        });

    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so each holder is only ever bound to one position.
        return position;
    }


    @Override
    public int getItemCount() {
        return tempArray.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView showTapScriptBtn;
        TextView tapTxt;

        public MyViewHolder(View itemView) {
            super(itemView);
            showTapScriptBtn = itemView.findViewById(R.id.showTapScriptBtn);
            tapTxt = itemView.findViewById(R.id.tapTxt);
        }
    }
}
