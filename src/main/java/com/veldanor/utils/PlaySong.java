/*
 * Plays one audio track through a MediaPlayer and keeps a SeekBar and a time label in step with
 * it. playSong builds and asynchronously prepares a new player, either switching to a copy cached
 * under .IEUK/Audio on external storage or starting a background download of that copy; once
 * prepared it starts playback and a Handler task that refreshes the bar and label every 100 ms.
 * pauseSong and resumeSong stop and restart that task around a saved position, and dragging the
 * bar suspends the task and seeks on release. clearMediaPlayer releases everything and notifies
 * the Click_listener; the other methods act on the player, bar and label that playSong stored in
 * fields.
 */
package com.veldanor.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veldanor.Interface_list.Click_listener;
import com.veldanor.Interface_list.StartMediaListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;

import pl.droidsonroids.gif.GifImageView;

public class PlaySong {
    public MediaPlayer mediaPlayer;
    /**
     * Set by playSong, pauseSong, resumeSong and clearMediaPlayer; callers read them to tell a
     * paused track from a playing one.
     */
    public boolean isPause = false;
    public boolean isPlay = false;
    /**
     * Position passed to the latest playSong call; it stays -1 until the first call and
     * clearMediaPlayer does not reset it.
     */
    public int pos=-1;
    Context context;

    public PlaySong(Context context) {
        this.context = context;
    }

    /**
     * startThread creates mHandler and mUpdateTimeTask, and stopThread drops the handler; the seek
     * bar listener checks both for null to tell whether updates are running.
     */
    Handler mHandler;
    SeekBar seekBar;
    TextView timeTxt;
    Runnable mUpdateTimeTask;
    Click_listener listener;
    /**
     * Each call creates a new MediaPlayer. On any exception the player is released and the
     * listener gets click_position(0), as on completion.
     */
    public void playSong(int position, final TextView durationTxt, final GifImageView playPause, String songPath, SeekBar seekBar, boolean playFromStorage, final Click_listener listener, final StartMediaListener startMediaListener) {
        try {
            this.listener = listener;
            pos = position;
            this.seekBar = seekBar;
            // The bar is reset to 0 on a 0 to 100 scale and disabled while the new player is set
            // up; it is enabled again once prepareAsync has been issued.
            seekBar.setProgress(0);
            this.seekBar.setMax(100);
            this.seekBar.setEnabled(false);
            timeTxt = durationTxt;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            String newFilePath = songPath;
            if (playFromStorage) {
                // The cache name is the last path segment, so "a/b/track.mp3" maps to "track.mp3"
                // inside the .IEUK/Audio folder.
                String[] fileNames = songPath.split("/");
                String fileName = fileNames[fileNames.length - 1];
                File file = new File(Environment.getExternalStorageDirectory(), ".IEUK/Audio");
                if (!file.exists())
                    file.mkdirs();
                File newFile = new File(file, fileName);
                // A cached copy is played locally; otherwise newFilePath keeps songPath, so this
                // call plays from the given path while the download writes a copy for later calls.
                if (newFile.exists()) {
                    newFilePath = newFile.getPath();
                } else {
                    startDownload(songPath);
                }
            }

            mediaPlayer.setDataSource(newFilePath);
            // Runs once preparation finishes, so playback, the progress task and the start
            // callback all wait for it; the completion handler is attached only here, so the end
            // of playback tears the player down.
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                startThread();
                playPause.setVisibility(View.GONE);
                startMediaListener.startListener();
                mediaPlayer.setOnCompletionListener(mediaPlayer1 -> clearMediaPlayer());
            });
            // prepareAsync returns at once, so the settings and seek bar wiring below take effect
            // before playback starts.
            mediaPlayer.prepareAsync();
            mediaPlayer.setVolume(5, 5);
            mediaPlayer.setLooping(false);
            isPlay = true;
            Utils.keepScreenOn(context);
            this.seekBar.setEnabled(true);
            this.seekBar.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromTouch) {

                            // This also fires for the update task's own setProgress; the task
                            // reposts itself after that call, so removing callbacks here does not
                            // stop the updates. While the user drags, the label shows the time the
                            // bar points at.
                            if (mediaPlayer != null && mUpdateTimeTask != null && mHandler != null) {
                                mHandler.removeCallbacks(mUpdateTimeTask);

                                int totalDuration = mediaPlayer.getDuration();
                                int currentPosition = Utils.getSeekToPosition(seekBar.getProgress(), totalDuration);
                                timeTxt.setText("" + Utils.milliSecondsToTimer(currentPosition));
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // remove message Handler from updating progress bar
                            if (mHandler != null && mUpdateTimeTask != null)
                                mHandler.removeCallbacks(mUpdateTimeTask);
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // When the user releases the bar, the player seeks to the chosen time,
                            // using SEEK_CLOSEST on API 26 and up, and then the same update task
                            // is posted again.
                            if (mHandler != null && mUpdateTimeTask != null) {
                                mHandler.removeCallbacks(mUpdateTimeTask);
                                int totalDuration = mediaPlayer.getDuration();
                                int currentPosition = Utils.getSeekToPosition(seekBar.getProgress(), totalDuration);
                                if (mediaPlayer != null) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        mediaPlayer.seekTo(currentPosition, MediaPlayer.SEEK_CLOSEST);
                                    } else {
                                        mediaPlayer.seekTo(currentPosition);
                                    }
                                    updateProgressBar();
                                }

                            }
                        }
                    });
        } catch (Exception e) {
            // mediaPlayer is already null when clearMediaPlayer runs here, so it skips the player
            // teardown and only resets the bar and notifies the listener.
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            isPause = false;
            isPlay = false;
            clearMediaPlayer();
        }
    }

    /**
     * Reposts the existing task, so startThread must already have set mHandler and
     * mUpdateTimeTask.
     */
    private void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Playback position saved by pauseSong and restored by resumeSong through seekTo.
     */
    int mediaCurPos = 0;

    public void pauseSong() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            isPause = true;
            mediaCurPos = mediaPlayer.getCurrentPosition();
            stopThread();
        } else {
            isPause = false;
        }
    }

    public void resumeSong() {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(mediaCurPos);
            mediaPlayer.start();
            isPause = false;
            seekBar.setMax(100);
            isPlay = true;
            startThread();
        } else {
            isPause = false;
        }
    }

    /**
     * Creates a Handler bound to the calling thread's Looper and a task that every 100 ms sets the
     * bar to the playback percentage and the label to the elapsed time, rescheduling itself until
     * it is removed.
     */
    private void startThread() {

        mHandler = new Handler();
        mUpdateTimeTask = new Runnable() {
            public void run() {
                long totalDuration = mediaPlayer.getDuration();
                long currentDuration = mediaPlayer.getCurrentPosition();
                int progress = Utils.getProgressPercentage(currentDuration, totalDuration);
                seekBar.setProgress(progress);
                timeTxt.setText("" + Utils.milliSecondsToTimer(currentDuration));
                // Running this thread after 100 milliseconds
                mHandler.postDelayed(this, 100);
            }
        };
        mHandler.postDelayed(mUpdateTimeTask, 100);

    }

    /**
     * Nulling mHandler makes the seek bar listener's null checks skip their work until startThread
     * runs again.
     */
    private void stopThread() {
        if (mHandler != null) {

            // remove message Handler from updating progress bar
            mHandler.removeCallbacks(mUpdateTimeTask);

            mHandler = null;
        }
    }

    /**
     * Also runs as the completion handler and from playSong's error path. The player is torn down
     * only when one exists, and the listener gets click_position(0) at most once per playSong
     * because it is cleared after the call.
     */
    public void clearMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            isPause = false;
            isPlay = false;
            timeTxt.setText("00:00");
            stopThread();
            Utils.keepScreenOff(context);
            this.seekBar.setEnabled(false);
        }
        if (seekBar != null)
            seekBar.setProgress(0);

        if (listener != null) {
            listener.click_position(0);
            listener = null;
        }
    }

    private void startDownload(String fileUrl) {
        new DownloadFileAsync().execute(fileUrl);
    }

    /**
     * Downloads into a uniquely named .part file in the cache folder and renames it to the final
     * name only after the copy completes, so playSong's exists() check never sees a half-written
     * file; the result is true only when the rename succeeds.
     */
    class DownloadFileAsync extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected Boolean doInBackground(String... aurl) {
            try {
                File file = new File(Environment.getExternalStorageDirectory(), ".IEUK/Audio");
                if (!file.exists())
                    file.mkdirs();

                URL url = new URL(aurl[0]);
                String[] fileNames = aurl[0].split("/");
                String fileName = fileNames[fileNames.length - 1];
                File newFile = new File(file, fileName);
                File tempFile = File.createTempFile("dl_" + fileName, ".part", file);
                BufferedInputStream input = null;
                OutputStream output = null;
                try {
                    // create a buffered stream
                    input = new BufferedInputStream(url.openStream());

                    // open FileOutputStream for writting
                    output = new FileOutputStream(tempFile);
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    byte dataBuffer[] = new byte[1024];
                    int count;

                    // read file from url then write it to sd_card
                    while ((count = input.read(dataBuffer)) != -1) {
                        output.write(dataBuffer, 0, count);
                    }

                    // close the IO sterams
                    output.flush();
                    output.close();
                    input.close();
                    return tempFile.renameTo(newFile);
                } finally {
                    // Closing a stream that is already closed has no effect. Deleting the temp
                    // file removes it after a failed copy or rename; after a successful rename
                    // that path no longer exists.
                    try {
                        if (output != null)
                            output.close();
                    } finally {
                        if (input != null)
                            input.close();
                        tempFile.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a malformed URL or a network error, yields false.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            result.booleanValue();
        }
    }
}
