package com.veldanor.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.veldanor.utils.GenericFileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Files and settings for taking a profile photo with the camera app.
 */
public class CameraUtils {

    public static final int MEDIA_TYPE_IMAGE = 1;
    private static final String IMAGE_DIRECTORY_NAME = "Veldanor";

    /**
     * A new, not yet existing file in the public Pictures folder for the given media type (1 =
     * image), or null when the folder cannot be created or the type is unknown.
     */
    public static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Timber.e("Failed to create directory %s", mediaStorageDir);
            return null;
        }
        if (type != MEDIA_TYPE_IMAGE) return null;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return new File(mediaStorageDir, "IMG_" + timeStamp + ".jpg");
    }

    /**
     * A content Uri that another app may use (the camera app writes to it, a mail or viewer app
     * reads it), served by GenericFileProvider under "<package>.provider".
     */
    public static Uri getOutputMediaFileUri(Context context, File file) {
        if (file == null) return null;
        return GenericFileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    /**
     * Opens this app's page in the system settings, where permissions can be granted.
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Decodes the image at filePath reduced by sampleSize (8 keeps one pixel in 8 each way); null
     * when it cannot be decoded.
     */
    public static Bitmap optimizeBitmap(int sampleSize, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Makes the new photo visible in the gallery.
     */
    public static void refreshGallery(Context context, String filePath) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
    }
}
