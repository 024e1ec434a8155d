/*
 * Shows a row of numbered items, highlights the current one and reports taps to a PassPosition
 * listener. The highlighted index lives in item_position; a tap updates it, calls the listener and
 * rebinds every row so only the new item stays highlighted. An optional per-item marking list
 * recolours entries equal to "manual".
 */
package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;

import java.util.ArrayList;

public class Practice_number_adapter extends RecyclerView.Adapter<Practice_number_adapter.Item_view_holder> {
    String from;
    Context context;
    ArrayList<String> items;
    PassPosition passPosition;
    Integer item_position = 0;
    ArrayList<String> listMarkingMethod;

    boolean enable = true;
    public Practice_number_adapter(Context context, ArrayList<String> items, int item_position, ArrayList<String> listMarkingMethod) {
        this.context = context;
        this.items = items;
        // The context must itself implement PassPosition or this cast throws ClassCastException;
        // from stays null and taps stay enabled.
        passPosition = (PassPosition) context;
        this.item_position = item_position;
        this.listMarkingMethod = listMarkingMethod;
    }

    public Practice_number_adapter(String from, Context context, ArrayList<String> items, int item_position, PassPosition passPosition) {
        this.context = context;
        this.items = items;
        this.passPosition = passPosition;
        this.item_position = item_position;
        this.from = from;
        // The marking list is empty here, so the "manual" colours never apply to adapters built
        // this way, and "checking" mode turns taps off.
        this.listMarkingMethod = new ArrayList<>();
        if (from.equals("checking")){
            this.enable = false;
        }
    }

    public interface PassPosition {
        public void position(int position);
    }

    @NonNull
    @Override
    public Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.practice_number_item, parent, false);
        return new Item_view_holder(view);
    }

    @Override
    public void onBindViewHolder(Item_view_holder holder, int position) {
        if (item_position != null || item_position != -1) {
            // Current item: pink with white text, or true_green when its marking method is
            // "manual". Others: indicator_3 when "manual", otherwise light_white with dark_blue
            // text. A non-empty listMarkingMethod needs an entry for every position or get throws.
            if (item_position == position) {
                holder.cvItem.setCardBackgroundColor(context.getResources().getColor(R.color.light_pink));
                holder.tvItem.setTextColor(context.getResources().getColor(R.color.white));

                if (listMarkingMethod.size()>0 && listMarkingMethod.get(position).equals("manual")) {
                    holder.cvItem.setCardBackgroundColor(context.getResources().getColor(R.color.true_green));
                    holder.tvItem.setTextColor(context.getResources().getColor(R.color.white));
                }

            } else {
                if (listMarkingMethod.size()>0 && listMarkingMethod.get(position).equals("manual")){
                    holder.cvItem.setCardBackgroundColor(context.getResources().getColor(R.color.indicator_3));
                    holder.tvItem.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.cvItem.setCardBackgroundColor(context.getResources().getColor(R.color.light_white));
                    holder.tvItem.setTextColor(context.getResources().getColor(R.color.dark_blue));
                }

            }
        }

        holder.tvItem.setText(items.get(position));
        if (enable){
            holder.itemView.setOnClickListener(view -> {
                // Rebinding every row is what clears the old highlight: with item_position 0,
                // tapping row 3 turns row 3 pink and returns row 0 to its unselected colour.
                item_position = position;
                passPosition.position(position);
                notifyDataSetChanged();
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class Item_view_holder extends RecyclerView.ViewHolder {
        TextView tvItem;
        CardView cvItem;

        public Item_view_holder(@NonNull View itemView) {
            super(itemView);
            cvItem = (CardView) itemView.findViewById(R.id.cvItem);
            tvItem = (TextView) itemView.findViewById(R.id.tvItem);
        }
    }
}
