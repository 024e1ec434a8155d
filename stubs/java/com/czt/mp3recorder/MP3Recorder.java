// Stand-in for the MP3Recorder library (the microphone is a device): start() creates the file and
// writes one silent MP3 frame; pause and stop only change its state.
package com.czt.mp3recorder;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MP3Recorder {
    private final File file;
    private Handler errorHandler;
    private boolean recording;
    private boolean pause;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void setErrorHandler(Handler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        // MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, mono: a 417-byte frame whose zero side info is silence
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC0;
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(frame);
        }
        recording = true;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public void stop() {
        pause = false;
        recording = false;
    }
}
