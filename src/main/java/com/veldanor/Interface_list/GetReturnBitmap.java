/*
 * Callback contract that delivers one Android Bitmap to its implementer.
 */
package com.veldanor.Interface_list;

import android.graphics.Bitmap;

public interface GetReturnBitmap {
    public void getretutnbitmap(Bitmap bitmap);
}
