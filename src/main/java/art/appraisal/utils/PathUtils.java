package art.appraisal.utils;

import art.appraisal.App;

/**
 * Folders for recordings, under the app's external files folder.
 */
public class PathUtils {
    private static String base() {
        // App-specific external storage, removed with the app; name becomes a folder under the
        // record or practice folder.
        return App.getInstance().getContext().getExternalFilesDir(null).getAbsolutePath();
    }

    /**
     * Where the exam records a paper's answers, one MP3 per question; the upload screen empties it.
     */
    public static String getRecordDir(String name) {
        return base() + "/record/" + name;
    }

    /**
     * Where practice recordings go; PracticeActivity deletes it when it closes.
     */
    public static String getFolderPath(String name) {
        return base() + "/practice/" + name;
    }
}
