package com.veldanor.utils;

public interface CallBackTask {
    /**
     * Called by DownloadAsyncTask on the main thread with the path of the copied file.
     */
    void getResultFromAsynTask(String filePath);
}
