// Stand-in for AndroidPdfViewer's load listener (an outside PDF renderer).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
