package com.veldanor.Activity;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * Time picker dialog of the attendance screens. They only declare a field of this type.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }
}
