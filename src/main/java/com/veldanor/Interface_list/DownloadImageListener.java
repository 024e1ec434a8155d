package com.veldanor.Interface_list;

/**
 * @apiNote Provide Image Download Interface
 */
public interface DownloadImageListener {
    /**
     * Called after an image download finishes, with the resulting file path.
     */
    void onSuccessDownloaded(String filePath);
}
