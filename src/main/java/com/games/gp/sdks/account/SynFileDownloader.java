/*
 * Blocking one-shot HTTP download set up by the constructor; call download() off the main thread,
 * because it does network I/O.
 */
package com.games.gp.sdks.account;

import com.games.gp.sdks.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into dir + fileName on the calling thread. The body is written aside and renamed
 * when complete, so the file is either whole or absent when download() returns.
 */
public class SynFileDownloader {

    private String fileName;
    private String url;
    private String dir;

    public SynFileDownloader(String fileName, String url, String dir) {
        this.fileName = fileName;
        this.url = url;
        this.dir = dir;
    }

    public void download() {
        // dir must already exist, because nothing here creates it; a missing folder makes
        // FileOutputStream throw, and the download is logged as failed.
        File file = new File(dir, fileName);
        File temp = new File(dir, fileName + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            // A non-200 status writes nothing and leaves any existing file untouched.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.e("download " + url + " >> " + conn.getResponseCode());
                return;
            }
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
            // The rename happens only after the full copy, so nothing ever sees a half-written
            // fileName.
            if (!temp.renameTo(file)) {
                Logger.e("download " + url + " >> cannot rename to " + file);
            }
        } catch (Exception e) {
            Logger.e("download " + url + " >> " + e);
        } finally {
            // Runs on every path: after a successful rename the temp file no longer exists, and
            // after a failure this removes the partial copy.
            temp.delete();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
