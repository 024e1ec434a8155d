package com.veldanor.helper;

import android.content.Context;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.adapter.DragAndDropAdapter;

/**
 * Drop target of the drag-and-drop-on-image practice. A chip dropped on the layout is moved onto it
 * at the drop point, and its text leaves the option strip (DragAndDropAdapter's list), so a click on
 * the placed chip can put it back. A chip already on the layout is only moved.
 */
public class CustomDragListener implements View.OnDragListener {

    Context context;
    RelativeLayout layout;

    public CustomDragListener(Context context, RelativeLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    @Override
    public boolean onDrag(View target, DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DROP && event.getLocalState() instanceof View) {
            drop((View) event.getLocalState(), event.getX(), event.getY());
        }
        return true;
    }

    private void drop(View chip, float x, float y) {
        ViewParent parent = chip.getParent();
        if (parent != layout) {
            RecyclerView strip = findStrip(chip);
            DragAndDropAdapter adapter = strip != null && strip.getAdapter() instanceof DragAndDropAdapter
                    ? (DragAndDropAdapter) strip.getAdapter() : null;
            if (adapter != null) {
                // The holder now belongs to the layout, so the strip must not reuse it for
                // another option.
                RecyclerView.ViewHolder holder = strip.findContainingViewHolder(chip);
                if (holder != null) holder.setIsRecyclable(false);
                TextView option = chip.findViewById(R.id.optionsTxt);
                if (option != null) adapter.getList().remove(option.getText().toString());
            }
            ((ViewGroup) parent).removeView(chip);
            if (adapter != null) adapter.notifyDataSetChanged();
            layout.addView(chip);
        }
        chip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centred on the drop point, not past the layout's top and left edges.
        params.leftMargin = Math.max(0, (int) x - chip.getMeasuredWidth() / 2);
        params.topMargin = Math.max(0, (int) y - chip.getMeasuredHeight() / 2);
        chip.setLayoutParams(params);
    }

    private static RecyclerView findStrip(View view) {
        ViewParent parent = view.getParent();
        while (parent != null && !(parent instanceof RecyclerView)) parent = parent.getParent();
        return (RecyclerView) parent;
    }
}
