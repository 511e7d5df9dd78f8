/*
 * Stand-in for the MP3Recorder library (microphone capture with a native MP3 encoder: a device,
 * not served by any registry). It records nothing: start() creates the answer file empty, so the
 * screens that play back and upload recordings find it on disk.
 */
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    private final File file;
    private boolean recording;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        new FileOutputStream(file).close();
        recording = true;
    }

    public boolean isRecording() {
        return recording;
    }

    public void stop() {
        recording = false;
    }
}
