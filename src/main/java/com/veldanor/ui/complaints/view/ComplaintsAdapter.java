/*
 * Shows complaints as a list of rows with title, description, Open or Resolved status and a
 * formatted date, and lets at most one row be selected at a time. The selection lives only in
 * selPos: -1 means none, otherwise it is the selected adapter position. A row click toggles it,
 * passes the new value to the Click_listener and rebinds every row. onBindViewHolder then picks
 * colours and background from selPos, so this one field restyles the whole list.
 */
package com.veldanor.ui.complaints.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;
import com.veldanor.model.ComplaintsModel;
import com.veldanor.ui.complaints.data.StatusEnum;
import com.veldanor.utils.Utils;

import java.util.ArrayList;

public class ComplaintsAdapter extends RecyclerView.Adapter<ComplaintsAdapter.ItemHolder> {

    Context context;
    ArrayList<ComplaintsModel> complaints;
    Click_listener click_listener;
    /**
     * Selected adapter position, or -1 for none; it is read on every bind to choose the row style.
     */
    int selPos;

    public ComplaintsAdapter(Context fragmentActivity, ArrayList<ComplaintsModel> complaints, Click_listener click_listener) {
        this.context=fragmentActivity;
        this.complaints=complaints;
        this.click_listener=click_listener;
        selPos = -1;

    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_complaints, viewGroup, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, final int position) {

        ComplaintsModel item = complaints.get(position);
        // Resets to the unselected look first, because the selected branch below hides viewBottom
        // and sets a background, and a rebound holder would otherwise keep them.
        holder.viewBottom.setVisibility(View.VISIBLE);
        holder.linItemView.setBackground(null);
        holder.tvTitle.setText(item.getTitle());
        holder.tvDesc.setText(item.getDescription());
        // Status 3 shows Resolved; every other value, including unknown ones, shows Open.
        if(item.getStatus()==3){
            holder.tvStatus.setText(String.valueOf(StatusEnum.Resolved));
        }else {
            holder.tvStatus.setText(String.valueOf(StatusEnum.Open));
        }
        // The date must be empty or a decimal epoch value that the helper accepts; any other text
        // makes Long.parseLong throw NumberFormatException while binding. When it is empty, tvDate
        // is cleared.
        if(!item.getDate().isEmpty()){
            String time = Utils.getDateFromLong(Long.parseLong(item.getDate()), "EEE, dd MMM yyyy\nhh:mm a");
            holder.tvDate.setText(time);
        }else{
            holder.tvDate.setText("");
        }
        // With nothing selected, resolved rows are grey and open rows get the full colour set.
        // Once a row is selected, only it is highlighted and all others go grey whatever their
        // status.
        if(selPos==-1){

            if(item.getStatus()==3){
                setColor(holder, context.getResources().getColor(R.color.grey_new));
            }else{

            int col = context.getResources().getColor(R.color.dark_blue);
            holder.tvDate.setTextColor(col);
            holder.tvTitle.setTextColor(col);
            holder.tvDesc.setTextColor(context.getResources().getColor(R.color.light_blue));
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.green_new));
            }
        }else if(selPos==position){
            holder.viewBottom.setVisibility(View.INVISIBLE);
            holder.linItemView.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_solid_light_pink_alpha));

            setColor(holder, context.getResources().getColor(R.color.dark_blue));
        }else {
            setColor(holder, context.getResources().getColor(R.color.grey_new));
        }

        holder.itemView.setOnClickListener(v -> {
            // viewBottom is hidden only on the selected row, so its visibility tells whether this
            // row is selected: tapping an unselected row selects it, and tapping the selected one
            // sets selPos back to -1.
            if (holder.viewBottom.getVisibility() == View.VISIBLE) {
                selPos = position;
            }else {
                selPos = -1;
            }

            click_listener.click_position(selPos);

            // A full rebind is needed because the previously selected row must also go back to
            // grey or to its normal colours.
            notifyDataSetChanged();
        });

    }

    /**
     * Applies one colour to all four text fields; used for the grey and the selected styles.
     */
    private void setColor(ItemHolder holder, int color) {
        holder.tvDate.setTextColor(color);
        holder.tvTitle.setTextColor(color);
        holder.tvDesc.setTextColor(color);
        holder.tvStatus.setTextColor(color);
    }
    @Override
    public int getItemCount() {
        return complaints.size();
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvTitle, tvDesc, tvStatus, tvMsgCount;
        LinearLayout linItemView;
        RelativeLayout relMsgCount;
        View viewBottom;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tv_date_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvMsgCount = itemView.findViewById(R.id.tv_msg_count);
            linItemView = itemView.findViewById(R.id.lin_item_view);
            relMsgCount = itemView.findViewById(R.id.rel_msg_count);
            viewBottom = itemView.findViewById(R.id.view_bottom);

        }
    }
}
