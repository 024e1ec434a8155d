/*
 * Makes a spinner notify its OnItemSelectedListener even when the chosen position equals the
 * current one. The platform spinner only calls the listener when the selection actually changes.
 * Both setSelection overloads apply the same check around the call to super.
 */
package com.veldanor.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class CustomeSpinner extends AppCompatSpinner {

    public CustomeSpinner(Context context) {
        super(context);
    }

    public CustomeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomeSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        // Compare before calling super, because afterwards the selected position always equals the
        // requested one.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        // Only the unchanged case is handled here, since super already notifies on a real change;
        // calling it here too would notify twice.
        if (sameSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position) {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
