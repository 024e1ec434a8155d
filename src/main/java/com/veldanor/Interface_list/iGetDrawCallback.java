/*
 * Callback contract that delivers an integer position together with an Android Bitmap.
 */
package com.veldanor.Interface_list;

import android.graphics.Bitmap;

public interface iGetDrawCallback {
    public void getDrawCallback(int Qposition, Bitmap bitmap);

}
