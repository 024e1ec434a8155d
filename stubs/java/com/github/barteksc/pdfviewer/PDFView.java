// Stand-in for AndroidPdfViewer's PDFView (an outside PDF renderer): keeps the loaded document's uri
// and reports a load of one page, or a page error when the file is missing; it draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;

import java.io.File;
import java.io.FileNotFoundException;

public class PDFView extends View {
    private Uri uri;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public class Configurator {
        private final Uri uri;
        private int defaultPage;
        private boolean enableDoubletap = true;
        private boolean annotationRendering;
        private int spacing;
        /**
         * Stored but never called here, unlike the library, which reports each page change to it;
         * the tap listener below is likewise never called.
         */
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnTapListener onTapListener;
        private OnPageErrorListener onPageErrorListener;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            enableDoubletap = enable;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            annotationRendering = enable;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onTap(OnTapListener listener) {
            onTapListener = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageErrorListener = listener;
            return this;
        }

        /** Loads like the library does: the outcome is reported later on the main thread. */
        public void load() {
            PDFView.this.uri = uri;
            // Reads the uri's path as a local file, so a content uri, which the library opens
            // through the content resolver, usually ends up in the page error branch here.
            File file = new File(String.valueOf(uri.getPath()));
            new Handler(Looper.getMainLooper()).post(() -> {
                if (file.isFile()) {
                    if (onLoadCompleteListener != null) onLoadCompleteListener.loadComplete(1);
                } else if (onPageErrorListener != null) {
                    onPageErrorListener.onPageError(defaultPage, new FileNotFoundException(file.getPath()));
                }
            });
        }
    }
}
