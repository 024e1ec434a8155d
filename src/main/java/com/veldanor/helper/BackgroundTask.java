/*
 * Opens an HTTP connection to url in doInBackground and decodes the response stream into a bitmap.
 * The result, or null, is then passed to getReturnBitmap from onPostExecute on the main thread.
 */
package com.veldanor.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.veldanor.Interface_list.GetReturnBitmap;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

/**
 * Loads the image at url off the main thread and hands it to getReturnBitmap on the main thread,
 * or null when it could not be loaded.
 */
public class BackgroundTask extends AsyncTask<Void, Void, Bitmap> {

    Context context;
    String url;
    GetReturnBitmap getReturnBitmap;

    public BackgroundTask(Context context, String url, GetReturnBitmap getReturnBitmap) {
        this.context = context;
        this.url = url;
        this.getReturnBitmap = getReturnBitmap;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                // decodeStream gives null when the data is not a decodable image, so the callback
                // cannot tell that apart from a failed request.
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            Timber.e(e);
            return null;
        } finally {
            // Runs after either return, releasing the connection whether decoding succeeded or
            // not.
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        getReturnBitmap.getretutnbitmap(bitmap);
    }
}
