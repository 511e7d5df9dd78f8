package art.appraisal.main_tab.teacher_rec.practice.audio;

import art.appraisal.utils.LogUtils;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.IOException;

/**
 * Records to one MP3 file built from dir and fileName, tagging the recording with the practice
 * mode.
 */
public class RecordPresenter {

    private final String tag = "RecordPresenter";
    private MP3Recorder recorder;
    private int recordingMode;
    private String dir;
    private String fileName;

    public RecordPresenter(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    private void createRecorder() {
        if (recorder == null) {
            // The recorder is made once, so every recording goes to the same file.
            recorder = new MP3Recorder(new File(dir, fileName));
        }
    }

    public void stopRecording() {
        if (recorder != null && recorder.isRecording()) {
            recorder.stop();
            LogUtils.log(tag, "录音停止");
        }
    }

    /**
     * @return false when the recorder could not start
     */
    public boolean startRecording(int mode) {
        createRecorder();
        // The mode is stored before start, so it is set even if start fails.
        recordingMode = mode;
        try {
            recorder.start();
            LogUtils.log(tag, "录音开始");
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void release() {
        if (recorder != null) {
            // Unlike stopRecording, this calls stop without checking isRecording.
            recorder.stop();
        }
    }

    /**
     * True only while this recorder is recording and the mode matches the last startRecording
     * call.
     */
    public boolean isRecording(int mode) {
        return recorder != null && recorder.isRecording() && recordingMode == mode;
    }
}
