/*
 * Sends the whole current text of the watched field to an OnFinishListener on every change, as
 * onTextChanged fires. The before and after hooks do nothing, and the stored context is never
 * read.
 */
package com.veldanor.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.veldanor.Interface_list.OnFinishListener;

public class MyTextWatcher implements TextWatcher {

    Context context;
    OnFinishListener onFinishListener;
    public MyTextWatcher(Context context,OnFinishListener onFinishListener) {
        this.context=context;
        this.onFinishListener=onFinishListener;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The full text is passed, not just the changed range the index arguments describe.
        String text=charSequence.toString();
        onFinishListener.onFinish(text);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
