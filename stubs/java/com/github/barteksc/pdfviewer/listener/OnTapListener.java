// Stand-in for AndroidPdfViewer's tap listener (an outside PDF renderer).
package com.github.barteksc.pdfviewer.listener;

import android.view.MotionEvent;

public interface OnTapListener {
    boolean onTap(MotionEvent e);
}
