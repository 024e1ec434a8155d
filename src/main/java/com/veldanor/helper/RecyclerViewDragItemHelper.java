/*
 * Handles drag-to-reorder and swipe gestures for a RecyclerView and passes each accepted move or
 * swipe to the ActionCompletionContract given at construction. Section headers can't be dragged or
 * swiped. In a partitioned ReorderItemsAdapter, moves across sections are refused. Long-press
 * dragging is off, so a drag starts only when code calls startDrag on the ItemTouchHelper.
 */
package com.veldanor.helper;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.adapter.ReorderItemsAdapter;

public class RecyclerViewDragItemHelper extends ItemTouchHelper.Callback {

    public interface ActionCompletionContract {
        void onViewMoved(int oldPosition, int newPosition);

        void onViewSwiped(int position);
    }

    public RecyclerViewDragItemHelper(ActionCompletionContract contract) {
        this.contract = contract;
    }

    private ActionCompletionContract contract;

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // Zero flags mean a header row takes part in neither dragging nor swiping.
        if(viewHolder instanceof SectionHeaderViewHolder) return 0;

        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // With any other adapter type every move is refused, though swipes are still reported.
        if(recyclerView.getAdapter() instanceof  ReorderItemsAdapter){
            ReorderItemsAdapter adapter = (ReorderItemsAdapter) recyclerView.getAdapter();
            // The header check comes first and short-circuits, so a header target is never looked
            // up in itemList.
            if(adapter.isPartition){
                // Items may only be moved within their own section
                if(target instanceof SectionHeaderViewHolder || adapter.itemList.get(source.getAdapterPosition()).getSecNo() != adapter.itemList.get(target.getAdapterPosition()).getSecNo())
                    return false;
                else {
                    // Returning true tells ItemTouchHelper that the item now sits at the target
                    // position.
                    contract.onViewMoved(source.getAdapterPosition(), target.getAdapterPosition());
                    return true;
                }
            }else {
                contract.onViewMoved(source.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }
        }else
            return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // The swipe direction is ignored, so START and END swipes are reported the same way.
        contract.onViewSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // With a width of 1000 and dX of -250 the alpha is 0.75, and it falls to 0 when the
            // row has travelled the full width.
            final float alpha = 1.0f - Math.abs(dX) / (float) recyclerView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
        }
        // super still moves the row by dX and dY; this method only adds the fade.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
