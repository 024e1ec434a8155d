// Stand-in for WaveView's FileUtils: the one member the app calls, deleting a file.
package com.shuyu.waveview;

import java.io.File;

public class FileUtils {
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
