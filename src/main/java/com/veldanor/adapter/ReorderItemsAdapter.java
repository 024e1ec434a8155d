/*
 * Lists reorderable rows in which an item with empty question text is drawn as a section header
 * and any other item as a draggable entry. Dragging starts when an entry's handle is pressed,
 * through an ItemTouchHelper supplied by setTouchHelper. That helper then calls onViewMoved or
 * onViewSwiped, which change the item list in place. After each move the whole list is passed to
 * the listener, so the caller sees the new order. A from value of "checking" turns dragging off.
 */
package com.veldanor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.ItemHelperListener;
import com.veldanor.R;
import com.veldanor.helper.RecyclerViewDragItemHelper;
import com.veldanor.helper.SectionHeaderViewHolder;
import com.veldanor.helper.SectionItemViewHolder;
import com.veldanor.model.ReorderModel;
import com.veldanor.utils.Utils;

import java.util.ArrayList;

public class ReorderItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerViewDragItemHelper.ActionCompletionContract {
    public boolean isPartition = false;
    public ArrayList<ReorderModel> itemList;
    /**
     * View-type codes chosen by getItemViewType; onCreateViewHolder builds an entry row for any
     * code other than the header code.
     */
    private final static int USER_TYPE = 1;
    private final static int HEADER_TYPE = 2;
    /**
     * Set through setTouchHelper; it must be in place before a handle is touched, because the
     * touch listener calls it directly.
     */
    private ItemTouchHelper touchHelper;
    Context context;

    ItemHelperListener listener;
    String from;

    public ReorderItemsAdapter(ArrayList<ReorderModel> itemList, Context context, boolean isPartition, String from,ItemHelperListener listener) {
        this.itemList = itemList;
        this.context = context;
        this.isPartition = isPartition;
        this.listener = listener;
        this.from = from;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View Userview;
        switch (viewType) {
            case USER_TYPE:
                Userview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_view, parent, false);
                holder = new SectionItemViewHolder(Userview);
                break;
            case HEADER_TYPE:
                Userview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_header_view, parent, false);
                holder = new SectionHeaderViewHolder(Userview);
                break;
            default:
                Userview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_view, parent, false);
                holder = new SectionItemViewHolder(Userview);
                break;
        }
        return holder;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        ReorderModel data = itemList.get(position);
        if (viewType == USER_TYPE) {
            SectionItemViewHolder userViewHolder = (SectionItemViewHolder) holder;
            userViewHolder.txtQue.setText(Utils.getHtmlText(data.getQue()));
            // from must be non-null here; in checking mode no touch listener is attached, so
            // entries cannot be dragged by their handle.
            if (!from.equals("checking")) {
                userViewHolder.handleImg.setOnTouchListener((v, event) -> {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        touchHelper.startDrag(holder);
                    }
                    // Returning false leaves the touch event unconsumed, so the handle's other
                    // touch handling still runs.
                    return false;
                });
            }
        } else {
            SectionHeaderViewHolder sectionHeaderViewHolder = (SectionHeaderViewHolder) holder;
            sectionHeaderViewHolder.txtQue.setText(Utils.getHtmlText(data.getQue()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A question that is null or "" makes the row a header; a question such as "Q1" makes it
        // an entry.
        if (TextUtils.isEmpty(itemList.get(position).getQue())) {
            return HEADER_TYPE;
        } else {
            return USER_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public void onViewMoved(int oldPosition, int newPosition) {
        // Removing and then inserting shifts the items between the two positions; for example,
        // moving 0 to 2 in [A,B,C] gives [B,C] and then [B,C,A].
        ReorderModel targetUser = itemList.get(oldPosition);
        itemList.remove(oldPosition);
        itemList.add(newPosition, targetUser);
        notifyItemMoved(oldPosition, newPosition);
        listener.getItemArray(itemList);
    }

    @Override
    public void onViewSwiped(int position) {
        // Unlike a move, a swipe removal is not passed to the listener.
        itemList.remove(position);
        notifyItemRemoved(position);
    }

    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }
}
