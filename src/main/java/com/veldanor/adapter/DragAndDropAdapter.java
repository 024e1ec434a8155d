/*
 * Shows a list of option strings as styled rows that can be dragged by long press, and lets a
 * tapped option return to the list. Each bind applies the text color, size, border color and fill
 * that were passed in as strings. It also tags the row with its position and attaches a
 * CustomDragLongClickListener. A click waits 200 ms; if the row's text is no longer in the shared
 * list, the row is taken out of the given RelativeLayout, the text is reinserted and every row
 * rebinds. getList exposes that same live list, and updateList swaps it out.
 */
package com.veldanor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.helper.CustomDragLongClickListener;
import com.veldanor.utils.Utils;

import java.util.List;

public class DragAndDropAdapter extends RecyclerView.Adapter<DragAndDropAdapter.MyviewHolder> {
    Context context;
    private List<String> tempArray;
    private String textColor,textSize,strokeColor,strokeBack;
    private RelativeLayout layoutContainer;
    @SuppressLint("ClickableViewAccessibility")
    public DragAndDropAdapter(Context context, List<String> tempArray, String textColor,String textSize, String strokeColor, String strokeBack, RelativeLayout layout)
    {
        this.context = context;
        this.tempArray = tempArray;
        this.textColor = textColor;
        this.textSize = textSize;
        this.strokeColor = strokeColor;
        this.strokeBack = strokeBack;
        this.layoutContainer = layout;
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyviewHolder(LayoutInflater.from(context).inflate(R.layout.item_drag_and_drop,parent,false));
    }

    /**
     * Giving each position its own view type means a holder is only rebound to the position it was
     * created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {
        // Color.parseColor and Integer.parseInt throw on malformed strings, so textColor must be a
        // color string and textSize a plain integer. The one-argument setTextSize treats that
        // integer as sp.
        holder.optionsTxt.setTextColor(Color.parseColor(textColor));
        holder.optionsTxt.setTextSize(Integer.parseInt(textSize));
        holder.optionsTxt.setText(tempArray.get(position));
        // The tag records the row's index at bind time, and the click handler reads it back as the
        // reinsertion index.
        holder.drag_drop_lin.setTag(position);

        //Click puts an option that is no longer in the list back at its tagged position (or at the end).
        holder.drag_drop_lin.setOnClickListener(v -> new Handler().postDelayed(() -> {
            if(!(tempArray.contains(holder.optionsTxt.getText().toString()))){
                layoutContainer.removeView(holder.drag_drop_lin);
                // Example: tag 3 with two items left appends the text at index 2, while tag 1 with
                // four items inserts it at index 1 and shifts the rest down.
                if(tempArray.size() > Integer.parseInt(holder.drag_drop_lin.getTag().toString()))
                    tempArray.add(Integer.parseInt(holder.drag_drop_lin.getTag().toString()), holder.optionsTxt.getText().toString());
                else
                    tempArray.add(tempArray.size(), holder.optionsTxt.getText().toString());
                holder.drag_drop_lin.setClickable(false);
                notifyDataSetChanged();
            }
        },200));

        // The cast needs the row's background to be a GradientDrawable. The stroke width and
        // corner radius pass 2 and 5 through Utils.getDpfromPixel.
        GradientDrawable background = (GradientDrawable)holder.drag_drop_lin.getBackground();
        background.setStroke(Utils.getDpfromPixel(context, 2), Color.parseColor(strokeColor));
        background.setCornerRadius(Utils.getDpfromPixel(context, 5));
        background.setColor(Color.parseColor(strokeBack));
        holder.drag_drop_lin.setOnLongClickListener(new CustomDragLongClickListener());
    }

    @Override
    public int getItemCount() {
        return tempArray.size();
    }

    public List<String> getList() {
        return tempArray;
    }

    /**
     * Replaces the list reference rather than copying it, so later clicks change the caller's
     * list. Every row rebinds.
     */
    public void updateList(List<String> list) {
        tempArray = list;
        notifyDataSetChanged();
    }

    class MyviewHolder extends RecyclerView.ViewHolder {
        TextView optionsTxt;
        LinearLayout drag_drop_lin;

        MyviewHolder(@NonNull View itemView) {
            super(itemView);
            optionsTxt = itemView.findViewById(R.id.optionsTxt);
            drag_drop_lin = itemView.findViewById(R.id.drag_drop_lin);
        }
    }
}
