package com.veldanor.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of CustomDialog's full-screen image viewer; ImageView's default scaling shows the
 * whole image, centred.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
