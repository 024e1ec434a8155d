package com.veldanor.helper;

import android.content.ClipData;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.veldanor.R;

/**
 * A long press on an option chip starts dragging it; the chip itself travels as the drag's local
 * state, so the drop target (CustomDragListener) can move it.
 */
public class CustomDragLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View view) {
        TextView option = view.findViewById(R.id.optionsTxt);
        ClipData data = ClipData.newPlainText("option", option != null ? option.getText() : "");
        return ViewCompat.startDragAndDrop(view, data, new View.DragShadowBuilder(view), view, 0);
    }
}
