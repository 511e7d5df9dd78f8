/*
 * Stand-in for the Qiniu storage SDK's UploadManager. The real SDK only talks to Qiniu's cloud,
 * which can't be reached here; this one does the storage's work on this machine: it copies each
 * file under its key into a bucket folder (system property "upload.bucket.dir", by default
 * "upload-bucket" under the temporary folder), reports progress while it copies, and completes
 * with status 200 and {"key": key}. A missing token is refused with status 401. Callbacks arrive
 * on the main thread, as the SDK delivers them.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class UploadManager {
    private final Handler main = new Handler(Looper.getMainLooper());

    private static File bucketDir() {
        return new File(System.getProperty("upload.bucket.dir",
                new File(System.getProperty("java.io.tmpdir"), "upload-bucket").getPath()));
    }

    public void put(final File file, final String key, final String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject response = null;
                if (token == null || token.isEmpty()) {
                    info = new ResponseInfo(401, "no upload token");
                } else {
                    try {
                        copy(file, key, options == null ? null : options.progressHandler);
                        response = new JSONObject().put("key", key);
                        info = new ResponseInfo(200, null);
                    } catch (IOException | JSONException e) {
                        info = new ResponseInfo(-1, e.getMessage());
                    }
                }
                final ResponseInfo result = info;
                final JSONObject body = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        completionHandler.complete(key, result, body);
                    }
                });
            }
        }).start();
    }

    private void copy(File file, final String key, final UpProgressHandler progress) throws IOException {
        File dir = bucketDir();
        dir.mkdirs();
        long total = file.length();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file);
             OutputStream out = new FileOutputStream(new File(dir, key))) {
            int n;
            do {
                n = in.read(buffer);
                if (n > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                }
                final double percent = total == 0 ? 1.0 : (double) done / total;
                if (progress != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.progress(key, percent);
                        }
                    });
                }
            } while (n > 0);
        }
    }
}
