package com.veldanor.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.veldanor.Interface_list.DownloadImageListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import timber.log.Timber;

public class DownloadImage {


   Context context;
   String fileDirs = ".IEUK/Task_Images";
   File file;
   public DownloadImage(Context context) {
      this.context = context;
    }

    public String DownloadImage(String downLoadUrl) {
        try {
            String fileName = downLoadUrl.split("/")[downLoadUrl.split("/").length - 1];
            File downloadedFiles = new File(Environment.getExternalStorageDirectory(), fileDirs);
            if(!downloadedFiles.exists())
                downloadedFiles.mkdirs();

            file = new File(downloadedFiles, fileName);
            if (file.exists()) {
                String path = "file://"+file.getAbsolutePath();
                return path;
            } else {
                downloadFile(downLoadUrl,context);
                // An empty result means the image is not on disk yet; the enqueued download
                // finishes later, outside this call.
                return "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

   private String startDownload(String downloadLink) {
      // A one-element array lets the anonymous listener assign a value that this method can read.
      final String[] url = {""};
      DownloadFileAsync downloadFileAsync = new DownloadFileAsync(new DownloadImageListener() {
         @Override
         public void onSuccessDownloaded(String file_url) {
            url[0] = file_url;

         }
      });
      downloadFileAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, downloadLink);
      return url[0];
   }

    private void downloadFile(String Url,Context context) {
        DownloadManager mManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(Url);
        String fileName = Url.split("/")[Url.split("/").length - 1];
        DownloadManager.Request mRequest = new DownloadManager.Request(downloadUri);
        // Allows Wi-Fi and mobile, metered and roaming, and hides the notification; saving into
        // fileDirs under the same name lets DownloadImage find the finished file on its next call.
        mRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverMetered(true)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                .setAllowedOverRoaming(true)
                .setVisibleInDownloadsUi(true)
                .setDestinationInExternalPublicDir(fileDirs+"/",fileName);
        mManager.enqueue(mRequest);
    }

   /**
    * The background step copies the URL's bytes in 1024-byte chunks into the folder and returns
    * true only if the copy completed; onPostExecute then runs on the UI thread.
    */
   class DownloadFileAsync extends AsyncTask<String, String, Boolean> {
      DownloadImageListener downloadImageListener;

      public DownloadFileAsync(DownloadImageListener downloadImageListener) {
         this.downloadImageListener = downloadImageListener;
      }

      @Override
      protected void onPreExecute() {
         super.onPreExecute();

      }

      @Override
      protected Boolean doInBackground(String... fUrl) {
         try {
            File folder = new File(Environment.getExternalStorageDirectory(), fileDirs);
            if (!folder.exists())
               folder.mkdirs();
            URL url = new URL(fUrl[0]);
            String fileName = fUrl[0].split("/")[fUrl[0].split("/").length - 1];
            // Sets the outer file field, which onPostExecute reads to build the path passed to the
            // listener.
            file = new File(folder, fileName);
            InputStream input = new BufferedInputStream(url.openStream());
             OutputStream output = new FileOutputStream(file);
            byte data[] = new byte[1024];
            int count;
            while ((count = input.read(data)) != -1)
               output.write(data, 0, count);
            output.flush();
            output.close();
            input.close();
            return true;
         } catch (Exception e) {
            e.printStackTrace();
         }
         return false;
      }

      @Override
      protected void onProgressUpdate(String... progress) {
      }

      /**
       * After completing background task
       **/
      @Override
      protected void onPostExecute(Boolean success) {


         if (success) {
            downloadImageListener.onSuccessDownloaded("file://"+file.getAbsolutePath());
         } else {
            Timber.tag("ON_DOWNLOAD_FILE").e("DOWNLOAD_FAILED");
         }
      }
   }

}
