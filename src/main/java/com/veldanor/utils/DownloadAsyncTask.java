package com.veldanor.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.veldanor.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the content behind mUri into the app's external TempFolder while a dialog is shown, then
 * passes the saved file's absolute path to callback, or shows a toast when the copy fails. The
 * Uris given to execute are not read.
 */
public class DownloadAsyncTask extends AsyncTask<Uri, Void, String> {

    Context mContext;

    private AlertDialog mdialog;
    /**
     * Must be set before the task finishes, because onPostExecute calls it after every copy that
     * worked.
     */
    public CallBackTask callback;
    private Uri mUri;
    public DownloadAsyncTask(Uri mUri,Context mContext) {
        this.mUri=mUri;
        this.mContext=mContext;
    }

    @Override
    protected void onPreExecute() {
        //before downloading show alert dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.download_dialog, null);
        TextView txtTitle = (TextView)dialogView.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView)dialogView.findViewById(R.id.txtDesc);
        txtTitle.setText("Please wait..");
        txtDesc.setText("Drive files needs to be imported, this might take some time depending on the file size.");
        dialogBuilder.setView(dialogView);
        mdialog = dialogBuilder.create();
        mdialog.show();
    }

    @Override
    protected String doInBackground(Uri... urls) {
        File file = null;
        try {

            File cacheDir=mContext.getExternalFilesDir("TempFolder");

            String fileName = null;
            Cursor returnCursor = mContext.getContentResolver().query(mUri, null, null, null, null);
            try {
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            returnCursor.moveToFirst();
             fileName = returnCursor.getString(nameIndex);


            // add an extension from the mime type when the name has none
            if (!(fileName.contains(".pdf") || fileName.contains(".jpg") || fileName.contains(".png") || fileName.contains(".jpeg")))
            {
                // The mime type is taken from the content resolver. For example, "report" with a
                // pdf type becomes "report.pdf". Names matching none of these types are kept
                // unchanged.
                String mimeType = mContext.getContentResolver().getType(mUri);
                if (mimeType != null && mimeType.contains("pdf"))
                {
                    fileName=fileName+".pdf";
                }
                else  if (mimeType != null && mimeType.contains("png"))
                {
                    fileName=fileName+".png";
                }
                else  if (mimeType != null && (mimeType.contains("jpg") || mimeType.contains("jpeg")))
                {
                    // Both jpg and jpeg types get the ".jpg" extension.
                    fileName=fileName+".jpg";
                }
            }

            } finally {
            returnCursor.close();
            }
            InputStream myInput = null;
            try {
                myInput = mContext.getContentResolver().openInputStream(mUri);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }

                    // keep only the last path segment of the provider-supplied name
                    file=new File(cacheDir + "/" + new File(fileName).getName());
                    // Create a new file output stream
                    BufferedInputStream inputStream = new BufferedInputStream(myInput);
                    try {
                    // Any existing file with the same name in TempFolder is overwritten.
                    FileOutputStream os = new FileOutputStream(file);
                    try {

                    // Buffering the input stream
                    byte[] buffer = new byte[1024];
                    int bytesRead = 0;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        os.write(buffer, 0, bytesRead);
                    }
                    // Flush the output stream
                    os.flush();
                    } finally {
                    // Closing all connections
                    os.close();
                    }
                    } finally {
                    inputStream.close();
                    }


        } catch (IOException e) {
            // The stream could not be opened or broke off, so no path of a partial file is given.
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    protected void onPostExecute(String s) {

        //once download complete close dialog
        if (mdialog != null && mdialog.isShowing()) {
            // The dialog is closed before the path is delivered. Both steps run on the main
            // thread.
            mdialog.cancel();
        }

        if (s == null) {
            Toast.makeText(mContext, "Unable to import the file", Toast.LENGTH_SHORT).show();
            return;
        }
        callback.getResultFromAsynTask(s);
    }


}
