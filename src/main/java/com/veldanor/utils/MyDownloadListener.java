package com.veldanor.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.DownloadListener;

import com.veldanor.Interface_list.DownloadImageListener;

import java.io.File;

/**
 * Downloads a file with the system DownloadManager into the public Downloads folder, named by
 * contentDisposition (the file name the caller passes). When the download ends the listener gets
 * the saved file's path, or "" when it failed.
 */
public class MyDownloadListener implements DownloadListener {

    Context context;
    DownloadImageListener downloadImageListener;

    public MyDownloadListener(Context context, DownloadImageListener downloadImageListener) {
        this.context = context.getApplicationContext();
        this.downloadImageListener = downloadImageListener;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), contentDisposition);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setMimeType(mimetype)
                .setTitle(contentDisposition)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, contentDisposition);
        if (!userAgent.isEmpty()) request.addRequestHeader("User-Agent", userAgent);
        // Registered before the download starts, so its end cannot be missed.
        final long[] id = {-1};
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id[0]) return;
                context.unregisterReceiver(this);
                boolean success = false;
                String path = file.getAbsolutePath();
                try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id[0]))) {
                    if (cursor != null && cursor.moveToFirst()) {
                        success = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                        String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (localUri != null) path = Uri.parse(localUri).getPath();
                    }
                }
                downloadImageListener.onSuccessDownloaded(success ? path : "");
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The completion broadcast comes from the system's download provider.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        id[0] = manager.enqueue(request);
    }
}
