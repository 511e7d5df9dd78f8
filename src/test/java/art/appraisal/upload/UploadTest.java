package art.appraisal.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import art.appraisal.AppTestBase;
import art.appraisal.R;
import art.appraisal.utils.PathUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class UploadTest extends AppTestBase {

    /** The exam's recordings of the plain paper, one file a question. */
    private static File recordings(String... names) throws Exception {
        // The first file gets the bytes 1, 2, 3 and every other one 4, 5, so a stored copy's
        // content tells which recording it came from.
        File dir = new File(PathUtils.getRecordDir("第2次声乐测评"));
        dir.mkdirs();
        for (int i = 0; i < names.length; i++) {
            Files.write(new File(dir, names[i]).toPath(), i == 0 ? new byte[]{1, 2, 3} : new byte[]{4, 5});
        }
        return dir;
    }

    private UploadActivity openUpload(File dir) {
        Intent intent = new Intent(app, UploadActivity.class).putExtra("uploadpath", dir.getPath()).putExtra("categoryId", "2");
        return Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
    }

    @Test
    public void uploadSendsReportsAndDeletesEachRecordingThenFinishesTheTaskAndRefusesASecondSubmit() throws Exception {
        logIn();
        File dir = recordings("101.mp3", "104.mp3");
        UploadActivity upload = openUpload(dir);

        waitFor("the task to be finished", () -> "交卷成功,预祝您有一个好成绩！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dir.exists());
        // Stored names are keys beginning with the file name and a dash, so after sorting the copy
        // of 101.mp3 comes first and that of 104.mp3 second, which is why stored[1] must hold 4,
        // 5.
        String[] stored = bucket.getRoot().list();
        Arrays.sort(stored);
        assertEquals(2, stored.length);
        assertTrue(stored[0].startsWith("101.mp3-"));
        assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(new File(bucket.getRoot(), stored[1]).toPath()));
        // The answer kept for question 101 is the upload host's URL followed by the stored key.
        assertEquals("http://media.upload-host.example/" + stored[0], server.answerOf("student01", "2", "101"));
        assertTrue(server.isFinished("student01", "2"));
        assertEquals("上传进度：100%", ((TextView) upload.findViewById(R.id.upload_schedule)).getText().toString());

        click(upload, R.id.upload_commit);
        assertEquals("您已经提交试卷，无需再次提交！！！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedUploadCanBeSubmittedAgain() throws Exception {
        logIn();
        File dir = recordings("101.mp3");
        System.setProperty("upload.bucket.dir", bucket.newFile("unreachable").getPath());
        UploadActivity upload = openUpload(dir);
        waitFor("the failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("向七牛上传音频文件101.mp3-"));

        // Pointing back at the real folder lets the second submit succeed.
        System.setProperty("upload.bucket.dir", bucket.getRoot().getPath());
        click(upload, R.id.upload_commit);
        waitFor("the task to be finished", () -> "交卷成功,预祝您有一个好成绩！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dir.exists());
    }

    @Test
    public void aRefusedAnswerCanBeSubmittedAgain() throws Exception {
        logIn();
        UploadActivity upload = openUpload(recordings("102.mp3"));
        waitFor("the refusal", () -> "提交答案失败，请重新上传".equals(ShadowToast.getTextOfLatestToast()));
        // The count of toasts shown so far tells the retry's refusal toast apart from the first
        // one, which carries the same text.
        int shown = ShadowToast.shownToastCount();
        click(upload, R.id.upload_commit);
        waitFor("the second try", () -> ShadowToast.shownToastCount() > shown);
        assertEquals("提交答案失败，请重新上传", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingUploadTokenIsReported() throws Exception {
        logIn();
        // Stopping the server after logIn makes the upload-token request fail, and that failure
        // must be reported.
        server.stop();
        openUpload(recordings("101.mp3"));
        waitFor("the report", () -> "获取上传指令失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
