/*
 * Binds a list of Task_Data to selectable task rows in one of two styles, picked by the from
 * string. "topic" shows a number label, a name and a selected or unselected marker, while any
 * other value shows only a short code badge. selPos holds the highlighted position. A tap stores
 * the new position, rebinds the old and new rows so only one stays highlighted, then reports the
 * position to click_listener. openDialog separately shows an HTML string in a full-screen WebView
 * dialog.
 */
package com.veldanor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;
import com.veldanor.model.Task_Data;

import java.util.ArrayList;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.myviewholder> {

    Context context;
    ArrayList<Task_Data> task_dataArrayList;
    String from;
    Dialog dialog;

    // the first task is selected by default
    int selPos = 0;


    Click_listener click_listener;


    /**
     * Takes an explicit starting selection; a value matching no position, such as -1, starts with
     * nothing highlighted, and the click handler skips rebinding -1.
     */
    public TaskAdapter(Context context, ArrayList<Task_Data> task_dataArrayList, int selPos, String from, Click_listener click_listener) {
        this.context = context;
        this.task_dataArrayList = task_dataArrayList;
        this.selPos = selPos;
        this.from = from;
        this.click_listener = click_listener;
    }

    /**
     * Does not set selPos, so the field keeps its initial value.
     */
    public TaskAdapter(Context context, ArrayList<Task_Data> task_dataArrayList, Click_listener click_listener, String from) {
        this.context = context;
        this.task_dataArrayList = task_dataArrayList;
        this.click_listener = click_listener;
        this.from = from;
    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.task_item, parent, false);
        return new myviewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull myviewholder holder, int position) {

        Task_Data task_data = task_dataArrayList.get(position);


        // Both sections are hidden first so that exactly one is made visible below, whichever
        // branch runs.
        holder.linTaskSelection.setVisibility(View.GONE);
        holder.linPractiseTask.setVisibility(View.GONE);

        if (from.equals("topic")) {

            holder.linTaskSelection.setVisibility(View.VISIBLE);
            holder.tvTaskNum.setText("T" + task_data.getTaskNum());
            holder.tvTaskName.setText(task_data.getTtitle());

            holder.tvTaskNum.setVisibility(View.VISIBLE);
            // Titles are trimmed and lowercased before matching, so "  Grammar Key " counts; for
            // these titles and for position 0 the T number is hidden, and position 0 also shows
            // "AIMS" in place of its title.
            if (position == 0 || task_data.getTtitle().trim().toLowerCase().equals("grammar key") || task_data.getTtitle().trim().toLowerCase().equals("grammar practice") || task_data.getTtitle().trim().toLowerCase().equals("assessment")) {
                if (position == 0)
                    holder.tvTaskName.setText("AIMS");
                holder.tvTaskNum.setVisibility(View.GONE);
            }


            // The unselected look is applied unconditionally and then overridden for the selected
            // position, so a row rebound after losing selection returns to gray.
            holder.viewSel.setVisibility(View.GONE);

            holder.viewNotSel.setVisibility(View.VISIBLE);

            holder.linItem.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_line_gray_task_border));
            holder.tvTaskName.setTextColor(context.getResources().getColor(R.color.white));


            if (selPos == position) {
                holder.viewSel.setVisibility(View.VISIBLE);

                holder.viewNotSel.setVisibility(View.GONE);

                holder.linItem.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_line_sky_blue_new));
                holder.tvTaskName.setTextColor(context.getResources().getColor(R.color.sky_blue_new));
            }
        } else {
            holder.linPractiseTask.setVisibility(View.VISIBLE);

            // Picks the badge text from the normalized title: "GK" or "GP" for the two grammar
            // entries, otherwise "T" plus the task number, so an "assessment" task numbered 5
            // shows "T5".
            switch (task_data.getTtitle().trim().toLowerCase()) {
                case "grammar key":
                    holder.tvTaskNumPractise.setText("GK");
                    break;
                case "grammar practice":
                    holder.tvTaskNumPractise.setText("GP");
                    break;
                case "assessment":
                default:
                    holder.tvTaskNumPractise.setText("T" + task_data.getTaskNum());
                    break;
            }

            // Same reset-then-override pattern as the topic branch, applied to the badge
            // container.
            holder.linPractiseTask.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_line_gray_task_border));
            holder.tvTaskNumPractise.setTextColor(context.getResources().getColor(R.color.white));


            if (selPos == position) {
                holder.linPractiseTask.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_line_sky_blue_new));
                holder.tvTaskNumPractise.setTextColor(context.getResources().getColor(R.color.sky_blue_new));
            }

        }

        // The lambda captures the position passed to this bind, and the old selection is saved
        // before selPos changes so both rows can be rebound; with selPos at 2 and a tap on row 4,
        // rows 2 and 4 are rebound and then click_position(4) is called.
        holder.itemView.setOnClickListener(v -> {

            int oldSel = selPos;
            selPos = position;

            // rebind the previously and the newly selected items to update their colors

            if (oldSel != -1)
                notifyItemChanged(oldSel);

            notifyItemChanged(selPos);

            click_listener.click_position(position);
        });

    }

    /**
     * Builds a non-cancelable full-screen dialog from aim_dialog and puts a new WebView holding
     * the given HTML into txtRel. The dialog closes only through the cn button, whose lambda reads
     * the dialog field set here.
     */
    private void openDialog(String img) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.aim_dialog, null);

        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(layout);

        ImageView CancelBtn = layout.findViewById(R.id.cn);
        RelativeLayout txtRel = layout.findViewById(R.id.txtRel);

        WebView wv = new WebView(context);
        wv.setVerticalScrollBarEnabled(false);
        wv.setHorizontalScrollBarEnabled(false);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setDisplayZoomControls(false); // hide the zoom buttons

        // Every backslash is removed before loading, so escaped markup like <img src=\"a.png\">
        // becomes <img src="a.png">.
        wv.loadDataWithBaseURL("", img.replace("\\", ""), "text/html", "utf-8", "");

        txtRel.removeAllViews();
        txtRel.addView(wv);

        CancelBtn.setOnClickListener(v -> dialog.dismiss());

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }


    @Override
    public int getItemCount() {
        return task_dataArrayList.size();
    }

    /**
     * Caches the views of one task_item row; which of its two sections shows is decided on each
     * bind.
     */
    public class myviewholder extends RecyclerView.ViewHolder {


        TextView tvTaskNum, tvTaskName, tvTaskNumPractise;
        LinearLayout linItem, linTaskSelection, linPractiseTask;
        View viewSel, viewNotSel;

        public myviewholder(@NonNull View itemView) {
            super(itemView);

            tvTaskNum = itemView.findViewById(R.id.tvTaskNum);
            tvTaskName = itemView.findViewById(R.id.tvTaskName);
            linItem = itemView.findViewById(R.id.linItem);
            viewSel = itemView.findViewById(R.id.viewSel);
            viewNotSel = itemView.findViewById(R.id.viewNotSel);
            linTaskSelection = itemView.findViewById(R.id.linTaskSelection);
            linPractiseTask = itemView.findViewById(R.id.linPractiseTask);
            tvTaskNumPractise = itemView.findViewById(R.id.tvTaskNumPractise);
        }
    }

    /**
     * Returns the position as the view type, so RecyclerView only reuses a holder for the same
     * position and each row gets its own holder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // callback for task changes
    public interface ChangeTask {

        void change_task(int pos, Task_Data data);
    }
}
