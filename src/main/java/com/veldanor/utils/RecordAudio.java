/*
 * Records microphone audio with MP3Recorder to a timestamped MP3 in the app's Recordings folder,
 * for a given number of seconds that a CountDownTimer counts down on a TextView. recordAudio
 * checks for a microphone and a normal audio mode, then starts the recorder and the timer. The
 * timer's finish and stopRecording both end in stoprecording, which stops the recorder and passes
 * the file path to the OnFinishListener. pauseRecording switches between pausing and resuming the
 * recorder and the timer. Two static helpers convert dp to pixels and read the screen width.
 */
package com.veldanor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.veldanor.Interface_list.OnFinishListener;
import com.shuyu.waveview.FileUtils;

import java.io.File;
import java.io.IOException;

public class RecordAudio {
    Context context;
    MP3Recorder mRecorder;
    public boolean isRecording = false;
    OnFinishListener finishListener;
    TextView timeTxt;
    CountDownTimer countDownTimer;
    String audioFilePath = "";
    public RecordAudio(Context context) {
        this.context = context;
    }
    /**
     * Remaining time from the latest tick; pausing shows it frozen on the label, and resuming
     * sizes the new timer from it.
     */
    long timeInMills = 0;
    public void recordAudio(TextView timeTxt, final int finishAfterSecond, OnFinishListener finishListener) {
        audioFilePath = "";
        this.timeTxt = timeTxt;
        this.finishListener = finishListener;
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            File file1= new File(context.getFilesDir()+"/Recordings");
            if (!file1.exists()){
                file1.mkdir();
            }
            AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Any mode other than MODE_NORMAL is treated as the microphone being busy; the
            // listener then gets the empty path set above and nothing is recorded.
            if (audioService.getMode() == AudioManager.MODE_NORMAL) {
                audioFilePath = new File(context.getFilesDir() + "/Recordings/" + System.currentTimeMillis() + ".mp3").getPath();

                File mediaStorageDir = new File(audioFilePath).getParentFile();

                if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                    Toast.makeText(context, "Failed to create file", Toast.LENGTH_SHORT).show();
                    return;
                }
                audioFilePath = context.getFilesDir() + "/Recordings/" + System.currentTimeMillis() + ".mp3";
                mRecorder = new MP3Recorder(new File(audioFilePath));
                // Recorder errors arrive as messages on this handler. resolveError deletes the
                // partial file and empties the path, so a later stop reports an empty path.
                mRecorder.setErrorHandler(new android.os.Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // 22: recorder reports missing record permission
                        if (msg.what == 22) {
                            Toast.makeText(context, "No microphone permission", Toast.LENGTH_SHORT).show();
                            resolveError();
                        }
                    }
                });
                try {
                    mRecorder.start();

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Recording is abnormal", Toast.LENGTH_SHORT).show();
                    resolveError();
                    return;
                }
                isRecording = true;
                Utils.keepScreenOn(context);
                Toast.makeText(context, "Recording Started", Toast.LENGTH_SHORT).show();
                // Runs for finishAfterSecond seconds with a tick every 500 ms, so 30 gives 30000
                // ms; onFinish stops the recording and reports the file.
                countDownTimer = new CountDownTimer(finishAfterSecond * 1000, 500) {

                    public void onTick(long millisUntilFinished) {
                        timeInMills = millisUntilFinished;
                        timeTxt.setText(Utils.milliSecondsToTimer(millisUntilFinished));
                    }

                    public void onFinish() {
                        stoprecording();
                    }
                }.start();
            } else {
                finishListener.onFinish(audioFilePath);
                Toast.makeText(context, "Microphone is in use by another app", Toast.LENGTH_SHORT).show();
            }
        } else {
            finishListener.onFinish(audioFilePath);
            Toast.makeText(context, "You don't have microphone", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared end path for a timeout and a manual stop. The listener is cleared after its call, so
     * it hears about each recording at most once.
     */
    private void stoprecording() {
        Utils.keepScreenOff(context);
        countDownTimer = null;
        if (isRecording)
            Toast.makeText(context, "Recording Stopped", Toast.LENGTH_SHORT).show();
        isRecording = false;
        if (mRecorder != null) {
            if (mRecorder.isRecording()) {
                mRecorder.setPause(false);
                mRecorder.stop();
            }
        }
        if(finishListener!=null){
            finishListener.onFinish(audioFilePath);
            finishListener = null;
        }
    }

    /**
     * Cancels the timer and calls its onFinish directly, so a manual stop takes the same path as a
     * timeout. This also covers a paused recording, whose cancelled timer is still set.
     */
    public void stopRecording() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        } else {
            stoprecording();
        }
    }

    /**
     * A CountDownTimer cannot resume, so resuming builds a new one from the remaining time rounded
     * down to whole seconds; 12750 ms becomes 12000 ms.
     */
    public void pauseRecording() {
        if (!isRecording)
            return;
        if (mRecorder.isPause()) {
            mRecorder.setPause(false);
           long millis = (timeInMills / 1000) * 1000;
            countDownTimer = new CountDownTimer(millis, 500) {

                public void onTick(long millisUntilFinished) {
                    timeInMills = millisUntilFinished;
                    timeTxt.setText(Utils.milliSecondsToTimer(millisUntilFinished));
                }

                public void onFinish() {
                    stoprecording();
                }
            }.start();
        } else {
            mRecorder.setPause(true);
            countDownTimer.cancel();
            timeTxt.setText(Utils.milliSecondsToTimer(timeInMills));
        }
    }

    /**
     * True unless the recorder is paused; mRecorder must already exist.
     */
    public boolean isRecord() {
        return !mRecorder.isPause();
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5 +
     * 0.5, which truncates to 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
    /**
     * Does not call the finish listener; it only removes the file, empties the path and stops a
     * recorder that is still running.
     */
    private void resolveError() {
        FileUtils.deleteFile(audioFilePath);
        audioFilePath = "";
        if (mRecorder != null) {
            if (mRecorder.isRecording()) {
                mRecorder.stop();
            }
        }
    }
}
